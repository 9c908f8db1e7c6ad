/*
 * Shows the games of one category as a list with a day header that follows scrolling,
 * pull-to-refresh, paging at the bottom and a retry view after a failed load. newInstance stores
 * the category item in a bundle, and b(Bundle) reads it back into item; its cate id is sent with
 * every request. loadData fetches the first page, builds a new GameListAdapter over games and adds
 * the scroll listener that triggers loadMore and updates the header. refreshData and loadMore
 * change the existing adapter's rows, so they rely on an earlier successful load. nextPage carries
 * the paging token between calls, and "0" ends paging.
 */
package com.cydefen.zhibodi.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.cydefen.zhibodi.update.FindItemProcessor;
import com.cydefen.zhibodi.update.PrefsUtil;
import com.cydefen.zhibodi.datasource.RetrofitHelper;
import com.cydefen.zhibodi.datasource.entity.HomeCategoryGame;
import com.cydefen.zhibodi.datasource.entity.HomeCategoryPaging;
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

public class CategoryGameFragment extends BaseFragment implements GameClickListener {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private TextView dayTitle;
    /**
     * Date last written to the header. The empty start value differs from any real date, so the
     * first non-null date is always shown.
     */
    String currentDate = "";
    private GameListAdapter adapter = null;
    /**
     * True while a loadMore request is in flight, so repeated idle events at the bottom do not
     * enqueue a second page request.
     */
    private boolean loadingMore = false;
    /**
     * Backing list given to the adapter in loadData or reloadData; onScrolled reads dates from it
     * by position.
     */
    private List<Game> games;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Paging token from the response's up section, sent by loadMore. "0" means no further page,
     * and loadMore itself sets it to "0" after one page.
     */
    private String nextPage = "";
    private String prevPage = "";
    /**
     * Category entry read from the arguments. Every request dereferences it, so it must be set
     * before any load runs.
     */
    private HomePage.CateBean.ItemBean item;
    private View rootView;
    /**
     * Retry view, inflated from the stub on the first failed loadData and shown again by
     * reloadData's failure handler.
     */
    private View errorView;
    /**
     * Read from preferences in onAttach and passed to every FindItemProcessor parse call.
     */
    private boolean showScore;

    public CategoryGameFragment() {
    }

    /**
     * The key "ITEM_BEAN" written here is the key b(Bundle) reads back, so the two must match.
     */
    public static Fragment newInstance(HomePage.CateBean.ItemBean item) {
        CategoryGameFragment fragment = new CategoryGameFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ITEM_BEAN", item);
        fragment.g(bundle);
        return fragment;
    }

    @Override
    public void b(Bundle bundle) {
        super.b(bundle);
        // When j() returns null, item stays null and nothing is read.
        if (j() != null) {
            item = (HomePage.CateBean.ItemBean) j().getSerializable("ITEM_BEAN");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_cate_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept so the failure handler can look up the retry stub after the view has been created.
        rootView = view;
        recyclerView = view.findViewById(R.id.game_rv);
        dayTitle = view.findViewById(R.id.day_title);
        // Held in a field because the scroll listeners and the post-load step call it later.
        layoutManager = new LinearLayoutManager(k());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.offsetTopAndBottom(0);
        refreshLayout = view.findViewById(R.id.srl_cate_home);
        refreshLayout.setColorSchemeColors(m().getColor(R.color.globalBlue));
        // The header is hidden while refreshing and shown again by refreshData when it finishes.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                dayTitle.setVisibility(View.GONE);
                refreshData();
            }
        });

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
    public void loadData() {
        refreshLayout.setRefreshing(true);
        dayTitle.setVisibility(View.GONE);
        // Concatenating with "" sends the cate id as a String.
        RetrofitHelper.getHomeCategoryGameApi().homeCategoryGame("1", item.getCateid()
                + "").enqueue(new Callback<HomeCategoryGame>() {
            @Override
            public void onResponse(Call<HomeCategoryGame> call, Response<HomeCategoryGame> response) {

                // Parses the whole body together with the "time" response header value and
                // showScore; the result becomes the adapter's backing list.
                games = FindItemProcessor.parseCategoryGames(response.body(),
                        response.headers().a("time"), showScore);
                // The up section's token drives paging down the list; the down section's token is
                // stored in prevPage.
                nextPage = response.body().getUp().getNext();
                prevPage = response.body().getDown().getNext();
                // A fresh adapter is built on every full load, so earlier rows and footer items
                // are dropped.
                adapter = new GameListAdapter(games, CategoryGameFragment.this);
                recyclerView.setAdapter(adapter);
                layoutManager.b(0, dayTitle.getHeight());
                refreshLayout.setRefreshing(false);
                dayTitle.setVisibility(View.VISIBLE);
                // The listener is added only in the success path, so paging and header updates
                // start once games holds data.
                recyclerView.a(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        switch (newState) {
                            case RecyclerView.SCROLL_STATE_IDLE:
                                // the end of the list is reached: fetch the next page
                                if ((layoutManager.l() + layoutManager.u()) ==
                                        layoutManager.E()) {
                                    // "0" means no page is left, and loadingMore blocks a
                                    // duplicate request. For example, after one loadMore sets
                                    // nextPage to "0", further idle events at the bottom do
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
                        // The header changes only when the date at this position is non-null and
                        // differs from currentDate, so rows without a date keep the previous day.
                        // With dates A, null, B, scrolling across them shows A and then B.
                        if (!currentDate.equals(games.get(position).getDate()) && games.get
                                (position).getDate() != null) {
                            currentDate = games.get(position).getDate();
                            dayTitle.setText(currentDate);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<HomeCategoryGame> call, Throwable t) {
                refreshLayout.setRefreshing(false);
                // Hides the list container; the retry view from the stub is inflated below.
                refreshLayout.setVisibility(View.GONE);
                if(!call.isCanceled()){
                    call.cancel();
                }
                ViewStub viewStub = rootView.findViewById(R.id.again);
                // A ViewStub replaces itself when inflated, so findViewById returns null
                // afterwards. The retry view and its click listener are therefore set up only on
                // the first failure.
                if (viewStub != null) {
                    errorView = viewStub.inflate();
                    errorView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // reloadData's failure handler makes this view visible again, so it
                            // can be tapped repeatedly.
                            reloadData();
                            errorView.setVisibility(View.GONE);
                        }
                    });
                }

            }
        });

    }

    @Override
    public void b(boolean value) {
        super.b(value);
    }

    /**
     * Requests the "up" page after nextPage for the same category and shows a loading row in the
     * adapter until the response arrives.
     */
    private void loadMore() {
        loadingMore = true;
        adapter.showLoadingItem();
        RetrofitHelper.getHomePaging().getHomePaging("1", item.getCateid(), "up", nextPage)
                .enqueue(new Callback<HomeCategoryPaging>() {
                    @Override
                    public void onResponse(Call<HomeCategoryPaging> call, Response<HomeCategoryPaging> response) {
                        // nextPage is set to "0" whatever the response holds, so the scroll guard
                        // stops calling loadMore until a full load gives a new token.
                        nextPage = "0";
                        // Parses the page's match list with its URL, the "time" header value and
                        // showScore.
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
                        // Drops the loading row and clears loadingMore but leaves nextPage
                        // unchanged, so the next idle scroll at the bottom asks for the same page
                        // again.
                        refreshLayout.setRefreshing(false);
                        adapter.removeLoadingItem();
                        loadingMore = false;
                    }
                });
    }

    /**
     * Runs on pull-to-refresh. It re-fetches the first page and swaps rows in the existing adapter
     * instead of building a new one, so a successful load must come first or adapter is null.
     */
    private void refreshData() {
        RetrofitHelper.getHomeCategoryGameApi().homeCategoryGame("1", item.getCateid())
                .enqueue(new Callback<HomeCategoryGame>() {
                    @Override
                    public void onResponse(Call<HomeCategoryGame> call, Response<HomeCategoryGame> response) {
                        nextPage = response.body().getUp().getNext();
                        // Only the up section's match list is parsed here, whereas loadData hands
                        // the whole body to parseCategoryGames.
                        List<Game> gameList = FindItemProcessor.parseMatchList(response.body().getUp()
                                .getMatchList(), response.body().getURL(), response.headers()
                                .a("time"), showScore);
                        // An empty result keeps the current rows instead of clearing them.
                        if (gameList.size() > 0) {
                            adapter.replaceGames(gameList);
                        }
                        dayTitle.setVisibility(View.VISIBLE);
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<HomeCategoryGame> call, Throwable t) {
                        // On failure the rows stay as they were; only the header and spinner are
                        // restored.
                        dayTitle.setVisibility(View.VISIBLE);
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Retry path from the error view. It repeats loadData's request and list setup, and also makes
     * the refresh layout visible again because the failure handler hid it.
     */
    private void reloadData() {
        refreshLayout.setRefreshing(true);
        dayTitle.setVisibility(View.GONE);
        RetrofitHelper.getHomeCategoryGameApi().homeCategoryGame("1", item.getCateid()
                + "").enqueue(new Callback<HomeCategoryGame>() {
            @Override
            public void onResponse(Call<HomeCategoryGame> call, Response<HomeCategoryGame> response) {

                games = FindItemProcessor.parseCategoryGames(response.body(),
                        response.headers().a("time"), showScore);
                nextPage = response.body().getUp().getNext();
                prevPage = response.body().getDown().getNext();
                refreshLayout.setVisibility(View.VISIBLE);
                adapter = new GameListAdapter(games, CategoryGameFragment.this);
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
            public void onFailure(Call<HomeCategoryGame> call, Throwable t) {
                refreshLayout.setRefreshing(false);
                refreshLayout.setVisibility(View.GONE);
                if(!call.isCanceled()){
                    call.cancel();
                }
                // Only errorView's click listener calls reloadData, and that listener exists only
                // after loadData's failure handler inflated errorView.
                errorView.setVisibility(View.VISIBLE);
            }
        });

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs before the view is created and before any load, so every parse sees this value; it
        // is read again on each attach.
        showScore = PrefsUtil.getBoolean(context, "showScore", false);
    }

    @Override
    public void onGameClick(Game game) {
        // Because && binds tighter than ||, this reads as (state < 2 and num > 0) or (state >= 2
        // and havejj or haveqc nonzero). For example, state "1" with num "0" shows the toast, and
        // state "3" with havejj 1 opens the detail screen. Non-numeric strings make parseInt
        // throw.
        if (Integer.parseInt(game.getState()) < 2 && Integer.parseInt(game.getNum()) > 0 || Integer
                .parseInt(game.getState()) >= 2 && (game.getHavejj() != 0 || game.getHaveqc() !=
                0)) {
            Intent intent = new Intent(l(), DetailGameActivity.class);
            // The detail activity receives the game under the key "GAME".
            intent.putExtra("GAME", game);
            startActivity(intent);
        } else {
            Toast.makeText(k(), "对不起，暂无视频源", Toast.LENGTH_SHORT).show();
        }

    }

}
