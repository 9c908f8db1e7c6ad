/*
 * Shows one album's playback URLs as a modal bottom-sheet list labelled by platform, and reports
 * the tapped URL to a host that implements OnUrlClickListener. The album travels through the
 * arguments Bundle: newInstance stores it as a Parcelable, onCreate reads it back, and
 * onViewCreated builds the list from its URLs. The fragment therefore has to be created through
 * newInstance. The listener is found in onAttach and cleared in onDetach, and the inner adapter
 * reads it on each tap.
 */
package com.cydefen.zhibodi.programdetail.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.datasource.entity.item.ProgramAlibum;
import com.cydefen.zhibodi.datasource.entity.item.ProgramUrl;

import java.util.List;

/**
 * A fragment that shows a list of items as a modal bottom sheet.
 */
@Deprecated
public class AlbumDialogFragment extends BottomSheetDialogFragment {

    /**
     * The same key is used to write the album in newInstance and to read it in onCreate.
     */
    private static final String ARG_ALBUM = "PROGRAM_ALIBUM";

    private ProgramAlibum album;
    private OnUrlClickListener listener;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public AlbumDialogFragment() {
    }

    /**
     * Storing the album in the arguments rather than a field lets it survive when the fragment
     * manager recreates the fragment through the empty constructor.
     */
    public static AlbumDialogFragment newInstance(ProgramAlibum album) {
        AlbumDialogFragment fragment = new AlbumDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_ALBUM, album);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the album stays null, so onViewCreated depends on the fragment having
        // come from newInstance.
        if (getArguments() != null) {
            album = getArguments().getParcelable(ARG_ALBUM);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_item_list_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The root of fragment_item_list_dialog must itself be a RecyclerView for this cast to
        // succeed.
        RecyclerView recyclerView = (RecyclerView) view;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new UrlAdapter(album.getUrls()));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A parent fragment takes priority, so a dialog shown from a child fragment manager
        // reports to that fragment and otherwise reports to the hosting activity. In either case
        // the cast throws ClassCastException if the host does not implement OnUrlClickListener.
        Fragment parent = getParentFragment();
        if (parent != null) {
            listener = (OnUrlClickListener) parent;
        } else {
            listener = (OnUrlClickListener) context;
        }
    }

    @Override
    public void onDetach() {
        // Dropping the reference keeps the detached host from being held by this fragment.
        listener = null;
        super.onDetach();
    }

    public interface OnUrlClickListener {
        void onItemClicked(ProgramUrl url);
    }

    private class UrlViewHolder extends RecyclerView.ViewHolder {

        /**
         * Taken from R.id.text in fragment_item_list_dialog_item.
         */
        final TextView label;

        UrlViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.fragment_item_list_dialog_item, parent, false));
            label = (TextView) itemView.findViewById(R.id.text);
        }


    }

    private class UrlAdapter extends RecyclerView.Adapter {

        /**
         * Kept as the album's own list, and its size is the row count.
         */
        private List<ProgramUrl> urls;

        UrlAdapter(List<ProgramUrl> _urls) {
            urls = _urls;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((UrlViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return urls.size();
        }

        public UrlViewHolder createHolder(ViewGroup parent, int viewType) {
            return new UrlViewHolder(LayoutInflater.from(parent.getContext()), parent);
        }

        public void bindHolder(UrlViewHolder holder, final int position) {
            // Each row is labelled with the URL's platform rather than the URL itself.
            holder.label.setText(urls.get(position).getPlat());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the listener at tap time, so the host resolved in the latest onAttach
                    // receives the URL at the bound position.
                    listener.onItemClicked(urls.get(position));
                }
            });
        }


    }

}
