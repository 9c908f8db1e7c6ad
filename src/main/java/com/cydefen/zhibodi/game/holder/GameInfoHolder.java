/*
 * Binds one game's host team, start time, name and state into a list row. The five text views are
 * looked up once in the constructor and rewritten on each bind. The three-argument bind ignores
 * the transition flag and defers to the two-argument one.
 */
package com.cydefen.zhibodi.game.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.datasource.entity.item.Game;

/**
 * 对阵信息
 */
public class GameInfoHolder extends GameViewHolder {

    public TextView hostName;
    public TextView startTime;
    public TextView plats;
    public TextView gameName;
    public TextView stateText;

    public GameInfoHolder(View itemView) {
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
        gameName.setText(game.getName());
        // The state string must parse as an integer, or parseInt throws NumberFormatException. 0
        // shows not started and 1 shows live. Both 2 and 3 show ended with the over color. Any
        // other number leaves the label's text and color as they were.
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
