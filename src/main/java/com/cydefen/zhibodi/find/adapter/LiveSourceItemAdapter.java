/*
 * Shows the names of LiveSourceItem entries in a RecyclerView, one item_live_source row each. A
 * tap on a row passes the entry at that position to a LiveSourceItemClickListener. The list is
 * held by reference, so the caller must notify the adapter after changing it.
 */
package com.cydefen.zhibodi.find.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.datasource.entity.item.LiveSourceItem;

import java.util.List;

public class LiveSourceItemAdapter extends RecyclerView.Adapter<LiveSourceItemAdapter.LiveSourceHolder> {

    private List<LiveSourceItem> sources;
    private LiveSourceItemClickListener listener;

    public LiveSourceItemAdapter(List<LiveSourceItem> sources, LiveSourceItemClickListener listener) {
        this.sources = sources;
        this.listener = listener;
    }

    @Override
    public LiveSourceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LiveSourceHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_source, parent, false));
    }

    @Override
    public void onBindViewHolder(final LiveSourceHolder holder, int position) {
        holder.nameView.setText(sources.get(position).getName());
        // A fresh listener replaces the previous one on each bind, so a recycled row always
        // reports the entry it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null; taps are then ignored.
                int current = holder.getAdapterPosition();
                if (listener != null && current != RecyclerView.NO_POSITION)
                    listener.onLiveSourceClick(sources.get(current));
            }
        });
    }


    @Override
    public int getItemCount() {
        return sources.size();
    }

    /**
     * Looks up the name TextView once per inflated row, so bind only sets text.
     */
    public class LiveSourceHolder extends RecyclerView.ViewHolder {

        public TextView nameView;

        public LiveSourceHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_live_source_name);
        }
    }
}
