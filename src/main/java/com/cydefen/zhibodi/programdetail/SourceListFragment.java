/*
 * Shows one group of albums as a vertical list and routes taps back to the host activity. The list
 * arrives through the fragment arguments, so it is rebuilt the same way when the fragment is
 * recreated. A tapped album with exactly one URL goes to the host's sourceOnClick, one with
 * several URLs opens AlbumDialogFragment, and one with none is ignored. The host must implement
 * OnSourceClickListener, as DetailProgramActivity does.
 */
package com.cydefen.zhibodi.programdetail;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.datasource.entity.item.ProgramAlibum;
import com.cydefen.zhibodi.programdetail.adapter.AlbumSourceAdapter;
import com.cydefen.zhibodi.programdetail.adapter.OnSourceItemListener;
import com.cydefen.zhibodi.programdetail.dialog.AlbumDialogFragment;

import java.util.ArrayList;

public class SourceListFragment extends Fragment implements OnSourceItemListener {

    private static final String ARG_SOURCE_LIST = "SOURCE_LIST";

    private ArrayList<ProgramAlibum> sources;

    private RecyclerView recyclerView;

    private OnSourceClickListener listener;

    public SourceListFragment() {
    }

    /**
     * Stores the list as parcelables in the arguments rather than in a field, so it survives
     * fragment recreation.
     */
    public static SourceListFragment newInstance(ArrayList<ProgramAlibum> sources) {
        SourceListFragment fragment = new SourceListFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_SOURCE_LIST, sources);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments sources stays null, and that null is then passed to the adapter in
            // onViewCreated.
            sources = getArguments().getParcelableArrayList(ARG_SOURCE_LIST);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_program_source, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.rv_detail_program_source);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The fragment itself is the item listener, so every row tap arrives in onItemClick.
        recyclerView.setAdapter(new AlbumSourceAdapter(sources, this));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement OnSourceClickListener makes this cast throw a
        // ClassCastException as the fragment attaches.
        listener = (OnSourceClickListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onItemClick(ProgramAlibum alibum) {
        // Only an album with exactly one URL goes straight to the host, which lets the host use
        // getUrls().get(0) without checking the size.
        if (alibum.getUrls().size() == 1) {
            if (listener != null) {
                listener.sourceOnClick(alibum);
            }
        } else if (alibum.getUrls().size() > 1) {
            // show url dialog
            AlbumDialogFragment.newInstance(alibum).show(getFragmentManager(), "dialog");
        }
    }

    public interface OnSourceClickListener {
        /**
         * DetailProgramActivity implements this and decides how to open the album from the
         * albumType it has stored.
         */
        void sourceOnClick(ProgramAlibum uri);
    }
}
