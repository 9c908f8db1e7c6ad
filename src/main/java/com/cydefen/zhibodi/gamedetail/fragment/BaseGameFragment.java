/*
 * Base for the game-detail fragments: reads the Game passed in arguments, turns its state into a
 * status label, and updates the host DetailGameActivity's title as a GameHeaderBehavior scrolls
 * the header. onAttach caches the context, settings and host activity, and onCreate parses the
 * game. onViewCreated finds the CoordinatorLayout and ViewPager and registers this fragment as the
 * behavior's listener. When the header hides, the title becomes the teams plus the header
 * fragment's score; at the bottom it becomes the status label. Subclasses supply onScoreChanged,
 * which receives the comment count fetched by loadCommentCount.
 */
package com.cydefen.zhibodi.gamedetail.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.TopicCountResp;
import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.datasource.entity.item.Game;
import com.cydefen.zhibodi.gamedetail.DetailGameActivity;
import com.cydefen.zhibodi.gamedetail.fragment.behavior.GameHeaderBehavior;
import com.cydefen.zhibodi.gamedetail.fragment.header.NoUpdateHeaderFragment;
import com.cydefen.zhibodi.gamedetail.fragment.header2.BaseScoreFragment;
import com.cydefen.zhibodi.gamedetail.fragment.header.GameFragment;
import com.cydefen.zhibodi.util.SettingsStore;

/**
 * game detail
 */

public abstract class BaseGameFragment extends Fragment implements GameHeaderBehavior.HeaderScrollListener {
    protected Game game;
    protected static final String TAG_GAME = "GAME";
    protected FragmentManager fragmentManager;
    protected CoordinatorLayout coordinatorLayout;
    protected ViewPager viewPager;
    protected String headerTitle = "";
    protected DetailGameActivity detailActivity;
    protected String stateTitle = "";// 头部悬浮状态
    protected Context context;

    /**
     * Read once on attach from saved settings; subclasses use showScore to choose the header
     * fragment.
     */
    protected boolean showScore;
    protected String shareSwitch;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        shareSwitch = SettingsStore.getStringIn(context, "home_share", "home_share", null);

        showScore = SettingsStore.getBoolean(getContext(), "showScore", false);
        // detailActivity stays null when the fragment is hosted elsewhere, and the header
        // callbacks then do nothing.
        if (context instanceof DetailGameActivity) detailActivity = (DetailGameActivity) context;
        fragmentManager = getFragmentManager();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            game = getArguments().getParcelable(TAG_GAME);

            // The state must be a numeric string or parseInt throws. "0" gives the not-started
            // label, "1" the live label, and any other number (for example "2") the ended label.
            switch (Integer.parseInt(game.getState())) {
                case 0:
                    stateTitle = "未开始";
                    break;
                case 1:
                    stateTitle = "直播中";
                    break;
                default:
                    stateTitle = "已结束";
            }
        }
    }

    public void loadCommentCount(final Game game) {
        // 获取评论数
        CyanSdk cyanSdk = CyanSdk.getInstance(context.getApplicationContext());
        // Asks the comment SDK for the count of the topic keyed by the game id as a string.
        // Failures are ignored, so onScoreChanged is called only on success.
        cyanSdk.getCommentCount("" + game.getId(), null, 0l, new CyanRequestListener() {
            @Override
            public void onRequestSucceeded(Object obj) {
                onCountLoaded((TopicCountResp) obj);
            }

            @Override
            public void onRequestFailed(CyanException e) {

            }


            public void onCountLoaded(TopicCountResp resp) {
                // 更新评论
                onScoreChanged(resp.count);
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.cl_game_detail_root);
        viewPager = (ViewPager) view.findViewById(R.id.vp_game_detail);
        bindHeaderBehavior();
    }

    @Override
    public void onHeaderHidden() {
        if (detailActivity != null) {
            // The header is found by BaseScoreFragment.TAG, the tag subclasses add it under; if no
            // matching header is found, the score stays empty.
            Fragment headerFrag = fragmentManager.findFragmentByTag(BaseScoreFragment.TAG);
            String score = "";
            if (headerFrag != null && headerFrag instanceof BaseScoreFragment) {
                score = ((BaseScoreFragment) headerFrag).getScoreText();
            } else if (headerFrag != null && headerFrag instanceof GameFragment) {
                score = ((GameFragment) headerFrag).getScoreText();
            } else if (headerFrag != null && headerFrag instanceof NoUpdateHeaderFragment) {
                score = ((NoUpdateHeaderFragment) headerFrag).getScoreText();
            }

            String title = buildHeaderTitle(score);

            detailActivity.upDataHeader(title, true);
        }
    }

    private String buildHeaderTitle(String score) {
        String rst;
        // Examples: an empty score gives just team_h; "--:--" gives team_h, " : ", then team_g;
        // "2:1" gives team_h, " 2:1 ", then team_g.
        if (score.equals("")) {
            rst = game.getTeam_h();
        } else if (score.equals("--:--")) {
            rst = game.getTeam_h() + " : " + game.getTeam_g();
        } else {
            rst = game.getTeam_h() + " "
                    + score + " " + game.getTeam_g();
        }

        return rst;
    }


    @Override
    public void onReachBottom() {
        if (detailActivity != null) {
            detailActivity.upDataHeader(stateTitle, false);
        }
    }

    // 绑定滑动事件
    public void bindHeaderBehavior() {
        if (viewPager != null) {
            // The cast requires the ViewPager to be a direct child of a CoordinatorLayout; the
            // listener is set only when its behavior is a GameHeaderBehavior.
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) viewPager.getLayoutParams();
            CoordinatorLayout.Behavior behavior = params.getBehavior();
            if (behavior instanceof GameHeaderBehavior) {
                ((GameHeaderBehavior) behavior).setListener(this);
            }
        }
    }


    public abstract void onScoreChanged(int score);
}
