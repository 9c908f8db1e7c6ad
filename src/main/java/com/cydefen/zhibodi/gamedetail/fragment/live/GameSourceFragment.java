/*
 * Lists a game's stream sources and handles play and copy actions that GameSourceAdapter rows
 * report through OnGameResActionListener. The GameRes list comes from the arguments. Before the
 * adapter is built, onViewCreated strips numbered markers from the source names. onPlay passes the
 * source to PageOpener unless its uiType is 1 or 2. onCopy puts the source's live URL on the
 * clipboard and shows a toast.
 */
package com.cydefen.zhibodi.gamedetail.fragment.live;

import android.content.ClipboardManager;
import android.content.Context;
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
import com.cydefen.zhibodi.datasource.entity.item.GameRes;
import com.cydefen.zhibodi.gamedetail.adapter.GameSourceAdapter;
import com.cydefen.zhibodi.gamedetail.adapter.listener.OnGameResActionListener;
import com.cydefen.zhibodi.util.DebugLog;
import com.cydefen.zhibodi.util.PageOpener;

import java.util.ArrayList;

public class GameSourceFragment extends Fragment implements OnGameResActionListener{
    private static final String OVER_GAME_SOURCE_KEY="OVER_GAME_SOURCE";

    private ArrayList<GameRes> gameResList;

    private Context context;

    public static GameSourceFragment newInstance(ArrayList<GameRes> overGameSource){
        Bundle arg=new Bundle();
        arg.putParcelableArrayList(OVER_GAME_SOURCE_KEY,overGameSource);
        GameSourceFragment f=new GameSourceFragment();
        f.setArguments(arg);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            gameResList=getArguments().getParcelableArrayList(OVER_GAME_SOURCE_KEY);
        }
    }

    @Override
    public void onViewCreated(final View view,@Nullable Bundle savedInstanceState){
        super.onViewCreated(view,savedInstanceState);
        // Precondition: the arguments carried a non-null list. replaceAll deletes every occurrence
        // of 源 followed by one or more digits, so "Sport源12 HD" becomes "Sport HD", while a 源
        // without digits stays. The contains check only skips the regex for names without 源. Names
        // are changed in place, and a second pass on the same objects changes nothing.
        for(int i=0;i<gameResList.size();i++)
            if(gameResList.get(i).getName()!=null&&gameResList.get(i).getName().contains("源"))
                gameResList.get(i).setName(gameResList.get(i).getName().replaceAll("源[0-9]+",""));
        RecyclerView gameSourceList=(RecyclerView)view.findViewById(R.id.rv_detail_source);
        gameSourceList.setLayoutManager(new LinearLayoutManager(context));
        gameSourceList.setAdapter(new GameSourceAdapter(gameResList,this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        return inflater.inflate(R.layout.fragment_source,container,false);
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        this.context=context;
    }

    @Override
    public void onPlay(GameRes gameRes){
        // For uiType 1 or 2 nothing is opened and nothing is logged.
        if(gameRes.getUiType()==2||gameRes.getUiType()==1)
            return;

            new PageOpener.Builder()
                    .setContext(context)
                    .setName(gameRes.getLive_url())
                    .setUrl(gameRes.getPlat())
                    .build();
        DebugLog.log(gameRes.getLive_url());

    }



    @Override
    public void onCopy(GameRes gameRes){
        // The live URL replaces whatever the clipboard held. The toast is shown every time, with
        // no check of the result.
        ClipboardManager clipboardManager=(ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(gameRes.getLive_url());
        Toast.makeText(context,"复制成功",Toast.LENGTH_SHORT).show();
    }
}
