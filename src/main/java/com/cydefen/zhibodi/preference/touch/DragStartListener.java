/*
 * Lets a view holder ask its owner to start dragging it.
 */
package com.cydefen.zhibodi.preference.touch;

import android.support.v7.widget.RecyclerView;

public interface DragStartListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
