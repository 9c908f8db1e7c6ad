/*
 * Stand-in for Umeng's share SDK (not served by any registry). There is no share panel and no
 * platform client on this machine: open() starts a share to the first offered platform and reports
 * that its client is missing, through the listener, as the SDK does when a client isn't installed.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private UMWeb media;
    private String text;
    private SHARE_MEDIA[] platforms = SHARE_MEDIA.values();
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        SHARE_MEDIA platform = platforms[0];
        Log.i("ShareAction", "share to " + platform + ": " + text + " " + (media != null ? media.toUrl() : ""));
        if (listener != null) {
            listener.onStart(platform);
            listener.onError(platform, new IllegalStateException(platform + " client not installed"));
        }
    }
}
