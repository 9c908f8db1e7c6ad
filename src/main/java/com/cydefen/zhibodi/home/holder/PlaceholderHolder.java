/*
 * Holder whose bind does nothing, so its view keeps whatever its layout shows, regardless of the
 * Game passed.
 */
package com.cydefen.zhibodi.home.holder;

import android.content.Context;
import android.view.View;

import com.cydefen.zhibodi.datasource.entity.item.Game;
import com.cydefen.zhibodi.weiget.GameHolder;

public class PlaceholderHolder extends GameHolder 
{
	 public PlaceholderHolder(View view) {
	        super(view);
	    }

	    @Override
	    public void bind(Game game, Context context) {
	    }
}
