package com.bokecc.sskt.doc;

import java.util.ArrayList;

/* Stand-in for the CC classroom SDK's DocInfo: one document of the room. */
public class DocInfo {
    private String docId;
    private String name;
    private int pageTotalNum;
    private String roomId;
    private boolean useSDK;
    private int docMode;
    private long size;
    private int docStatus;
    private String thumbnailsUrl;
    private ArrayList<String> allImgUrls;
    private String mD5;

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPageTotalNum(int pageTotalNum) {
        this.pageTotalNum = pageTotalNum;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUseSDK(boolean useSDK) {
        this.useSDK = useSDK;
    }

    public void setDocMode(int docMode) {
        this.docMode = docMode;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setDocStatus(int docStatus) {
        this.docStatus = docStatus;
    }

    public void setThumbnailsUrl(String thumbnailsUrl) {
        this.thumbnailsUrl = thumbnailsUrl;
    }

    public void setAllImgUrls(ArrayList<String> allImgUrls) {
        this.allImgUrls = allImgUrls;
    }

    public void setMD5(String mD5) {
        this.mD5 = mD5;
    }
}
