/*
 * Shows just a Game's date string. The constructor looks up the game_day_date text view once, and
 * each bind call writes getDate() into it.
 */
package com.cydefen.zhibodi.home.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.datasource.entity.item.Game;
import com.cydefen.zhibodi.weiget.GameHolder;

public class DateHolder extends GameHolder 
{
	private TextView dateText;
	public DateHolder(View view) {
		super(view);
		 dateText = (TextView) view.findViewById(R.id.game_day_date);
	}

	 @Override
	    public void bind(Game game, Context context) {

	        dateText.setText(game.getDate());
	    }

}
