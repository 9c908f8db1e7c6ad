/*
 * Binds a match row that has no platform line and lets the Game's period text replace the generic
 * state label. Names, logos, start time, score and event name are copied straight from the Game.
 * The state value then picks both the label and its colour. The constructor finds all views once,
 * and both bind overloads run the same code, so scoreHidden has no effect.
 */
package com.cydefen.zhibodi.game.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.ZhibodiApp;
import com.cydefen.zhibodi.datasource.entity.item.Game;
import com.cydefen.zhibodi.util.ImageLoader;

public class GameStateViewHolder extends GameViewHolder {
    public TextView hostNameView, guestNameView, startTimeView, scoreView, nameView, stateView;
    public ImageView hostLogoView, guestLogoView;


    public GameStateViewHolder(View itemView) {
        super(itemView);
        hostNameView = (TextView) itemView.findViewById(R.id.tv_game_host_name);
        guestNameView = (TextView) itemView.findViewById(R.id.tv_game_guest_name);
        hostLogoView = (ImageView) itemView.findViewById(R.id.iv_game_logo_host);
        guestLogoView = (ImageView) itemView.findViewById(R.id.iv_game_logo_guest);
        startTimeView = (TextView) itemView.findViewById(R.id.tv_game_start_time);
        scoreView = (TextView) itemView.findViewById(R.id.tv_game_score);
        nameView = (TextView) itemView.findViewById(R.id.tv_game_name);
        stateView = (TextView) itemView.findViewById(R.id.tv_game_state);
    }

    @Override
    public void bind(Game t, Context context) {
        hostNameView.setText(t.getTeam_h());
        guestNameView.setText(t.getTeam_g());
        // An empty logo string falls back to the default drawable, set directly so a reused row
        // never shows an older logo. The value itself must be non-null, because equals is called
        // on it.
        if (!t.getLogo_h().equals("")) {
            ImageLoader.with(ZhibodiApp.getInstance()).load(t.getLogo_h()).placeholder(R.drawable.moren).into(hostLogoView);
        } else {
            hostLogoView.setImageDrawable(context.getResources().getDrawable(R.drawable.moren));

        }
        if (!t.getLogo_g().equals("")) {
            ImageLoader.with(ZhibodiApp.getInstance()).load(t.getLogo_g()).placeholder(R.drawable.moren1).into(guestLogoView);
        } else {
            guestLogoView.setImageDrawable(context.getResources().getDrawable(R.drawable.moren1));
        }
        startTimeView.setText(t.getStarttime());
        scoreView.setText(t.getScore());
        nameView.setText(t.getName());

        // A switch on a String compares with equals and throws NullPointerException if getState()
        // returns null. A value outside "0" to "3", such as "4" or " 1", matches no case and
        // leaves the label from the previous bind.
        switch (t.getState()) {
            case "0":
                // A non-empty period_cn takes the place of the fixed text: state "0" with
                // period_cn "X" shows "X" in the will colour. A null or empty period_cn shows 未开始.
                if (t.getPeriod_cn() != null && !"".equals(t.getPeriod_cn())) {
                    stateView.setText(t.getPeriod_cn());
                } else {
                    stateView.setText("未开始");
                }
                stateView.setTextColor(context.getResources().getColor(R.color.will));
                break;
            case "1":
                if (t.getPeriod_cn() != null && !"".equals(t.getPeriod_cn())) {
                    stateView.setText(t.getPeriod_cn());
                } else {
                    stateView.setText("直播中");
                }
                stateView.setTextColor(context.getResources().getColor(R.color.live));
                break;
            case "2":
                if (t.getPeriod_cn() != null && !"".equals(t.getPeriod_cn())) {
                    stateView.setText(t.getPeriod_cn());
                } else {
                    stateView.setText("已结束");
                }
                stateView.setTextColor(context.getResources().getColor(R.color.over));
                break;
            case "3":
                // States 2 and 3 share the ended text and the over colour, so only the period text
                // can tell them apart on screen.
                if (t.getPeriod_cn() != null && !"".equals(t.getPeriod_cn())) {
                    stateView.setText(t.getPeriod_cn());
                } else {
                    stateView.setText("已结束");
                }
                stateView.setTextColor(context.getResources().getColor(R.color.over));
                break;
        }
    }

    @Override
    public void bind(Game t, Context context, boolean scoreHidden) {
        bind(t, context);
    }
}
