package com.cydefen.zhibodi.preference.touch;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Drag and swipe handling for RecyclerView rows. A move between holders whose view types differ is
 * refused, and swiped items fade out as they slide.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {
    private final ItemTouchAdapter listener;

    public ItemTouchCallback(ItemTouchAdapter listener) {
        this.listener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // grid: drag in all four directions, no swipe; list: drag up/down, swipe start/end
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            return makeMovementFlags(15, 0);
        } else {
            return makeMovementFlags(3, 48);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Holders with different view types never swap, and the listener is not told.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // The listener's result is dropped; the move is always reported as accepted.
        listener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        listener.onItemSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // swiping: fade the item out while it moves
        if (actionState == 1) {
            // Alpha falls linearly with distance. On a 400px-wide item, dX of -100 gives 0.75, and
            // dX of ±400 gives 0.
            float alpha = 1 - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            // Translation is applied here because this branch does not call super.
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // any state other than idle
        if (actionState != 0) {
            if (viewHolder instanceof ItemStateListener) {
                ItemStateListener itemViewHolder = (ItemStateListener) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }
        // super runs after onItemSelected, and for the idle state as well.
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Restores the alpha the swipe fade may have lowered, so the view is not left faded.
        viewHolder.itemView.setAlpha(1.0f);

        if (viewHolder instanceof ItemStateListener) {
            ItemStateListener itemViewHolder = (ItemStateListener) viewHolder;
            itemViewHolder.onItemCleared();
        }
    }
}
