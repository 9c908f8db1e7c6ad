/*
 * Handler that passes msg.obj to the listener on the Looper thread where it was created.
 * ImageLoader uses it to deliver a Bitmap, or null, from the download thread.
 */
package com.selmera.jushaadsdk.helper;

import android.os.Handler;
import android.os.Message;

import com.selmera.jushaadsdk.core.listener.AdResultListener;

/**
 * 数据结果处理回调Handler
 * 
 *
 */
final class ResultHandler extends Handler {

    // 结果处理回调
    final AdResultListener callback;

    /**
     * @param listener
     *            数据请求返回结果回调
     */
    ResultHandler(AdResultListener listener) {
        callback = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        // The listener must be non-null, since it receives every message, including null results.
        super.handleMessage(msg);
        // 回调返回数据
        callback.onResult(msg.obj);
    }
}
