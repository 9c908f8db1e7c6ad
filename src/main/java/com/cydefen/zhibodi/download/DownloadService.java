/*
 * A started, unbound service that downloads plugin APKs named by the "appName" and "appUrl" extras
 * of each start Intent. It shows one progress notification per app and opens the package installer
 * when a download finishes. Each start command finds or creates a DownloadTask in the name-keyed
 * map and stores it in currentTask. It then calls showNotification followed by startDownload, and
 * both read currentTask, so the order of those two calls matters. The FileDownloader listener
 * updates its task's state and notification from the callbacks. The service stops itself once
 * every task in the map is complete.
 */
package com.cydefen.zhibodi.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.cydefen.zhibodi.R;

import java.io.File;
import java.util.LinkedHashMap;

public class DownloadService extends Service {

    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    /**
     * Set by onStartCommand just before showNotification and startDownload run. Those two methods
     * act on whatever task it holds at the moment of the call.
     */
    private DownloadTask currentTask;
    /**
     * Created lazily on the first download and static, so it is shared by every instance of the
     * service.
     */
    private static FileDownloader downloader;

    /**
     * Keyed by app name, so a second request for the same name reuses its task instead of adding a
     * new one.
     */
    private final LinkedHashMap<String, DownloadTask> tasks = new LinkedHashMap<>();

    /**
     * A new app name becomes a task in the prepare state and starts downloading. A known name is
     * restarted only if it is not currently marked running, so a completed or failed task
     * downloads again.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        System.out.println(this.toString());
        // A null intent carries no app to download, so the call goes straight to the superclass.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // The start intent must carry extras; if getExtras returns null, these calls throw.
        String appName = intent.getExtras().getString("appName");
        String appUrl = intent.getExtras().getString("appUrl");
        if (!tasks.containsKey(appName)) {

            currentTask = new DownloadTask();
            currentTask.setName(appName);
            currentTask.setUrl(appUrl);
            currentTask.setState(DownloadState.PERPER_DOWNLOAD);
            // The value is also the notification id. For example, the first app gets 0 + 1 + 100 =
            // 101 and the second gets 102, so each app keeps its own notification.
            currentTask.setPriority(tasks.size() + 1 + 100);
            tasks.put(appName, currentTask);
            showNotification();
            startDownload();
        } else {
            // Reuses the stored task, which keeps its original priority and URL.
            if (tasks.get(appName).getState() != DownloadState.RUNNING_DOWNLOAD) {
                currentTask = tasks.get(appName);
                currentTask.setState(DownloadState.PERPER_DOWNLOAD);
                showNotification();
                startDownload();
            }

        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Builds a new builder for currentTask each time it is called and stores it in the field. The
     * download listener copies that field when it is created.
     */
    private void showNotification() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // From Android O a notification needs a channel. The fixed channel id means every call
        // re-registers the same channel with the current app's description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("com.cydefen.zhibodi",
                    "下载插件", NotificationManager.IMPORTANCE_LOW);
            channel.setDescription(String.format("正在下载%s插件", currentTask.getName()));
            notificationManager.createNotificationChannel(channel);
            notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "com.cydefen.zhibodi");
        } else {
            notificationBuilder = new NotificationCompat.Builder(getApplicationContext());
        }
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        notificationBuilder.setDefaults(8);
        // Posted under the task's priority, so a repeat download of the same app replaces its
        // earlier notification.
        notificationManager.notify(currentTask.getPriority(), notificationBuilder.build());
    }

    private void startDownload() {
        if (downloader == null) {
            downloader = FileDownloader.getImpl();
        }

        // The file name is the last path segment of the URL. For example, ".../plugins/live.apk"
        // is saved as externalCacheDir/apk/live.apk.
        String[] temp = currentTask.getUrl().split("/");
        String fileName = temp[temp.length - 1];

        downloader.create(currentTask.getUrl())
                .setPath(getApplication().getExternalCacheDir() + "/apk" +  "/" + fileName)
                .setListener(new DownloadTaskListener(currentTask) {
                    // Captures the builder made for this task. A later showNotification call for
                    // another app then does not redirect this download's updates.
                    private final NotificationCompat.Builder notificationBuilder = DownloadService.this.notificationBuilder;

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Integer percent of bytes received; for example, 512 of 2048 bytes shows
                        // "name  25%".
                        notificationBuilder.setContentTitle(getTask().getName() + "  " + (int) ((float) soFarBytes * 1.0f / (float) totalBytes * 100f) + "%");
                        notificationBuilder.setProgress(totalBytes, soFarBytes, false);
                        notificationManager.notify(getTask().getPriority(), notificationBuilder.build());
                        // Marks the task running, so onStartCommand will not restart it while
                        // progress callbacks keep arriving.
                        getTask().setState(DownloadState.RUNNING_DOWNLOAD);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // Resets to the prepare state, so the next start command for this app
                        // retries the download.
                        getTask().setState(DownloadState.PERPER_DOWNLOAD);
                        notificationBuilder.setProgress(0, 0, false);
                        notificationBuilder.setContentText("下载失败");
                        notificationManager.notify(getTask().getPriority(), notificationBuilder.build());
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        getTask().setState(DownloadState.COMPLETE_DOWNLOAD);
                        notificationBuilder.setProgress(1, 1, false);
                        notificationBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
                        notificationBuilder.setContentTitle(getTask().getName() + "  " + 100 + "%");
                        notificationBuilder.setContentText("单击开始安装");
                        // 安装下载成功的apk文件
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // Must match the path passed to setPath above, or the installer would open
                        // a different file.
                        File apkFile = new File(getApplication().getExternalCacheDir() + "/apk" +  "/" + fileName);
                        if (android.os.Build.VERSION.SDK_INT >= 24) {// 判读版本是否在7.0以上
                            Uri apkUri = FileProvider.getUriForFile(DownloadService.this, "com.cydefen.zhibodi.fileprovider", apkFile);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);// 给目标应用一个临时授权
                            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                        } else {
                            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                        }
                        // 执行意图进行安装
                        PendingIntent pendingIntent = PendingIntent.getActivity(DownloadService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        notificationBuilder.setContentIntent(pendingIntent);
                        Toast.makeText(getApplicationContext(), "已下载完成", Toast.LENGTH_SHORT).show();
                        notificationManager.notify(getTask().getPriority(), notificationBuilder.build());
                        // Opens the installer right away. FLAG_ACTIVITY_NEW_TASK, set above, is
                        // required to start an activity from a service.
                        startActivity(intent);

                        // Returns early if any task is not yet complete, so the service keeps
                        // running until all queued downloads have finished.
                        for (String key : tasks.keySet()) {
                            if (tasks.get(key).getState() != DownloadState.COMPLETE_DOWNLOAD) {
                                return;
                            }
                        }

                        stopSelf();

                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }
                })
                .start();
    }

    /**
     * Returning null means clients can only start this service, not bind to it.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Deletes the direct children of root except the entry named fileName. A subdirectory is
     * removed only if File.delete succeeds on it, which fails for non-empty folders. A root that
     * is not a directory is left alone.
     */
    public void deleteFilesExcept(File root, String fileName) {

        if (root.isDirectory()) {
            File[] files = root.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (!files[i].getName().equals(fileName)) {
                    files[i].delete();
                }
            }
        }


    }
}
