/*
 * Shows game categories in a RecyclerView, choosing a row layout from each GameCategory's UI type:
 * type 1 inflates a fixed add tile, and any other value a tile with a name and an icon. Icons load
 * from imageBaseUrl followed by the category's image path, with one drawable used as both
 * placeholder and error image. Taps go to the optional OnCategoryClickListener, and setCategories
 * swaps the whole list and redraws every row.
 */
package com.cydefen.zhibodi.category.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.ZhibodiApp;
import com.cydefen.zhibodi.datasource.entity.item.GameCategory;
import com.cydefen.zhibodi.util.ImageLoader;

import java.util.List;

public class GameCategoryAdapter
        extends RecyclerView.Adapter<GameCategoryAdapter.BaseCategoryHolder> {

    /**
     * View type values compared against GameCategory.getUiType(); the data must set these same
     * values on each item.
     */
    private static final int TYPE_CATEGORY = 0;
    private static final int TYPE_ADD = 1;

    private String imageBaseUrl;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show up on the next
     * bind or count.
     */
    private List<GameCategory> categories;

    private OnCategoryClickListener listener;
    private Context context;

    public GameCategoryAdapter(String imageBaseUrl, List<GameCategory> categories, OnCategoryClickListener listener) {
        this.imageBaseUrl = imageBaseUrl;
        this.categories = categories;
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        context = recyclerView.getContext();
    }

    @Override
    public BaseCategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unknown view type falls through to the category layout, so items with unexpected UI
        // types still render as ordinary tiles.
        switch (viewType) {
            case TYPE_ADD:
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_category_add, parent, false);
                return new AddCategoryHolder(view);
            case TYPE_CATEGORY:
            default:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_category, parent, false);
                return new CategoryItemHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(BaseCategoryHolder holder, final int position) {
        holder.bind(categories.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so a null listener makes taps do nothing
                // instead of failing.
                if (listener != null) {
                    listener.onCategoryClick(categories.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own UI type picks the holder in onCreateViewHolder; for example, a category
        // with uiType 1 gets an AddCategoryHolder.
        return categories.get(position).getUiType();
    }

    public void setCategories(List<GameCategory> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    /**
     * Inner (non-static) so subclasses can read the adapter's imageBaseUrl; bind receives the item
     * at the bound position.
     */
    public abstract class BaseCategoryHolder extends RecyclerView.ViewHolder {

        public BaseCategoryHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(GameCategory category);
    }

    public class CategoryItemHolder extends BaseCategoryHolder {

        private ImageView icon;
        private TextView nameView;

        public CategoryItemHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_category_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_category_name);
        }

        public void bind(GameCategory category) {
            nameView.setText(category.getName());
            // The URL is plain concatenation of imageBaseUrl and getImg(), so any separator
            // between them must come from one of the two strings.
            ImageLoader.with(ZhibodiApp.getInstance())
                    .load(imageBaseUrl + category.getImg())
                    .placeholder(R.drawable.error_game)
                    .error(R.drawable.error_game)
                    .into(icon);
        }
    }

    public class AddCategoryHolder extends BaseCategoryHolder {

        public AddCategoryHolder(View itemView) {
            super(itemView);
        }

        // The add item has a fixed layout, nothing to bind.
        public void bind(GameCategory game) {
        }
    }

    public interface OnCategoryClickListener {

        void onCategoryClick(GameCategory category);
    }
}
