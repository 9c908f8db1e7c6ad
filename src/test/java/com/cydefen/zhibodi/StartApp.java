package com.cydefen.zhibodi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;

import com.cydefen.zhibodi.stub.TvAppServer;

import java.io.File;
import java.net.InetAddress;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start command (README): starts the stand-ins, runs the launcher activity, follows the
 * activities that it starts and the main screen's tabs, and writes a screenshot and the visible
 * texts of each screen under target/start/. Not part of the test run (its name is no test's).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp-mdpi")
public class StartApp {

    private static TvAppServer tv;

    /** Before the application is created, so that its set-up (the ad SDK's) reaches the stand-ins too. */
    @BeforeClass
    public static void servers() throws Exception {
        TestServers.start();
        tv = TvAppServer.start();
    }

    @Test
    public void start() throws Exception {
        host();
        File dir = new File(System.getProperty("start.dir", "target/start"));
        int screen = 0;
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppDriver.waitFor(() -> false, 1500);
        AppDriver.capture(activity, dir, String.format("%02d-%s", ++screen, activity.getClass().getSimpleName()));
        while (activity != null) {
            final Activity current = activity;
            Intent next = null;
            for (int i = 0; i < 40 && next == null; i++) {
                AppDriver.waitFor(() -> false, 100);
                AppDriver.advance(500);
                next = shadowOf(current).getNextStartedActivity();
            }
            activity = null;
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type =
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
                AppDriver.waitFor(() -> false, 2000);
                AppDriver.capture(activity, dir, String.format("%02d-%s", ++screen, type.getSimpleName()));
                if (activity instanceof MainActivity) {
                    showTabs((MainActivity) activity, dir, screen);
                    activity = null;
                }
            }
        }
        System.out.println("Screens written to " + dir.getAbsolutePath() + "; TV stand-in connects: " + tv.connects());
    }

    /**
     * What the device gives: a Wi-Fi network (its address left unset, so the app finds the TV by
     * its announcement and scans nothing).
     */
    private static void host() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        ReflectionHelpers.callInstanceMethod(info, "setInetAddress",
                ReflectionHelpers.ClassParameter.from(InetAddress.class, InetAddress.getByName("0.0.0.0")));
        shadowOf(info).setSSID("home");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    private static void showTabs(MainActivity main, File dir, int screen) throws Exception {
        RecyclerView tabs = main.findViewById(R.id.bottom_tab_rv);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).performClick();
            AppDriver.waitFor(() -> false, 2500);
            AppDriver.capture(main, dir, String.format("%02d-MainActivity-tab%d", screen, i + 1));
        }
    }
}
