/*
 * Holds a date header row. The constructor looks up one text view once, and each bind shows the
 * Game's date in it.
 */
package com.cydefen.zhibodi.game.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.datasource.entity.item.Game;

public class DateViewHolder extends GameViewHolder {
    private TextView dateView;

    public DateViewHolder(View view) {
        super(view);

        dateView = (TextView) view.findViewById(R.id.game_day_date);


    }


    @Override
    public void bind(Game t, Context context) {

        dateView.setText(t.getDate());


    }

    @Override
    public void bind(Game t, Context context, boolean scoreHidden) {
        // The row has no score, so scoreHidden is ignored and both overloads set the same date
        // text.
        bind(t, context);
    }
}
