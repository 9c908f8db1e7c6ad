/*
 * Shows the games of one HomeCate in a pull-to-refresh list that opens scrolled to an anchor game,
 * appends "up" pages at the bottom when scrolled to the end, and inserts "down" pages at the top
 * on a pull. fetchData and refreshContent both load the first page, build a GameListAdapter over
 * the merged list, save the two paging tokens and anchorIndex, and then request score updates
 * through reloadContent, which onResume also calls. A scroll listener keeps the floating day
 * header in step with the first visible row. The category comes from the arguments set by
 * newInstance, so onCreate must read it before any load.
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

import com.cydefen.zhibodi.ICategoryUpdate;
import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.home.adapter.GameItemListener;
import com.cydefen.zhibodi.home.adapter.GameListAdapter;
import com.cydefen.zhibodi.core.LoadableFragment;
import com.cydefen.zhibodi.datasource.ServiceFactory;
import com.cydefen.zhibodi.datasource.entity.CategoryUpdateList;
import com.cydefen.zhibodi.datasource.entity.HomeCategoryGame;
import com.cydefen.zhibodi.datasource.entity.HomeCategoryPaging;
import com.cydefen.zhibodi.datasource.entity.item.Game;
import com.cydefen.zhibodi.datasource.entity.item.HomeCate;
import com.cydefen.zhibodi.gamedetail.DetailGameActivity;
import com.cydefen.zhibodi.util.CateListMerger;
import com.cydefen.zhibodi.util.DensityUtil;
import com.cydefen.zhibodi.util.SettingsStore;
import com.cydefen.zhibodi.util.analytics.CategoryTracker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Collections;
import java.util.List;

public class CategoryHomeFragment extends LoadableFragment implements GameItemListener {
    /**
     * Date last written into dayTitle; it is compared with the first visible game's date so the
     * header text is only set when that date changes.
     */
    String currentDate = "";
    private Context context2;
    private static final String ARG_CATEGORY_NEED = "CATEGORY_NEED";
    private static final String ARG_ITEM_BEAN = "ITEM_BEAN";
    private static final String EXTRA_GAME = "GAME";
    private List<Game> games;
    private View rootView;
    private View retryView;
    private HomeCate category;
    private RecyclerView gameList;
    private TextView dayTitle;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private GameListAdapter categoryAdapter = null;
    /**
     * Paging cursors taken from the last response for the "up" and "down" directions; an up token
     * of "0" stops loadMore from being triggered.
     */
    private String upPageToken = "";
    private String downPageToken = "";
    /**
     * True while an "up" page request is in flight, so the idle-at-end check does not start a
     * second one.
     */
    private boolean loadingMore = false;
    /**
     * Index into games that is passed to updateScoresRange; it is -1 until a first load sets it
     * and shifts by the number of rows inserted at the top.
     */
    private int anchorIndex = -1;
    /**
     * Pixel offset used when scrolling a row into place: 30dp converted in onAttach, and doubled
     * after a top insertion.
     */
    private int scrollOffset;
    /**
     * Read once from SettingsStore in onAttach and passed to every merge.
     */
    private boolean showScore;
    private ICategoryUpdate host;

    /**
     * Stores the category in the arguments Bundle, so it survives fragment re-creation and is read
     * back in onCreate.
     */
    public static Fragment newInstance(HomeCate category) {
        CategoryHomeFragment fragment = new CategoryHomeFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ITEM_BEAN, category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            category = (HomeCate) getArguments().getSerializable(ARG_ITEM_BEAN);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cate_home, container, false);
    }

    /**
     * Wires up the list, its layout manager and the refresh spinner; a pull hides the day header
     * and pages in "down" results instead of reloading the first page.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        gameList = (RecyclerView) view.findViewById(R.id.game_rv);
        dayTitle = (TextView) view.findViewById(R.id.day_title);
        layoutManager = new LinearLayoutManager(getContext());
        gameList.setLayoutManager(layoutManager);
        gameList.offsetTopAndBottom(0);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_cate_home);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.globalTheme));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                dayTitle.setVisibility(View.GONE);
                loadNewer();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        context2 = context;
        // Computed here, before any load, because the load callbacks scroll by this offset.
        scrollOffset = DensityUtil.dpToPx(context, 30);
        showScore = SettingsStore.getBoolean(context, "showScore", false);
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
        dayTitle.setVisibility(View.GONE);
        // Requests page "1" for this category; category must already be set by onCreate, and the
        // view fields by onViewCreated, before this runs.
        ServiceFactory.getHomeCategoryGameService().fetchHomeCategoryGame(
                "1",
                category.getCateid() + "")
                .enqueue(new Callback<HomeCategoryGame>() {
                    @Override
                    public void onResponse(Call<HomeCategoryGame> call, final Response<HomeCategoryGame> response) {
                        // Rebuilds the whole list from this response and its "time" lookup,
                        // replacing anything loaded before.
                        if (response.body() == null) {
                            onFailure(call, new IllegalStateException("HTTP " + response.code()));
                            return;
                        }
                        games = CateListMerger.merge(response.body(), response.headers().get("time"), showScore);
                        int index = 0;
                        // With any "down" match, the scroll target becomes the index of
                        // the last "down" match and the anchor becomes the row after it, skipping
                        // one more row when that row's uiType is 0. E.g. last down match at index
                        // 5 gives index 5 and anchor 6, or 7 if games[6] has uiType 0; if 6 is
                        // past the end the anchor stays 6. With no down matches, index stays 0
                        // and anchorIndex keeps its previous value.
                        if (response.body().getDown().getMatchList().size() > 0) {
                            index = CateListMerger.findIndexOf(games, response.body().getDown().getMatchList().get(response.body().getDown().getMatchList().size() - 1).getId());
                            anchorIndex = index + 1;
                            if (anchorIndex > games.size() - 1) {
                            } else if (games.get(anchorIndex).getUiType() == 0) {
                                anchorIndex = anchorIndex + 1;
                            }
                        }
                        upPageToken = response.body().getUp().getNext();
                        downPageToken = response.body().getDown().getNext();
                        // A new adapter is built for each load, so rows added earlier at the top
                        // or bottom are dropped.
                        categoryAdapter = new GameListAdapter(
                                games,
                                CategoryHomeFragment.this);
                        gameList.setAdapter(categoryAdapter);
                        layoutManager.scrollToPositionWithOffset(index, scrollOffset);
                        refreshLayout.setRefreshing(false);
                        dayTitle.setVisibility(View.VISIBLE);
                        gameList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                                // Fires once scrolling stops with the last row on screen: the
                                // first visible position plus the visible child count equals the
                                // item count, e.g. 17 + 3 == 20.
                                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findFirstVisibleItemPosition() + layoutManager.getChildCount() == layoutManager.getItemCount()) {
                                    // An up token of "0" means there is no further page;
                                    // loadingMore prevents overlapping requests.
                                    if (!upPageToken.equals("0")) {
                                        if (!loadingMore) {
                                            loadMore();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                                // Updates the day header from the first visible game and ignores
                                // rows whose date is null, so the header keeps the last real date.
                                int pos = layoutManager.findFirstVisibleItemPosition();
                                if (pos < categoryAdapter.getItemCount()) {
                                    // An index error is caught and logged here, so it does not
                                    // escape the scroll callback.
                                    try {
                                        if (!currentDate.equals(games.get(pos).getDate())) {
                                            if (games.get(pos).getDate() != null) {
                                                currentDate = games.get(pos).getDate();
                                                dayTitle.setText(currentDate);
                                            }
                                        }
                                    }catch (IndexOutOfBoundsException e){
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        // Score updates are requested only after the adapter exists, because
                        // onCategoryUpdated does nothing while categoryAdapter is null.
                        reloadContent();
                    }

                    // On failure the list is hidden, and the retry view is inflated from its
                    // ViewStub only if the stub is still found under rootView.
                    @Override
                    public void onFailure(Call<HomeCategoryGame> call, Throwable t) {
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setVisibility(View.GONE);
                        if (!call.isCanceled()){
                            call.cancel();
                        }
                        ViewStub stub = (ViewStub) rootView.findViewById(R.id.again);
                        if (stub != null) {
                            retryView = stub.inflate();
                            retryView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Retry goes through refreshContent, which makes the list
                                    // visible again before loading.
                                    refreshContent();
                                    retryView.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Makes the same first-page load as fetchData, but first restores the list's visibility.
     */
    @Override
    public void refreshContent() {
        refreshLayout.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(true);
        dayTitle.setVisibility(View.GONE);
        ServiceFactory.getHomeCategoryGameService().fetchHomeCategoryGame(
                "1",
                category.getCateid() + "")
                .enqueue(new Callback<HomeCategoryGame>() {
                    @Override
                    public void onResponse(Call<HomeCategoryGame> call, final Response<HomeCategoryGame> response) {
                        if (response.body() == null) {
                            onFailure(call, new IllegalStateException("HTTP " + response.code()));
                            return;
                        }
                        games = CateListMerger.merge(response.body(), response.headers().get("time"), showScore);
                        // Scroll target and anchor as in fetchData.
                        int index = 0;
                        if (response.body().getDown().getMatchList().size() > 0) {
                            index = CateListMerger.findIndexOf(games, response.body().getDown().getMatchList().get(response.body().getDown().getMatchList().size() - 1).getId());
                            anchorIndex = index + 1;
                            if (anchorIndex <= games.size() - 1 && games.get(anchorIndex).getUiType() == 0) {
                                anchorIndex = anchorIndex + 1;
                            }
                        }
                        upPageToken = response.body().getUp().getNext();
                        downPageToken = response.body().getDown().getNext();
                        categoryAdapter = new GameListAdapter(
                                games,
                                CategoryHomeFragment.this);
                        gameList.setAdapter(categoryAdapter);
                        layoutManager.scrollToPositionWithOffset(index, scrollOffset);
                        refreshLayout.setRefreshing(false);
                        dayTitle.setVisibility(View.VISIBLE);
                        gameList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findFirstVisibleItemPosition() + layoutManager.getChildCount() == layoutManager.getItemCount()) {
                                    if (!upPageToken.equals("0")) {
                                        if (!loadingMore) {
                                            loadMore();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                                // Updates the day header the same way as the fetchData listener,
                                // but without the index-error catch.
                                if (layoutManager.findFirstVisibleItemPosition() >= 0 && layoutManager.findFirstVisibleItemPosition() < categoryAdapter.getItemCount()) {
                                    if (!currentDate.equals(games.get(layoutManager.findFirstVisibleItemPosition()).getDate())) {
                                        if (games.get(layoutManager.findFirstVisibleItemPosition()).getDate() != null) {
                                            currentDate = games.get(layoutManager.findFirstVisibleItemPosition()).getDate();
                                            dayTitle.setText(currentDate);
                                        }
                                    }
                                }
                            }
                        });
                        reloadContent();
                    }

                    @Override
                    public void onFailure(Call<HomeCategoryGame> call, Throwable t) {
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setVisibility(View.GONE);
                        if (!call.isCanceled()){
                            call.cancel();
                        }
                        retryView.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
    }

    private void loadMore() {
        // The flag is set and the footer shown before the request, so the idle-at-end listener
        // cannot stack further requests.
        loadingMore = true;
        categoryAdapter.addLoadingItem();
        ServiceFactory.getHomeCategoryPagingService().fetchHomeCategoryPaging("1", category.getCateid(), "up", upPageToken)
                .enqueue(new Callback<HomeCategoryPaging>() {
                    @Override
                    public void onResponse(Call<HomeCategoryPaging> call, Response<HomeCategoryPaging> response) {
                        // The token is saved before merging, so the next trigger asks for the page
                        // after this one; a "0" here ends further loading.
                        if (response.body() == null) {
                            onFailure(call, new IllegalStateException("HTTP " + response.code()));
                            return;
                        }
                        upPageToken = response.body().getNext();
                        List<Game> addedGames = CateListMerger.merge(response.body().getMatchList(), response.body().getURL(), response.headers().get("time"), showScore);
                        categoryAdapter.removeLoadingItem();
                        // An empty page swaps the loading footer for a no-more footer instead of
                        // appending rows.
                        if (addedGames.size() > 0) {
                            categoryAdapter.appendGames(addedGames);
                        } else {
                            categoryAdapter.addNoMoreItem();
                        }
                        loadingMore = false;
                    }

                    @Override
                    public void onFailure(Call<HomeCategoryPaging> call, Throwable t) {
                        refreshLayout.setRefreshing(false);
                        categoryAdapter.removeLoadingItem();
                        loadingMore = false;
                    }
                });
    }

    /**
     * Pull-to-refresh handler: fetches the next "down" page and inserts it above the current rows.
     */
    private void loadNewer() {
        ServiceFactory.getHomeCategoryPagingService().fetchHomeCategoryPaging("1", category.getCateid(), "down", downPageToken)
                .enqueue(new Callback<HomeCategoryPaging>() {
                    @Override
                    public void onResponse(Call<HomeCategoryPaging> call, Response<HomeCategoryPaging> response) {
                        if (response.body() == null) {
                            onFailure(call, new IllegalStateException("HTTP " + response.code()));
                            return;
                        }
                        downPageToken = response.body().getNext();
                        // The match list is reversed in place before merging, so the rows go onto
                        // the top in the opposite order to how the response listed them.
                        Collections.reverse(response.body().getMatchList());
                        List<Game> addedGames = CateListMerger.merge(response.body().getMatchList(), response.body().getURL(), response.headers().get("time"), showScore);
                        if (addedGames.size() > 0) {
                            // Inserting at the top shifts every existing row, so anchorIndex moves
                            // by the same count, e.g. anchor 6 plus 4 new rows gives 10. Scrolling
                            // to position addedGames.size() keeps the previously first row in view
                            // at twice the usual offset.
                            anchorIndex = anchorIndex + addedGames.size();
                            categoryAdapter.prependGames(addedGames);
                            layoutManager.scrollToPositionWithOffset(addedGames.size(), scrollOffset * 2);
                        }
                        // The header and spinner are restored even when the page was empty.
                        dayTitle.setVisibility(View.VISIBLE);
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<HomeCategoryPaging> call, Throwable t) {
                        if (call.isCanceled()){
                            call.cancel();
                        }
                        dayTitle.setVisibility(View.VISIBLE);
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onGameClick(Game game) {
        onToastMessage(game.getId() + "");
        Intent intent = new Intent(getActivity(), DetailGameActivity.class);
        // Copies this category's id onto the game before passing it to DetailGameActivity under
        // the GAME extra, then reports the click to CategoryTracker.
        game.setCateid(category.getCateid());
        intent.putExtra(EXTRA_GAME, game);
        startActivity(intent);
        CategoryTracker.trackGameClick(context2, game);
    }

    public void onGameChanged(Game game) {

    }

    /**
     * Passes anchorIndex together with the first and last visible positions to updateScoresRange;
     * before the first load the adapter is null and the update is dropped.
     */
    public void onCategoryUpdated(CategoryUpdateList list) {
        if (categoryAdapter != null) {
            // Positions are only read while the list is idle; an update that arrives mid-scroll is
            // dropped, not queued.
            if (gameList.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                categoryAdapter.updateScoresRange(anchorIndex, firstVisibleItemPosition, lastVisibleItemPosition, list);
            }
        }
    }

    @Override
    public void reloadContent() {
        // Forwards the response to onCategoryUpdated; the Throwable overload is empty, so a missed
        // update is only retried by the next onResume or load.
        ServiceFactory.getHomeStore().getCategoryUpdates(category.getCateid())
                .enqueue(new Callback<CategoryUpdateList>() {
                    @Override
                    public void onResponse(Call<CategoryUpdateList> call, Response<CategoryUpdateList> response) {
                        if (response.body() != null) {
                            onCategoryUpdated(response.body());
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
        // Each return to the foreground requests fresh scores; if this runs before the first load
        // finishes, onCategoryUpdated ignores the result.
        reloadContent();
    }
}
