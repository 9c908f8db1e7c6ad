/*
 * Collects device, network, storage, locale and SDK-setting values for ad and stat requests by
 * passing each call through to ClientInfo, DisplayUtil, AppInfo or Constants.SdkInfo. It also
 * starts the quality-report chain. scheduleReport puts a ReportTimerTask on the caller's Timer,
 * and that task hands off to a RetryHandler. The handler sends one report and calls scheduleReport
 * again with the next step until all three offsets are used.
 */
package com.selmera.jushaadsdk.helper;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

import com.selmera.jushaadsdk.core.util.DisplayUtil;
import com.selmera.jushaadsdk.http.StatRequestSender;
import com.selmera.jushaadsdk.sdk.util.AppInfo;

/**
 * 广告相关辅助实现
 * 
 *
 */
public class AdHelper {
    public static float density;
    public static float xdpi;
    public static float ydpi;

    /**
     * @return 系统SDK版本号
     */
    public static int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * @return 获取手机型号
     */
    public static String getModelName() {
        return android.os.Build.MODEL;
    }

    /**
     * @return 获取手机型号
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * @return 获取包名称
     */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getAdsType() {
        // Returns the live static value in Constants.SdkInfo, which is 0 until some code assigns
        // it; the same holds for getAdsLimit and getRetryCount.
        return Constants.SdkInfo.reportCountA;
    }

    public static int getAdsLimit() {
        return Constants.SdkInfo.reportCountB;
    }

    public static int getRetryCount() {
        return Constants.SdkInfo.retryCount;
    }

    public static String getWifiSsid(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String ssid = wm.getConnectionInfo().getSSID();
        // Strips the double quotes the platform puts around a readable SSID, so "HomeNet" in
        // quotes comes back as HomeNet.
        ssid = ssid.replace("\"", "");

        return ssid;
    }

    public static String getNetworkType(Context context) {
        return DisplayUtil.getNetworkType(context);
    }

    /**
     * 获取国家编号
     *
     * @param context
     *            上下文
     * @return 国家编号
     */
    public static String getCountryCode(Context context) {
        return ClientInfo.getCountryCode(context);
    }

    /**
     * 获取应用channel
     *
     * @param context
     *            上下文
     */
    public static String getAppChannel(Context context) {
        return AppInfo.getChannel(context);
    }

    /**
     * 获取可用存储空间
     */
    public static long getFreeStorage() {
        return ClientInfo.getFreeStorage();
    }

    /**
     * 获取设备总存储空间
     */
    public static long getTotalStorage() {
        return ClientInfo.getTotalStorage();
    }

    public static String getLocalIp(Context context) {
        return ClientInfo.getIpAddress2(context);
    }

    public static void reportLaunch(Context context) {
        StatRequestSender.initLogger(context);
    }

    public static String getNetworkTypeName(Context context) {
        // Any connection type other than exactly "wifi", including no connection at all, is
        // reported as "GPRS".
        if (DisplayUtil.getConnectionType(context).equals("wifi")) {
            return "WIFI";
        }

        return "GPRS";
    }

    /**
     * 依次在第2、5、10秒发送质量统计，step为当前节点下标
     */
    public static void scheduleReport(int step, Context context, String statText, String link, Timer timer) {
        // Offsets in seconds from the first scheduling; step must be 0 to 2 or the array index
        // fails.
        int timeout[] = {2, 5, 10};
        Handler handler = new RetryHandler(context, timeout, step, statText, link, timer);
        TimerTask task = new ReportTimerTask(handler);
        // Delay is the gap to the previous offset, so step 0 waits 2 s, step 1 waits 5 - 2 = 3 s
        // and step 2 waits 10 - 5 = 5 s, giving reports at 2, 5 and 10 s overall.
        timer.schedule(task, step > 0 ? ((timeout[step] - timeout[step - 1]) * 1000) : (timeout[step] * 1000));

    }
}
