package com.selmera.jushaadsdk.core.manager;

import android.content.Context;
import android.content.Intent;

import com.selmera.jushaadsdk.api.AdListener;
import com.selmera.jushaadsdk.banner.BannerView2;
import com.selmera.jushaadsdk.banner.OverlayView;
import com.selmera.jushaadsdk.core.callback.HttpCallback;
import com.selmera.jushaadsdk.helper.AdHelper;
import com.selmera.jushaadsdk.helper.Constants;
import com.selmera.jushaadsdk.http.StatRequestSender;
import com.selmera.jushaadsdk.listener.AdInitListener;
import com.selmera.jushaadsdk.listener.AdShowListener;
import com.selmera.jushaadsdk.sdk.ActivityHandler;
import com.selmera.jushaadsdk.sdk.AdApi;
import com.selmera.jushaadsdk.sdk.JarDownloader;
import com.selmera.jushaadsdk.sdk.Tracker;

import java.util.Collections;

/**
 * AdApi的实现：信息流广告(BannerView2)与全屏广告(OverlayView)
 */
public class SportManager implements AdApi {

    private static SportManager instance;

    public static synchronized SportManager getInstance() {
        if (instance == null) {
            instance = new SportManager();
        }
        return instance;
    }

    /** 本实现的广告不使用AdActivity */
    @Override
    public ActivityHandler getActivityHandler() {
        return null;
    }

    /** 广告位有广告时生成对应样式的BannerView2并回调，否则回调失败 */
    @Override
    public void showAd(final Context context, final String siteId, int timeout, final AdShowListener adShowListener) {
        StatRequestSender.sendDisplayRequest(context, siteId, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                adShowListener.onAdLoaded(Collections.singletonList(new BannerView2(context, siteId)));
            }

            @Override
            public void onFailure(int code, String message) {
                adShowListener.onAdFailed(code, message);
            }
        });
    }

    @Override
    public void hideAd(int i) {
    }

    @Override
    public void pauseAds(Context context) {
    }

    @Override
    public void preloadAds(Context context) {
    }

    @Override
    public void release() {
    }

    /** 图片位置：0 居中，1 居左，2 居右 */
    @Override
    public void setAdPosition(int position) {
        Constants.AdSettings.loadTimeout = position;
    }

    @Override
    public void setMargins(int left, int top, int right, int bottom) {
        Constants.AdSettings.showInterval = left;
        Constants.AdSettings.closeDelay = top;
        Constants.AdSettings.maxRetries = right;
        Constants.AdSettings.timeoutSeconds = bottom;
    }

    @Override
    public void setCountdown(int countdown) {
    }

    @Override
    public void setTag(String tag) {
    }

    /** 加载全屏广告，加载成功后在该Activity上展示 */
    @Override
    public void loadInterstitial(final Context context, String siteId, final AdListener adListener) {
        final OverlayView[] overlay = new OverlayView[1];
        overlay[0] = new OverlayView(context, siteId, new AdListener() {
            @Override
            public void onAdEvent(int code, String message) {
                if (code == 1) {
                    overlay[0].show(context);
                }
                if (adListener != null) {
                    adListener.onAdEvent(code, message);
                }
            }
        });
    }

    /** 保存渠道与广告宽度，上报启动，检查代码更新；检查结束后回调 */
    @Override
    public void initSdk(Context context, String userId, String appId, String channelId, int orientation, final AdInitListener adInitListener) {
        Constants.SdkConfig.channelId = channelId;
        Constants.SdkInfo.reportCountA = context.getResources().getDisplayMetrics().widthPixels;
        AdHelper.reportLaunch(context);
        new JarDownloader(context, new Tracker() {
            @Override
            public void track(Object... objects) {
                if (adInitListener != null) {
                    adInitListener.onInitFinished();
                }
            }
        });
    }

    @Override
    public void registerComponents(Class<?>... clazz) {
    }

    @Override
    public void handleIntent(Context context, Intent intent) {
    }

    @Override
    public void handleReceiverIntent(Context context, Intent intent) {
    }

    @Override
    public void setTimeout(int timeout) {
    }
}
