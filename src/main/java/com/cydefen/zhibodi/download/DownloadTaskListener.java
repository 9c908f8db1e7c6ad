/*
 * Base for FileDownloader listeners that carry the DownloadTask their callbacks update. Each
 * download then knows which task and notification it belongs to.
 */
package com.cydefen.zhibodi.download;

import com.liulishuo.filedownloader.FileDownloadListener;

public abstract class DownloadTaskListener extends FileDownloadListener {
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
