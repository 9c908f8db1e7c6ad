/*
 * Renders one News list in which each item's uiType picks its row layout. The loading and no-more
 * footers are placeholder News entries appended to the same list, so getItemCount and positions
 * include them. Every change method posts through the stored RecyclerView, so the changes run in
 * the order they were posted. These methods therefore need onAttachedToRecyclerView to have
 * stored the view first.
 */
package com.cydefen.zhibodi.news.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.datasource.entity.item.News;
import com.cydefen.zhibodi.ui.holder.BaseNewsHolder;
import com.cydefen.zhibodi.news.holder.FooterHolder;
import com.cydefen.zhibodi.ui.holder.NewsHolder;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values must match what News.getUiType returns; createNewsHolder returns null for any
     * other value.
     */
    private static final int TYPE_NEWS = 0;
    private static final int TYPE_LOADING = 1;
    private static final int TYPE_NO_MORE = 2;

    private List<News> news;
    private OnNewsClickListener listener;
    private RecyclerView recyclerView;

    public NewsAdapter(List<News> news) {
        this.news = news;
    }

    public NewsAdapter(List<News> news, OnNewsClickListener listener) {
        this.news = news;
        this.listener = listener;
    }

    public List<News> getNews() {
        return news;
    }

    public void setNews(List<News> news) {
        this.news = news;
    }

    /**
     * Keeps the RecyclerView passed here; the post-based methods below use it and fail while it is
     * still null.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    public BaseNewsHolder createNewsHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_NEWS: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_news, parent, false);
                return new NewsHolder(view);
            }

            case TYPE_LOADING: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_loading, parent, false);
                return new FooterHolder(view);
            }

            case TYPE_NO_MORE: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_no_more, parent, false);
                return new FooterHolder(view);
            }

            default:
                return null;
        }
    }

    public void bindNews(BaseNewsHolder holder, int position) {
        // Footer rows are bound and get the click listener as well, so tapping one passes its
        // placeholder News.
        holder.bind(news.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The one-argument constructor leaves listener null, so taps are then ignored.
                if (listener != null) {
                    listener.onNewsClick(news.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return news.size();
    }

    /**
     * start is the size before the items are added: 10 items plus 5 new ones give start 10 and
     * count 5. If a footer is still last, the new items follow it, so the footer has to be hidden
     * first.
     */
    public void appendNews(List<News> newItems) {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                int start = news.size();
                int count = newItems.size();

                news.addAll(newItems);
                notifyItemRangeInserted(start, count);
            }
        });
    }

    public void replaceNews(List<News> newItems) {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // The list passed in is adopted, and later appends and footer changes modify it.
                news = newItems;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return news.get(position).getUiType();
    }

    public void showLoading() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // The placeholder goes at the end: with 10 items it takes index 10.
                News loadingPlaceholder = new News();
                loadingPlaceholder.setUiType(TYPE_LOADING);

                news.add(loadingPlaceholder);
                notifyItemInserted(news.size() - 1);
                recyclerView.scrollToPosition(news.size() - 1);
            }
        });
    }

    public void hideLoading() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                News loadingPlaceholder = new News();
                loadingPlaceholder.setUiType(TYPE_LOADING);

                // Removes whatever item is last, so this must follow showLoading with no other
                // change in between; with 11 items index 10 goes.
                int lastIndex = news.size() - 1;
                news.remove(lastIndex);
                notifyItemRemoved(lastIndex);
            }
        });
    }

    public void showNoMore() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                News noMorePlaceholder = new News();
                noMorePlaceholder.setUiType(TYPE_NO_MORE);

                // Adds the no-more footer last; it stays there until hideNoMore removes it.
                news.add(noMorePlaceholder);
                notifyItemInserted(news.size() - 1);
            }
        });
    }

    public void hideNoMore() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                News loadingPlaceholder = new News();
                loadingPlaceholder.setUiType(TYPE_LOADING);

                // Like hideLoading, this removes the last item whatever it is.
                int lastIndex = news.size() - 1;
                news.remove(lastIndex);
                notifyItemRemoved(lastIndex);
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds as long as every view type creates a BaseNewsHolder; an unknown type
        // gives null.
        bindNews((BaseNewsHolder) holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createNewsHolder(viewGroup, i);
    }
}
