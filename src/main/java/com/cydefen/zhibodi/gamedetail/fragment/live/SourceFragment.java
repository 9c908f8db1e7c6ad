/*
 * Turns the game's list of live sources into rows for GameDetailSourceAdapter. Sources are grouped
 * by platform, numbered suffixes are stripped from their names, and groups are split by livetype
 * into a default section and an other section, each led by a title row, with an optional note row.
 * Clicking a group opens its only source through PageOpener or passes a multi-source group to
 * SecondLiveSourceActivity, and the copy action puts the head source's live url on the clipboard.
 */
package com.cydefen.zhibodi.gamedetail.fragment.live;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.datasource.entity.item.DetailLiveSource;
import com.cydefen.zhibodi.datasource.entity.item.GameRes;
import com.cydefen.zhibodi.gamedetail.SecondLiveSourceActivity;
import com.cydefen.zhibodi.gamedetail.adapter.GameDetailSourceAdapter;
import com.cydefen.zhibodi.gamedetail.adapter.listener.OnSourceClickListener;
import com.cydefen.zhibodi.util.CateListMerger;
import com.cydefen.zhibodi.util.PageOpener;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class SourceFragment extends Fragment implements OnSourceClickListener {

    private static final String ARG_GAME_SOURCE = "GAME_SOURCE";
    /**
     * Argument key for the live note text; a non-empty value becomes an extra row, and
     * onViewCreated expects it to be non-null.
     */
    private static final String ARG_LIVE_NON = "LIVE_NON";

    private ArrayList<GameRes> gameResList;
    private String liveNote;
    private Context context;

    public static SourceFragment newInstance(ArrayList<GameRes> gameResList, String liveNon) {
        SourceFragment fragment = new SourceFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_GAME_SOURCE, gameResList);
        args.putString(ARG_LIVE_NON,liveNon);
        fragment.setArguments(args);
        return fragment;
    }

    public SourceFragment() {
        // Required empty public constructor
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            gameResList = getArguments().getParcelableArrayList(ARG_GAME_SOURCE);
            liveNote = getArguments().getString(ARG_LIVE_NON);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_source, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rvLiveSource = (RecyclerView)view.findViewById(R.id.rv_detail_source);

        // Each DetailLiveSource pairs a head GameRes, which the row shows, with the list of every
        // source merged into it.
        ArrayList<DetailLiveSource> detailLiveSourceList = new ArrayList<>();

        ArrayList<GameRes> list1 = new ArrayList<>();
        // The first source always starts the first group, so gameResList must hold at least one
        // entry.
        list1.add(gameResList.get(0));
        detailLiveSourceList.add(new DetailLiveSource(gameResList.get(0),list1));

        ArrayList<GameRes> list;

        // 按平台合并直播源
        for (int i = 1; i < gameResList.size(); i++) {

            // A later source joins the first group whose head has the same platform, but only if
            // CateListMerger.canMerge accepts it; if the loop ends without a break, j equals the
            // size and a new group starts. For example, platforms A, A, B with merging allowed
            // give groups A [r0, r1] and B [r2].
            GameRes res = gameResList.get(i);
            int j = 0;
            String plat = res.getPlat();

            for (j = 0; j < detailLiveSourceList.size(); j++) {
                if(plat.equals(detailLiveSourceList.get(j).getGameRes().getPlat())&&CateListMerger.canMerge(res)) {
                    list = detailLiveSourceList.get(j).getList();
                    list.add(res);
                    break;
                }
            }
            if (j == detailLiveSourceList.size()) {
                list = new ArrayList<>();
                list.add(res);
                detailLiveSourceList.add(new DetailLiveSource(res,list));
            }
        }

        ArrayList<DetailLiveSource> defaultList = new ArrayList<>();
        ArrayList<DetailLiveSource> otherSource = new ArrayList<>();
        for (int i = 0; i < detailLiveSourceList.size(); i++) {
            if (detailLiveSourceList.get(i).getGameRes().getName().contains("源")) {
                // Names such as "X源2" become "X", because every "源" followed by digits is removed;
                // the new name goes on the object returned by clone(), which replaces the head,
                // while the group list keeps the original object.
                String str = detailLiveSourceList.get(i).getGameRes().getName().replaceAll("源[0-9]+","");
                GameRes g = (GameRes) detailLiveSourceList.get(i).getGameRes().clone();
            g.setName(str);
                detailLiveSourceList.get(i).setGameRes(g);

            }
            // Groups whose head has livetype "0" go into the default section; every other value
            // goes into the other section.
            if ((detailLiveSourceList.get(i).getGameRes().getLivetype()).equals("0")) {
                defaultList.add(detailLiveSourceList.get(i));
            } else {
                otherSource.add(detailLiveSourceList.get(i));
            }
        }
        if (!liveNote.equals("")) {
            GameRes g = new GameRes();
            DetailLiveSource d = new DetailLiveSource();
            ArrayList<GameRes> noteList = new ArrayList<>();
            // uiType 4 marks a note row carrying liveNote as its comment; it is placed at the end
            // of the other section.
            g.setUiType(4);
            g.setComment(liveNote);
            d.setGameRes(g);
            noteList.add(g);
            d.setList(noteList);
            otherSource.add(d);
        }
        GameRes tittleGameRes = new GameRes();
        DetailLiveSource titleDetail = new DetailLiveSource();
        // A uiType 1 title row is put first only when the other section, note included, is
        // non-empty.
        if(otherSource.size()>0){
            ArrayList<GameRes> list2 = new ArrayList<>();
            tittleGameRes.setUiType(1);
            list2.add(tittleGameRes);
            titleDetail.setGameRes(tittleGameRes);
            titleDetail.setList(list2);
            otherSource.add(0,titleDetail);
        }
        // The default section follows, led by its own uiType 2 title, so the final order is title
        // 1, others, note, title 2, defaults; one default and nothing else gives just [title 2,
        // default].
        if(defaultList.size()>0){
            titleDetail = new DetailLiveSource();
            ArrayList<GameRes> list2 = new ArrayList<>();
            tittleGameRes = new GameRes();
            tittleGameRes.setUiType(2);
            list2.add(tittleGameRes);
            titleDetail.setGameRes(tittleGameRes);
            titleDetail.setList(list2);
            otherSource.add(titleDetail);
            otherSource.addAll(defaultList);
            defaultList.clear();
        }
        rvLiveSource.setLayoutManager(new LinearLayoutManager(context));
        rvLiveSource.setAdapter(new GameDetailSourceAdapter(otherSource,this));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // After detaching, the support Fragment's private mChildFragmentManager field is set
            // to null by reflection; if the field is missing or inaccessible, a RuntimeException
            // is thrown.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onSourceClick(DetailLiveSource detailLiveSource) {
        // Title rows (uiType 1 and 2) ignore clicks.
        if (detailLiveSource.getGameRes().getUiType() == 1 || detailLiveSource.getGameRes().getUiType() == 2) {

            return;
        }
        // A group with a single source opens directly, through a PageOpener built from the head's
        // live url and platform; larger groups are handed whole to SecondLiveSourceActivity under
        // "LIVE_SOURCE".
        if (detailLiveSource.getList().size() == 1) {
            new PageOpener.Builder().setContext(context).setName(detailLiveSource.getGameRes().getLive_url()).setUrl(detailLiveSource.getGameRes().getPlat()).build();
        } else {
            Intent intent = new Intent(getActivity(), SecondLiveSourceActivity.class);
            intent.putExtra("LIVE_SOURCE", detailLiveSource);
            startActivity(intent);
        }
    }

    @Override
    public void onSourceCopy(DetailLiveSource detailLiveSource) {
        // Only the head source's live url is copied, even for merged groups.
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(detailLiveSource.getGameRes().getLive_url());
        Toast.makeText(context,"复制成功",Toast.LENGTH_SHORT).show();
    }
}
