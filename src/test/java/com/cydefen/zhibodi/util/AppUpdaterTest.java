package com.cydefen.zhibodi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.content.Intent;
import android.os.Environment;

import com.cydefen.zhibodi.AppDriver;
import com.cydefen.zhibodi.MainActivity;
import com.cydefen.zhibodi.TestServers;
import com.cydefen.zhibodi.stub.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** MainActivity's update check offers the server's newer version, downloads it and starts its install. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdaterTest {

    private int latest;

    @Before
    public void servers() {
        TestServers.start();
        com.cydefen.zhibodi.webview.OpenLinkTest.forgetFileProviderRoots();
        latest = ContentServer.latestVersion;
    }

    @After
    public void restore() {
        ContentServer.latestVersion = latest;
    }

    private static AlertDialog dialogTitled(String title) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && title.equals(String.valueOf(shadowOf(dialog).getTitle())) ? dialog : null;
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndInstalled() {
        ContentServer.latestVersion = 123;
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(AppDriver.waitFor(() -> dialogTitled("检测到新版本") != null, 8000));
        AlertDialog offer = dialogTitled("检测到新版本");
        assertEquals("新版本 1.1.23：修复问题，提升稳定性。", shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        final Intent[] install = new Intent[1];
        assertTrue(AppDriver.waitFor(() -> {
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                install[0] = next;
            }
            return install[0] != null;
        }, 15000));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("com.cydefen.zhibodi.fileprovider", install[0].getData().getAuthority());
        assertTrue(install[0].getData().getPath().endsWith("zhibodi-123.apk"));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "zbdmobile/updateApks/zhibodi-123.apk").length() > 0);
    }

    @Test
    public void noDialogWhenTheServerHasNoNewerVersion() {
        ContentServer.latestVersion = 0;
        Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDriver.waitFor(() -> false, 1500);
        assertNull(dialogTitled("检测到新版本"));
    }
}
