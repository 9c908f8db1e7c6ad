/*
 * Shows LiveSource names in a RecyclerView using the item_live_source row layout. A tap on a row
 * hands that position's LiveSource to a LiveSourceListener. The list is kept by reference rather
 * than copied, so the caller's later changes show only after the adapter is notified.
 */
package com.cydefen.zhibodi.find.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.datasource.entity.item.LiveSource;

import java.util.List;

public class LiveSourceAdapter extends RecyclerView.Adapter<LiveSourceAdapter.LiveSourceHolder> {

    private List<LiveSource> sources;
    private LiveSourceListener listener;

    public LiveSourceAdapter(List<LiveSource> sources, LiveSourceListener listener) {
        this.sources = sources;
        this.listener = listener;
    }

    @Override
    public LiveSourceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LiveSourceHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_source, parent, false));
    }

    @Override
    public void onBindViewHolder(LiveSourceHolder holder, int position) {
        holder.nameView.setText(sources.get(position).getName());
        // Rebinding replaces the click listener, so a reused row reports the source now at its
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check runs at click time, so an adapter built without a listener still
                // shows rows.
                if (listener != null)
                    listener.onLiveSourceClick(sources.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return sources.size();
    }

    /**
     * Holds the name view found once at creation.
     */
    public class LiveSourceHolder extends RecyclerView.ViewHolder {

        public TextView nameView;

        public LiveSourceHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_live_source_name);
        }
    }
}
