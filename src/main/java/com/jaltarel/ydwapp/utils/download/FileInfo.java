/*
 * A mutable Serializable bean. Fill it through the no-argument constructor and setters, or pass
 * all fifteen stored values to the full constructor, which leaves isShow and isCheck false. Each
 * getter and setter reads or writes one field with no checks or copies, so nulls and any numbers
 * pass through unchanged. equals and hashCode are not overridden, so two instances with the same
 * id still count as different in collections.
 */
package com.jaltarel.ydwapp.utils.download;

import java.io.Serializable;

/**
 * One download record of a user, as DbHolder stores it in the download_info table.
 * isShow and isCheck are the download lists' edit state and are not stored.
 */
public class FileInfo implements Serializable {
    private String id;
    private String downloadUrl;
    private String filePath;
    /**
     * size and downloadLocation are longs that stay 0 when the object is built through the
     * no-argument constructor.
     */
    private long size;
    private long downloadLocation;
    private String title;
    private String content;
    /**
     * type and downloadStatus are plain ints with no constants or range checks here, and they are
     * 0 until set.
     */
    private int type;
    private int downloadStatus;
    private String classId;
    private String classUrl;
    private String classTitle;
    private String action;
    /**
     * allClassNum and studyStatus are kept as Strings, not numbers, so any arithmetic on them
     * needs parsing first.
     */
    private String allClassNum;
    private String studyStatus;
    /**
     * These are not transient, so Java serialization carries the flags along with the stored
     * fields, even though the full constructor never sets them.
     */
    private boolean isShow;
    private boolean isCheck;

    public FileInfo() {
    }

    /**
     * Arguments follow the field declaration order. Many are adjacent Strings, so swapping two,
     * such as classId and classUrl, still compiles and stores them in the wrong fields.
     */
    public FileInfo(String id, String downloadUrl, String filePath, long size, long downloadLocation, String title, String content, int type, int downloadStatus, String classId, String classUrl, String classTitle, String action, String allClassNum, String studyStatus) {
        this.id = id;
        this.downloadUrl = downloadUrl;
        this.filePath = filePath;
        this.size = size;
        this.downloadLocation = downloadLocation;
        this.title = title;
        this.content = content;
        this.type = type;
        this.downloadStatus = downloadStatus;
        this.classId = classId;
        this.classUrl = classUrl;
        this.classTitle = classTitle;
        this.action = action;
        this.allClassNum = allClassNum;
        this.studyStatus = studyStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDownloadLocation() {
        return downloadLocation;
    }

    public void setDownloadLocation(long downloadLocation) {
        this.downloadLocation = downloadLocation;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassUrl() {
        return classUrl;
    }

    public void setClassUrl(String classUrl) {
        this.classUrl = classUrl;
    }

    public String getClassTitle() {
        return classTitle;
    }

    public void setClassTitle(String classTitle) {
        this.classTitle = classTitle;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAllClassNum() {
        return allClassNum;
    }

    public void setAllClassNum(String allClassNum) {
        this.allClassNum = allClassNum;
    }

    public String getStudyStatus() {
        return studyStatus;
    }

    public void setStudyStatus(String studyStatus) {
        this.studyStatus = studyStatus;
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * The pair isShow/setShow follows JavaBeans boolean naming, giving a property called "show";
     * isCheck/setCheck likewise gives "check".
     */
    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
