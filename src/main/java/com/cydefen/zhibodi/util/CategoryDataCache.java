package com.cydefen.zhibodi.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.cydefen.zhibodi.datasource.entity.CJDataBean;
import com.cydefen.zhibodi.update.NetworkUtil;

/**
 * 插件列表查询、应用包信息和统计事件的小工具
 */
public class CategoryDataCache {

    public static boolean isDebugBuild(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private static CJDataBean plugins(Context context) {
        String json = SettingsStore.getString(context, NetworkUtil.PLUGIN_INFO, null);
        return json == null ? null : GsonUtils.getGson().fromJson(json, CJDataBean.class);
    }

    /**
     * 按平台键查插件：键为平台名本身或平台名加“_cj”
     */
    public static CJDataBean.ItemsBean findItemByKey(Context context, String key) {
        CJDataBean bean = plugins(context);
        if (bean == null || bean.getItems() == null || key == null) {
            return null;
        }
        for (CJDataBean.ItemsBean item : bean.getItems()) {
            if (item.platname != null && (key.equalsIgnoreCase(item.platname) || key.equalsIgnoreCase(item.platname + "_cj"))) {
                return item;
            }
        }
        return null;
    }

    /**
     * 按播放地址查插件：地址以插件的schema开头
     */
    public static CJDataBean.ItemsBean findItemByUrl(Context context, String url) {
        CJDataBean bean = plugins(context);
        if (bean == null || bean.getItems() == null || url == null) {
            return null;
        }
        for (CJDataBean.ItemsBean item : bean.getItems()) {
            if (item.schema != null && !item.schema.isEmpty() && url.toLowerCase().startsWith(item.schema.toLowerCase())) {
                return item;
            }
        }
        return null;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** apkpackname为“包名”或“包名/类名” */
    public static String resolvePackageName(String apkpackname) {
        int slash = apkpackname.indexOf('/');
        return slash < 0 ? apkpackname : apkpackname.substring(0, slash);
    }

    /** 没有类名部分时为null；“.类名”按包名补全 */
    public static String resolveClassName(String apkpackname) {
        int slash = apkpackname.indexOf('/');
        if (slash < 0 || slash == apkpackname.length() - 1) {
            return null;
        }
        String className = apkpackname.substring(slash + 1);
        return className.startsWith(".") ? apkpackname.substring(0, slash) + className : className;
    }

    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /** 统计事件：写入调试日志 */
    public static void reportEvent(Context context, String event, String name, String value) {
        DebugLog.log(event + ": " + name + "=" + value);
    }

    /**
     * 加密的插件播放地址：本项目不做解密，原样返回
     */
    public static String decodeSecretUrl(String str) {
        return str;
    }

    public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }

    public static String getStorageRoot() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /** 定制页保存时的统计事件（如“save_home_per”），与reportEvent同为一件事 */
    public static void save(Context context, String event, String name, String value) {
        reportEvent(context, event, name, value);
    }
}
