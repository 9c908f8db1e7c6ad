/*
 * Lets a host activity receive error codes from the game-detail fragments.
 */
package com.cydefen.zhibodi.gamedetail.fragment;

public interface GameErrorListener {
    void onError(int errorCode);
}
