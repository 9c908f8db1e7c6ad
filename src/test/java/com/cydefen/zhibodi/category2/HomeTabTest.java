package com.cydefen.zhibodi.category2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.IBinder;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cydefen.zhibodi.AppDriver;
import com.cydefen.zhibodi.ICategoryUpdate;
import com.cydefen.zhibodi.IDataCallback;
import com.cydefen.zhibodi.MainActivity;
import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.TestServers;
import com.cydefen.zhibodi.datasource.entity.CategoryUpdateList;
import com.cydefen.zhibodi.datasource.entity.HomePage;
import com.cydefen.zhibodi.datasource.entity.item.Game;
import com.cydefen.zhibodi.datasource.entity.item.HomeCate;
import com.cydefen.zhibodi.datasource.myentity.CategoryServiceNeed;
import com.cydefen.zhibodi.gamedetail.DetailGameActivity;
import com.cydefen.zhibodi.home.adapter.HomePagerAdapter;
import com.cydefen.zhibodi.preference.CateSmallActivity;
import com.cydefen.zhibodi.preference.touch.DragSwipeCallback;
import com.cydefen.zhibodi.preference.touch.ItemTouchAdapter;
import com.cydefen.zhibodi.service.CategoryUpdateService;
import com.cydefen.zhibodi.stub.ContentServer;
import com.cydefen.zhibodi.util.GsonUtils;
import com.cydefen.zhibodi.util.SettingsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/** Tab1: the home tab from MainActivity against the content stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h720dp-mdpi")
public class HomeTabTest {

    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        TestServers.start();
    }

    @After
    public void tearDown() {
        ContentServer.unregister("/mb/2.0/getdata.ashx");
        if (controller != null) {
            // unbinding stops the update service's timer
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void pagesShowGamesPageRefreshAndOpenTheTappedGame() throws Exception {
        HomeFragment home = startHome();
        assertEquals(Arrays.asList("热门", "足球", "篮球", "全部", "直播中"), tabTitles(home));
        RecyclerView hot = currentList(home);
        int firstPage = hot.getAdapter().getItemCount();
        assertTrue(AppDriver.visibleTexts(hot).size() > 5);
        // the ad row's banner comes in first, so that it does not move the rows under the scroll
        AppDriver.waitFor(() -> AppDriver.visibleTexts(hot).contains("聚沙体育"), 5000);

        // scrolling to the end loads one further page, and only one
        hot.smoothScrollToPosition(firstPage - 1);
        assertTrue(AppDriver.waitFor(() -> hot.getAdapter().getItemCount() > firstPage + 1, 5000));
        AppDriver.waitFor(() -> false, 300);
        int twoPages = hot.getAdapter().getItemCount();
        hot.smoothScrollToPosition(twoPages - 1);
        AppDriver.waitFor(() -> false, 500);
        assertEquals(twoPages, hot.getAdapter().getItemCount());

        // a pull replaces the rows with the first page again and stops the spinner
        SwipeRefreshLayout pull = ((View) hot.getParent()).findViewById(R.id.srl_cate_home);
        pull.setRefreshing(true);
        refreshListener(pull).onRefresh();
        assertTrue(AppDriver.waitFor(() -> !pull.isRefreshing() && hot.getAdapter().getItemCount() == firstPage, 5000));

        // each other kind of page shows its games
        for (int page = 1; page < 5; page++) {
            ((ViewPager) home.getView().findViewById(R.id.vp_home)).setCurrentItem(page);
            RecyclerView list = waitForGames(home);
            assertTrue(AppDriver.visibleTexts(list).size() > 5);
        }

        // a tap opens the game's detail screen with that game
        RecyclerView all = currentList(home);
        TextView host = (TextView) firstGameRow(all).findViewById(R.id.tv_game_host_name);
        all.findContainingItemView(host).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailGameActivity.class.getName(), detail.getComponent().getClassName());
        Game game = detail.getParcelableExtra("GAME");
        assertEquals(host.getText().toString(), game.getTeam_h());
    }

    @Test
    public void liveScoresFromTheServiceReachTheRowsOnScreen() throws Exception {
        // the stored home page (same md5 as the server's) asks for a poll every second
        SettingsStore.putStringIn(RuntimeEnvironment.getApplication(), "home_share", "home_share",
                get("type=0").replace("\"refreshtime\":30", "\"refreshtime\":1"));
        HomeFragment home = startHome();
        ((ViewPager) home.getView().findViewById(R.id.vp_home)).setCurrentItem(4);
        RecyclerView live = waitForGames(home);
        AppDriver.waitFor(() -> false, 1500);
        List<String> before = scores(live);

        // the service notices the new change code on its own and pushes the scores to the page
        List<String> shown = AppDriver.visibleTexts(live);
        ContentServer.advance(5 * 60);
        try {
            assertTrue(AppDriver.waitFor(() -> !AppDriver.visibleTexts(live).equals(shown), 5000));
            // the served scores follow the stand-in's clock minute by minute: compare with fresh ones
            assertTrue(AppDriver.waitFor(() -> newScoresServed(scores(live), before), 5000));
        } finally {
            ContentServer.advance(-5 * 60);
        }
    }

    private static boolean newScoresServed(List<String> shown, List<String> before) throws Exception {
        List<String> served = new ArrayList<>();
        for (CategoryUpdateList.ListBean bean : GsonUtils.getGson().fromJson(get("type=3&cateid=10003"), CategoryUpdateList.class).getList()) {
            served.add(bean.getScore());
        }
        for (String score : shown) {
            if (!before.contains(score) && !served.contains(score)) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void customisingReordersRemovesAndAddsTabs() {
        HomeFragment home = startHome();
        home.getView().findViewById(R.id.fl_home_customize).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CateSmallActivity.class.getName(), open.getComponent().getClassName());

        CateSmallActivity small = Robolectric.buildActivity(CateSmallActivity.class, open).setup().get();
        RecyclerView rows = small.findViewById(R.id.rv_per_small_container);
        row(rows, "足球").performClick();
        row(rows, "赛车").performClick();
        // a drag over a row of the other group is refused, one within the group swaps them
        DragSwipeCallback drag = new DragSwipeCallback((ItemTouchAdapter) rows.getAdapter());
        assertTrue(!drag.onMove(rows, holder(rows, "篮球"), holder(rows, "电竞")));
        assertTrue(drag.onMove(rows, holder(rows, "篮球"), holder(rows, "全部")));
        assertEquals(2, rows.getChildAdapterPosition(row(rows, "篮球")));
        AppDriver.findByText(small.findViewById(R.id.MyTopbar), small.getString(R.string.cate_small_done)).performClick();
        assertTrue(small.isFinishing());

        shadowOf(controller.get()).receiveResult(open, Activity.RESULT_OK, shadowOf(small).getResultIntent());
        AppDriver.waitFor(() -> false, 300);
        assertEquals(Arrays.asList("热门", "全部", "篮球", "直播中", "赛车"), tabTitles(home));
        assertNotNull(waitForGames(home));
        HomePage saved = GsonUtils.getGson().fromJson(
                SettingsStore.getStringIn(controller.get(), "home_share", "home_share", null), HomePage.class);
        assertEquals(7, saved.getCate().getItem().size());
        assertEquals("足球", saved.getCate().getItem().get(5).getName());
        assertEquals(0, saved.getCate().getItem().get(5).getDefaultX());
    }

    @Test
    public void storedTabsWinWhileTheServerPageIsUnchangedAndAreMergedWhenItChanges() throws Exception {
        HomePage page = GsonUtils.getGson().fromJson(get("type=0"), HomePage.class);
        List<HomeCate> cates = page.getCate().getItem();
        cates.get(1).setDefaultX(0);
        cates.add(cates.remove(2));
        SettingsStore.putStringIn(RuntimeEnvironment.getApplication(), "home_share", "home_share", GsonUtils.getGson().toJson(page));
        assertEquals(Arrays.asList("热门", "全部", "直播中", "篮球"), tabTitles(startHome()));

        // another md5: the stored order and choices stay, the server page is stored
        String serverMd5 = page.getMd5();
        cates.get(5).setDefaultX(1);
        SettingsStore.putStringIn(RuntimeEnvironment.getApplication(), "home_share", "home_share",
                GsonUtils.getGson().toJson(page).replace(serverMd5, "older"));
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("热门", "全部", "直播中", "赛车", "篮球"), tabTitles(startHome()));
        HomePage stored = GsonUtils.getGson().fromJson(
                SettingsStore.getStringIn(controller.get(), "home_share", "home_share", null), HomePage.class);
        assertEquals(serverMd5, stored.getMd5());
    }

    @Test
    public void aFailedPageOffersRetryThatShowsTheListAgain() {
        HomeFragment home = startHome();
        ContentServer.register("/mb/2.0/getdata.ashx", exchange -> exchange.close());
        ((ViewPager) home.getView().findViewById(R.id.vp_home)).setCurrentItem(3);
        Fragment page = ((HomePagerAdapter) ((ViewPager) home.getView().findViewById(R.id.vp_home)).getAdapter()).getCurrentFragment();
        View pull = page.getView().findViewById(R.id.srl_cate_home);
        assertTrue(AppDriver.waitFor(() -> pull.getVisibility() == View.GONE, 5000));
        ContentServer.unregister("/mb/2.0/getdata.ashx");
        AppDriver.findByText(page.getView(), page.getString(R.string.load_again)).performClick();
        assertTrue(AppDriver.waitFor(() -> pull.getVisibility() == View.VISIBLE
                && ((RecyclerView) page.getView().findViewById(R.id.game_rv)).getChildCount() > 3, 5000));
    }

    @Test
    public void serviceRefetchesWhenTheCodeChangesAndStopsWhenUnbound() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryUpdateService.class)
                .putExtra("CATEGORY_NEED", new CategoryServiceNeed(100, "2"));
        ServiceController<CategoryUpdateService> service = Robolectric.buildService(CategoryUpdateService.class, intent).create();
        IBinder binder = service.get().onBind(intent);
        ICategoryUpdate update = ICategoryUpdate.CategoryUpdateStub.asInterface(binder);
        final List<String> codes = new ArrayList<>();
        update.registerCallback(new IDataCallback.DataCallbackStub() {
            @Override
            public void onDataReceived(CategoryUpdateList updateList) {
                codes.add(updateList.getCode());
            }

            @Override
            public void onError(String message) {
            }
        });
        update.refreshCategories();
        assertTrue(AppDriver.waitFor(() -> codes.size() > 0, 5000));
        String first = codes.get(0);

        ContentServer.advance(5 * 60);
        assertTrue(AppDriver.waitFor(() -> !codes.get(codes.size() - 1).equals(first), 5000));

        service.get().onUnbind(intent);
        AppDriver.waitFor(() -> false, 300);
        int pushed = codes.size();
        ContentServer.advance(5 * 60);
        AppDriver.waitFor(() -> false, 800);
        assertEquals(pushed, codes.size());
        assertNotEquals(first, codes.get(pushed - 1));
    }

    // ------------------------------------------------------------------ helpers

    private HomeFragment startHome() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(AppDriver.waitFor(() -> controller.get().getSupportFragmentManager().findFragmentByTag("Tab1") != null, 5000));
        HomeFragment home = (HomeFragment) controller.get().getSupportFragmentManager().findFragmentByTag("Tab1");
        waitForGames(home);
        return home;
    }

    private static RecyclerView currentList(HomeFragment home) {
        ViewPager pager = home.getView().findViewById(R.id.vp_home);
        Fragment page = ((HomePagerAdapter) pager.getAdapter()).getCurrentFragment();
        return page == null || page.getView() == null ? null : (RecyclerView) page.getView().findViewById(R.id.game_rv);
    }

    private static RecyclerView waitForGames(HomeFragment home) {
        assertTrue(AppDriver.waitFor(() -> currentList(home) != null && firstGameRow(currentList(home)) != null, 5000));
        return currentList(home);
    }

    private static View firstGameRow(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.tv_game_host_name) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static List<String> tabTitles(HomeFragment home) {
        TabLayout tabs = home.getView().findViewById(R.id.top_tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }

    private static List<String> scores(RecyclerView list) {
        List<String> scores = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView score = list.getChildAt(i).findViewById(R.id.tv_game_score);
            if (score != null) {
                scores.add(score.getText().toString());
            }
        }
        return scores;
    }

    private static View row(RecyclerView rows, String name) {
        assertTrue(AppDriver.waitFor(() -> !rows.hasPendingAdapterUpdates() && AppDriver.findByText(rows, name) != null
                && rows.getChildAdapterPosition(rows.findContainingItemView(AppDriver.findByText(rows, name))) != RecyclerView.NO_POSITION, 2000));
        return rows.findContainingItemView(AppDriver.findByText(rows, name));
    }

    private static RecyclerView.ViewHolder holder(RecyclerView rows, String name) {
        return rows.getChildViewHolder(row(rows, name));
    }

    private static SwipeRefreshLayout.OnRefreshListener refreshListener(SwipeRefreshLayout layout) throws Exception {
        Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        return (SwipeRefreshLayout.OnRefreshListener) field.get(layout);
    }

    private static String get(String query) throws Exception {
        try (InputStream in = new URL(ContentServer.baseUrl() + "/mb/2.0/getdata.ashx?" + query).openStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }
}
