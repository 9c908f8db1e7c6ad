/*
 * Shows one category's hot games in a RecyclerView with pull-to-refresh, a date header that
 * follows scrolling, and one extra page loaded at the end of the list. A full load (fetchData, or
 * refreshContent from the retry view) builds games through CateListMerger, installs a new
 * GameListAdapter and attaches a scroll listener. A swipe runs refresh, which keeps the adapter
 * and swaps its rows, and reaching the end while idle runs loadMore. nextCursor and loadingMore
 * are shared by these paths to decide whether another page may be requested. After each load, and
 * on every resume, reloadContent fetches category updates and applyUpdate pushes them into the
 * rows on screen.
 */
package com.cydefen.zhibodi.category2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.cydefen.zhibodi.ICategoryUpdate;
import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.home.adapter.GameItemListener;
import com.cydefen.zhibodi.home.adapter.GameListAdapter;
import com.cydefen.zhibodi.core.LoadableFragment;
import com.cydefen.zhibodi.datasource.ServiceFactory;
import com.cydefen.zhibodi.datasource.entity.CategoryUpdateList;
import com.cydefen.zhibodi.datasource.entity.HomeCategoryPaging;
import com.cydefen.zhibodi.datasource.entity.HomeHot;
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

public class HotCategoryFragment extends LoadableFragment implements GameItemListener {

    /**
     * Argument key for the serialized HomeCate; newInstance writes it and onCreate reads it back,
     * so both must use this same constant.
     */
    private static final String ITEM_BEAN_KEY = "ITEM_BEAN";
    private static final String CATEGORY_NEED_KEY = "CATEGORY_NEED";
    /**
     * Intent extra name under which onItemClick hands the tapped game to DetailGameActivity.
     */
    private static final String GAME_KEY = "GAME";

    private RecyclerView gameList;
    /**
     * Rows from the last full load; the scroll listener indexes this list to find the date for the
     * header.
     */
    private List<Game> games;
    /**
     * Date last written to dateTitle; it changes only when the top row carries a different
     * non-null date, which avoids calling setText on every scroll pixel.
     */
    String lastDate = "";
    private LinearLayoutManager layoutManager;
    /**
     * Null until the first successful full load, which is why applyUpdate checks it before use.
     */
    private GameListAdapter adapter = null;
    private View rootView;
    // "0" means there is no further page to load
    private String nextCursor = "";
    /**
     * True from the moment loadMore sends its request until the response is handled, so idle
     * scroll events cannot start a second page request.
     */
    private boolean loadingMore;
    /**
     * Raised each time refresh swaps the rows; a page response started before that is ignored.
     */
    private int pageGeneration;
    /**
     * Set in onCreate from the arguments; every request reads its cateid, so the fragment must be
     * built through newInstance.
     */
    private HomeCate category;
    private SwipeRefreshLayout refreshLayout;
    private TextView dateTitle;
    /**
     * Stays null until fetchData's failure path inflates the retry stub.
     */
    private View retryView;
    /**
     * Kept from onAttach so onItemClick can pass a Context to CategoryTracker.
     */
    private Context context3;
    /**
     * Read once per attach and passed to every CateListMerger call, so a changed setting only
     * shows after the fragment is attached again.
     */
    private boolean showScore;


    private ICategoryUpdate host;

    /**
     * Packs the category into the arguments bundle so it survives the fragment being recreated and
     * is restored in onCreate.
     */
    public static HotCategoryFragment newInstance(HomeCate cate) {
        HotCategoryFragment fragment = new HotCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ITEM_BEAN_KEY, cate);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, category stays null and every later request that reads its cateid
        // would fail.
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
                dateTitle.setVisibility(View.GONE);
                refresh();

            }
        });
    }


    @Override
    public void fetchData() {
        refreshLayout.setRefreshing(true);
        dateTitle.setVisibility(View.GONE);
        // The category id is concatenated with an empty string so it is passed as text.
        ServiceFactory.getHomeHotService().fetchHomeHot("1", category.getCateid() + "").enqueue(new Callback<HomeHot>() {
            @Override
            public void onResponse(Call<HomeHot> call, Response<HomeHot> response) {
                // The response header "time" and showScore go into the merger together with the
                // HomeHot body.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                games = CateListMerger.fromHomeHot(response.body(), response.headers().get("time"), showScore);
                // Saves the cursor for loadMore; a value of "0" disables paging.
                nextCursor = response.body().getNext();
                // A new adapter replaces any earlier one, and loadMore and applyUpdate then act on
                // this instance.
                adapter = new GameListAdapter(games, HotCategoryFragment.this);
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
                                    // Both guards must pass. Example: cursor "12" with no request
                                    // in flight starts loadMore; once loadMore sets the cursor to
                                    // "0", later idle stops at the end do nothing.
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
                        // The index is checked against the adapter's count but then used on games,
                        // so the two sizes can differ.
                        if (layoutManager.findFirstVisibleItemPosition() < adapter.getItemCount()) {
                            try {
                                // Example: top rows dated D1, D1, D2; scrolling from row 0 to row
                                // 1 leaves the header alone, and reaching row 2 sets it to D2.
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
                // Pulls live updates as soon as the new rows exist, so the visible range is
                // current right after loading.
                reloadContent();
            }

            @Override
            public void onFailure(Call<HomeHot> call, Throwable t) {
                refreshLayout.setRefreshing(false);
                refreshLayout.setVisibility(View.GONE);
                if (!call.isCanceled()) {
                    call.cancel();
                }
                // Inflating a ViewStub replaces it in the hierarchy, so only the first failure
                // finds it; later failures get null and keep the existing retryView.
                ViewStub retryStub = (ViewStub) rootView.findViewById(R.id.again);
                if (retryStub != null) {
                    retryView = retryStub.inflate();
                    retryView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refreshContent();
                            retryView.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void refreshContent() {

        refreshLayout.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(true);
        dateTitle.setVisibility(View.GONE);
        ServiceFactory.getHomeHotService().fetchHomeHot("1", category.getCateid() + "").enqueue(new Callback<HomeHot>() {
            @Override
            public void onResponse(Call<HomeHot> call, Response<HomeHot> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                games = CateListMerger.fromHomeHot(response.body(), response.headers().get("time"), showScore);
                nextCursor = response.body().getNext();
                adapter = new GameListAdapter(games, HotCategoryFragment.this);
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
                        // Read once into a local so the bounds check and the list lookups use the
                        // same index.
                        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                        if (firstVisibleItem < adapter.getItemCount()) {
                            try {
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
                reloadContent();
            }

            @Override
            public void onFailure(Call<HomeHot> call, Throwable t) {
                refreshLayout.setRefreshing(false);
                refreshLayout.setVisibility(View.GONE);
                if (!call.isCanceled()) {
                    call.cancel();
                }
                // Depends on retryView having been inflated by an earlier fetchData failure.
                retryView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onAttach(Context context2) {
        super.onAttach(context2);
        context3 = context2;
        showScore = SettingsStore.getBoolean(context2, "showScore", false);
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
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Requests the page after nextCursor and appends it; the flag and footer are set before the
     * request so the user sees loading while it runs.
     */
    private void loadMore() {
        final int generation = pageGeneration;
        loadingMore = true;
        adapter.addLoadingItem();
        ServiceFactory.getHomeCategoryPagingService().fetchHomeCategoryPaging("1", category.getCateid(), "up", nextCursor)
                .enqueue(new Callback<HomeCategoryPaging>() {
                    @Override
                    public void onResponse(Call<HomeCategoryPaging> call,
                                  Response<HomeCategoryPaging> response) {

                        if (generation != pageGeneration) {
                            return;
                        }
                        if (response.body() == null) {
                            onFailure(call, new Throwable("HTTP " + response.code()));
                            return;
                        }
                        // only one further page is loaded
                        nextCursor = "0";
                        // Page rows come from the match list and the URL rather than from a whole
                        // HomeHot object.
                        List<Game> moreGames = CateListMerger.merge(
                                response.body().getMatchList(),
                                response.body().getURL(),
                                response.headers().get("time"), showScore);
                        adapter.removeLoadingItem();

                        // An empty page swaps the loading footer for the no-more footer instead of
                        // appending nothing.
                        if (moreGames.size() > 0) {
                            adapter.appendGames(moreGames);
                        } else {
                            adapter.addNoMoreItem();
                        }
                        loadingMore = false;
                    }

                    @Override
                    public void onFailure(Call<HomeCategoryPaging> call, Throwable t) {
                        if (generation != pageGeneration) {
                            return;
                        }
                        refreshLayout.setRefreshing(false);
                        adapter.removeLoadingItem();
                        loadingMore = false;
                    }
                });
    }

    /**
     * Swipe path: keeps the current adapter, swaps its rows and resets the cursor. Example: after
     * loadMore set the cursor to "0", a swipe that returns next "7" lets the end of the list load
     * a page again.
     */
    private void refresh() {
        ServiceFactory.getHomeHotService()
                .fetchHomeHot("1", category.getCateid())
                .enqueue(new Callback<HomeHot>() {
                    @Override
                    public void onResponse(
                            Call<HomeHot> call,
                            Response<HomeHot> response) {
                        if (response.body() == null) {
                            onFailure(call, new Throwable("HTTP " + response.code()));
                            return;
                        }
                        nextCursor = response.body().getNext();
                        List<Game> newGames = CateListMerger.merge(
                                response.body().getMatchList(),
                                response.body().getURL(),
                                response.headers().get("time"), showScore);
                        adapter.replaceGames(newGames);
                        pageGeneration++;
                        loadingMore = false;
                        dateTitle.setVisibility(View.VISIBLE);
                        refreshLayout.setRefreshing(false);
                        // Fresh rows carry no live data yet, so updates are fetched again.
                        reloadContent();
                    }

                    @Override
                    public void onFailure(Call<HomeHot> call, Throwable t) {
                        dateTitle.setVisibility(View.VISIBLE);
                        refreshLayout.setRefreshing(false);
                    }
                });

    }

    @Override
    public void onGameClick(Game game) {
        onToastMessage("" + game.getId());
        Intent intent = new Intent(getActivity(), DetailGameActivity.class);
        // The category id is stamped onto the game before it is put into the intent, so the detail
        // screen receives it with the game.
        game.setCateid(category.getCateid());
        intent.putExtra(GAME_KEY, game);
        startActivity(intent);
        CategoryTracker.trackGameClick(context3, game);

    }

    public void onItemLongClick(Game game) {

    }


    /**
     * Does nothing before the first successful load; otherwise passes the first live row on
     * screen (among the rows the adapter still holds: a refresh may have shortened the list), the
     * first and last positions from the layout manager, and the updates to the adapter.
     */
    public void applyUpdate(CategoryUpdateList updates) {
        if (adapter != null) {
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            adapter.updateScoresRange(adapter.findLiveIndex(Math.max(firstVisibleItem, 0), Math.min(lastVisibleItem + 1, adapter.getItemCount())), firstVisibleItem, lastVisibleItem, updates);
        }
    }

    @Override
    public void reloadContent() {
        ServiceFactory.getHomeStore().getCategoryUpdates(category.getCateid())
                .enqueue(new Callback<CategoryUpdateList>() {
                    @Override
                    public void onResponse(Call<CategoryUpdateList> call, Response<CategoryUpdateList> response) {
                        if (response.body() != null) {
                            applyUpdate(response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<CategoryUpdateList> call, Throwable t) {

                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadContent();
    }
}
