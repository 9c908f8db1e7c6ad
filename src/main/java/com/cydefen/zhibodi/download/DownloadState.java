/*
 * Life-cycle states of a DownloadTask, as read and set by DownloadService.
 */
package com.cydefen.zhibodi.download;

public enum DownloadState {
    PERPER_DOWNLOAD,
    RUNNING_DOWNLOAD,
    COMPLETE_DOWNLOAD,
    ERROR_DOWNLOAD,
    CANCEL_DOWNLOAD
}
