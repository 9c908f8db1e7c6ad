/*
 * Shows channel items that are not yet selected, each with an image loaded from prefix plus its
 * URL, a label and an operation icon. A click on the icon passes the item's current adapter
 * position to the ItemToggleListener. Rows cannot be dragged or swiped, and the icon is shown for
 * every item.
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

import java.util.List;

public class SmallUnselectedPlainAdapter extends RecyclerView.Adapter<SmallUnselectedPlainAdapter.SmallUnselectedPlainViewHolder> {
    /**
     * The list is kept by reference, so changes made by its owner show up on the next refresh.
     */
    private List<ChannelConfig.ChannelSection.ChannelItem> items;
    /**
     * Assigned on attach; the click handler reads adapter positions from it.
     */
    private RecyclerView recyclerView;
    private ItemToggleListener listener;
    /**
     * Set when a holder is created and used afterwards by onBindViewHolder for image loading.
     */
    private Context context;
    private String prefix;

    public SmallUnselectedPlainAdapter(String prefix, List<ChannelConfig.ChannelSection.ChannelItem> items) {
        this.prefix = prefix;
        this.items = items;
    }

    public List<ChannelConfig.ChannelSection.ChannelItem> getItems() {
        return items;
    }

    /**
     * Replaces the list without notifying the RecyclerView, so a refresh is the caller's job.
     */
    public void setItems(List<ChannelConfig.ChannelSection.ChannelItem> items) {
        this.items = items;
    }

    /**
     * Must be set before the first click, because the handler calls it unconditionally.
     */
    public void setListener(ItemToggleListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public SmallUnselectedPlainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_cate_small_unselected, parent, false);
        SmallUnselectedPlainViewHolder holder = new SmallUnselectedPlainViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final SmallUnselectedPlainViewHolder holder, int position) {
        // For example, prefix "img/" and URL "c.png" load "img/c.png".
        Glide.with(context).load(prefix + items.get(position).getUrl()).into(holder.imageView);
        holder.titleView.setText(items.get(position).getLabel());
        holder.operationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resolved when clicked, so the reported position matches the item's current slot
                // rather than the slot it was bound at.
                int position = recyclerView.getChildAdapterPosition(holder.itemView);
                listener.onItemToggle(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }


    public class SmallUnselectedPlainViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView titleView;
        public ImageView operationView;

        public SmallUnselectedPlainViewHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.cate_imageview);
            titleView = (TextView) v.findViewById(R.id.cate_name);
            operationView = (ImageView) v.findViewById(R.id.operation_container);
        }
    }
}
