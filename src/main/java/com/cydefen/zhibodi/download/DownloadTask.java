/*
 * Mutable record for one requested download, holding its app name, source URL, current state and
 * priority. DownloadService creates one per app name and keeps it in its map. The service changes
 * its state from onStartCommand and the listener callbacks.
 */
package com.cydefen.zhibodi.download;

public class DownloadTask {
    private String name;
    private String url;
    private DownloadState state;
    /**
     * DownloadService assigns 101 and upward here and uses the value as the notification id.
     */
    private int priority;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public DownloadState getState() {
        return state;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
