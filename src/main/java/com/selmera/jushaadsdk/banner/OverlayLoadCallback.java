/*
 * Handles the overlay's ad request response. A failure reports code 2 with the error message, and
 * an unparseable response reports code 2 with the raw response. On success it stores the ad,
 * starts the image download that OverlayImageCallback finishes, makes the image clickable, and
 * schedules a report on a fresh loadTimer.
 */
package com.selmera.jushaadsdk.banner;

import com.selmera.jushaadsdk.core.callback.HttpCallback;
import com.selmera.jushaadsdk.helper.AdHelper;
import com.selmera.jushaadsdk.helper.AdJsonParser;
import com.selmera.jushaadsdk.helper.ImageLoader;

import java.util.Timer;

class OverlayLoadCallback
        implements HttpCallback {
    final OverlayView owner;

    OverlayLoadCallback(OverlayView overlayView) {
        owner = overlayView;
    }

    @Override
    public void onFailure(int code, String message) {
        owner.notifyResult(2, message);
    }

    @Override
    public void onSuccess(String response) {
        owner.adData = AdJsonParser.parseAdInfo(response);
        if (owner.adData == null) {
            owner.notifyResult(2, response);
            return;
        }
        ImageLoader.downloadBitmapAsync(owner.adData.getImageUrl(), new OverlayImageCallback(this));
        owner.adImage.setOnClickListener(new CloseClickListener(this));
        // A cancelled Timer cannot schedule again, so the old one is cancelled and replaced.
        if (owner.loadTimer == null) {
            owner.loadTimer = new Timer();
        } else {
            owner.loadTimer.cancel();
            owner.loadTimer = new Timer();
        }
        AdHelper.scheduleReport(0, owner.context, owner.adData.getReportInfo(), "3", owner.loadTimer);
    }
}
