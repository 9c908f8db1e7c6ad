package com.cydefen.zhibodi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.cydefen.zhibodi.stub.ContentServer;
import com.cydefen.zhibodi.update.NetworkUtil;
import com.cydefen.zhibodi.util.SettingsStore;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The splash screen shows the server's ad, counts down, can be skipped, and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void servers() {
        TestServers.start();
    }

    @After
    public void serverBack() {
        ContentServer.unregister("/mb/2.0/getdata.ashx");
    }

    @Test
    public void showsTheAdCountsDownAndOpensMain() {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The stand-in's ad (type 98) is skippable and shows for 2 s: a 3 s countdown starts.
        assertTrue(AppDriver.waitFor(() -> splash.findViewById(R.id.skipText).getVisibility() == View.VISIBLE, 5000));
        assertFalse(splash.isFinishing());
        AppDriver.advance(3500);
        // It leaves on the second of the countdown's end and the plugin list (type 14).
        assertTrue(AppDriver.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 5000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void skipOpensMainOnceThePluginListIsIn() {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(AppDriver.waitFor(() -> splash.findViewById(R.id.skipimg).getVisibility() == View.VISIBLE, 5000));
        // The plugin list (type 14) follows the ad and is kept; after it, a tap on skip leaves at once.
        assertTrue(AppDriver.waitFor(() -> SettingsStore.getString(splash, NetworkUtil.PLUGIN_INFO, null) != null, 5000));
        splash.findViewById(R.id.skipimg).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withoutTheServerItLeavesAfterTenSeconds() {
        ContentServer.register("/mb/2.0/getdata.ashx", exchange -> exchange.close());
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppDriver.waitFor(() -> false, 1000);
        AppDriver.advance(9000);
        assertFalse(splash.isFinishing());
        AppDriver.advance(1500);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void errorStatusStillLeavesForMain() {
        ContentServer.register("/mb/2.0/getdata.ashx", TestServers.ERROR_STATUS);
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(AppDriver.waitFor(() -> {
            AppDriver.advance(500);
            return shadowOf(splash).peekNextStartedActivity() != null;
        }, 10000));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
