package com.jaltarel.ydwapp.bean;

import java.util.List;

/**
 * 协议图片；签协议后返回 contractUserId
 */
public class RespAgreementBean {

    private int code;
    private String contractUserId;
    private List<ListBean> list;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getContractUserId() {
        return contractUserId;
    }

    public void setContractUserId(String contractUserId) {
        this.contractUserId = contractUserId;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String img;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
