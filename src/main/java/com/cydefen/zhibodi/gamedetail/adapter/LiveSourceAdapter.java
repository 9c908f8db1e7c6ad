/*
 * Lists alternative live sources by name in a RecyclerView with a single row type. bindHolder
 * fills each row and sends taps to LiveSourceListener: a tap on the row calls onSecondLiveSource,
 * and the link button calls onSendUrl, both with the GameRes at the bound position.
 */
package com.cydefen.zhibodi.gamedetail.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.datasource.entity.item.GameRes;
import com.cydefen.zhibodi.gamedetail.adapter.listener.LiveSourceListener;

import java.util.List;

/**
 * 直播源视屏源列表适配器
 */

public class LiveSourceAdapter extends RecyclerView.Adapter {

    private List<GameRes> liveSources;
    private LiveSourceListener listener;


    public LiveSourceAdapter(List<GameRes> liveSources, LiveSourceListener listener) {
        this.liveSources = liveSources;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return liveSources.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolderForType(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((LiveSourceHolder) holder, position);
    }

    /**
     * Every view type falls to default, so each row uses item_live_source; the parent's context is
     * used because this adapter keeps none of its own.
     */
    public LiveSourceHolder createHolderForType(ViewGroup parent, int viewType) {
        LiveSourceHolder holder = null;
        switch (viewType) {
            default:
                holder = new LiveSourceHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_source, parent, false));
                break;
        }
        return holder;
    }

    /**
     * Clicks read liveSources at the position captured here, so the list must not change under the
     * adapter without a rebind.
     */
    public void bindHolder(LiveSourceHolder holder, final int position) {
        holder.nameText.setText(liveSources.get(position).getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSecondLiveSource(liveSources.get(position));
                }
            }
        });
        if (holder instanceof LiveSourceHolder) {
            holder.linkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSendUrl(liveSources.get(position));
                    }
                }
            });
            // The empty string contains no underscore, so the link button is always made visible;
            // setting it on every bind also resets the visibility on recycled rows.
            if ("".contains("_")) {
                holder.linkButton.setVisibility(View.GONE);
            }else {
                holder.linkButton.setVisibility(View.VISIBLE);
            }
        }
    }


    public class LiveSourceHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        private ImageButton linkButton;


        public LiveSourceHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_live_source_name);
            linkButton = (ImageButton) itemView.findViewById(R.id.link_btn);
        }
    }
}
