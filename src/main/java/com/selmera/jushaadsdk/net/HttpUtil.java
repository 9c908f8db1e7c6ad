package com.selmera.jushaadsdk.net;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil
{
	public static void request(String url, HttpCallback httpCallback,
                               Param... params)
	{
		RequestBuilder.sendRequest(url, new CallbackForwarder(httpCallback), params);
	}
	
	static void parseJson(String json, HttpCallback httpCallback)
	{
		DebugLog.debug("HttpUtil", "parseJson: response=" + json);
		if (TextUtils.isEmpty(json) ||json.equals("{}"))
		{
			httpCallback.onError(HttpTask.CODE_ERROR, "返回数据为空！");
		} else
		{
			try
			{
				JSONObject jsonObject = new JSONObject(json);
				int status = jsonObject.getInt("Status");
				String info = jsonObject.getString("Info");
				String data = jsonObject.getString("Data");

				if (status != 1001)
				{
					httpCallback.onError(status, info);
				} else
				{
					httpCallback.onSuccess(data);
				}
			} catch (JSONException e)
			{
				httpCallback.onError(HttpTask.CODE_ERROR, "返回数据格式错误！");
				DebugLog.error(e);
			}
		}
	}
}
