/*
 * Receives item moves and swipes that ItemTouchCallback reports by adapter position.
 */
package com.cydefen.zhibodi.preference.touch;

public interface ItemTouchAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemSwiped(int position);
}
