package com.cydefen.zhibodi.gamedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydefen.zhibodi.AppDriver;
import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.TestServers;
import com.cydefen.zhibodi.comment.CommentPostActivity;
import com.cydefen.zhibodi.datasource.ServiceFactory;
import com.cydefen.zhibodi.datasource.entity.DetailGamePage;
import com.cydefen.zhibodi.datasource.entity.item.Game;
import com.cydefen.zhibodi.gamedetail.fragment.LiveDoubleFragment;
import com.cydefen.zhibodi.gamedetail.fragment.LiveGameFragment;
import com.cydefen.zhibodi.gamedetail.fragment.SingleTeamFragment;
import com.cydefen.zhibodi.gamedetail.fragment.header.GameFragment;
import com.cydefen.zhibodi.gamedetail.fragment.header2.BaseScoreFragment;
import com.cydefen.zhibodi.gamedetail.fragment.live.CommentFragment;
import com.cydefen.zhibodi.gamedetail.fragment.live.CommentWebFragment;
import com.cydefen.zhibodi.gamedetail.fragment.live.GameSourceFragment;
import com.cydefen.zhibodi.gamedetail.fragment.live.OddsControlFragment;
import com.cydefen.zhibodi.gamedetail.fragment.live.ScoreRateFragment;
import com.cydefen.zhibodi.gamedetail.fragment.live.SourceFragment;
import com.cydefen.zhibodi.gamedetail.fragment.live.WarHistoryControlFragment;
import com.cydefen.zhibodi.send_to_tv.SendDataActivity;
import com.cydefen.zhibodi.stub.ContentServer;
import com.cydefen.zhibodi.webview.BrowserActivity;
import com.cydefen.zhibodi.weiget.TopBar;
import com.tencent.smtt.sdk.WebView;

import okio.Okio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Game detail opened as the game lists open it, against the content and comment stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h720dp-mdpi")
public class GameDetailTest {

    /** Stand-in games found by their state now: live basketball, a live single-entry race, ended and coming football. */
    private int LIVE, SINGLE, ENDED, COMING;

    @Before
    public void setUp() {
        TestServers.start();
        LIVE = find(2, "1");
        SINGLE = find(4, "1");
        ENDED = find(1, "2");
        COMING = find(1, "0");
    }

    @Test
    public void liveGameShowsItsScoreHeaderAndEveryMenuTab() {
        DetailGameActivity screen = open(LIVE);
        assertTrue(AppDriver.waitFor(() -> detail(screen) instanceof LiveGameFragment && tabs(screen).size() == 6
                && header(screen) != null, 8000));
        assertEquals(Arrays.asList("直播", "数据", "战绩", "指数", "聊天", "评论"), tabs(screen));
        assertEquals("直播中", title(screen));
        Game game = game(LIVE);
        assertTrue(header(screen) instanceof BaseScoreFragment);
        // The served score follows the stand-in's clock minute by minute: compare with a fresh one.
        assertTrue(AppDriver.waitFor(() -> game(LIVE).getScore().equals(text(header(screen).getView(), R.id.tv_game_score)), 5000));
        assertEquals(game.getTeam_h(), text(header(screen).getView(), R.id.tv_game_host_name));

        // Live scores reach the header through CategoryUpdateService as the stand-in's clock moves on.
        String before = text(header(screen).getView(), R.id.tv_game_score);
        ContentServer.advance(5 * 60);
        try {
            assertTrue(AppDriver.waitFor(() -> !before.equals(text(header(screen).getView(), R.id.tv_game_score))
                    && game(LIVE).getScore().equals(text(header(screen).getView(), R.id.tv_game_score)), 12000));
        } finally {
            ContentServer.advance(-5 * 60);
        }

        ViewPager pager = screen.findViewById(R.id.vp_game_detail);
        RecyclerView live = list(screen, SourceFragment.class, R.id.rv_detail_source);
        assertTrue(AppDriver.waitFor(() -> live.getChildCount() > 0, 3000));
        assertTrue(AppDriver.visibleTexts(live).contains("高清直播"));

        pager.setCurrentItem(1);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(list(screen, ScoreRateFragment.class, R.id.rv_score_rate)).contains("控球率"), 5000));
        pager.setCurrentItem(2);
        assertTrue(AppDriver.waitFor(() -> child(screen, WarHistoryControlFragment.class, R.id.rv_war_history) != null
                && child(screen, WarHistoryControlFragment.class, R.id.rv_war_history).getChildCount() == 5, 5000));
        fragment(screen, WarHistoryControlFragment.class).getView().findViewById(R.id.tv_war_last).performClick();
        assertTrue(AppDriver.waitFor(() -> child(screen, WarHistoryControlFragment.class, R.id.rv_war_last) != null
                && AppDriver.visibleTexts(child(screen, WarHistoryControlFragment.class, R.id.rv_war_last)).contains(game.getTeam_h() + " 近期战绩"), 5000));
        pager.setCurrentItem(3);
        assertTrue(AppDriver.waitFor(() -> child(screen, OddsControlFragment.class, R.id.rv_odds_data) != null
                && AppDriver.visibleTexts(child(screen, OddsControlFragment.class, R.id.rv_odds_data)).contains("甲公司"), 5000));
        pager.setCurrentItem(4);
        assertTrue(AppDriver.waitFor(() -> fragment(screen, CommentWebFragment.class) != null, 3000));
        WebView web = fragment(screen, CommentWebFragment.class).getView().findViewById(R.id.X5_comment);
        assertEquals(ContentServer.baseUrl() + "/page/chat-" + LIVE + ".html", web.getUrl());
        pager.setCurrentItem(5);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(list(screen, CommentFragment.class, R.id.rv_comment)).contains("还没有评论，快来抢沙发"), 5000));
    }

    @Test
    public void singleAndNotLiveGamesGetTheirOwnFragmentAndHeader() {
        DetailGameActivity single = open(SINGLE);
        assertTrue(AppDriver.waitFor(() -> detail(single) instanceof SingleTeamFragment && tabs(single).size() > 1, 8000));
        Game race = game(SINGLE);
        assertEquals(race.getTeam_h(), text(detail(single).getView(), R.id.tv_game_score));
        assertEquals(race.getName(), text(detail(single).getView(), R.id.tv_game_name));
        assertEquals("评论", tabs(single).get(tabs(single).size() - 1));

        DetailGameActivity ended = open(ENDED);
        assertTrue(AppDriver.waitFor(() -> detail(ended) instanceof LiveDoubleFragment && header(ended) != null, 8000));
        assertEquals("已结束", title(ended));
        assertTrue(header(ended) instanceof GameFragment);
        assertEquals(Arrays.asList("直播", "录像", "集锦", "数据", "战绩", "指数", "聊天", "评论"), tabs(ended));
        ((ViewPager) ended.findViewById(R.id.vp_game_detail)).setCurrentItem(1);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(list(ended, GameSourceFragment.class, R.id.rv_detail_source)).contains("全场录像"), 3000));

        DetailGameActivity coming = open(COMING);
        assertTrue(AppDriver.waitFor(() -> detail(coming) instanceof LiveDoubleFragment && header(coming) != null, 8000));
        assertEquals("未开始", title(coming));
    }

    @Test
    public void liveSourcesOpenDirectlyOrThroughTheSecondList() {
        DetailGameActivity screen = open(LIVE);
        assertTrue(AppDriver.waitFor(() -> fragment(screen, SourceFragment.class) != null
                && list(screen, SourceFragment.class, R.id.rv_detail_source).getChildCount() > 0, 8000));
        RecyclerView live = list(screen, SourceFragment.class, R.id.rv_detail_source);

        // "演示播放器" is alone on its platform: it opens at once, in the browser.
        row(live, "演示播放器").performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(ContentServer.baseUrl() + "/live/" + LIVE + "-1.html", page.getStringExtra("URL"));

        // The two "web" sources "高清直播源N" are one group, listed in SecondLiveSourceActivity.
        row(live, "高清直播").performClick();
        Intent second = shadowOf(screen).getNextStartedActivity();
        assertEquals(SecondLiveSourceActivity.class.getName(), second.getComponent().getClassName());
        SecondLiveSourceActivity list = Robolectric.buildActivity(SecondLiveSourceActivity.class, second).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_live_source);
        AppDriver.waitFor(() -> rows.getChildCount() == 2, 2000);
        assertEquals(Arrays.asList("高清直播", "高清直播源1", "高清直播源2"), AppDriver.visibleTexts(list.getWindow().getDecorView()).subList(1, 4));
        rows.getChildAt(1).performClick();
        assertEquals(ContentServer.baseUrl() + "/live/" + LIVE + "-2.html", shadowOf(list).getNextStartedActivity().getStringExtra("URL"));
        rows.getChildAt(1).findViewById(R.id.link_btn).performClick();
        ClipboardManager clip = (ClipboardManager) list.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(ContentServer.baseUrl() + "/live/" + LIVE + "-2.html", clip.getText().toString());
    }

    @Test
    public void aPostedCommentIsListedAndCounted() {
        DetailGameActivity screen = open(COMING);
        ViewPager pager = screen.findViewById(R.id.vp_game_detail);
        assertTrue(AppDriver.waitFor(() -> tabs(screen).size() > 1, 8000));
        pager.setCurrentItem(tabs(screen).size() - 1);
        assertTrue(AppDriver.waitFor(() -> fragment(screen, CommentFragment.class) != null
                && list(screen, CommentFragment.class, R.id.rv_comment).getChildCount() == 1, 5000));
        CommentFragment comments = fragment(screen, CommentFragment.class);

        comments.getView().findViewById(R.id.tv_comment_edit).performClick();
        Intent post = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommentPostActivity.class.getName(), post.getComponent().getClassName());
        CommentPostActivity editor = Robolectric.buildActivity(CommentPostActivity.class, post).setup().get();
        ((EditText) editor.findViewById(R.id.ed_content)).setText("好球！");
        AppDriver.findByText(editor.findViewById(R.id.tb_comment_post), "发送").performClick();
        assertTrue(AppDriver.waitFor(editor::isFinishing, 3000));
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        comments.onActivityResult(0x0101, Activity.RESULT_OK, null);
        RecyclerView list = list(screen, CommentFragment.class, R.id.rv_comment);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(list).contains("好球！"), 3000));
        assertTrue(AppDriver.waitFor(() -> tabs(screen).contains("评论 1"), 3000));
    }

    @Test
    public void topBarMenuSharesAndCasts() {
        DetailGameActivity screen = open(LIVE);
        AppDriver.findByText(screen.findViewById(R.id.tb_game_detail), "更多").performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(0.3f, screen.getWindow().getAttributes().alpha, 0.01f);

        popup.getContentView().findViewById(R.id.ll_detail_share).performClick();
        // The share stand-in has no client for the first platform, QQ.
        assertEquals("请安装QQ客户端", ShadowToast.getTextOfLatestToast());

        popup.getContentView().findViewById(R.id.ll_detail_cast).performClick();
        Intent cast = shadowOf(screen).getNextStartedActivity();
        assertEquals(SendDataActivity.class.getName(), cast.getComponent().getClassName());
        popup.dismiss();
        assertEquals(1f, screen.getWindow().getAttributes().alpha, 0.01f);
    }

    @Test
    public void errorStatusLeavesTheDetailUp() {
        for (int id : new int[] {LIVE, ENDED}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailGameActivity.class);
            intent.putExtra("GAME", game(id));
            ContentServer.register("/mb/2.0/getdata.ashx", TestServers.ERROR_STATUS);
            try {
                DetailGameActivity screen = Robolectric.buildActivity(DetailGameActivity.class, intent).setup().get();
                assertTrue(AppDriver.waitFor(() -> detail(screen) != null, 5000));
                // The failed detail request leaves the screen as it is, without a crash.
                AppDriver.waitFor(() -> false, 1000);
                assertTrue(detail(screen).isAdded());
            } finally {
                ContentServer.unregister("/mb/2.0/getdata.ashx");
            }
        }
    }

    @Test
    public void leavingBeforeTheDetailAnswersIsNoCrash() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailGameActivity.class);
        intent.putExtra("GAME", game(COMING));
        // The server answers half a second late, after the user has left the screen.
        ContentServer.register("/mb/2.0/getdata.ashx", exchange -> {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ContentServer.unregister("/mb/2.0/getdata.ashx");
            try (InputStream in = new URL(ContentServer.baseUrl() + exchange.getRequestURI()).openStream()) {
                byte[] body = Okio.buffer(Okio.source(in)).readByteArray();
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        DetailGameActivity screen = Robolectric.buildActivity(DetailGameActivity.class, intent).setup().pause().stop().destroy().get();
        AppDriver.waitFor(() -> false, 1500);
        assertTrue(screen.isDestroyed());
    }

    // ---------------------------------------------------------------- helpers

    /** A game as the lists hand it on, stamped with its category as the list screens do. */
    static Game game(int id) {
        try {
            DetailGamePage page = ServiceFactory.getDetailGameService().fetchDetailGame("2", id).execute().body();
            Game game = page.getMatchInfo();
            game.setCateid(String.valueOf(id / 1000));
            // the lists hand on full logo addresses
            game.setLogo_h(page.getURL() + game.getLogo_h());
            game.setLogo_g(game.getLogo_g().isEmpty() ? "" : page.getURL() + game.getLogo_g());
            return game;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static int find(int sport, String state) {
        for (int i = 3; i > -20; i--) {
            if (state.equals(game(sport * 1000 + 100 + i).getState())) {
                return sport * 1000 + 100 + i;
            }
        }
        throw new AssertionError("no game in state " + state);
    }

    static DetailGameActivity open(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailGameActivity.class);
        intent.putExtra("GAME", game(id));
        return Robolectric.buildActivity(DetailGameActivity.class, intent).setup().get();
    }

    static Fragment detail(DetailGameActivity screen) {
        return screen.getSupportFragmentManager().findFragmentByTag(DetailGameActivity.FRAGMENT_TAG);
    }

    static Fragment header(DetailGameActivity screen) {
        return screen.getSupportFragmentManager().findFragmentByTag(BaseScoreFragment.TAG);
    }

    static String title(Activity screen) {
        return ((TopBar) screen.findViewById(R.id.tb_game_detail)).getTitle();
    }

    static List<String> tabs(Activity screen) {
        List<String> names = new ArrayList<>();
        TabLayout tabs = screen.findViewById(R.id.tl_game_detail);
        for (int i = 0; tabs != null && i < tabs.getTabCount(); i++) {
            names.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return names;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(DetailGameActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return (T) f;
            }
        }
        return null;
    }

    static RecyclerView list(DetailGameActivity screen, Class<? extends Fragment> type, int id) {
        Fragment f = fragment(screen, type);
        return f == null ? null : (RecyclerView) f.getView().findViewById(id);
    }

    /** A list inside the child fragments of a tab page. */
    static RecyclerView child(DetailGameActivity screen, Class<? extends Fragment> type, int id) {
        Fragment f = fragment(screen, type);
        if (f == null) {
            return null;
        }
        for (Fragment c : f.getChildFragmentManager().getFragments()) {
            if (c.getView() != null && c.getView().findViewById(id) != null) {
                return c.getView().findViewById(id);
            }
        }
        return null;
    }

    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.visibleTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
