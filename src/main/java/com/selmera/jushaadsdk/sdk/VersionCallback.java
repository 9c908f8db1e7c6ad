package com.selmera.jushaadsdk.sdk;

import android.text.TextUtils;

import com.selmera.jushaadsdk.api.JarVersion;
import com.selmera.jushaadsdk.net.DebugLog;
import com.selmera.jushaadsdk.net.HttpCallback;

/**
 * 
 * 新版本dex包检查更新callback
 * 
 */
class VersionCallback
	implements HttpCallback
{

	final JarDownloader downloader;

	VersionCallback(JarDownloader downloader)
	{
		super();
		this.downloader = downloader;
	}

	@Override
	public void onError(int i, String s)
	{
		downloader.handler.sendEmptyMessage(-1);
	}

	@Override
	public void onSuccess(String jsonData)
	{
		JarVersion jarVersion = new JarVersion(jsonData);
		if (TextUtils.isEmpty(jarVersion.getJarUrl()))
		{
			downloader.handler.sendEmptyMessage(-1);
		} else
		{
			downloader.jarUrl = jarVersion.getJarUrl();
			downloader.jarVersion = jarVersion.getJarVersion();
			DebugLog.info("DownloadService", (new StringBuilder()).append("jarVersion.getUrl() = ").append(jarVersion.getJarUrl()).toString());
			DebugLog.info("DownloadService", (new StringBuilder()).append("jarVersion.getVersionCode() ").append(jarVersion.getJarVersion()).toString());
			downloader.startDownload();
		}
	}
}
