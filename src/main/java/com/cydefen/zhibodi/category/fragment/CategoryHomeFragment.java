/*
 * Shows one game category's matches in a single list that grows both ways. loadData fetches a
 * first page, puts its reversed "down" matches above its "up" matches and scrolls to where the two
 * meet. Scrolling to the bottom while idle appends further "up" pages, and pull-to-refresh
 * prepends further "down" pages. Each request sends the cursor the previous response returned for
 * that direction. The cursors, the games list, the loadingMore flag and the date header are shared
 * by all callbacks, and a failed first load replaces the list with a retry view that calls
 * reloadData.
 */
package com.cydefen.zhibodi.category.fragment;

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
import com.cydefen.zhibodi.home.adapter.GameClickListener;
import com.cydefen.zhibodi.home.adapter.GameListAdapter;
import com.cydefen.zhibodi.update.PrefsUtil;
import com.cydefen.zhibodi.update.FindItemProcessor;
import com.cydefen.zhibodi.datasource.RetrofitHelper;
import com.cydefen.zhibodi.datasource.entity.HomeCategoryGame;
import com.cydefen.zhibodi.datasource.entity.HomeCategoryPaging;
import com.cydefen.zhibodi.datasource.entity.item.Game;
import com.cydefen.zhibodi.datasource.entity.item.GameCategoryClassification;
import com.cydefen.zhibodi.gamedetail.DetailGameActivity;
import com.cydefen.zhibodi.weiget.BaseFragment;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryHomeFragment extends BaseFragment implements GameClickListener {

    private RecyclerView recyclerView;
    /**
     * Category sent with every request; it is read from the arguments in onCreate, and every load
     * dereferences it, so the fragment must be built with newInstance.
     */
    private GameCategoryClassification classification;
    /**
     * Stays null until the first successful load; loadMore, which uses it, is only reached from
     * the scroll listener added after the adapter is set.
     */
    private GameListAdapter adapter = null;

    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private TextView dateTitle;

    /**
     * Date last written to the header; onScrolled compares against it so the text is set only when
     * the top row's date changes.
     */
    String currentDate = "";
    /**
     * Read from preferences in onAttach, before any load runs, and passed to every processGames
     * call.
     */
    private boolean showScore;
    /**
     * The list the adapter was created with; onScrolled looks up the top row's date in it by
     * layout position.
     */
    private List<Game> games;
    /**
     * Cursor for the "up" direction; the value "0" from the server means there is nothing more
     * that way, and it stays empty until the first response arrives.
     */
    private String upNext = "";
    /**
     * Cursor for the "down" direction used by pull-to-refresh, with the same "0" rule.
     */
    private String downNext = "";

    private View rootView;
    private View errorView;
    /**
     * True while an "up" page is in flight, so repeated idle events at the bottom start only one
     * request; both loadMore callbacks clear it.
     */
    private boolean loadingMore;

    public static CategoryHomeFragment newInstance(GameCategoryClassification classification) {
        CategoryHomeFragment fragment = new CategoryHomeFragment();
        Bundle args = new Bundle();
        // The key must match the one onCreate reads back.
        args.putSerializable("game_category_classification", classification);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            classification = (GameCategoryClassification) getArguments().getSerializable("game_category_classification");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cate_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;
        recyclerView = (RecyclerView) view.findViewById(R.id.game_rv);
        dateTitle = (TextView) view.findViewById(R.id.day_title);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.offsetTopAndBottom(0);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_cate_home);
        // The colour is read from resources, so this needs the fragment attached, which
        // onViewCreated guarantees.
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.globalBlue));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The header is hidden while the request runs; loadNewer's callbacks show it
                // again.
                dateTitle.setVisibility(View.GONE);
                if (!downNext.equals("0")) {
                    loadNewer();
                } else {
                    refreshLayout.setRefreshing(false);
                    dateTitle.setVisibility(View.VISIBLE);
                }
            }

        });

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void loadData() {
        // The spinner is stopped by either callback.
        refreshLayout.setRefreshing(true);
        Call<HomeCategoryGame> call = RetrofitHelper.getGameLiveService().getGameLiveService("1", classification.getCateid(), classification.getOpentype());
        call.enqueue(new Callback<HomeCategoryGame>() {
            @Override
            public void onResponse(Call<HomeCategoryGame> call, Response<HomeCategoryGame> response) {
                // A null body, such as on an HTTP error, goes to onFailure with the status code as
                // its message, so both cases end in the retry view.
                if (response.body() == null) {
                    onFailure(call, new Throwable(String.valueOf(response.code())));
                    return;
                }
                // The "time" response header is passed through parseGames to processGames.
                games = parseGames(response.body(), response.headers().get("time"),showScore);
                // Must run after parseGames, which reversed the down list in place, so its last
                // element is the row placed just above the up list. Example: 3 down and 5 up games
                // merge into 8 rows and the start position is 2. An empty down list starts at 0.
                int initGameId = 0;
                if (response.body().getDown().getMatchList().size() > 0) {
                    initGameId = FindItemProcessor.indexOfGame(games, response.body().getDown().getMatchList().get(response.body().getDown().getMatchList().size() - 1).getId());
                }
                // Both cursors are replaced on each full load, so paging restarts from this
                // response.
                upNext = response.body().getUp().getNext();
                downNext = response.body().getDown().getNext();
                adapter = new GameListAdapter(games, CategoryHomeFragment.this);
                recyclerView.setAdapter(adapter);
                // Offsetting by the header height keeps the target row from sitting under the date
                // header.
                layoutManager.scrollToPositionWithOffset(initGameId, dateTitle.getHeight());
                refreshLayout.setRefreshing(false);

                // The listener is attached only after the adapter and games are set, since both
                // handlers read them.
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        switch (newState) {
                            // 当不滚动时
                            case RecyclerView.SCROLL_STATE_IDLE:
                                // 获得当前屏幕上item个数
                                int totalItemCount = layoutManager.getChildCount();
                                // True when the last item is on screen. Example: first visible
                                // position 17 plus 3 attached children equals an item count of 20.
                                if ((layoutManager.findFirstVisibleItemPosition() + totalItemCount) == layoutManager.getItemCount()) {
                                    // Skips the request when no further "up" page exists or one is
                                    // already loading.
                                    if (!upNext.equals("0") && !loadingMore) {
                                        loadMore();
                                    }
                                }
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // The header changes only when the top row has a non-null date that
                        // differs from currentDate.
                        int topPosition = layoutManager.findFirstVisibleItemPosition();
                        if (!currentDate.equals(games.get(topPosition).getDate()) && games.get(topPosition).getDate() != null) {
                            currentDate = games.get(topPosition).getDate();
                            dateTitle.setText(currentDate);
                        }
                    }
                });

            }

            @Override
            public void onFailure(Call<HomeCategoryGame> call, Throwable t) {
                refreshLayout.setRefreshing(false);
                // Hides the list so the retry view inflated below takes its place.
                refreshLayout.setVisibility(View.GONE);
                if (!call.isCanceled()) {
                    call.cancel();
                }
                // ViewStub.inflate replaces the stub in the layout, so findViewById returns null
                // after the first inflation and later failures skip this block; reloadData shows
                // the same errorView again instead.
                ViewStub stub = (ViewStub) rootView.findViewById(R.id.again);
                if (stub != null) {
                    errorView = stub.inflate();
                    errorView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Starts the new request, then hides the retry view while it runs.
                            reloadData();
                            errorView.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    /**
     * Repeats loadData's request for the retry view. It first makes the list visible again,
     * because the failed load hid it, and on failure it re-shows the error view inflated by
     * loadData rather than inflating one.
     */
    private void reloadData() {
        Call<HomeCategoryGame> call = RetrofitHelper.getGameLiveService().getGameLiveService("1", classification.getCateid(), classification.getOpentype());
        refreshLayout.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(true);
        dateTitle.setVisibility(View.GONE);
        call.enqueue(new Callback<HomeCategoryGame>() {
            @Override
            public void onResponse(Call<HomeCategoryGame> call, Response<HomeCategoryGame> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(String.valueOf(response.code())));
                    return;
                }
                games = parseGames(response.body(), response.headers().get("time"),showScore);
                int initGameId = 0;
                if (response.body().getDown().getMatchList().size() > 0) {
                    initGameId = FindItemProcessor.indexOfGame(games, response.body().getDown().getMatchList().get(response.body().getDown().getMatchList().size() - 1).getId());
                }

                upNext = response.body().getUp().getNext();
                downNext = response.body().getDown().getNext();
                adapter = new GameListAdapter(games, CategoryHomeFragment.this);
                recyclerView.setAdapter(adapter);
                layoutManager.scrollToPositionWithOffset(initGameId, dateTitle.getHeight());
                refreshLayout.setRefreshing(false);
                // The header was hidden before the request and is shown again only once the new
                // list is in place.
                dateTitle.setVisibility(View.VISIBLE);

                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        switch (newState) {
                            // 当不滚动时
                            case RecyclerView.SCROLL_STATE_IDLE:
                                // 获得当前屏幕上item个数
                                int totalItemCount = layoutManager.getChildCount();
                                if ((layoutManager.findFirstVisibleItemPosition() + totalItemCount) == layoutManager.getItemCount()) {
                                    if (!upNext.equals("0") && !loadingMore) {
                                        loadMore();
                                    }
                                }
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        int topPosition = layoutManager.findFirstVisibleItemPosition();
                        if (!currentDate.equals(games.get(topPosition).getDate()) && games.get(topPosition).getDate() != null) {
                            currentDate = games.get(topPosition).getDate();
                            dateTitle.setText(currentDate);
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
                // Shows the error view that loadData inflated on the first failure.
                errorView.setVisibility(View.VISIBLE);

            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    /**
     * 解析数据
     */
    private List<Game> parseGames(HomeCategoryGame body, String updateSecond, boolean isShowScore) {
        // Builds the list from the up list object itself. The down list is reversed and inserted
        // at index 0. Example: down [d1, d2, d3] and up [u1, u2] give [d3, d2, d1, u1, u2]. The
        // return value of processGames is ignored here, so only its effect on the passed list
        // counts.
        List<Game> games = body.getUp().getMatchList();
        Collections.reverse(body.getDown().getMatchList());
        games.addAll(0, body.getDown().getMatchList());
        FindItemProcessor.processGames(games, body.getURL(), updateSecond,isShowScore);
        return games;
    }

    /**
     * 向下加载更多
     */
    private void loadMore() {
        // Set before the request so scroll events during it are ignored.
        loadingMore = true;
        // The footer is removed again in both callbacks.
        adapter.showLoadingFooter();
        Call<HomeCategoryPaging> call = RetrofitHelper.getGameLivePagingService().getGameLivePagingService("1", classification.getCateid(), classification.getOpentype(), "up", upNext);
        call.enqueue(new Callback<HomeCategoryPaging>() {
            @Override
            public void onResponse(Call<HomeCategoryPaging> call, Response<HomeCategoryPaging> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(String.valueOf(response.code())));
                    return;
                }
                // The cursor is updated before the rows are processed, so the next loadMore sends
                // the newer value.
                upNext = response.body().getNext();
                List<Game> result = FindItemProcessor.processGames(response.body().getMatchList(), response.body().getURL(), response.headers().get("time"),showScore);
                adapter.hideLoadingFooter();
                // An empty page shows the no-more footer instead of appending nothing.
                if (result.size() > 0) {
                    adapter.addGames(result);
                } else {
                    adapter.showNoMoreFooter();
                }
                loadingMore = false;
            }

            @Override
            public void onFailure(Call<HomeCategoryPaging> call, Throwable t) {
                adapter.hideLoadingFooter();
                loadingMore = false;
                if (!call.isCanceled()) {
                    call.cancel();
                }
            }
        });
    }

    /**
     * 加载上一阶段的比赛
     */
    private void loadNewer() {
        // Requests the page before the current top of the list using downNext; it runs only from
        // pull-to-refresh when downNext is not "0".
        Call<HomeCategoryPaging> call = RetrofitHelper.getGameLivePagingService().getGameLivePagingService("1", classification.getCateid(), classification.getOpentype(), "down", downNext);
        call.enqueue(new Callback<HomeCategoryPaging>() {
            @Override
            public void onResponse(Call<HomeCategoryPaging> call, Response<HomeCategoryPaging> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(String.valueOf(response.code())));
                    return;
                }
                downNext = response.body().getNext();
                // Reversed like the down list in parseGames, so prepended rows keep the same order
                // as the initial merge.
                Collections.reverse(response.body().getMatchList());
                List<Game> nexInfo = FindItemProcessor.processGames(response.body().getMatchList(), response.body().getURL(), response.headers().get("time"),showScore);
                if (nexInfo.size() > 0) {
                    adapter.addGamesToTop(nexInfo);
                    // Keeps the old top row in view after the prepend. Example: 4 new rows move
                    // the old position 0 to 4, and the view scrolls there with twice the header
                    // height as offset.
                    layoutManager.scrollToPositionWithOffset(nexInfo.size(), dateTitle.getHeight() * 2);
                }
                refreshLayout.setRefreshing(false);
                // The header hidden in onRefresh is restored on both success and failure.
                dateTitle.setVisibility(View.VISIBLE);

            }

            @Override
            public void onFailure(Call<HomeCategoryPaging> call, Throwable t) {
                refreshLayout.setRefreshing(false);
                dateTitle.setVisibility(View.VISIBLE);
                if (!call.isCanceled()) {
                    call.cancel();
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The preference defaults to false when it has never been stored.
        showScore = PrefsUtil.getBoolean(context, "showScore", false);
    }

    @Override
    public void onGameClick(Game game) {
        // Opens details when a match in state below 2 has a num above 0, or when a match in state
        // 2 or higher has havejj or haveqc set; otherwise it shows a toast. Example: state "1"
        // with num "0" gives the toast. Integer.parseInt throws NumberFormatException if state or
        // num is not numeric.
        if ((Integer.parseInt(game.getState()) < 2 && Integer.parseInt(game.getNum()) > 0) || (Integer.parseInt(game.getState()) >= 2) && (game.getHavejj() != 0 || game.getHaveqc() != 0)) {
            Intent intent = new Intent(getActivity(), DetailGameActivity.class);
            intent.putExtra("GAME", game);
            startActivity(intent);
        } else {
            Toast.makeText(getContext(), "对不起，暂无视频源", Toast.LENGTH_SHORT).show();
        }
    }
}
