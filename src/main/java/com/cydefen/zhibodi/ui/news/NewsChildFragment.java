/*
 * Shows the news of one sub-category as a list that refreshes on pull and grows page by page.
 * newInstance stores the category in the arguments, and onCreate reads it back. onViewCreated
 * wires the list and the pull-to-refresh control. fetchData loads the first page, builds the
 * adapter and installs the scroll listener that drives loadMore. refresh and loadMore reuse that
 * adapter, so they need one successful first load before them. A failed first load swaps the list
 * for a retry view whose click calls reload, and loadedCount, allLoaded and loadingMore are shared
 * by every load path.
 */
package com.cydefen.zhibodi.ui.news;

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
import com.cydefen.zhibodi.datasource.entity.NewsList;
import com.cydefen.zhibodi.datasource.entity.item.News;
import com.cydefen.zhibodi.datasource.entity.item.NewsChildCategory;
import com.cydefen.zhibodi.news.adapter.NewsAdapter;
import com.cydefen.zhibodi.news.adapter.OnNewsClickListener;
import com.cydefen.zhibodi.util.ListUtils;
import com.cydefen.zhibodi.util.PageOpener;
import com.cydefen.zhibodi.util.analytics.CategoryTracker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class NewsChildFragment extends LazyFragment implements OnNewsClickListener{

    /**
     * newInstance stores the category under this key and onCreate reads it back, so both must use
     * the same key.
     */
    private static final String CATEGORY_KEY = "NEWS_CHILD_CATEGORY";

    private NewsChildCategory category;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private NewsAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Items currently shown: set to the page size by first-page loads and refresh, grown by
     * loadMore, and sent as loadMore's last request argument so the next page follows what is
     * already listed.
     */
    private int loadedCount;
    /**
     * loadMore sets this and refresh clears it; while true, the scroll listener does not call
     * loadMore.
     */
    private boolean allLoaded = false;
    /**
     * Stops a second loadMore from starting while one is running; both of loadMore's callbacks
     * clear it.
     */
    private boolean loadingMore = false;// 是否正在加载更多
    private View rootView, retryView;
    private Context context;

    /**
     * The category travels in the arguments Bundle rather than a constructor, so it comes back
     * when the system recreates the fragment.
     */
    public static NewsChildFragment newInstance(NewsChildCategory category) {
        NewsChildFragment fragment = new NewsChildFragment();
        Bundle args = new Bundle();
        args.putSerializable(CATEGORY_KEY, category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, category stays null and every request below would fail on
        // category.getId().
        if (getArguments() != null) {
            category = (NewsChildCategory) getArguments().getSerializable(CATEGORY_KEY);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved){
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_news_chlid_page, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle saved){
        super.onViewCreated(view, saved);
        rootView = view;
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_news_list);
        // Kept in a field because the scroll listener reads its positions to decide when to load
        // more.
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_child_news);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.globalTheme));
        // A pull reloads the first page through refresh, which keeps the current adapter instead
        // of building a new one.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    @Override
    public void fetchData(){
        // The spinner is turned on before the request, and both callbacks turn it off.
        refreshLayout.setRefreshing(true);
        // First-page request: its last argument is "0", where loadMore sends loadedCount.
        ServiceFactory.getNewsListService().fetchNewsList("7", category.getId(), category.getOp(), category.getCateid(), "0").enqueue(new Callback<NewsList>() {
            @Override
            public void onResponse(Call<NewsList> call, Response<NewsList> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                // A first load resets the count to this page's size, for example 20 items gives
                // 20.
                loadedCount = response.body().getItems().size();
                // Each item list is converted together with the value the response returns under
                // "TimeStamp".
                List<News> newsList = ListUtils.applyTimeStamp(response.body().getItems(), response.headers().get("TimeStamp"));
                // A fresh adapter per successful first load, with this fragment as the click
                // listener so taps reach onNewsClick.
                adapter = new NewsAdapter(newsList, NewsChildFragment.this);
                recyclerView.setAdapter(adapter);
                refreshLayout.setRefreshing(false);

                // The listener is added only after the adapter exists, because loadMore calls
                // methods on the adapter.
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                    /**
                     * 滚动停止时判断是否到达底部
                     */
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState == 0 && (layoutManager.findFirstVisibleItemPosition() + layoutManager.getChildCount() == layoutManager.getItemCount())) {    // 当滚动到底部时加载更多
                            // Both flags are checked, so a stop at the end does nothing while a
                            // page is loading or after the last page.
                            if (!allLoaded && !loadingMore) {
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
            public void onFailure(Call<NewsList> call, Throwable t) {
                // The first load failed: the list area is hidden and a retry view is shown in its
                // place.
                refreshLayout.setRefreshing(false);
                refreshLayout.setVisibility(View.GONE);
                if( call.isCanceled() ){
                    call.cancel();
                }
                // The stub can be found only until its first inflate replaces it, so later
                // failures get null and keep the retry view they already have.
                ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.again);
                if( viewStub != null ){
                    retryView = viewStub.inflate();
                    retryView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Hiding the retry view here lets reload show the list area again and
                            // bring the view back if it fails again.
                            reload();
                            retryView.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    /**
     * Repeats fetchData's request after a failure; success builds the adapter and listener the
     * same way, failure shows again the retry view that fetchData's failure handler inflated.
     */
    private void reload(){
        refreshLayout.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(true);
        ServiceFactory.getNewsListService().fetchNewsList("7", category.getId(), category.getOp(), category.getCateid(), "0").enqueue(new Callback<NewsList>() {
            @Override
            public void onResponse(Call<NewsList> call, Response<NewsList> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                loadedCount = response.body().getItems().size();
                List<News> newsList = ListUtils.applyTimeStamp(response.body().getItems(), response.headers().get("TimeStamp"));
                adapter = new NewsAdapter(newsList, NewsChildFragment.this);
                recyclerView.setAdapter(adapter);
                refreshLayout.setRefreshing(false);

                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                    /**
                     * 滚动停止时判断是否到达底部
                     */
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState == 0 && (layoutManager.findFirstVisibleItemPosition() + layoutManager.getChildCount() == layoutManager.getItemCount())) {    // 当滚动到底部时加载更多
                            if (!allLoaded && !loadingMore) {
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
            public void onFailure(Call<NewsList> call, Throwable t) {
                refreshLayout.setRefreshing(false);
                refreshLayout.setVisibility(View.GONE);
                if( !call.isCanceled() ){
                    call.cancel();
                }
                retryView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Same first-page request, but the result replaces the existing adapter's data through
     * replaceNews, so a successful fetchData or reload must have run first.
     */
    private void refresh(){
        ServiceFactory.getNewsListService().fetchNewsList("7", category.getId(), category.getOp(), category.getCateid(), "0").enqueue(new Callback<NewsList>() {
            @Override
            public void onResponse(Call<NewsList> call, Response<NewsList> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                loadedCount = response.body().getItems().size();
                // The list is back to its first page, so the pages after it can load again.
                allLoaded = false;
                List<News> newsList = ListUtils.applyTimeStamp(response.body().getItems(), response.headers().get("TimeStamp"));
                adapter.replaceNews(newsList);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<NewsList> call, Throwable t) {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Shows a loading footer, then asks for the page that starts after loadedCount items.
     */
    private void loadMore(){
        loadingMore = true;
        adapter.showLoading();    // 在列表上添加加载更多布局
        ServiceFactory.getNewsListService().fetchNewsList("7", category.getId(), category.getOp(), category.getCateid(), loadedCount + "").enqueue(new Callback<NewsList>() {
            @Override
            public void onResponse(Call<NewsList> call, Response<NewsList> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                loadedCount += response.body().getItems().size();
                // Example with a total of 45 and pages of 20: first load 20, then 40 (not done),
                // then 45 equals 45, so allLoaded becomes true and the completion footer is shown.
                allLoaded = (loadedCount == response.body().getTotal());
                List<News> newsList = ListUtils.applyTimeStamp(response.body().getItems(), response.headers().get("TimeStamp"));
                // The footer added by showLoadingMore is removed on both outcomes.
                adapter.hideLoading();
                adapter.appendNews(newsList);
                loadingMore = false;
                if (allLoaded) {
                    adapter.showNoMore();    // 在列表上添加加载完成布局
                }
            }

            @Override
            public void onFailure(Call<NewsList> call, Throwable t) {
                // Nothing is appended and loadedCount is unchanged, so the next stop at the end
                // asks for the same page again.
                adapter.hideLoading();
                loadingMore = false;
            }
        });
    }

    @Override
    public void onNewsClick(News news) {
        // Items with an empty URL do nothing on tap; only the others open a page and are recorded.
        if( !news.getUrl().equals("") ) {
            new PageOpener.Builder()
                    .setContext(getContext())
                    .setName(news.getUrl())
                    .build();
            // Uses the context saved in onAttach.
            CategoryTracker.trackNewsClick(context, news);
        }
    }
}
