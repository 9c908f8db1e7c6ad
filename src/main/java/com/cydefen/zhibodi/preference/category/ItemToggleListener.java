/*
 * Callback through which category adapters report a toggled item's adapter position.
 */
package com.cydefen.zhibodi.preference.category;

public interface ItemToggleListener {
    void onItemToggle(int position);
}
