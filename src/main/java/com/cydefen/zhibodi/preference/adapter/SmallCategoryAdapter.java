/*
 * Lists the home categories that CateSmallActivity edits: a -1 marker heads the added group and a
 * -2 marker the more group, and each row's view type is its defaultX (-1, -2, 1 added, 0 more).
 * A tap on an added row asks the listener to move it to the more group and a tap on a more row
 * asks to add it. Drags swap rows of the same type through DragSwipeCallback.
 */
package com.cydefen.zhibodi.preference.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.datasource.entity.item.HomeCate;
import com.cydefen.zhibodi.preference.touch.ItemTouchAdapter;

import java.util.Collections;
import java.util.List;

public class SmallCategoryAdapter extends RecyclerView.Adapter<SmallCategoryAdapter.CategoryHolder> implements ItemTouchAdapter {

    private List<HomeCate> categories;
    private CategoryActionListener listener;

    public SmallCategoryAdapter(String url, List<HomeCate> categories) {
        this.categories = categories;
    }

    public List<HomeCate> getCategories() {
        return categories;
    }

    /**
     * Rebinds every row, so a row moved across a marker takes the look of its new group.
     */
    public void setCategories(List<HomeCate> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    public void setCategoryActionListener(CategoryActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return categories.get(position).getDefaultX();
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType < 0 ? R.layout.item_cate_small_title : R.layout.item_cate_small;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new CategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(final CategoryHolder holder, int position) {
        HomeCate category = categories.get(position);
        if (category.getDefaultX() < 0) {
            holder.nameView.setText(category.getDefaultX() == -1 ? R.string.cate_small_added : R.string.cate_small_more);
            return;
        }
        holder.nameView.setText(category.getName());
        holder.nameView.setBackgroundResource(category.getDefaultX() == 1 ? R.color.cateSmallAdded : R.color.cateSmallMore);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (listener == null || pos == RecyclerView.NO_POSITION) {
                    return;
                }
                if (categories.get(pos).getDefaultX() == 1) {
                    listener.onMoveToMore(pos);
                } else {
                    listener.onMoveToAdded(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        Collections.swap(categories, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemSwiped(int position) {
        categories.remove(position);
        notifyItemRemoved(position);
    }

    public static class CategoryHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public CategoryHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_cate_small_name);
        }
    }
}
