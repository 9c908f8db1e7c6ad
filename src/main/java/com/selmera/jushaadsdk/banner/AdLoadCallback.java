/*
 * Handles the HTTP response for a BannerView2 ad request. On failure it hides the banner; on
 * success it parses the ad, shows the banner, starts the image download and wires up click and
 * focus listeners. Which child views are filled depends on owner.style: "1" and "2" get a title,
 * icons and a download button, "3" and "4" show the close icon only when the icon flag is "1", and
 * "6" switches container rather than rootLayout. It finishes by replacing the owner's timer and
 * scheduling a report through AdHelper.
 */
package com.selmera.jushaadsdk.banner;

import android.util.Log;

import com.selmera.jushaadsdk.core.callback.HttpCallback;
import com.selmera.jushaadsdk.helper.AdHelper;
import com.selmera.jushaadsdk.helper.AdJsonParser;
import com.selmera.jushaadsdk.helper.Constants;
import com.selmera.jushaadsdk.helper.ImageLoader;

import java.util.Timer;

class AdLoadCallback
        implements HttpCallback {
    final BannerView2 owner;

    AdLoadCallback(BannerView2 bannerView) {
        owner = bannerView;
    }

    @Override
    public void onFailure(int code, String message) {
        // Style "6" hides only container, and every other style hides rootLayout; 8 is View.GONE.
        if (owner.style.equals("6")) {
            owner.container.setVisibility(8);
        } else {
            owner.rootLayout.setVisibility(8);
        }
        Log.e("FlowView", code + "" + message);
    }

    @Override
    public void onSuccess(String response) {
        owner.adData = AdJsonParser.parseAdItem(response);
        if (owner.style.equals("6")) {
            owner.container.setVisibility(0);
        } else {
            owner.rootLayout.setVisibility(0);
        }
        // The bitmap is applied later by ImageLoadCallback, which is also what makes the owner
        // view visible.
        ImageLoader.downloadBitmapAsync(owner.adData.getImageUrl(), new ImageLoadCallback(this));
        owner.setOnClickListener(new ReportClickListener(this));
        owner.setOnFocusChangeListener(new FocusChangeListener(this));
        owner.textView.setText(owner.adData.getContent());
        // A configured size of 0 means the default text size
        if (Constants.config.textSize == 0) {
            owner.textView.setTextSize(16.0F);
        } else {
            owner.textView.setTextSize(Constants.config.textSize);
        }
        if ((owner.style.equals("1")) || (owner.style.equals("2"))) {
            owner.titleView.setText(owner.adData.getTitle());
            owner.closeView.setImageResource(owner.getDrawableId("ico_ad"));
            owner.logoView.setImageResource(owner.getDrawableId("ico_tanv"));
            owner.actionButton.setBackgroundResource(owner.getDrawableId("btn_download"));
            owner.actionButton.setText("下载");
            owner.actionButton.setFocusable(false);
            // Button type 0 shows the download button and any other value hides it, but its click
            // listener is attached either way.
            if (owner.adData.getButtonType() == 0) {
                owner.actionButton.setVisibility(0);
            } else {
                owner.actionButton.setVisibility(8);
            }
            owner.actionButton.setOnClickListener(new DownloadClickListener(this));
        } else if ((owner.style.equals("3")) || (owner.style.equals("4"))) {
            if (owner.adData.getIconFlag().equals("1")) {
                owner.closeView.setImageResource(owner.getDrawableId(""));
                owner.closeView.setVisibility(0);
            } else {
                owner.closeView.setVisibility(8);
            }
        } else if (owner.style.equals("6")) {
            owner.closeView.setImageResource(owner.getDrawableId(""));
        }
        // A cancelled java.util.Timer cannot schedule again, so a fresh one replaces it before
        // each report.
        if (owner.timer == null) {
            owner.timer = new Timer();
        } else {
            owner.timer.cancel();
            owner.timer = new Timer();
        }
        AdHelper.scheduleReport(0, owner.context, owner.adData.getReportInfo(), "3", owner.timer);
    }
}
