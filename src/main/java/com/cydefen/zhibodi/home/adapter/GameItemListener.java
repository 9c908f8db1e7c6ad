package com.cydefen.zhibodi.home.adapter;

/**
 * Listener that GameListAdapter takes: the tapped row's Game arrives through onGameClick, the one
 * method the adapter calls, declared by GameClickListener.
 */
public interface GameItemListener extends GameClickListener {
}
