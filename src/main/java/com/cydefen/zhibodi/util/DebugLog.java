package com.cydefen.zhibodi.util;

import android.util.Log;

/**
 * 调试日志：打印对象的字符串形式
 */
public class DebugLog {
    private static final String TAG = "zhibodi";

    public static void log(Object obj) {
        Log.d(TAG, String.valueOf(obj));
    }
}
