/*
 * Receives the downloaded banner bitmap from ImageLoader. When a bitmap arrived it becomes the
 * image view's background, and an event stat is sent.
 */
package com.selmera.jushaadsdk.banner;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;

import com.selmera.jushaadsdk.core.listener.AdResultListener;
import com.selmera.jushaadsdk.http.StatRequestSender;

class ImageLoadCallback
        implements AdResultListener {
    final AdLoadCallback owner;

    ImageLoadCallback(AdLoadCallback adLoadCallback) {
        owner = adLoadCallback;
    }

    @Override
    public void onResult(Object... results) {
        Bitmap bitmap = (Bitmap) results[0];
        // View.setBackground exists only from API 16, so below that, or with a null bitmap, the
        // image is skipped but the banner is still made visible.
        if ((bitmap != null) && (Build.VERSION.SDK_INT >= 16)) {
            owner.owner.imageView.setBackground(new BitmapDrawable(owner.owner.context.getResources(), bitmap));
            StatRequestSender.sendEventStat(owner.owner.context, owner.owner.adData.getEventId(), owner.owner.adData.getEventType(), "");
        }
        owner.owner.setVisibility(View.VISIBLE);
    }
}
