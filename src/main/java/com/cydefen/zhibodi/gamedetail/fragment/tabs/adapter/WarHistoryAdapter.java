/*
 * Adapts a WarHistoryPage (the earlier games between the two teams of one game) for a
 * RecyclerView: one row per game with its date, name, teams and score, or a single no-data row
 * when the page is missing or empty. The host hears onPageStart when the list is attached and
 * onPageStop when it is detached; it hands them back to onPageStart/onPageStop here, which track
 * the page.
 */
package com.cydefen.zhibodi.gamedetail.fragment.tabs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.datasource.entity.WarHistoryPage;
import com.cydefen.zhibodi.datasource.entity.item.Game;
import com.cydefen.zhibodi.util.analytics.CategoryTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史交锋 列表Adapter
 */
public class WarHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_GAME = 0;
    private static final int TYPE_NO_DATA = 1;

    private Context context;
    private List<Game> games = new ArrayList<>();
    private Game game;
    private WarHistoryListener listener;

    public WarHistoryAdapter(WarHistoryPage page, Game game, WarHistoryListener listener) {
        this.game = game;
        this.listener = listener;
        setPage(page);
    }

    private void setPage(WarHistoryPage page) {
        games = page == null || page.getItems() == null ? new ArrayList<Game>() : page.getItems();
    }

    public void refresh(WarHistoryPage page) {
        setPage(page);
        notifyDataSetChanged();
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
        if (listener != null) listener.onPageStop();
    }

    public void onPageStart() {
        CategoryTracker.trackPageView(context, "历史交锋");
    }

    public void onPageStop() {
        // the rows hold nothing to release
    }

    @Override
    public int getItemCount() {
        return games.size() == 0 ? 1 : games.size();
    }

    @Override
    public int getItemViewType(int position) {
        return games.size() == 0 ? TYPE_NO_DATA : TYPE_GAME;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_NO_DATA) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_no_data, parent, false)) {
            };
        }
        return new WarGameHolder(inflater.inflate(R.layout.item_war_game, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof WarGameHolder) {
            ((WarGameHolder) holder).bind(games.get(position), game);
        }
    }

    /**
     * One earlier game; the team of the shown game that played at home is in the theme colour.
     */
    public static class WarGameHolder extends RecyclerView.ViewHolder {
        private TextView date;
        private TextView name;
        private TextView host;
        private TextView score;
        private TextView guest;

        public WarGameHolder(View itemView) {
            super(itemView);
            date = (TextView) itemView.findViewById(R.id.tv_war_date);
            name = (TextView) itemView.findViewById(R.id.tv_war_name);
            host = (TextView) itemView.findViewById(R.id.tv_war_host);
            score = (TextView) itemView.findViewById(R.id.tv_war_score);
            guest = (TextView) itemView.findViewById(R.id.tv_war_guest);
        }

        public void bind(Game item, Game game) {
            date.setText(item.getDate());
            name.setText(item.getName());
            host.setText(item.getTeam_h());
            score.setText(item.getScore());
            guest.setText(item.getTeam_g());
            int theme = itemView.getResources().getColor(R.color.globalTheme);
            int plain = itemView.getResources().getColor(R.color.color_333333);
            host.setTextColor(game != null && game.getTeam_h().equals(item.getTeam_h()) ? theme : plain);
            guest.setTextColor(game != null && game.getTeam_h().equals(item.getTeam_g()) ? theme : plain);
        }
    }

    public interface WarHistoryListener {
        void onPageStart();

        void onPageStop();
    }
}
