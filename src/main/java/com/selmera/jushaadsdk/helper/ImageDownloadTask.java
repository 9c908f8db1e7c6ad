/*
 * Runs on a worker thread, downloads the image at the URL, decodes it into a Bitmap and posts it
 * to the given Handler as msg.obj. A failed download or a stream that does not decode as an image
 * posts null. A message is sent exactly once per run in every case, so the listener always hears
 * back.
 */
package com.selmera.jushaadsdk.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.net.URL;

/**
 * 图片下载任务
 * 
 *
 */
final class ImageDownloadTask implements Runnable {

    // 图片地址
    final String url;

    // 结果处理
    final Handler handler;

    /**
     * @param url
     *            图片地址
     * @param handler
     *            结果处理
     */
    ImageDownloadTask(String url, Handler handler) {
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void run() {
        // 下载的图片
        Bitmap cacheBmp = null;
        try {
            URL bmpUrl = new URL(url);
            InputStream is = bmpUrl.openStream();
            // The finally closes the stream even when decoding throws.
            try {
                cacheBmp = BitmapFactory.decodeStream(is);
            } finally {
                is.close();
            }
        } catch (Exception e) {
            Logger.logException(e);
        }

        // 通知Handler所在线程
        Message msg = handler.obtainMessage();
        msg.obj = cacheBmp;
        msg.sendToTarget();
    }
}
