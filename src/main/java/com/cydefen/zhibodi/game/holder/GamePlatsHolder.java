/*
 * Fills a list row with a game's host team, start time, platform text, name and state. It works
 * the same way as the plain info row but also writes the platform field. Views are found once in
 * the constructor and rewritten on each bind. The three-argument bind drops the transition flag
 * and calls the two-argument one.
 */
package com.cydefen.zhibodi.game.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.datasource.entity.item.Game;

/**
 * 对阵信息，平台
 */
public class GamePlatsHolder extends GameViewHolder {

    public TextView hostName;
    public TextView startTime;
    public TextView plats;
    public TextView gameName;
    public TextView stateText;

    public GamePlatsHolder(View itemView) {
        super(itemView);

        hostName = (TextView) itemView.findViewById(R.id.tv_game_host_name);
        startTime = (TextView) itemView.findViewById(R.id.tv_game_start_time);
        plats = (TextView) itemView.findViewById(R.id.tv_game_plats);
        gameName = (TextView) itemView.findViewById(R.id.tv_game_name);
        stateText = (TextView) itemView.findViewById(R.id.tv_game_state);
    }

    @Override
    public void bind(Game game, Context context) {

        hostName.setText(game.getTeam_h());
        startTime.setText(game.getStarttime());
        // Joins the primary and other platform strings with one space, so "A" and "B" give "A B".
        // String concatenation turns a null from either getter into the text null.
        plats.setText(game.getPlats()+ " " + game.getOtherplats());
        gameName.setText(game.getName());
        // 0 maps to not started, 1 to live, and 2 and 3 to ended. A non-numeric state throws, and
        // any other number keeps the previous label text and color.
        switch (Integer.parseInt(game.getState())){
            case 0:
                stateText.setText("未开始");
                stateText.setTextColor(context.getResources().getColor(R.color.will));
                break;
            case 1:
                stateText.setText("直播中");
                stateText.setTextColor(context.getResources().getColor(R.color.live));
                break;
            case 2:
                stateText.setText("已结束");
                stateText.setTextColor(context.getResources().getColor(R.color.over));
                break;
            case 3:
                stateText.setText("已结束");
                stateText.setTextColor(context.getResources().getColor(R.color.over));
                break;
        }
    }

    @Override
    public void bind(Game game, Context context, boolean requestTransition) {
        bind(game, context);
    }
}
