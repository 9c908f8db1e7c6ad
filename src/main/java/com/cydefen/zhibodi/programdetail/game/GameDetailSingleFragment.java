/*
 * Shows a single-entry event page with a text header of event name and host-team text above tabs
 * built from the page's resource list merged with the match info. Unlike the two-team variant it
 * has no logos and reads no score setting. The page comes through the arguments Bundle written by
 * newInstance, onViewCreated builds the header and pager and then calls loadCommentCount, and
 * onScoreChanged updates the comments tab title.
 */
package com.cydefen.zhibodi.programdetail.game;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.datasource.entity.DetailGamePage;
import com.cydefen.zhibodi.datasource.entity.item.Game;
import com.cydefen.zhibodi.gamedetail.adapter.GameDetailPagerAdapter;
import com.cydefen.zhibodi.gamedetail.fragment.BaseGameFragment;
import com.cydefen.zhibodi.util.CateListMerger;

@Deprecated
public class GameDetailSingleFragment extends BaseGameFragment {

    /**
     * Arguments key shared by newInstance and onCreate for the Parcelable page.
     */
    private static final String ARG_PAGE = "PROGRAM";

    // Content
    private TextView scoreView;
    private TextView nameView;
    private TabLayout tabLayout;
    private ViewPager viewPager;



    private DetailGamePage page;
    private GameDetailPagerAdapter pagerAdapter;



    public GameDetailSingleFragment() {
        // Required empty public constructor
    }

    public static GameDetailSingleFragment newInstance(DetailGamePage program) {
        GameDetailSingleFragment fragment = new GameDetailSingleFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PAGE, program);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If the arguments are missing the page stays null, so onViewCreated relies on
            // newInstance having been used.
            page = getArguments().getParcelable(ARG_PAGE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_single_team, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);

        Game matchInfo = page.getMatchInfo();
        bindHeader(matchInfo);
        // Keeps one page on each side of the visible tab alive.
        viewPager.setOffscreenPageLimit(1);
        pagerAdapter = new GameDetailPagerAdapter(getFragmentManager(), CateListMerger.merge(page.getResList(), matchInfo), matchInfo);
        viewPager.setAdapter(pagerAdapter);

        // Tab labels come from the adapter's page titles, which onScoreChanged rewrites.
        tabLayout.setupWithViewPager(viewPager);
        loadCommentCount(matchInfo);
    }

    private void bindHeader(Game matchInfo) {
        // The view named for the score shows the host team name, because this layout has no score
        // to display.
        scoreView.setText(matchInfo.getTeam_h());
        nameView.setText(matchInfo.getName());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    private void bindViews(View view) {
        nameView = (TextView) view.findViewById(R.id.tv_game_name);
        scoreView = (TextView) view.findViewById(R.id.tv_game_score);
        tabLayout = (TabLayout) view.findViewById(R.id.tl_game_detail);
        viewPager = (ViewPager) view.findViewById(R.id.vp_game_detail);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onScoreChanged(int sum) {

        // Before onViewCreated has built the adapter, calls are ignored. A sum of 3 gives "评论 3",
        // while 0 or less gives "评论", and notifyDataSetChanged makes the tabs refresh their
        // labels.
        if (pagerAdapter != null) {
            if (sum>0)
                pagerAdapter.setTitle("评论 "+sum);
            else
                pagerAdapter.setTitle("评论");
            pagerAdapter.notifyDataSetChanged();
        }
    }

}
