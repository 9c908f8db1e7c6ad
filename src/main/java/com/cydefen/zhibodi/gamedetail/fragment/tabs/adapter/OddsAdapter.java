/*
 * Adapts a list of odds rows for a RecyclerView. Each row shows a company name, its C values in
 * one container and its J values in another, and colours each J value by whether it is above,
 * below or equal to the C value at the same index. setItems appends a marker row, either no-data
 * or refresh-tip, whose ui type picks a placeholder layout; ordinary rows get the default layout.
 * Context, colours and the RecyclerView reference are captured in onAttachedToRecyclerView, so the
 * adapter must be attached before holders are created or refresh is called.
 */
package com.cydefen.zhibodi.gamedetail.fragment.tabs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.datasource.entity.item.Odds;

import java.util.ArrayList;
import java.util.List;

/**
 * 赔率Adapter
 */
public class OddsAdapter extends RecyclerView.Adapter<OddsAdapter.OddsViewHolder> {

    private List<Odds> items;
    private Context context;
    private RecyclerView recyclerView;

    /**
     * All three colours stay 0 until onAttachedToRecyclerView reads them from resources.
     */
    private int colorUp = 0; // 升盘颜色
    private int colorLow = 0; // 降盘颜色
    private int colorText = 0; // 默认及持平颜色

    /**
     * These are the ui types of the appended marker rows. getItemViewType returns each item's own
     * ui type, so real odds rows need a value other than these two to get item_odds.
     */
    private static final int TYPE_NO_DATA = 1;
    private static final int TYPE_REFRESH_TIP = 2;

    public OddsAdapter(List<Odds> items) {
        setItems(items);
    }

    /**
     * 设置显示数据源，末尾追加无数据或刷新提示项
     */
    private void setItems(List<Odds> items) {
        // A null list is replaced by a new one holding only the no-data marker. An empty list gets
        // that marker appended, and a non-empty list gets the refresh-tip marker appended. Both
        // non-null cases modify the caller's list in place rather than a copy.
        if (items == null) {
            this.items = new ArrayList<>();
            this.items.add(new Odds(TYPE_NO_DATA));
        } else if (items.size() == 0) {
            this.items = items;
            this.items.add(new Odds(TYPE_NO_DATA));
        } else {
            this.items = items;
            this.items.add(new Odds(TYPE_REFRESH_TIP));
        }
    }

    /**
     * Adapter 关联到 RecyclerView 时读取颜色
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        context = recyclerView.getContext();
        this.recyclerView = recyclerView;

        colorUp = context.getResources().getColor(R.color.odds_up);
        colorLow = context.getResources().getColor(R.color.odds_low);
        colorText = context.getResources().getColor(R.color.color_333333);
    }

    /**
     * ViewHolder 创建
     */
    @Override
    public OddsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case TYPE_NO_DATA:
                // Both marker types share the empty holder, whose bind does nothing.
                return new OddsEmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_no_data, viewGroup, false));
            case TYPE_REFRESH_TIP:
                return new OddsEmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_refresh_tips, viewGroup, false));
            default:
                return new OddsItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_odds, viewGroup, false));
        }
    }

    /**
     * ViewHolder 绑定数据
     */
    @Override
    public void onBindViewHolder(OddsViewHolder viewHolder, int i) {
        viewHolder.bind(items.get(i));
    }

    /**
     * 列表长度
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 不同状态的ViewType
     *
     * @param position 当前位置
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getUiType();
    }

    /**
     * 刷新数据
     */
    public void refresh(List<Odds> items) {
        // The list swap and notifyDataSetChanged run together in one task posted to the attached
        // RecyclerView. This needs recyclerView, which is only set by onAttachedToRecyclerView.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                setItems(items);
                OddsAdapter.this.notifyDataSetChanged();
            }
        });
    }


    /**
     * ViewHolder 对象
     */
    public abstract class OddsViewHolder extends RecyclerView.ViewHolder {
        public OddsViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(Odds oddsItem);
    }


    /**
     * 无数据及刷新提示时显示
     */
    public class OddsEmptyViewHolder extends OddsViewHolder {
        public OddsEmptyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Odds oddsItem) {

        }
    }


    /**
     * 列表赔率每一行数据
     */
    public class OddsItemViewHolder extends OddsViewHolder {


        private TextView companyName;
        private LinearLayout dataContainer;
        private LinearLayout startContainer, instantContainer;
        private List<TextView> leftViews = new ArrayList<>();
        private List<TextView> rightViews = new ArrayList<>();

        public OddsItemViewHolder(View itemView) {
            super(itemView);

            this.companyName = (TextView) itemView.findViewById(R.id.tv_odds_company_name);
            this.dataContainer = (LinearLayout) itemView.findViewById(R.id.ll_odds_item_data_container);
            this.startContainer = (LinearLayout) itemView.findViewById(R.id.ll_odds_start_container);
            this.instantContainer = (LinearLayout) itemView.findViewById(R.id.ll_odds_instant_container);
        }

        @Override
        public void bind(Odds oddsItem) {
            // The data area's layout weight equals the number of C values, e.g. three values give
            // weight 3, widening it against its siblings.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dataContainer.getLayoutParams();
            params.weight = oddsItem.getC().size();
            dataContainer.setLayoutParams(params);

            // Holders are reused across rows, so the view lists and both containers are emptied
            // before new TextViews are built. Each new view starts in the neutral colour.
            leftViews.clear();
            rightViews.clear();
            startContainer.removeAllViews();
            instantContainer.removeAllViews();
            for (int i = 0; i < oddsItem.getC().size(); i++) {
                TextView textView = new TextView(context);
                textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                textView.setTextSize(12);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(colorText);
                textView.setText(oddsItem.getC().get(i));
                startContainer.addView(textView);
                leftViews.add(textView);
            }
            for (int i = 0; i < oddsItem.getJ().size(); i++) {
                TextView textView = new TextView(context);
                textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                textView.setTextSize(12);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(colorText);
                textView.setText(oddsItem.getJ().get(i));
                instantContainer.addView(textView);
                rightViews.add(textView);
            }


            companyName.setText(oddsItem.getName());

            // rightViews and J are indexed by C's positions, so J must have at least as many
            // entries as C.
            for (int i = 0; i < oddsItem.getC().size(); i++) {
                leftViews.get(i).setText(oddsItem.getC().get(i));
                rightViews.get(i).setText(oddsItem.getJ().get(i));

                try {
                    // "a/b" 取两值平均，"x%" 去掉百分号后比较
                    float start, instant;
                    // A string containing both "/" and "%" takes the "/" branch; a string with
                    // neither is parsed as it stands.
                    if (oddsItem.getC().get(i).contains("/")) {
                        String[] values = oddsItem.getC().get(i).split("/");
                        start = (Float.parseFloat(values[0]) + Float.parseFloat(values[1])) / 2;
                    } else if (oddsItem.getC().get(i).contains("%")) {
                        start = Float.parseFloat(oddsItem.getC().get(i).replace("%", ""));
                    } else {
                        start = Float.parseFloat(oddsItem.getC().get(i));
                    }

                    if (oddsItem.getJ().get(i).contains("/")) {
                        String[] values = oddsItem.getJ().get(i).split("/");
                        instant = (Float.parseFloat(values[0]) + Float.parseFloat(values[1])) / 2;
                    } else if (oddsItem.getJ().get(i).contains("%")) {
                        instant = Float.parseFloat(oddsItem.getJ().get(i).replace("%", ""));
                    } else {
                        instant = Float.parseFloat(oddsItem.getJ().get(i));
                    }

                    // Only the J side is coloured. For example, C "0.5/1" (0.75) against J "1"
                    // gives colorUp; swap them and it gives colorLow; equal numbers get colorText.
                    if (instant > start) {
                        rightViews.get(i).setTextColor(colorUp);
                    } else if (instant < start) {
                        rightViews.get(i).setTextColor(colorLow);
                    } else {
                        rightViews.get(i).setTextColor(colorText);
                    }
                } catch (Exception e) {
                    // When a value fails to parse, that J view keeps the neutral colour it was
                    // created with. Its text is set either way.
                    leftViews.get(i).setText(oddsItem.getC().get(i));
                    rightViews.get(i).setText(oddsItem.getJ().get(i));
                } finally {
                    leftViews.get(i).setText(oddsItem.getC().get(i));
                    rightViews.get(i).setText(oddsItem.getJ().get(i));
                }
            }
        }
    }
}
