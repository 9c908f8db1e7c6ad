/*
 * RecyclerView adapter that lists child category names with a single row layout.
 * onCreateViewHolder and onBindViewHolder delegate to createItemHolder and bindItem, which work
 * with the typed ChildCategoryHolder.
 */
package com.cydefen.zhibodi.news.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.datasource.entity.item.NewsChildCategory;

import java.util.List;

public class ChildCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<NewsChildCategory> categories;

    public ChildCategoryAdapter(List<NewsChildCategory> categories) {
        this.categories = categories;
    }

    /**
     * viewType is ignored because the adapter has one row kind, so every holder is a
     * ChildCategoryHolder.
     */
    public ChildCategoryHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_news_child_category, parent, false);
        return new ChildCategoryHolder(itemView);
    }

    public void bindItem(ChildCategoryHolder holder, int position) {
        // position indexes the held list directly, so the list must not shrink without the adapter
        // being notified.
        holder.nameView.setText(categories.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class ChildCategoryHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public ChildCategoryHolder(View view) {
            super(view);
            // The TextView is looked up once per holder and reused on every bind.
            nameView = (TextView) view.findViewById(R.id.news_child_name);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast cannot fail because onCreateViewHolder only creates ChildCategoryHolder
        // instances.
        bindItem((ChildCategoryHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }
}
