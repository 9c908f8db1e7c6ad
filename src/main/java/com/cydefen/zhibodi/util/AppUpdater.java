/*
 * Checks a remote service for a newer app build, asks the user, downloads the package on a worker
 * thread and hands it to the system installer. The one-argument constructor enqueues a Retrofit
 * query whose result goes through handleUpdateData, which posts what=1 to resultHandler so the
 * prompt dialog is built on that handler's thread. The five-argument constructor skips the query
 * and starts downloading at once. startDownload shows a progress dialog and then runs
 * downloadTask, which reports back through progressHandler: progress ticks update the bar, the
 * finish message calls installApk, and a full-disk error shows a toast. The worker thread and the
 * handlers share progress, cancelled, downloadUrl and the static apkName, and installApk dismisses
 * progressDialog, so startDownload has to run before any finish message arrives.
 */
package com.cydefen.zhibodi.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.ZhibodiApp;
import com.cydefen.zhibodi.datasource.ServiceFactory;
import com.cydefen.zhibodi.datasource.entity.UpdateDataBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppUpdater {
    /**
     * Appended to the storage root; downloadTask and installApk both build the file path from it,
     * so the two must agree.
     */
    private static final String UPDATE_DIR = "/zbdmobile/updateApks/";
    /**
     * Message codes understood by progressHandler; any other code is ignored there.
     */
    private static final int MSG_PROGRESS = 0x0001;
    private static final int MSG_FINISHED = 0x0002;
    private static final int MSG_NO_SPACE = 0x0003;

    /**
     * Static, so it is shared by every instance; the default name is used only when
     * handleUpdateData has not replaced it, as on the five-argument constructor path.
     */
    private static String apkName = "UpdateDemoRelease.apk";

    /**
     * Default prompt text; replaced by the server's doc whenever the version info carries a
     * download URL.
     */
    private String updateDoc = "有最新的软件包，请下载！";
    private String downloadUrl = "";
    private String platName;
    private String packName;
    private String appName;

    /**
     * Runnable form of the same update query, for posting to a thread or handler; the response
     * takes the same handleUpdateData path.
     */
    Runnable r_fetch = new Runnable() {
        @Override
        public void run() {

            ServiceFactory.getUpdateDataService().fetchUpdateData("99").enqueue(new Callback<UpdateDataBean>() {
                @Override
                public void onResponse(Call<UpdateDataBean> call, Response<UpdateDataBean> response) {

                    // Retrofit gives a null body for unsuccessful HTTP responses; handleUpdateData
                    // treats null as "no update".
                    UpdateDataBean updateDataBean = response.body();

                    handleUpdateData(updateDataBean);

                }

                @Override
                public void onFailure(Call<UpdateDataBean> call, Throwable t) {
                    // A failed query is only logged; the user sees nothing.
                    Log.e("获取广告信息失败", "失败");
                }
            });

        }
    };


    private Dialog updateDialog;
    private Dialog progressDialog;
    private PackageManager packageManager;
    private ProgressBar progressBar;
    private int progress;
    /**
     * Set by the cancel button on the UI thread and checked by downloadTask once per loop pass, so
     * the download stops after the current chunk.
     */
    private boolean cancelled = false;
    private Thread downloadThread;
    private Context context;
    private String targetPackage;


    /**
     * Direct download path: starts downloading from the given URL at once, with no version query
     * and no prompt. appName, platName and packName are only stored.
     */
    public AppUpdater(Context context, String appName, String platName, String packName, String downloadUrl){
        this.context = context;
        this.appName = appName;
        this.platName = platName;
        this.packName = packName;
        this.downloadUrl = downloadUrl;
        beginUpdate();
    }

    /**
     * Static version codes written and compared by PluginLauncher before it decides whether to
     * construct an AppUpdater.
     */
    public static int currentVersionCode;
    public static int storedVersionCode;
    public static int storedVersionCodeCs;

    /**
     * Update-check path: the query runs asynchronously, and nothing is shown unless
     * handleUpdateData finds an enabled update.
     */
    public AppUpdater(Context context){
        this.context = context;
        Call<UpdateDataBean> getUpdateDataBeen = ServiceFactory.getUpdateDataService().fetchUpdateData("99");
        getUpdateDataBeen.enqueue(new Callback<UpdateDataBean>() {
            @Override
            public void onResponse(Call<UpdateDataBean> call, Response<UpdateDataBean> response) {

                UpdateDataBean updateDataBean = response.body();

                handleUpdateData(updateDataBean);

            }

            @Override
            public void onFailure(Call<UpdateDataBean> call, Throwable t) {
                Log.e("获取广告信息失败", "失败");
                if(getUpdateDataBeen.isCanceled()){
                    getUpdateDataBeen.cancel();
                }
            }
        });
    }

    /**
     * Entry used by the direct constructor and by resultHandler for what=2.
     */
    private void beginUpdate(){
        startDownload();
    }

    private void saveVersionInfo(JSONObject versionInfo){
        try {
            SharedPreferences prefs = ZhibodiApp.getInstance().getApplicationContext().getSharedPreferences("webwiewinfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            if(!versionInfo.has("ver")){
                editor.putString("ver", "0");
            }else{
                editor.putString("ver", versionInfo.getString("ver"));
            }

            if(!versionInfo.has("ver_cs")){
                editor.putString("ver_cs", "0.0.0.0");
            }else{
                editor.putString("ver_cs", versionInfo.getString("ver_cs"));
            }

            if(!versionInfo.has("verCode")){
                editor.putString("verCode", "0");
            }else{
                editor.putString("verCode", versionInfo.getString("verCode"));
            }
            if(!versionInfo.has("verCode_cs")){
                editor.putString("verCode_cs", "0.0.0.0");
            }else{
                editor.putString("verCode_cs", versionInfo.getString("verCode_cs"));
            }

            if(!versionInfo.has("url")){
                editor.putString("url", "");
            }else{
                editor.putString("url", versionInfo.getString("url"));
            }

            if(!versionInfo.has("url_cs")){
                editor.putString("url_cs", "");
            }else{
                editor.putString("url_cs", versionInfo.getString("url_cs"));
            }
            editor.commit();
        }catch (Exception e){

        }
    }

    /**
     * Acts only when the info, its version info and a non-empty URL are all present. Example: with
     * a URL and open == 0, updateDoc changes but no dialog appears; with open == 1 the prompt is
     * posted.
     */
    public void handleUpdateData(UpdateDataBean info) {
        if(info!= null && info.getVersionInfo()!= null && info.getVersionInfo().getUrl()!= null && info.getVersionInfo().getUrl().length()>0) {
            // Assigned before the open check, so the doc is updated even when the update is not
            // offered.
            updateDoc = info.getVersionInfo().getDoc();
            String url = info.getVersionInfo().getUrl();
            if (info.getVersionInfo().getOpen() == 1) {
                downloadUrl = url;
                String[] strArr = url.split("\\/");
                if (strArr.length != 0) {
                    apkName = strArr[strArr.length - 1];
                }
                // Posting to resultHandler moves dialog creation onto the handler's thread instead
                // of the caller's.
                Message msg = new Message();
                msg.what = 1;
                resultHandler.sendMessage(msg);
            }
        }
    }

    public void promptUpdate() {

        showNewVersionDialog();

    }

    /**
     * Touching outside does not close the dialog. "Update now" starts the download; "Later" only
     * dismisses, so the next check can prompt again.
     */
    private void showNewVersionDialog() {
        // 对话框通知用户升级程序
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("检测到新版本");
        builder.setMessage(updateDoc);
        builder.setPositiveButton("马上更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startDownload();

            }
        });
        builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        updateDialog = builder.create();
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.show();
    }

    /**
     * The dialog and progressBar are built before the thread starts, so progressBar is already set
     * when the first MSG_PROGRESS is handled.
     */
    protected void startDownload() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("正在更新");
        // progress.xml
        View view = LayoutInflater.from(context).inflate(R.layout.progress, null);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        builder.setView(view);
        // Cancel only raises the flag. The partly written file stays on disk, and no finish
        // message is sent, so installApk does not run.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                cancelled = true;
            }
        });
        progressDialog = builder.create();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        startDownloadThread();
    }


    /**
     * If the thread cannot be created, the error is printed and nothing downloads, while the
     * progress dialog stays open.
     */
    private void startDownloadThread() {
        try {
            downloadThread = new Thread(downloadTask);
            downloadThread.start();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * A Handler built without a Looper runs on the thread that created this AppUpdater; it reads
     * the progress field the worker writes.
     */
    private Handler progressHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS:
                    progressBar.setProgress(progress);
                    break;
                case MSG_FINISHED:
                    installApk();
                    break;
                case MSG_NO_SPACE:
                    try {
                        MessageToast.makeText(context, "内存空间不足，清理空间后下载！", 5000).show();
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

    /**
     * Streams downloadUrl into storageRoot + UPDATE_DIR + apkName in 1024-byte chunks and posts a
     * progress message for each chunk.
     */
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
                // This is -1 when the server sends no length; progress then stays 0 for the whole
                // download.
                int length = conn.getContentLength();
                is = conn.getInputStream();

                File apkFileDir = new File(CategoryDataCache.getStorageRoot() + UPDATE_DIR);
                if (!apkFileDir.exists()) {
                    // Creates the update directory on first use.
                    apkFileDir.mkdirs();
                }
                File apkFile = new File(CategoryDataCache.getStorageRoot() + UPDATE_DIR, apkName);
                if (!apkFile.exists()) {
                    apkFile.createNewFile();
                }

                // Opening the stream truncates an existing file, so an earlier partial download is
                // overwritten.
                fos = new FileOutputStream(apkFile);

                int count = 0;
                byte buf[] = new byte[1024];

                // Each pass reads up to 1024 bytes. At end of stream (-1) it posts MSG_FINISHED
                // and breaks before writing; otherwise it writes the chunk and loops until
                // cancelled.
                do {
                    int numread = is.read(buf);
                    count += numread;
                    // Percentage of bytes received. Example: count 1,024,000 of length 2,048,000
                    // gives 50.
                    progress = length > 0 ? (int) (((float) count / length) * 100) : 0;

                    progressHandler.sendEmptyMessage(MSG_PROGRESS);
                    if (numread <= 0) {
                        progressHandler.sendEmptyMessage(MSG_FINISHED);
                        break;
                    }

                    fos.write(buf, 0, numread);
                } while (!cancelled);

                fos.close();
                is.close();

            } catch (Exception e) {
                e.printStackTrace();
                // Only exceptions whose message contains "No space" reach the user. Other failures
                // are printed, and the progress dialog stays open.
                if (e.getMessage() != null && e.getMessage().indexOf("No space") != -1) {
                    progressHandler.sendEmptyMessage(MSG_NO_SPACE);
                }
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    };

    /**
     * Rebuilds the same path downloadTask wrote. If the file is missing, it returns without
     * touching the progress dialog.
     */
    protected void installApk() {
        File apkFile = new File(CategoryDataCache.getStorageRoot() + UPDATE_DIR + apkName);
        if (!apkFile.exists()) {
            return;
        }
        try {
            String cmd = "chmod 777 " + CategoryDataCache.getStorageRoot() + UPDATE_DIR + apkName;
            Log.i("updater", "command = " + cmd);
            Runtime.getRuntime().exec(cmd);
        } catch (IOException e) {
            Log.i("updater", "chmod fail!!!!");
            e.printStackTrace();
        }

        Intent i = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer start even when context is not an Activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            // 7.0起file://地址不能交给其他应用，经FileProvider授权
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority string has to match a FileProvider declared in the manifest, or
            // getUriForFile throws.
            i.setDataAndType(FileProvider.getUriForFile(context, "com.cydefen.zhibodi.fileprovider", apkFile), "application/vnd.android.package-archive");
        } else {
            i.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
        }

        // The progress dialog is closed before the installer takes the screen.
        progressDialog.dismiss();
        progressDialog = null;
        context.startActivity(i);
    }

    /**
     * what=1 shows the update prompt and what=2 downloads without a prompt; other codes do
     * nothing.
     */
    Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                promptUpdate();
            }else if(msg.what == 2){
                beginUpdate();
            }
        }
    };

}
