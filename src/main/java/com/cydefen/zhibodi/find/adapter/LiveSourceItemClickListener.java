/*
 * Callback that LiveSourceItemAdapter invokes when a LiveSourceItem row is tapped.
 */
package com.cydefen.zhibodi.find.adapter;

import com.cydefen.zhibodi.datasource.entity.item.LiveSourceItem;

public interface LiveSourceItemClickListener {

    void onLiveSourceClick(LiveSourceItem item);
}
