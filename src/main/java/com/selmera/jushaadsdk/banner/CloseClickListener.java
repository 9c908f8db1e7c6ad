/*
 * Click handler set on the overlay's ad image. It hides the overlay, opens the ad's click URL,
 * sends an event stat and reports code 4 to the listener.
 */
package com.selmera.jushaadsdk.banner;

import android.view.View;

import com.selmera.jushaadsdk.helper.BrowserUtil;
import com.selmera.jushaadsdk.http.StatRequestSender;

class CloseClickListener
        implements View.OnClickListener {
    final OverlayLoadCallback owner;

    CloseClickListener(OverlayLoadCallback overlayLoadCallback) {
        owner = overlayLoadCallback;
    }

    @Override
    public void onClick(View view) {
        owner.owner.hide();
        BrowserUtil.openUrl(owner.owner.context, owner.owner.adData.getClickUrl());
        StatRequestSender.sendEventStat(owner.owner.context, owner.owner.adData.getEventId(), owner.owner.adData.getEventType(), "");
        owner.owner.notifyResult(4, "");
    }
}
