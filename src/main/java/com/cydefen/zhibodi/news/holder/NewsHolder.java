/*
 * Binds one News item into a list row. The constructor looks up the icon and three text views
 * once. bind fills the title, source and update-time texts from the item's name, from and data
 * fields, and passes its image, the error_news drawable and the icon view through the e_2 call
 * chain.
 */
package com.cydefen.zhibodi.news.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.e_2;
import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.ZhibodiApp;
import com.cydefen.zhibodi.datasource.entity.item.News;

public class NewsHolder extends BaseNewsHolder {
    public ImageView icon;
    public TextView title;
    public TextView source;
    public TextView updateTime;

    /**
     * The lookups happen here once per row view, so bind does none when a recycled row is rebound.
     */
    public NewsHolder(View itemView) {
        super(itemView);
        this.icon = (ImageView) itemView.findViewById(R.id.iv_news_icon);
        this.title = (TextView) itemView.findViewById(R.id.tv_news_title);
        this.source = (TextView) itemView.findViewById(R.id.tv_news_source);
        this.updateTime = (TextView) itemView.findViewById(R.id.tv_news_update_time);
    }

    @Override
    public void bind(News news) {
        e_2.b(ZhibodiApp.getInstance())
                .a(news.getImg())
                .b(R.drawable.error_news)
                .a()
                .a(this.icon);
        this.title.setText(news.getName());
        this.source.setText(news.getFrom());
        this.updateTime.setText(news.getData());
    }
}
