package com.cydefen.zhibodi.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import com.cydefen.zhibodi.datasource.auxiliary.APIConstant;
import com.cydefen.zhibodi.preference.CateNewsActivity;
import com.cydefen.zhibodi.stub.ContentServer;
import com.cydefen.zhibodi.ui.news.NewsCategoryFragment;
import com.cydefen.zhibodi.ui.news.NewsChildFragment;
import com.cydefen.zhibodi.util.SettingsStore;
import com.cydefen.zhibodi.webview.BrowserActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/** Tab3 from MainActivity against the content stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h720dp-mdpi")
public class NewsTabTest {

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
    public void showsCategoriesPagesRefreshesAndOpensNews() throws Exception {
        View news = openNewsTab();
        assertEquals(Arrays.asList("足球", "篮球", "电竞"), tabTexts(news.findViewById(R.id.top_tabs)));

        NewsCategoryFragment category = visible(main.getSupportFragmentManager().findFragmentByTag("Tab3").getChildFragmentManager(), NewsCategoryFragment.class);
        assertTrue(await(() -> tabTexts(category.getView().findViewById(R.id.tl_news_child)).size() == 2, 5000));
        assertEquals(Arrays.asList("综合", "转会"), tabTexts(category.getView().findViewById(R.id.tl_news_child)));

        RecyclerView list = newsList(category);
        assertEquals(10, list.getAdapter().getItemCount());
        assertTrue(rowTitle(list, 0).endsWith("新闻 1-101-1"));

        // Stops at the end load the next pages, 25 in all, then the no-more row and no further page.
        for (int expected : new int[]{20, 26, 26}) {
            list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
            await(() -> list.getAdapter().getItemCount() == expected
                    && list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE, 5000);
            AppDriver.advance(1000);
            assertEquals(expected, list.getAdapter().getItemCount());
        }
        assertEquals(2, list.getAdapter().getItemViewType(25));

        // A pull at the top reloads the first page.
        list.scrollToPosition(0);
        await(() -> !list.canScrollVertically(-1), 2000);
        pull(category.getView().findViewById(R.id.srl_child_news));
        assertTrue(await(() -> list.getAdapter().getItemCount() == 10, 5000));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(ContentServer.baseUrl() + "/news/1-101-1.html", opened.getStringExtra("URL"));

        // After the refresh the pages after the first load again.
        list.smoothScrollToPosition(9);
        assertTrue(await(() -> list.getAdapter().getItemCount() == 20, 5000));
    }

    @Test
    public void customisingChangesAndKeepsTheTabs() throws Exception {
        View news = openNewsTab();
        news.findViewById(R.id.fl_new_customize).performClick();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CateNewsActivity.class.getName(), request.getComponent().getClassName());

        CateNewsActivity cate = Robolectric.buildActivity(CateNewsActivity.class, request).setup().get();
        RecyclerView rows = cate.findViewById(R.id.added_recyclerview);
        await(() -> rows.getChildCount() == 6, 2000);
        clickRow(rows, "赛车");
        clickRow(rows, "足球");
        for (View button : children(cate.findViewById(R.id.MyTopbar))) {
            if (button instanceof Button && "完成".contentEquals(((Button) button).getText())) {
                button.performClick();
            }
        }
        assertTrue(cate.isFinishing());
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(cate).getResultIntent());
        await(() -> false, 500);

        assertEquals(Arrays.asList("篮球", "电竞", "赛车"), tabTexts(news.findViewById(R.id.top_tabs)));
        NewsCategoryFragment category = visible(main.getSupportFragmentManager().findFragmentByTag("Tab3").getChildFragmentManager(), NewsCategoryFragment.class);
        assertTrue(await(() -> newsList(category) != null
                && newsList(category).getAdapter() != null, 5000));
        assertTrue(rowTitle(newsList(category), 0).endsWith("新闻 2-201-1"));
        String saved = SettingsStore.getStringIn(main, "news_share", "news_share", null);
        assertTrue(saved.indexOf("篮球") < saved.indexOf("足球"));
    }

    @Test
    public void savedPageWithOtherMd5IsMergedWithTheServerPage() {
        // The user kept 电竞 first and hid 足球; the server's new 篮球 comes after, 赛车 stays hidden.
        save("{\"md5\":\"old\",\"cate\":{\"selected\":0,\"item\":["
                + "{\"cateid\":\"3\",\"name\":\"电竞\",\"twoid\":3,\"op\":2,\"default\":1},"
                + "{\"cateid\":\"1\",\"name\":\"足球\",\"twoid\":1,\"op\":2,\"default\":0}]}}");
        View news = openNewsTab();
        assertEquals(Arrays.asList("电竞", "篮球"), tabTexts(news.findViewById(R.id.top_tabs)));
    }

    @Test
    public void savedPageWithTheServerMd5IsUsedAsSaved() throws Exception {
        String md5 = new JSONObject(get(ContentServer.baseUrl() + "/mb/2.0/getdata.ashx?type=12")).getString("md5");
        save("{\"md5\":\"" + md5 + "\",\"cate\":{\"selected\":0,\"item\":["
                + "{\"cateid\":\"4\",\"name\":\"赛车\",\"twoid\":4,\"op\":2,\"default\":1},"
                + "{\"cateid\":\"1\",\"name\":\"足球\",\"twoid\":1,\"op\":2,\"default\":1},"
                + "{\"cateid\":\"2\",\"name\":\"篮球\",\"twoid\":2,\"op\":2,\"default\":0}]}}");
        View news = openNewsTab();
        assertEquals(Arrays.asList("赛车", "足球"), tabTexts(news.findViewById(R.id.top_tabs)));
    }

    @Test
    public void failedLoadOffersRetryAndCustomisingWaits() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView bottom = main.findViewById(R.id.bottom_tab_rv);
        assertTrue(await(() -> bottom.getChildCount() >= 3, 10000));
        System.setProperty(APIConstant.SERVER_PROPERTY, "http://127.0.0.1:1");
        bottom.getChildAt(2).performClick();
        assertTrue(await(() -> newsView() != null && newsView().findViewById(R.id.again) == null, 10000));
        View news = newsView();
        assertTrue(AppDriver.visibleTexts(news).contains(main.getString(R.string.load_again)));

        news.findViewById(R.id.fl_new_customize).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        System.setProperty(APIConstant.SERVER_PROPERTY, ContentServer.baseUrl());
        View retry = null;
        for (View v : children((ViewGroup) news.findViewById(R.id.vp_news).getParent())) {
            if (v instanceof TextView) {
                retry = v;
            }
        }
        assertNotNull(retry);
        retry.performClick();
        assertTrue(await(() -> tabTexts(news.findViewById(R.id.top_tabs)).size() == 3, 10000));
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void errorStatusOffersRetry() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView bottom = main.findViewById(R.id.bottom_tab_rv);
        assertTrue(await(() -> bottom.getChildCount() >= 3, 10000));
        ContentServer.register("/mb/2.0/getdata.ashx", TestServers.ERROR_STATUS);
        bottom.getChildAt(2).performClick();
        assertTrue(await(() -> newsView() != null && newsView().findViewById(R.id.again) == null, 10000));
        assertTrue(AppDriver.visibleTexts(newsView()).contains(main.getString(R.string.load_again)));
    }

    // ------------------------------------------------------------------ helpers

    /** Runs the app's clock on (frames, animations, replies) until the condition holds. */
    private static boolean await(java.util.concurrent.Callable<Boolean> condition, long timeoutMs) {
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

    private View openNewsTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView bottom = main.findViewById(R.id.bottom_tab_rv);
        assertTrue(await(() -> bottom.getChildCount() >= 3, 10000));
        bottom.getChildAt(2).performClick();
        assertTrue(await(() -> newsView() != null
                && tabTexts(newsView().findViewById(R.id.top_tabs)).size() > 0, 10000));
        return newsView();
    }

    private View newsView() {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag("Tab3");
        return f == null ? null : f.getView();
    }

    private static void save(String json) {
        SettingsStore.putStringIn(RuntimeEnvironment.getApplication(), "news_share", "news_share", json);
    }

    private static <T extends Fragment> T visible(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.getUserVisibleHint() && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static RecyclerView newsList(NewsCategoryFragment category) {
        NewsChildFragment child = visible(category.getChildFragmentManager(), NewsChildFragment.class);
        if (child == null) {
            return null;
        }
        RecyclerView list = child.getView().findViewById(R.id.rv_news_list);
        await(() -> list.getAdapter() != null && list.getChildCount() > 0, 5000);
        return list;
    }

    private static String rowTitle(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.tv_news_title)).getText().toString();
    }

    private static List<String> tabTexts(TabLayout tabs) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            texts.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return texts;
    }

    private static List<View> children(ViewGroup group) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            views.add(group.getChildAt(i));
        }
        return views;
    }

    private static void clickRow(RecyclerView rows, String name) {
        for (View row : children(rows)) {
            TextView text = row.findViewById(R.id.tv_cate_news_name);
            if (name.contentEquals(text.getText())) {
                row.performClick();
                await(() -> !rows.isComputingLayout() && !rows.isLayoutRequested(), 1000);
                AppDriver.advance(1000);
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * A pull as the layout reports it: its refresh listener is called (under Robolectric the
     * spinner's view animation ends without telling the layout).
     */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return s.useDelimiter("\\A").next();
        }
    }
}
