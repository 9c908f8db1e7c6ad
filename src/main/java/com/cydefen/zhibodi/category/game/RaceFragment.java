/*
 * Shows a pull-to-refresh list of games for one secondary category, given as a GameTwoId in the
 * fragment arguments. fetchData asks for the first page at offset 0 and merges the items through
 * CateListMerger into games. It then builds a new GameListAdapter and attaches a scroll listener.
 * That listener calls loadMore, which asks again with the running total as offset and appends the
 * result. onViewCreated must run before any request, because every callback writes to the views it
 * looks up. A failed first load inflates a retry view whose click runs reload, and clicking a game
 * opens DetailGameActivity with that game.
 */
package com.cydefen.zhibodi.category.game;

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
import android.widget.Toast;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.core.LazyFragment;
import com.cydefen.zhibodi.datasource.ServiceFactory;
import com.cydefen.zhibodi.datasource.entity.RaceContent;
import com.cydefen.zhibodi.datasource.entity.item.Game;
import com.cydefen.zhibodi.datasource.entity.item.GameTwoId;
import com.cydefen.zhibodi.gamedetail.DetailGameActivity;
import com.cydefen.zhibodi.home.adapter.GameItemListener;
import com.cydefen.zhibodi.home.adapter.GameListAdapter;
import com.cydefen.zhibodi.util.CateListMerger;
import com.cydefen.zhibodi.util.SettingsStore;
import com.cydefen.zhibodi.util.analytics.CategoryTracker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

/**
 * 赛事列表碎片
 */

public class RaceFragment extends LazyFragment implements GameItemListener {

    /**
     * 赛事ID碎片标记
     */
    private static final String TWO_ID_KEY = "TWO_ID";

    /**
     * 游戏标记
     */
    private static final String GAME_KEY = "GAME";

    /**
     * 二级菜单Id
     */
    private GameTwoId gameTwoId;

    /**
     * 数据适配器
     */
    private GameListAdapter adapter = null;

    /**
     * 展示列表
     */
    private RecyclerView recyclerView;

    /**
     * 展示布局管理器
     */
    private LinearLayoutManager layoutManager;

    /**
     * 下拉刷新
     */
    private SwipeRefreshLayout refreshLayout;

    /**
     * 列表抬头
     */
    private TextView dateTitle;

    /**
     * 当前日期
     */
    private String currentDate = "";

    /**
     * 创建碎片
     */
    public static RaceFragment newInstance(GameTwoId two) {
        // The GameTwoId is stored as a Serializable argument under TWO_ID_KEY, which onCreate
        // reads back; without it gameTwoId stays null and each request would throw when reading
        // its getters.
        RaceFragment fragment = new RaceFragment();
        Bundle args = new Bundle();
        args.putSerializable(TWO_ID_KEY, two);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the fragment was created without newInstance, and gameTwoId
        // then stays null.
        if (getArguments() != null) {
            gameTwoId = (GameTwoId) getArguments().getSerializable(TWO_ID_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_race, container, false);
    }


    /**
     * 请求更多数据标记
     */
    private boolean loading;

    /**
     * 无更多标记
     */
    private boolean noMore;

    /**
     * 已加载游戏总数
     */
    private int total = 0;

    /**
     * 游戏列表
     */
    private List<Game> games;

    @Override
    public void fetchData() {
        // The date header stays hidden while the first page loads; both callbacks show it again.
        dateTitle.setVisibility(View.INVISIBLE);
        refreshLayout.setRefreshing(true);
        // Offset 0 asks for the first page; loadMore sends total in this position instead, so the
        // same request pages through the results.
        ServiceFactory.getRaceContentService().fetchRaceContent("7",
                gameTwoId.getCateid(),
                gameTwoId.getId(),
                gameTwoId.getOpentype(),
                0)
                .enqueue(new Callback<RaceContent>() {
                    @Override
                    public void onResponse(Call<RaceContent> call, Response<RaceContent> response) {
                        // total counts the raw items the server returned, not the rows
                        // CateListMerger produces, because it becomes the next page's offset; a
                        // first page of 20 items makes loadMore ask from 20.
                        if (response.body() == null) {
                            onFailure(call, new Throwable());
                            return;
                        }
                        total = response.body().getItems().size();
                        noMore = false;
                        // The value read from response.headers() under "time", the URL and showScore
                        // (loaded in onAttach) all go to CateListMerger, and its result is the
                        // list the adapter and the date header index.
                        games = CateListMerger.merge(response.body().getItems(), response.body().getURL(), response.headers().get("time"), showScore);
                        // Each refresh builds a new adapter over the new games list, so the
                        // adapter and games always describe the same rows.
                        adapter = new GameListAdapter(games, RaceFragment.this);
                        recyclerView.setAdapter(adapter);
                        refreshLayout.setRefreshing(false);
                        // This listener replaces any earlier one on every successful load; it reads
                        // adapter, games and layoutManager from the fields, so it works on whatever
                        // list is current.
                        recyclerView.clearOnScrollListeners();
                        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                                // Paging is checked only once scrolling stops: when
                                // layoutManager.findFirstVisibleItemPosition() plus layoutManager.getChildCount() equals
                                // layoutManager.getItemCount(), loadMore runs, unless a page is already in
                                // flight (loading) or the last page came back empty (noMore).
                                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                    int lastVisibleItem = layoutManager.getChildCount();
                                    if (layoutManager.findFirstVisibleItemPosition() + lastVisibleItem == layoutManager.getItemCount()) {
                                        if (!loading && !noMore) {
                                            loadMore();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                                // On every scroll the header follows the game at position
                                // layoutManager.findFirstVisibleItemPosition(); the text changes only when that game's date
                                // is non-null and differs from currentDate.
                                int first = layoutManager.findFirstVisibleItemPosition();
                                if (first < adapter.getItemCount()) {
                                    // An index past the end of games is caught and only printed,
                                    // so the header keeps its last date.
                                    try {
                                        if (!currentDate.equals(games.get(first).getDate()) && games.get(first).getDate() != null) {
                                            currentDate = games.get(first).getDate();
                                            dateTitle.setText(currentDate);
                                        }
                                    } catch (IndexOutOfBoundsException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        dateTitle.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(Call<RaceContent> call, Throwable t) {
                        // On failure the list is hidden and the retry stub is inflated; a ViewStub
                        // leaves the hierarchy once inflated, so again is null afterwards and the
                        // click listener is set up only once.
                        dateTitle.setVisibility(View.VISIBLE);
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setVisibility(View.GONE);
                        ViewStub again = (ViewStub) fragmentRootView.findViewById(R.id.again);
                        if (again != null) {
                            againView = again.inflate();
                            againView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // reload makes refreshLayout visible again before the retry
                                    // view hides.
                                    reload();
                                    againView.setVisibility(View.GONE);
                                }
                            });
                        } else {
                            againView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * 重新加载数据
     */
    private void reload() {
        // reload repeats the first-page request, but merges with CateListMerger.mergeNoTime, so no
        // time value goes into the list.
        dateTitle.setVisibility(View.INVISIBLE);
        refreshLayout.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(true);
        ServiceFactory.getRaceContentService().fetchRaceContent("7",
                gameTwoId.getCateid(),
                gameTwoId.getId(),
                gameTwoId.getOpentype(),
                0)
                .enqueue(new Callback<RaceContent>() {
                    @Override
                    public void onResponse(Call<RaceContent> call, Response<RaceContent> response) {
                        if (response.body() == null) {
                            onFailure(call, new Throwable());
                            return;
                        }
                        // As in fetchData, total restarts from the size of the first page.
                        total = response.body().getItems().size();
                        noMore = false;
                        games = response.body().getItems();
                        games = CateListMerger.mergeNoTime(games, response.body().getURL(), showScore);
                        adapter = new GameListAdapter(games, RaceFragment.this);
                        recyclerView.setAdapter(adapter);
                        refreshLayout.setRefreshing(false);
                        recyclerView.clearOnScrollListeners();
                        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                    int lastVisibleItem = layoutManager.getChildCount();
                                    if (layoutManager.findFirstVisibleItemPosition() + lastVisibleItem == layoutManager.getItemCount()) {
                                        if (!loading && !noMore) {
                                            loadMore();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                                int first = layoutManager.findFirstVisibleItemPosition();
                                if (first < adapter.getItemCount()) {
                                    try {
                                        if (!currentDate.equals(games.get(first).getDate()) && games.get(first).getDate() != null) {
                                            currentDate = games.get(first).getDate();
                                            dateTitle.setText(currentDate);
                                        }
                                    } catch (IndexOutOfBoundsException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        dateTitle.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(Call<RaceContent> call, Throwable t) {
                        // cancel() is invoked only when isCanceled() is false.
                        if (!call.isCanceled()) {
                            call.cancel();
                        }
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setVisibility(View.GONE);
                        // Unlike fetchData, this path does not inflate the stub: reload is reached
                        // only from the retry click, so againView already exists and is shown
                        // again.
                        againView.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * 重新加载刷新布局
     */
    private View againView;

    /**
     * 碎片根布局
     */
    private View fragmentRootView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root view is kept so the failure callback can find the retry stub later.
        this.fragmentRootView = view;
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_game_no_title);
        // LinearLayoutManager built from a context alone lays items out vertically; it is kept in
        // a field because the scroll listeners query it for positions.
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_race_category);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.globalTheme));
        // Pulling down runs fetchData again, which rebuilds the adapter and resets total from the
        // first page.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchData();
            }
        });
        dateTitle = (TextView) view.findViewById(R.id.race_day_title);
    }

    /**
     * 上下文
     */
    private Context context8;

    /**
     * 是否展示比分标记
     */
    private boolean showScore;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept for CategoryTracker when a game is clicked.
        this.context8 = context;
        // showScore defaults to false and is read only here, so a changed setting shows only after
        // the fragment is attached again; every merge call receives it.
        showScore = SettingsStore.getBoolean(context, "showScore", false);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // loading is set before the request so the idle-scroll check cannot start a second page;
        // either callback clears it.
        loading = true;
        adapter.addLoadingItem();
        // The offset is total, the number of items already received; after two pages of 20 the
        // third request asks from 40.
        ServiceFactory.getRaceContentService().fetchRaceContent("7",
                gameTwoId.getCateid(),
                gameTwoId.getId(),
                gameTwoId.getOpentype(),
                total)
                .enqueue(new Callback<RaceContent>() {
                    @Override
                    public void onResponse(Call<RaceContent> call, Response<RaceContent> response) {
                        if (response.body() == null) {
                            adapter.removeLoadingItem();
                            loading = false;
                            return;
                        }
                        total += response.body().getItems().size();
                        List<Game> gs = response.body().getItems();
                        // An empty page sets noMore, which stops the scroll listener from calling
                        // loadMore again.
                        noMore = gs.size() == 0;
                        List<Game> gg = CateListMerger.merge(gs, response.body().getURL(), response.headers().get("time"), showScore);
                        // The loading row is removed first; merged rows then go to
                        // adapter.appendGames, or addNoMoreItem marks the end when the merge
                        // yields nothing.
                        adapter.removeLoadingItem();
                        if (gg.size() > 0)
                            adapter.appendGames(gg);
                        else
                            adapter.addNoMoreItem();
                        loading = false;
                    }

                    @Override
                    public void onFailure(Call<RaceContent> call, Throwable t) {
                        call.cancel();
                        adapter.removeLoadingItem();
                        loading = false;
                    }
                });
    }

    @Override
    public void onGameClick(Game game) {
        // onToastMessage gets the game id turned into a string by the empty-string concatenation.
        onToastMessage("" + game.getId());
        Intent intent = new Intent(getActivity(), DetailGameActivity.class);
        game.setCateid(gameTwoId.getCateid() + "");
        // The Game travels in the Intent as an extra under GAME_KEY, so it has to be Serializable
        // or Parcelable.
        intent.putExtra(GAME_KEY, game);
        startActivity(intent);
        // Tracking runs after startActivity and uses the context saved in onAttach.
        CategoryTracker.trackGameClick(context8, game);
    }

    public void onGameLongClicked(Game game) {
        Toast.makeText(getContext(), "呵呵哈哈哈", Toast.LENGTH_SHORT).show();
    }

}
