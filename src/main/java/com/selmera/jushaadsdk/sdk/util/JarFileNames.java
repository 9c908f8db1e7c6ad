package com.selmera.jushaadsdk.sdk.util;

import android.content.Context;

/**
 * 代码包文件名与版本
 */
public class JarFileNames
{
	public static String getJarVersion(Context context)
	{
		return context.getSharedPreferences(AppInfo.PREFS, Context.MODE_PRIVATE).getString(AppInfo.KEY_JAR_VERSION, "");
	}

	public static String getJarFileName(Context context)
	{
		return getJarFileName(getJarVersion(context));
	}

	public static String getJarFileName(String version)
	{
		return "dynamic_" + version + ".jar";
	}
}
