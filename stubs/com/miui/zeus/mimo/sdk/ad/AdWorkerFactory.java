/*
 * Stand-in for the Xiaomi ad SDK (com.miui.zeus): makes ad workers. It has no ads to give, so
 * every loadAndShow answers onAdFailed on the main thread and the container stays empty.
 */
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

public class AdWorkerFactory {
    public static IAdWorker getAdWorker(Context context, ViewGroup container, final MimoAdListener listener, AdType type) {
        return new IAdWorker() {
            @Override
            public void loadAndShow(String posId) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdFailed("no ad");
                    }
                });
            }
        };
    }
}
