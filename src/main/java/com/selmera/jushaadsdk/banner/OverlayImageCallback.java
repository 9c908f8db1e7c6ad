/*
 * Runs when the overlay image download finishes. It stretches adImage to fill and centre in the
 * overlay, sets the bitmap as its background when one arrived on API 16 or later, and draws the
 * first countdown value. It then makes the overlay visible and reports code 1 to the listener,
 * even when the bitmap was null.
 */
package com.selmera.jushaadsdk.banner;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

import com.selmera.jushaadsdk.core.listener.AdResultListener;
import com.selmera.jushaadsdk.http.StatRequestSender;

class OverlayImageCallback
        implements AdResultListener {
    final OverlayLoadCallback owner;

    OverlayImageCallback(OverlayLoadCallback overlayLoadCallback) {
        owner = overlayLoadCallback;
    }

    @Override
    public void onResult(Object... results) {
        Bitmap bitmap = (Bitmap) results[0];
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) owner.owner.adImage.getLayoutParams();
        imageParams.width = -1;
        imageParams.height = -1;
        // Rule 13 is RelativeLayout.CENTER_IN_PARENT.
        imageParams.addRule(13);
        if ((bitmap != null) && (Build.VERSION.SDK_INT >= 16)) {
            owner.owner.adImage.setBackground(new BitmapDrawable(owner.owner.context.getResources(), bitmap));
            StatRequestSender.sendEventStat(owner.owner.context, owner.owner.adData.getEventId(), owner.owner.adData.getEventType(), "");
        }
        // The two formats differ only by a trailing space; with remainingSeconds at 5 the text
        // reads " 5" for close type "2" and " 5 " for other types.
        if (owner.owner.adData.getCloseType().equals("2")) {
            owner.owner.countdownText.setText(" " + owner.owner.remainingSeconds + "");
        } else {
            owner.owner.countdownText.setText(" " + owner.owner.remainingSeconds + " ");
        }
        // Only close type "2" lets the countdown be tapped
        if (owner.owner.adData.getCloseType().equals("2")) {
            owner.owner.countdownText.setOnClickListener(new OverlayClickListener(this));
            // The touch listener records the ACTION_DOWN point before the click fires, so
            // OverlayClickListener reads coordinates from the same tap.
            owner.owner.countdownText.setOnTouchListener(new TouchPositionListener(this));
        }
        owner.owner.setVisibility(View.VISIBLE);
        owner.owner.notifyResult(1, "加载全屏成功");
    }
}
