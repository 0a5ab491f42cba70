/*
 * Holds the agreement signing reply, an int code and a contractUserId string. It also defines
 * ListBean, a single image string that can be passed between Android components through a Parcel.
 */
package com.jaltarel.ydwapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 签协议的返回（contractUserId）；ListBean为协议图片
 */
public class RespAgreementBean {

    private int code;
    private String contractUserId;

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

    public static class ListBean implements Parcelable {

        private String img;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public ListBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This is the only field written. The Parcel constructor must read it back in the same
            // order, so any new field goes into both places.
            dest.writeString(this.img);
        }

        protected ListBean(Parcel in) {
            this.img = in.readString();
        }

        /**
         * Android looks this field up by the name CREATOR to rebuild ListBean from a Parcel, so
         * the name must stay.
         */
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
