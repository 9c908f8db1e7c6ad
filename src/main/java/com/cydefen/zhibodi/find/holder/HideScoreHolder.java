/*
 * Holder for the type 1000 Find row. It shows the name and icon like FindItemHolder and sets a
 * SwitchView from the entry's data2. FindAdapter casts to this type to attach a listener to
 * switchView.
 */
package com.cydefen.zhibodi.find.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.datasource.entity.item.Find;
import com.cydefen.zhibodi.util.ImageLoader;

public class HideScoreHolder extends FindViewHolder {
    private TextView nameView;
    public ImageView iconView;
    public SwitchView switchView;

    public HideScoreHolder(View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.tv_find_item_name);
        iconView = (ImageView) itemView.findViewById(R.id.iv_find_item_icon);
        switchView=(SwitchView) itemView.findViewById(R.id.sv_hide_score);
    }

    @Override
    public void bind(Find find, Context context) {
        nameView.setText(find.getName());
        ImageLoader.with(context).load(find.getImg()).into(iconView);
        // A data2 of 1, which FindAdapter stores when hideScore is false, passes false to
        // switchView.setOpened. Any other value passes true.
        if(find.getData2()==1){
            switchView.setOpened(false);
        }else{
            switchView.setOpened(true);
        }
    }
}
