/*
 * Holds the agreement template reply: an int code and a ContractTemplateBean with cname and path
 * strings, each null until set.
 */
package com.jaltarel.ydwapp.bean;

/**
 * 协议模板
 */
public class RespContractBean {

    private int code;
    /**
     * Null until setContractTemplate runs, so callers check it for null before reading cname or
     * path.
     */
    private ContractTemplateBean contractTemplate;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ContractTemplateBean getContractTemplate() {
        return contractTemplate;
    }

    public void setContractTemplate(ContractTemplateBean contractTemplate) {
        this.contractTemplate = contractTemplate;
    }

    public static class ContractTemplateBean {

        private String cname;
        /**
         * Kept as a raw string; nothing here checks its form.
         */
        private String path;

        public String getCname() {
            return cname;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
