/*
 * Adapts a list of ScoreRate rows for a RecyclerView. Each row shows a name, the home and guest
 * values as text, and two ScoreRateBar bars sized against the sum of both values. setItems appends
 * a no-data or refresh-tip marker row, and getItemViewType uses each item's ui type to pick a
 * placeholder or the item_score_rate layout. Context, colours and the RecyclerView reference come
 * from onAttachedToRecyclerView, so the adapter must be attached before holders are created or
 * refresh runs.
 */
package com.cydefen.zhibodi.gamedetail.fragment.tabs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.datasource.entity.item.ScoreRate;
import com.cydefen.zhibodi.weiget.ScoreRateBar;

import java.util.ArrayList;
import java.util.List;

/**
 * ScoreRate 列表Adapter
 */
public class ScoreRateAdapter extends RecyclerView.Adapter<ScoreRateAdapter.ScoreRateViewHolder> {

    private Context context;
    private RecyclerView recyclerView;
    private List<ScoreRate> items;

    /**
     * Both colours stay 0 until onAttachedToRecyclerView loads them.
     */
    private int colorWin = 0;
    private int colorLose = 0;

    /**
     * These are the marker ui types appended by setItems; data rows must carry another value to
     * get the bar layout.
     */
    private static final int TYPE_NO_DATA = 1;
    private static final int TYPE_REFRESH_TIP = 2;

    public ScoreRateAdapter(List<ScoreRate> items) {
        setItems(items);
    }


    /**
     * Adapter 关联到 RecyclerView 时读取颜色
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.context = recyclerView.getContext();
        this.recyclerView = recyclerView;
        colorWin = context.getResources().getColor(R.color.score_win);
        colorLose = context.getResources().getColor(R.color.score_lose);
    }


    /**
     * 设置显示数据源，末尾追加无数据或刷新提示项
     */
    private void setItems(List<ScoreRate> items) {
        // Null becomes a new list holding only the no-data marker. An empty list gets that marker
        // appended, and any other list gets the refresh-tip marker, in place and without copying.
        this.items = items;
        if (this.items == null || this.items.size() == 0) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            this.items.add(new ScoreRate(TYPE_NO_DATA));
        } else {
            this.items.add(new ScoreRate(TYPE_REFRESH_TIP));
        }
    }

    /**
     * ViewHolder 创建
     */
    @Override
    public ScoreRateViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Both marker types share the empty holder, and any other ui type gets a data row.
        if (viewType == TYPE_NO_DATA) {
            return new ScoreRateEmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_no_data, viewGroup, false));
        } else if (viewType == TYPE_REFRESH_TIP) {
            return new ScoreRateEmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_refresh_tips, viewGroup, false));
        }
        return new ScoreRateItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_score_rate, viewGroup, false));
    }

    /**
     * ViewHolder 数据绑定
     */
    @Override
    public void onBindViewHolder(ScoreRateViewHolder viewHolder, int i) {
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
     * 更新数据源
     */
    public void refresh(List<ScoreRate> items) {
        // Swaps the list and notifies in one task posted to the attached RecyclerView, so
        // onAttachedToRecyclerView must have run first.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                setItems(items);
                ScoreRateAdapter.this.notifyDataSetChanged();
            }
        });
    }

    /**
     * ViewHolder 对象
     */
    public abstract class ScoreRateViewHolder extends RecyclerView.ViewHolder {
        public ScoreRateViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(ScoreRate scoreRate);
    }


    /**
     * 无数据及刷新提示时显示
     */
    public class ScoreRateEmptyViewHolder extends ScoreRateViewHolder {
        public ScoreRateEmptyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(ScoreRate scoreRate) {
        }
    }


    /**
     * 每一行主客队数据
     */
    public class ScoreRateItemViewHolder extends ScoreRateViewHolder {

        private TextView homeScore, guestScore, nameView;
        private ScoreRateBar homeBar, guestBar;

        public ScoreRateItemViewHolder(View itemView) {
            super(itemView);
            this.homeScore = (TextView) itemView.findViewById(R.id.tv_score_rate_h);
            this.guestScore = (TextView) itemView.findViewById(R.id.tv_score_rate_g);
            this.homeBar = (ScoreRateBar) itemView.findViewById(R.id.srb_score_rate_h);
            this.guestBar = (ScoreRateBar) itemView.findViewById(R.id.srb_score_rate_g);
            this.nameView = (TextView) itemView.findViewById(R.id.tv_score_rate_name);
        }

        @Override
        public void bind(ScoreRate scoreRate) {
            // The text is set before parsing, so it still shows when the values are not numbers.
            this.homeScore.setText(String.valueOf(scoreRate.getH()));
            this.guestScore.setText(String.valueOf(scoreRate.getG()));
            this.nameView.setText(scoreRate.getName());
            try {
                float home = Float.parseFloat(scoreRate.getH());
                float guest = Float.parseFloat(scoreRate.getG());

                // The larger side's bar gets colorWin and the other side's gets colorLose; a tie
                // colours both with colorLose.
                if (home > guest) {
                    this.homeBar.setLeftColor(colorWin);
                    this.guestBar.setLeftColor(colorLose);
                } else if (home < guest) {
                    this.homeBar.setLeftColor(colorLose);
                    this.guestBar.setLeftColor(colorWin);
                } else {
                    this.homeBar.setLeftColor(colorLose);
                    this.guestBar.setLeftColor(colorLose);
                }
                // Both bars share the sum as their maximum. For example, home "60" and guest "40"
                // give a maximum of 100, with bar values 60 and 40.
                this.homeBar.setMaxValue(home + guest);
                this.homeBar.setValue(home);
                this.guestBar.setMaxValue(home + guest);
                this.guestBar.setValue(guest);
                this.homeBar.refresh();
                this.guestBar.refresh();
            } catch (Exception e) {
                // If either value fails to parse, both bars are emptied so a reused holder shows
                // nothing from its last row.
                e.printStackTrace();
                this.homeBar.setLeftColor(colorLose);
                this.guestBar.setLeftColor(colorLose);
                this.homeBar.setValue(0);
                this.guestBar.setValue(0);
                this.homeBar.refresh();
                this.guestBar.refresh();
            }
        }
    }
}
