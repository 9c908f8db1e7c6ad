/*
 * Shows a live game's detail screen. Once the view exists, it requests the detail page for the
 * inherited game's id. From that response it builds the tabbed pager of resources and menus, and
 * it also requests the category's update list to pick a score header. The header choice depends on
 * the inherited showScore flag and on the matching list entry's score detail. Every header is
 * added into the same container under BaseScoreFragment.TAG, and comment counts arriving through
 * onScoreChanged retitle a tab once the pager adapter exists.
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
import com.cydefen.zhibodi.datasource.myentity.ScoreGame;
import com.cydefen.zhibodi.gamedetail.adapter.GameDetailPagerAdapter;
import com.cydefen.zhibodi.gamedetail.fragment.header.NoUpdateHeaderFragment;
import com.cydefen.zhibodi.gamedetail.fragment.header2.BaseScoreFragment;
import com.cydefen.zhibodi.gamedetail.fragment.header2.BasketballHeaderFragment;
import com.cydefen.zhibodi.gamedetail.fragment.header2.ScoreHeaderFragment;
import com.cydefen.zhibodi.gamedetail.fragment.header2.ScoreTableHeaderFragment;
import com.cydefen.zhibodi.util.CateListMerger;
import com.cydefen.zhibodi.util.DebugLog;
import com.cydefen.zhibodi.util.FragmentUtil;
import com.cydefen.zhibodi.util.SettingsStore;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 直播详情
 */
public class LiveGameFragment extends BaseGameFragment {

    /**
     * Key under which newInstance stores the game in the arguments bundle; nothing in this class
     * reads it back.
     */
    private static final String GAME_KEY = "GAME";

    private TabLayout tabLayout;

    private GameDetailPagerAdapter pagerAdapter;

    /**
     * Copied into every ScoreGame built in loadCategory, on both the success and the failure path.
     */
    private int refreshTime = 5000;

    /**
     * Passing the game through the arguments bundle lets the framework restore it when the
     * fragment is re-created.
     */
    public static LiveGameFragment newInstance(Game game) {
        LiveGameFragment fragment = new LiveGameFragment();
        Bundle args = new Bundle();
        args.putParcelable(GAME_KEY, game);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_double, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before loading starts, because the response handler calls
        // tabLayout.setupWithViewPager.
        bindViews(view);
        loadPageData();
    }

    private void loadPageData() {
        // Requests the detail page with the literal "2" and the inherited game's id; both
        // overloads of a below run later, one with a response and one with a Throwable.
        ServiceFactory.getDetailGameService().fetchDetailGame("2", game.getId()).enqueue(new Callback<DetailGamePage>() {
            @Override
            public void onResponse(Call<DetailGamePage> call, Response<DetailGamePage> response) {
                // The match info from the response is used from here on. Its logo values are
                // concatenated onto the page's URL value, so an empty logo becomes the URL alone.
                if (getView() == null || response.body() == null) {
                    return;
                }
                Game game = response.body().getMatchInfo();
                game.setLogo_h(response.body().getURL() + game.getLogo_h());
                game.setLogo_g(response.body().getURL() + game.getLogo_g());
                // The category request and the pager setup both start from the same response; the
                // header and the tabs are built independently of each other.
                loadCategory(game, response.body().getURL());
                setupPager(response.body().getResList(), game, response.body().getMenuList());
            }

            @Override
            public void onFailure(Call<DetailGamePage> call, Throwable t) {
                // On failure neither the pager nor a header is built; the call's c() is invoked
                // only when d() returns false.
                if (!call.isCanceled()) {
                    call.cancel();
                }
            }
        });
    }

    private void setupPager(List<GameRes> resList, Game game, List<GameMenu> menuList) {
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        // Tabs come from CateListMerger merging the resource list with the game, plus the menu
        // list. The tab strip then mirrors the pager's pages and titles.
        pagerAdapter = new GameDetailPagerAdapter(getFragmentManager(), CateListMerger.merge(resList, game), game, menuList);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void loadCategory(final Game game, final String url) {
        // The category id comes from the inherited game field, while the id searched for below
        // comes from the game parameter taken from the detail response.
        ServiceFactory.getHomeStore().getCategoryUpdates(this.game.getCateid()).enqueue(new Callback<CategoryUpdateList>() {
            @Override
            public void onResponse(Call<CategoryUpdateList> call, Response<CategoryUpdateList> response) {
                if (getView() == null) {
                    return;
                }
                // Bundles what a score header receives: the refresh value, the list's code, the
                // image base URL and the inherited game.
                ScoreGame scoreGame = new ScoreGame();
                scoreGame.setRefreashTime(refreshTime);
                scoreGame.setFirstCode(response.body() != null ? response.body().getCode() : "");
                scoreGame.setBaseImageUrl(url);
                scoreGame.setGame(LiveGameFragment.this.game);
                // Appending "" turns the id into a string so it can be compared with each entry's
                // live id; a null result means no entry matched.
                scoreGame.setListBean(response.body() != null ? findScoreBean(response.body().getList(), game.getId() + "") : null);
                showScoreFragment(scoreGame);
            }

            @Override
            public void onFailure(Call<CategoryUpdateList> call, Throwable t) {
                if (getView() == null) {
                    return;
                }
                if (!call.isCanceled()) {
                    call.cancel();
                }
                // A ScoreGame is still built on failure, with an empty code and no list entry.
                // With no entry, every score branch in showScoreFragment fails, so the plain
                // NoUpdateHeaderFragment is shown.
                ScoreGame scoreGame = new ScoreGame();
                scoreGame.setRefreashTime(refreshTime);
                scoreGame.setFirstCode("");
                scoreGame.setBaseImageUrl(url);
                scoreGame.setGame(LiveGameFragment.this.game);
                scoreGame.setListBean(null);
                showScoreFragment(scoreGame);
            }
        });
    }

    /**
     * Chooses the header. showScore forces the plain header. Otherwise, an entry whose score
     * detail has an empty td list gets ScoreHeaderFragment. A non-empty td list with a non-empty
     * score2 gets BasketballHeaderFragment, and a non-empty td list with an empty score2 gets
     * ScoreTableHeaderFragment. Anything else, including no entry or no score detail, gets
     * NoUpdateHeaderFragment.
     */
    private void showScoreFragment(ScoreGame scoreGame) {
        DebugLog.log(scoreGame);
        // The comment count is requested each time a header is shown, using the inherited game.
        loadCommentCount(game);
        if (showScore) {
            FragmentUtil.addFragment(getFragmentManager(), NoUpdateHeaderFragment.newInstance(game),
                    R.id.ll_live_game_header, BaseScoreFragment.TAG);
        } else if (scoreGame != null && scoreGame.getListBean() != null
                && scoreGame.getListBean().getScoreDetail() != null
                && scoreGame.getListBean().getScoreDetail().getTd().size() == 0) {
            FragmentUtil.addFragment(getFragmentManager(), ScoreHeaderFragment.newInstance(scoreGame),
                    R.id.ll_live_game_header, BaseScoreFragment.TAG);
        } else if (scoreGame != null && scoreGame.getListBean() != null && !scoreGame.getListBean().getScore2().equals("")
                && scoreGame.getListBean().getScoreDetail() != null
                && scoreGame.getListBean().getScoreDetail().getTd().size() > 0) {
            FragmentUtil.addFragment(getFragmentManager(), BasketballHeaderFragment.newInstance(scoreGame),
                    R.id.ll_live_game_header, BaseScoreFragment.TAG);
        } else if (scoreGame != null && scoreGame.getListBean() != null && scoreGame.getListBean().getScore2().equals("")
                && scoreGame.getListBean().getScoreDetail() != null
                && scoreGame.getListBean().getScoreDetail().getTd().size() > 0) {
            FragmentUtil.addFragment(getFragmentManager(), ScoreTableHeaderFragment.newInstance(scoreGame),
                    R.id.ll_live_game_header, BaseScoreFragment.TAG);
        } else {
            FragmentUtil.addFragment(getFragmentManager(), NoUpdateHeaderFragment.newInstance(game),
                    R.id.ll_live_game_header, BaseScoreFragment.TAG);
        }
    }

    private void bindViews(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.tl_game_detail);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Reads the stored home_share string into the inherited shareSwitch, defaulting to null.
        shareSwitch = SettingsStore.getStringIn(this.context, "home_share", "home_share", null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drop the child fragment manager so a re-attached fragment does not reuse a stale one
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            // Any failure to find or write the private field is rethrown unchecked, so it crashes
            // on detach instead of being ignored.
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Linear search that returns the first entry whose live id equals id, or null when the list is
     * empty or nothing matches. For example, id "42" against live ids "7" and "42" returns the
     * second entry.
     */
    private CategoryUpdateList.ListBean findScoreBean(List<CategoryUpdateList.ListBean> listBeen, String id) {
        if (listBeen.size() > 0) {
            for (int i = 0; i < listBeen.size(); i++) {
                if (listBeen.get(i).getLiveid().equals(id)) {
                    return listBeen.get(i);
                }
            }
        }
        return null;
    }

    @Override
    public void onScoreChanged(int c) {
        if (pagerAdapter != null) {
            if (c > 0) {
                pagerAdapter.setTitle("评论 " + c);
            } else {
                pagerAdapter.setTitle("评论");
            }
            pagerAdapter.notifyDataSetChanged();
        }
    }
}
