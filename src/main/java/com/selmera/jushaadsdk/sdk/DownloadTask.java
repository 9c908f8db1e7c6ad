package com.selmera.jushaadsdk.sdk;

import com.selmera.jushaadsdk.net.DebugLog;

/**
 * 
 * 代码文件下载
 * 
 */
class DownloadTask
	implements Runnable
{

	final JarDownloader downloader;

	DownloadTask(JarDownloader downloader)
	{
		super();
		this.downloader = downloader;
	}

	@Override
	public void run()
	{
		DebugLog.info("DownloadService", "开始下载Jar包");
		downloader.downloadJar(downloader.jarUrl);
	}
}
