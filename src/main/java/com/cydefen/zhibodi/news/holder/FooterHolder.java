/*
 * Footer row holder whose bind ignores the News it receives, so the row shows only its inflated
 * layout.
 */
package com.cydefen.zhibodi.news.holder;

import android.view.View;

import com.cydefen.zhibodi.datasource.entity.item.News;
import com.cydefen.zhibodi.ui.holder.BaseNewsHolder;

public class FooterHolder extends BaseNewsHolder {
    public FooterHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(News news) {

    }
}
