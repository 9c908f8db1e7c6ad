/*
 * Adapts a WarLastPage (the latest games of each team of one game) for a RecyclerView: a title row
 * and the games of the home team, then the same for the guest team, or a single no-data row when
 * the page is missing or has no games. Game rows use WarHistoryAdapter's row. The host hears
 * onPageStart/onPageResume when the list is attached or refreshed and onPageStop/onPageDestroy
 * when it is detached, and hands them back to the methods of the same names here.
 */
package com.cydefen.zhibodi.gamedetail.fragment.tabs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.datasource.entity.WarLastPage;
import com.cydefen.zhibodi.datasource.entity.item.Game;
import com.cydefen.zhibodi.util.analytics.CategoryTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 近期战绩 列表Adapter
 */
public class WarLastAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_GAME = 0;
    private static final int TYPE_NO_DATA = 1;
    private static final int TYPE_TITLE = 2;

    private Context context;
    /**
     * Each row is either a Game or the String of a title row.
     */
    private List<Object> rows = new ArrayList<>();
    private WarLastPage page;
    private Game game;
    private WarLastListener listener;

    public WarLastAdapter(WarLastPage page, Game game, WarLastListener listener) {
        this.game = game;
        this.listener = listener;
        setPage(page);
    }

    private void setPage(WarLastPage page) {
        this.page = page;
        rows = new ArrayList<>();
        if (page != null) {
            addTeam(game.getTeam_h(), page.getHome());
            addTeam(game.getTeam_g(), page.getGuest());
        }
    }

    private void addTeam(String team, List<Game> games) {
        if (games != null && games.size() > 0) {
            rows.add(team + " 近期战绩");
            rows.addAll(games);
        }
    }

    public void refresh(WarLastPage page) {
        setPage(page);
        notifyDataSetChanged();
        if (listener != null) listener.onPageResume();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        context = recyclerView.getContext();
        if (listener != null) listener.onPageStart();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (listener != null) {
            listener.onPageStop();
            listener.onPageDestroy();
        }
    }

    public void onPageStart() {
        setPage(page);
        notifyDataSetChanged();
        CategoryTracker.trackPageView(context, "近期战绩");
    }

    public void onPageResume() {
        // the rows were rebuilt by refresh; nothing else to restore
    }

    public void onPageStop() {
        // the rows hold nothing to pause
    }

    public void onPageDestroy() {
        rows.clear();
    }

    @Override
    public int getItemCount() {
        return rows.size() == 0 ? 1 : rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (rows.size() == 0) return TYPE_NO_DATA;
        return rows.get(position) instanceof Game ? TYPE_GAME : TYPE_TITLE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_NO_DATA) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_no_data, parent, false)) {
            };
        } else if (viewType == TYPE_TITLE) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_war_title, parent, false)) {
            };
        }
        return new WarHistoryAdapter.WarGameHolder(inflater.inflate(R.layout.item_war_game, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof WarHistoryAdapter.WarGameHolder) {
            ((WarHistoryAdapter.WarGameHolder) holder).bind((Game) rows.get(position), game);
        } else if (rows.size() > 0) {
            ((TextView) holder.itemView.findViewById(R.id.tv_war_title)).setText((String) rows.get(position));
        }
    }

    public interface WarLastListener {
        void onPageStart();

        void onPageStop();

        void onPageResume();

        void onPageDestroy();
    }
}
