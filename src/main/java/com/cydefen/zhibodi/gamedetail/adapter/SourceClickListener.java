package com.cydefen.zhibodi.gamedetail.adapter;

import com.cydefen.zhibodi.datasource.entity.item.GameRes;

/**
 * Callback for a tapped source row; the adapter never passes header rows.
 */
public interface SourceClickListener {
    void onSourceClick(GameRes gameRes);
}
