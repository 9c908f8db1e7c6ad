/*
 * Callback that NewsAdapter calls with the News of a tapped row.
 */
package com.cydefen.zhibodi.news.adapter;

import com.cydefen.zhibodi.datasource.entity.item.News;

public interface OnNewsClickListener {
    void onNewsClick(News news);
}
