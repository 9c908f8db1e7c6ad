/*
 * Shows a single-team game. The game passed in the arguments is read in onCreate, and its id is
 * used to request the detail page once the view exists. The response fills the host and match name
 * labels and builds the tabbed pager. Unlike the live screen, it adds no score header and passes
 * no menu list to the adapter.
 */
package com.cydefen.zhibodi.gamedetail.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.datasource.ServiceFactory;
import com.cydefen.zhibodi.datasource.entity.DetailGamePage;
import com.cydefen.zhibodi.datasource.entity.item.Game;
import com.cydefen.zhibodi.gamedetail.adapter.GameDetailPagerAdapter;
import com.cydefen.zhibodi.util.CateListMerger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SingleTeamFragment extends BaseGameFragment {

    private static final String GAME_KEY = "GAME";
    private TextView hostName;
    private TextView matchName;
    private TabLayout tabLayout;
    /**
     * Game from the arguments. It drives the detail request and the comment count, while the game
     * returned by the request drives the labels and tabs.
     */
    private Game game3;

    private GameDetailPagerAdapter pagerAdapter;

    private Call<DetailGamePage> detailCall;

    public static SingleTeamFragment newInstance(Game game) {
        SingleTeamFragment fragment = new SingleTeamFragment();
        Bundle args = new Bundle();
        args.putParcelable(GAME_KEY, game);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // game3 stays null when no arguments were set, yet onViewCreated reads its id, so the
            // fragment has to be created through newInstance.
            game3 = getArguments().getParcelable(GAME_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_single_team, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // The request must follow bindViews because the handler writes into the bound label and
        // tab views.
        detailCall = ServiceFactory.getDetailGameService().fetchDetailGame("2", game3.getId());
        detailCall.enqueue(new Callback<DetailGamePage>() {
            @Override
            public void onResponse(Call<DetailGamePage> call, Response<DetailGamePage> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                Game game = response.body().getMatchInfo();
                bindMatchInfo(game);
                viewPager.setOffscreenPageLimit(1);
                pagerAdapter = new GameDetailPagerAdapter(getFragmentManager(), CateListMerger.merge(response.body().getResList(), game), game);
                viewPager.setAdapter(pagerAdapter);
                tabLayout.setupWithViewPager(viewPager);
                // The comment count is requested for the argument game, not the response game.
                loadCommentCount(game3);
            }

            @Override
            public void onFailure(Call<DetailGamePage> call, Throwable t) {
                // On failure the labels and tabs stay empty; c() runs only when d() returns false.
                if (!call.isCanceled()) {
                    call.cancel();
                }
            }
        });

    }

    private void bindMatchInfo(Game game) {
        hostName.setText(game.getTeam_h());
        matchName.setText(game.getName());
    }

    private void bindViews(View view) {
        matchName = (TextView) view.findViewById(R.id.tv_game_name);
        // The team name is written into the view with the score id, because bindMatchInfo sets
        // hostName to the host team.
        hostName = (TextView) view.findViewById(R.id.tv_game_score);
        tabLayout = (TabLayout) view.findViewById(R.id.tl_game_detail);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        if (detailCall != null) {
            detailCall.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onScoreChanged(int c) {
        if (pagerAdapter != null) {
            if (c > 0) {
                pagerAdapter.setTitle("评论 " + c);
            } else {
                pagerAdapter.setTitle("评论");
            }
            pagerAdapter.notifyDataSetChanged();
        }
    }
}
