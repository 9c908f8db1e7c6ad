/*
 * Lays out the game categories that CateLargeActivity edits in one grid: a -1 marker heads the
 * added group and a -2 marker the more group, and each row's view type is its defaultX (-1, -2,
 * 1 added, 0 more). A tap on an added tile asks the listener to move it to the more group and a
 * tap on a more tile asks to add it. Drags swap tiles of the same type through DragSwipeCallback.
 */
package com.cydefen.zhibodi.preference.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.ZhibodiApp;
import com.cydefen.zhibodi.datasource.entity.item.GameCategory;
import com.cydefen.zhibodi.preference.touch.ItemTouchAdapter;
import com.cydefen.zhibodi.util.ImageLoader;

import java.util.Collections;
import java.util.List;

public class LargeCategoryAdapter extends RecyclerView.Adapter<LargeCategoryAdapter.CategoryHolder> implements ItemTouchAdapter {

    private String imageBaseUrl;
    private List<GameCategory> categories;
    private CategoryActionListener listener;

    public LargeCategoryAdapter(String imageBaseUrl, List<GameCategory> categories) {
        this.imageBaseUrl = imageBaseUrl;
        this.categories = categories;
    }

    public List<GameCategory> getCategories() {
        return categories;
    }

    /**
     * Rebinds every tile, so a tile moved across a marker takes the look of its new group.
     */
    public void setCategories(List<GameCategory> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    public void setCategoryActionListener(CategoryActionListener listener) {
        this.listener = listener;
    }

    /**
     * Position of the -2 marker that heads the more group, or -1 while there is none.
     */
    public int getMoreTitlePosition() {
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getDefaultX() == -2) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        return categories.get(position).getDefaultX();
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        if (viewType == -1) {
            layout = R.layout.item_cate_large_added_title;
        } else if (viewType == -2) {
            layout = R.layout.item_cate_large_more_title;
        } else if (viewType == 1) {
            layout = R.layout.item_cate_large_tile_added;
        } else {
            layout = R.layout.item_cate_large_tile_more;
        }
        return new CategoryHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final CategoryHolder holder, int position) {
        GameCategory category = categories.get(position);
        if (category.getDefaultX() < 0) {
            return;
        }
        holder.nameView.setText(category.getName());
        ImageLoader.with(ZhibodiApp.getInstance())
                .load(imageBaseUrl + category.getImg())
                .placeholder(R.drawable.error_game)
                .error(R.drawable.error_game)
                .into(holder.iconView);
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
        public ImageView iconView;
        public TextView nameView;

        public CategoryHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_cate_large_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_cate_large_name);
        }
    }
}
