/*
 * Hooks a view holder receives when dragging or swiping begins and ends.
 */
package com.cydefen.zhibodi.preference.touch;

public interface ItemStateListener {

    void onItemSelected();

    void onItemCleared();
}
