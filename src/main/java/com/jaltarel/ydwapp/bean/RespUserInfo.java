/*
 * Plain holder for a login reply: an int code, a msg, a session token and a nested UserBean with
 * the account's id, name, phone, photo and password. RespWeChatLoginBean reuses the same UserBean,
 * so changing its fields changes both replies.
 */
package com.jaltarel.ydwapp.bean;

/**
 * 登录用户，以JSON存于 jswApp/userInfo
 */
public class RespUserInfo {

    private int code;
    private String msg;
    /**
     * Null until set; kept apart from the user so the token can be read without the nested bean.
     */
    private String token;
    private UserBean user;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public static class UserBean {

        /**
         * An int, so an absent id reads 0, not null. ReplayActivity turns this value into a string
         * to build the user's folder path.
         */
        private int id;
        private String name;
        private String phone;
        private String photo;
        private String password;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }
}
