package com.cydefen.zhibodi.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydefen.zhibodi.AppDriver;
import com.cydefen.zhibodi.MainActivityTest;
import com.cydefen.zhibodi.SplashActivity;
import com.cydefen.zhibodi.TestServers;
import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.datasource.ServiceFactory;
import com.cydefen.zhibodi.datasource.auxiliary.APIConstant;
import com.cydefen.zhibodi.datasource.entity.item.DetailLiveSource;
import com.cydefen.zhibodi.datasource.entity.item.Game;
import com.cydefen.zhibodi.game.holder.AdFallbackViewHolder;
import com.cydefen.zhibodi.game.holder.AdViewHolder;
import com.cydefen.zhibodi.gamedetail.adapter.GameDetailSourceAdapter;
import com.cydefen.zhibodi.gamedetail.DetailGameActivity;
import com.cydefen.zhibodi.gamedetail.fragment.live.GameSourceFragment;
import com.cydefen.zhibodi.gamedetail.fragment.live.SourceFragment;
import com.cydefen.zhibodi.home.adapter.GameListAdapter;
import com.cydefen.zhibodi.stub.AdServer;
import com.cydefen.zhibodi.stub.ContentServer;
import com.cydefen.zhibodi.util.SettingsStore;
import com.selmera.jushaadsdk.api.AdListener;
import com.selmera.jushaadsdk.banner.BannerView2;
import com.selmera.jushaadsdk.banner.OverlayView;
import com.selmera.jushaadsdk.sdk.AdFacade;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The ad rows of the lists and detail pages and the bundled ad SDK, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h720dp-mdpi")
public class AdsTest {

    private final List<Integer> events = new ArrayList<>();

    @Before
    public void setUp() {
        TestServers.start();
        AdServer.REPORTS.clear();
    }

    @After
    public void tearDown() {
        System.setProperty(APIConstant.SERVER_PROPERTY, ContentServer.baseUrl());
    }

    @Test
    public void gameListAdRowShowsTheBundledBannerAndAClickReportsAndOpensTheAd() throws Exception {
        saveAdSetting("2", "2");
        RecyclerView list = hostGameList(adRows(1));
        ViewGroup container = ((AdFallbackViewHolder) list.findViewHolderForAdapterPosition(0)).adContainer;

        assertTrue(await(() -> container.getChildCount() == 1 && AppDriver.visibleTexts(container).contains("看比赛，上聚沙体育"), 5000));
        BannerView2 banner = (BannerView2) container.getChildAt(0);
        assertTrue(AppDriver.visibleTexts(banner).contains("聚沙体育"));
        // The impression is reported once the picture is in, then the first quality report at 2 s.
        assertTrue(await(() -> reports("event").size() >= 1, 5000));
        assertEquals("ad-1", reports("event").get(0).get("AdsId"));
        assertTrue(await(() -> reports("quality").stream().anyMatch(r -> "2".equals(r.get("Seconds"))), 5000));

        int before = reports("event").size();
        banner.performClick();
        assertTrue(await(() -> reports("event").size() == before + 1, 5000));
        assertEquals(banner, container.getChildAt(0));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ContentServer.baseUrl() + "/ad/landing.html", opened.getDataString());
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
    }

    @Test
    public void gdtRowWithoutAnAdFallsBackToTheBundledBanner() {
        // "1" (also with "2") is the GDT holder; the GDT stand-in has no ad, so the row shows the bundled SDK's banner.
        saveAdSetting("1,2", "2");
        RecyclerView gdt = hostGameList(adRows(1));
        AdViewHolder gdtHolder = (AdViewHolder) gdt.findViewHolderForAdapterPosition(0);
        assertTrue(await(() -> gdtHolder.adContainer.getChildAt(0) instanceof BannerView2, 5000));
        assertEquals(1, gdt.getAdapter().getItemCount());
    }

    @Test
    public void unreachableAdServerRemovesTheAdRow() {
        saveAdSetting("2", "2");
        System.setProperty(APIConstant.SERVER_PROPERTY, "http://127.0.0.1:1");
        RecyclerView list = hostGameList(adRows(1));
        assertTrue(await(() -> list.getAdapter().getItemCount() == 0, 8000));
    }

    @Test
    public void splashSavesTheAdSettingAndDetailAdRowsTakeTheirFallback() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(await(() -> SettingsStore.getString(RuntimeEnvironment.getApplication(), "ad_setting", null) != null, 5000));
        JSONObject saved = new JSONObject(SettingsStore.getString(RuntimeEnvironment.getApplication(), "ad_setting", null));
        assertEquals("1,2", saved.getString("adid"));

        // Any adid other than 1, 3 and 4 falls back to the GDT banner, which the GDT stand-in leaves empty.
        DetailGameActivity ended = openDetail(1090);
        RecyclerView.ViewHolder live = lastRow(ended, SourceFragment.class);
        assertEquals("GdtBannerHolder", live.getClass().getSimpleName());
        assertEquals(1, bannersAfterRebinding(live));
        ((ViewPager) ended.findViewById(R.id.vp_game_detail)).setCurrentItem(1);
        RecyclerView.ViewHolder videos = lastRow(ended, GameSourceFragment.class);
        assertEquals("TencentBannerHolder", videos.getClass().getSimpleName());
        assertEquals(1, bannersAfterRebinding(videos));
    }

    /** Binds an ad row again, as scrolling it off and back does, and counts the banners it holds. */
    private static int bannersAfterRebinding(RecyclerView.ViewHolder row) {
        RecyclerView list = (RecyclerView) row.itemView.getParent();
        list.setItemAnimator(null);
        list.getAdapter().notifyItemChanged(row.getAdapterPosition());
        AppDriver.advance(100);
        return ((ViewGroup) row.itemView.findViewById(R.id.fl_ad_banner_container)).getChildCount();
    }

    @Test
    public void hotListFromTheAppStartShowsTheBundledBanner() {
        // The splash keeps the server's ad setting (adid "1,2"); the hot list's GDT ad row, without
        // an ad from the GDT stand-in, falls back to the bundled SDK's banner.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(await(() -> SettingsStore.getString(RuntimeEnvironment.getApplication(), "ad_setting", null) != null, 5000));
        final View root = MainActivityTest.startMain().getWindow().getDecorView();
        assertTrue(await(() -> find(root, BannerView2.class) != null, 8000));
        assertTrue(await(() -> reports("event").size() >= 1, 5000));
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void adSettingPicksTheDetailAdRow() {
        saveAdSetting("3", "2");
        RecyclerView baidu = host(new GameDetailSourceAdapter(new ArrayList<DetailLiveSource>(), null));
        assertEquals("BaiduBannerHolder", baidu.findViewHolderForAdapterPosition(0).getClass().getSimpleName());
        // Without "2" in adtype the detail lists get no ad row.
        saveAdSetting("2", "1");
        assertEquals(0, host(new GameDetailSourceAdapter(new ArrayList<DetailLiveSource>(), null)).getAdapter().getItemCount());
    }

    @Test
    public void overlayShowsCountsDownAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdFacade.loadInterstitial(activity, "1", recorder());
        assertTrue(await(() -> events.contains(1), 5000));
        OverlayView overlay = overlayOf(activity);
        assertNotNull(overlay);
        TextView countdown = findText(overlay);
        assertEquals("5", countdown.getText().toString().trim());

        assertTrue(await(() -> "3".equals(countdown.getText().toString().trim()), 4000));
        assertTrue(await(() -> events.contains(3), 6000));
        assertTrue(await(() -> !overlay.isAttachedToWindow(), 2000));
        assertFalse(reports("event").isEmpty());
    }

    @Test
    public void overlayCloseTapReportsAndBackClosesAndAClickOpensTheAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdFacade.loadInterstitial(activity, "1", recorder());
        assertTrue(await(() -> events.contains(1), 5000));
        OverlayView overlay = overlayOf(activity);
        findText(overlay).performClick();
        assertTrue(events.contains(3));
        assertTrue(await(() -> !overlay.isAttachedToWindow(), 2000));
        assertTrue(await(() -> reports("click").size() == 1, 5000));
        assertEquals("ad-1", reports("click").get(0).get("AdsId"));

        events.clear();
        AdFacade.loadInterstitial(activity, "1", recorder());
        assertTrue(await(() -> events.contains(1), 5000));
        OverlayView second = overlayOf(activity);
        second.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(events.contains(3));
        assertTrue(await(() -> !second.isAttachedToWindow(), 2000));

        events.clear();
        AdFacade.loadInterstitial(activity, "1", recorder());
        assertTrue(await(() -> events.contains(1), 5000));
        OverlayView third = overlayOf(activity);
        third.getChildAt(0).performClick();
        assertTrue(events.contains(4));
        assertTrue(await(() -> !third.isAttachedToWindow(), 2000));
        assertEquals(ContentServer.baseUrl() + "/ad/landing.html",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void initChecksForACodeUpdateWithASignedRequest() throws Exception {
        final boolean[] finished = new boolean[1];
        AdFacade.initSdk(RuntimeEnvironment.getApplication(), "u1", "a1", "uc", 1, () -> finished[0] = true);
        assertTrue(await(() -> finished[0], 5000));
        List<Map<String, String>> checks = new ArrayList<>();
        for (Map<String, String> check : reports("update")) {
            if ("u1".equals(check.get("UserID"))) {
                checks.add(check);
            }
        }
        assertEquals(1, checks.size());
        assertEquals("a1", checks.get(0).get("AppID"));
        assertEquals("1.1.0", checks.get(0).get("SDKShellVer"));
        byte[] key = MessageDigest.getInstance("MD5").digest(("u1a1js_android_sdk" + checks.get(0).get("CurrentTime")).getBytes("UTF-8"));
        assertEquals(String.format("%032x", new BigInteger(1, key)), checks.get(0).get("CheckKey"));
        // An unreachable update server ends init all the same.
        finished[0] = false;
        System.setProperty(APIConstant.SERVER_PROPERTY, "http://127.0.0.1:1");
        AdFacade.initSdk(RuntimeEnvironment.getApplication(), "u1", "a1", "uc", 1, () -> finished[0] = true);
        assertTrue(await(() -> finished[0], 8000));
    }

    // ---------------------------------------------------------------- helpers

    private AdListener recorder() {
        return (code, message) -> events.add(code);
    }

    private static void saveAdSetting(String adid, String adtype) {
        SettingsStore.putString(RuntimeEnvironment.getApplication(), "ad_setting",
                "{\"open\":1,\"adid\":\"" + adid + "\",\"adtype\":\"" + adtype + "\"}");
    }

    /** Opens a stand-in game as the game lists do. */
    private static DetailGameActivity openDetail(int id) throws Exception {
        Game game = ServiceFactory.getDetailGameService().fetchDetailGame("2", id).execute().body().getMatchInfo();
        game.setCateid(String.valueOf(id / 1000));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailGameActivity.class);
        intent.putExtra("GAME", game);
        return Robolectric.buildActivity(DetailGameActivity.class, intent).setup().get();
    }

    /** The holder of the last row of the source list in the page of the given fragment type. */
    private static RecyclerView.ViewHolder lastRow(DetailGameActivity screen, Class<? extends Fragment> page) {
        RecyclerView[] list = new RecyclerView[1];
        assertTrue(await(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (page.isInstance(f) && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.rv_detail_source);
                }
            }
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 1;
        }, 8000));
        int last = list[0].getAdapter().getItemCount() - 1;
        list[0].scrollToPosition(last);
        AppDriver.advance(100);
        return list[0].findViewHolderForAdapterPosition(last);
    }

    private static List<Game> adRows(int count) {
        List<Game> games = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Game ad = new Game();
            ad.setUiType(99);
            games.add(ad);
        }
        return games;
    }

    private static RecyclerView hostGameList(List<Game> games) {
        return host(new GameListAdapter(games, null));
    }

    private static RecyclerView host(RecyclerView.Adapter<?> adapter) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        AppDriver.advance(100);
        return list;
    }

    private static OverlayView overlayOf(Activity activity) {
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        for (View root : windows.getViews()) {
            if (root instanceof OverlayView && root.isAttachedToWindow()) {
                return (OverlayView) root;
            }
        }
        return null;
    }

    private static TextView findText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 0
                    && ((ViewGroup) child).getChildAt(0) instanceof TextView) {
                return (TextView) ((ViewGroup) child).getChildAt(0);
            }
        }
        return null;
    }

    private static List<Map<String, String>> reports(String type) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : AdServer.REPORTS) {
            if (type.equals(r.get("Type"))) {
                out.add(r);
            }
        }
        return out;
    }

    private static boolean await(Callable<Boolean> condition, long ms) {
        return AppDriver.waitFor(condition, ms);
    }
}
