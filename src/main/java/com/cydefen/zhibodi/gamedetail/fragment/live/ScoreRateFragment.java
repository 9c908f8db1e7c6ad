/*
 * Shows score-rate rows for one game in a RecyclerView. They load when LazyFragment calls
 * fetchData and again on swipe-to-refresh or the reload button. onViewCreated only binds the views
 * and wires these triggers, so nothing loads until fetchData runs. Each fetch starts an
 * asynchronous Retrofit call keyed by the game id. The first result builds the adapter and later
 * results refresh it, with null rows on a non-200 response or a failure. Each fetch also logs a
 * page view.
 */
package com.cydefen.zhibodi.gamedetail.fragment.live;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.core.LazyFragment;
import com.cydefen.zhibodi.datasource.ServiceFactory;
import com.cydefen.zhibodi.datasource.entity.ScoreRatePage;
import com.cydefen.zhibodi.datasource.entity.item.Game;
import com.cydefen.zhibodi.gamedetail.fragment.tabs.adapter.ScoreRateAdapter;
import com.cydefen.zhibodi.util.analytics.CategoryTracker;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

public class ScoreRateFragment extends LazyFragment{
    /**
     * Public argument key under which newInstance stores the whole Game parcelable; onCreate reads
     * it back with the same key.
     */
    public static final String LIVE_ID_KEY="LIVE_ID";
    private RecyclerView scoreRateList;
    private SwipeRefreshLayout refreshLayout;
    private FloatingActionButton reloadButton;

    private Game game;

    private Context context;

    /**
     * Created by the first response and reused after that, so the RecyclerView keeps one adapter.
     */
    private ScoreRateAdapter adapter;

    public static ScoreRateFragment newInstance(Game game){
        ScoreRateFragment fragment=new ScoreRateFragment();
        Bundle args=new Bundle();
        args.putParcelable(LIVE_ID_KEY,game);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            game=getArguments().getParcelable(LIVE_ID_KEY);
        }
    }

    /**
     * Precondition: onViewCreated has run, since refreshLayout is used at once. The refresh
     * listener and the reload button call back into this method, so each reload repeats the
     * request and the tracking call.
     */
    @Override
    public void fetchData(){
        refreshLayout.setRefreshing(true);
        // The id is sent as a string, so game id 7 becomes "7".
        ServiceFactory.getScoreRateService().fetchScoreRate(game.getId()+"").enqueue(new Callback<ScoreRatePage>(){
            @Override
            public void onResponse(Call<ScoreRatePage> c,Response<ScoreRatePage> response){
                // Only HTTP 200 fills the list; any other code shows an empty one.
                if(response.code()==200){
                    if(adapter==null){
                        adapter=new ScoreRateAdapter(response.body().getDataItems());
                        scoreRateList.setAdapter(adapter);
                    }else
                        adapter.refresh(response.body().getDataItems());
                }else{
                    // error responses carry no body
                    if(adapter==null){
                        adapter=new ScoreRateAdapter(null);
                        scoreRateList.setAdapter(adapter);
                    }else
                        adapter.refresh((List)null);
                }
                // On this path the spinner stops after the adapter update. The failure path below
                // stops it first, so it also ends on every outcome.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<ScoreRatePage> c,Throwable t){
                refreshLayout.setRefreshing(false);
                if(adapter==null){
                    adapter=new ScoreRateAdapter(null);
                    scoreRateList.setAdapter(adapter);
                }else
                    adapter.refresh((List)null);
            }
        });
        // The page view is logged right after the call is queued, without waiting for its result,
        // and again on every refresh or reload.
        CategoryTracker.trackPageView(context,getMatchTitle(game));
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        return inflater.inflate(R.layout.fragment_tech_score_rate,container,false);
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        this.context=context;
    }

    @Override
    public void onViewCreated(View view,@Nullable Bundle savedInstanceState){
        super.onViewCreated(view,savedInstanceState);
        refreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.srl_tech_score_rate);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.globalTheme));
        scoreRateList=(RecyclerView)view.findViewById(R.id.rv_score_rate);
        // The layout manager must be in place before the adapter attached by the first response
        // can show rows.
        scoreRateList.setLayoutManager(new LinearLayoutManager(context));
        if(adapter!=null)
            scoreRateList.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh(){
                fetchData();
            }
        });
        reloadButton=(FloatingActionButton)view.findViewById(R.id.fab_tech_reload);
        reloadButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                fetchData();
            }
        });
    }
}
