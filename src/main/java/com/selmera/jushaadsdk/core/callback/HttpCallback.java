package com.selmera.jushaadsdk.core.callback;

/**
 * 广告请求回调，在主线程回调
 */
public interface HttpCallback
{
	void onSuccess(String response);

	void onFailure(int code, String message);
}
