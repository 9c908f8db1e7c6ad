/*
 * Lists the sources for one side of a match, grouped by livetype. Entries whose livetype is not
 * "0" come first, under a uiType 0 header row. The livetype "0" entries follow, under a uiType 1
 * header, and every real entry is marked uiType 2. GameSourceAdapter shows the combined list and
 * reports taps back here through SourceClickListener. Example: livetypes ["1","0","2"] give
 * [header 0, first, third, header 1, second].
 */
package com.cydefen.zhibodi.gamedetail.fragment;

import android.content.Context;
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
import java.util.List;

public class DoubleTeamSourceFragment extends Fragment implements SourceClickListener {


    private static final String ARG_SOURCE = "OVER_GAME_SOURCE";

    private ArrayList<GameRes> sources;
    private RecyclerView recyclerView;

    /**
     * The list travels as a parcelable argument, so the fragment can be rebuilt from its arguments
     * alone.
     */
    public static DoubleTeamSourceFragment newInstance(ArrayList<GameRes> sources) {
        DoubleTeamSourceFragment fragment = new DoubleTeamSourceFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_SOURCE, sources);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android needs a public no-argument constructor so it can recreate the fragment from its
     * saved arguments.
     */
    public DoubleTeamSourceFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sources = getArguments().getParcelableArrayList(ARG_SOURCE);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_source, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_detail_source);
        List<GameRes> others = new ArrayList<>();
        List<GameRes> directs = new ArrayList<>();
        // sources comes only from the arguments. It is null if the fragment was not made through
        // newInstance.
        for (int i = 0; i < sources.size(); i++) {
            // The uiType is changed on the argument objects themselves. Header rows are the only
            // items that carry type 0 or 1.
            sources.get(i).setUiType(2);
            if (sources.get(i).getLivetype().equals("0")) {
                others.add(sources.get(i));
            } else {
                directs.add(sources.get(i));
            }
        }
        GameRes gameRes = new GameRes();

        // header type 0 before the other sources, header type 1 before the livetype "0" ones
        if (directs.size() > 0) {
            gameRes.setUiType(0);
            // The header is inserted at index 0 and only when entries exist, so an empty group
            // never shows a lone header.
            directs.add(0, gameRes);
        }
        if (others.size() > 0) {
            GameRes gameRes1 = new GameRes();
            gameRes1.setUiType(1);
            // When directs is empty, the list starts directly with this type-1 header.
            directs.add(gameRes1);
            directs.addAll(others);
            others.clear();

        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new GameSourceAdapter(directs, this));

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSourceClick(GameRes gameRes) {
        // Only the type-0 header row is skipped. Every other row, including the type-1 header, is
        // passed to the PageOpener builder.
        if (gameRes.getUiType() != 0) {
            new PageOpener.Builder()
                    .setContext(getContext())
                    .setName(gameRes.getLive_url())
                    .setUrl(gameRes.getPlat())
                    .build();
        }
    }
}
