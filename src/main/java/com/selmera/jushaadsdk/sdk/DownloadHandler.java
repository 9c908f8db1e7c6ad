package com.selmera.jushaadsdk.sdk;

import android.os.Handler;
import android.os.Message;

/**
 * 
 * 消息处理器类，下载流程结束后通知监听者
 * 
 */
class DownloadHandler extends Handler
{
    final JarDownloader downloader;

    DownloadHandler(JarDownloader downloader)
    {
        super();
        this.downloader = downloader;
    }

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        downloader.listener.track();
    }
}
