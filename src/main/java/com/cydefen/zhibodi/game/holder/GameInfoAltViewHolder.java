/*
 * Binds one game row: host and guest names and logos, start time, score, platform list, event name
 * and a coloured state label. Views are found once in the constructor and reused for every Game
 * bound later. scoreHidden is accepted but has no effect, because both overloads run the same
 * code.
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

public class GameInfoAltViewHolder extends GameViewHolder {
    public TextView hostNameView, guestNameView, startTimeView, scoreView, platsView, nameView, stateView;
    public ImageView hostLogoView, guestLogoView;


    public GameInfoAltViewHolder(View itemView) {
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
        // Non-empty logo text is loaded as an image through ImageLoader, with moren as the
        // placeholder. Empty text sets moren at once, replacing whatever image the reused view
        // held. Null is not accepted, since equals is called on the value.
        if (!t.getLogo_h().equals("")){
            ImageLoader.with(ZhibodiApp.getInstance()).load(t.getLogo_h()).placeholder(R.drawable.moren).into(hostLogoView);
        }else{
            hostLogoView.setImageDrawable(context.getResources().getDrawable(R.drawable.moren));

        }
        // The guest logo follows the same rule, with moren1 as its default image.
        if(!t.getLogo_g().equals("")){
            ImageLoader.with(ZhibodiApp.getInstance()).load(t.getLogo_g()).placeholder(R.drawable.moren1).into(guestLogoView);
        }else {
            guestLogoView.setImageDrawable(context.getResources().getDrawable(R.drawable.moren1));
        }
        startTimeView.setText(t.getStarttime());
        scoreView.setText(t.getScore());
        // The platform line is plats, a space, then otherplats; for "X" and "Y" the text is "X Y".
        platsView.setText(t.getPlats() + " " + t.getOtherplats());
        nameView.setText(t.getName());
        // parseInt needs a numeric state or it throws NumberFormatException. Values 0 to 3 map to
        // not started, live, ended and ended, using the colours will, live, over and over. Other
        // numbers match no case and leave the label unchanged.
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
