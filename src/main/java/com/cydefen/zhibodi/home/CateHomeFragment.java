/*
 * Shows a category's list of games in a RecyclerView, loading a first combined page and then
 * paging older entries upward and newer ones downward. requestGames, and retryRequest after a
 * failure, fetch the initial data, build the game list, store the up and down cursors and install
 * a fresh GameListAdapter plus a scroll listener. When scrolling comes to rest under the
 * listener's condition, loadOlder appends the next up page; a swipe-to-refresh calls
 * refreshLatest, which prepends the next down page. The cursors, the games list, the adapter and
 * the loadingOlder flag are shared by these callbacks, so loadOlder and refreshLatest assume a
 * successful initial load has already set the adapter. Tapping a game opens a detail screen only
 * when it passes the checks in onGameClick.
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
import com.cydefen.zhibodi.datasource.RetrofitHelper;
import com.cydefen.zhibodi.datasource.entity.HomeCategoryGame;
import com.cydefen.zhibodi.datasource.entity.HomeCategoryPaging;
import com.cydefen.zhibodi.datasource.entity.HomePage;
import com.cydefen.zhibodi.datasource.entity.item.Game;
import com.cydefen.zhibodi.gamedetail.DetailGameActivity;
import com.cydefen.zhibodi.home.adapter.GameClickListener;
import com.cydefen.zhibodi.home.adapter.GameListAdapter;
import com.cydefen.zhibodi.update.FindItemProcessor;
import com.cydefen.zhibodi.update.PrefsUtil;
import com.cydefen.zhibodi.weiget.BaseFragment;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CateHomeFragment extends BaseFragment implements GameClickListener {

    /**
     * Date last written into dayTitle; starting empty means the first non-null date seen always
     * updates the header.
     */
    String currentDate = "";

    private RecyclerView gameList;
    private GameListAdapter adapter = null;
    private LinearLayoutManager layoutManager;
    /**
     * Paging cursors taken from the initial response and then replaced by each page's next value;
     * an up cursor of "0" stops older pages from loading.
     */
    private String upCursor = "";
    private String downCursor = "";
    /**
     * Keeps a single older-page request in flight. It is set in loadOlder and cleared when that
     * request completes.
     */
    private boolean loadingOlder = false;
    /**
     * Read from preferences in onAttach, defaulting to false when never stored, and passed to
     * every game-building call.
     */
    private boolean showScore;
    private View errorView;
    private List<Game> games;
    private View rootView;
    private TextView dayTitle;
    private SwipeRefreshLayout refreshLayout;
    private HomePage.CateBean.ItemBean cateItem;

    public CateHomeFragment() {
    }

    /**
     * Passes the category item through the fragment arguments under "ITEM_BEAN", so it is kept
     * when the framework re-creates the fragment; onCreate reads it back under the same key.
     */
    public static Fragment newInstance(HomePage.CateBean.ItemBean cateItem) {
        Fragment fragment = new CateHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ITEM_BEAN", cateItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // cateItem stays null without arguments, and every request later dereferences it for
            // the category id.
            cateItem = (HomePage.CateBean.ItemBean) getArguments().getSerializable("ITEM_BEAN");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cate_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        gameList = (RecyclerView) view.findViewById(R.id.game_rv);
        dayTitle = (TextView) view.findViewById(R.id.day_title);
        layoutManager = new LinearLayoutManager(k());
        gameList.setLayoutManager(layoutManager);
        gameList.offsetTopAndBottom(0);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_cate_home);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.globalBlue));

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The date header stays hidden while refreshing and is shown again once
                // refreshLatest finishes.
                dayTitle.setVisibility(View.GONE);
                refreshLatest();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        showScore = PrefsUtil.getBoolean(context, "showScore", false);
    }

    @Override
    public void c() {
        super.c();
    }

    @Override
    public void d(boolean isVisibleToUser) {
        super.d(isVisibleToUser);
    }

    @Override
    public void requestGames() {
        refreshLayout.setRefreshing(true);
        dayTitle.setVisibility(View.GONE);
        RetrofitHelper.getHomeCategoryGameApi().homeCategoryGame("1", cateItem.getCateid() + "").enqueue(new Callback<HomeCategoryGame>() {
            @Override
            public void onResponse(Call<HomeCategoryGame> call, Response<HomeCategoryGame> response) {
                // Responses without a body, such as error statuses, reuse the failure path so the
                // error view appears; the Throwable only carries the status code.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                // Builds the merged list from the body, the value of the response's "time" header
                // and showScore; this same list object is what the adapter and the date-header
                // logic read.
                games = FindItemProcessor.buildGames(response.body(), response.headers().get("time"), showScore);
                int latestMatchIndex;
                // latestMatchIndex is where the last match of the "down" list sits in the merged
                // games. With no "down" matches it stays 0, the top of the list.
                if (response.body().getDown().getMatchList().size()>0){
                    // Looks up the id of the last "down" match in the merged list; for example,
                    // with down matches of ids 11, 12 and 13, the index of id 13 is used.
                    latestMatchIndex = FindItemProcessor.indexOfGame(games, response.body().getDown().getMatchList().get(response.body().getDown().getMatchList().size() - 1).getId());
                }else {
                    latestMatchIndex = 0;
                }
                upCursor = response.body().getUp().getNext();
                downCursor = response.body().getDown().getNext();
                adapter = new GameListAdapter(games, CateHomeFragment.this);
                gameList.setAdapter(adapter);
                layoutManager.b(latestMatchIndex, dayTitle.getHeight());
                refreshLayout.setRefreshing(false);
                // The date header is shown only after the list is populated, undoing the hiding
                // done when the request started.
                dayTitle.setVisibility(View.VISIBLE);
                gameList.a(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int s) {
                        super.onScrollStateChanged(recyclerView, s);
                        switch (s) {
                            /**
                             * SCROLL_STATE_IDLE    静止状态
                             * SCROLL_STATE_DRAGGING    手指拖动
                             * SCROLL_STATE_SETTLING    手指松开后自然沉降
                             */
                            case RecyclerView.SCROLL_STATE_IDLE:
                                // Older pages load only when the layout manager's three values
                                // line up, the up cursor isn't "0" and no older request is
                                // running; the flag stops a second idle event from sending a
                                // duplicate request.
                                if (layoutManager.l() + layoutManager.u() == layoutManager.E() && !upCursor.equals("0") && !loadingOlder) {
                                    loadOlder();
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int i, int i1) {
                        super.onScrolled(recyclerView, i, i1);
                        int firstVisableItem = layoutManager.l();
                        // The header text changes only when the item at the index from
                        // layoutManager.l() carries a non-null date that differs from currentDate,
                        // so scrolling within one day leaves it untouched.
                        if (!currentDate.equals(games.get(firstVisableItem).getDate()) && games.get(firstVisableItem).getDate() != null) {
                            currentDate = games.get(firstVisableItem).getDate();
                            dayTitle.setText(currentDate);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<HomeCategoryGame> call, Throwable t) {
                refreshLayout.setRefreshing(false);
                // The whole refreshable list is hidden so the error view can take its place.
                refreshLayout.setVisibility(View.GONE);
                if (!call.isCanceled()) {
                    call.cancel();
                }
                // A ViewStub can be inflated once, after which it leaves the hierarchy and this
                // lookup returns null; the null check stops later failures from inflating again,
                // and retryRequest shows the existing errorView instead.
                ViewStub stub = (ViewStub) rootView.findViewById(R.id.again);
                if (stub != null) {
                    errorView = stub.inflate();
                    errorView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The error view hides itself as soon as the retry starts; a failed
                            // retry makes it visible again.
                            retryRequest();
                            errorView.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    /**
     * Repeats the initial load of requestGames, first making the refresh layout visible again
     * after the failure hid it; it is reached only from errorView's click, so errorView is already
     * set when its failure handler shows it.
     */
    private void retryRequest() {

        refreshLayout.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(true);
        dayTitle.setVisibility(View.GONE);
        RetrofitHelper.getHomeCategoryGameApi().homeCategoryGame("1", cateItem.getCateid() + "").enqueue(new Callback<HomeCategoryGame>() {
            @Override
            public void onResponse(Call<HomeCategoryGame> call, Response<HomeCategoryGame> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                games = FindItemProcessor.buildGames(response.body(), response.headers().get("time"), showScore);
                int latestMatchIndex;
                if (response.body().getDown().getMatchList().size() > 0) {
                    latestMatchIndex = FindItemProcessor.indexOfGame(games, response.body().getDown().getMatchList().get(response.body().getDown().getMatchList().size() - 1).getId());
                } else {
                    latestMatchIndex = 0;
                }
                upCursor = response.body().getUp().getNext();
                downCursor = response.body().getDown().getNext();
                adapter = new GameListAdapter(games, CateHomeFragment.this);
                gameList.setAdapter(adapter);
                layoutManager.b(latestMatchIndex, dayTitle.getHeight());
                refreshLayout.setRefreshing(false);
                dayTitle.setVisibility(View.VISIBLE);
                gameList.a(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int s) {
                        super.onScrollStateChanged(recyclerView, s);
                        switch (s) {
                            /**
                             * SCROLL_STATE_IDLE    静止状态
                             * SCROLL_STATE_DRAGGING    手指拖动
                             * SCROLL_STATE_SETTLING    手指松开后自然沉降
                             */
                            case RecyclerView.SCROLL_STATE_IDLE:
                                if (layoutManager.l() + layoutManager.u() == layoutManager.E() && !upCursor.equals("0") && !loadingOlder) {
                                    loadOlder();
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int i, int i1) {
                        super.onScrolled(recyclerView, i, i1);
                        int firstVisableItem = layoutManager.l();
                        if (!currentDate.equals(games.get(firstVisableItem).getDate()) && games.get(firstVisableItem).getDate() != null) {
                            currentDate = games.get(firstVisableItem).getDate();
                            dayTitle.setText(currentDate);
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
                errorView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void b(boolean hidden) {
        super.b(hidden);
    }

    /**
     * Requests the next "up" page using upCursor while a loading footer is shown; either callback
     * hides the footer and clears loadingOlder, so the next idle scroll can try again after a
     * failure.
     */
    private void loadOlder() {
        loadingOlder = true;
        adapter.showLoadingFooter();
        RetrofitHelper.getHomePaging().getHomePaging("1", cateItem.getCateid(),"up", upCursor).enqueue(new Callback<HomeCategoryPaging>() {
            @Override
            public void onResponse(Call<HomeCategoryPaging> call, Response<HomeCategoryPaging> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                // The cursor is advanced before the page is converted, so the next loadOlder
                // continues from where this one ended.
                upCursor = response.body().getNext();
                List<Game> pagingGames = FindItemProcessor.buildPagingGames(response.body().getMatchList(), response.body().getURL(), response.headers().get("time"), showScore);
                adapter.hideLoadingFooter();
                // An empty page swaps the footer for the no-more-data state instead of appending
                // nothing.
                if (pagingGames.size() > 0) {
                    adapter.appendGames(pagingGames);
                } else {
                    adapter.showNoMoreData();
                }
                loadingOlder = false;
            }

            @Override
            public void onFailure(Call<HomeCategoryPaging> call, Throwable t) {
                refreshLayout.setRefreshing(false);
                adapter.hideLoadingFooter();
                loadingOlder = false;
            }
        });
    }

    /**
     * Fetches the next "down" page from downCursor and prepends any games it contains, relying on
     * the adapter set by a successful initial load.
     */
    private void refreshLatest() {
        RetrofitHelper.getHomePaging().getHomePaging("1", cateItem.getCateid(),"down", downCursor).enqueue(new Callback<HomeCategoryPaging>() {
            @Override
            public void onResponse(Call<HomeCategoryPaging> call, Response<HomeCategoryPaging> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                downCursor = response.body().getNext();
                // The match list is reversed in place before conversion, so the games are
                // prepended in the opposite order from the response.
                Collections.reverse(response.body().getMatchList());
                List<Game> pagingGames = FindItemProcessor.buildPagingGames(response.body().getMatchList(), response.body().getURL(), response.headers().get("time"), showScore);
                if (pagingGames.size() > 0) {
                    adapter.prependGames(pagingGames);
                    // Called with the number of prepended games and twice the header height, only
                    // when games were added; an empty page leaves the list where it is.
                    layoutManager.b(pagingGames.size(), dayTitle.getHeight() * 2);
                }
                dayTitle.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<HomeCategoryPaging> call, Throwable t) {
                dayTitle.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(false);
                if (!call.isCanceled()) {
                    call.cancel();
                }
            }
        });
    }

    @Override
    public void onGameClick(Game game) {
        // Since && binds tighter than ||, this reads (state < 2 and num > 0) or (state >= 2 and
        // havejj or haveqc non-zero); for example state "1" with num "3" opens the detail screen,
        // while state "3" with both flags 0 shows the toast. A non-numeric state or num makes
        // parseInt throw NumberFormatException.
        if (Integer.parseInt(game.getState()) < 2 && Integer.parseInt(game.getNum()) > 0 || Integer.parseInt(game.getState()) >= 2 && (game.getHavejj() != 0 || game.getHaveqc() != 0)) {
            Intent intent = new Intent(l(), DetailGameActivity.class);
            intent.putExtra("GAME", game);
            startActivity(intent);
        } else {
            // The toast says that no video source is available for this game.
            Toast.makeText(k(), "对不起，暂无视频源", Toast.LENGTH_SHORT).show();
        }
    }
}
