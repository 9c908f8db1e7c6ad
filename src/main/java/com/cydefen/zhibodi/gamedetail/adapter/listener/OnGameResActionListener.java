package com.cydefen.zhibodi.gamedetail.adapter.listener;

import com.cydefen.zhibodi.datasource.entity.item.GameRes;

/**
 * Row actions of GameSourceAdapter (the video and highlight tabs): play a source, or copy its link.
 */
public interface OnGameResActionListener {
    void onPlay(GameRes gameRes);

    void onCopy(GameRes gameRes);
}
