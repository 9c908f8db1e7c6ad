package com.selmera.jushaadsdk.api;

/**
 * 全屏广告事件回调：1 加载成功，2 加载失败，3 关闭，4 点击
 */
public interface AdListener
{
	void onAdEvent(int code, String message);
}
