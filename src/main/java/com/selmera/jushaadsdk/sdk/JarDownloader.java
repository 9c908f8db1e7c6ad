package com.selmera.jushaadsdk.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.selmera.jushaadsdk.api.UpdateChecker;
import com.selmera.jushaadsdk.net.DebugLog;
import com.selmera.jushaadsdk.net.TaskExecutor;
import com.selmera.jushaadsdk.sdk.util.AppInfo;
import com.selmera.jushaadsdk.sdk.util.JarFileNames;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 
 * 代码下载更新类
 * 
 */
public class JarDownloader {

    private static final String LOG_TAG = "DownloadService";
    String jarUrl;  //新代码的存放地址
    String jarVersion = "";  //新代码的版本信息
    Tracker listener;    //下载流程结束后的回调

    private Context context;
    private static final int TIMEOUT_MS = 5 * 1000;
    @SuppressLint("HandlerLeak")
	Handler handler = new DownloadHandler(this);

    public JarDownloader(Context context, Tracker trackedType)
    {
        if (context == null)
            return;

        this.context = context;
        listener = trackedType;

        requestVersion();
    }

    //检查jar是否有新版本
    private void requestVersion()
    {
        UpdateChecker.checkUpdate(context, new VersionCallback(this)
        );
    }

    private void deleteOldJar() {
        String fileName = JarFileNames.getJarFileName(context);// 删除之前版本的jar包
        if (context.deleteFile(fileName)) {
            DebugLog.info(LOG_TAG, "删除旧的jar成功");
        }
    }

    public void startDownload() {
        TaskExecutor.execute(new DownloadTask(this));
    }

    //通过url下载代码文件
    public void downloadJar(String url) {

            InputStream inputStream = null;
            FileOutputStream fos = null;
            boolean result = false;
            try {
                URL url1 = new URL(url);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url1.openConnection();
                httpURLConnection.setConnectTimeout(TIMEOUT_MS);
                httpURLConnection.setReadTimeout(TIMEOUT_MS);
                int responseCode = httpURLConnection.getResponseCode();
                if (responseCode == 404) {
                    throw new Exception("fail!");
                }
                inputStream = httpURLConnection.getInputStream();

                fos = context.openFileOutput(JarFileNames.getJarFileName(jarVersion), Context.MODE_PRIVATE);
            } catch (Exception e) {
                DebugLog.error(e);
            }
            //此处保存下载的文件
            byte[] bytes = new byte[1024 * 1];
            try {
                int readsize = 0;
                while ((readsize = inputStream.read(bytes)) != -1) {
                    fos.write(bytes, 0, readsize);
                }
                DebugLog.debug(LOG_TAG, "fos = " + fos.getFD());
                result = true;
            } catch (Exception e) {
                DebugLog.error(e);
            } finally {
                try {
                    fos.close();
                    inputStream.close();
                } catch (Exception e) {
                    DebugLog.error(e);
                }
            }
            DebugLog.info(LOG_TAG, "result = " + result);

        if (result) {
            deleteOldJar();// 删除之前版本的jar包
            AppInfo.saveJarVersion(context, jarVersion);
        }
        // 通知监听者下载流程结束
        handler.sendEmptyMessage(-1);
        }
}
