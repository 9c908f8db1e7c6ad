/*
 * Stand-in for Umeng's share SDK (not served by any registry): a share thumbnail from a resource.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
