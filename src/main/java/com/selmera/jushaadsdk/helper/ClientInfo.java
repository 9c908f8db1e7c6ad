/*
 * Reads identity, OS, app, storage, network, locale and foreground details of the current device,
 * logging most values as it returns them. Only the device id is kept in shared state. getUdid
 * caches it in a static field and also stores it in private SharedPreferences, so later calls and
 * later launches reuse the first value. Every other method queries the platform fresh on each
 * call.
 */
package com.selmera.jushaadsdk.helper;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * 获取本机客户端信息
 * */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ClientInfo {

    /**
     * Process-wide cache for getUdid; null until the first call fills it from preferences or
     * derives it.
     */
    protected static String udid = null;

  /** 
     * 获取手机型号 
     */  
    public static String getModel(){
        String model=Build.MODEL;
        Logger.info("ClientInfo","getModel："+model);
        return model;
    } 
    public static String getUdid(Context context) {
        // Double-checked lock so concurrent first calls derive and store the id only once per
        // process.
        if (udid == null) {
            synchronized (ClientInfo.class) {
                if (udid == null) {
                    final SharedPreferences prefs = context.getSharedPreferences(
                            "gank_device_id.xml", Context.MODE_PRIVATE);
                    final String id = prefs.getString("gank_device_id", null);
                    // A stored id wins over recomputation, keeping the value stable even if the
                    // sources below later change.
                    if (id != null) {
                        // 说明已经获取过 ID
                        udid = id;
                    } else {
                        final String androidId = Settings.Secure.getString(context
                                .getContentResolver(), Settings.Secure.ANDROID_ID);
                        try {
                            // ANDROID_ID is used unless it equals this fixed excluded value;
                            // nameUUIDFromBytes is deterministic, so the same ANDROID_ID always
                            // gives the same UUID.
                            if (!"9774d56d682e549c".equals(androidId)) {
                                udid = UUID.nameUUIDFromBytes(
                                        androidId.getBytes("utf8")).toString();
                            } else {
                                final String deviceId = ((TelephonyManager) context
                                        .getSystemService(Context.TELEPHONY_SERVICE))
                                        .getDeviceId();
                                // Fallback order is telephony device id, then a random UUID when
                                // that is null; only the random case changes if preferences are
                                // cleared.
                                udid = deviceId != null ? UUID.nameUUIDFromBytes(deviceId
                                        .getBytes("utf8")).toString() : UUID.randomUUID()
                                        .toString();
                            }
                        } catch (UnsupportedEncodingException e) { throw new RuntimeException(e); }                       
                        // 写入配置文件
                        prefs.edit().putString("gank_device_id", udid).commit();
                    }
                }
            }
        }    
        Logger.info("ClientInfo",  "getUDID() uid="+udid);
        return udid;
    }

    /**
     * 获取操作系统版本号
     */
    public static String getOsVersion(){
        String version = android.os.Build.VERSION.RELEASE;
        // The pattern removes every whitespace character, so "8.1 .0" becomes "8.1.0".
        version = version.replaceAll("\\s*","");
        return version;
    }

    /** 获取IMEI */
    public static String getDeviceId2(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        //6.0权限问题
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "0";
        }
        String device = telephonyManager.getDeviceId();
               Logger.info("ClientInfo","getDeviceId："+device);
               return device;
    } 
    /* 
     * 通过反射读取 Build.FINGERPRINT，并去掉空白字符
     * */  
      public static String getFingerprint(){  
            String fingerprint = "";  
            // Stays an empty string if no FINGERPRINT field is found; a failure on one field is
            // logged and the loop continues.
            for (Field field : Build.class.getDeclaredFields()) {  
                  try {  
                        field.setAccessible(true);  
                        String name = field.getName();  
                        if (name.equals("FINGERPRINT")) {  
                              fingerprint = (String) field.get(null);  
                        }  
                  } catch (Exception e) {  
                        Logger.debug("getSystemVersion", e.toString());  
                  }  
            }  
            fingerprint = fingerprint.replaceAll("\\s*","");
            return fingerprint;
      }
    public static String getAppVersion2(Context context) {
        String appVersion = "";
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("ClientInfo", "getAppVersion():" + e.toString());
            // Returns an empty string, never null, when the package lookup fails.
            appVersion = "";
            e.printStackTrace();
        }
        Logger.info("ClientInfo", "getAppVersion："+appVersion);


        return appVersion;
    }
    /**
    * 可用存储空间，单位Byte 
     */  
    
    public static long getFreeStorage() {  
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();  
        long availableBlocks = stat.getAvailableBlocksLong();  
        // Byte count is blocks times block size, for example 1,000,000 available blocks of 4096
        // bytes give 4,096,000,000 bytes.
        return availableBlocks * blockSize;
    } 
     /** 
     * 获取ip 
     * @param context 
     */  
    public static String getIpAddress2(Context context){  
        WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        int ip = wm.getConnectionInfo().getIpAddress();//获取ip地址
        String ipStr=Formatter.formatIpAddress(ip);

        Logger.info("ClientInfo", "getIP："+ipStr);
         return ipStr;
    }

    /**
     * 获取设备总存储空间，单位Byte 
     */  
    
    public static long getTotalStorage() {  
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());  
        long blockSize = stat.getBlockSizeLong();  
        long totalBlocks = stat.getBlockCountLong();  
        return totalBlocks * blockSize;
    }
   
    /*
     * 根据系统区域设置获取国家代码
     * */
    public static String getCountryCode(Context context){
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = configuration.locale;
        // Locale.getCountry returns an empty string when the locale has no region, for example a
        // plain language-only locale.
        String country = locale.getCountry();
        
        Logger.info("ClientInfo", "getCountryCode："+country);
        return country;
     
    }
    /**
     * 判断应用是否在前台
     * @return {boolean}
     */
    public static boolean isAppInForeground (Context context) {
        ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService (Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The process name must equal the package name exactly, so processes such as
            // "pkg:remote" never count as foreground.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
