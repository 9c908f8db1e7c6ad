/*
 * Finds a browser activity and launches URLs in it. Every lookup is done with the fixed
 * VIEW/BROWSABLE intent from createBrowseIntent, never with the URL being opened. queryBrowsers
 * narrows the package manager's matches to those ranked like the first. getSystemBrowser picks the
 * first of those whose package has the system flag. openUrl uses that pick only when the default
 * resolution lands in the package named "android", that is, no single default handler.
 */
package com.selmera.jushaadsdk.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import java.util.Iterator;
import java.util.List;

/**
 * 浏览器相关工具类，用于查找并启动本地浏览器
 */
public class BrowserUtil {

    /**
     * Fixed sample intent used only to ask the package manager which activities handle http links.
     */
    public static Intent createBrowseIntent() {
        Intent browseIntent = new Intent();
        browseIntent.setAction("android.intent.action.VIEW");
        browseIntent.addCategory("android.intent.category.BROWSABLE");
        Uri uri = Uri.parse("http://" + "www.baidu.com");
        browseIntent.setData(uri);
        return browseIntent;
    }
    
    /**
     * 获取系统默认的浏览器
     * 
     * @return 默认解析结果为 android 时返回该结果，否则返回系统浏览器
     */
    public static ResolveInfo resolveSystemBrowser(Context context) {
        Intent browseIntent = createBrowseIntent();
        // MATCH_DEFAULT_ONLY limits resolution to activities that declare the DEFAULT category,
        // which startActivity requires.
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(browseIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo == null) {
            return getSystemBrowser(context);
        }
        if (null != resolveInfo) {
            String packageName = resolveInfo.activityInfo.packageName;
            // A result in the "android" package is returned as-is; any other resolved package
            // falls through to the system-browser search below.
            if ("android".equals(packageName)) {
                return resolveInfo;
            }
        }
        return getSystemBrowser(context);
    }
    
    public static String getResolvedPackageName(Context context, Intent intent) {
        // Returns null when nothing resolves the intent, so isThirdPartyBrowser sees a null
        // package.
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo == null) {
            return null;
        }
        return resolveInfo.activityInfo.packageName;
    }
    
    public static void openUrl(Context context, String url) {
        Intent marketIntent = new Intent();
        marketIntent.setAction("android.intent.action.VIEW");
        Logger.debug("adsdk", "webUrl = " + url);
        marketIntent.setData(Uri.parse(url));
        // NEW_TASK lets startActivity work when the context is not an Activity, such as an
        // application context.
        marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        // Pins the intent to a system browser only when the default resolution is the "android"
        // package; otherwise the platform's default handler opens the URL.
        if (!isThirdPartyBrowser(context)) {
            ResolveInfo rInfo = getSystemBrowser(context);
            if (null != rInfo) {
                marketIntent.setClassName(rInfo.activityInfo.packageName, rInfo.activityInfo.name);
            }
        }
        context.startActivity(marketIntent);
    }
    
    public static Intent buildBrowserIntent(Context context, String webUrl) {
        // webUrl is only set as the intent data; the browser list comes from the fixed sample
        // intent.
        List<ResolveInfo> rList = BrowserUtil.queryBrowsers(context, webUrl);
        Intent marketIntent = new Intent();
        marketIntent.setAction("android.intent.action.VIEW");
        marketIntent.setData(Uri.parse(webUrl));
        // At least one browser must match, since get(0) on an empty list throws
        // IndexOutOfBoundsException.
        marketIntent.setClassName(rList.get(0).activityInfo.packageName, rList.get(0).activityInfo.name);
        return marketIntent;
    }
    
    public static boolean isThirdPartyBrowser(Context context) {
        Intent intent = BrowserUtil.createBrowseIntent();
        String packageName = BrowserUtil.getResolvedPackageName(context, intent);
        // True for every outcome except the "android" package, including a null result when
        // nothing resolves.
        boolean result = true;
        if ("android".equals(packageName)) {
            result = false;
        }
        return result;
    }
    
    /**
     * 获取与第一个浏览器优先级及默认状态相同的浏览器列表
     * 
     * @param context
     *            context
     * @param webUrl
     *            未使用，查询固定使用默认网址
     */
    public static List<ResolveInfo> queryBrowsers(Context context, String webUrl) {
        Intent intent = BrowserUtil.createBrowseIntent();
        List<ResolveInfo> rList = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (rList.isEmpty()) {
            return rList;
        }
        
        // The first entry is the reference, and it always survives because it is compared with
        // itself.
        ResolveInfo info = rList.get(0);
        Iterator<ResolveInfo> iterator = rList.iterator();
        while (iterator.hasNext()) {
            ResolveInfo rInfo = iterator.next();
            // Example: priorities 0, 0, -1 with equal isDefault keep the first two entries and
            // drop the third.
            if (info.priority != rInfo.priority
                    || info.isDefault != rInfo.isDefault) {
                iterator.remove();
            }
        }

        for (ResolveInfo rResolveInfo : rList) {
            Logger.info("BrowserUtil", "packageName=" + rResolveInfo.activityInfo.packageName);
            Logger.info("BrowserUtil", "activityName=" + rResolveInfo.activityInfo.name);
        }
        return rList;
    }

    /**
     * 用于从系统已安装的浏览器列表中获取优先级最高的系统浏览器，使用默认URL
     */
    public static void openSystemBrowser(Context context) {
        ResolveInfo info = getSystemBrowser(context);
        if (null != info) {
            Toast.makeText(context, info.activityInfo.packageName, Toast.LENGTH_SHORT).show();
        }
        
        Intent marketIntent = BrowserUtil.createBrowseIntent();
        marketIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        context.startActivity(marketIntent);
    }
    
    /**
     * 用于从系统已安装的浏览器列表中获取优先级最高的系统浏览器
     * 
     * @param context
     *            context
     * @return 第一个系统应用浏览器，没有时返回列表中的第一个
     */
    public static ResolveInfo getSystemBrowser(Context context) {
        // A NameNotFoundException for one package ends the whole scan, and the method then falls
        // back to the first listed browser.
        List<ResolveInfo> rList = queryBrowsers(context, "http://www.baidu.com");
        try {
            for (ResolveInfo rInfo : rList) {
                String packageName = rInfo.activityInfo.packageName;
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    return rInfo;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("getSystemBrowser", e.toString());
        }
        
        // Returns null only when no activity handles the sample intent at all.
        if (rList.size() > 0) {
            return rList.get(0);
        }
        
        return null;
    }
}
