/*
 * Shows a paged news list for one game category, fed by the game news service and keyed by the
 * GameTwoId passed through newInstance. loadData makes the first request. On success it builds a
 * NewsAdapter and adds a scroll listener that calls loadMore when an idle scroll leaves the list
 * at its end. On failure it hides the list and inflates a retry view whose click runs reloadData.
 * Swipe-to-refresh runs refreshData, which swaps the items inside the existing adapter. All these
 * callbacks share three fields: loadedCount is the offset loadMore sends, loading blocks a second
 * page request while one is pending, and noMore stops paging once the server total is reached.
 */
package com.cydefen.zhibodi.category.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.datasource.RetrofitHelper;
import com.cydefen.zhibodi.datasource.entity.NewsContent;
import com.cydefen.zhibodi.datasource.entity.item.GameTwoId;
import com.cydefen.zhibodi.datasource.entity.item.News;
import com.cydefen.zhibodi.news.adapter.NewsAdapter;
import com.cydefen.zhibodi.news.adapter.NewsClickListener;
import com.cydefen.zhibodi.update.NewsTimeHelper;
import com.cydefen.zhibodi.update.PlayerLauncher;
import com.cydefen.zhibodi.weiget.BaseFragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GameNewsFragment extends BaseFragment implements NewsClickListener{

    /**
     * Supplies cateid, id and opentype to every request. It is set in onCreate only when arguments
     * exist, which newInstance always provides.
     */
    private GameTwoId gameId;

    private List<News> newsList;
    private RecyclerView recyclerView;
    private NewsAdapter adapter;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;
    private View rootView;
    private View retryView;

    /**
     * Number of items received so far, sent by loadMore as the offset of the next page. For
     * example, after pages of 20 and 20 it is 40, so the third request starts at 40.
     */
    private int loadedCount;
    /**
     * True from the start of loadMore until its callback has finished, so the scroll listener
     * cannot send the same page twice.
     */
    private boolean loading = false;
    /**
     * Set by loadMore once loadedCount reaches the server's total and cleared by refreshData.
     * While it is set, scrolling to the end requests nothing.
     */
    boolean noMore = false;

    /**
     * Stores the id under TWO_ID, the key onCreate reads back. The framework keeps the arguments
     * bundle when it re-creates the fragment, which plain constructor parameters would not
     * survive.
     */
    public static GameNewsFragment newInstance(GameTwoId id) {
        GameNewsFragment fragment = new GameNewsFragment();
        Bundle args = new Bundle();
        args.putSerializable("TWO_ID", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            gameId = (GameTwoId) getArguments().getSerializable("TWO_ID");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept so the failure callback can look up the retry ViewStub after this method has
        // returned.
        rootView = view;

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_game_news);
        layoutManager = new LinearLayoutManager(k());
        recyclerView.setLayoutManager(layoutManager);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_child_news);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.globalBlue));
        // Pull-to-refresh reloads the first page into the adapter made by loadData or reloadData
        // instead of building a new one.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    @Override
    public void loadData() {
        refreshLayout.setRefreshing(true);

        RetrofitHelper.getGameNewsService().getGameNewsService("7", gameId.getCateid(),
                gameId.getId(), gameId.getOpentype(), 0)
                .enqueue(new Callback<NewsContent>() {
                    @Override
                    public void onResponse(Call<NewsContent> call, Response<NewsContent> response) {
                        // A response without a body, as Retrofit gives for an HTTP error status,
                        // takes the same path as a network failure, so the retry view appears.
                        if (response.body() == null) {
                            onFailure(call, null);
                            return;
                        }
                        // The page size is added to loadedCount, which starts at 0 in a new
                        // fragment, so the first loadMore asks from just after this page.
                        loadedCount += response.body().getItems().size();
                        newsList = response.body().getItems();

                        // The list is replaced by what formatTime returns, so the adapter receives
                        // the formatted items rather than the raw ones.
                        newsList = NewsTimeHelper.formatTime(newsList, response.headers().a("TimeStamp"));

                        // A fresh adapter is made on each successful first load, with this
                        // fragment as its click listener so taps reach onItemClick.
                        adapter = new NewsAdapter(newsList, GameNewsFragment.this);
                        recyclerView.setAdapter(adapter);
                        refreshLayout.setRefreshing(false);

                        // The listener only acts once the scroll state settles to
                        // SCROLL_STATE_IDLE; other states fall to the default branch and do
                        // nothing.
                        recyclerView.a(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                                switch (newState) {
                                    case RecyclerView.SCROLL_STATE_IDLE:
                                        //滑动停止，到底部时加载更多
                                        int firstVisibleItem = layoutManager.l();
                                        int visibleItemCount = layoutManager.u();
                                        // Worked case: firstVisibleItem 15 plus visibleItemCount 5
                                        // equals an E() value of 20, so loadMore runs; at 14 plus
                                        // 5 nothing happens. The inner check also needs no pending
                                        // page and noMore unset.
                                        if (firstVisibleItem + visibleItemCount == layoutManager.E()) {
                                            if (!noMore && !loading) {
                                                loadMore();
                                            }
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }

                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<NewsContent> call, Throwable t) {
                        // Hides the whole list area so only the retry view is seen.
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setVisibility(View.GONE);

                        // A ViewStub is replaced by its layout on the first inflate, so the lookup
                        // is guarded, and a later failure here inflates no second retry view.
                        ViewStub viewStub_again = (ViewStub) rootView.findViewById(R.id.again);
                        if (viewStub_again != null) {
                            retryView = viewStub_again.inflate();
                            retryView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // reloadData starts before the retry view is hidden; if its
                                    // request fails, its own onFailure makes the retry view
                                    // visible again.
                                    reloadData();
                                    retryView.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Makes the same first-page request as loadData, but is reached only from the retry view. It
     * shows the list area again first, and on failure it reuses the already inflated retryView
     * instead of the stub.
     */
    private void reloadData() {
        refreshLayout.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(true);
        RetrofitHelper.getGameNewsService().getGameNewsService("7", gameId.getCateid(),
                gameId.getId(), gameId.getOpentype(), 0)
                .enqueue(new Callback<NewsContent>() {
                    @Override
                    public void onResponse(Call<NewsContent> call, Response<NewsContent> response) {
                        if (response.body() == null) {
                            onFailure(call, null);
                            return;
                        }
                        loadedCount += response.body().getItems().size();
                        newsList = response.body().getItems();

                        newsList = NewsTimeHelper.formatTime(newsList, response.headers().a("TimeStamp"));

                        adapter = new NewsAdapter(newsList, GameNewsFragment.this);
                        recyclerView.setAdapter(adapter);
                        refreshLayout.setRefreshing(false);

                        recyclerView.a(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                                switch (newState) {
                                    case RecyclerView.SCROLL_STATE_IDLE:
                                        //滑动停止，到底部时加载更多
                                        int firstVisibleItem = layoutManager.l();
                                        int visibleItemCount = layoutManager.u();
                                        if (firstVisibleItem + visibleItemCount == layoutManager.E()) {
                                            if (!noMore && !loading) {
                                                loadMore();
                                            }
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }

                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<NewsContent> call, Throwable t) {
                        if (!call.isCanceled()) {
                            call.cancel();
                        }

                        refreshLayout.setRefreshing(false);
                        refreshLayout.setVisibility(View.GONE);
                        // retryView is not null here, because reloadData is only called from that
                        // view's click listener, which exists only after the inflate.
                        retryView.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_news, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void c() {
        super.c();
    }

    /**
     * Runs on pull-to-refresh without changing the list's visibility or the retry view. On success
     * the items go into the existing adapter through replaceNews.
     */
    private void refreshData() {
        RetrofitHelper.getGameNewsService().getGameNewsService("7", gameId.getCateid(),
                gameId.getId(), gameId.getOpentype(), 0)
                .enqueue(new Callback<NewsContent>() {
                    @Override
                    public void onResponse(Call<NewsContent> call, Response<NewsContent> response) {

                        if (response.body() == null) {
                            onFailure(call, null);
                            return;
                        }
                        // loadedCount is reset to the new page size and noMore is cleared, so
                        // paging restarts right after the refreshed items. With 20 items, the next
                        // loadMore asks from offset 20.
                        loadedCount = response.body().getItems().size();
                        noMore = false;
                        newsList = response.body().getItems();
                        newsList = NewsTimeHelper.formatTime(newsList, response.headers().a("TimeStamp"));

                        adapter.replaceNews(newsList);
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<NewsContent> call, Throwable t) {
                        // A failed refresh only stops the spinner, and the items already shown
                        // stay.
                        call.cancel();
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Sets loading and shows the adapter's loading row before the request, then asks for the page
     * at offset loadedCount.
     */
    private void loadMore() {
        loading = true;
        adapter.showLoadingItem();

        RetrofitHelper.getGameNewsService().getGameNewsService("7", gameId.getCateid(),
                gameId.getId(), gameId.getOpentype(), loadedCount)
                .enqueue(new Callback<NewsContent>() {
                    @Override
                    public void onResponse(Call<NewsContent> call, Response<NewsContent> response) {
                        if (response.body() == null) {
                            onFailure(call, null);
                            return;
                        }
                        loadedCount += response.body().getItems().size();
                        // Paging ends when the running count equals the total the server reports.
                        // With a total of 45 and pages of 20, 20 and 5, loadedCount goes 20, 40,
                        // 45, and the third page sets noMore.
                        noMore = response.body().getTotal() == loadedCount;
                        List<News> loadedNewsList = response.body().getItems();
                        List<News> formattedNewsList = NewsTimeHelper.formatTime(loadedNewsList, response.headers().a("TimeStamp"));

                        // The loading row is removed before the new items are appended, so it does
                        // not stay between the old and new items.
                        adapter.removeLoadingItem();
                        adapter.appendNews(formattedNewsList);
                        // Cleared only after the adapter is updated, so a scroll event in between
                        // cannot start another request.
                        loading = false;

                        if (noMore) {
                            // The no-more row is added after the appended items, at the list's
                            // end.
                            adapter.showNoMoreItem();
                        }
                    }

                    @Override
                    public void onFailure(Call<NewsContent> call, Throwable t) {
                        call.cancel();
                        adapter.removeLoadingItem();
                        loading = false;
                    }
                });
    }

    @Override
    public void onItemClick(News news) {
        // Items whose URL equals the empty string open nothing. Any other URL goes to
        // PlayerLauncher with k() as its context.
        if (!news.getUrl().equals("")) {
            new PlayerLauncher.Builder()
                    .setContext(k())
                    .setUrl(news.getUrl())
                    .start();
        }
    }
}
