/*
 * Shows a reorderable list of channel items in the small added layout, each with an image loaded
 * from prefix plus its URL, a label and an operation icon. Clicking the icon passes the item's
 * current adapter position to the ItemToggleListener. Drag and swipe callbacks swap or remove
 * entries in the list it shares with its caller. When only one item would be left, the icon is
 * hidden so that item cannot be toggled away.
 */
package com.cydefen.zhibodi.preference.category;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.preference.model.ChannelConfig;
import com.cydefen.zhibodi.preference.touch.ItemStateListener;
import com.cydefen.zhibodi.preference.touch.ItemTouchAdapter;

import java.util.Collections;
import java.util.List;

public class SmallAddedSwapAdapter extends RecyclerView.Adapter<SmallAddedSwapAdapter.SmallAddedSwapViewHolder> implements ItemTouchAdapter {
    /**
     * Stored by reference, so swaps and removals are visible to whoever passed the list in.
     */
    private List<ChannelConfig.ChannelSection.ChannelItem> items;
    private RecyclerView recyclerView;
    /**
     * Called directly by the click handler, so it must be set before the first click.
     */
    private ItemToggleListener listener;
    /**
     * Set in onCreateViewHolder, then used for Glide loads and for the holders' drag backgrounds.
     */
    private Context context;
    private String prefix;

    public List<ChannelConfig.ChannelSection.ChannelItem> getItems() {
        return items;
    }

    /**
     * Does not notify the RecyclerView; the caller must refresh after replacing the list.
     */
    public void setItems(List<ChannelConfig.ChannelSection.ChannelItem> items) {
        this.items = items;
    }

    public SmallAddedSwapAdapter(String prefix, List<ChannelConfig.ChannelSection.ChannelItem> items) {
        this.prefix = prefix;
        this.items = items;
    }

    public void setListener(ItemToggleListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public SmallAddedSwapAdapter.SmallAddedSwapViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_cate_small_added, parent, false);
        SmallAddedSwapAdapter.SmallAddedSwapViewHolder holder = new SmallAddedSwapAdapter.SmallAddedSwapViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final SmallAddedSwapAdapter.SmallAddedSwapViewHolder holder, int position) {
        Glide.with(context).load(prefix + items.get(position).getUrl()).into(holder.imageView);
        holder.titleView.setText(items.get(position).getLabel());
        // A bound list has at least one entry, so this gives the same result as an equality check
        // against one: for example, size 1 hides the icon and size 3 shows it.
        holder.operationView.setVisibility(items.size() > 1 ? View.VISIBLE : View.GONE);
        holder.operationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is taken when the icon is clicked, not when the row was bound, so
                // it stays right after drags.
                int position = recyclerView.getChildAdapterPosition(holder.itemView);
                // This counts laid-out views rather than list entries; with a single view, the
                // click is ignored.
                if (recyclerView.getChildCount() > 2) {
                    listener.onItemToggle(position);
                } else if (recyclerView.getChildCount() == 2) {
                    // hide the operation button of the item that will be left alone
                    if (position == 1) {
                        // With two items, removing position 1 leaves child 0 alone, so that
                        // child's icon is hidden first.
                        recyclerView.getChildAt(0).findViewById(R.id.operation_container).setVisibility(View.GONE);
                    } else {
                        recyclerView.getChildAt(1).findViewById(R.id.operation_container).setVisibility(View.GONE);
                    }
                    listener.onItemToggle(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swaps both entries and notifies the move so the rows match the list; every move is
        // accepted.
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemSwiped(int position) {
        // The list shrinks before notifyItemRemoved so getItemCount agrees during the removal
        // layout.
        items.remove(position);
        notifyItemRemoved(position);
    }


    public class SmallAddedSwapViewHolder extends RecyclerView.ViewHolder implements ItemStateListener {
        public ImageView imageView;
        public TextView titleView;
        public ImageView operationView;

        public SmallAddedSwapViewHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.cate_imageview);
            titleView = (TextView) v.findViewById(R.id.cate_name);
            operationView = (ImageView) v.findViewById(R.id.operation_container);

            // A holder created while the list has one entry starts without its icon, in line with
            // binding.
            if (items.size() == 1) {
                operationView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onItemSelected() {
            // Switches to the dragging background during a drag; onItemCleared restores the normal
            // background.
            itemView.setBackground(context.getResources().getDrawable(R.drawable.little_dragging_cate_item_selector));
        }

        @Override
        public void onItemCleared() {
            itemView.setBackground(context.getResources().getDrawable(R.drawable.little_cate_item_selector));
        }
    }
}
