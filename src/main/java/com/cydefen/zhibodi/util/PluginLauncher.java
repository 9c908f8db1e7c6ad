/*
 * Launches a third-party plugin app for a playback URL, or steers the user to install the plugin
 * or update this app. launch looks up the catalog entry for the URL. With a usable apkurl, it
 * either prompts to download the plugin through promptDownload and DownloadService, opens the app
 * by package when the URL equals its schema, or sends an ACTION_VIEW intent aimed at the plugin
 * package. Without a usable entry, it compares the installed version code with the codes stored in
 * SettingsStore. It then either reports a bad URL or constructs an AppUpdater, which checks for a
 * newer build. The static appName and platName keep the names of the most recently matched plugin.
 */
package com.cydefen.zhibodi.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.cydefen.zhibodi.ZhibodiApp;
import com.cydefen.zhibodi.datasource.entity.CJDataBean;
import com.cydefen.zhibodi.download.DownloadService;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

public class PluginLauncher {

    /**
     * Static and overwritten on each matched launch, so it holds the most recently matched
     * plugin's name.
     */
    private static String appName;

    public static String platName = "";


    private static String pendingUrl = "";
    public static int defaultVersion = 0;

    public static void launch(Activity context,final String name, final String plat, final String url, final String packName, final String apkUrl) {
        WeakReference<Activity> weakReferenceEntity = new WeakReference<Activity>(context);
        Activity currentContext = weakReferenceEntity.get();
        if(currentContext == null) {
            return;
        }

        // Only an exactly empty url is rejected here; a whitespace-only url passes.
        if(url.compareToIgnoreCase("") == 0) {
            Toast.makeText(currentContext, "视频地址错误，请稍后重试！", Toast.LENGTH_SHORT).show();
            return;
        }

        // 判断新插件接口方式的跳转是否可行
        final CJDataBean.ItemsBean trackItem = CategoryDataCache.findItemByUrl(currentContext, url);
        // An entry with no apkurl is treated like no entry at all and falls through to the version
        // check after this if.
        if (trackItem == null || trackItem.apkurl == null || trackItem.apkurl.length() == 0) {

        } else {
            appName = trackItem.getAppname();
            platName = trackItem.getPlatname();
            // If the package is missing, an install event is reported and the download prompt uses
            // the apkUrl argument, not the entry's apkurl.
            if(!CategoryDataCache.isAppInstalled(currentContext, CategoryDataCache.resolvePackageName(trackItem.getApkpackname()))) {
                //提示下载安装插件应用
                CategoryDataCache.reportEvent(currentContext, "thridapp_install", name, "1");
                promptDownload(currentContext, name, apkUrl);
            } else {
                try {
                    Toast.makeText(currentContext, "正在打开" + appName + "…", Toast.LENGTH_SHORT).show();
                    //播放地址与schema一致时直接打开app
                    if(url.equalsIgnoreCase(trackItem.getSchema())) {
                        CategoryDataCache.launchApp(currentContext, CategoryDataCache.resolvePackageName(trackItem.getApkpackname()));
                    }
                    else {
                        //secret等于1的时候需要先解密
                        Uri uri;

                        uri = Uri.parse(trackItem.getSecret().equalsIgnoreCase("1")? CategoryDataCache.decodeSecretUrl(url.substring(url.indexOf("://") +3)) : url);
                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                        // Uses an explicit component when a class name resolves; otherwise it
                        // restricts the intent to the package and lets the system pick the
                        // activity.
                        if(CategoryDataCache.resolveClassName(trackItem.getApkpackname())!= null){
                            intent.setClassName(CategoryDataCache.resolvePackageName(trackItem.getApkpackname()),CategoryDataCache.resolveClassName(trackItem.getApkpackname()));
                        }else {
                            intent.setPackage(CategoryDataCache.resolvePackageName(trackItem.getApkpackname()));
                        }
                        currentContext.startActivityForResult(intent, 112);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(currentContext, "暂不支持该版本，请卸载后重新观看", Toast.LENGTH_LONG).show();
                }
            }
            return;
        }

        // Reads "varCode" and "varCode_cs" from the "Setting" file, defaulting to 0. Example:
        // current 30 with stored 32 takes the update branch; current 32 with stored 30 and 31
        // reports a bad address.
        AppUpdater.storedVersionCode = SettingsStore.getInt(ZhibodiApp.getInstance().getApplicationContext(), "varCode", 0);
        AppUpdater.storedVersionCodeCs = SettingsStore.getInt(ZhibodiApp.getInstance().getApplicationContext(), "varCode_cs", 0);
        try {
            AppUpdater.currentVersionCode = CategoryDataCache.getVersionCode(ZhibodiApp.getInstance());
            if (AppUpdater.currentVersionCode >= AppUpdater.storedVersionCodeCs && AppUpdater.currentVersionCode >= AppUpdater.storedVersionCode) {
                Toast.makeText(currentContext, "视频地址错误，请稍后重试！", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(currentContext, "此直播帝版本不支持该插件调用，请升级到最新版本！", Toast.LENGTH_SHORT).show();
                // Constructing it is enough, because the constructor enqueues the update query; no
                // reference is kept.
                new AppUpdater(currentContext);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            DebugLog.log(e1.getMessage());
        }
        return;
    }




    /**
     * Asks before installing. "Install" starts DownloadService with appName and appUrl extras;
     * "Cancel" only dismisses. The appName parameter hides the static field of the same name.
     */
    private static void promptDownload(final Context context,final String appName, final String apkUrl){
        SoftReference<Context> softReferenceContext = new SoftReference<>(context);
        final Context appContext = softReferenceContext.get();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("观看该视频需要安装" + appName + "应用，是否下载安装？");
        builder.setPositiveButton("安装",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent downloadIntent = new Intent(appContext, DownloadService.class);
                downloadIntent.putExtra("appName",appName);
                downloadIntent.putExtra("appUrl", apkUrl);
                appContext.startService(downloadIntent);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
