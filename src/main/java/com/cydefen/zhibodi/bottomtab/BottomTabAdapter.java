/*
 * Binds a list of HomeMainType entries into bottom-tab rows, each showing the entry's name and one
 * of four drawables picked by position from paired selected and unselected arrays. The icon arrays
 * and the context are only filled when the adapter is attached to a RecyclerView, so binding
 * relies on that attachment having happened first. A tap resets every laid-out row to the
 * unselected look, highlights the tapped row, and then hands its HomeMainType to the registered
 * listener.
 */
package com.cydefen.zhibodi.bottomtab;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.datasource.entity.item.HomeMainType;

import java.util.List;

public class BottomTabAdapter extends RecyclerView.Adapter<BottomTabAdapter.BottomTabViewHolder> {
    private List<HomeMainType> tabs;
    private OnBottomTabClickListener listener;
    /**
     * Position drawn highlighted at bind time; only the constructor assigns it.
     */
    private int selectedPosition;
    private Context context;
    /**
     * Index-aligned with unselectedIcons: position i uses selectedIcons[i] when highlighted and
     * unselectedIcons[i] otherwise, and both arrays hold four entries, one for each position 0 to
     * 3.
     */
    private int[] selectedIcons;
    private int[] unselectedIcons;
    private RecyclerView recyclerView;
    private String selectedTag;

    public BottomTabAdapter(OnBottomTabClickListener listener, int selected, List<HomeMainType> types,String selectedTag) {
        this.listener = listener;
        this.selectedPosition = selected;
        this.tabs = types;
        this.selectedTag = selectedTag;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so resetTabColors can walk the attached children; the context taken from it serves
        // every colour and drawable lookup during binding.
        this.recyclerView = recyclerView;
        this.context = recyclerView.getContext();
        selectedIcons = new int[]{R.drawable.zhuyedianji, R.drawable.saishidianji, R.drawable.xinwendianji, R.drawable.faxiandianji};
        unselectedIcons = new int[]{R.drawable.zhuye, R.drawable.saishi, R.drawable.xinwen, R.drawable.faxian};
    }

    @Override
    public BottomTabAdapter.BottomTabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_tab, parent, false);
        return (new BottomTabAdapter.BottomTabViewHolder(view));
    }

    @Override
    public void onBindViewHolder(final BottomTabViewHolder holder, final int position) {
        // Both branches set the same name; only the colour and the icon array differ. E.g. with
        // selectedPosition 1, position 1 gets saishidianji in globalTheme and position 2 gets
        // xinwen in bottomTabTextColor.
        if (selectedPosition == position) {
            holder.nameView.setText(tabs.get(position).getName());
            holder.nameView.setTextColor(context.getResources().getColor(R.color.globalTheme));
            holder.iconView.setImageDrawable(context.getResources().getDrawable(selectedIcons[position]));
        } else {
            holder.nameView.setText(tabs.get(position).getName());
            holder.nameView.setTextColor(context.getResources().getColor(R.color.bottomTabTextColor));
            holder.iconView.setImageDrawable(context.getResources().getDrawable(unselectedIcons[position]));
        }
        holder.itemView
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The reset must run first, or its loop would overwrite the highlight
                        // applied to the tapped row just below.
                        resetTabColors();

                        holder.nameView.setTextColor(context.getResources().getColor(R.color.globalTheme));

                        holder.iconView.setImageDrawable(context.getResources().getDrawable(selectedIcons[position]));
                        // The listener is told only after the visuals change; position is the
                        // value captured when this row was bound.
                        listener.onBottomTabClick(tabs.get(position));
                    }
                });
    }

    private void resetTabColors() {

        // Walks only the children currently laid out and finds their views by id rather than
        // through holders; the child index i picks the unselected icon.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View view = recyclerView.getChildAt(i);
            TextView name = (TextView) view.findViewById(R.id.bottom_tab_name);
            ImageView icon = (ImageView) view.findViewById(R.id.bottom_tab_icom);
            name.setTextColor(context.getResources().getColor(R.color.bottomTabTextColor));
            icon.setImageDrawable(context.getResources().getDrawable(unselectedIcons[i]));
        }

    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    /**
     * Implemented by the owner to react to a tab tap; it receives the tapped tab's HomeMainType.
     */
    public interface OnBottomTabClickListener {
        void onBottomTabClick(HomeMainType type);
    }

    /**
     * Looks up the name and icon views once per row, so that binding and click handling reuse
     * them.
     */
    public class BottomTabViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private ImageView iconView;

        public BottomTabViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.bottom_tab_name);
            iconView = (ImageView) view.findViewById(R.id.bottom_tab_icom);
        }


    }

}
