/*
 * Shows a game's header (team logos, team names, game name, score and period) from the game object
 * held by the GameFragment base, then refreshes only the score and period from category update
 * beans. onViewCreated looks up the views before filling them, so initViews must run first or the
 * setText calls reach null fields. The score label and the game model are written together, so
 * they stay in step.
 */
package com.cydefen.zhibodi.gamedetail.fragment.header;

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
import com.cydefen.zhibodi.datasource.entity.CategoryUpdateList;
import com.cydefen.zhibodi.datasource.entity.item.Game;
import com.cydefen.zhibodi.datasource.entity.item.ScoreDetail;
import com.cydefen.zhibodi.util.DebugLog;
import com.cydefen.zhibodi.util.ImageLoader;

public class UpdateHeaderFragment extends GameFragment {
    private ImageView hostLogo;
    private ImageView guestLogo;
    private TextView hostName;
    private TextView guestName;
    private TextView nameView;
    private TextView scoreView;
    private TextView stateView;

    public static UpdateHeaderFragment newInstance(Game game) {
        UpdateHeaderFragment fragment = new UpdateHeaderFragment();
        Bundle args = new Bundle();
        args.putParcelable("GAME", game);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_update_header, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        bindUpdateService();
    }

    private void initViews(View view) {
        hostLogo = (ImageView) view.findViewById(R.id.iv_game_logo_host);
        guestLogo = (ImageView) view.findViewById(R.id.iv_game_logo_guest);
        hostName = (TextView) view.findViewById(R.id.tv_game_host_name);
        guestName = (TextView) view.findViewById(R.id.tv_game_guest_name);
        scoreView = (TextView) view.findViewById(R.id.tv_game_score);
        nameView = (TextView) view.findViewById(R.id.tv_game_name);
        stateView = (TextView) view.findViewById(R.id.tv_game_state);
    }


    /**
     * Fills every header view once from game and binds no service itself. When showScore is set,
     * the stored score is replaced with "--:--" before it is shown. updateFromList then leaves it
     * alone, so the placeholder stays for the fragment's life.
     */
    public void bindUpdateService() {
        if (showScore) {
            game.setScore("--:--");
        }
        DebugLog.log(game.getLogo_g());
        // Both checks put the literal first, so a null logo goes to the loader. An empty string
        // in either case falls back to the bundled default drawable.
        if (!"".equals(game.getLogo_h()))
            ImageLoader.with(ZhibodiApp.getInstance())
                    .load(game.getLogo_h())
                    .placeholder(R.drawable.moren)
                    .error(R.drawable.moren)
                    .into(hostLogo);
        else hostLogo.setImageDrawable(getContext().getResources().getDrawable(R.drawable.moren));
        if (!"".equals(game.getLogo_g()))
            ImageLoader.with(ZhibodiApp.getInstance())
                    .load(game.getLogo_g())
                    .placeholder(R.drawable.moren1)
                    .error(R.drawable.moren1)
                    .into(guestLogo);
        else
            guestLogo.setImageDrawable(getContext().getResources().getDrawable(R.drawable.moren1));
        hostName.setText(game.getTeam_h());
        guestName.setText(game.getTeam_g());
        nameView.setText(game.getName());
        scoreView.setText(game.getScore());
        stateView.setText(game.getPeriod_cn());
    }

    @Override
    public void updateFromList(CategoryUpdateList.ListBean bean) {
        // A null bean, meaning this game was not in the update list, is ignored. With showScore
        // set the whole update is skipped, so the placeholder survives.
        if (null != bean)
            if (!showScore) {
                // The score is written back into game as well as the label, so later reads of
                // game.getScore() see the live value.
                game.setScore(bean.getScore());
                scoreView.setText(bean.getScore());
                stateView.setText(bean.getPeriod_cn());
            }
    }

    /**
     * This header shows no set-by-set detail, so the call does nothing.
     */
    @Override
    public void updateScoreDetail(ScoreDetail scoreDetail, String addSetStr) {

    }
}
