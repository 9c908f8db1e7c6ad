/*
 * Fills a two-team game row that also has a plats line: host and guest names, logos, start time,
 * score, plats, game name and a colored state label. The constructor resolves every view once by
 * id. Each bind call then copies the given Game's values into those views, using the Context for
 * drawables and colors.
 */
package com.cydefen.zhibodi.home.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.e_2;
import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.ZhibodiApp;
import com.cydefen.zhibodi.datasource.entity.item.Game;
import com.cydefen.zhibodi.weiget.GameHolder;

public class DoubleWithPlatsHolder extends GameHolder 
{
	public TextView hostName;
	public TextView guestName;
	public ImageView hostLogo;
	public ImageView guestLogo;
	public TextView startTime,score,plats;
	public TextView gameName;
	public TextView stateText;
	
	public DoubleWithPlatsHolder(View view) {
		super(view);
		hostName = (TextView) view.findViewById(R.id.tv_game_host_name);
		guestName = (TextView) view.findViewById(R.id.tv_game_guest_name);
		hostLogo = (ImageView) view.findViewById(R.id.iv_game_logo_host);
		guestLogo = (ImageView) view.findViewById(R.id.iv_game_logo_guest);
		startTime = (TextView) view.findViewById(R.id.tv_game_start_time);
		score = (TextView) view.findViewById(R.id.tv_game_score);
		plats = (TextView) view.findViewById(R.id.tv_game_plats);
		gameName = (TextView) view.findViewById(R.id.tv_game_name);
		stateText = (TextView) view.findViewById(R.id.tv_game_state);
	}
	
	 @Override
	    public void bind(Game game, Context context) {

	        hostName.setText(game.getTeam_h());
	        guestName.setText(game.getTeam_g());
	        // A non-empty host logo string is passed through the e_2 chain with the moren drawable
	        // and hostLogo; an empty one sets moren directly. getLogo_h() must be non-null, since
	        // equals is called on it.
	        if(!game.getLogo_h().equals("")){
	        	e_2.b(ZhibodiApp.getInstance())
	            .a(game.getLogo_h())
	            .b(R.drawable.moren)
	            .a(hostLogo);
	        }else{
	        	hostLogo.setImageDrawable(context.getResources().getDrawable(R.drawable.moren));
	        }
	        // The guest logo follows the same rule with moren1.
	        if(!game.getLogo_g().equals("")){
	        	e_2.b(ZhibodiApp.getInstance())
	            .a(game.getLogo_g())
	            .b(R.drawable.moren1)
	            .a(guestLogo);
	        }else{
	        	guestLogo.setImageDrawable(context.getResources().getDrawable(R.drawable.moren1));
	        }
	        startTime.setText(game.getStarttime());
	        score.setText(game.getScore());
	        // The two values are joined with one space, so "A" and "B" give "A B". Two empty
	        // strings still give a lone space, and a null value shows as the text "null".
	        plats.setText(game.getPlats()+" "+game.getOtherplats());
	        gameName.setText(game.getName());
	        // A state string that is not an integer makes parseInt throw. 2 and 3 share the
	        // "ended" label and over color, and a number outside 0 to 3 leaves the label's text
	        // and color unchanged.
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
