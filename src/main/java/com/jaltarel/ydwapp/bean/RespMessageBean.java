/*
 * Nests messages two levels down: the bean holds a ResultBean, which holds a list of ListBean
 * entries, each with id, content, createTime and readStatus. Reaching a message means
 * getResult().getList().get(i), and either of the first two calls returns null if its setter never
 * ran.
 */
package com.jaltarel.ydwapp.bean;

import java.util.List;

/**
 * 站内消息
 */
public class RespMessageBean {

    private int code;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            /**
             * Primitive int, so an entry whose id was never set reads 0.
             */
            private int id;
            private String content;
            private String createTime;
            /**
             * Read state is a String rather than a boolean, so checks compare its text with
             * equals.
             */
            private String readStatus;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getReadStatus() {
                return readStatus;
            }

            public void setReadStatus(String readStatus) {
                this.readStatus = readStatus;
            }
        }
    }
}
