/*
 * Holds a row with no content. Neither bind touches the view, so the row shows only what its
 * layout holds.
 */
package com.cydefen.zhibodi.game.holder;

import android.content.Context;
import android.view.View;

import com.cydefen.zhibodi.datasource.entity.item.Game;

public class PlaceholderViewHolder extends GameViewHolder {
    public PlaceholderViewHolder(View itemView) {
        super(itemView);
    }


    @Override
    public void bind(Game t, Context context) {
    }

    @Override
    public void bind(Game t, Context context, boolean scoreHidden) {
        bind(t, context);
    }
}
