/*
 * Adapts drag gestures on a RecyclerView to an ItemTouchAdapter and restores item views once a
 * gesture ends. The overridden callbacks choose movement flags by layout manager, forward each
 * accepted move as an index pair to the adapter, fade items while they slide horizontally, and
 * bracket each interaction with the holder's select and clear hooks. Only holders that implement
 * ItemStateListener receive those hooks; others are moved and drawn but get no notification.
 */
package com.cydefen.zhibodi.preference.touch;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class DragSwipeCallback extends ItemTouchHelper.Callback {

    public static final float ALPHA_FULL = 1.0f;

    /**
     * Receives every accepted move and dismissal; it is expected to reorder or remove its own data
     * so the list matches what the user sees.
     */
    private final ItemTouchAdapter adapter;

    public DragSwipeCallback(ItemTouchAdapter adapter) {
        this.adapter = adapter;
    }

    // long press starts a drag
    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    // swiping items away is disabled
    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    // movement flags: grids drag in all four directions, lists drag vertically and swipe horizontally
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags;
        // The choice depends only on the class of getLayoutManager(), so any other manager,
        // including a plain linear one, falls into the vertical-drag branch.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            int swipeFlags = 0;
            // up | down | left | right
            dragFlags = 15;
            return makeMovementFlags(dragFlags, swipeFlags);
        } else {
            // start | end
            final int swipeFlags = 48;
            // up | down
            dragFlags = 3;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    // items may only be moved onto items of the same view type
    @Override
    public boolean onMove(RecyclerView recyclerView,
                     RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returning false before calling the adapter means mismatched pairs never reach
        // onItemMove, so the adapter only sees moves it can apply.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        // The adapter is told before true is returned, so its data already holds the new order
        // when the callback reports success.
        adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    // item was swiped away
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemSwiped(viewHolder.getAdapterPosition());
    }

    // while swiping, the item fades out as it slides
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView,
                  RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState,
                  boolean isCurrentlyActive) {
        if (viewHolder.getItemViewType() >= 0) {
            // 1 = swipe
            if (actionState == 1) {
                // Opacity drops linearly with horizontal distance: on a 400-pixel-wide item, dX of
                // 100 or -100 gives 0.75, and dX of 400 gives 0.
                float alpha = ALPHA_FULL - Math.abs(dX) / viewHolder.itemView.getWidth();
                viewHolder.itemView.setAlpha(alpha);
                viewHolder.itemView.setTranslationX(dX);
            } else {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState,
                        isCurrentlyActive);
            }
        }

    }

    // any non-idle state marks the item as selected
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Zero is the only state that skips the hook, so any non-zero action state counts as a
        // selection.
        if (actionState != 0 && viewHolder instanceof ItemStateListener) {
            ItemStateListener itemViewHolder = (ItemStateListener) viewHolder;
            itemViewHolder.onItemSelected();
        }

        // The superclass runs after the holder has been marked, so its own handling sees the
        // updated holder.
        super.onSelectedChanged(viewHolder, actionState);
    }

    // interaction finished: restore the item view
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Alpha is reset here because the swipe branch of the draw method lowers it; without this
        // a recycled view could stay faded.
        viewHolder.itemView.setAlpha(ALPHA_FULL);
        if (viewHolder instanceof ItemStateListener) {
            ItemStateListener itemViewHolder = (ItemStateListener) viewHolder;
            itemViewHolder.onItemCleared();
        }
    }
}
