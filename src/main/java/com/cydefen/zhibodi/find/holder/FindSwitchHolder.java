/*
 * Fills one row of a find list: the row's title text, the icon view and an on/off switch all come
 * from a single Find item. The holder looks its three views up once, in the constructor, and
 * bind() may then be called again and again as rows are reused. A data2 value of exactly 1 shows
 * the switch closed, and any other value shows it opened.
 */
package com.cydefen.zhibodi.find.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import com.a.a.e_2;
import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.datasource.entity.item.Find;
import com.cydefen.zhibodi.weiget.FindViewHolder;

public class FindSwitchHolder extends FindViewHolder {
    public TextView nameText;
    public ImageView iconImage;
    public SwitchView scoreSwitch;

    /**
     * The view ids are looked up a single time here, so each bind() only sets values on views it
     * already holds.
     */
    public FindSwitchHolder(View itemView) {
        super(itemView);
        nameText = (TextView) itemView.findViewById(R.id.tv_find_item_name);
        iconImage = (ImageView) itemView.findViewById(R.id.iv_find_item_icon);
        scoreSwitch = (SwitchView) itemView.findViewById(R.id.sv_hide_score);
    }

    @Override
    public void bind(Find find, Context context) {
        nameText.setText(find.getName());
        e_2.b(context).a(find.getImg())
                .a(iconImage);
        // Both branches set the switch state on purpose, so a reused row never keeps the state
        // left over from a previous item.
        if (find.getData2() == 1){
            scoreSwitch.setOpened(false);
        }else {
            scoreSwitch.setOpened(true);
        }
    }
}
