/*
 * Shows one category's game list with pull-to-refresh, a date header that follows scrolling, and
 * one extra page loaded at the end of the list. fetchData and refreshContent each rebuild games
 * from a HomeCategoryGame response, install a fresh GameListAdapter and attach a scroll listener
 * that drives loadMore and the header. A swipe runs refresh, which keeps the adapter and swaps its
 * rows. The paging cursor comes from the response's up section, and nextCursor together with
 * loadingMore decides whether loadMore may fire. reloadContent is empty, so no live updates reach
 * the visible rows.
 */
package com.cydefen.zhibodi.category2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.cydefen.zhibodi.home.adapter.GameItemListener;
import com.cydefen.zhibodi.home.adapter.GameListAdapter;
import com.cydefen.zhibodi.core.LoadableFragment;
import com.cydefen.zhibodi.datasource.ServiceFactory;
import com.cydefen.zhibodi.datasource.entity.HomeCategoryGame;
import com.cydefen.zhibodi.datasource.entity.HomeCategoryPaging;
import com.cydefen.zhibodi.datasource.entity.item.Game;
import com.cydefen.zhibodi.datasource.entity.item.HomeCate;
import com.cydefen.zhibodi.gamedetail.DetailGameActivity;
import com.cydefen.zhibodi.util.CateListMerger;
import com.cydefen.zhibodi.util.SettingsStore;
import com.cydefen.zhibodi.util.analytics.CategoryTracker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class GameCategoryFragment extends LoadableFragment implements GameItemListener {

    /**
     * Argument key shared by newInstance, which stores the HomeCate, and onCreate, which reads it
     * back.
     */
    private static final String ITEM_BEAN_KEY = "ITEM_BEAN";
    /**
     * Intent extra name under which onItemClick passes the game to DetailGameActivity.
     */
    private static final String GAME_KEY = "GAME";

    private RecyclerView gameList;
    /**
     * Rows from the last full load, indexed by the scroll listener to find the header date.
     */
    private List<Game> games;
    /**
     * Last date shown in the header; it is replaced only when the top row has a different non-null
     * date.
     */
    String lastDate = "";
    private LinearLayoutManager layoutManager;
    /**
     * Null until a full load succeeds; loadMore and refresh assume it has been set.
     */
    private GameListAdapter adapter = null;
    private View rootView;
    /**
     * Set while a page request is in flight so repeated idle scroll events cannot start a second
     * one.
     */
    private boolean loadingMore = false;
    // "0" means there is no further page to load
    private String nextCursor = "";
    /**
     * Restored in onCreate; every request reads its cateid, so the fragment must be created
     * through newInstance.
     */
    private HomeCate category;
    private SwipeRefreshLayout refreshLayout;
    private TextView dateTitle;
    /**
     * Null until a fetchData failure inflates the retry stub.
     */
    private View retryView;
    /**
     * Stored in onAttach so onItemClick can pass a Context to CategoryTracker.
     */
    private Context context4;
    /**
     * Read from settings on attach and handed to every CateListMerger call.
     */
    private boolean showScore;

    /**
     * Returns the general Fragment type; the category travels in the arguments so it survives
     * recreation.
     */
    public static Fragment newInstance(HomeCate cate) {
        GameCategoryFragment fragment = new GameCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ITEM_BEAN_KEY, cate);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, category stays null and any request reading its cateid would fail.
        if (getArguments() != null) {
            category = (HomeCate) getArguments().getSerializable(ITEM_BEAN_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cate_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        gameList = (RecyclerView) view.findViewById(R.id.game_rv);
        dateTitle = (TextView) view.findViewById(R.id.day_title);
        layoutManager = new LinearLayoutManager(getContext());
        gameList.setLayoutManager(layoutManager);
        gameList.offsetTopAndBottom(0);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_cate_home);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.globalTheme));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The header is hidden for the duration of the swipe request; refresh shows it
                // again when a response arrives.
                dateTitle.setVisibility(View.GONE);
                refresh();

            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void fetchData() {
        refreshLayout.setRefreshing(true);
        dateTitle.setVisibility(View.GONE);
        ServiceFactory.getHomeCategoryGameService().fetchHomeCategoryGame("1", category.getCateid() + "").enqueue(new Callback<HomeCategoryGame>() {
            @Override
            public void onResponse(Call<HomeCategoryGame> call, Response<HomeCategoryGame> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                // The response header "time" and showScore are passed to the merger with the body.
                games = CateListMerger.fromCategoryGame(response.body(), response.headers().get("time"), showScore);
                // The cursor is read from the up section of the response; "0" turns paging off.
                nextCursor = response.body().getUp().getNext();

                adapter = new GameListAdapter(games, GameCategoryFragment.this);
                gameList.setAdapter(adapter);
                // Position 0 is paired with the header's current height in this layout manager
                // call.
                layoutManager.scrollToPositionWithOffset(0, dateTitle.getHeight());
                refreshLayout.setRefreshing(false);
                dateTitle.setVisibility(View.VISIBLE);
                gameList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        switch (newState) {
                            case RecyclerView.SCROLL_STATE_IDLE:
                                if (layoutManager.findFirstVisibleItemPosition() + layoutManager.getChildCount() == layoutManager.getItemCount()) {
                                    // Loads only when a cursor remains and nothing is loading.
                                    // Example: cursor "9" with loadingMore false calls loadMore;
                                    // afterwards the cursor is "0" and this check fails.
                                    if (!nextCursor.equals("0") && !loadingMore) {
                                        loadMore();
                                    }
                                }
                                break;
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                        // The bound comes from the adapter but the lookup uses games, and the
                        // catch below covers a games list shorter than the adapter.
                        if (firstVisibleItem < adapter.getItemCount()) {
                            try {
                                // Example: with rows dated D1, D1, D2, the header changes only
                                // when row 2 reaches the top.
                                if (!lastDate.equals(games.get(firstVisibleItem).getDate()) && games.get(firstVisibleItem).getDate() != null) {
                                    lastDate = games.get(firstVisibleItem).getDate();
                                    dateTitle.setText(lastDate);
                                }
                            } catch (IndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<HomeCategoryGame> call, Throwable t) {
                refreshLayout.setRefreshing(false);
                refreshLayout.setVisibility(View.GONE);
                if (!call.isCanceled()) {
                    call.cancel();
                }
                // The stub is only found on the first failure, since inflating it replaces it;
                // afterwards the existing retryView is kept.
                ViewStub retryStub = (ViewStub) rootView.findViewById(R.id.again);
                if (retryStub != null) {
                    retryView = retryStub.inflate();
                    retryView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry triggers a full reload, and the retry view is hidden at once.
                            refreshContent();
                            retryView.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Fetches the page after nextCursor and appends it; the flag and loading footer are set before
     * the request goes out.
     */
    private void loadMore() {
        loadingMore = true;
        adapter.addLoadingItem();
        ServiceFactory.getHomeCategoryPagingService().fetchHomeCategoryPaging("1", category.getCateid(), "up", nextCursor)
                .enqueue(new Callback<HomeCategoryPaging>() {
                    @Override
                    public void onResponse(Call<HomeCategoryPaging> call,
                                  Response<HomeCategoryPaging> response) {
                        if (response.body() == null) {
                            onFailure(call, new Throwable("HTTP " + response.code()));
                            return;
                        }
                        // only one further page is loaded
                        nextCursor = "0";
                        // Page rows are built from the match list and the page's URL.
                        List<Game> moreGames = CateListMerger.merge(
                                response.body().getMatchList(),
                                response.body().getURL(),
                                response.headers().get("time"), showScore);
                        adapter.removeLoadingItem();

                        // An empty page shows the no-more footer instead of appending nothing.
                        if (moreGames.size() > 0) {
                            adapter.appendGames(moreGames);
                        } else {
                            adapter.addNoMoreItem();
                        }
                        loadingMore = false;
                    }

                    @Override
                    public void onFailure(Call<HomeCategoryPaging> call, Throwable t) {
                        refreshLayout.setRefreshing(false);
                        adapter.removeLoadingItem();
                        loadingMore = false;
                    }
                });
    }

    /**
     * Swipe path that keeps the adapter; the cursor is updated on every response, so a swipe can
     * reopen paging after loadMore set it to "0".
     */
    private void refresh() {
        ServiceFactory.getHomeCategoryGameService()
                .fetchHomeCategoryGame("1", category.getCateid())
                .enqueue(new Callback<HomeCategoryGame>() {
                    @Override
                    public void onResponse(Call<HomeCategoryGame> call,
                                  Response<HomeCategoryGame> response) {
                        if (response.body() == null) {
                            onFailure(call, new Throwable("HTTP " + response.code()));
                            return;
                        }
                        nextCursor = response.body().getUp().getNext();

                        // Rows are replaced only when the up match list is non-empty and still
                        // non-empty after conversion, so an empty response keeps the old rows on
                        // screen.
                        if (response.body().getUp().getMatchList().size() > 0) {
                            List<Game> newGames = CateListMerger.merge(
                                    response.body().getUp().getMatchList(),
                                    response.body().getURL(),
                                    response.headers().get("time"), showScore);
                            if (newGames.size() > 0) {
                                adapter.replaceGames(newGames);
                            }
                        }
                        dateTitle.setVisibility(View.VISIBLE);
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<HomeCategoryGame> call, Throwable t) {
                        if (!call.isCanceled()) {
                            call.cancel();
                        }
                        dateTitle.setVisibility(View.VISIBLE);
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void refreshContent() {

        refreshLayout.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(true);
        dateTitle.setVisibility(View.GONE);
        ServiceFactory.getHomeCategoryGameService().fetchHomeCategoryGame("1", category.getCateid() + "").enqueue(new Callback<HomeCategoryGame>() {
            @Override
            public void onResponse(Call<HomeCategoryGame> call, Response<HomeCategoryGame> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                games = CateListMerger.fromCategoryGame(response.body(), response.headers().get("time"), showScore);
                nextCursor = response.body().getUp().getNext();

                adapter = new GameListAdapter(games, GameCategoryFragment.this);
                gameList.setAdapter(adapter);
                layoutManager.scrollToPositionWithOffset(0, dateTitle.getHeight());
                refreshLayout.setRefreshing(false);
                dateTitle.setVisibility(View.VISIBLE);
                gameList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        switch (newState) {
                            case RecyclerView.SCROLL_STATE_IDLE:
                                if (layoutManager.findFirstVisibleItemPosition() + layoutManager.getChildCount() == layoutManager.getItemCount()) {
                                    if (!nextCursor.equals("0") && !loadingMore) {
                                        loadMore();
                                    }
                                }
                                break;
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        if (layoutManager.findFirstVisibleItemPosition() < adapter.getItemCount()) {
                            try {
                                if (!lastDate.equals(games.get(layoutManager.findFirstVisibleItemPosition()).getDate()) && games.get(layoutManager.findFirstVisibleItemPosition()).getDate() != null) {
                                    lastDate = games.get(layoutManager.findFirstVisibleItemPosition()).getDate();
                                    dateTitle.setText(lastDate);
                                }
                            } catch (IndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<HomeCategoryGame> call, Throwable t) {
                refreshLayout.setRefreshing(false);
                refreshLayout.setVisibility(View.GONE);
                if (!call.isCanceled()) {
                    call.cancel();
                }
                // Relies on retryView having been inflated by an earlier fetchData failure.
                retryView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onAttach(Context context4) {
        super.onAttach(context4);
        this.context4 = context4;
        showScore = SettingsStore.getBoolean(context4, "showScore", false);
    }

    @Override
    public void onGameClick(Game game) {
        onToastMessage("" + game.getId());
        Intent intent = new Intent(getActivity(), DetailGameActivity.class);
        intent.putExtra(GAME_KEY, game);
        startActivity(intent);
        CategoryTracker.trackGameClick(context4, game);
    }

    public void onItemLongClick(Game game) {
        Toast.makeText(getContext(), "呵呵哈哈哈", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void reloadContent() {

    }

}
