/*
 * Binds a compact game row with only the host name, start time, platforms, event name and state
 * label; no guest, logos or score are read. Views are found once in the constructor, and both bind
 * overloads run the same code.
 */
package com.cydefen.zhibodi.game.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.datasource.entity.item.Game;

public class SimpleGameViewHolder extends GameViewHolder {
    public TextView hostNameView, startTimeView, platsView, nameView, stateView;

    public SimpleGameViewHolder(View itemView) {
        super(itemView);
        hostNameView = (TextView) itemView.findViewById(R.id.tv_game_host_name);

        startTimeView = (TextView) itemView.findViewById(R.id.tv_game_start_time);
        platsView = (TextView) itemView.findViewById(R.id.tv_game_plats);
        nameView = (TextView) itemView.findViewById(R.id.tv_game_name);
        stateView = (TextView) itemView.findViewById(R.id.tv_game_state);
    }

    @Override
    public void bind(Game t, Context context) {
        hostNameView.setText(t.getTeam_h());
        startTimeView.setText(t.getStarttime());
        // For plats "A" and otherplats "B", the line reads "A B".
        platsView.setText(t.getPlats() + " " + t.getOtherplats());
        nameView.setText(t.getName());
        // The state must be a numeric string, or parseInt throws NumberFormatException. 0 gives
        // 未开始 in the will colour, 1 gives 直播中 in live, and 2 and 3 give 已结束 in over. Any other
        // number leaves the label as it was.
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
