/*
 * Keeps a process-wide reference to the application in onCreate, which SplashActivity uses for its
 * application context, and initializes the file downloader, the X5 web core and the ad SDK at
 * startup.
 */
package com.cydefen.zhibodi;

import android.app.Application;
import android.util.Log;

import com.cydefen.zhibodi.datasource.auxiliary.APIConstant;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.smtt.sdk.QbSdk;

public class ZhibodiApp extends Application{

    public static ZhibodiApp mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        initThirdParty();
    }

    /**
     * The X5 callback only logs the result, and startup does not wait for X5 to load.
     */
    private void initThirdParty() {
        //文件下载
        FileDownloader.setup(getApplicationContext());
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean success) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                Log.d("app", " onViewInitFinished is " + success);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        // x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);
        // 广告SDK
        com.selmera.jushaadsdk.sdk.AdFacade.initSdk(getApplicationContext(), "YOUR_JUSHA_USER_ID", "YOUR_JUSHA_APP_ID", APIConstant.PLAT, 1, null);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Application getInstance() {
        return mInstance;
    }
}
