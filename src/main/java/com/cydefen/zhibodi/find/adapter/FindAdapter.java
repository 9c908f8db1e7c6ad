/*
 * Shows a list of Find entries in a RecyclerView. Each entry's opentype string, parsed as an int,
 * is its view type: 0 gets a blank row, 1000 gets a row with a switch, and every other type gets
 * the icon-and-name row. On each bind the entry's data2 is set from hideScore before the holder
 * draws it. Row or switch clicks then hand the entry to the FindItemClickListener. The context
 * used for image loading is only set when the adapter is attached to a RecyclerView, so binding
 * has to happen after attachment.
 */
package com.cydefen.zhibodi.find.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.datasource.entity.item.Find;
import com.cydefen.zhibodi.find.holder.BlankHolder;
import com.cydefen.zhibodi.find.holder.FindItemHolder;
import com.cydefen.zhibodi.find.holder.FindViewHolder;
import com.cydefen.zhibodi.find.holder.HideScoreHolder;

import java.util.List;

public class FindAdapter extends RecyclerView.Adapter<FindViewHolder> {

    private Context context;
    private List<Find> items;
    private FindItemClickListener listener;
    /**
     * Written into each entry's data2 on every bind: false gives 1 and true gives 0.
     */
    private boolean hideScore;

    public FindAdapter(List<Find> items, FindItemClickListener listener,boolean hideScore) {
        this.items = items;
        this.listener = listener;
        this.hideScore=hideScore;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for FindViewHolder.bind, which passes it to ImageLoader. It stays null until the
        // adapter is attached.
        context = recyclerView.getContext();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public FindViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the parsed opentype from getItemViewType. Types 5, 1, 6 and any unlisted
        // value all inflate the same item_find_more layout.
        if (viewType==0)
            return new BlankHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_find_blank, parent, false));
        else if(viewType==1000)
            return new HideScoreHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_find_hide_score, parent, false));
        else if(viewType==5){
            return new FindItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_find_more, parent, false));
        }else if(viewType==1){
            return new FindItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_find_more, parent, false));
        }else if(viewType==6){
            return new FindItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_find_more, parent, false));
        }else{
            return new FindItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_find_more, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final FindViewHolder holder, int position) {
        // The value is recomputed on every bind, so each time a row is rebound its switch state
        // follows the hideScore flag given at construction. For example, hideScore false stores 1.
        items.get(position).setData2(!hideScore?1:0);
        holder.bind(items.get(position), context);
        items.get(position).getPositionType();
        if (listener != null) {
            // Rows with opentype "1000" were created as HideScoreHolder through getItemViewType,
            // so this cast holds. Their listener goes on the switch rather than on the whole row.
            if(items.get(position).getOpentype().equals("1000")){
                ((HideScoreHolder) holder).switchView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // store the inverted switch state before notifying the listener
                        int newPosition = (((HideScoreHolder) holder).switchView.isOpened() ? 1 : 0) ^ 1;
                        // If isOpened() returns true, 1 ^ 1 stores 0. If it returns false, 0 ^ 1 stores
                        // 1. The click uses the position captured when this row was bound.
                        items.get(position).setData2(newPosition);
                        listener.onFindItemClick(items.get(position));
                    }
                });
            }
            else if(items.get(position).getOpentype().equals("6")){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onFindItemClick(items.get(position));
                    }
                });
            }else if(items.get(position).getOpentype().equals("5")||items.get(position).getOpentype().equals("1")){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onFindItemClick(items.get(position));
                    }
                });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        Find find=items.get(position);
        // opentype must be a decimal integer string, or parseInt throws NumberFormatException
        // while the list lays out.
        return Integer.parseInt(find.getOpentype());
    }
}
