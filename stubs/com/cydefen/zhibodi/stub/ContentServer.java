/*
 * Stand-in for the app's content server (all getdata.ashx types, images, downloads): a small HTTP
 * server on loopback with a data set of its own, answering each request from its parameters.
 *
 * /mb/2.0/getdata.ashx by "type":
 *   0 home (bottom tabs + home categories), 1 games of a category (cateid; hot shape for 10000 and
 *   10003, up/down blocks otherwise; action=up|down with cursor b pages), 2 game detail (liveid),
 *   3 live scores of a category (cateid), 4 game categories, 5 classifications of a category,
 *   6 second-level tabs (cateid, twoid, op), 7 contents of a tab by op (2 news, 3 programmes,
 *   4 ranking, else results; offset b), 8 programme detail (mod), 9 live sources, 11 find menu,
 *   12 news categories, 13 change code of a category's live scores, 14 plugin list, 16 score
 *   rates, 17 head-to-head (t=1) / recent form (t=2), 18 odds (t, liveid), 98 splash ad,
 *   99 update data (offered when the request's ver is below the latest version).
 * Every body carries a top-level md5; a request sending md5 gets "update":1 and the body when it
 * differs, else only {"update":0,"md5":...}. Headers: time ("yyyy-MM-dd HH:mm:ss", server time)
 * and TimeStamp (epoch seconds). News "data" is "yyyy-MM-dd HH:mm:ss"; game date "yyyy-MM-dd",
 * starttime "HH:mm"; scores "home:guest". Games are laid out around the server's start: their
 * states (0 not started, 1 live, 2 finished) and live scores follow the clock, which tests may
 * move on with advance(seconds).
 * Any other path is a plain file: *.png a small PNG, *.apk a zip-packed APK-like file, else a
 * short HTML page. Other stand-ins mount their handlers with register(pathPrefix, handler).
 */
package com.cydefen.zhibodi.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ContentServer {

    static final String[] SPORTS = {"足球", "篮球", "电竞", "赛车"};
    static final String[][] LEAGUES = {{"中超", "英超"}, {"CBA", "NBA"}, {"LPL", "KPL"}, {"F1", "MotoGP"}};
    static final int GAMES_EACH_SIDE = 24;
    static final long SLOT_MS = 40 * 60 * 1000L;
    static final long GAME_MS = 100 * 60 * 1000L;
    static final int PAGE = 10;

    private static final Map<String, HttpHandler> MOUNTS = new ConcurrentHashMap<>();
    private static final Gson GSON = new Gson();
    private static HttpServer server;
    private static String baseUrl;
    private static long epoch;
    private static volatile long offsetMs;
    /** Latest app version code offered by the update data (type 99). */
    public static volatile int latestVersion = 110;

    /** Starts the server once on 127.0.0.1 (port 0 picks a free one); returns its base URL. */
    public static synchronized String start(int port) throws IOException {
        if (server != null) {
            return baseUrl;
        }
        epoch = System.currentTimeMillis() / 3600000L * 3600000L;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    dispatch(ex);
                } catch (RuntimeException e) {
                    send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
                } finally {
                    ex.close();
                }
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "content-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        return baseUrl;
    }

    public static String baseUrl() {
        return baseUrl;
    }

    /** Mounts another stand-in's handler under a path prefix (e.g. the ad server's endpoints). */
    public static void register(String pathPrefix, HttpHandler handler) {
        MOUNTS.put(pathPrefix, handler);
    }

    public static void unregister(String pathPrefix) {
        MOUNTS.remove(pathPrefix);
    }

    /** Moves the server's clock on, so that games start, end and score. */
    public static void advance(long seconds) {
        offsetMs += seconds * 1000L;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("zhibodi.port", 8086);
        System.out.println("content server at " + start(port));
        AdServer.mount();
        Thread.currentThread().join();
    }

    static long now() {
        return System.currentTimeMillis() + offsetMs;
    }

    // ---------------------------------------------------------------- dispatch

    private static void dispatch(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        for (Map.Entry<String, HttpHandler> e : MOUNTS.entrySet()) {
            if (path.startsWith(e.getKey())) {
                e.getValue().handle(ex);
                return;
            }
        }
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String base = "http://" + (ex.getRequestHeaders().getFirst("Host") != null ? ex.getRequestHeaders().getFirst("Host") : baseUrl.substring(7));
        if (path.endsWith("/getdata.ashx")) {
            Object body = getData(q, base);
            if (body == null) {
                send(ex, 404, "text/plain", "unknown type".getBytes(StandardCharsets.UTF_8), null);
                return;
            }
            send(ex, 200, "application/json; charset=utf-8", withMd5(body, q.get("md5")).getBytes(StandardCharsets.UTF_8), now());
        } else if (path.endsWith(".png") || path.endsWith(".jpg")) {
            send(ex, 200, "image/png", png(path.hashCode()), null);
        } else if (path.endsWith(".apk")) {
            send(ex, 200, "application/vnd.android.package-archive", apk(path), null);
        } else {
            String html = "<html><head><title>" + path + "</title></head><body><h1>" + path + "</h1></body></html>";
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), null);
        }
    }

    static Object getData(Map<String, String> q, String base) {
        String type = q.get("type") == null ? "" : q.get("type");
        String cateid = q.get("cateid");
        switch (type) {
            case "0": return homePage(base);
            case "1": return categoryGames(cateid, q.get("action"), q.get("b"), base);
            case "2": return detailGame(num(q.get("liveid"), 0), base);
            case "3": return updates(cateid);
            case "13": return m("code", code(cateid));
            case "4": return homeCategory(base);
            case "5": return classifications(num(cateid, 1));
            case "6": return twoIds(num(cateid, 1), q.containsKey("twoid") ? q.get("twoid") : "1", num(q.get("op"), 5));
            case "7": return contents(num(cateid, 1), q.get("threeid"), num(q.get("op"), 5), num(q.get("b"), 0), base);
            case "8": return detailProgram(q.get("mod"), base);
            case "9": return liveSources(base);
            case "11": return findPage(base);
            case "12": return newsPage(base);
            case "14": return plugins(base);
            case "16": return scoreRates(num(q.get("liveid"), 0));
            case "17": return "2".equals(q.get("t")) ? warLast(num(q.get("liveid"), 0), base) : warHistory(num(q.get("liveid"), 0), base);
            case "18": return odds(q.get("t"), num(q.get("liveid"), 0));
            case "98": return splash(base);
            case "99": return update(num(q.get("ver"), 0), base);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- pages

    static Object homePage(String base) {
        List<Object> tabs = new ArrayList<>();
        String[] names = {"首页", "赛事", "新闻", "发现"};
        for (int i = 0; i < names.length; i++) {
            tabs.add(m("cateid", i + 1, "name", names[i]));
        }
        List<Object> cates = new ArrayList<>();
        cates.add(homeCate("10000", "热门", 1));
        cates.add(homeCate("1", SPORTS[0], 1));
        cates.add(homeCate("2", SPORTS[1], 1));
        cates.add(homeCate("10002", "全部", 1));
        cates.add(homeCate("10003", "直播中", 1));
        cates.add(homeCate("3", SPORTS[2], 0));
        cates.add(homeCate("4", SPORTS[3], 0));
        return m("URL", base + "/img/", "main", m("selected", 0, "item", tabs), "cate", m("selected", 0, "item", cates));
    }

    static Object homeCate(String cateid, String name, int shown) {
        return m("cateid", cateid, "name", name, "default", shown, "refreshtime", 30, "refreshtime2", 10);
    }

    static Object homeCategory(String base) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < SPORTS.length; i++) {
            items.add(m("cateid", String.valueOf(i + 1), "name", SPORTS[i], "img", "cate_" + (i + 1) + ".png", "default", i < 3 ? 1 : 0));
        }
        return m("URL", base + "/img/", "cate", m("item", items));
    }

    static Object classifications(int cateid) {
        String[][] tabs = {{"1", "直播", "99"}, {"2", "新闻", "2"}, {"3", "节目", "3"}, {"4", "排行", "4"}, {"5", "赛果", "5"}};
        List<Object> items = new ArrayList<>();
        for (String[] t : tabs) {
            items.add(m("id", t[0], "name", t[1], "opentype", t[2]));
        }
        return m("cateid", cateid, "selected", 0, "items", items);
    }

    /** Second-level tabs of a classification (and the news tab's child categories). */
    static Object twoIds(int cateid, String twoid, int op) {
        String[] names = op == 2 ? new String[]{"综合", "转会"} : op == 3 ? new String[]{"集锦", "访谈"}
                : op == 4 ? new String[]{"积分榜", "射手榜"} : new String[]{"本周", "上周"};
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            items.add(m("id", twoid + "0" + (i + 1), "name", names[i]));
        }
        return m("cateid", cateid, "op", op, "selected", 0, "items", items);
    }

    static Object contents(int cateid, String threeid, int op, int offset, String base) {
        String key = cateid + "-" + threeid;
        if (op == 2) {
            List<Object> all = new ArrayList<>();
            for (int i = 0; i < 25; i++) {
                long t = now() - i * 3600000L;
                all.add(m("name", leagueOf(cateid) + " 新闻 " + key + "-" + (i + 1), "img", base + "/img/news_" + (i % 5) + ".png",
                        "from", "体育快讯", "data", format("yyyy-MM-dd HH:mm:ss", t), "url", base + "/news/" + key + "-" + (i + 1) + ".html"));
            }
            return m("total", all.size(), "items", slice(all, offset));
        }
        if (op == 3) {
            List<Object> all = new ArrayList<>();
            for (int i = 0; i < 18; i++) {
                all.add(m("id", key + "-" + (i + 1), "name", leagueOf(cateid) + " 节目 " + (i + 1), "img", "prog_" + (i % 4) + ".png",
                        "num", String.valueOf(i + 1), "showNum", i % 2));
            }
            return m("URL", base + "/img/", "items", slice(all, offset));
        }
        if (op == 4) {
            List<String> trs = new ArrayList<>();
            for (int i = 0; i < 8; i++) {
                trs.addAll(Arrays.asList(String.valueOf(i + 1), leagueOf(cateid) + "队" + (char) ('A' + i), String.valueOf(20 - i), String.valueOf(40 - 3 * i)));
            }
            return m("td", Arrays.asList("排名", "球队", "场次", "积分"), "trs", trs);
        }
        List<Map<String, Object>> done = new ArrayList<>();
        for (Map<String, Object> g : games(String.valueOf(cateid))) {
            if ("2".equals(g.get("state"))) {
                done.add(0, g);
            }
        }
        return m("URL", base + "/img/", "items", slice(done, offset));
    }

    static Object newsPage(String base) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < SPORTS.length; i++) {
            items.add(m("cateid", String.valueOf(i + 1), "name", SPORTS[i], "twoid", i + 1, "op", 2, "default", i < 3 ? 1 : 0));
        }
        return m("URL", base + "/img/", "cate", m("selected", 0, "item", items));
    }

    static Object detailProgram(String mod, String base) {
        // a programme with an even number holds races (albumType 2: an album is a game's id); in the
        // others the first album has one link and the rest two
        boolean races = mod != null && num(mod.substring(mod.lastIndexOf('-') + 1), 1) % 2 == 0;
        List<Object> albums = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            List<Object> urls = Arrays.asList(m("url", base + "/video/" + mod + "-" + (i + 1) + ".html", "plat", "web"),
                    m("url", base + "/video/" + mod + "-" + (i + 1) + "-hd.html", "plat", "demo"));
            albums.add(m("id", races ? 1100 + i : i + 1, "urls", i == 0 ? urls.subList(0, 1) : urls, "name", "第" + (i + 1) + "期", "num", String.valueOf(i + 1), "groupname", i < 3 ? "1-3" : "4-6"));
        }
        Object info = m("albumType", races ? 2 : 1, "name", "节目 " + mod, "showNum", 1, "img", base + "/img/prog_" + mod + ".png", "plat", "web", "author", "体育频道");
        return m("info", info, "alibumList", albums);
    }

    static Object liveSources(String base) {
        List<Object> sources = new ArrayList<>();
        String[] names = {"体育一台", "体育二台", "赛事频道", "电竞频道"};
        for (int i = 0; i < names.length; i++) {
            List<Object> video = new ArrayList<>();
            for (int j = 0; j < 3; j++) {
                video.add(m("name", names[i] + " 线路" + (j + 1), "url", base + "/live/" + (i + 1) + "-" + (j + 1) + ".html", "plat", j == 2 ? "demo" : "web"));
            }
            sources.add(m("id", i + 1, "res", base + "/img/src_" + i + ".png", "column", i % 2, "columnSpec", 1, "row", i / 2, "rowSpec", 1, "name", names[i], "video", video));
        }
        return m("zhibotai", sources);
    }

    static Object findPage(String base) {
        List<Object> items = new ArrayList<>();
        items.add(find("", "", "0", ""));
        items.add(find("直播源", "find_live.png", "1", ""));
        items.add(find("下载客户端", "find_download.png", "5", base + "/page/download.html"));
        items.add(find("分享给好友", "find_share.png", "6", ""));
        items.add(find("", "", "0", ""));
        items.add(find("隐藏比分", "find_score.png", "1000", ""));
        return m("URL", base + "/img/", "item", items);
    }

    static Object find(String name, String img, String opentype, String data1) {
        return m("name", name, "img", img, "opentype", opentype, "data1", data1, "data2", 0, "positionType", 0);
    }

    static Object plugins(String base) {
        return m("items", Arrays.asList(m("appname", "演示播放器", "platname", "demo", "apkpackname", "com.example.demoplayer",
                "apkurl", base + "/apk/demoplayer.apk", "schema", "demoplayer", "secret", "0")));
    }

    static Object splash(String base) {
        return m("AdInfo", m("open", 1, "qudao", "uc", "url", base + "/img/splash.png", "showtime", 2000, "res", "", "adurl", base + "/page/splash.html",
                "adcontenturl", "", "adtype", "2", "date", format("yyyy-MM-dd", now()), "canskip", "1", "adid", "1,2"));
    }

    static Object update(int ver, String base) {
        String v = "1." + latestVersion / 100 + "." + latestVersion % 100;
        return m("VersionInfo", m("url", base + "/apk/zhibodi-" + latestVersion + ".apk", "doc", "新版本 " + v + "：修复问题，提升稳定性。",
                "open", ver < latestVersion ? 1 : 0, "ver", v, "ver_cs", "0.0.0.0", "verCode", String.valueOf(latestVersion), "verCode_cs", "0.0.0.0",
                "url_cs", ""));
    }

    // ---------------------------------------------------------------- games

    /** Games of a category ("1".."4" a sport, 10000 hot, 10002 all, 10003 live), by start time. */
    static List<Map<String, Object>> games(String cateid) {
        List<Map<String, Object>> list = new ArrayList<>();
        long now = now();
        for (int i = -GAMES_EACH_SIDE; i < GAMES_EACH_SIDE; i++) {
            for (int s = 1; s <= SPORTS.length; s++) {
                Map<String, Object> g = game(s * 1000 + 100 + i, now);
                boolean in;
                if ("10000".equals(cateid)) {
                    in = "1".equals(g.get("hot"));
                } else if ("10002".equals(cateid)) {
                    in = true;
                } else if ("10003".equals(cateid)) {
                    in = !"2".equals(g.get("state"));
                } else {
                    in = String.valueOf(s).equals(cateid);
                }
                if (in) {
                    list.add(g);
                }
            }
        }
        return list;
    }

    static Map<String, Object> game(int id, long now) {
        int sport = id / 1000;
        int i = id % 1000 - 100;
        long start = epoch + i * SLOT_MS + sport * 7 * 60000L;
        long elapsed = now - start;
        String state = elapsed < 0 ? "0" : elapsed < GAME_MS ? "1" : "2";
        int minutes = (int) (Math.min(Math.max(elapsed, 0), GAME_MS) / 60000);
        String league = LEAGUES[sport - 1][Math.abs(i) % 2];
        boolean single = sport == 4;
        Map<String, Object> g = m("id", id, "name", league, "cateid", String.valueOf(sport),
                "date", format("yyyy-MM-dd", start), "starttime", format("HH:mm", start),
                "team_h", single ? league + " 第" + (Math.abs(i) + 1) + "站" : league + "队" + (char) ('A' + Math.abs(i) % 12),
                "team_g", single ? "null" : league + "队" + (char) ('A' + (Math.abs(i) + 5) % 12),
                "logo_h", "team_" + (id % 12) + ".png", "logo_g", single ? "" : "team_" + ((id + 5) % 12) + ".png",
                "state", state, "hot", Math.abs(i) % 3 == 0 ? "1" : "0", "live", "1".equals(state) ? "1" : "0",
                "num", String.valueOf(1 + Math.abs(i) % 3), "haveqc", "2".equals(state) ? 1 : 0, "havejj", "2".equals(state) && i % 2 == 0 ? 1 : 0,
                "plats", "web,demo", "otherplats", "demo");
        Map<String, Object> s = score(id, sport, state, minutes);
        g.putAll(s);
        return g;
    }

    /** score, score2, score3, period_cn and scoredetail of a game at a given minute. */
    static Map<String, Object> score(int id, int sport, String state, int minutes) {
        if ("0".equals(state)) {
            return m("score", "", "score2", "", "score3", "", "period_cn", "", "scoredetail", m("td", new ArrayList<>(), "score", new ArrayList<>(), "other", new ArrayList<>()));
        }
        boolean over = "2".equals(state);
        if (sport == 2) {
            List<String> quarters = new ArrayList<>();
            int th = 0, tg = 0;
            for (int q = 0; q < 4 && q * 25 < Math.max(minutes, 1); q++) {
                int to = Math.min(minutes, (q + 1) * 25);
                int h = points(id, q * 25, to, 1), gg = points(id, q * 25, to, 2);
                quarters.add(h + ":" + gg);
                th += h;
                tg += gg;
            }
            String period = over ? "完场" : "第" + Math.min(minutes / 25 + 1, 4) + "节";
            return m("score", th + ":" + tg, "score2", th + ":" + tg, "score3", "", "period_cn", period,
                    "scoredetail", m("td", Arrays.asList("1", "2", "3", "4"), "score", quarters, "other", new ArrayList<>()));
        }
        if (sport == 4) {
            int lap = Math.max(1, minutes * 60 / 100);
            return m("score", over ? "完赛" : lap + "/60", "score2", "", "score3", "", "period_cn", over ? "完赛" : "第" + lap + "圈",
                    "scoredetail", m("td", new ArrayList<>(), "score", new ArrayList<>(), "other", new ArrayList<>()));
        }
        int h = goals(id, minutes, 1), gg = goals(id, minutes, 2);
        String period = over ? "完场" : minutes < 45 ? "上半场 " + minutes + "'" : minutes < 55 ? "中场" : "下半场 " + (minutes - 10) + "'";
        String half = goals(id, Math.min(minutes, 45), 1) + ":" + goals(id, Math.min(minutes, 45), 2);
        return m("score", h + ":" + gg, "score2", half, "score3", "", "period_cn", period,
                "scoredetail", m("td", new ArrayList<>(), "score", new ArrayList<>(), "other", new ArrayList<>()));
    }

    static int goals(int id, int minutes, int side) {
        int n = 0;
        for (int k = 1; k <= minutes; k++) {
            if (mix(id, k, side) % 29 == 0) {
                n++;
            }
        }
        return n;
    }

    static int points(int id, int from, int to, int side) {
        int n = 0;
        for (int k = from + 1; k <= to; k++) {
            n += mix(id, k, side) % 4;
        }
        return n;
    }

    static int mix(int id, int k, int side) {
        int x = id * 7919 + k * 104729 + side * 31337;
        x ^= x >>> 13;
        x *= 0x5bd1e995;
        x ^= x >>> 15;
        return x & 0x7fffffff;
    }

    /** Type 1: the hot shape, the up/down blocks around now, or a page before/after cursor b. */
    static Object categoryGames(String cateid, String action, String b, String base) {
        List<Map<String, Object>> all = games(cateid);
        String url = base + "/img/";
        if (action != null) {
            int at = indexOf(all, b);
            if ("up".equals(action)) {
                List<Map<String, Object>> page = all.subList(Math.min(at + 1, all.size()), Math.min(at + 1 + PAGE, all.size()));
                return m("URL", url, "next", at + 1 + PAGE < all.size() ? String.valueOf(page.get(page.size() - 1).get("id")) : "0", "matchList", new ArrayList<>(page));
            }
            int from = Math.max(0, (at < 0 ? all.size() : at) - PAGE);
            List<Map<String, Object>> page = new ArrayList<>(all.subList(from, at < 0 ? all.size() : at));
            java.util.Collections.reverse(page);
            return m("URL", url, "next", from > 0 && !page.isEmpty() ? String.valueOf(page.get(page.size() - 1).get("id")) : "0", "matchList", page);
        }
        int first = 0;
        while (first < all.size() && "2".equals(all.get(first).get("state"))) {
            first++;
        }
        List<Map<String, Object>> up = new ArrayList<>(all.subList(first, Math.min(first + PAGE, all.size())));
        String upNext = first + PAGE < all.size() && !up.isEmpty() ? String.valueOf(up.get(up.size() - 1).get("id")) : "0";
        if ("10000".equals(cateid) || "10003".equals(cateid)) {
            if ("10000".equals(cateid) && up.size() > 3) {
                // the hot list's first page carries one ad row (uiType 99), shown as the ad setting says
                up.add(3, m("uiType", 99, "state", "0"));
            }
            return m("URL", url, "next", upNext, "matchList", up);
        }
        int from = Math.max(0, first - PAGE);
        List<Map<String, Object>> down = new ArrayList<>(all.subList(from, first));
        java.util.Collections.reverse(down);
        String downNext = from > 0 && !down.isEmpty() ? String.valueOf(down.get(down.size() - 1).get("id")) : "0";
        return m("URL", url, "up", m("next", upNext, "matchList", up), "down", m("next", downNext, "matchList", down));
    }

    static int indexOf(List<Map<String, Object>> all, String id) {
        for (int i = 0; i < all.size(); i++) {
            if (String.valueOf(all.get(i).get("id")).equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /** Type 3: the live scores of the category's games that are live or ended within the hour. */
    static Object updates(String cateid) {
        List<Object> list = new ArrayList<>();
        // the live list (10003) drops ended games, but its scores take them in too
        for (Map<String, Object> g : games("10003".equals(cateid) ? "10002" : cateid)) {
            if (!"0".equals(g.get("state")) && now() - GAME_MS - 3600000L < startOf(g)) {
                list.add(m("liveid", String.valueOf(g.get("id")), "score", g.get("score"), "period_cn", g.get("period_cn"),
                        "score2", g.get("score2"), "score3", g.get("score3"), "state", g.get("state"), "scoreDetail", g.get("scoredetail")));
            }
        }
        return m("code", code(list), "list", list);
    }

    static long startOf(Map<String, Object> g) {
        int id = (Integer) g.get("id");
        return epoch + (id % 1000 - 100) * SLOT_MS + id / 1000 * 7 * 60000L;
    }

    static String code(String cateid) {
        return String.valueOf(((Map<?, ?>) updates(cateid)).get("code"));
    }

    static String code(Object scores) {
        return md5(GSON.toJson(scores)).substring(0, 8);
    }

    static Object detailGame(int id, String base) {
        Map<String, Object> g = game(id, now());
        List<Object> res = new ArrayList<>();
        String[][] sources = {{"1", "web", "高清直播源1", "0"}, {"1", "demo", "演示播放器", "1"}, {"1", "web", "高清直播源2", "1"}, {"2", "web", "全场录像", "0"}, {"3", "web", "进球集锦", "0"}};
        for (int i = 0; i < sources.length; i++) {
            String[] s = sources[i];
            if (!"1".equals(s[0]) && !"2".equals(g.get("state"))) {
                continue;
            }
            res.add(m("id", id * 10 + i, "name", s[2], "live_url", base + "/live/" + id + "-" + i + ".html", "isfull", 1, "plat", s[1], "res", s[0],
                    "url_f", "", "url_h", "", "comment", s[2], "note", "", "livetype", s[3]));
        }
        List<Object> menu = Arrays.asList(m("name", "数据", "opentype", "1", "data1", ""), m("name", "战绩", "opentype", "2", "data1", ""),
                m("name", "指数", "opentype", "3", "data1", ""), m("name", "聊天", "opentype", "4", "data1", base + "/page/chat-" + id + ".html"));
        return m("URL", base + "/img/", "matchInfo", g, "resList", res, "menuList", menu);
    }

    static Object scoreRates(int id) {
        String[] names = {"控球率", "射门", "射正", "角球", "犯规"};
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            int h = 3 + mix(id, i, 1) % 20, g = 3 + mix(id, i, 2) % 20;
            items.add(i == 0 ? m("name", names[i], "h", String.valueOf(h * 100 / (h + g)), "g", String.valueOf(100 - h * 100 / (h + g)))
                    : m("name", names[i], "h", String.valueOf(h), "g", String.valueOf(g)));
        }
        return m("dataItems", items);
    }

    static Object warHistory(int id, String base) {
        List<Object> items = new ArrayList<>();
        for (int k = 1; k <= 5; k++) {
            items.add(game(id - k * 4, now() + 30L * 24 * 3600000L));
        }
        return m("URL", base + "/img/", "items", items);
    }

    static Object warLast(int id, String base) {
        List<Object> home = new ArrayList<>(), guest = new ArrayList<>();
        for (int k = 1; k <= 5; k++) {
            home.add(game(id - k * 2, now() + 30L * 24 * 3600000L));
            guest.add(game(id - k * 2 - 1, now() + 30L * 24 * 3600000L));
        }
        return m("home", home, "guest", guest);
    }

    static Object odds(String t, int id) {
        List<String> title = "2".equals(t) ? Arrays.asList("公司", "主胜", "平", "客胜") : "3".equals(t) ? Arrays.asList("公司", "大球", "盘口", "小球")
                : Arrays.asList("公司", "主队", "盘口", "客队");
        List<Object> data = new ArrayList<>();
        String[] companies = {"甲公司", "乙公司", "丙公司"};
        for (int c = 0; c < companies.length; c++) {
            List<String> open = new ArrayList<>(), last = new ArrayList<>();
            for (int k = 0; k < 3; k++) {
                open.add(String.format(java.util.Locale.ROOT, "%.2f", 0.8 + mix(id, c * 3 + k, 1) % 150 / 100.0));
                last.add(String.format(java.util.Locale.ROOT, "%.2f", 0.8 + mix(id, c * 3 + k, 2) % 150 / 100.0));
            }
            data.add(m("name", companies[c], "c", open, "j", last));
        }
        return m("title", title, "data", data);
    }

    // ---------------------------------------------------------------- helpers

    static String leagueOf(int cateid) {
        return cateid >= 1 && cateid <= SPORTS.length ? SPORTS[cateid - 1] : "综合";
    }

    static <T> List<T> slice(List<T> all, int offset) {
        int from = Math.min(Math.max(offset, 0), all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + PAGE, all.size())));
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    static String format(String pattern, long ms) {
        return new SimpleDateFormat(pattern, java.util.Locale.ROOT).format(new Date(ms));
    }

    @SuppressWarnings("unchecked")
    static String withMd5(Object body, String sentMd5) {
        String md5 = md5(GSON.toJson(body));
        if (md5.equals(sentMd5)) {
            return GSON.toJson(m("update", 0, "md5", md5));
        }
        Map<String, Object> out = m("md5", md5);
        if (sentMd5 != null) {
            out.put("update", 1);
        }
        out.putAll((Map<String, Object>) body);
        return GSON.toJson(out);
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return q;
    }

    static void send(HttpExchange ex, int status, String type, byte[] body, Long time) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (time != null) {
            ex.getResponseHeaders().set("time", format("yyyy-MM-dd HH:mm:ss", time));
            ex.getResponseHeaders().set("TimeStamp", String.valueOf(time / 1000));
        }
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A 16x16 solid PNG whose colour follows the seed. */
    static byte[] png(int seed) throws IOException {
        int w = 16, h = 16;
        int rgb = 0x404040 | (mix(seed, 1, 1) & 0xbfbfbf);
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = y * (1 + w * 3) + 1 + x * 3;
                raw[p] = (byte) (rgb >> 16);
                raw[p + 1] = (byte) (rgb >> 8);
                raw[p + 2] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[4096];
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length});
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }

    /** A zip laid out like an APK (manifest entry and a classes file) named after the path. */
    static byte[] apk(String path) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"stand.in" + path.replaceAll("[^A-Za-z0-9]", ".").replaceAll("\\.+", ".") + "\"/>").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[]{'d', 'e', 'x', '\n', '0', '3', '5', 0});
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}
