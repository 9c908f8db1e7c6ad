/*
 * Shows the WarLast page for one Game in a RecyclerView with pull-to-refresh. The Game travels
 * through the fragment arguments from newInstance to onCreate. onViewCreated builds the views and
 * calls fetchData, which creates WarLastAdapter on the first response and refreshes it afterwards.
 * fetchData also runs on each resume and each swipe, and the page lifecycle callbacks forward
 * straight to the adapter.
 */
package com.cydefen.zhibodi.gamedetail.fragment.live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.core.LazyFragment;
import com.cydefen.zhibodi.datasource.ServiceFactory;
import com.cydefen.zhibodi.datasource.entity.WarLastPage;
import com.cydefen.zhibodi.datasource.entity.item.Game;
import com.cydefen.zhibodi.gamedetail.fragment.tabs.adapter.WarLastAdapter;
import com.cydefen.zhibodi.gamedetail.fragment.tabs.adapter.WarLastAdapter.WarLastListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WarLastFragment extends LazyFragment implements WarLastListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    private WarLastAdapter adapter;
    private Game game;
    private LinearLayoutManager layoutManager;

    private static final String EXTRA_GAME = "GAME";

    public static WarLastFragment newInstance(Game game) {
        WarLastFragment fragment = new WarLastFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_GAME, game);
        fragment.setArguments(args);
        return fragment;
    }

    public WarLastFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // game stays null when the fragment is built without arguments, and fetchData reads
            // its id unconditionally.
            game = (Game) getArguments().getParcelable(EXTRA_GAME);
        }
    }

    @Override
    public void fetchData() {
        refreshLayout.setRefreshing(true);
        ServiceFactory.getWarLastService().fetchWarLast("" + game.getId()).enqueue(new Callback<WarLastPage>() {
            @Override
            public void onResponse(Call<WarLastPage> call, Response<WarLastPage> response) {
                // A 200 response passes its body on. Any other status, or a failure, passes null,
                // leaving the adapter to show the empty state.
                if (response.code() == 200) {
                    // Whichever request finishes first creates and attaches the adapter. Every
                    // later one, including the second request of the onViewCreated and onResume
                    // pair, only refreshes it.
                    if (adapter == null) {
                        adapter = new WarLastAdapter(response.body(), game, WarLastFragment.this);
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.refresh(response.body());
                    }
                } else {
                    if (adapter == null) {
                        adapter = new WarLastAdapter(null, game, WarLastFragment.this);
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.refresh((WarLastPage) null);
                    }
                }
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<WarLastPage> call, Throwable t) {
                // On failure the adapter is updated first and the spinner is hidden last, in the
                // same order as onResponse.
                if (adapter == null) {
                    adapter = new WarLastAdapter(null, game, WarLastFragment.this);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.refresh((WarLastPage) null);
                }
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_war_last, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_war_last);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_war_last);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.globalTheme));
        // The layout manager is kept in a field, but the list only uses it through
        // setLayoutManager here.
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchData();
            }
        });

        // Loads as soon as the views exist. onResume then issues another request, and both results
        // go through the same create-or-refresh branch.
        fetchData();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * These page callbacks do nothing until a response has created the adapter.
     */
    @Override
    public void onPageStart() {
        if (adapter != null) {
            adapter.onPageStart();
        }
    }

    @Override
    public void onPageStop() {
        if (adapter != null) {
            adapter.onPageStop();
        }
    }

    @Override
    public void onPageResume() {
        if (adapter != null) {
            adapter.onPageResume();
        }
    }

    @Override
    public void onPageDestroy() {
        if (adapter != null) {
            adapter.onPageDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the foreground reloads the page, after the views from onViewCreated
        // exist.
        fetchData();
    }
}
