/*
 * Click handler that AdLoadCallback puts on the whole banner for every style. It sends the ad's
 * event stat and then opens its click URL, in the same order as DownloadClickListener.
 */
package com.selmera.jushaadsdk.banner;

import android.view.View;

import com.selmera.jushaadsdk.helper.BrowserUtil;
import com.selmera.jushaadsdk.http.StatRequestSender;

class ReportClickListener
        implements View.OnClickListener {
    final AdLoadCallback owner;

    ReportClickListener(AdLoadCallback adLoadCallback) {
        owner = adLoadCallback;
    }

    @Override
    public void onClick(View view) {
        StatRequestSender.sendEventStat(owner.owner.context, owner.owner.adData.getEventId(), owner.owner.adData.getEventType(), "");
        BrowserUtil.openUrl(owner.owner.context, owner.owner.adData.getClickUrl());
    }
}
