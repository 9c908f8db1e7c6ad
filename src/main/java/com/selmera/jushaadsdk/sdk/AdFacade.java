package com.selmera.jushaadsdk.sdk;

import android.app.Activity;
import android.content.Context;

import com.selmera.jushaadsdk.api.UpdateChecker;
import com.selmera.jushaadsdk.listener.AdInitListener;
import com.selmera.jushaadsdk.api.AdListener;
import com.selmera.jushaadsdk.listener.AdShowListener;

/**
 * 广告SDK Facade
 * 
 */
public class AdFacade
{

	/**
	 * 释放广告占用的资源
	 */
	public static void release()
	{
		SdkManager.getInstance().release();
	}

	/**
	 * 设置广告展示的位置
	 *
	 */
	public static void setAdPosition(int position)
	{
		SdkManager.getInstance().setAdPosition(position);
	}

	/**
	 * 设置广告展示的边距
	 * 
	 * @param left
	 *            左边距 px
	 * @param right
	 *            右边距 px
	 * @param top
	 *            上边距 px
	 * @param bottom
	 *            下边距 px
	 */
	public static void setMargins(int left, int top, int right, int bottom)
	{
		SdkManager.getInstance().setMargins(left,top,right,bottom);
	}

	/**
	 * 预加载广告数据
	 * @param activity
	 */
	public static void preloadAds(Activity activity)
	{
		SdkManager.getInstance().preloadAds(activity);
	}

	/**
	 * 展示广告
	 * @param activity activity
	 * @param siteId 广告位id
	 * @param timeout 展示的时长
	 * @param adShowListener 广告展示结果回调
	 */
	public static void showAd(Activity activity, String siteId, int timeout, AdShowListener adShowListener)
	{
		SdkManager.getInstance().showAd(activity, siteId, timeout, adShowListener);
	}

	/**
	 * 加载广告
	 * 
	 * @param activity
	 *            当前的activity
	 * @param siteId
	 *            广告位的编号
	 * @param adListener
	 *            广告回调
	 */
	public static void loadInterstitial(Activity activity, String siteId, AdListener adListener)
	{
		SdkManager.getInstance().loadInterstitial(activity, siteId, adListener);
	}

	/**
	 * 初始化广告SDK，并保存用户id与应用id用于检查更新
	 * 
	 * @param context
	 *            上下文
	 * @param userId
	 *            用户id
	 * @param appId
	 *            应用id
	 * @param channelId
	 *            渠道id
	 * @param adInitListener
	 *            广告初始化回流结果
	 */
	public static void initSdk(Context context,String userId,String appId, String channelId,int orientation, AdInitListener adInitListener)
	{
		UpdateChecker.userId = userId;
        UpdateChecker.appId = appId;
		SdkManager.getInstance().initSdk(context, userId,appId, channelId, orientation,adInitListener);
	}

	/**
	 * 设置广告显示的标志
	 * 
	 * @param tag 标识
	 */
	public static void setTag(String tag)
	{
		SdkManager.getInstance().setTag(tag);
	}

	/**
	 * 暂停广告
	 * 
	 * @param activity
	 */
	public static void pauseAds(Activity activity)
	{
		SdkManager.getInstance().pauseAds(activity);
	}

	/**
	 * 隐藏广告
	 * 
	 * @param i
	 */
	public static void hideAd(int i)
	{
		SdkManager.getInstance().hideAd(i);
	}

	/**
	 * 设置广告展示超时的时长
	 * 
	 * @param timeout 超时时长
	 */
	public static void setTimeout(int timeout)
	{
		SdkManager.getInstance().setTimeout(timeout);
	}

	/**
	 * 设置广告的倒计时时间
	 * 
	 * @param countdown 倒计时时间
	 */
	public static void setCountdown(int countdown)
	{
		SdkManager.getInstance().setCountdown(countdown);
	}
}
