/*
 * Holds course reviews: an int code and a list of ListBean entries, each with a reviewer photo,
 * name, creation time, message and float rating. ListBean is Parcelable. writeToParcel writes a
 * review to a Parcel, and CREATOR rebuilds it by calling the protected Parcel constructor.
 */
package com.jaltarel.ydwapp.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * 课程评价
 */
public class RespCommentBean {

    private int code;
    private List<ListBean> list;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Parcelable {

        private String userPhotoName;
        private String userName;
        private String createTime;
        private String msg;
        /**
         * Exposed as getGDegree and setGDegree; it is a float, so it reads 0.0 when unset.
         */
        private float gDegree;

        public String getUserPhotoName() {
            return userPhotoName;
        }

        public void setUserPhotoName(String userPhotoName) {
            this.userPhotoName = userPhotoName;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public float getGDegree() {
            return gDegree;
        }

        public void setGDegree(float gDegree) {
            this.gDegree = gDegree;
        }

        public ListBean() {
        }

        @Override
        public int describeContents() {
            // Zero says the Parcel carries no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Parcel data carries no field names, so this order must match the reads in the Parcel
            // constructor. Writing userName before userPhotoName would swap the two on the other
            // side.
            dest.writeString(this.userPhotoName);
            dest.writeString(this.userName);
            dest.writeString(this.createTime);
            dest.writeString(this.msg);
            // Written last as a float; a rating of 4.5 written here comes back as 4.5 from
            // readFloat.
            dest.writeFloat(this.gDegree);
        }

        /**
         * Reads in the same order that writeToParcel wrote, and null strings written there come
         * back as null.
         */
        protected ListBean(Parcel in) {
            this.userPhotoName = in.readString();
            this.userName = in.readString();
            this.createTime = in.readString();
            this.msg = in.readString();
            this.gDegree = in.readFloat();
        }

        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };
    }
}
