package com.selmera.jushaadsdk.net;

import android.util.Log;

/**
 * SDK外壳日志
 */
public class DebugLog
{
	public static void info(String tag, String msg)
	{
		Log.i(tag, msg);
	}

	public static void debug(String tag, String msg)
	{
		Log.d(tag, msg);
	}

	public static void error(Throwable e)
	{
		Log.e("DebugLog", e.toString(), e);
	}
}
