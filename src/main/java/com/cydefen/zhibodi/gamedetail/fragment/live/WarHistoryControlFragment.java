/*
 * Switches between two child lists for one game inside fl_war_container: WarHistoryFragment and
 * WarLastFragment. onViewCreated binds the two tabs, wires their clicks and removes any children
 * still registered under the two tags. fetchData, the LazyFragment hook, then logs a click and
 * adds the history list under WAR_HISTORY_TAG. A tab click restyles both tabs, logs through
 * CategoryTracker and replaces the container's content with a new child built from the same Game.
 */
package com.cydefen.zhibodi.gamedetail.fragment.live;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.core.LazyFragment;
import com.cydefen.zhibodi.datasource.entity.item.Game;
import com.cydefen.zhibodi.util.FragmentUtil;
import com.cydefen.zhibodi.util.analytics.CategoryTracker;

public class WarHistoryControlFragment extends LazyFragment{
    /**
     * showHistory adds the history list under this tag, and removeChildFragments looks up both
     * tags.
     */
    private static final String WAR_HISTORY_TAG="WAR_HISTORY";
    private static final String WAR_LAST_TAG="WAR_LAST";
    private static final String GAME_KEY="GAME";

    private boolean historyShown=true;
    private String gameId;

    private Game game;

    private TextView historyTab;
    private TextView lastTab;

    private Context context;

    public static WarHistoryControlFragment newInstance(Game game){
        WarHistoryControlFragment fragment=new WarHistoryControlFragment();
        Bundle arg=new Bundle();
        arg.putParcelable(GAME_KEY,game);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        this.context=context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            game=getArguments().getParcelable(GAME_KEY);
            // Precondition: the arguments hold a Game, since getId is called on it right away. Its
            // id is kept as a string, so 15 becomes "15".
            gameId=game.getId()+"";
        }
    }

    @Override
    public void fetchData(){
        // showHistory logs the same history event, then adds the list.
        showHistory();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        return inflater.inflate(R.layout.fragment_war_ctrl,container,false);
    }

    @Override
    public void onViewCreated(View view,@Nullable Bundle savedInstanceState){
        super.onViewCreated(view,savedInstanceState);
        historyTab=(TextView)view.findViewById(R.id.tv_war_history);
        lastTab=(TextView)view.findViewById(R.id.tv_war_last);
        bindTabClicks();
        // This runs after the click wiring and before fetchData adds its list. It clears children
        // left under either tag by an earlier view, so the new history list does not sit on top of
        // an old one.
        removeChildFragments();
    }

    private void removeChildFragments(){
        // All removals go into one transaction. If neither tag is found, it commits with nothing
        // to do. commitAllowingStateLoss lets the commit proceed even after the state has been
        // saved.
        FragmentTransaction transaction=getChildFragmentManager().beginTransaction();
        Fragment history=getChildFragmentManager().findFragmentByTag(WAR_HISTORY_TAG);
        Fragment last=getChildFragmentManager().findFragmentByTag(WAR_LAST_TAG);
        if(history!=null)transaction.remove(history);
        if(last!=null)transaction.remove(last);
        transaction.commitAllowingStateLoss();
    }

    private void showHistory(){
        CategoryTracker.trackTabClick(context,"历史交锋",getMatchTitle(game));
        // The tag lets removeChildFragments find this list when the view is created again.
        FragmentUtil.addFragment(getChildFragmentManager(),WarHistoryFragment.newInstance(game),R.id.fl_war_container,WAR_HISTORY_TAG);
    }

    private void bindTabClicks(){
        historyTab.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Makes the history tab white on its left selected background, dims the last tab
                // to war_title_text_unselected, then replaces the container with a new
                // WarHistoryFragment.
                CategoryTracker.trackTabClick(context,"历史交锋",getMatchTitle(game));
                historyTab.setTextColor(context.getResources().getColor(android.R.color.white));
                historyTab.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_header_left_selected));
                lastTab.setTextColor(context.getResources().getColor(R.color.war_title_text_unselected));
                lastTab.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_header_right_unselected));
                FragmentUtil.replaceFragment(getChildFragmentManager(),WarHistoryFragment.newInstance(game),R.id.fl_war_container);
                //显示历史交锋
            }
        });
        lastTab.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Mirrors the history click: the last tab turns white on its right selected
                // background, and the container gets a new WarLastFragment for the same game.
                CategoryTracker.trackTabClick(context,"近期战绩",getMatchTitle(game));
                historyTab.setTextColor(context.getResources().getColor(R.color.war_title_text_unselected));
                historyTab.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_header_left_unselected));
                lastTab.setTextColor(context.getResources().getColor(android.R.color.white));
                lastTab.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_header_right_selected));
                FragmentUtil.replaceFragment(getChildFragmentManager(),WarLastFragment.newInstance(game),R.id.fl_war_container);
                //显示近期战绩
            }
        });
    }
}
