package com.cydefen.zhibodi.gamedetail.adapter.listener;

import com.cydefen.zhibodi.datasource.entity.item.GameRes;

/**
 * Row actions of LiveSourceAdapter (the sources of one group in SecondLiveSourceActivity): open a
 * source, or copy its link.
 */
public interface LiveSourceListener {
    void onSecondLiveSource(GameRes gameRes);

    void onSendUrl(GameRes gameRes);
}
