/*
 * Holds a row with no bound content. The three-argument bind forwards to the two-argument one,
 * which does nothing, so the Game is ignored.
 */
package com.cydefen.zhibodi.game.holder;

import android.content.Context;
import android.view.View;

import com.cydefen.zhibodi.datasource.entity.item.Game;

public class BlankViewHolder extends GameViewHolder {
    public BlankViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Game t, Context context, boolean scoreHidden) {
        bind(t, context);
    }

    @Override
    public void bind(Game t, Context context) {

    }
}
