/*
 * Timer task that OverlayView's showTimer runs once per second. It posts a CountdownTick to the UI
 * thread because Timer threads may not touch views, and the context must be an Activity for the
 * cast to succeed.
 */
package com.selmera.jushaadsdk.banner;

import android.app.Activity;
import android.content.Context;

import java.util.TimerTask;

class CountdownTask
        extends TimerTask {
    final OverlayView overlay;
    final Context context;

    CountdownTask(OverlayView overlayView, Context activityContext) {
        overlay = overlayView;
        context = activityContext;
    }

    @Override
    public void run() {
        ((Activity) context).runOnUiThread(new CountdownTick(this));
    }
}
