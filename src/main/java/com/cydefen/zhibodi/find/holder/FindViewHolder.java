/*
 * Base holder for all Find rows. FindAdapter calls bind with the entry and the RecyclerView's
 * context every time a row is bound.
 */
package com.cydefen.zhibodi.find.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydefen.zhibodi.datasource.entity.item.Find;

public abstract class FindViewHolder extends RecyclerView.ViewHolder{

    public FindViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Must fully redraw the row from item, because holders are reused for other entries of the
     * same type.
     */
    public abstract void bind(Find item, Context context);
}
