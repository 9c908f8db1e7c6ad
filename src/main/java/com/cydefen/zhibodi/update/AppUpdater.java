/*
 * Checks a remote version record and, when it is switched on, leads the user from a prompt through
 * a download with a progress bar to the system package installer. The constructor sends the
 * version request at once; onUpdateInfo keeps the message, URL and file name and posts to
 * actionHandler, which shows the prompt. Accepting opens the progress dialog and starts
 * downloadTask on a new thread, which reports back through mainHandler codes: 1 moves the bar, 2
 * installs, 3 warns of low storage. The Cancel button and the download thread share the cancelled
 * and downloadPercent fields. Both handlers use the no-argument Handler constructor, so the object
 * must be created on a thread with a Looper.
 */
package com.cydefen.zhibodi.update;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.datasource.RetrofitHelper;
import com.cydefen.zhibodi.datasource.entity.UpdateDataBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppUpdater {
    /**
     * Default prompt text; onUpdateInfo replaces it with the record's doc text whenever the record
     * has a usable URL.
     */
    private String updateMessage = "有最新的软件包，请下载！";
    private String downloadUrl = "";
    /**
     * Static, so every instance shares it; onUpdateInfo sets it to the last path segment of the
     * download URL, and both the download and the install use it.
     */
    private static String apkFileName = "UpdateDemoRelease.apk";
    private Thread downloadThread;
    /**
     * Set by the Cancel button on the UI side and read by the download loop after each written
     * chunk; reset before each new download thread.
     */
    private boolean cancelled = false;
    /**
     * Written by the download thread and read by mainHandler when it handles code 1.
     */
    private int downloadPercent;
    public static int retryCount = 0;
    public static int errorCount = 0;
    public static int downloadAttempts = 0;

    private Dialog promptDialog;
    private Dialog progressDialog;
    private ProgressBar progressBar;

    private Context context;

    /**
     * The request starts right away; a failure is only logged. For an unsuccessful HTTP status
     * Retrofit gives a null body, which onUpdateInfo's null check turns into no action.
     */
    public AppUpdater(Context context) {
        this.context = context;
        // 判断版本号
        RetrofitHelper.getSplashApi().
                getUpdateInfoCategory("99").enqueue(new Callback<UpdateDataBean>() {
            @Override
            public void onResponse(Call<UpdateDataBean> call, Response<UpdateDataBean> response) {
                UpdateDataBean data = response.body();
                onUpdateInfo(data);
            }

            @Override
            public void onFailure(Call<UpdateDataBean> call, Throwable t) {
                Log.e("获取广告信息失败", "失败");
            }
        });
    }

    /**
     * Opens the progress dialog directly, skipping the prompt; actionHandler calls it for code 2.
     */
    private void startDownload() {
        showDownloadDialog();
    }

    /**
     * Does nothing unless the record carries a non-empty URL, and it prompts only when open equals
     * 1. For a URL ending in /files/app.apk the split yields app.apk as the file name; a URL of
     * only slashes splits to an empty array, so the length check keeps the old name.
     */
    public void onUpdateInfo(UpdateDataBean data) {
        if (data == null || data.getVersionInfo() == null || data.getVersionInfo().getUrl() == null
                || data.getVersionInfo().getUrl().length() <= 0) {
            return;
        }

        updateMessage = data.getVersionInfo().getDoc();
        String url = data.getVersionInfo().getUrl();
        if (data.getVersionInfo().getOpen() == 1) {
            downloadUrl = url;
            String[] urlArr = url.split("\\/");
            if (urlArr.length != 0) {
                apkFileName = urlArr[urlArr.length - 1];
            }

            // Posting code 1 instead of calling showUpdatePrompt directly makes the dialog get
            // built on actionHandler's thread.
            Message msg = new Message();
            msg.what = 1;
            actionHandler.sendMessage(msg);
        }
    }

    public void showUpdatePrompt() {
        showPromptDialog();
    }

    /**
     * "Later" only closes the dialog, and touches outside it are ignored, so the user must press a
     * button.
     */
    private void showPromptDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("检测到新版本");
        builder.setMessage(updateMessage);
        builder.setPositiveButton("马上更新", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showDownloadDialog();
            }
        });

        builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        promptDialog = builder.create();
        promptDialog.setCanceledOnTouchOutside(false);
        promptDialog.show();
    }

    protected void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("正在更新");

        // The inflated bar is kept in progressBar before the thread starts, because mainHandler
        // code 1 writes to it.
        View v = LayoutInflater.from(context).inflate(R.layout.progress, null);
        progressBar = (ProgressBar) v.findViewById(R.id.progress);
        builder.setView(v);
        // Cancel stops the loop only after the chunk in progress is written; the partial file
        // stays on disk and no install is sent.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                cancelled = true;
            }
        });
        progressDialog = builder.create();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        startDownloadThread();
    }

    private void startDownloadThread() {
        try {
            // Clearing the flag first keeps an earlier cancel from stopping this new download at
            // its first chunk.
            cancelled = false;
            downloadThread = new Thread(downloadTask);
            downloadThread.start();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }


    private Handler mainHandler = new Handler() {

        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Called once per chunk, so the bar moves in 1024-byte steps of the total.
                    progressBar.setProgress(downloadPercent);
                    break;
                case 2:
                    installApk();
                    break;
                case 3:
                    try {
                        ToastUtil.makeText(context, "内存空间不足，清理空间后下载！", 5000).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    Handler actionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                showUpdatePrompt();
            } else if (msg.what == 2) {
                startDownload();
            }
        }
    };

    /**
     * Repeats the constructor's version request so it can be run again later, for example by
     * posting it to a Handler.
     */
    Runnable checkUpdateTask = new Runnable() {
        @Override
        public void run() {
            RetrofitHelper.getSplashApi().
                    getUpdateInfoCategory("99").enqueue(new Callback<UpdateDataBean>() {
                @Override
                public void onResponse(Call<UpdateDataBean> call, Response<UpdateDataBean> response) {
                    UpdateDataBean data = response.body();
                    onUpdateInfo(data);
                }

                @Override
                public void onFailure(Call<UpdateDataBean> call, Throwable t) {
                    Log.e("获取广告信息失败", "失败");
                }
            });
        }
    };

    private Runnable downloadTask = new Runnable() {
        @Override
        public void run() {
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(downloadUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // getContentLength returns -1 when the server sends no length; the percent then
                // stays 0 for the whole download.
                int length = conn.getContentLength();
                is = conn.getInputStream();
                File file = new File(NetworkUtil.getStorageRoot() + "/zbdmobile/updateApks/");

                if (!file.exists()) {
                    file.mkdirs();
                }
                File ApkFile = new File(
                        NetworkUtil.getStorageRoot() + "/zbdmobile/updateApks/"
                        , apkFileName);

                if (!ApkFile.exists()) {
                    ApkFile.createNewFile();
                }

                // Opening the stream truncates any existing file, so a leftover partial download
                // is overwritten from the start.
                fos = new FileOutputStream(ApkFile);
                int count = 0, numread = 0;
                byte buf[] = new byte[1024];

                // With a length of 2048, the first full read gives count 1024 and (1024 / 2048) *
                // 100 = 50 percent. The progress message goes out before the end check, so the
                // last update is sent as well; a read of -1 then sends code 2 and leaves the loop.
                while (true) {
                    numread = is.read(buf);
                    count += numread;
                    downloadPercent = length > 0 ? (int) (((float) count / length) * 100) : 0;
                    // 更新进度
                    mainHandler.sendEmptyMessage(1);

                    if (numread <= 0) {
                        //下载完成通知安装
                        mainHandler.sendEmptyMessage(2);
                        break;
                    }
                    fos.write(buf, 0, numread);

                    if (cancelled) {
                        break;
                    }
                }
                fos.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Only an exception whose message contains "No space" produces the storage
                // warning; other failures are just printed and the progress dialog stays open.
                if (e.getMessage() != null && e.getMessage().indexOf("No space") != -1) {
                    mainHandler.sendEmptyMessage(3);
                }
            } finally {
                // The finally block releases the streams and the connection on both the normal
                // path and the error path.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException ignored) {
                }
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException ignored) {
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }

        }
    };

    /**
     * Runs on mainHandler's thread after the loop reaches end of stream. A missing file ends it
     * silently, and a failed chmod is only logged before the install intent is still sent.
     */
    protected void installApk() {
        File apkfile = new File(NetworkUtil.getStorageRoot() + "/zbdmobile/updateApks/"
                + apkFileName);
        if (!apkfile.exists()) {
            return;
        }

        try {
            String command = "chmod 777 " + NetworkUtil.getStorageRoot() + "/zbdmobile/updateApks/" + apkFileName;
            Log.i("AppUpdater", "command = " + command);
            Runtime.getRuntime().exec(command);
        } catch (IOException e) {
            Log.i("AppUpdater", "chmod fail!!!!");
            e.printStackTrace();
        }

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType(
                Uri.parse("file://" + apkfile.toString()),
                "application/vnd.android.package-archive");

        // The progress dialog is closed and released before the installer screen opens.
        progressDialog.dismiss();
        progressDialog = null;
        context.startActivity(i);
    }

}
