package com.cydefen.zhibodi.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cydefen.zhibodi.AppDriver;
import com.cydefen.zhibodi.MainActivity;
import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.TestServers;
import com.cydefen.zhibodi.category.activity.GameCategoryActivity;
import com.cydefen.zhibodi.category.game.GameCategoryFragment2;
import com.cydefen.zhibodi.category.game.HomeCategoryFragment;
import com.cydefen.zhibodi.datasource.auxiliary.APIConstant;
import com.cydefen.zhibodi.datasource.entity.item.Game;
import com.cydefen.zhibodi.datasource.entity.item.GameCategory;
import com.cydefen.zhibodi.datasource.entity.item.Program;
import com.cydefen.zhibodi.datasource.myentity.CategoryServiceNeed;
import com.cydefen.zhibodi.gamedetail.DetailGameActivity;
import com.cydefen.zhibodi.preference.CateLargeActivity;
import com.cydefen.zhibodi.programdetail.DetailProgramActivity;
import com.cydefen.zhibodi.service.CategoryUpdateService;
import com.cydefen.zhibodi.stub.ContentServer;
import com.cydefen.zhibodi.util.GsonUtils;
import com.cydefen.zhibodi.util.SettingsStore;
import com.cydefen.zhibodi.webview.BrowserActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** Tab2 from MainActivity against the content stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h720dp-mdpi")
public class GamesTabTest {

    private MainActivity main;

    @Before
    public void setUp() {
        TestServers.start();
    }

    @After
    public void tearDown() {
        System.setProperty(APIConstant.SERVER_PROPERTY, ContentServer.baseUrl());
        ContentServer.unregister("/mb/2.0/getdata.ashx");
    }

    @Test
    public void gridShowsAndCustomisingChangesIt() {
        RecyclerView grid = openGamesTab();
        assertEquals(Arrays.asList("足球", "篮球", "电竞", "更多"), tileTexts(grid));

        // The "more" tile and the top bar open the hall; so does the first-run tip's manager icon.
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(CateLargeActivity.class.getName(), nextRequest().getComponent().getClassName());
        clickButton(tab2().getView().findViewById(R.id.my_topbar), "管理");
        assertEquals(CateLargeActivity.class.getName(), nextRequest().getComponent().getClassName());
        main.findViewById(R.id.iv_first_manager).performClick();
        Intent request = nextRequest();
        assertEquals(CateLargeActivity.class.getName(), request.getComponent().getClassName());

        CateLargeActivity hall = Robolectric.buildActivity(CateLargeActivity.class, request).setup().get();
        RecyclerView tiles = hall.findViewById(R.id.added_recyclerview);
        await(() -> tiles.getChildCount() == 6, 2000);
        clickTile(tiles, "赛车");
        clickTile(tiles, "足球");
        clickButton(hall.findViewById(R.id.MyTopbar), "完成");
        assertTrue(hall.isFinishing());
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(hall).getResultIntent());
        await(() -> false, 300);
        assertEquals(Arrays.asList("篮球", "电竞", "赛车", "更多"), tileTexts(grid));

        // The saved set is what the next start shows, the server's md5 being unchanged.
        String saved = SettingsStore.getStringIn(main, "game_share", "game_share", null);
        assertTrue(saved.indexOf("赛车") < saved.indexOf("足球"));
        assertEquals(Arrays.asList("篮球", "电竞", "赛车", "更多"), tileTexts(openGamesTab()));
    }

    @Test
    public void livePageShowsPagesAndUpdatesGamesAndOpensOne() throws Exception {
        RecyclerView grid = openGamesTab();
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(GameCategoryActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("篮球", ((GameCategory) open.getSerializableExtra("CATEGORY")).getName());

        // Android would hand the fragment's bind to the service; here its binder is registered.
        CategoryUpdateService service = Robolectric.buildService(CategoryUpdateService.class).create().get();
        CategoryServiceNeed need = new CategoryServiceNeed();
        need.setCateId("2");
        need.setRefreshTime(500);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), CategoryUpdateService.class),
                service.onBind(new Intent().putExtra("CATEGORY_NEED", need)));

        GameCategoryActivity screen = Robolectric.buildActivity(GameCategoryActivity.class, open).setup().get();
        TabLayout tabs = screen.findViewById(R.id.tl_category);
        assertTrue(await(() -> tabs.getTabCount() == 5, 5000));
        assertEquals(Arrays.asList("直播", "新闻", "节目", "排行", "赛果"), tabTexts(tabs));

        HomeCategoryFragment live = visible(screen.getSupportFragmentManager(), HomeCategoryFragment.class);
        RecyclerView games = live.getView().findViewById(R.id.game_rv);
        assertTrue(await(() -> games.getAdapter() != null && games.getChildCount() > 0, 5000));
        int first = games.getAdapter().getItemCount();
        assertTrue(first > 20);

        // Live scores: the stand-in's clock moves on (basketball scores every minute) and the
        // service pushes the new scores.
        int firstLive = firstLive(live);
        ContentServer.advance(25 * 60);
        try {
            JSONArray scores = new JSONObject(get(ContentServer.baseUrl() + "/mb/2.0/getdata.ashx?type=3&cateid=2")).getJSONArray("list");
            assertTrue(await(() -> shownScoresMatch(live, scores, firstLive), 8000));
        } finally {
            ContentServer.advance(-25 * 60);
        }

        // Scrolling to the end pages up; a pull pages down and puts older games in front.
        games.smoothScrollToPosition(first - 1);
        assertTrue(await(() -> games.getAdapter().getItemCount() > first
                && games.getScrollState() == RecyclerView.SCROLL_STATE_IDLE, 5000));
        int paged = games.getAdapter().getItemCount();
        pull(live.getView().findViewById(R.id.srl_cate_home));
        assertTrue(await(() -> games.getAdapter().getItemCount() > paged, 5000));

        View row = gameRow(games);
        row.performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailGameActivity.class.getName(), detail.getComponent().getClassName());
        assertNotNull(detail.getParcelableExtra("GAME"));

        clickButton(screen.findViewById(R.id.tb_game_category), "返回");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void subPagesShowTheirItemsAndOpenWhatTheyName() {
        GameCategoryActivity screen = openCategory("1", "足球");
        ViewPager pager = screen.findViewById(R.id.vp_category);

        pager.setCurrentItem(1);
        RecyclerView news = subPageList(screen, R.id.rv_game_news, Arrays.asList("综合", "转会"));
        assertEquals(10, news.getAdapter().getItemCount());
        news.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(ContentServer.baseUrl() + "/news/1-201-1.html", page.getStringExtra("URL"));

        pager.setCurrentItem(2);
        RecyclerView programs = subPageList(screen, R.id.rv_game_program, Arrays.asList("集锦", "访谈"));
        assertEquals(10, programs.getAdapter().getItemCount());
        View second = programs.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, second.findViewById(R.id.tv_program_note).getVisibility());
        assertEquals("2期", ((TextView) second.findViewById(R.id.tv_program_note)).getText().toString());
        second.performClick();
        Intent program = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailProgramActivity.class.getName(), program.getComponent().getClassName());
        assertEquals("1-301-2", ((Program) program.getSerializableExtra("program")).getId());

        pager.setCurrentItem(3);
        RecyclerView ranking = subPageList(screen, R.id.rv_data_ranking, Arrays.asList("积分榜", "射手榜"));
        assertEquals(4 + 8 * 4, ranking.getAdapter().getItemCount());
        assertEquals("排名", ((TextView) ranking.getChildAt(0).findViewById(R.id.tv_data_ranking)).getText().toString());

        pager.setCurrentItem(4);
        RecyclerView races = subPageList(screen, R.id.rv_game_no_title, Arrays.asList("本周", "上周"));
        gameRow(races).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailGameActivity.class.getName(), detail.getComponent().getClassName());
        Game game = detail.getParcelableExtra("GAME");
        assertEquals("2", game.getState());
        assertEquals("1", game.getCateid());
    }

    @Test
    public void savedSetWithOtherMd5IsMergedWithTheServerSet() {
        // The user kept 电竞 first and hid 足球; the server's new 篮球 follows, 赛车 stays hidden.
        SettingsStore.putStringIn(RuntimeEnvironment.getApplication(), "game_share", "game_share",
                "{\"md5\":\"old\",\"URL\":\"\",\"cate\":{\"item\":["
                        + "{\"cateid\":\"3\",\"name\":\"电竞\",\"img\":\"\",\"default\":1},"
                        + "{\"cateid\":\"1\",\"name\":\"足球\",\"img\":\"\",\"default\":0}]}}");
        assertEquals(Arrays.asList("电竞", "篮球", "更多"), tileTexts(openGamesTab()));
    }

    @Test
    public void hallWaitsForTheGridAndAFailedLoadRetries() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView bottom = main.findViewById(R.id.bottom_tab_rv);
        assertTrue(await(() -> bottom.getChildCount() >= 2, 10000));
        System.setProperty(APIConstant.SERVER_PROPERTY, "http://127.0.0.1:1");
        bottom.getChildAt(1).performClick();
        assertTrue(await(() -> tab2() != null && tab2().getView() != null
                && tab2().getView().findViewById(R.id.again) == null, 10000));

        ((CategoryFragment) tab2()).openCateLarge();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("请稍等", ShadowToast.getTextOfLatestToast());

        System.setProperty(APIConstant.SERVER_PROPERTY, ContentServer.baseUrl());
        View retry = retryView((ViewGroup) tab2().getView());
        retry.performClick();
        RecyclerView grid = tab2().getView().findViewById(R.id.category_rv);
        assertTrue(await(() -> grid.getAdapter() != null && grid.getChildCount() == 4, 10000));
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void newsPagingGoesOnAfterARefreshAtTheEnd() throws Exception {
        GameCategoryActivity screen = openCategory("1", "足球");
        ((ViewPager) screen.findViewById(R.id.vp_category)).setCurrentItem(1);
        RecyclerView news = subPageList(screen, R.id.rv_game_news, Arrays.asList("综合", "转会"));
        // Stops at the end load the 25 news of the stand-in, then no further page.
        for (int i = 0; i < 3; i++) {
            news.smoothScrollToPosition(news.getAdapter().getItemCount() - 1);
            await(() -> news.getScrollState() == RecyclerView.SCROLL_STATE_IDLE, 5000);
            AppDriver.advance(1000);
        }
        assertTrue(news.getAdapter().getItemCount() >= 25);

        news.scrollToPosition(0);
        View layout = news;
        while (!(layout instanceof SwipeRefreshLayout)) {
            layout = (View) layout.getParent();
        }
        pull((SwipeRefreshLayout) layout);
        assertTrue(await(() -> news.getAdapter().getItemCount() == 10, 5000));
        news.smoothScrollToPosition(9);
        assertTrue(await(() -> news.getAdapter().getItemCount() >= 20, 5000));
    }

    @Test
    public void errorStatusOffersRetry() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView bottom = main.findViewById(R.id.bottom_tab_rv);
        assertTrue(await(() -> bottom.getChildCount() >= 2, 10000));
        ContentServer.register("/mb/2.0/getdata.ashx", TestServers.ERROR_STATUS);
        bottom.getChildAt(1).performClick();
        assertTrue(await(() -> tab2() != null && tab2().getView() != null
                && tab2().getView().findViewById(R.id.again) == null, 10000));
        assertTrue(retryView((ViewGroup) tab2().getView()).isShown());
    }

    @Test
    public void categoryWithoutGamesShowsTheNoMoreView() {
        GameCategoryActivity screen = openCategory("9", "冰球");
        HomeCategoryFragment live = visible(screen.getSupportFragmentManager(), HomeCategoryFragment.class);
        assertTrue(await(() -> live.getView().findViewById(R.id.no_more) == null, 5000));
        assertTrue(AppDriver.visibleTexts(live.getView()).contains(screen.getString(R.string.game_category_no_more)));
    }

    // ------------------------------------------------------------------ helpers

    private RecyclerView openGamesTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView bottom = main.findViewById(R.id.bottom_tab_rv);
        assertTrue(await(() -> bottom.getChildCount() >= 2, 10000));
        bottom.getChildAt(1).performClick();
        assertTrue(await(() -> tab2() != null && tab2().getView() != null
                && ((RecyclerView) tab2().getView().findViewById(R.id.category_rv)).getChildCount() > 0, 10000));
        return tab2().getView().findViewById(R.id.category_rv);
    }

    private Fragment tab2() {
        return main.getSupportFragmentManager().findFragmentByTag("Tab2");
    }

    private Intent nextRequest() {
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    private static GameCategoryActivity openCategory(String cateid, String name) {
        GameCategory category = GsonUtils.getGson().fromJson(
                "{\"cateid\":\"" + cateid + "\",\"name\":\"" + name + "\",\"default\":1}", GameCategory.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameCategoryActivity.class)
                .putExtra(CategoryFragment.KEY_CATEGORY, category);
        GameCategoryActivity screen = Robolectric.buildActivity(GameCategoryActivity.class, intent).setup().get();
        TabLayout tabs = screen.findViewById(R.id.tl_category);
        assertTrue(await(() -> tabs.getTabCount() == 5, 5000));
        return screen;
    }

    /** The list of the sub-page shown by the visible classification page, once its rows are there. */
    private static RecyclerView subPageList(GameCategoryActivity screen, int listId, List<String> expectedTabs) {
        final RecyclerView[] list = new RecyclerView[1];
        assertTrue(await(() -> {
            GameCategoryFragment2 page = visible(screen.getSupportFragmentManager(), GameCategoryFragment2.class);
            if (page == null || !expectedTabs.equals(tabTexts(page.getView().findViewById(R.id.tl_with_tablayout)))) {
                return false;
            }
            for (Fragment f : page.getChildFragmentManager().getFragments()) {
                if (f.getUserVisibleHint() && f.getView() != null && f.getView().findViewById(listId) != null) {
                    list[0] = f.getView().findViewById(listId);
                }
            }
            return list[0] != null && list[0].getAdapter() != null && list[0].getChildCount() > 0;
        }, 8000));
        return list[0];
    }

    /**
     * Whether the rows of the run that the adapter updates, from the first game live at the load up
     * to the next date row (uiType 0), show the served scores.
     */
    private static boolean shownScoresMatch(HomeCategoryFragment live, JSONArray scores, int firstLive) throws Exception {
        RecyclerView games = live.getView().findViewById(R.id.game_rv);
        int checked = 0;
        boolean inRun = false;
        for (int i = 0; i < games.getChildCount(); i++) {
            View row = games.getChildAt(i);
            Game game = live.getAdapter() == null ? null : gameAt(live, games.getChildAdapterPosition(row));
            if (game != null && game.getUiType() == 0 && inRun) {
                break;
            }
            inRun |= game != null && game.getId() == firstLive;
            TextView score = row.findViewById(R.id.tv_game_score);
            if (!inRun || score == null) {
                continue;
            }
            for (int k = 0; k < scores.length(); k++) {
                JSONObject s = scores.getJSONObject(k);
                if (s.getString("liveid").equals(String.valueOf(game.getId()))) {
                    if (!s.getString("score").equals(score.getText().toString())) {
                        return false;
                    }
                    checked++;
                }
            }
        }
        return checked > 0;
    }

    /** The id of the first game on screen that is live. */
    private static int firstLive(HomeCategoryFragment live) throws Exception {
        RecyclerView games = live.getView().findViewById(R.id.game_rv);
        for (int i = 0; i < games.getChildCount(); i++) {
            Game game = gameAt(live, games.getChildAdapterPosition(games.getChildAt(i)));
            if (game != null && game.getUiType() != 0 && "1".equals(game.getState())) {
                return game.getId();
            }
        }
        throw new AssertionError("no live game on screen");
    }

    private static Game gameAt(HomeCategoryFragment live, int position) throws Exception {
        java.lang.reflect.Field field = HomeCategoryFragment.class.getDeclaredField("games");
        field.setAccessible(true);
        List<?> games = (List<?>) field.get(live);
        return position >= 0 && position < games.size() ? (Game) games.get(position) : null;
    }

    /** A shown game row (not a date, loading or no-more row). */
    private static View gameRow(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.tv_game_host_name) != null) {
                return row;
            }
        }
        throw new AssertionError("no game row");
    }

    private static <T extends Fragment> T visible(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.getUserVisibleHint() && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static List<String> tileTexts(RecyclerView grid) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(i);
            TextView name = holder.itemView.findViewById(R.id.tv_category_name);
            texts.add((name != null ? name : (TextView) holder.itemView).getText().toString());
        }
        return texts;
    }

    private static List<String> tabTexts(TabLayout tabs) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            texts.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return texts;
    }

    private static void clickTile(RecyclerView tiles, String name) {
        for (int i = 0; i < tiles.getChildCount(); i++) {
            TextView text = tiles.getChildAt(i).findViewById(R.id.tv_cate_large_name);
            if (text != null && name.contentEquals(text.getText())) {
                tiles.getChildAt(i).performClick();
                await(() -> !tiles.isComputingLayout() && !tiles.isLayoutRequested(), 1000);
                AppDriver.advance(1000);
                return;
            }
        }
        throw new AssertionError("no tile " + name);
    }

    private static void clickButton(ViewGroup bar, String text) {
        for (int i = 0; i < bar.getChildCount(); i++) {
            View v = bar.getChildAt(i);
            if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private static View retryView(ViewGroup root) {
        ViewGroup frame = (ViewGroup) root.findViewById(R.id.category_rv).getParent();
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof TextView) {
                return frame.getChildAt(i);
            }
        }
        throw new AssertionError("no retry view");
    }

    /**
     * What a pull at the top ends in: the refresh listener. (Robolectric does not end the spinner's
     * view animation, which is what calls the listener after a drag.)
     */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Runs the app's clock on (frames, animations, replies) until the condition holds. */
    private static boolean await(Callable<Boolean> condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            AppDriver.advance(50);
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return true;
                }
                Thread.sleep(10);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
        }
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return s.useDelimiter("\\A").next();
        }
    }
}
