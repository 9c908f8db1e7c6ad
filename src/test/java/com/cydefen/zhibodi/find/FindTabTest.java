package com.cydefen.zhibodi.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cydefen.zhibodi.AppDriver;
import com.cydefen.zhibodi.MainActivity;
import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.TestServers;
import com.cydefen.zhibodi.datasource.auxiliary.APIConstant;
import com.cydefen.zhibodi.stub.ContentServer;
import com.cydefen.zhibodi.util.SettingsStore;
import com.cydefen.zhibodi.webview.BrowserActivity;

import ch.ielse.view.SwitchView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Tab4 from MainActivity against the content stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h720dp-mdpi")
public class FindTabTest {

    private MainActivity main;

    @Before
    public void setUp() {
        TestServers.start();
    }

    @After
    public void tearDown() {
        System.setProperty(APIConstant.SERVER_PROPERTY, ContentServer.baseUrl());
    }

    @Test
    public void showsMenuAndOpensALiveSource() {
        RecyclerView menu = openFindTab();
        assertEquals(6, menu.getAdapter().getItemCount());
        assertEquals(Arrays.asList("发现", "直播源", "下载客户端", "分享给好友", "隐藏比分"),
                AppDriver.visibleTexts(findView()));

        row(menu, "直播源").performClick();
        Intent sources = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveSourceActivity.class.getName(), sources.getComponent().getClassName());
        LiveSourceActivity list = Robolectric.buildActivity(LiveSourceActivity.class, sources).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_live_source);
        assertTrue(AppDriver.waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == 4, 5000));
        // Even pairs first, then odd ones.
        assertEquals(Arrays.asList("直播台", "体育一台", "赛事频道", "体育二台", "电竞频道"),
                AppDriver.visibleTexts(rows.getRootView()).subList(1, 6));

        rows.getChildAt(1).performClick();
        Intent child = shadowOf(list).getNextStartedActivity();
        assertEquals(LiveSourceChildActivity.class.getName(), child.getComponent().getClassName());
        LiveSourceChildActivity videos = Robolectric.buildActivity(LiveSourceChildActivity.class, child).setup().get();
        RecyclerView lines = videos.findViewById(R.id.rv_live_source);
        AppDriver.waitFor(() -> lines.getChildCount() == 3, 2000);
        assertEquals("赛事频道 线路2", ((TextView) lines.getChildAt(1).findViewById(R.id.tv_live_source_name)).getText().toString());
        lines.getChildAt(1).performClick();
        Intent page = shadowOf(videos).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(ContentServer.baseUrl() + "/live/3-2.html", page.getStringExtra("URL"));
    }

    @Test
    public void pageRowOpensItsPage() {
        row(openFindTab(), "下载客户端").performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(ContentServer.baseUrl() + "/page/download.html", page.getStringExtra("URL"));
    }

    @Test
    public void shareRowSharesThroughTheShareSdk() {
        row(openFindTab(), "分享给好友").performClick();
        assertTrue(ShadowToast.showedToast("开始分享到QQ"));
        assertEquals("请安装QQ客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hideScoreSwitchSavesTheSettingAndDropsTheHomeTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(AppDriver.waitFor(() -> scores().stream().anyMatch(s -> s.matches("\\d+:\\d+")), 10000));
        RecyclerView menu = clickFindTab();
        SwitchView hide = row(menu, "隐藏比分").findViewById(R.id.sv_hide_score);
        assertFalse(hide.isOpened());

        hide.performClick();
        AppDriver.waitFor(() -> false, 200);
        assertTrue(hide.isOpened());
        assertTrue(SettingsStore.getBoolean(main, "showScore", false));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("Tab1"));

        // The home tab comes back with its game rows' scores hidden.
        ((RecyclerView) main.findViewById(R.id.bottom_tab_rv)).getChildAt(0).performClick();
        assertTrue(AppDriver.waitFor(() -> scores().contains("--:--"), 10000));
        for (String score : scores()) {
            assertFalse(score, score.matches(".*\\d+:\\d+.*"));
        }
        ((RecyclerView) main.findViewById(R.id.bottom_tab_rv)).getChildAt(3).performClick();
        AppDriver.waitFor(() -> false, 200);

        hide.performClick();
        AppDriver.waitFor(() -> false, 200);
        assertFalse(SettingsStore.getBoolean(main, "showScore", true));
    }

    @Test
    public void hiddenScoresShowTheSwitchOpened() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingsStore.putBoolean(main, "showScore", true);
        SwitchView hide = row(clickFindTab(), "隐藏比分").findViewById(R.id.sv_hide_score);
        assertTrue(hide.isOpened());
    }

    @Test
    public void failedMenuLoadOffersARetry() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView bottom = main.findViewById(R.id.bottom_tab_rv);
        assertTrue(AppDriver.waitFor(() -> bottom.getChildCount() == 4, 10000));
        System.setProperty(APIConstant.SERVER_PROPERTY, "http://127.0.0.1:1");
        bottom.getChildAt(3).performClick();
        assertTrue(AppDriver.waitFor(() -> findView() != null && findView().findViewById(R.id.again) == null, 10000));
        assertTrue(AppDriver.visibleTexts(findView()).contains(main.getString(R.string.load_again)));

        System.setProperty(APIConstant.SERVER_PROPERTY, ContentServer.baseUrl());
        clickText(main.getString(R.string.load_again));
        RecyclerView menu = findView().findViewById(R.id.rv_find);
        assertTrue(AppDriver.waitFor(() -> menu.getAdapter() != null && menu.getChildCount() == 6, 10000));
    }

    private RecyclerView openFindTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return clickFindTab();
    }

    private RecyclerView clickFindTab() {
        RecyclerView bottom = main.findViewById(R.id.bottom_tab_rv);
        assertTrue(AppDriver.waitFor(() -> bottom.getChildCount() == 4, 10000));
        bottom.getChildAt(3).performClick();
        assertTrue(AppDriver.waitFor(() -> findView() != null
                && ((RecyclerView) findView().findViewById(R.id.rv_find)).getChildCount() == 6, 10000));
        return findView().findViewById(R.id.rv_find);
    }

    private java.util.List<String> scores() {
        java.util.List<String> texts = new java.util.ArrayList<>();
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("Tab1");
        if (home != null && home.getView() != null) {
            collectScores(home.getView(), texts);
        }
        return texts;
    }

    private static void collectScores(View view, java.util.List<String> texts) {
        if (view.getId() == R.id.tv_game_score && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectScores(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private View findView() {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag("Tab4");
        return f == null ? null : f.getView();
    }

    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_find_item_name);
            if (text != null && name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private void clickText(String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        findView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        found.get(0).performClick();
    }
}
