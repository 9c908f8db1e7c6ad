/*
 * Shows the hot games of one category entry: a first load, pull-to-refresh, one extra page when
 * the bottom is reached, a date header that follows scrolling, and a retry view after a failed
 * load. Each response callback checks for a null body and passes it to the same callback's
 * onFailure with the response message, so an empty body is handled like a network error. loadData
 * and reloadData build a fresh GameListAdapter and scroll listener, while refreshData and loadMore
 * change the existing adapter's rows and so rely on an earlier successful load. nextPage, taken
 * from the body's next field, is the paging token, and "0" ends paging.
 */
package com.cydefen.zhibodi.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.update.FindItemProcessor;
import com.cydefen.zhibodi.update.PrefsUtil;
import com.cydefen.zhibodi.datasource.RetrofitHelper;
import com.cydefen.zhibodi.datasource.entity.HomeCategoryPaging;
import com.cydefen.zhibodi.datasource.entity.HomeHot;
import com.cydefen.zhibodi.datasource.entity.HomePage;
import com.cydefen.zhibodi.datasource.entity.item.Game;
import com.cydefen.zhibodi.gamedetail.DetailGameActivity;
import com.cydefen.zhibodi.home.adapter.GameClickListener;
import com.cydefen.zhibodi.home.adapter.GameListAdapter;
import com.cydefen.zhibodi.weiget.BaseFragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HotGameFragment extends BaseFragment implements GameClickListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Last date shown in the header. Its empty start value makes the first non-null date always
     * differ.
     */
    String currentDate = "";
    private TextView dayTitle;
    private GameListAdapter adapter = null;
    /**
     * Set while loadMore waits for a response, so idle scroll events cannot start a second page
     * request.
     */
    private boolean loadingMore;
    /**
     * Backing list of the current adapter; the header logic reads dates from it by position.
     */
    private List<Game> games;
    /**
     * Token sent by loadMore. "0" stops paging, and loadMore sets it to "0" after one page.
     */
    private String nextPage = "";
    /**
     * Category entry from the arguments; its cate id goes into every request.
     */
    private HomePage.CateBean.ItemBean item;
    private View rootView;
    /**
     * Retry view, inflated once from the stub after the first failed loadData.
     */
    private View errorView;
    /**
     * Read from preferences in onAttach and passed to each parse call.
     */
    private boolean showScore;

    public HotGameFragment() {
    }

    public static HotGameFragment newInstance(HomePage.CateBean.ItemBean item) {
        HotGameFragment fragment = new HotGameFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ITEM_BEAN", item);
        // The "ITEM_BEAN" key used here must match the one b(Bundle) reads.
        fragment.g(bundle);
        return fragment;
    }

    @Override
    public void b(Bundle bundle) {
        super.b(bundle);
        // With no bundle, item stays null.
        if (j() != null) {
            item = (HomePage.CateBean.ItemBean) j().getSerializable("ITEM_BEAN");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same layout as the category list, so the same view ids are found below.
        return inflater.inflate(R.layout.fragment_cate_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept so the failure handler can find the retry stub later.
        rootView = view;
        recyclerView = view.findViewById(R.id.game_rv);
        dayTitle = view.findViewById(R.id.day_title);
        layoutManager = new LinearLayoutManager(k());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.offsetTopAndBottom(0);
        refreshLayout = view.findViewById(R.id.srl_cate_home);
        refreshLayout.setColorSchemeColors(m().getColor(R.color.globalBlue));
        // The header is hidden during a pull-to-refresh and shown again by refreshData when the
        // request ends.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                dayTitle.setVisibility(View.GONE);
                refreshData();
            }
        });
    }

    @Override
    public void loadData() {
        refreshLayout.setRefreshing(true);
        dayTitle.setVisibility(View.GONE);
        // The "" prefix turns the cate id into a String.
        RetrofitHelper.getHomeHotGameService().getHomeHotGame("1", "" + item.getCateid())
                .enqueue(new Callback<HomeHot>() {
                    @Override
                    public void onResponse(Call<HomeHot> call, Response<HomeHot> response) {
                        // A null body is routed to onFailure, which shows the retry view, instead
                        // of being parsed.
                        if (response.body() == null) {
                            onFailure(call, new Throwable(response.message()));
                            return;
                        }
                        // The whole body, the "time" header value and showScore go to
                        // parseHotGames, and the result becomes the adapter's list.
                        games = FindItemProcessor.parseHotGames(response.body(),
                                response.headers().a("time"), showScore);
                        // The token comes from the body's top-level next field.
                        nextPage = response.body().getNext();
                        // A new adapter replaces the old one, dropping any earlier rows and
                        // footers.
                        adapter = new GameListAdapter(games, HotGameFragment.this);
                        recyclerView.setAdapter(adapter);
                        layoutManager.b(0, dayTitle.getHeight());
                        refreshLayout.setRefreshing(false);
                        dayTitle.setVisibility(View.VISIBLE);
                        recyclerView.a(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                                switch (newState) {
                                    case RecyclerView.SCROLL_STATE_IDLE:
                                        // the end of the list is reached: fetch the next page
                                        if ((layoutManager.l() + layoutManager.u()) ==
                                                layoutManager.E()) {
                                            // Paging runs only with a live token and no request in
                                            // flight. For example, after one extra page nextPage
                                            // is "0", so reaching the bottom again fetches
                                            // nothing.
                                            if (!nextPage.equals("0") && !loadingMore) {
                                                loadMore();
                                            }

                                        }
                                        break;
                                }
                            }

                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                                // keep the day header in step with the first visible game
                                int position = layoutManager.l();
                                // The header updates only for a non-null date that differs from
                                // the current one. With dates A, A, null, B, it shows A through
                                // the third row and B from the fourth.
                                if (!currentDate.equals(games.get(position).getDate()) && games.get
                                        (position).getDate() != null) {
                                    currentDate = games.get(position).getDate();
                                    dayTitle.setText(currentDate);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<HomeHot> call, Throwable t) {
                        refreshLayout.setRefreshing(false);
                        // Hides the list container before the retry view is inflated.
                        refreshLayout.setVisibility(View.GONE);
                        if (!call.isCanceled()) {
                            call.cancel();
                        }
                        ViewStub viewStub = rootView.findViewById(R.id.again);
                        // After the first inflate the stub is gone from the hierarchy, so this
                        // lookup returns null and the retry view is not rebuilt.
                        if (viewStub != null) {
                            errorView = viewStub.inflate();
                            errorView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // If the reload fails again, its failure handler shows this
                                    // view once more.
                                    reloadData();
                                    errorView.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                });
    }
    /**
     * Called only from the retry view's click listener. It repeats loadData's request and setup,
     * and also makes the refresh layout visible again after the failure hid it.
     */
    private void reloadData() {
        refreshLayout.setRefreshing(true);
        dayTitle.setVisibility(View.GONE);
        RetrofitHelper.getHomeHotGameService().getHomeHotGame("1", "" + item.getCateid())
                .enqueue(new Callback<HomeHot>() {
                    @Override
                    public void onResponse(Call<HomeHot> call, Response<HomeHot> response) {
                        if (response.body() == null) {
                            onFailure(call, new Throwable(response.message()));
                            return;
                        }
                        games = FindItemProcessor.parseHotGames(response.body(),
                                response.headers().a("time"), showScore);
                        nextPage = response.body().getNext();
                        // Restores the container that the failure handler hid.
                        refreshLayout.setVisibility(View.VISIBLE);
                        adapter = new GameListAdapter(games, HotGameFragment.this);
                        recyclerView.setAdapter(adapter);
                        layoutManager.b(0, dayTitle.getHeight());
                        refreshLayout.setRefreshing(false);
                        dayTitle.setVisibility(View.VISIBLE);
                        recyclerView.a(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                                switch (newState) {
                                    case RecyclerView.SCROLL_STATE_IDLE:
                                        // the end of the list is reached: fetch the next page
                                        if ((layoutManager.l() + layoutManager.u()) ==
                                                layoutManager.E()) {
                                            if (!nextPage.equals("0") && !loadingMore) {
                                                loadMore();
                                            }

                                        }
                                        break;
                                }
                            }

                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                                // keep the day header in step with the first visible game
                                int position = layoutManager.l();
                                if (!currentDate.equals(games.get(position).getDate()) && games.get
                                        (position).getDate() != null) {
                                    currentDate = games.get(position).getDate();
                                    dayTitle.setText(currentDate);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<HomeHot> call, Throwable t) {
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setVisibility(View.GONE);
                        if (!call.isCanceled()) {
                            call.cancel();
                        }
                        // errorView is non-null here because reloadData is reached only through
                        // the listener set on it.
                        errorView.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read when the fragment attaches, before any load, so every parse uses it.
        showScore = PrefsUtil.getBoolean(context, "showScore", false);

    }
    @Override
    public void c() {
        super.c();
    }
    @Override
    public void d(boolean value) {
        super.d(value);
    }

    @Override
    public void b(boolean value) {
        super.b(value);
    }

    /**
     * Fetches the "up" page after nextPage for this category, with a loading row shown in the
     * adapter until a response or failure arrives.
     */
    private void loadMore() {
        loadingMore = true;
        adapter.showLoadingItem();
        RetrofitHelper.getHomePaging().getHomePaging("1", item.getCateid(), "up", nextPage)
                .enqueue(new Callback<HomeCategoryPaging>() {
                    @Override
                    public void onResponse(Call<HomeCategoryPaging> call, Response<HomeCategoryPaging> response) {
                        // A null body takes the failure path, which removes the loading row and
                        // clears loadingMore.
                        if (response.body() == null) {
                            onFailure(call, new Throwable(response.message()));
                            return;
                        }
                        // Only one extra page is fetched: the token is set to "0" whatever this
                        // page holds, until a full load gives a new one.
                        nextPage = "0";
                        List<Game> gameList = FindItemProcessor.parseMatchList(response.body().getMatchList(),
                                response.body().getURL(), response.headers().a("time"), showScore);
                        adapter.removeLoadingItem();
                        // An empty page shows a no-more footer instead of appending anything.
                        if (gameList.size() > 0) {
                            adapter.appendGames(gameList);
                        } else {
                            adapter.showNoMoreItem();
                        }
                        loadingMore = false;
                    }

                    @Override
                    public void onFailure(Call<HomeCategoryPaging> call, Throwable t) {
                        // nextPage stays as it was, so the next idle scroll at the bottom retries
                        // the same page.
                        refreshLayout.setRefreshing(false);
                        adapter.removeLoadingItem();
                        loadingMore = false;
                    }
                });
    }

    /**
     * Pull-to-refresh path. It re-fetches the first page and replaces rows in the current adapter,
     * so adapter must already have been built by a successful load.
     */
    private void refreshData() {
        RetrofitHelper.getHomeHotGameService().getHomeHotGame("1", item.getCateid())
                .enqueue(new Callback<HomeHot>() {
                    @Override
                    public void onResponse(Call<HomeHot> call, Response<HomeHot> response) {
                        if (response.body() == null) {
                            onFailure(call, new Throwable(response.message()));
                            return;
                        }
                        // A fresh token from the refreshed page lets paging resume after an
                        // earlier loadMore set it to "0".
                        nextPage = response.body().getNext();
                        List<Game> gameList = FindItemProcessor.parseMatchList(response.body().getMatchList(),
                                response.body().getURL(), response.headers().a("time"), showScore);
                        // replaceGames is called even when the parsed list is empty, unlike the
                        // size check before appending in loadMore.
                        adapter.replaceGames(gameList);
                        dayTitle.setVisibility(View.VISIBLE);
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<HomeHot> call, Throwable t) {
                        // On failure the existing rows stay; only the spinner and the header are
                        // restored.
                        refreshLayout.setRefreshing(false);
                        dayTitle.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void onGameClick(Game game) {
        // && binds tighter than ||: a state below 2 needs num above 0, and a state of 2 or more
        // needs havejj or haveqc nonzero. For example, state "0" with num "2" opens the detail
        // screen, and state "2" with both flags 0 shows the toast. Non-numeric state or num makes
        // parseInt throw.
        if (Integer.parseInt(game.getState()) < 2 && Integer.parseInt(game.getNum()) > 0 || Integer
                .parseInt(game.getState()) >= 2 && (game.getHavejj() != 0 || game.getHaveqc
                ()!=0)) {
            Intent intent = new Intent(l(), DetailGameActivity.class);
            // The game goes to the detail activity under the key "GAME".
            intent.putExtra("GAME", game);
            startActivity(intent);
        } else {
            Toast.makeText(k(), "对不起，暂无视频源", Toast.LENGTH_SHORT).show();
        }

    }

}
