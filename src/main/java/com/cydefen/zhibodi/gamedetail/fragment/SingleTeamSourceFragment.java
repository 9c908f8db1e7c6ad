/*
 * Lists one team's stream sources in a single flat list, with no header rows, using the same row
 * layout and adapter as the two-team version. Every source is marked uiType 2 before the adapter
 * is given the list. Taps come back through SourceClickListener and are forwarded to PageOpener.
 * The argument key is the same as in DoubleTeamSourceFragment.
 */
package com.cydefen.zhibodi.gamedetail.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.datasource.entity.item.GameRes;
import com.cydefen.zhibodi.gamedetail.adapter.GameSourceAdapter;
import com.cydefen.zhibodi.gamedetail.adapter.SourceClickListener;
import com.cydefen.zhibodi.util.PageOpener;

import java.util.ArrayList;

public class SingleTeamSourceFragment extends Fragment implements SourceClickListener {
    private static final String ARG_SOURCE = "OVER_GAME_SOURCE";
    private ArrayList<GameRes> sources;
    private RecyclerView recyclerView;


    /**
     * Android needs a public no-argument constructor so it can recreate the fragment from its
     * saved arguments.
     */
    public SingleTeamSourceFragment() {
    }


    public static SingleTeamSourceFragment newInstance(ArrayList<GameRes> sources) {
        SingleTeamSourceFragment fragment = new SingleTeamSourceFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_SOURCE, sources);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If there are no arguments, sources stays null, and onViewCreated would fail on it.
            sources = getArguments().getParcelableArrayList(ARG_SOURCE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (int i = 0; i < sources.size(); i++) {
            // Every row is set to type 2 here, so no row in this list matches the type-0 check in
            // onSourceClick.
            sources.get(i).setUiType(2);
        }
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_detail_source);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets the argument list itself, already marked, with no header rows added.
        recyclerView.setAdapter(new GameSourceAdapter(sources, this));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_source, container, false);
    }


    @Override
    public void onSourceClick(GameRes gameRes) {
        // Because every row was set to type 2, this check lets every tap through in this fragment.
        if (gameRes.getUiType() != 0) {

            new PageOpener.Builder()
                    .setContext(getContext())
                    .setName(gameRes.getLive_url())
                    .setUrl(gameRes.getPlat())
                    .build();
        }

    }
}
