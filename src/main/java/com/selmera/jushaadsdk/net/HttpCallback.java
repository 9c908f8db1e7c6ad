package com.selmera.jushaadsdk.net;

/**
 *  功能描述 : 网络请求的回调接口
 *  成功或失败的回调都在这里接收。
 *  
 */
public interface HttpCallback
{

    /**
     * 
     * 请求成功。
     * 
     * @param json
     *            返回的Data值
     */
	void onSuccess(String json);

	/**
	 * 
	 * 请求失败。
	 * 
	 * @param errorCode 错误代码
	 * @param info 错误信息
	 */
	void onError(int errorCode, String info);
}
