package com.selmera.jushaadsdk.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 屏幕尺寸与网络类型工具
 */
public class DisplayUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 高度不超过屏幕高度 */
    public static int scaleHeight(Context context, int height) {
        return Math.min(height, context.getResources().getDisplayMetrics().heightPixels);
    }

    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info == null ? "" : info.getTypeName();
    }

    /** WIFI时返回"wifi" */
    public static String getConnectionType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        return info == null ? "" : "mobile";
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
