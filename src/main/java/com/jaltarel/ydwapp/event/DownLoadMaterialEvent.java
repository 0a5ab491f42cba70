/*
 * Carries downloaded material file records by reference: the given list is stored, not copied, so
 * sender and receiver share it.
 */
package com.jaltarel.ydwapp.event;

import com.jaltarel.ydwapp.utils.download.FileInfo;
import java.util.List;

/**
 * desc   : 已下载资料列表
 */
public class DownLoadMaterialEvent {

    private List<FileInfo> infos;

    public DownLoadMaterialEvent(List<FileInfo> infos) {
        this.infos = infos;
    }

    public List<FileInfo> getInfos() {
        return infos;
    }

    public void setInfos(List<FileInfo> infos) {
        this.infos = infos;
    }
}
