/*
 * Shows a paged, pull-to-refresh list of news for the game category held in a GameTwoId, and opens
 * a tapped item's URL. onCreate reads the GameTwoId from the arguments and onViewCreated binds the
 * list and refresh views, so fetchData, the LazyFragment override, must run after both. fetchData
 * requests offset 0, builds a NewsAdapter and adds a scroll listener that calls loadMore when
 * scrolling settles at the end. loadMore pages by the running loadedCount and uses the reported
 * total to set noMore, while loading keeps requests from overlapping. If the first load fails, the
 * list is swapped for an inflated retry view, and clicking it runs reloadFirstPage.
 */
package com.cydefen.zhibodi.category.game;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.core.LazyFragment;
import com.cydefen.zhibodi.datasource.ServiceFactory;
import com.cydefen.zhibodi.datasource.entity.NewsContent;
import com.cydefen.zhibodi.datasource.entity.item.GameTwoId;
import com.cydefen.zhibodi.datasource.entity.item.News;
import com.cydefen.zhibodi.news.adapter.NewsAdapter;
import com.cydefen.zhibodi.news.adapter.OnNewsClickListener;
import com.cydefen.zhibodi.util.ListUtils;
import com.cydefen.zhibodi.util.PageOpener;
import com.cydefen.zhibodi.util.analytics.CategoryTracker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

/**
 * 分类界面 -《 游戏 》页面的资讯界面
 */
public class GameNewsFragment extends LazyFragment implements OnNewsClickListener {
    /**
     * The first page after ListUtils.applyTimeStamp; it is replaced on each first-page or refresh
     * success, while pages from loadMore go straight to the adapter and are never stored here.
     */
    private List<News> newsList;
    /**
     * Bundle key shared by newInstance, which writes the GameTwoId, and onCreate, which reads it
     * back.
     */
    private static final String ARG_TWO_ID = "TWO_ID";
    /**
     * Set in onAttach and used only as the context passed to CategoryTracker when a news item is
     * clicked.
     */
    private Context context7;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Supplies the cateid, id and opentype of every request, so it stays null and each request
     * throws if the fragment was not built through newInstance.
     */
    private GameTwoId gameId;

    private LinearLayoutManager layoutManager;
    /**
     * Set by loadMore once loadedCount reaches the reported total and cleared by refreshData;
     * while true, the scroll listener no longer calls loadMore.
     */
    boolean noMore = false;
    private NewsAdapter adapter;
    /**
     * Offset sent by loadMore: after a first page of 20 items it is 20, so the next request starts
     * at 20, and a further 15 items raise it to 35.
     */
    private int loadedCount;
    /**
     * True from the start of loadMore until one of its handlers runs; the scroll listener checks
     * it so a second idle event cannot start an overlapping page request.
     */
    private boolean loading = false;
    /**
     * Stays null until a failed fetchData inflates the retry stub; reloadFirstPage shows it again
     * on failure.
     */
    private View againView;
    /**
     * Kept from onViewCreated so the failure handlers can look up the retry stub later.
     */
    private View rootView;
    public GameNewsFragment() {
        // Required empty public constructor
    }


    /**
     * @param items a param to pass to GameNewsFragment
     * @return A new instance of fragment GameNewsFragment.
     */
    public static GameNewsFragment newInstance(GameTwoId items) {
        GameNewsFragment fragment = new GameNewsFragment();
        Bundle args = new Bundle();
        // The GameTwoId is kept as a Serializable in the arguments bundle, which Android keeps
        // when it recreates the fragment, so onCreate can read it back.
        args.putSerializable(ARG_TWO_ID, items);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments gameId is left null.
        if (getArguments() != null) {
            gameId = (GameTwoId) getArguments().getSerializable(ARG_TWO_ID);
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //绑定标签
        rootView = view;
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_game_news);
        // This same instance is queried by the end-of-list checks in the scroll listeners, so it
        // must be the one attached here.
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_child_news);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.globalTheme));
        // A pull runs refreshData, which reuses the adapter built by a successful fetchData or
        // reloadFirstPage.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    @Override
    public void fetchData() {
        // The spinner is started by hand because this is a programmatic load, not a user pull;
        // both result handlers turn it off.
        refreshLayout.setRefreshing(true);
        // Every request passes the fixed category "7" and the three GameTwoId fields; offset 0
        // asks for the first page.
        ServiceFactory.getNewsContentService()
                .fetchNewsContent("7", gameId.getCateid(), gameId.getId(),
                        gameId.getOpentype(), 0)
                .enqueue(new Callback<NewsContent>() {
                    @Override
                    public void onResponse(Call<NewsContent> call, Response<NewsContent> response) {
                        if (response.body() == null) {
                            onFailure(call, null);
                            return;
                        }
                        // The running count grows by the first page's size here, and loadMore
                        // later uses it as its offset.
                        loadedCount += response.body().getItems().size();
                        newsList = response.body().getItems();
                        String date = response.headers().get("TimeStamp");
                        // The "TimeStamp" value read from the response is applied to every item
                        // through ListUtils before display.
                        newsList = ListUtils.applyTimeStamp(newsList, date);
                        // A new adapter is built for each first-page success and takes this
                        // fragment as its click listener.
                        adapter = new NewsAdapter(newsList, GameNewsFragment.this);
                        recyclerView.setAdapter(adapter);
                        refreshLayout.setRefreshing(false);
                        // A listener is added on every successful first-page load; it reacts only
                        // once scrolling has stopped.
                        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                                if (newState != RecyclerView.SCROLL_STATE_IDLE)
                                    return;

                                // 判断是否滚动到底部
                                if (layoutManager.findFirstVisibleItemPosition() + layoutManager.getChildCount() == layoutManager.getItemCount()) {
                                    //加载更多功能的代码

                                    if (!noMore && !loading){
                                        // Two layout-manager values are summed and compared with a
                                        // third; when they match and neither noMore nor loading
                                        // holds, the next page is requested.
                                        loadMore();
                                    }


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
                        // On failure the list is hidden and the retry view replaces it.
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setVisibility(View.GONE);
                        ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.again);
                        // A ViewStub leaves the hierarchy once inflated, so a later failure finds
                        // null here and keeps the view inflated earlier.
                        if (viewStub != null) {
                            againView = viewStub.inflate();
                            againView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The retry view is hidden only after the new request is sent;
                                    // reloadFirstPage shows it again if that request fails.
                                    reloadFirstPage();
                                    againView.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                });

    }

    //重新加载第一页数据
    private void reloadFirstPage() {
        // Undoes the hiding done by the failure handler before showing the spinner.
        refreshLayout.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(true);
        ServiceFactory.getNewsContentService()
                .fetchNewsContent("7", gameId.getCateid(), gameId.getId(),
                        gameId.getOpentype(), 0)
                .enqueue(new Callback<NewsContent>() {
                    @Override
                    public void onResponse(Call<NewsContent> call, Response<NewsContent> response) {
                        if (response.body() == null) {
                            onFailure(call, null);
                            return;
                        }
                        loadedCount += response.body().getItems().size();
                        newsList = response.body().getItems();
                        String date = response.headers().get("TimeStamp");
                        newsList = ListUtils.applyTimeStamp(newsList, date);
                        adapter = new NewsAdapter(newsList, GameNewsFragment.this);
                        recyclerView.setAdapter(adapter);
                        refreshLayout.setRefreshing(false);
                        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                                if (newState != RecyclerView.SCROLL_STATE_IDLE)
                                    return;

                                // 判断是否滚动到底部
                                if (layoutManager.findFirstVisibleItemPosition() + layoutManager.getChildCount() == layoutManager.getItemCount()) {
                                    //加载更多功能的代码

                                    if (!noMore && !loading){
                                        loadMore();
                                    }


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
                        // againView is already set here, because this method is reached only from
                        // the retry view's click handler.
                        againView.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_game_news, container, false);

        return view;
    }


    /**
     * @param context 该碎片绑定的Activity
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context7 = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    private void refreshData() {

        ServiceFactory.getNewsContentService()
                .fetchNewsContent("7", gameId.getCateid(), gameId.getId(),
                        gameId.getOpentype(), 0)
                .enqueue(new Callback<NewsContent>() {
                    @Override
                    public void onResponse(Call<NewsContent> call, Response<NewsContent> response) {
                        if (response.body() == null) {
                            onFailure(call, null);
                            return;
                        }
                        // A pull replaces the count instead of adding to it: 35 loaded items
                        // followed by a refreshed page of 20 leave 20, so paging restarts after
                        // the new first page.
                        loadedCount = response.body().getItems().size();
                        noMore = false;
                        List<News> items = response.body().getItems();
                        newsList = items;
                        String date = response.headers().get("TimeStamp");
                        newsList = ListUtils.applyTimeStamp(newsList, date);
                        // The existing adapter is given the new list instead of being replaced, so
                        // no further scroll listener is added.
                        adapter.replaceNews(newsList);
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<NewsContent> call, Throwable t) {
                        call.cancel();
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    //上拉加载更多
    private void loadMore() {
        // Raised before the request so that idle events during the call cannot start another
        // loadMore.
        loading = true;
        // The adapter's loading indicator stays up until one of the handlers hides it.
        adapter.showLoading();
        ServiceFactory.getNewsContentService()
                .fetchNewsContent("7", gameId.getCateid(), gameId.getId(),
                        gameId.getOpentype(), loadedCount)
                .enqueue(new Callback<NewsContent>() {
                    @Override
                    public void onResponse(Call<NewsContent> call, Response<NewsContent> response) {
                        if (response.body() == null) {
                            onFailure(call, null);
                            return;
                        }
                        loadedCount += response.body().getItems().size();
                        // With a total of 35, pages of 20 and 15 bring loadedCount to 35 and
                        // noMore becomes true; the check uses exact equality.
                        noMore = response.body().getTotal() == loadedCount;
                        List<News> moreNews = response.body().getItems();
                        String date = response.headers().get("TimeStamp");
                        moreNews = ListUtils.applyTimeStamp(moreNews, date);
                        // The indicator is hidden before the new items are appended, and the
                        // no-more footer is shown only after them.
                        adapter.hideLoading();
                        adapter.appendNews(moreNews);
                        loading = false;
                        if (noMore){
                            adapter.showNoMore();
                        }
                    }

                    @Override
                    public void onFailure(Call<NewsContent> call, Throwable t) {
                        call.cancel();
                        adapter.hideLoading();
                        loading = false;
                    }
                });
    }


    @Override
    public void onNewsClick(News news) {
        // Items with an empty URL do nothing when clicked; only items with a URL are opened and
        // tracked.
        if (!news.getUrl().equals("")){
            new PageOpener.Builder().setContext(getContext())
                    .setName(news.getUrl())
                    .build();
            // Tracking runs after the page opener is started and uses the context stored in
            // onAttach.
            CategoryTracker.trackNewsClick(context7, news);
        }
    }

}
