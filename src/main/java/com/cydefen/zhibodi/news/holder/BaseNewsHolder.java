/*
 * Common row holder for news lists, in which each subclass supplies bind to fill its row from one
 * News item.
 */
package com.cydefen.zhibodi.news.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydefen.zhibodi.datasource.entity.item.News;

abstract public class BaseNewsHolder extends RecyclerView.ViewHolder {
    public BaseNewsHolder(View itemView) {
        super(itemView);
    }
    abstract public void bind(News news);
}
