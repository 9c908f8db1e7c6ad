/*
 * Callback that LiveSourceAdapter invokes when a LiveSource row is tapped.
 */
package com.cydefen.zhibodi.find.adapter;

import com.cydefen.zhibodi.datasource.entity.item.LiveSource;

public interface LiveSourceListener {

    void onLiveSourceClick(LiveSource liveSource);
}
