package com.cydefen.zhibodi.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;

import com.cydefen.zhibodi.AppDriver;
import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.SplashActivity;
import com.cydefen.zhibodi.TestServers;
import com.cydefen.zhibodi.download.DownloadService;
import com.cydefen.zhibodi.stub.ContentServer;
import com.cydefen.zhibodi.update.NetworkUtil;
import com.cydefen.zhibodi.util.PageOpener;
import com.cydefen.zhibodi.util.SettingsStore;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** Links open in the in-app browser or through a plugin, whose APK DownloadService fetches and installs. */
@RunWith(RobolectricTestRunner.class)
public class OpenLinkTest {

    @Before
    public void servers() {
        TestServers.start();
        forgetFileProviderRoots();
    }

    /** FileProvider keeps the roots it read in a static map; each test runs with its own storage folders. */
    public static void forgetFileProviderRoots() {
        try {
            java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the splash screen until it has stored the server's plugin list. */
    private SplashActivity splashWithPlugins() {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(AppDriver.waitFor(() -> SettingsStore.getString(splash, NetworkUtil.PLUGIN_INFO, null) != null, 5000));
        return splash;
    }

    @Test
    public void aNewsLinkOpensInTheBrowser() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String url = ContentServer.baseUrl() + "/news/1-101-1.html";
        // As NewsChildFragment opens an item: the page address goes in through setName.
        new PageOpener.Builder().setContext(host).setName(url).build();
        Intent opened = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(BrowserActivity.class.getName(), opened.getComponent().getClassName());

        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, opened).setup().get();
        AppDriver.advance(20);
        ViewGroup container = browser.findViewById(R.id.forum_context);
        assertTrue(container.getChildAt(0) instanceof X5WebView);
        assertEquals(url, ((X5WebView) container.getChildAt(0)).getUrl());
        browser.findViewById(R.id.header_left_btn).performClick();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void aPluginLinkDownloadsAndInstallsThePlugin() {
        SplashActivity host = splashWithPlugins();
        new PageOpener.Builder().setContext(host).setName("demoplayer://live/7").build();

        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(prompt);
        assertTrue(shadowOf(prompt).getMessage().toString().contains("演示播放器"));
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Application app = RuntimeEnvironment.getApplication();
        Intent start = shadowOf(host).getNextStartedService();
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        // FileDownloader asks for its own service in the app process; the system starts it.
        final Intent[] downloader = new Intent[1];
        assertTrue(AppDriver.waitFor(() -> (downloader[0] = shadowOf(app).getNextStartedService()) != null, 5000));
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, downloader[0]).create().startCommand(0, 1);

        File apk = new File(app.getExternalCacheDir(), "apk/demoplayer.apk");
        final Intent[] install = new Intent[1];
        // FileDownloader hands its callbacks to the main thread at short intervals: the clock moves on.
        assertTrue(AppDriver.waitFor(() -> {
            AppDriver.advance(50);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                install[0] = next;
            }
            return install[0] != null;
        }, 15000));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("com.cydefen.zhibodi.fileprovider", install[0].getData().getAuthority());
        assertTrue(apk.length() > 0);
    }

    @Test
    public void aLinkMarkedOpenSystemGoesToTheSystemBrowser() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String url = ContentServer.baseUrl() + "/page/download.html?open=system";
        Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url));
        ResolveInfo browserApp = new ResolveInfo();
        browserApp.activityInfo = new ActivityInfo();
        browserApp.activityInfo.packageName = "com.example.browser";
        browserApp.activityInfo.name = "com.example.browser.Main";
        browserApp.activityInfo.applicationInfo = new ApplicationInfo();
        browserApp.activityInfo.applicationInfo.packageName = "com.example.browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(view, browserApp);
        new PageOpener.Builder().setContext(host).setName(url).build();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(url, opened.getDataString());
    }

    @Test
    public void aPluginLinkUnknownToTheListIsRefused() {
        SplashActivity host = splashWithPlugins();
        new PageOpener.Builder().setContext(host).setName("otherplayer://live/7").build();
        assertEquals("插件信息读取失败！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowAlertDialog.getLatestDialog());
    }
}
