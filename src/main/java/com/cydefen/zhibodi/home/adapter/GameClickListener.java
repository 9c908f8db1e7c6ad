/*
 * Callback that is handed the Game belonging to the item the user clicked.
 */
package com.cydefen.zhibodi.home.adapter;

import com.cydefen.zhibodi.datasource.entity.item.Game;

public interface GameClickListener 
{
	public void onGameClick(Game game);
}
