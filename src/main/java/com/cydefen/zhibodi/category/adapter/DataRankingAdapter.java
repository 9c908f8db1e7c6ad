/*
 * Lays out a ranking table as one flat list of text cells: the header cells from getTd() come
 * first, then all row cells from getTrs() in order. Header cells use their own layout. Body cells
 * switch layout every header-width cells, so consecutive rows alternate between two styles.
 */
package com.cydefen.zhibodi.category.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.datasource.entity.DataRankingPage;

public class DataRankingAdapter
        extends RecyclerView.Adapter<DataRankingAdapter.RankingItemHolder> {

    private static final int TYPE_TD = 0;
    private static final int TYPE_TR1 = 1;
    private static final int TYPE_TR2 = 2;

    private DataRankingPage ranking;

    public DataRankingAdapter(DataRankingPage ranking) {
        this.ranking = ranking;
    }

    @Override
    public RankingItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_TD:
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_data_ranking_td, parent, false);
                return new RankingItemHolder(view);
            case TYPE_TR1:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_data_ranking_tr1, parent, false);
                return new RankingItemHolder(view);
            case TYPE_TR2:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_data_ranking_tr2, parent, false);
                return new RankingItemHolder(view);
            // Unknown types reuse the second row layout.
            default:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_data_ranking_tr2, parent, false);
                return new RankingItemHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RankingItemHolder holder, int position) {
        // Positions past the headers index into the row list shifted by the header count; with 3
        // headers, position 4 shows getTrs().get(1).
        if (position < ranking.getTd().size()) {
            holder.rankingText.setText(ranking.getTd().get(position));
        } else {
            holder.rankingText.setText(ranking.getTrs().get(position - ranking.getTd().size()));
        }
    }

    @Override
    public int getItemCount() {
        return ranking.getTd().size() + ranking.getTrs().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 3 header cells: positions 0-2 are TYPE_TD; 3-5 give (0..2)/3 = 0, an even
        // row, so TYPE_TR2; 6-8 give row 1, so TYPE_TR1; 9-11 return to TYPE_TR2.
        if (position < ranking.getTd().size()) {
            return TYPE_TD;
        }
        // Rows (one header width each) alternate between the two row layouts.
        return (position - ranking.getTd().size()) / ranking.getTd().size() % 2 == 0 ?
                TYPE_TR2 : TYPE_TR1;
    }

    public class RankingItemHolder extends RecyclerView.ViewHolder {

        /**
         * Public so onBindViewHolder can set the text directly; all three row layouts must contain
         * tv_data_ranking.
         */
        public TextView rankingText;

        public RankingItemHolder(View itemView) {
            super(itemView);
            rankingText = (TextView) itemView.findViewById(R.id.tv_data_ranking);
        }
    }
}
