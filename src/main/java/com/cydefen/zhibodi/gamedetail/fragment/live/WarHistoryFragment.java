/*
 * Shows a game's war-history list in a RecyclerView with pull-to-refresh. newInstance packs the
 * Game into the fragment arguments, onCreate unpacks it, and onViewCreated wires up the list and
 * the swipe gesture. loadData fetches the page for the game's id and hands it to
 * WarHistoryAdapter, which is created by the first response and refreshed by later ones, so it
 * stays null until a request finishes. A load starts on every resume and on every swipe.
 */
package com.cydefen.zhibodi.gamedetail.fragment.live;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.core.BaseFragment;
import com.cydefen.zhibodi.datasource.ServiceFactory;
import com.cydefen.zhibodi.datasource.entity.WarHistoryPage;
import com.cydefen.zhibodi.datasource.entity.item.Game;
import com.cydefen.zhibodi.gamedetail.fragment.tabs.adapter.WarHistoryAdapter;
import com.cydefen.zhibodi.gamedetail.fragment.tabs.adapter.WarHistoryAdapter.WarHistoryListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WarHistoryFragment extends BaseFragment implements WarHistoryListener {

    private RecyclerView recyclerView; // RecyclerView
    private SwipeRefreshLayout refreshLayout; // 下拉刷新布局

    private WarHistoryAdapter adapter;
    private Game game;
    private static final String EXTRA_GAME = "GAME";

    public static WarHistoryFragment newInstance(Game game) {
        WarHistoryFragment fragment = new WarHistoryFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_GAME, game);
        fragment.setArguments(args);
        return fragment;
    }

    public WarHistoryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            game = (Game) getArguments().getParcelable(EXTRA_GAME);
        }
    }

    /**
     * Shows the spinner, then requests the page using the game's id turned into a string, e.g. id
     * 1024 becomes "1024". It needs game from onCreate and the views from onViewCreated, so it
     * must not run before both.
     */
    public void loadData() {
        refreshLayout.setRefreshing(true);
        ServiceFactory.getWarHistoryService().fetchWarHistory("" + game.getId()).enqueue(new Callback<WarHistoryPage>() {
            @Override
            public void onResponse(Call<WarHistoryPage> call, Response<WarHistoryPage> response) {
                // Only status 200 passes the body on. Any other status, and a network failure in
                // onFailure, give the adapter null, so the adapter alone decides what an empty or
                // failed page looks like.
                if (response.code() == 200) {
                    // The first finished request creates and attaches the adapter. Every later one
                    // reuses it through refresh, so the RecyclerView keeps the same adapter
                    // instance.
                    if (adapter == null) {
                        adapter = new WarHistoryAdapter(response.body(), game, WarHistoryFragment.this);
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.refresh(response.body());
                    }
                } else {
                    if (adapter == null) {
                        adapter = new WarHistoryAdapter(null, game, WarHistoryFragment.this);
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.refresh((WarHistoryPage) null);
                    }
                }
                // The spinner is hidden after the list is updated. onFailure hides it first and
                // then updates.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<WarHistoryPage> call, Throwable t) {
                refreshLayout.setRefreshing(false);

                if (adapter == null) {
                    adapter = new WarHistoryAdapter(null, game, WarHistoryFragment.this);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.refresh((WarHistoryPage) null);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_war_history, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_war_history);
        // context is assigned in onAttach, which runs before onViewCreated, so it is already set
        // here.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        if (adapter != null)
            recyclerView.setAdapter(adapter);


        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_war_history);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.globalTheme));
        // A swipe reloads through the same path that onResume uses.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @Override
    public void onPageStart() {
        // The adapter exists only after the first response, so page callbacks that arrive earlier
        // are dropped.
        if (adapter != null)
            adapter.onPageStart();
    }

    @Override
    public void onPageStop() {
        if (adapter != null)
            adapter.onPageStop();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment returns to the foreground; by then onViewCreated has set
        // up the views loadData needs.
        loadData();
    }
}
