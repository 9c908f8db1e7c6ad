/*
 * Base view holder for news rows: each subclass takes its row view in the constructor and fills it
 * from a News in bind.
 */
package com.cydefen.zhibodi.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydefen.zhibodi.datasource.entity.item.News;

public abstract class BaseNewsHolder extends RecyclerView.ViewHolder {

    abstract public void bind(News news);

    public BaseNewsHolder(View itemView) {
        super(itemView);
    }

}
