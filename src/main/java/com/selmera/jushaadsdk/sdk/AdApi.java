package com.selmera.jushaadsdk.sdk;

import android.content.Context;
import android.content.Intent;

import com.selmera.jushaadsdk.listener.AdInitListener;
import com.selmera.jushaadsdk.api.AdListener;
import com.selmera.jushaadsdk.listener.AdShowListener;

/**
 * 广告接口，包含了对外提供的广告API接口以及相关事件API接口
 */
public interface AdApi
{
	/**
	 * 返回一个Activity的处理器,广告展示的activity必须将自身生命周期告知handler,handler根据生命周期来进行自身处理。
	 * 
	 * @return the SDK activity handler
	 */
	ActivityHandler getActivityHandler();
	
	/**
	 * 展示广告
	 * 
	 * @param context
	 *            上下文
	 * @param siteId
	 *            广告位的编号
	 * @param timeout
	 *            展示时长
	 * @param adShowListener
	 *            广告展示结果回调
	 */
	void showAd(Context context, String siteId, int timeout, AdShowListener adShowListener);

	/**
	 * 隐藏广告
	 * 
	 * @param i
	 */
	void hideAd(int i);

	/**
	 * 暂停广告
	 * 
	 * @param context
	 *            上下文
	 */
	void pauseAds(Context context);

	/**
	 * 预加载广告数据
	 * 
	 * @param context
	 *            上下文
	 */
	void preloadAds(Context context);

	/**
	 * 释放广告占用的资源
	 */
	void release();

	/**
	 * 设置广告展示的位置
	 * @param position int position
	 */
	void setAdPosition(int position);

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
	void setMargins(int left, int top, int right, int bottom);

	/**
	 * 设置广告的倒计时时间
	 * 
	 * @param countdown
	 *            倒计时时间
	 */
	void setCountdown(int countdown);

	/**
	 * 设置广告显示的标志
	 * 
	 * @param tag
	 *            String,string
	 */
	void setTag(String tag);

	/**
	 * 加载广告
	 * 
	 * @param context
	 *            上下文
	 * @param siteId
	 *            广告位的编号
	 * @param adListener
	 *            AdListener, ad listener
	 */
	void loadInterstitial(Context context, String siteId, AdListener adListener);
	
	/**
	 * 用以初始化广告SDK相关必要数据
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
	void initSdk(Context context, String userId, String appId,String channelId,int orientation, AdInitListener adInitListener);
	/**
	 * 传入广告相关的组件类
	 * 
	 * @param clazz
	 *            组件类
	 */
	void registerComponents(Class<?>... clazz);
	
	/**
	 * 处理AdService收到的Intent，在AdService.onStartCommand()中调用
	 * 
	 * @param context
	 *            上下文
	 * @param intent
	 *            Intent, intent
	 */
	void handleIntent(Context context, Intent intent);

	/**
	 * 处理AdReceiver收到的广播
	 */
	void handleReceiverIntent(Context context, Intent intent);

	/**
	 * 设置广告展示超时的时长
	 * 
	 * @param timeout
	 *            int, timeout
	 */
	void setTimeout(int timeout);
}
