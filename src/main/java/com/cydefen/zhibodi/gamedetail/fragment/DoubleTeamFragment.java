/*
 * Shows the detail page for a two-team match: the team logos and names, the match name, the score,
 * and a tabbed pager of stream sources. The Game argument supplies only the id used to fetch a
 * DetailGamePage. The response then fills the header through bindTeams and builds three page
 * lists, live, host and guest, for GameDetailPagerAdapter. The pending call is held in a field so
 * that onDestroyView can cancel it. The callbacks refuse to touch views once the call is cancelled
 * or the view is gone. Failures are reported to the host activity as error code 1.
 */
package com.cydefen.zhibodi.gamedetail.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.ZhibodiApp;
import com.cydefen.zhibodi.datasource.RetrofitHelper;
import com.cydefen.zhibodi.datasource.entity.DetailGamePage;
import com.cydefen.zhibodi.datasource.entity.item.Game;
import com.cydefen.zhibodi.datasource.entity.item.GameRes;
import com.cydefen.zhibodi.gamedetail.adapter.GameDetailPagerAdapter;
import com.cydefen.zhibodi.util.SettingsStore;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DoubleTeamFragment extends Fragment {


    private static final String ARG_PARAM1 = "GAME";
    private ImageView hostLogo;
    private ImageView guestLogo;
    private TextView hostName;
    private TextView guestName;
    private TextView scoreText;
    private TextView matchName;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private GameErrorListener errorListener;
    private Game game;
    private boolean showScore;
    /**
     * This is kept so onDestroyView can cancel the request that onViewCreated starts.
     */
    private Call<DetailGamePage> detailGamePageCall;

    /**
     * The game travels as a parcelable argument under "GAME".
     */
    public static DoubleTeamFragment newInstance(Game game) {
        DoubleTeamFragment fragment = new DoubleTeamFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, game);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If there are no arguments, game stays null, and onViewCreated would then fail on
            // game.getId(). This fragment must be created through newInstance.
            game = (Game) getArguments().getParcelable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_double_team, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views have to be bound before the request is sent, because the callbacks write to
        // them.
        bindViews(view);
        detailGamePageCall = RetrofitHelper
                .getDetailGameService()
                .fetchDetailGame("2", game.getId());
        detailGamePageCall.enqueue(new Callback<DetailGamePage>() {
            @Override
            public void onResponse(Call<DetailGamePage> call, Response<DetailGamePage> response) {
                // After onDestroyView the bound views belong to a dead view hierarchy. This guard
                // stops a late reply from writing to them.
                if (call.isCanceled() || getView() == null) {
                    return;
                }
                if (!response.isSuccessful() || response.body() == null) {
                    if (errorListener != null) {
                        errorListener.onError(1);
                    }
                    return;
                }
                // From here the header uses the server's copy of the match, not the argument. The
                // score, state and logos therefore reflect the latest reply.
                Game game = response.body().getMatchInfo();
                bindTeams(response, game);
                List<GameRes> liveSources = new ArrayList<>();
                List<GameRes> hostSources = new ArrayList<>();
                List<GameRes> guestSources = new ArrayList<>();
                List<List> pages = new ArrayList<>();
                List<GameRes> allDatas = response.body().getResList();
                // The host and guest lists get copies of an entry, so that each list plays its
                // own address.
                for (int i = 0; i < allDatas.size(); i++) {
                    // A live entry is added as the same object. Only the host and guest lists get
                    // clones. Example: an entry with live_url "a", url_h "b" and url_f "" appears
                    // on the live page playing "a" and on the host page as a clone playing "b",
                    // and it is absent from the guest page.
                    if (!allDatas.get(i).getLive_url().equals("")) {
                        liveSources.add(allDatas.get(i));
                    }
                    if (!allDatas.get(i).getUrl_h().equals("")) {
                        GameRes hostSource = (GameRes) allDatas.get(i).clone();
                        hostSource.setLive_url(hostSource.getUrl_h());
                        hostSources.add(hostSource);
                    }
                    if (!allDatas.get(i).getUrl_f().equals("")) {
                        GameRes guestSource = (GameRes) allDatas.get(i).clone();
                        guestSource.setLive_url(guestSource.getUrl_f());
                        guestSources.add(guestSource);
                    }
                }
                // no live sources for matches in state "2" or "3"
                if (game.getState().equals("2") || game.getState().equals("3")) {
                    liveSources.clear();
                }
                // The live page is still added when it was cleared, so the pager always gets
                // exactly three pages in the order live, host, guest.
                pages.add(liveSources);
                pages.add(hostSources);
                pages.add(guestSources);
                viewPager.setAdapter(new GameDetailPagerAdapter(getChildFragmentManager(), pages, game));
                // This runs after setAdapter, so the tabs are built from the adapter that was just
                // set.
                tabLayout.setupWithViewPager(viewPager);

            }

            @Override
            public void onFailure(Call<DetailGamePage> call, Throwable t) {
                if (call.isCanceled() || getView() == null) {
                    return;
                }
                if (!call.isCanceled()) {
                    call.cancel();
                }
                // A network failure gives the same code 1 as an unsuccessful or empty response.
                // The host therefore cannot tell the two apart.
                if (errorListener != null) {
                    errorListener.onError(1);
                }
            }
        });

    }

    /**
     * The server's base URL from the response is combined with the relative logo paths. That is
     * why the whole response is passed in, not just the game.
     */
    private void bindTeams(Response<DetailGamePage> response, Game game) {
        // the "showScore" preference hides the score
        if (showScore) {
            // This changes the Game object itself, before the score is written at the end of the
            // method.
            game.setScore("--:--");
        }
        // An empty logo path skips the network load and shows the default image straight away. The
        // host side uses moren and the guest side moren1, for both the placeholder and the error
        // image.
        if (!game.getLogo_h().equals("")) {
            // Loading through the application instance ties the image request to the application
            // rather than to this fragment.
            Glide.with(ZhibodiApp.getInstance())
                    .load(response.body().getURL() + game.getLogo_h())
                    .placeholder(R.drawable.moren)
                    .error(R.drawable.moren)
                    .into(hostLogo);
        } else {
            hostLogo.setImageDrawable(getContext().getResources().getDrawable(R.drawable.moren));
        }
        if (!game.getLogo_g().equals("")) {
            Glide.with(ZhibodiApp.getInstance())
                    .load(response.body().getURL() + game.getLogo_g())
                    .placeholder(R.drawable.moren1)
                    .error(R.drawable.moren1)
                    .into(guestLogo);
        } else {
            guestLogo.setImageDrawable(getContext().getResources().getDrawable(R.drawable.moren1));
        }
        hostName.setText(game.getTeam_h());
        guestName.setText(game.getTeam_g());
        matchName.setText(game.getName());
        scoreText.setText(game.getScore());


    }

    private void bindViews(View view) {
        hostLogo = (ImageView) view.findViewById(R.id.iv_game_logo_host);
        guestLogo = (ImageView) view.findViewById(R.id.iv_game_logo_guest);
        hostName = (TextView) view.findViewById(R.id.tv_game_host_name);
        guestName = (TextView) view.findViewById(R.id.tv_game_guest_name);
        scoreText = (TextView) view.findViewById(R.id.tv_game_score);
        matchName = (TextView) view.findViewById(R.id.tv_game_name);
        tabLayout = (TabLayout) view.findViewById(R.id.tl_game_detail);
        viewPager = (ViewPager) view.findViewById(R.id.vp_game_detail);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener and the showScore preference (default false) are read only when the host
        // implements GameErrorListener. Otherwise errorListener stays null and every error report
        // is skipped.
        if (context instanceof GameErrorListener) {
            this.errorListener = (GameErrorListener) context;
            showScore = SettingsStore.getBoolean(getContext(), "showScore", false);
        } else {
            new RuntimeException("请实现OnErrorListener");
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (detailGamePageCall != null) {
            // Cancelling marks the call, so any callback that still arrives returns at its
            // isCanceled guard.
            detailGamePageCall.cancel();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
