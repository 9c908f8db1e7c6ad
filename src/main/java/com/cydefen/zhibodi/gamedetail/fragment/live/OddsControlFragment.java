/*
 * Hosts three odds tabs and shows one OddsListFragment for the selected tab inside the
 * fl_odds_container frame. The Game is read from the argument bundle in onCreate. onViewCreated
 * binds the three tab views and wires their listeners. fetchData, the LazyFragment hook, adds the
 * first list with type "1" under the tag "Tab00". Each tab click restyles all three headers, logs
 * the click through CategoryTracker and replaces the container's content with a new list for the
 * same game id and that tab's type id. The context kept from onAttach is shared by every listener
 * for resources and tracking.
 */
package com.cydefen.zhibodi.gamedetail.fragment.live;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.core.LazyFragment;
import com.cydefen.zhibodi.datasource.entity.item.Game;
import com.cydefen.zhibodi.util.FragmentUtil;
import com.cydefen.zhibodi.util.analytics.CategoryTracker;

public class OddsControlFragment extends LazyFragment{
    /**
     * Argument key under which newInstance stores the Game; onCreate reads it back with the same
     * key.
     */
    private static final String GAME_KEY="GAME";

    private TextView asianPlateView;
    private TextView europeanOddsView;
    private TextView bigSmallView;

    private Game game;

    private Context context;

    /**
     * Create instances through this factory: the Game travels in the argument bundle, which the
     * framework keeps when it recreates the fragment.
     */
    public static OddsControlFragment newInstance(Game game){
        Bundle arg=new Bundle();
        arg.putParcelable(GAME_KEY,game);
        OddsControlFragment fragment=new OddsControlFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Precondition: the fragment comes from newInstance. Otherwise game stays null, and
        // fetchData and every tab click call game.getId().
        if(getArguments()!=null){
            game=getArguments().getParcelable(GAME_KEY);
        }
    }

    @Override
    public void fetchData(){
        // The first list is logged as a click on the default tab and then added, not replaced,
        // with type "1" and the tag "Tab00".
        CategoryTracker.trackTabClick(context,"亚盘",getMatchTitle(game));
        //默认显示亚盘
        FragmentUtil.addFragment(getChildFragmentManager(), OddsListFragment.newInstance("1", "" + game.getId()), R.id.fl_odds_container,"Tab00");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        return inflater.inflate(R.layout.fragment_odds_ctrl,container,false);
    }

    @Override
    public void onViewCreated(View view,@Nullable Bundle savedInstanceState){
        super.onViewCreated(view,savedInstanceState);
        // bindViews must run before setupTabListeners, because the listeners dereference the three
        // view fields.
        bindViews(view);
        setupTabListeners();
    }

    /**
     * Each listener turns its own view white with its selected background and resets the other two
     * to war_header_text with their unselected backgrounds. The left, center and right drawables
     * keep the segmented header shape. Replacing rather than adding keeps a single list fragment
     * in the container.
     */
    private void setupTabListeners(){
        asianPlateView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                CategoryTracker.trackTabClick(context,"亚盘",getMatchTitle(game));
                asianPlateView.setTextColor(Color.WHITE);
                asianPlateView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_header_left_selected));
                europeanOddsView.setTextColor(context.getResources().getColor(R.color.war_header_text));
                europeanOddsView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_header_center_unselected));
                bigSmallView.setTextColor(context.getResources().getColor(R.color.war_header_text));
                bigSmallView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_header_right_unselected));
                // Type "1" pairs with the asian plate view. The game id becomes a string by
                // concatenation, so id 42 is passed as "42".
                FragmentUtil.replaceFragment(getChildFragmentManager(),OddsListFragment.newInstance("1",game.getId()+""),R.id.fl_odds_container);
            }
        });
        europeanOddsView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                CategoryTracker.trackTabClick(context,"欧盘",getMatchTitle(game));
                asianPlateView.setTextColor(context.getResources().getColor(R.color.war_header_text));
                asianPlateView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_header_left_unselected));
                europeanOddsView.setTextColor(Color.WHITE);
                europeanOddsView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_header_center_selected));
                bigSmallView.setTextColor(context.getResources().getColor(R.color.war_header_text));
                bigSmallView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_header_right_unselected));
                // Type "2" pairs with the european odds view and uses the same game id string.
                FragmentUtil.replaceFragment(getChildFragmentManager(),OddsListFragment.newInstance("2",game.getId()+""),R.id.fl_odds_container);
            }
        });
        bigSmallView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                CategoryTracker.trackTabClick(context,"大小球",getMatchTitle(game));
                asianPlateView.setTextColor(context.getResources().getColor(R.color.war_header_text));
                asianPlateView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_header_left_unselected));
                europeanOddsView.setTextColor(context.getResources().getColor(R.color.war_header_text));
                europeanOddsView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_header_center_unselected));
                bigSmallView.setTextColor(Color.WHITE);
                bigSmallView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_header_right_selected));
                // Type "3" pairs with the big/small view and uses the same game id string.
                FragmentUtil.replaceFragment(getChildFragmentManager(),OddsListFragment.newInstance("3",game.getId()+""),R.id.fl_odds_container);
            }
        });
    }

    private void bindViews(View view){
        asianPlateView=(TextView)view.findViewById(R.id.tv_odds_asian_plate);
        europeanOddsView=(TextView)view.findViewById(R.id.tv_odds_european_odds);
        bigSmallView=(TextView)view.findViewById(R.id.tv_odds_big_small);
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        // This context serves every click listener for colors, drawables and tracking, so clicks
        // are only handled while it is set.
        this.context=context;
    }

    @Override
    public void onDetach(){
        super.onDetach();
    }
}
