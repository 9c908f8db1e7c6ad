package com.cydefen.zhibodi.gamedetail.adapter.listener;

import com.cydefen.zhibodi.datasource.entity.item.DetailLiveSource;

/**
 * Row actions of GameDetailSourceAdapter (the live tab): open a source group, or copy its link.
 */
public interface OnSourceClickListener {
    void onSourceClick(DetailLiveSource detailLiveSource);

    void onSourceCopy(DetailLiveSource detailLiveSource);
}
