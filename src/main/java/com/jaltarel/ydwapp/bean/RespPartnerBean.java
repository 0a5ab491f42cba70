/*
 * Combines one AccountBean holding a balance amount with a list of ListUHBean records. Each record
 * carries an update time, an amount, a state, an isPerson flag and a nested UserBean with name and
 * photo. Amounts are Strings at both levels, so any sum must parse them first.
 */
package com.jaltarel.ydwapp.bean;

import java.util.List;

/**
 * 合伙人
 */
public class RespPartnerBean {

    private int code;
    private AccountBean account;
    /**
     * Null until setListUH runs; getListUH returns the stored list itself.
     */
    private List<ListUHBean> listUH;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public AccountBean getAccount() {
        return account;
    }

    public void setAccount(AccountBean account) {
        this.account = account;
    }

    public List<ListUHBean> getListUH() {
        return listUH;
    }

    public void setListUH(List<ListUHBean> listUH) {
        this.listUH = listUH;
    }

    public static class AccountBean {

        private String amount;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }

    public static class ListUHBean {

        private String updateTime;
        private String amount;
        /**
         * Primitive int defaulting to 0, unlike amount, which is a String and defaults to null.
         */
        private int state;
        /**
         * Under JavaBeans naming, isPerson() and setPerson() expose this field as the property
         * person, not isPerson, which matters to any tool that maps properties by accessor name.
         */
        private boolean isPerson;
        /**
         * Null until setUser runs, so reading name or photo needs a null check on getUser first.
         */
        private UserBean user;

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public boolean isPerson() {
            return isPerson;
        }

        public void setPerson(boolean isPerson) {
            this.isPerson = isPerson;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public static class UserBean {

            private String name;
            private String photo;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }
        }
    }
}
