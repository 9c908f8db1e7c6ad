/*
 * Shows the header of one game: host and guest logos and names, the game name, the score and the
 * period text. newInstance stores a ScoreGame in the arguments, and onCreate reads it back.
 * onCreate also picks a refresh interval from the cached home JSON and builds an UpdateHandler
 * tied to this fragment and the game id. onViewCreated first finds the views, including the
 * inherited scoreView and stateView, and then fills them from the game through bindUpdateService.
 */
package com.cydefen.zhibodi.gamedetail.fragment.header2;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.ZhibodiApp;
import com.cydefen.zhibodi.datasource.entity.HomePage;
import com.cydefen.zhibodi.datasource.entity.item.HomeCate;
import com.cydefen.zhibodi.datasource.entity.item.ScoreDetail;
import com.cydefen.zhibodi.datasource.myentity.ScoreGame;
import com.cydefen.zhibodi.util.GsonUtils;
import com.cydefen.zhibodi.util.DebugLog;
import com.cydefen.zhibodi.util.ImageLoader;

import java.lang.ref.SoftReference;

/**
 * 比赛头部：显示主客队、比分和比赛状态
 */
public class ScoreHeaderFragment extends BaseScoreFragment {

  private ImageView hostLogoView;
  private ImageView guestLogoView;
  private TextView hostNameView;
  private TextView guestNameView;
  private TextView gameNameView;

  public ScoreHeaderFragment() {
  }

  /**
   * Creates a new instance of this fragment for the given game.
   *
   * @return A new instance of fragment ScoreHeaderFragment.
   */
  public static ScoreHeaderFragment newInstance(ScoreGame scoreGame) {
    ScoreHeaderFragment fragment = new ScoreHeaderFragment();
    Bundle args = new Bundle();
    // The "SCORE_GAME" key must match the one onCreate reads back.
    args.putParcelable("SCORE_GAME", scoreGame);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // With no arguments, scoreGame, the refresh interval and handler stay as inherited, and later
    // calls that use scoreGame depend on it having been set elsewhere.
    if (getArguments() != null) {
      scoreGame = getArguments().getParcelable("SCORE_GAME");
      if (homeShareJson != null) {
        // 取当前比赛分类的刷新间隔
        for (HomeCate cate : GsonUtils.getGson().fromJson(homeShareJson, HomePage.class)
                .getCate().getItem()) {
          // The first category whose id equals the game's category id wins; with no match,
          // refreshInterval keeps its inherited value.
          if (cate.getCateid().equals(scoreGame.getGame().getCateid())) {
            // Scales the category's refreshtime2 by 1000, e.g. 30 becomes 30000.
            refreshInterval = cate.getRefreshtime2() * 1000;
            break;
          }
        }
      }
      fragmentRef = new SoftReference<>(this);
      // The handler holds the fragment only through the soft reference, and it gets the numeric
      // game id as a string by concatenating it with "".
      handler = new UpdateHandler(fragmentRef, scoreGame.getGame().getId() + "");
    }
    DebugLog.log(this);
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_update_header, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The views must be found before bindUpdateService, which writes into all of them.
    bindViews(view);
    bindUpdateService();
  }

  private void bindViews(View view) {
    hostLogoView = (ImageView) view.findViewById(R.id.iv_game_logo_host);
    guestLogoView = (ImageView) view.findViewById(R.id.iv_game_logo_guest);
    hostNameView = (TextView) view.findViewById(R.id.tv_game_host_name);
    guestNameView = (TextView) view.findViewById(R.id.tv_game_guest_name);
    scoreView = (TextView) view.findViewById(R.id.tv_game_score);
    gameNameView = (TextView) view.findViewById(R.id.tv_game_name);
    stateView = (TextView) view.findViewById(R.id.tv_game_state);
  }

  @Override
  public void updateScoreDetail(ScoreDetail detail, String score2) {
  }

  public void bindUpdateService() {
    if (showScore) {
      scoreGame.getGame().setScore("--:--");
    }
    DebugLog.log(scoreGame.getGame().getLogo_g());
    // An empty host logo URL goes straight to the default drawable; otherwise the same drawable
    // serves as the placeholder and the error image.
    if (!scoreGame.getGame().getLogo_h().equals("")) {
      ImageLoader.with(ZhibodiApp.getInstance()).load(scoreGame.getGame().getLogo_h())
              .placeholder(R.drawable.moren).error(R.drawable.moren).into(hostLogoView);
    } else {
      hostLogoView.setImageDrawable(getContext().getResources().getDrawable(R
              .drawable.moren));
    }
    // The guest side uses its own default, moren1, kept apart from the host's moren.
    if (!"".equals(scoreGame.getGame().getLogo_g())) {
      ImageLoader.with(ZhibodiApp.getInstance()).load(scoreGame.getGame().getLogo_g())
              .placeholder(R.drawable.moren1).error(R.drawable.moren1)
              .into(guestLogoView);
    } else {
      guestLogoView.setImageDrawable(getContext().getResources().getDrawable(R
              .drawable.moren1));
    }
    hostNameView.setText(scoreGame.getGame().getTeam_h());
    guestNameView.setText(scoreGame.getGame().getTeam_g());
    gameNameView.setText(scoreGame.getGame().getName());
    scoreView.setText(scoreGame.getGame().getScore());
    // Without a list bean, the state text is cleared so no stale period stays visible.
    if (scoreGame.getListBean() != null) {
      stateView.setText(scoreGame.getListBean().getPeriod_cn());
    } else {
      stateView.setText("");
    }
  }
}
