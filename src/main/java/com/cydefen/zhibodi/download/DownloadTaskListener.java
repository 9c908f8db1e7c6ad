package com.cydefen.zhibodi.download;

import com.liulishuo.filedownloader.l;

public abstract class DownloadTaskListener extends l {
    private DownloadTask task;

    public DownloadTaskListener(DownloadTask task){
        this.task = task;
    }

    public DownloadTask getTask() {
        return task;
    }

    public void setTask(DownloadTask task) {
        this.task = task;
    }
}
