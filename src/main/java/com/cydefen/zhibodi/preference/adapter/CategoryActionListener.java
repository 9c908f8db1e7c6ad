package com.cydefen.zhibodi.preference.adapter;

/**
 * Told by the category adapters of the customise screens which row the user asked to move: out of
 * the added group into the more group, or the other way.
 */
public interface CategoryActionListener {

    void onMoveToMore(int position);

    void onMoveToAdded(int position);
}
