package com.selmera.jushaadsdk.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cydefen.zhibodi.datasource.auxiliary.APIConstant;
import com.selmera.jushaadsdk.api.UpdateChecker;
import com.selmera.jushaadsdk.core.callback.HttpCallback;
import com.selmera.jushaadsdk.helper.Constants;
import com.selmera.jushaadsdk.helper.Logger;
import com.selmera.jushaadsdk.net.HttpUtil;
import com.selmera.jushaadsdk.net.Param;

/**
 * 广告请求与统计上报（表单POST，返回 {Status, Info, Data}），广告回调在主线程
 */
public class StatRequestSender {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** 上报启动 */
    public static void initLogger(Context context) {
        report(Constants.ServerUrls.statUrl, new Param("Type", "launch"));
    }

    /** 信息流广告请求 */
    public static void sendDisplayRequest(Context context, String style, HttpCallback callback) {
        request(Constants.ServerUrls.infoFlowUrl, callback, new Param("Style", style));
    }

    /** 全屏广告请求 */
    public static void sendAdRequest(Context context, String slotId, HttpCallback callback) {
        request(Constants.ServerUrls.fullSpotUrl, callback, new Param("SlotID", slotId));
    }

    /** 展示、点击统计 */
    public static void sendEventStat(Context context, String eventId, String eventType, String event) {
        report(Constants.ServerUrls.statUrl, new Param("Type", "event"), new Param("AdsId", eventId),
                new Param("Parameter", eventType), new Param("Event", event));
    }

    /** 全屏广告关闭按钮的点击位置统计 */
    public static void sendClickStat(Context context, String event, String adId, int left, int top,
                                     float touchX, float touchY, int width, int height) {
        report(Constants.ServerUrls.statUrl, new Param("Type", "click"), new Param("AdsId", adId),
                new Param("Event", event), new Param("Left", "" + left), new Param("Top", "" + top),
                new Param("X", "" + touchX), new Param("Y", "" + touchY),
                new Param("Width", "" + width), new Param("Height", "" + height));
    }

    /** 展示后第2、5、10秒的质量统计，发往广告给出的统计地址 */
    public static void sendQualityStat(Context context, String seconds, String statUrl, String link) {
        report(statUrl, new Param("Type", "quality"), new Param("Seconds", seconds), new Param("Link", link));
    }

    private static Param[] withCommon(Param... params) {
        Param[] all = new Param[params.length + 3];
        all[0] = new Param("UserID", UpdateChecker.userId);
        all[1] = new Param("AppID", UpdateChecker.appId);
        all[2] = new Param("SDKVer", Constants.SdkInfo.sdkVersion);
        System.arraycopy(params, 0, all, 3, params.length);
        return all;
    }

    private static void request(String url, final HttpCallback callback, Param... params) {
        HttpUtil.request(APIConstant.local(url), new com.selmera.jushaadsdk.net.HttpCallback() {
            @Override
            public void onSuccess(final String json) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(json);
                    }
                });
            }

            @Override
            public void onError(final int errorCode, final String info) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(errorCode, info);
                    }
                });
            }
        }, withCommon(params));
    }

    private static void report(String url, Param... params) {
        if (url == null || url.length() == 0) {
            return;
        }
        HttpUtil.request(APIConstant.local(url), new com.selmera.jushaadsdk.net.HttpCallback() {
            @Override
            public void onSuccess(String json) {
            }

            @Override
            public void onError(int errorCode, String info) {
                Logger.error("StatRequestSender", errorCode + " " + info);
            }
        }, withCommon(params));
    }
}
