package com.selmera.jushaadsdk.sdk.util;

import android.content.Context;

import com.selmera.jushaadsdk.helper.Constants;

/**
 * SDK应用信息：渠道与已下载代码包的版本
 */
public class AppInfo
{
	static final String PREFS = "jushaadsdk";
	static final String KEY_JAR_VERSION = "jar_version";

	public static String getChannel(Context context)
	{
		return Constants.SdkConfig.channelId;
	}

	public static void saveJarVersion(Context context, String version)
	{
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_JAR_VERSION, version).apply();
	}
}
