/*
 * Shows a two-team match page, with a header of host and guest logos, team names, match name and
 * score above tabs built from the page's resource list merged with the match info. A stored
 * setting is read in onAttach and affects the header in onViewCreated. onViewCreated then binds
 * the views, fills the header, builds the pager, links the tabs and calls loadCommentCount.
 * onScoreChanged rewrites the comments tab title whenever it receives a count. The page arrives
 * through the arguments Bundle written by newInstance.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.ZhibodiApp;
import com.cydefen.zhibodi.datasource.entity.DetailGamePage;
import com.cydefen.zhibodi.datasource.entity.item.Game;
import com.cydefen.zhibodi.gamedetail.adapter.GameDetailPagerAdapter;
import com.cydefen.zhibodi.gamedetail.fragment.BaseGameFragment;
import com.cydefen.zhibodi.util.CateListMerger;
import com.cydefen.zhibodi.util.ImageLoader;
import com.cydefen.zhibodi.util.SettingsStore;

@Deprecated
public class GameDetailDoubleFragment extends BaseGameFragment {

    /**
     * Arguments key shared by newInstance and onCreate for the Parcelable page.
     */
    private static final String ARG_PAGE = "PROGRAM";

    // Content
    private TextView scoreView;
    private TextView matchNameView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    // 是否显示比分
    private boolean showScore;

    private ImageView logoHost;
    private TextView hostName;
    private ImageView logoGuest;
    private TextView guestName;


    private DetailGamePage page;
    private GameDetailPagerAdapter pagerAdapter;
    private int commentCount;


    public GameDetailDoubleFragment() {
        // Required empty public constructor
    }

    public static GameDetailDoubleFragment newInstance(DetailGamePage program) {
        GameDetailDoubleFragment fragment = new GameDetailDoubleFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PAGE, program);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments the page stays null, and onViewCreated then needs its match info,
            // so the fragment should come from newInstance.
            page = getArguments().getParcelable(ARG_PAGE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_not_live_double, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);

        Game matchInfo = page.getMatchInfo();
        bindHeader(matchInfo);
        // Keeps one page on each side of the current tab alive.
        viewPager.setOffscreenPageLimit(1);

        // The tab pages come from the page's resource list merged with the match info by
        // CateListMerger.
        pagerAdapter = new GameDetailPagerAdapter(getFragmentManager(), CateListMerger.merge(page.getResList(), matchInfo), matchInfo);
        viewPager.setAdapter(pagerAdapter);

        // The tab labels are taken from the adapter's page titles, which onScoreChanged later
        // changes.
        tabLayout.setupWithViewPager(viewPager);
        loadCommentCount(matchInfo);
    }

    private void bindHeader(Game matchInfo) {
        // When the showScore setting is true, the score in the Game object itself is overwritten
        // with "--:--" before scoreView shows it.
        if (showScore)
            matchInfo.setScore("--:--");
        // An empty host logo path shows the moren drawable directly. Otherwise the logo is loaded
        // from the page URL followed by the path, with moren as both placeholder and error image.
        // The guest logo below works the same way with moren1.
        if (!matchInfo.getLogo_h().equals(""))
            ImageLoader.with(ZhibodiApp.getInstance()).load(page.getURL() + matchInfo.getLogo_h())
                    .placeholder(R.drawable.moren).error(R.drawable.moren).into(logoHost);
        else
            logoHost.setImageDrawable(getContext().getResources().getDrawable(R.drawable.moren));
        if (!matchInfo.getLogo_g().equals(""))
            ImageLoader.with(ZhibodiApp.getInstance()).load(page.getURL() + matchInfo.getLogo_g())
                    .placeholder(R.drawable.moren1).error(R.drawable.moren1).into(logoGuest);
        else
            logoGuest.setImageDrawable(getContext().getResources().getDrawable(R.drawable.moren1));
        hostName.setText(matchInfo.getTeam_h());
        guestName.setText(matchInfo.getTeam_g());
        matchNameView.setText(matchInfo.getName());
        scoreView.setText(matchInfo.getScore());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read at attach time so it is set before bindHeader runs in onViewCreated, and it
        // defaults to false when the setting is absent.
        showScore=SettingsStore.getBoolean(getContext(),"showScore",false);
    }

    private void bindViews(View view) {
        logoHost =(ImageView)view.findViewById(R.id.iv_game_logo_host);
        logoGuest =(ImageView)view.findViewById(R.id.iv_game_logo_guest);
        hostName =(TextView)view.findViewById(R.id.tv_game_host_name);
        guestName =(TextView)view.findViewById(R.id.tv_game_guest_name);
        scoreView = (TextView) view.findViewById(R.id.tv_game_score);
        matchNameView = (TextView) view.findViewById(R.id.tv_game_name);
        tabLayout = (TabLayout) view.findViewById(R.id.tl_game_detail);
        viewPager = (ViewPager) view.findViewById(R.id.vp_game_detail);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * For example, a sum of 5 gives the title "评论 5", while 0 or a negative sum gives plain "评论".
     * notifyDataSetChanged makes the linked tabs pick up the new title, and calls before
     * onViewCreated are ignored because there is no adapter yet.
     */
    @Override
    public void onScoreChanged(int sum) {
        if (pagerAdapter != null) {
            if (sum>0)
                pagerAdapter.setTitle("评论 "+sum);
            else
                pagerAdapter.setTitle("评论");
            pagerAdapter.notifyDataSetChanged();
        }
    }

}
