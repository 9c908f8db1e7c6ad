package com.selmera.jushaadsdk.helper;

import android.util.Log;

/**
 * SDK日志
 */
public class Logger {

    public static void logException(Exception e) {
        Log.e("adsdk", e.toString(), e);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
