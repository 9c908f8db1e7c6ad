/*
 * Loads one kind of odds for one live game and shows it in a RecyclerView under a header row built
 * at runtime. The type id and live id arrive as strings in the arguments. onViewCreated binds the
 * views, routes swipe-to-refresh and the reload button to loadOdds, and starts the first load.
 * loadOdds makes an asynchronous Retrofit call. On HTTP 200 it rebuilds the header from the page
 * titles and gives the rows to the adapter; on any other code or on failure it gives the adapter
 * null. The adapter is created by the first result and only refreshed after that.
 */
package com.cydefen.zhibodi.gamedetail.fragment.live;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.core.BaseFragment;
import com.cydefen.zhibodi.datasource.ServiceFactory;
import com.cydefen.zhibodi.datasource.entity.OddsPage;
import com.cydefen.zhibodi.gamedetail.fragment.tabs.adapter.OddsAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class OddsListFragment extends BaseFragment{
    //类型: 1 亚盘, 2 欧盘, 3 大小球
    private static final String TYPE_ID_KEY="TYPE_ID";
    private static final String LIVE_ID_KEY="LIVE_ID";

    private RecyclerView oddsList;
    private FloatingActionButton reloadButton;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout headerContainer;

    /**
     * Holds "1", "2" or "3" as passed by OddsControlFragment, and is sent unchanged to getOdds.
     */
    private String typeId;
    private String liveId;

    private Context context;
    private OddsAdapter adapter;

    public static OddsListFragment newInstance(String typeId, String liveId){
        Bundle arg=new Bundle();
        arg.putString(TYPE_ID_KEY,typeId);
        arg.putString(LIVE_ID_KEY,liveId);
        OddsListFragment fragment=new OddsListFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            typeId=getArguments().getString(TYPE_ID_KEY);
            liveId=getArguments().getString(LIVE_ID_KEY);
        }
    }

    /**
     * The spinner is turned on before the call, and every callback path turns it off: success,
     * non-200 and failure. Retrofit delivers these callbacks on the Android main thread, so they
     * can touch views directly.
     */
    public void loadOdds(){
        refreshLayout.setRefreshing(true);
        ServiceFactory.getOddsService().fetchOdds(typeId,liveId).enqueue(new Callback<OddsPage>(){
            @Override
            public void onResponse(Call<OddsPage> c,Response<OddsPage> response){
                refreshLayout.setRefreshing(false);
                // Only 200 counts as success, so a 204 or 500 empties the list. renderHeader is
                // not called on that path, so the header keeps whatever titles it showed before.
                if(response.code()==200){
                    renderHeader(response.body());
                    // The first result builds the adapter and attaches it. Later results refresh
                    // that same adapter, so the RecyclerView keeps a single adapter instance.
                    if(adapter==null){
                        adapter=new OddsAdapter(response.body().getData());
                        oddsList.setAdapter(adapter);
                    }else
                        adapter.refresh(response.body().getData());
                }else{
                    // The null cast picks the List-typed refresh overload, which empties the list.
                    if(adapter==null){
                        adapter=new OddsAdapter(null);
                        oddsList.setAdapter(adapter);
                    }else
                        adapter.refresh((List)null);
                }
            }

            @Override
            public void onFailure(Call<OddsPage> c,Throwable t){
                refreshLayout.setRefreshing(false);
                // Failure is handled like a non-200 response: an empty adapter on the first load,
                // or null rows after that.
                if(adapter==null){
                    adapter=new OddsAdapter(null);
                    oddsList.setAdapter(adapter);
                }else
                    adapter.refresh((List)null);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        return inflater.inflate(R.layout.fragment_odds,container,false);
    }

    @Override
    public void onViewCreated(View view,@Nullable Bundle savedInstanceState){
        super.onViewCreated(view,savedInstanceState);
        oddsList=(RecyclerView)view.findViewById(R.id.rv_odds_data);
        headerContainer=(LinearLayout)view.findViewById(R.id.ll_odds_header_container);
        refreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.srl_odds);
        // Tints the refresh spinner with the app's globalTheme color.
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.globalTheme));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh(){
                loadOdds();
            }
        });
        // The layout manager is set before loadOdds runs, so the adapter attached in the callback
        // can lay out rows.
        oddsList.setLayoutManager(new LinearLayoutManager(context));
        if(adapter!=null)
            oddsList.setAdapter(adapter);
        reloadButton=(FloatingActionButton)view.findViewById(R.id.fab_odds_reload);
        reloadButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                loadOdds();
            }
        });
        // Runs on every view creation, so each new view for this fragment reloads the odds from
        // the network.
        loadOdds();
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        this.context=context;
    }

    @Override
    public void onDetach(){
        super.onDetach();
    }

    /**
     * The header is hidden when the page is null or has no titles or no rows. Otherwise the old
     * cells are cleared and one centered TextView of weight 1 is added per title. With three
     * titles, each cell gets an equal third of the row. The padding of 12 is in pixels.
     */
    private void renderHeader(OddsPage odds){
        if(odds==null)
            headerContainer.setVisibility(View.GONE);
        else{
            if(odds.getTitle()==null||odds.getTitle().size()<=0||odds.getData()==null||odds.getData().size()<=0)
                headerContainer.setVisibility(View.GONE);
            else{
                headerContainer.setVisibility(View.VISIBLE);
                // Clearing first keeps repeated loads from stacking a second set of title cells.
                headerContainer.removeAllViews();
                for(int i=0;i<odds.getTitle().size();i++){
                    TextView title=new TextView(context);
                    title.setGravity(Gravity.CENTER);
                    title.setPadding(12,0,12,0);
                    title.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,1));
                    title.setText(odds.getTitle().get(i));
                    headerContainer.addView(title);
                }
            }
        }
    }
}
