/*
 * Carries a list of downloaded lesson file records. The constructor and setter keep the reference
 * they are given, so later changes to that list show through the event.
 */
package com.jaltarel.ydwapp.event;

import com.jaltarel.ydwapp.utils.download.FileInfo;
import java.util.List;

/**
 * desc   : 已下载课时列表
 */
public class DownLoadClassHourEvent {

    private List<FileInfo> infos;

    public DownLoadClassHourEvent(List<FileInfo> infos) {
        this.infos = infos;
    }

    public List<FileInfo> getInfos() {
        return infos;
    }

    public void setInfos(List<FileInfo> infos) {
        this.infos = infos;
    }
}
