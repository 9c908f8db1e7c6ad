/*
 * Shows a paged list of matches for one game category from the game content service, keyed by the
 * GameTwoId from newInstance. loadData fetches the first page, runs it through
 * FindItemProcessor.process with the response's base URL and the showScore preference read in
 * onAttach, and installs a new GameListAdapter; pull-to-refresh calls it too. One scroll listener
 * per view, guarded by scrollListenerAdded, calls loadMore when a downward scroll reaches the end.
 * loadMore appends processed pages until one comes back empty. A failed first load hides the list
 * behind a retry view that runs reloadData, and onGameClick opens DetailGameActivity only for
 * games that pass its check.
 */
package com.cydefen.zhibodi.category.fragment;

import android.app.Activity;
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
import android.widget.Toast;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.datasource.RetrofitHelper;
import com.cydefen.zhibodi.datasource.entity.RaceContent;
import com.cydefen.zhibodi.datasource.entity.item.Game;
import com.cydefen.zhibodi.datasource.entity.item.GameTwoId;
import com.cydefen.zhibodi.home.adapter.GameClickListener;
import com.cydefen.zhibodi.home.adapter.GameListAdapter;
import com.cydefen.zhibodi.gamedetail.DetailGameActivity;
import com.cydefen.zhibodi.update.FindItemProcessor;
import com.cydefen.zhibodi.update.PrefsUtil;
import com.cydefen.zhibodi.weiget.BaseFragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GameRaceFragment extends BaseFragment implements GameClickListener{

    /**
     * Supplies cateid, id and opentype to every request. It is read from the TWO_ID argument in
     * onCreate.
     */
    private GameTwoId gameId;

    private RecyclerView recyclerView;
    private GameListAdapter adapter = null;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;
    private View rootView;
    private View retryView;    //网络错误时重新加载的按钮
    /**
     * True while a loadMore request is pending. Its callbacks clear it on success and on failure.
     */
    private boolean loading;
    /**
     * Cleared at the start of loadData and set by loadMore when a page has no items.
     */
    private boolean noMore;
    /**
     * True once a listener is on the current RecyclerView. onViewCreated resets it because a new
     * view needs its own listener. Both first-load callbacks check it, so repeated loads and
     * refreshes do not stack listeners.
     */
    private boolean scrollListenerAdded;
    /**
     * Read from preferences in onAttach, with false as the default, and passed to every
     * FindItemProcessor.process call.
     */
    private boolean showScore;
    /**
     * Offset of the next loadMore request. First loads set it to the page size and each loadMore
     * adds its page size; pages of 20 and 20 give 40.
     */
    private int loadedCount = 0;

    /**
     * The processed first page given to the latest adapter.
     */
    private List<Game> games;

    public static GameRaceFragment newInstance(GameTwoId id) {
        // Stores the id under TWO_ID so it survives re-creation by the framework, which restores
        // arguments but not constructor parameters.
        GameRaceFragment fragment = new GameRaceFragment();
        Bundle args = new Bundle();
        args.putSerializable("TWO_ID", id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them. Any
     * state must come back through the arguments.
     */
    public GameRaceFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            gameId = (GameTwoId) getArguments().getSerializable("TWO_ID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_race, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Serves both the first load and pull-to-refresh. It resets noMore and, on success, replaces
     * the adapter and assigns loadedCount rather than adding to it.
     */
    @Override
    public void loadData(){
        refreshLayout.setRefreshing(true);
        noMore = false;
        RetrofitHelper.getGameContentService().getGameContentService("7",gameId.getCateid(),gameId.getId(),gameId.getOpentype(), 0)
                .enqueue(new Callback<RaceContent>() {
                    @Override
                    public void onResponse(Call<RaceContent> call, Response<RaceContent> response) {
                        // A missing body takes the failure path, so the list is hidden and the
                        // retry view is shown.
                        if (response.body() == null) {
                            onFailure(call, null);
                            return;
                        }
                        games = response.body().getItems();
                        // The processed list replaces the raw one before the adapter is built.
                        // loadedCount is taken from the response's own item list, not from the
                        // processed list.
                        games = FindItemProcessor.process(games, response.body().getURL(), showScore);
                        adapter = new GameListAdapter(games, GameRaceFragment.this);
                        loadedCount = response.body().getItems().size();
                        recyclerView.setAdapter(adapter);
                        refreshLayout.setRefreshing(false);

                        // Only the first successful load on a given view adds the listener. Later
                        // loads reuse it, and it reads the current adapter state through the
                        // fields.
                        if (!scrollListenerAdded) {
                        scrollListenerAdded = true;
                        recyclerView.a(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                            }

                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                                // 向下滑到底部时加载更多
                                int firstVisibleItem = layoutManager.l();
                                int visibleItemCount = layoutManager.u();
                                // dy > 0 restricts this to downward scrolls. For example, values
                                // 25 and 5 against an E() value of 30 trigger loadMore, while
                                // reaching the same position by scrolling up does nothing.
                                if (dy > 0 && firstVisibleItem + visibleItemCount == layoutManager.E()) {
                                    if (!loading && !noMore) {
                                        loadMore();
                                    }
                                }
                            }
                        });
                        }
                    }

                    @Override
                    public void onFailure(Call<RaceContent> call, Throwable t) {
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setVisibility(View.GONE);

                        // On the first failure the stub is inflated and wired to reloadData. A
                        // ViewStub is replaced by its layout on inflate, so later failures take
                        // the else branch and show the existing view again.
                        ViewStub viewStub_again = (ViewStub) rootView.findViewById(R.id.again);
                        if (viewStub_again != null) {
                            retryView = viewStub_again.inflate();
                            retryView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    reloadData();
                                    retryView.setVisibility(View.GONE);
                                }
                            });
                        } else {
                            retryView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Repeats the first-page load from the retry view. It shows the list area and spinner first,
     * and on failure it shows the existing retryView again.
     */
    private void reloadData() {
        refreshLayout.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(true);
        RetrofitHelper.getGameContentService().getGameContentService("7",gameId.getCateid(),gameId.getId(),gameId.getOpentype(), 0)
                .enqueue(new Callback<RaceContent>() {
                    @Override
                    public void onResponse(Call<RaceContent> call, Response<RaceContent> response) {
                        if (response.body() == null) {
                            onFailure(call, null);
                            return;
                        }
                        games = response.body().getItems();
                        games = FindItemProcessor.process(games, response.body().getURL(), showScore);
                        adapter = new GameListAdapter(games, GameRaceFragment.this);
                        loadedCount = response.body().getItems().size();
                        recyclerView.setAdapter(adapter);
                        refreshLayout.setRefreshing(false);

                        if (!scrollListenerAdded) {
                        scrollListenerAdded = true;
                        recyclerView.a(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                            }

                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                                // 向下滑到底部时加载更多
                                int firstVisibleItem = layoutManager.l();
                                int visibleItemCount = layoutManager.u();
                                if (dy > 0 && firstVisibleItem + visibleItemCount == layoutManager.E()) {
                                    if (!loading && !noMore) {
                                        loadMore();
                                    }
                                }
                            }
                        });
                        }
                    }

                    @Override
                    public void onFailure(Call<RaceContent> call, Throwable t) {
                        // The call is cancelled only if not already cancelled. retryView is set
                        // here because reloadData is only reached through its click listener.
                        if (!call.isCanceled()) {
                            call.cancel();
                        }

                        refreshLayout.setRefreshing(false);
                        refreshLayout.setVisibility(View.GONE);
                        retryView.setVisibility(View.VISIBLE);
                    }
                });

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept so the first-load failure callback can find the retry stub.
        rootView = view;

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_game_no_title);
        // A new view has no scroll listener yet, so the flag is cleared to let the next successful
        // load add one.
        scrollListenerAdded = false;
        layoutManager = new LinearLayoutManager(k());
        recyclerView.setLayoutManager(layoutManager);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_race_category);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.globalBlue));
        // Pull-to-refresh runs the full loadData, which rebuilds the adapter and resets noMore and
        // loadedCount.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreate and the view callbacks, so showScore is already set when
        // any load starts.
        showScore = PrefsUtil.getBoolean(context, "showScore", false);
    }

    @Override
    public void c() {
        super.c();
    }

    /**
     * Marks a page as pending and shows the adapter's loading row, then asks for the page at
     * offset loadedCount.
     */
    private void loadMore() {
        loading = true;
        adapter.showLoadingItem();

        RetrofitHelper.getGameContentService().getGameContentService("7", gameId.getCateid(),
                gameId.getId(), gameId.getOpentype(), loadedCount)
                .enqueue(new Callback<RaceContent>() {
                    @Override
                    public void onResponse(Call<RaceContent> call, Response<RaceContent> response) {
                        if (response.body() == null) {
                            onFailure(call, null);
                            return;
                        }
                        // The offset grows by the raw page size before processing, matching how
                        // the first load counts items.
                        loadedCount += response.body().getItems().size();
                        List<Game> loadedGames = response.body().getItems();

                        // noMore comes from the raw page. If offset 40 returns 0 items, noMore
                        // becomes true and the no-more row is shown instead of appending.
                        noMore = loadedGames.size() == 0;
                        loadedGames = FindItemProcessor.process(response.body().getItems(), response.body().getURL(), showScore);

                        // The loading row is removed before either the new games or the no-more
                        // row is added, so it never stays in the list.
                        adapter.removeLoadingItem();
                        if (loadedGames.size() > 0) {
                            adapter.appendGames(loadedGames);
                        } else {
                            adapter.showNoMoreItem();
                        }
                        // Cleared only after the adapter is updated, so no second request can
                        // start in between.
                        loading = false;
                    }

                    @Override
                    public void onFailure(Call<RaceContent> call, Throwable t) {
                        // On failure the loading row is dropped and the guard cleared. The offset
                        // is unchanged, so the next downward scroll to the end retries the same
                        // page.
                        call.cancel();
                        adapter.removeLoadingItem();
                        loading = false;
                    }
                });
    }

    @Override
    public void onGameClick(Game game) {
        // 有视频源时进入详情页，否则提示暂无视频源
        if ((Integer.parseInt(game.getState()) < 2 && Integer.parseInt(game.getNum()) > 0)
                || (Integer.parseInt(game.getState()) >= 2 && (game.getHavejj() != 0 || game.getHaveqc() != 0))) {
            // The tapped Game is passed to DetailGameActivity under the GAME extra key, with l()
            // as the Intent's context.
            Intent intent = new Intent(l(), DetailGameActivity.class);
            intent.putExtra("GAME", game);
            startActivity(intent);
        } else {
            Toast.makeText(k(), "对不起，暂无视频源", Toast.LENGTH_SHORT).show();
        }
    }
}
