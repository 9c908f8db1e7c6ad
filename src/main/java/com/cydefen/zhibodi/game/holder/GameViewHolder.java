/*
 * Base class for the list's row holders. A caller fills a row from a Game through either bind; the
 * second bind also passes whether scores are hidden.
 */
package com.cydefen.zhibodi.game.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydefen.zhibodi.datasource.entity.item.Game;

public abstract class GameViewHolder<E> extends RecyclerView.ViewHolder {
    public GameViewHolder(View itemView) {
        super(itemView);

    }

    public abstract void bind(Game t,Context context);

    public abstract void bind(Game t,Context context,boolean scoreHidden);
}
