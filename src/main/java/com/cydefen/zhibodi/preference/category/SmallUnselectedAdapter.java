/*
 * Shows theme items that are not yet selected, each with an image loaded from prefix plus its URL,
 * a label and an operation icon. Clicking the icon passes the item's current adapter position to
 * the ItemToggleListener. There is no drag or swipe support, and the icon stays visible whatever
 * the list size.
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
import com.cydefen.zhibodi.preference.model.ThemeConfig;

import java.util.List;

public class SmallUnselectedAdapter extends RecyclerView.Adapter<SmallUnselectedAdapter.SmallUnselectedViewHolder> {
    private List<ThemeConfig.ThemeSection.ThemeItem> items;
    /**
     * Set on attach and used by the click handler to find a view's adapter position.
     */
    private RecyclerView recyclerView;
    private ItemToggleListener listener;
    /**
     * Captured in onCreateViewHolder so that onBindViewHolder can start Glide loads with it.
     */
    private Context context;
    private String prefix;

    public SmallUnselectedAdapter(String prefix, List<ThemeConfig.ThemeSection.ThemeItem> items) {
        this.prefix = prefix;
        this.items = items;
    }

    public List<ThemeConfig.ThemeSection.ThemeItem> getItems() {
        return items;
    }

    /**
     * Does not notify the RecyclerView, so the caller must refresh after replacing the list.
     */
    public void setItems(List<ThemeConfig.ThemeSection.ThemeItem> items) {
        this.items = items;
    }

    /**
     * Must be set before any click, because the handler calls it with no null check.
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
    public SmallUnselectedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_cate_small_unselected, parent, false);
        SmallUnselectedViewHolder holder = new SmallUnselectedViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final SmallUnselectedViewHolder holder, int position) {
        // The load path is the prefix followed by the item's URL; for example, "img/" and "b.png"
        // give "img/b.png".
        Glide.with(context).load(prefix + items.get(position).getUrl()).into(holder.imageView);
        holder.titleView.setText(items.get(position).getLabel());
        holder.operationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up at click time, so the position reflects where the item sits now rather
                // than where it was bound.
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


    public class SmallUnselectedViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView titleView;
        public ImageView operationView;

        public SmallUnselectedViewHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.cate_imageview);
            titleView = (TextView) v.findViewById(R.id.cate_name);
            operationView = (ImageView) v.findViewById(R.id.operation_container);
        }
    }
}
