package com.cydefen.zhibodi.gamedetail.adapter;

import com.cydefen.zhibodi.datasource.entity.item.GameRes;
import com.cydefen.zhibodi.gamedetail.adapter.listener.OnGameResActionListener;

/**
 * Callback for a tapped source row; the adapter never passes header rows.
 */
public interface SourceClickListener extends OnGameResActionListener {
    void onSourceClick(GameRes gameRes);

    // GameSourceAdapter reports a row tap as onPlay; these lists have no copy action.
    @Override
    default void onPlay(GameRes gameRes) {
        onSourceClick(gameRes);
    }

    @Override
    default void onCopy(GameRes gameRes) {
    }
}
