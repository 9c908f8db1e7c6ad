package com.cydefen.zhibodi.send_to_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.cydefen.zhibodi.AppDriver;
import com.cydefen.zhibodi.MainActivity;
import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.TestServers;
import com.cydefen.zhibodi.stub.TvAppServer;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;

/**
 * Sending to the TV, against the TV stand-in on loopback. The listener test runs before the scan test: the
 * scanner threads never stop, so afterwards they would answer for TvSender too.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SendToTvTest {

    private static final String TV = "http://127.0.0.1:25468";
    private TvAppServer tv;

    @Before
    public void setUp() throws Exception {
        TestServers.start();
        tv = TvAppServer.start();
    }

    @Test
    public void a_listenerHearsTheTvWithoutAScan() throws Exception {
        wifi("0.0.0.0", "home");
        ReflectionHelpers.setStaticField(MainActivity.class, "connected", false);
        int before = tv.connects();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(AppDriver.waitFor(() -> ShadowToast.showedToast("与电视连接成功！"), 10000));
        assertTrue(ShadowToast.showedToast("收到电视端ip：127.0.0.1:25468"));
        assertTrue(tv.connects() > before);
        assertEquals(TV, main.getSharedPreferences("zbd_mb", Context.MODE_PRIVATE).getString("server_url", ""));
    }

    @Test
    public void b_mainScreenFindsTheTvByItsScanAndConnects() throws Exception {
        wifi("127.0.0.1", "<unknown ssid>");
        TvSender listener = ReflectionHelpers.getStaticField(MainActivity.class, "sendToTvHelper");
        if (listener != null) {
            listener.setCallback(null);
        }
        ReflectionHelpers.setStaticField(MainActivity.class, "connected", false);
        int before = tv.connects();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertTrue(AppDriver.waitFor(() -> ShadowToast.showedToast("与电视连接成功！"), 10000));
            assertTrue(ShadowToast.showedToast("收到电视端ip：127.0.0.1:25468"));
            assertTrue(tv.connects() > before);
            assertEquals(TV, main.getSharedPreferences("zbd_mb", Context.MODE_PRIVATE).getString("server_url", ""));
        } finally {
            stopScanners();
        }
    }

    /** The app's scanner threads loop for ever; they are ended here so that they neither log nor answer for later tests. */
    @SuppressWarnings("deprecation")
    private static void stopScanners() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getEnclosingClass() == MainActivity.class) {
                try {
                    t.stop();
                } catch (UnsupportedOperationException e) {
                    t.interrupt();
                }
            }
        }
    }

    @Test
    public void sendsTypedTextToTheTv() {
        SendDataActivity send = openSend(TV);
        ((EditText) send.findViewById(R.id.edit_Send)).setText("http://m.example/live/1.html");
        send.findViewById(R.id.btn_Send).performClick();
        assertTrue(AppDriver.waitFor(() -> tv.received().contains("http://m.example/live/1.html"), 5000));
        assertTrue(AppDriver.waitFor(() -> ShadowToast.showedToast("网址发送成功"), 5000));
    }

    @Test
    public void keyboardActionSends() {
        SendDataActivity send = openSend(TV);
        EditText input = send.findViewById(R.id.edit_Send);
        input.setText("比赛直播");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertTrue(AppDriver.waitFor(() -> tv.received().contains("比赛直播"), 5000));
    }

    @Test
    public void reconnectingSendsToTheNewAddress() {
        SendDataActivity send = openSend("http://127.0.0.1:1");
        send.findViewById(R.id.btn_Send1).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText ip = (EditText) ReflectionHelpers.getField(send, "ipInput");
        assertEquals("127.0.0.1:1", ip.getText().toString());

        ip.setText("127.0.0");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppDriver.waitFor(() -> ShadowToast.showedToast("请输入正确的ip地址"), 2000));

        send.findViewById(R.id.btn_Send1).performClick();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) ReflectionHelpers.getField(send, "ipInput")).setText("127.0.0.1");
        int before = tv.connects();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppDriver.waitFor(() -> ShadowToast.showedToast("与电视连接成功！"), 5000));
        assertTrue(tv.connects() > before);

        ((EditText) send.findViewById(R.id.edit_Send)).setText("after reconnect");
        send.findViewById(R.id.btn_Send).performClick();
        assertTrue(AppDriver.waitFor(() -> tv.received().contains("after reconnect"), 5000));
    }

    @Test
    public void emptyTextAndMissingTvAreReported() {
        SendDataActivity send = openSend(TV);
        send.findViewById(R.id.btn_Send).performClick();
        assertTrue(AppDriver.waitFor(() -> ShadowToast.showedToast("发送内容不能为空"), 5000));

        send = openSend("");
        assertTrue(ShadowToast.showedToast("未连接设备！"));
        ((EditText) send.findViewById(R.id.edit_Send)).setText("x");
        send.findViewById(R.id.btn_Send).performClick();
        assertTrue(AppDriver.waitFor(() -> ShadowToast.showedToast("发送失败：请点击右上角<帮助>"), 5000));

        // A saved address that is no valid url is reported the same way.
        ShadowToast.reset();
        send = openSend("http://127.0.0.1 :1");
        ((EditText) send.findViewById(R.id.edit_Send)).setText("x");
        send.findViewById(R.id.btn_Send).performClick();
        assertTrue(AppDriver.waitFor(() -> ShadowToast.showedToast("发送失败：请点击右上角<帮助>"), 5000));
    }

    private static SendDataActivity openSend(String saved) {
        RuntimeEnvironment.getApplication().getSharedPreferences("zbd_mb", Context.MODE_PRIVATE)
                .edit().putString("server_url", saved).commit();
        return Robolectric.buildActivity(SendDataActivity.class).setup().get();
    }

    private static void wifi(String ip, String ssid) throws Exception {
        WifiManager manager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        ReflectionHelpers.callInstanceMethod(info, "setInetAddress",
                ReflectionHelpers.ClassParameter.from(InetAddress.class, InetAddress.getByName(ip)));
        shadowOf(info).setSSID(ssid);
        shadowOf(manager).setConnectionInfo(info);
    }
}
