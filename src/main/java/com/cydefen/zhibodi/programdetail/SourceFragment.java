/*
 * Shows one group of program albums as a vertical list and reacts to a tap on a row. The album
 * list arrives through the arguments Bundle written by newInstance and read back in onCreate, and
 * onViewCreated hands it to an AlbumAdapter. A tapped album with exactly one URL entry is opened
 * directly through PageOpener, while one with several entries opens AlbumDialogFragment for that
 * album instead.
 */
package com.cydefen.zhibodi.programdetail;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.datasource.entity.item.ProgramAlibum;
import com.cydefen.zhibodi.programdetail.adapter.AlbumAdapter;
import com.cydefen.zhibodi.programdetail.adapter.OnSourceItemListener;
import com.cydefen.zhibodi.programdetail.dialog.AlbumDialogFragment;
import com.cydefen.zhibodi.util.PageOpener;

import java.util.ArrayList;

/**
 * 来源列表里面的单个来源page
 */
public class SourceFragment extends Fragment implements OnSourceItemListener {
    /**
     * Set only in onCreate from the arguments; stays null when the fragment has no arguments, and
     * that null is passed on to the adapter.
     */
    private ArrayList<ProgramAlibum> albums;
    private RecyclerView recyclerView;

    /**
     * Albums travel in the arguments Bundle as a Parcelable list under "SOURCE_LIST". The key must
     * match the one read back in onCreate().
     */
    public static SourceFragment newInstance(ArrayList<ProgramAlibum> albums) {
        SourceFragment fragment = new SourceFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("SOURCE_LIST", albums);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The framework keeps the arguments Bundle, so this read also restores the list when the
        // fragment is re-created.
        if (getArguments() != null) {
            albums = getArguments().getParcelableArrayList("SOURCE_LIST");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_program_source, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_detail_program_source);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter receives this fragment, so row clicks come back to onItemClick.
        recyclerView.setAdapter(new AlbumAdapter(albums, this));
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
    public void onItemClick(ProgramAlibum album) {
        // An album whose URL list is empty matches neither branch, so tapping it does nothing.
        if (album.getUrls().size() == 1) {
            // When the single entry's url is an empty string, no page is opened.
            if (!(album.getUrls().get(0).getUrl().equals(""))) {
                new PageOpener.Builder().setContext(getContext()).setName(album.getUrls().get(0).getUrl()).setUrl(album.getUrls().get(0).getPlat()).build();
            }
        } else if (album.getUrls().size() > 1) {
            // Uses the fragment's own manager with the tag "dialog"; each tap on a multi-entry
            // album shows a new dialog.
            AlbumDialogFragment.newInstance(album).show(getFragmentManager(), "dialog");
        }
    }
}
