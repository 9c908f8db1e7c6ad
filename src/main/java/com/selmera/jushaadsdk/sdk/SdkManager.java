package com.selmera.jushaadsdk.sdk;

import android.content.Context;
import android.content.Intent;

import com.selmera.jushaadsdk.core.manager.SportManager;
import com.selmera.jushaadsdk.listener.AdInitListener;
import com.selmera.jushaadsdk.api.AdListener;
import com.selmera.jushaadsdk.listener.AdShowListener;
import com.selmera.jushaadsdk.net.DebugLog;
import com.selmera.jushaadsdk.sdk.util.JarFileNames;

import dalvik.system.DexClassLoader;

import java.io.File;

/**
 * 
 * sdk的管理器类:将调用转发给AdApi接口的实现
 * 
 */
public class SdkManager
{
	private static SdkManager instance; //本管理器单例
	private static final String LOG_TAG = "SDKManager";

	private static final String SPOT_MANAGER_CLASS = "com.my.ps.jar.SpotManager";
	public final static String DYNAMIC_JAR_PATH = "com/my/ps/jar/sdk/dynamic.jar";

	public static String filesDirPath = ""; //存放jar包的路径

	public AdApi bridge; //这里提供那些接口由AdApi规定了

    //单例模式，保证全局都是同一个实例
	public final static SdkManager getInstance()
	{
		if (instance == null)
		{
			synchronized (SdkManager.class)
			{
				if (instance == null)
				{
					instance = new SdkManager();
				}
			}
		}
		return instance;
	}

	//接口未加载时从下载的jar中加载实现类
	private void loadDexLib(Context context)
	{
		if (bridge == null)
		{
			File jarFile = context.getFileStreamPath(JarFileNames.getJarFileName(context));
			DebugLog.debug(LOG_TAG, "jar_dex是否存在：" + jarFile + jarFile.exists());
			File dexOutputDirs = context.getApplicationContext().getDir("dex", 0);
			DebugLog.debug(LOG_TAG, "dexOutputDirs是否存在：" + dexOutputDirs + dexOutputDirs.exists());
			DexClassLoader dexClassLoader = new DexClassLoader(jarFile.getAbsolutePath(), dexOutputDirs.getAbsolutePath(),
					null, context.getClassLoader());
			try
			{
				bridge = (AdApi) dexClassLoader.loadClass(SPOT_MANAGER_CLASS).newInstance();
			} catch (Exception e)
			{
				DebugLog.error(e);
			}
		}
	}

	//获取文件存放地址返回字符串
	private String getFilesDirPath(Context context)
	{
		filesDirPath = context.getFilesDir().getPath();
		return filesDirPath;
	}

	//接口是否加载
	private boolean isLibLoaded()
	{
		if (bridge == null)
		{
			DebugLog.debug(LOG_TAG, " lib is null");
			return false;
		} else
		{
			return true;
		}
	}

	public void setAdPosition(int position)
	{
		if (isLibLoaded())
			bridge.setAdPosition(position);
	}

	public void setMargins(int left, int top, int right, int bottom) {
		if (isLibLoaded())
			bridge.setMargins(left,top,right,bottom);
	}

	public void preloadAds(Context context)
	{
		if (isLibLoaded())
			bridge.preloadAds(context);
	}

	public void handleIntent(Context context, Intent intent)
	{
		if (isLibLoaded())
			bridge.handleIntent(context, intent);
	}

	public void showAd(Context context, String siteId, int timeout, AdShowListener adShowListener)
	{
		if (isLibLoaded())
			bridge.showAd(context,siteId,timeout,adShowListener);
	}

	public void loadInterstitial(Context context, String siteId, AdListener adListener) {
			if (isLibLoaded())
				bridge.loadInterstitial(context,siteId,adListener);
		}

	public void initSdk(Context context, String userId, String appId, String channelId,int orientation, AdInitListener adInitListener) {
		bridge = SportManager.getInstance();
		if (isLibLoaded()) {
			bridge.registerComponents(AdService.class, AdReceiver.class);
			bridge.initSdk(context,userId, appId, channelId,orientation,adInitListener);
		}
	}

	public void setTag(String tag) {
		if (isLibLoaded())
			bridge.setTag(tag);
	}

	public void release() {
		if (isLibLoaded())
			bridge.release();
	}

	void pauseAds(Context context)
	{
		if (isLibLoaded())
			bridge.pauseAds(context);
	}

	public void handleReceiverIntent(Context context, Intent intent) {
		if (isLibLoaded())
			bridge.handleReceiverIntent(context,intent);
	}

	public void hideAd(int i) {
		if (isLibLoaded())
			bridge.hideAd(i);
	}

	public ActivityHandler getActivityHandler() {
		if (isLibLoaded())
			return bridge.getActivityHandler();
		return null;
	}


	public void setTimeout(int timeout) {
		if (isLibLoaded())
			bridge.setTimeout(timeout);
	}

	public void setCountdown(int countdown) {
		if (isLibLoaded())
			bridge.setCountdown(countdown);
	}
}
