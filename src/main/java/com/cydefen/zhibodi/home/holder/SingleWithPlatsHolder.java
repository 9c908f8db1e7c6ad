/*
 * Fills a one-sided game row with the host name, start time, plats line, game name and a colored
 * state label. It has no guest or logo views. The views are found once in the constructor, and
 * each bind call writes the given Game into them.
 */
package com.cydefen.zhibodi.home.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.datasource.entity.item.Game;
import com.cydefen.zhibodi.weiget.GameHolder;

public class SingleWithPlatsHolder extends GameHolder
{
	public TextView hostName;
	public TextView startTime;
	public TextView plats;
	public TextView gameName;
	public TextView stateText;
	
	public SingleWithPlatsHolder(View view) {
		super(view);
		hostName = (TextView) view.findViewById(R.id.tv_game_host_name);
		startTime = (TextView) view.findViewById(R.id.tv_game_start_time);
		plats = (TextView) view.findViewById(R.id.tv_game_plats);
		gameName = (TextView) view.findViewById(R.id.tv_game_name);
		stateText = (TextView) view.findViewById(R.id.tv_game_state);
	}
	
	 @Override
	    public void bind(Game game, Context context) {

	        hostName.setText(game.getTeam_h());
	        startTime.setText(game.getStarttime());
	        // The two values are joined by a single space, for example "A" and "B" become "A B".
	        // Empty values still leave the space, and null shows as "null".
	        plats.setText(game.getPlats()+" "+game.getOtherplats());
	        gameName.setText(game.getName());
	        // A non-numeric state makes parseInt throw. 2 and 3 both map to "ended" in the over
	        // color, and numbers outside 0 to 3 leave the label's text and color untouched.
	        switch(Integer.parseInt(game.getState())){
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
}
