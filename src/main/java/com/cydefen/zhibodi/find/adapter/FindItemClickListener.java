/*
 * Callback that FindAdapter invokes when a Find row (or the hide-score switch) is tapped.
 */
package com.cydefen.zhibodi.find.adapter;

import com.cydefen.zhibodi.datasource.entity.item.Find;

public interface FindItemClickListener {

    void onFindItemClick(Find find);
}
