/*
 * Holds SDK configuration as mutable static fields that are shared by the whole process. Fields
 * without an initializer start at 0 or null until other code assigns them. In this helper package,
 * AdHelper reads reportCountA, reportCountB and retryCount and exposes them.
 */
package com.selmera.jushaadsdk.helper;

/**
 * SDK常量配置
 *
 */
public class Constants {

    /**
     * Endpoints are non-final, so they can be replaced at run time before requests are built.
     */
    public static class ServerUrls {
        public static String fullSpotUrl = "https://appsdk.example/android/1_0_4/InitFullSpot.php";
        public static String infoFlowUrl = "https://appsdk.example/android/1_0_4/InitInfoFlow.php";
        public static String statUrl = "https://appsdk.example/android/1_0_4/Statistics.php";
    }

    public static class AdSettings {
        /**
         * Screen and timing values default to 0 until set.
         */
        public static int displayWidth;
        public static int displayHeight;
        public static String userAgent = "";
        public static int loadTimeout;
        public static int closeDelay;
        public static int showInterval;
        public static int refreshInterval;
        public static int timeoutSeconds;
        public static int maxRetries;
    }

    public static class Unused {
    }

    public static class ActivityClasses {
        /**
         * Activity classes are null until registered, so launching code must check or set them
         * first.
         */
        public static Class<?> adActivityClass;
        public static Class<?> webActivityClass;
    }

    public static class SdkConfig {
        public static String channelId = "";
        public static String channelName = "";
        public static String appKey = "";
        public static String appSecret = "";
    }

    public static class SdkInfo {
        public static String sdkKey = "";
        public static String sdkSecret = "";
        public static String sdkAccount = "";
        public static String sdkVersion = "1.1.0";
        public static String sdkBuild = "";
        public static String sdkChannel = "";
        /**
         * Read through AdHelper.getAdsType and getAdsLimit.
         */
        public static int reportCountA;
        public static int reportCountB;
        public static int reportCountC;
        /**
         * Read through AdHelper.getRetryCount.
         */
        public static int retryCount;
    }

    public static class Reserved {
    }

    public static class config {
        /** 广告文字大小(sp)，0 表示默认 */
        public static int textSize;
    }
}
