/*
 * Shows a flat list of albums in a RecyclerView, one row per album showing its name, and passes a
 * tapped row's album to the listener. The framework callbacks only delegate: onCreateViewHolder
 * calls createHolder to inflate the row, and onBindViewHolder calls bindHolder to fill in the
 * title and click handler.
 */
package com.cydefen.zhibodi.programdetail.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.datasource.entity.item.ProgramAlibum;

import java.util.ArrayList;

public class AlbumSourceAdapter extends RecyclerView.Adapter {

    /**
     * May be null, in which case taps on rows do nothing.
     */
    private OnSourceItemListener listener;

    public AlbumSourceAdapter(ArrayList<ProgramAlibum> urls, OnSourceItemListener l) {

        albums = urls;
        listener=l;
    }

    /**
     * Held by reference from the constructor, so the row count always reflects this list's current
     * size.
     */
    private ArrayList<ProgramAlibum> albums;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup,i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        // The cast holds because createHolder is the only source of holders and there is a single
        // view type.
        bindHolder((SourceViewHolder) viewHolder,i);

    }

    @Override
    public int getItemCount()  {
        return albums.size();
    }

    public SourceViewHolder createHolder(ViewGroup parent, int viewType){
        return new SourceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_program_source,parent,false));
    }

    public void bindHolder(SourceViewHolder holder,final int position){
        holder.titleView.setText(albums.get(position).getName());
        // The handler captures the position at bind time, and a row that is rebound gets a fresh
        // handler for its new position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                if(listener!=null)
                listener.onItemClick(albums.get(position));
            }
        });
    }


    public class SourceViewHolder extends RecyclerView.ViewHolder{

        public TextView titleView;

        public SourceViewHolder(View view){
            super(view);
            // The row layout must contain tv_detail_program_item as a TextView, or this cast
            // fails.
            titleView =(TextView)view.findViewById(R.id.tv_detail_program_item);
        }


    }
}
