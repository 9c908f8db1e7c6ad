/*
 * Keeps one news row's text views and fills them from a News. The views are looked up once in the
 * constructor, so each bind only sets text.
 */
package com.cydefen.zhibodi.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.datasource.entity.item.News;

public class NewsHolder extends BaseNewsHolder {

    public TextView titleView;
    public ImageView thumbnail;
    public TextView sourceView;
    public TextView timeView;

    public NewsHolder(View itemView) {
        super(itemView);
        titleView    = (TextView) itemView.findViewById(R.id.tv_news_title);
        sourceView = (TextView) itemView.findViewById(R.id.tv_news_source);
        timeView    = (TextView) itemView.findViewById(R.id.tv_news_update_time);
    }

    @Override
    public void bind(final News news) {
        // The name, from and data values go straight into the title, source and time views.
        // Because news is dereferenced at once, bind must not be given null.
        titleView.setText(news.getName());
        sourceView.setText(news.getFrom());
        timeView.setText(news.getData());
    }
}
