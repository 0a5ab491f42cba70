/*
 * Wraps one list of FileInfo. The constructor and setter keep the passed list itself, so later
 * changes to that list show through getInfos.
 */
package com.jaltarel.ydwapp.bean;

import com.jaltarel.ydwapp.utils.download.FileInfo;
import java.util.List;

/**
 * 同一班级的已下载文件
 */
public class DownCourseBean {

    private List<FileInfo> infos;

    public DownCourseBean(List<FileInfo> infos) {
        this.infos = infos;
    }

    public List<FileInfo> getInfos() {
        return infos;
    }

    public void setInfos(List<FileInfo> infos) {
        this.infos = infos;
    }
}
