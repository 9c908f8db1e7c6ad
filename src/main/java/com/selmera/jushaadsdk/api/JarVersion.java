package com.selmera.jushaadsdk.api;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 对应服务器API接口`Check Update`返回Data部分
 * 
 */
public class JarVersion
{
	// 新的jar更新包的地址
	private String jarUrl;
	// 新的jar更新包的版本
	private String jarVersion;

	public JarVersion()
	{
	}

	public JarVersion(String jsonData)
	{
		if (!TextUtils.isEmpty(jsonData))
		{
			try
			{
				JSONObject o = new JSONObject(jsonData);
				this.jarUrl = o.getString("SDKNewJarUrl");
				this.jarVersion = o.getString("SDKNewJarVersion");
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}

	public String getJarUrl()
	{
		return jarUrl;
	}

	public void setJarUrl(String jarUrl)
	{
		this.jarUrl = jarUrl;
	}

	public String getJarVersion()
	{
		return jarVersion;
	}

	public void setJarVersion(String jarVersion)
	{
		this.jarVersion = jarVersion;
	}
}
