/*
 * Click handler on the overlay's countdown text, which is attached only for close type "2". It
 * hides the overlay, reports code 3, and sends a click stat with the view's position, its size and
 * the touch point saved by TouchPositionListener.
 */
package com.selmera.jushaadsdk.banner;

import android.view.View;

import com.selmera.jushaadsdk.http.StatRequestSender;

class OverlayClickListener
        implements View.OnClickListener {
    final OverlayImageCallback owner;

    OverlayClickListener(OverlayImageCallback overlayImageCallback) {
        owner = overlayImageCallback;
    }

    @Override
    public void onClick(View view) {
        owner.owner.owner.hide();
        owner.owner.owner.notifyResult(3, "");
        view.getLocationOnScreen(new int[2]);
        // The left and top sent here come from getLeft and getTop, which are relative to the
        // parent view and not to the screen.
        StatRequestSender.sendClickStat(owner.owner.owner.context, "", owner.owner.owner.adData.getAdId(), view.getLeft(), view.getTop(), owner.owner.owner.touchX, owner.owner.owner.touchY, view.getWidth(), view.getHeight());
    }
}
