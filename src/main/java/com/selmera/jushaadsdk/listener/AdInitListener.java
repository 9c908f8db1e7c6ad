package com.selmera.jushaadsdk.listener;

/**
 * 广告初始化结果回调
 */
public interface AdInitListener
{
	/**
	 * 初始化（含代码更新检查）结束
	 */
	void onInitFinished();
}
