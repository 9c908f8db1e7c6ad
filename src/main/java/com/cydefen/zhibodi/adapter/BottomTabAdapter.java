/*
 * Renders a row of bottom tabs in a RecyclerView, each showing the tab's name and an icon, and
 * reports taps to an OnBottomTabClickListener. The constructor fixes the initially selected
 * position, and binding draws that position with the selected colour and icon while the others get
 * the normal ones. The context and icon arrays are set when the adapter is attached, so binding
 * depends on attachment having happened first. A tap restyles views directly: every laid-out child
 * is reset to normal, then the tapped holder is highlighted before the listener receives that
 * tab's item.
 */
package com.cydefen.zhibodi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.datasource.entity.HomePage;

import java.util.List;

/**
 * 底部tab切换Adapter
 */
public class BottomTabAdapter extends RecyclerView.Adapter<BottomTabAdapter.BottomTabHolder> {

    private Context  context;
    /**
     * Only read while binding; taps restyle the views directly and leave this value as the
     * constructor set it.
     */
    private int selectedPosition;
    private String label;
    private OnBottomTabClickListener listener;
    private List<HomePage.MainBean.ItemBeanX> tabs;

    /**
     * 记录底部tab一开始图标颜色,在tab选择之后需要利用来重置图标
     */
    private int[]         normalIcons;
    private int[]         selectedIcons;
    private RecyclerView recyclerView;

    public BottomTabAdapter(OnBottomTabClickListener listener, int defaultPosition, List<HomePage.MainBean.ItemBeanX> tabs, String label) {
        this.listener = listener;
        this.selectedPosition = defaultPosition;
        this.tabs = tabs;
        this.label = label;

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        a(recyclerView);
    }

    /**
     * Called from onAttachedToRecyclerView to keep the RecyclerView for resetTabColors and the
     * context used while binding; the resource arrays read first are replaced by the fixed
     * drawable arrays below, which hold four entries each, indexed by tab position.
     */
    public void a(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        context = recyclerView.getContext();
        normalIcons = context.getResources().getIntArray(R.array.bottomNormals);
        selectedIcons = context.getResources().getIntArray(R.array.bottomSelected);
        selectedIcons = new int[]{
                R.drawable.zhuyedianji,
                R.drawable.saishidianji,
                R.drawable.xinwendianji,
                R.drawable.faxiandianji
        };
        normalIcons = new int[]{
                R.drawable.zhuye,
                R.drawable.saishi,
                R.drawable.xinwen,
                R.drawable.faxian

        };


    }

    @Override
    public BottomTabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_tab, parent, false);
        return new BottomTabHolder(view);
    }

    @Override
    public void onBindViewHolder(final BottomTabHolder holder, final int position) {
        if (selectedPosition == position){
            holder.nameView.setText(tabs.get(position).getName());
            holder.nameView.setTextColor(context.getResources().getColor(R.color.bottomTabTextSelectedColor));
            holder.iconView.setImageDrawable(context.getResources().getDrawable(selectedIcons[position]));
        }else {
            holder.nameView.setText(tabs.get(position).getName());
            holder.nameView.setTextColor(context.getResources().getColor(R.color.bottomTabTextColor));
            holder.iconView.setImageDrawable(context.getResources().getDrawable(normalIcons[position]));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting first clears whichever tab was highlighted before, including one that
                // differs from selectedPosition, so only the tapped tab ends up highlighted.
                resetTabColors();
                holder.nameView.setTextColor(context.getResources().getColor(R.color.bottomTabTextSelectedColor));
                // position is the value captured at bind time and picks both the icon and the tab
                // handed to the listener.
                holder.iconView.setImageDrawable(context.getResources().getDrawable(selectedIcons[position]));
                listener.onBottomTabClick(tabs.get(position));
            }
        });
    }

    private void resetTabColors() {
        // The child index is used as the icon index, which lines up with tab positions while every
        // tab is laid out as a child starting from position 0.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View itemView = recyclerView.getChildAt(i);
            TextView bottomTabName = (TextView) itemView.findViewById(R.id.bottom_tab_name);
            ImageView bottomTabIcon = (ImageView) itemView.findViewById(R.id.bottom_tab_icom);
            bottomTabName.setTextColor(context.getResources().getColor(R.color.bottomTabTextColor));
            bottomTabIcon.setImageDrawable(context.getResources().getDrawable(normalIcons[i]));
        }
    }


    @Override
    public int getItemCount() {
        return tabs.size();
    }

    public class BottomTabHolder extends RecyclerView.ViewHolder {


        private TextView  nameView;
        private ImageView iconView;

        public BottomTabHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.bottom_tab_name);
            iconView = (ImageView) view.findViewById(R.id.bottom_tab_icom);
        }
    }


    public interface OnBottomTabClickListener {
        void onBottomTabClick(HomePage.MainBean.ItemBeanX tab);
    }
}
