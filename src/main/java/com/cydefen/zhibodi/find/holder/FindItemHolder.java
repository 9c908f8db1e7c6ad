/*
 * Row holder for ordinary Find entries: it finds the name and icon views once, then on each bind
 * shows the entry's name and loads its image.
 */
package com.cydefen.zhibodi.find.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.datasource.entity.item.Find;
import com.cydefen.zhibodi.util.ImageLoader;

public class FindItemHolder extends FindViewHolder {
    public TextView nameView;
    public ImageView iconView;

    public FindItemHolder(View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.tv_find_item_name);
        iconView = (ImageView) itemView.findViewById(R.id.iv_find_item_icon);
    }

    @Override
    public void bind(Find find, Context context) {
        nameView.setText(find.getName());
        // Loads with the context that FindAdapter captured at attachment.
        ImageLoader.with(context).load(find.getImg()).into(iconView);
    }
}
