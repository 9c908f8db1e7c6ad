/*
 * Stand-in for the bundled ad SDK's servers (com.selmera.jushaadsdk), mounted on the content
 * stand-in: the ad server (/android/1_0_4/: InitInfoFlow.php, InitFullSpot.php, Statistics.php)
 * and the SDK update server (/and/1_0_0/update.php). Form POSTs in, {Status, Info, Data} out,
 * 1001 = OK. It holds one plain ad: the info flow answers it for the banner styles the SDK draws
 * (1-4, 6), the full-screen slot answers it as an overlay; the reports are kept in REPORTS. The
 * update check answers only a valid CheckKey, and offers no newer code jar.
 */
package com.cydefen.zhibodi.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdServer implements HttpHandler {

    /** The reports received (Statistics.php) and update checks (update.php), in order. */
    public static final List<Map<String, String>> REPORTS = new CopyOnWriteArrayList<>();
    static final String AD_ID = "ad-1";
    private static final List<String> STYLES = Arrays.asList("1", "2", "3", "4", "6");
    private static final Gson GSON = new Gson();

    /** Mounts the ad server and the update server on the content stand-in. */
    public static void mount() {
        AdServer handler = new AdServer();
        ContentServer.register("/android/1_0_4/", handler);
        ContentServer.register("/and/1_0_0/", handler);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> form = ContentServer.query(body(ex.getRequestBody()));
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : ContentServer.baseUrl().substring(7));
        Object reply;
        if (path.endsWith("/InitInfoFlow.php")) {
            reply = STYLES.contains(form.get("Style"))
                    ? ok(Collections.singletonList(ad(base, "IsadShow", "1", "HideButton", 0, "Title", "聚沙体育",
                            "AdsName", "看比赛，上聚沙体育", "IsoUrl", base + "/ad/icon.png", "Width", 720, "Height", 405)))
                    : status(1002, "无广告");
        } else if (path.endsWith("/InitFullSpot.php")) {
            reply = ok(ad(base, "IsoPercent", "100", "CloseType", "2"));
        } else if (path.endsWith("/Statistics.php")) {
            REPORTS.add(form);
            reply = ok("");
        } else if (path.endsWith("/update.php")) {
            String key = ContentServer.md5(form.get("UserID") + form.get("AppID") + "js_android_sdk" + form.get("CurrentTime"));
            form.put("Type", "update");
            REPORTS.add(form);
            reply = key.equals(form.get("CheckKey"))
                    ? ok(ContentServer.m("SDKNewJarUrl", "", "SDKNewJarVersion", form.get("SDKJarVer")))
                    : status(1003, "校验失败");
        } else {
            ContentServer.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), null);
            return;
        }
        ContentServer.send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8), null);
    }

    /** The one ad, with the fields that both ad shapes share plus the given ones. */
    static Map<String, Object> ad(String base, Object... more) {
        Map<String, Object> ad = ContentServer.m("AdsId", AD_ID, "AdsUrl", base + "/ad/landing.html", "ImgUrl", base + "/ad/banner.png",
                "StatisticsUrl", base + "/android/1_0_4/Statistics.php", "Parameter", "slot=" + AD_ID);
        ad.putAll(ContentServer.m(more));
        return ad;
    }

    static Map<String, Object> ok(Object data) {
        return ContentServer.m("Status", 1001, "Info", "ok", "Data", data);
    }

    static Map<String, Object> status(int status, String info) {
        return ContentServer.m("Status", status, "Info", info, "Data", "");
    }

    static String body(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
