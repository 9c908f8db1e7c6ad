package com.cydefen.zhibodi.gamedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cydefen.zhibodi.AppDriver;
import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.TestServers;
import com.cydefen.zhibodi.comment.adapter.CommentAdapter;
import com.cydefen.zhibodi.datasource.entity.item.Game;
import com.cydefen.zhibodi.datasource.entity.item.GameMenu;
import com.cydefen.zhibodi.datasource.entity.item.GameRes;
import com.cydefen.zhibodi.gamedetail.adapter.GameDetailPagerAdapter;
import com.cydefen.zhibodi.gamedetail.adapter.GameSourceAdapter;
import com.cydefen.zhibodi.gamedetail.adapter.listener.OnGameResActionListener;
import com.cydefen.zhibodi.gamedetail.fragment.behavior.GameHeaderBehavior;
import com.cydefen.zhibodi.gamedetail.fragment.live.CommentFragment;
import com.cydefen.zhibodi.util.GsonUtils;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.entity.Passport;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The rules the game detail's tabs, rows, header and comment paging rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h720dp-mdpi")
public class GameDetailRulesTest {

    @Test
    public void menuPagesWithoutAKindAreLeftOutAndCommentsStayLast() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<List> sections = Arrays.<List>asList(new ArrayList<>(Collections.singletonList(new GameRes())), new ArrayList<>(), new ArrayList<>());
        List<GameMenu> menus = Arrays.asList(menu("数据", "1"), menu("新玩法", "7"), menu("坏的", "x"), menu("聊天", "4"));
        GameDetailPagerAdapter adapter = new GameDetailPagerAdapter(host.getSupportFragmentManager(), sections, new Game(), menus);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(String.valueOf(adapter.getPageTitle(i)));
            assertTrue(adapter.getItem(i) != null);
        }
        assertEquals(Arrays.asList("直播", "数据", "聊天", "评论"), titles);
    }

    @Test
    public void videoRowsTellPluginsFromPagesAndPlayOnlyRealRows() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<GameRes> played = new ArrayList<>();
        List<GameRes> rows = new ArrayList<>(Arrays.asList(res("插件源", "demo_cj"), res("网页源", "web"), res(null, null)));
        rows.get(2).setUiType(GameSourceAdapter.TYPE_IMAGE_HEADER);
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(new GameSourceAdapter(rows, new OnGameResActionListener() {
            @Override
            public void onPlay(GameRes gameRes) {
                played.add(gameRes);
            }

            @Override
            public void onCopy(GameRes gameRes) {
            }
        }));
        host.setContentView(list);
        AppDriver.waitFor(() -> list.getChildCount() == 3, 2000);

        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.link_btn).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.link_btn).getVisibility());
        list.getChildAt(1).performClick();
        list.getChildAt(2).performClick();
        assertEquals(Collections.singletonList(rows.get(1)), played);

        // The plugin row's holder, bound again to a page source, shows the link button again.
        list.setItemAnimator(null);
        rows.set(0, res("网页源2", "web"));
        list.getAdapter().notifyItemChanged(0);
        AppDriver.advance(100);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.link_btn).getVisibility());
    }

    @Test
    public void pullingDownOpensTheHeaderOnlyByTheUnusedScroll() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout root = new FrameLayout(host);
        CoordinatorLayout layout = (CoordinatorLayout) LayoutInflater.from(host).inflate(R.layout.fragment_live_double, root, false);
        ViewGroup header = layout.findViewById(R.id.ll_live_game_header);
        header.addView(new View(host), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 356));
        host.setContentView(layout);
        AppDriver.waitFor(() -> layout.findViewById(R.id.ll_live_game_header_container).getHeight() > 0, 2000);
        ViewPager pager = layout.findViewById(R.id.vp_game_detail);
        GameHeaderBehavior behavior = (GameHeaderBehavior) ((CoordinatorLayout.LayoutParams) pager.getLayoutParams()).getBehavior();
        int height = layout.findViewById(R.id.ll_live_game_header_container).getHeight();

        // Pushed up from fully open by a third of the header, then a scroll with nothing left over.
        int[] consumed = new int[2];
        behavior.onNestedPreScroll(layout, pager, pager, 0, height / 3, consumed);
        float offset = pager.getTranslationY();
        assertEquals(height - height / 3, offset, 0.5f);
        behavior.onNestedScroll(layout, pager, pager, 0, 0, 0, 0);
        assertEquals(offset, pager.getTranslationY(), 0.5f);
        // What the list could not use opens the header by as much, up to fully open.
        behavior.onNestedScroll(layout, pager, pager, 0, 0, 0, -20);
        assertEquals(offset + 20, pager.getTranslationY(), 0.5f);
        behavior.onNestedScroll(layout, pager, pager, 0, 0, 0, -height);
        assertEquals(height, pager.getTranslationY(), 0.5f);
    }

    @Test
    public void commentsOfATopicThatWasEmptyPageOnAfterARefresh() throws CyanException {
        TestServers.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Game game = GsonUtils.getGson().fromJson("{\"id\":987654,\"team_h\":\"甲\",\"team_g\":\"乙\",\"state\":\"0\"}", Game.class);
        CommentFragment comments = CommentFragment.newInstance(game);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, comments).commitNow();
        RecyclerView list = comments.getView().findViewById(R.id.rv_comment);
        assertTrue(AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 3000));

        // Twelve comments arrive on the game's topic: a refresh shows the first ten, scrolling the rest.
        final long[] topic = new long[1];
        CyanSdk cyan = CyanSdk.getInstance(host);
        cyan.loadTopic("987654", null, "", null, 0, 0, null, "", 0, 0, new Listener() {
            @Override
            public void onRequestSucceeded(Object resp) {
                topic[0] = ((TopicLoadResp) resp).topic_id;
            }
        });
        AppDriver.waitFor(() -> topic[0] != 0, 2000);
        for (int i = 1; i <= 12; i++) {
            cyan.submitComment(topic[0], "第" + i + "条", 0, "", 0, 0f, "", new Listener());
        }
        comments.onActivityResult(0x0101, android.app.Activity.RESULT_OK, null);
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 10, 3000));
        list.smoothScrollToPosition(9);
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 12, 3000));

        // A support answered after the user has left the page still marks its row.
        list.scrollToPosition(0);
        AppDriver.advance(100);
        TextView count = list.getChildAt(0).findViewById(R.id.tv_comment_support_count);
        list.getChildAt(0).findViewById(R.id.ll_comment_diazan_container).performClick();
        host.getSupportFragmentManager().beginTransaction().remove(comments).commitNow();
        assertTrue(AppDriver.waitFor(() -> "1".equals(count.getText().toString()), 2000));
    }

    @Test
    public void theEmptyTipGivesWayToTheFirstComments() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        CommentAdapter adapter = new CommentAdapter(new ArrayList<Comment>(), null);
        list.setAdapter(adapter);
        host.setContentView(list);
        Comment first = new Comment();
        first.create_time = System.currentTimeMillis();
        first.content = "第一条";
        first.passport = new Passport();
        first.passport.nickname = "甲";
        first.passport.img_url = "";
        adapter.addComments(Collections.singletonList(first));
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(list).contains("第一条"), 2000));
        assertEquals(1, adapter.getItemCount());
    }

    // ---------------------------------------------------------------- helpers

    private static class Listener implements CyanRequestListener<Object> {
        @Override
        public void onRequestSucceeded(Object resp) {
        }

        @Override
        public void onRequestFailed(CyanException e) {
            throw new AssertionError(e);
        }
    }

    static GameMenu menu(String name, String opentype) {
        return GsonUtils.getGson().fromJson("{\"name\":\"" + name + "\",\"opentype\":\"" + opentype + "\",\"data1\":\"\"}", GameMenu.class);
    }

    static GameRes res(String name, String plat) {
        GameRes res = new GameRes();
        res.setName(name);
        res.setPlat(plat);
        res.setLivetype("0");
        res.setLive_url("http://127.0.0.1/live.html");
        return res;
    }
}
