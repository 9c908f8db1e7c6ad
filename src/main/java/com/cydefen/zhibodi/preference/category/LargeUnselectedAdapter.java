/*
 * Shows preference items that are not yet selected, each with an image loaded from prefix plus its
 * URL, a label and an operation button. A click on the button passes the item's current adapter
 * position to the ItemToggleListener. Unlike the added lists, it has no reordering or swiping, and
 * it never hides the button when one item is left.
 */
package com.cydefen.zhibodi.preference.category;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.preference.model.PreferenceConfig;

import java.util.List;

public class LargeUnselectedAdapter extends RecyclerView.Adapter<LargeUnselectedAdapter.LargeUnselectedViewHolder> {
    private List<PreferenceConfig.PreferenceSection.PreferenceItem> items;
    /**
     * Held from attach so the click handler can resolve a view's adapter position.
     */
    private RecyclerView recyclerView;
    private ItemToggleListener listener;
    /**
     * Set in onCreateViewHolder and read by onBindViewHolder, which RecyclerView calls only for a
     * holder it has already created.
     */
    private Context context;
    private String prefix;

    public LargeUnselectedAdapter(String prefix, List<PreferenceConfig.PreferenceSection.PreferenceItem> items) {
        this.prefix = prefix;
        this.items = items;
    }

    public List<PreferenceConfig.PreferenceSection.PreferenceItem> getItems() {
        return items;
    }

    /**
     * Swaps in a new list without notifying the RecyclerView, so the caller must refresh the view.
     */
    public void setItems(List<PreferenceConfig.PreferenceSection.PreferenceItem> items) {
        this.items = items;
    }

    /**
     * Must be set before any click, because the handler calls the listener without a check.
     */
    public void setListener(ItemToggleListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        WindowManager wm = (WindowManager) recyclerView.getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public LargeUnselectedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_cate_large_unselected, parent, false);
        LargeUnselectedViewHolder holder = new LargeUnselectedViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final LargeUnselectedViewHolder holder, int position) {
        // For example, prefix "img/" and URL "a.png" give the load path "img/a.png".
        Glide.with(context).load(prefix + items.get(position).getUrl()).into(holder.imageView);
        holder.titleView.setText(items.get(position).getLabel());
        holder.operationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so the reported position matches the item's current place
                // even if the list changed after binding.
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


    public class LargeUnselectedViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView titleView;
        public RelativeLayout operationView;

        public LargeUnselectedViewHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.cate_imageview);
            titleView = (TextView) v.findViewById(R.id.cate_name);
            operationView = (RelativeLayout) v.findViewById(R.id.operation_container);
        }
    }
}
