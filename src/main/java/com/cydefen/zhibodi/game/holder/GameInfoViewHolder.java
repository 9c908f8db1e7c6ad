/*
 * Fills a match row from a Game: team names, both logos, start time, score, broadcast platforms,
 * event name and a coloured state label. The constructor looks up every view once, and each bind
 * writes to all of them, so a recycled row takes new text for each Game. The one exception is the
 * state label when the state is unknown. The three-argument bind ignores scoreHidden, so the score
 * is always shown.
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

public class GameInfoViewHolder extends GameViewHolder {
    public TextView hostNameView, guestNameView, startTimeView, scoreView, platsView, nameView, stateView;
    public ImageView hostLogoView, guestLogoView;


    public GameInfoViewHolder(View itemView) {
        super(itemView);
        hostNameView = (TextView) itemView.findViewById(R.id.tv_game_host_name);
        guestNameView = (TextView) itemView.findViewById(R.id.tv_game_guest_name);
        hostLogoView = (ImageView) itemView.findViewById(R.id.iv_game_logo_host);
        guestLogoView = (ImageView) itemView.findViewById(R.id.iv_game_logo_guest);
        startTimeView = (TextView) itemView.findViewById(R.id.tv_game_start_time);
        scoreView = (TextView) itemView.findViewById(R.id.tv_game_score);
        platsView = (TextView) itemView.findViewById(R.id.tv_game_plats);
        nameView = (TextView) itemView.findViewById(R.id.tv_game_name);
        stateView = (TextView) itemView.findViewById(R.id.tv_game_state);
    }

    @Override
    public void bind(Game t, Context context) {
        hostNameView.setText(t.getTeam_h());
        guestNameView.setText(t.getTeam_g());
        // An empty logo string means there is no logo, and the default image is set directly so a
        // reused row does not keep the previous team's logo. The value must not be null, because
        // equals is called on it.
        if (!t.getLogo_h().equals("")){
            ImageLoader.with(ZhibodiApp.getInstance()).load(t.getLogo_h()).placeholder(R.drawable.moren).into(hostLogoView);
        }else{
            hostLogoView.setImageDrawable(context.getResources().getDrawable(R.drawable.moren));

        }
        if(!t.getLogo_g().equals("")){
            ImageLoader.with(ZhibodiApp.getInstance()).load(t.getLogo_g()).placeholder(R.drawable.moren1).into(guestLogoView);
        }else {
            guestLogoView.setImageDrawable(context.getResources().getDrawable(R.drawable.moren1));
        }
        startTimeView.setText(t.getStarttime());
        scoreView.setText(t.getScore());
        // Joins the two platform strings with a space: "A" and "B" give "A B". A null part appears
        // as the text "null".
        platsView.setText(t.getPlats() + " " + t.getOtherplats());
        nameView.setText(t.getName());
        // The state must be a numeric string, or parseInt throws NumberFormatException. 0 shows
        // not started, 1 shows live, and 2 and 3 both show ended, each with its own colour. Any
        // other number skips every case and leaves the label as a previous bind set it.
        switch (Integer.parseInt(t.getState())) {
            case 0:
                stateView.setText("未开始");
                stateView.setTextColor(context.getResources().getColor(R.color.will));
                break;
            case 1:
                stateView.setText("直播中");
                stateView.setTextColor(context.getResources().getColor(R.color.live));
                break;
            case 2:
                stateView.setText("已结束");
                stateView.setTextColor(context.getResources().getColor(R.color.over));
                break;
            case 3:
                stateView.setText("已结束");
                stateView.setTextColor(context.getResources().getColor(R.color.over));
                break;
        }
    }

    @Override
    public void bind(Game t, Context context, boolean scoreHidden) {
        bind(t, context);
    }
}
