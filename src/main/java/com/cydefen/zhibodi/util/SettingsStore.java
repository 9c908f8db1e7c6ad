/*
 * Thin static wrappers over SharedPreferences. Most methods use the "Setting" file, while the *In
 * methods take a caller-chosen file name. Each call looks the file up again with
 * MODE_MULTI_PROCESS. Every write uses commit(), which writes synchronously on the calling thread.
 * The getters return the caller's default when a key is absent. Callers must use the same key
 * names on the get and put sides; PluginLauncher, for example, reads "varCode" through getInt.
 */
package com.cydefen.zhibodi.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore {
    public static final String PREFS_NAME = "Setting";

    public static void putInt(Context context, String key, int value) {
        SharedPreferences prefs;
        prefs = context.getSharedPreferences(PREFS_NAME,Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(key, value);
        edit.commit();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences prefs;
        prefs = context.getSharedPreferences(PREFS_NAME,Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences prefs;
        prefs = context.getSharedPreferences(PREFS_NAME,Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        edit.commit();
    }

    /**
     * Stores each element under key plus its index, so key "tab" with {"a","b"} writes "tab0"="a"
     * and "tab1"="b", committing once per element. No count is written, and entries beyond the new
     * length from an earlier, longer array stay in place. An empty array writes nothing.
     */
    public static void putStringArray(Context context, String key, String[] value) {
        int len = value.length;
        for (int i = 0; i < len; i++) {
            SharedPreferences prefs;
            prefs = context.getSharedPreferences(PREFS_NAME,Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString(key + Integer.toString(i), value[i]);
            edit.commit();
        }
    }

    /**
     * Throws ClassCastException if the key holds a non-int value.
     */
    public static int getInt(Context context, String key, int defaultValue) {
        SharedPreferences prefs;
        prefs = context.getSharedPreferences(PREFS_NAME,Context.MODE_MULTI_PROCESS);
        return prefs.getInt(key, defaultValue);
    }

    /**
     * Returns defaultValue when the key is absent; otherwise returns the stored boolean.
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        boolean result = defaultValue;
        SharedPreferences prefs;
        prefs = context.getSharedPreferences(PREFS_NAME,Context.MODE_MULTI_PROCESS);
        if (prefs.contains(key)) {
            result = prefs.getBoolean(key, defaultValue);
        }
        return result;
    }

    public static String getString(Context context, String key, String defaultValue) {
        String result = defaultValue;
        SharedPreferences prefs;
        prefs = context.getSharedPreferences(PREFS_NAME,Context.MODE_MULTI_PROCESS);
        if (prefs.contains(key)) {
            result = prefs.getString(key, defaultValue);
        }
        return result;
    }

    /**
     * Same as getString, but reads from the named preferences file instead of "Setting".
     */
    public static String getStringIn(Context context, String prefsName, String key, String defaultValue) {
        String result = defaultValue;
        SharedPreferences prefs;
        prefs = context.getSharedPreferences(prefsName,Context.MODE_MULTI_PROCESS);
        if (prefs.contains(key)) {
            result = prefs.getString(key, defaultValue);
        }
        return result;
    }

    /**
     * Same as putString, but writes to the named file, so it pairs with getStringIn using the same
     * prefsName.
     */
    public static void putStringIn(Context context, String prefsName, String key, String value) {
        SharedPreferences prefs;
        prefs = context.getSharedPreferences(prefsName,Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        edit.commit();
    }
}
