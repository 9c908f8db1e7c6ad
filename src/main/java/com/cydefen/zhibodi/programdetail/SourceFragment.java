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
import com.cydefen.zhibodi.update.PlayerLauncher;
import com.cydefen.zhibodi.datasource.entity.item.ProgramAlibum;
import com.cydefen.zhibodi.programdetail.adapter.AlbumAdapter;
import com.cydefen.zhibodi.programdetail.adapter.OnAlbumClickListener;
import com.cydefen.zhibodi.programdetail.dialog.UrlDialogFragment;

import java.util.ArrayList;

/**
 * 来源列表里面的单个来源page
 */
public class SourceFragment extends Fragment implements OnAlbumClickListener {
    private ArrayList<ProgramAlibum> albums;
    private RecyclerView recyclerView;

    /**
     * Albums travel in the arguments Bundle as a Parcelable list under "SOURCE_LIST". The key must
     * match the one read back in b().
     */
    public static SourceFragment newInstance(ArrayList<ProgramAlibum> albums) {
        SourceFragment fragment = new SourceFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("SOURCE_LIST", albums);
        fragment.g(args);
        return fragment;
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        // albums is filled only when arguments are present; newInstance always sets them.
        if (j() != null) {
            albums = j().getParcelableArrayList("SOURCE_LIST");
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_program_source, container, false);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_detail_program_source);
        recyclerView.setLayoutManager(new LinearLayoutManager(k()));
        // The adapter receives this fragment, so row clicks come back to onAlbumClicked.
        recyclerView.setAdapter(new AlbumAdapter(albums, this));
    }

    @Override
    public void a(Context context) {
        super.a(context);
    }

    @Override
    public void c() {
        super.c();
    }

    @Override
    public void onAlbumClicked(ProgramAlibum album) {
        // One URL plays directly and several open a picker dialog. An album with no URLs does
        // nothing on click.
        if (album.getUrls().size() == 1) {
            // A single URL that is an empty string is skipped without any message.
            if (!(album.getUrls().get(0).getUrl().equals(""))) {
                new PlayerLauncher.Builder().with(k()).url(album.getUrls().get(0).getUrl()).plat(album.getUrls().get(0).getPlat()).start();
            }
        } else if (album.getUrls().size() > 1) {
            // The dialog receives the whole album and lets the user pick among its URLs.
            UrlDialogFragment.newInstance(album).a(n(), "dialog");
        }
    }
}
