package com.selmera.jushaadsdk.core.listener;

/**
 * 异步结果回调
 */
public interface AdResultListener
{
	void onResult(Object... results);
}
