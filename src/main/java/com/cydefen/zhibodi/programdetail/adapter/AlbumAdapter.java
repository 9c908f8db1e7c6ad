/*
 * Binds a list of ProgramAlibum entries to RecyclerView rows that show each album's name, and
 * passes a tapped row's album to an OnSourceItemListener. The RecyclerView callbacks delegate to
 * createHolder and bindHolder; every row uses the same layout, so viewType is ignored and the cast
 * in onBindViewHolder always holds.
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

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held as passed in, not copied.
     */
    private ArrayList<ProgramAlibum> albums;
    private OnSourceItemListener listener;

    public AlbumAdapter(ArrayList<ProgramAlibum> albums, OnSourceItemListener listener) {
        this.albums = albums;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Reads the size straight from albums, so the list must be non-null while the adapter is
        // attached.
        return albums.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((AlbumViewHolder) holder, position);
    }

    public AlbumViewHolder createHolder(ViewGroup parent, int viewType) {

        return new AlbumViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_program_source, parent, false));
    }

    /**
     * The click handler captures the position given at bind time and looks the album up again when
     * clicked, so it reports whatever albums holds at that index then.
     */
    public void bindHolder(final AlbumViewHolder holder, final int position) {
        holder.titleView.setText( albums.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener rows still render but taps are ignored.
                if (listener != null) {
                    listener.onItemClick(albums.get(position));
                }
            }
        });
    }


    public class AlbumViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_detail_program_item);
        }
    }
}
