/*
 * Shows a game's detail screen: loads the detail page for the game in its arguments, then adds a
 * header fragment chosen from the match data and fills a ViewPager and TabLayout with pages built
 * from the response. The base class supplies the Game, the ViewPager and the header-scroll
 * handling; this class adds the network load, the header choice and the comment-count tab title.
 * Calls run in order: onCreate, then onViewCreated (views bound, then the load started), then on
 * response bindMatchHeader before showPages. pagerAdapter therefore exists only after the first
 * usable response.
 */
package com.cydefen.zhibodi.gamedetail.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.datasource.ServiceFactory;
import com.cydefen.zhibodi.datasource.entity.CategoryUpdateList;
import com.cydefen.zhibodi.datasource.entity.DetailGamePage;
import com.cydefen.zhibodi.datasource.entity.item.Game;
import com.cydefen.zhibodi.datasource.entity.item.GameMenu;
import com.cydefen.zhibodi.datasource.entity.item.GameRes;
import com.cydefen.zhibodi.gamedetail.adapter.GameDetailPagerAdapter;
import com.cydefen.zhibodi.gamedetail.fragment.header.NoUpdateHeaderFragment;
import com.cydefen.zhibodi.gamedetail.fragment.header2.BaseScoreFragment;
import com.cydefen.zhibodi.gamedetail.fragment.header.ScoreHeaderFragment;
import com.cydefen.zhibodi.gamedetail.fragment.header.ScoreHeaderPlainFragment;
import com.cydefen.zhibodi.gamedetail.fragment.header.UpdateHeaderFragment;
import com.cydefen.zhibodi.util.CateListMerger;
import com.cydefen.zhibodi.util.DebugLog;
import com.cydefen.zhibodi.util.FragmentUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 双直播源
 */

public class LiveDoubleFragment extends BaseGameFragment {

    private Game game2;
    /**
     * Has the same value as TAG_GAME, so game2 is the same Game that newInstance stored and the
     * base onCreate already read.
     */
    private static final String TAG_GAME2 = "GAME";

    private TabLayout tabLayout;
    private GameDetailPagerAdapter pagerAdapter;

    public LiveDoubleFragment() {
    }

    public static LiveDoubleFragment newInstance(Game game) {
        LiveDoubleFragment fragment = new LiveDoubleFragment();
        Bundle args = new Bundle();
        args.putParcelable(TAG_GAME, game);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            game2 = getArguments().getParcelable(TAG_GAME2);

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_live_double, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        bindViews(v);
        loadDetailPage();
    }

    // 信息流的详情内容
    private void loadDetailPage() {
        // The first argument is "2" for every request; the id comes from game2.
        Call<DetailGamePage> call = ServiceFactory.getDetailGameService()
                .fetchDetailGame("2", game2.getId());
        call.enqueue(new Callback<DetailGamePage>() {
            @Override
            public void onResponse(Call<DetailGamePage> call, Response<DetailGamePage> response) {
                // A missing body or a detached fragment (no context) ends the callback before any
                // view or fragment work.
                if (response.body() == null || getContext() == null) {
                    return;
                }
                Game match = response.body().getMatchInfo();
                // Logo fields arrive as paths and are prefixed with the response's URL, so each
                // becomes the base URL followed by its path.
                match.setLogo_h(response.body().getURL() + match.getLogo_h());
                match.setLogo_g(response.body().getURL() + match.getLogo_g());

                // 创建头部
                bindMatchHeader(match);
                // 创建内容
                showPages(response.body().getResList(), match, response.body().getMenuList());
            }

            @Override
            public void onFailure(Call<DetailGamePage> call, Throwable t) {
                // Failure only cancels the call; the screen then stays without a header or pages.
                if (!call.isCanceled()) call.cancel();
            }
        });
    }

    private void showPages(List<GameRes> resList, Game match, List<GameMenu> menuList) {
        // 预加载一个
        viewPager.setOffscreenPageLimit(1);
        pagerAdapter = new GameDetailPagerAdapter(getFragmentManager(),
                CateListMerger.merge(resList, match), match, menuList);
        viewPager.setAdapter(pagerAdapter);
        // Called after setAdapter so the tabs are built from the adapter's pages and titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void bindMatchHeader(Game game) {
        // 头部信息
        DebugLog.log(game);

        // The comment count is keyed on game2's id, not on the match from the response.
        loadCommentCount(game2);

        // With showScore set, NoUpdateHeaderFragment is used whatever the data. Otherwise an empty
        // score-detail td list gives UpdateHeaderFragment. A non-empty td list gives
        // ScoreHeaderFragment when score2 is non-empty and ScoreHeaderPlainFragment when it is
        // empty. A null game or score detail gives NoUpdateHeaderFragment. Each is added under
        // BaseScoreFragment.TAG so onHeaderHidden can find it.
        if (showScore) {
            FragmentUtil.addFragment(getFragmentManager(), NoUpdateHeaderFragment.newInstance(game),
                    R.id.ll_live_game_header, BaseScoreFragment.TAG);
        } else {
            if (game != null && game.getScoredetail() != null &&
                    game.getScoredetail().getTd().size() == 0) {
                FragmentUtil.addFragment(getFragmentManager(), UpdateHeaderFragment.newInstance(game),
                        R.id.ll_live_game_header, BaseScoreFragment.TAG);
            } else if (game != null && game.getScoredetail() != null && !game.getScore2().equals("") &&
                    game.getScoredetail().getTd().size() > 0) {
                FragmentUtil.addFragment(getFragmentManager(), ScoreHeaderFragment.newInstance(game),
                        R.id.ll_live_game_header, BaseScoreFragment.TAG);
            } else if (game != null && game.getScoredetail() != null && game.getScore2().equals("") &&
                    game.getScoredetail().getTd().size() > 0) {
                FragmentUtil.addFragment(getFragmentManager(), ScoreHeaderPlainFragment.newInstance(game),
                        R.id.ll_live_game_header, BaseScoreFragment.TAG);
            } else {
                FragmentUtil.addFragment(getFragmentManager(), NoUpdateHeaderFragment.newInstance(game),
                        R.id.ll_live_game_header, BaseScoreFragment.TAG);
            }
        }

    }


    private void bindViews(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.tl_game_detail);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onDetach() {
        super.onDetach();

        // reset the private child FragmentManager via reflection
        try {
            // Clears Fragment's private child FragmentManager after detach, so the fragment no
            // longer holds the previous one. If the support library in use lacks that field, the
            // reflection error is rethrown as a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Linear search that returns the first bean whose liveid equals liveId, or null when none
     * match or the list is empty; liveid must be non-null on each bean checked.
     */
    private CategoryUpdateList.ListBean findListBean(List<CategoryUpdateList.ListBean> successDataBeans, String liveId) {
        if (successDataBeans.size() > 0) {
            for (int i = 0; i < successDataBeans.size(); i++) {
                if (successDataBeans.get(i).getLiveid().equals(liveId)) {
                    return successDataBeans.get(i);
                }
            }
        }
        return null;
    }

    @Override
    public void onScoreChanged(int num) {
        // Counts that arrive before showPages has created pagerAdapter are dropped. A positive
        // count gives a title such as "评论 12"; zero or less gives "评论" alone.
        if (pagerAdapter != null) {
            if (num > 0) {
                pagerAdapter.setTitle("评论 " + num);
            } else {
                pagerAdapter.setTitle("评论");
            }
            pagerAdapter.notifyDataSetChanged();
        }
    }
}
