/*
 * Touch listener on the overlay's countdown text that saves the ACTION_DOWN position into
 * OverlayView.touchX and touchY for the click stat.
 */
package com.selmera.jushaadsdk.banner;

import android.view.MotionEvent;
import android.view.View;

class TouchPositionListener
        implements View.OnTouchListener {
    final OverlayImageCallback owner;

    TouchPositionListener(OverlayImageCallback overlayImageCallback) {
        owner = overlayImageCallback;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == 0) {
            owner.owner.owner.touchX = motionEvent.getX();
            owner.owner.owner.touchY = motionEvent.getY();
        }
        // Returning false leaves the event unconsumed, so the click listener still fires.
        return false;
    }
}
