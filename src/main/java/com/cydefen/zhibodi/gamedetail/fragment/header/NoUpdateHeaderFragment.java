/*
 * Renders a static header for one game, filled in once with no later refresh. The game comes from
 * the arguments, and two stored settings are read on attach. Once the view exists, the logos, team
 * names, game name, score and period text are filled in. When the showScore setting is on, the
 * score is replaced by a "--:--" placeholder, and empty logo paths fall back to built-in default
 * drawables instead of loading an image.
 */
package com.cydefen.zhibodi.gamedetail.fragment.header;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydefen.zhibodi.ICategoryUpdate;
import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.ZhibodiApp;
import com.cydefen.zhibodi.datasource.entity.item.Game;
import com.cydefen.zhibodi.gamedetail.fragment.scoretable.ScoreTdAdapter;
import com.cydefen.zhibodi.util.DebugLog;
import com.cydefen.zhibodi.util.ImageLoader;
import com.cydefen.zhibodi.util.SettingsStore;

/**
 * 无数据Fragment
 */
public class NoUpdateHeaderFragment extends Fragment {

    private static final String GAME_KEY = "GAME";
    private static final String CATEGORY_NEED_KEY = "CATEGORY_NEED";
    private Game game;
    private ImageView hostLogo;
    private ImageView guestLogo;
    private TextView hostName;
    private TextView guestName;
    private TextView scoreView;
    private TextView stateView;
    private TextView gameName;
    private RecyclerView scoreTdView;
    private Context context;
    /**
     * Read from the showScore setting on attach, defaulting to false; when true, the score is
     * masked.
     */
    private boolean showScore;
    /**
     * The stored home_share string, read on attach with a null default.
     */
    private String homeShareJson;
    private ScoreTdAdapter scoreTdAdapter;
    private ICategoryUpdate updateCallback;
    private String statusText;
    private int refreshInterval = 5000;

    /**
     * Stores the game in the arguments; onCreate reads it back, and populateHeader needs it to be
     * non-null.
     */
    public static NoUpdateHeaderFragment newInstance(Game game) {
        NoUpdateHeaderFragment fragment = new NoUpdateHeaderFragment();
        Bundle args = new Bundle();
        args.putParcelable(GAME_KEY, game);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // onAttach runs before onCreate and onViewCreated, so both settings are loaded before
        // populateHeader reads showScore.
        showScore = SettingsStore.getBoolean(this.context, "showScore", false);
        homeShareJson = SettingsStore.getStringIn(this.context, "home_share", "home_share", null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            game = getArguments().getParcelable(GAME_KEY);
        }
        DebugLog.log(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_no_update_header, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        populateHeader();
    }

    private void initViews(View view) {
        hostLogo = (ImageView) view.findViewById(R.id.iv_game_logo_host);
        guestLogo = (ImageView) view.findViewById(R.id.iv_game_logo_guest);
        hostName = (TextView) view.findViewById(R.id.tv_game_host_name);
        guestName = (TextView) view.findViewById(R.id.tv_game_guest_name);
        scoreView = (TextView) view.findViewById(R.id.tv_game_score);
        gameName = (TextView) view.findViewById(R.id.tv_game_name);
        stateView = (TextView) view.findViewById(R.id.tv_game_state);
        scoreTdView = (RecyclerView) view.findViewById(R.id.rv_score_sets_td);
    }

    private void populateHeader() {
        // Masking writes into the game object itself, so getScoreText also returns "--:--"
        // afterwards.
        if (showScore) {
            game.setScore("--:--");
        }
        DebugLog.log(game.getLogo_g());
        // An empty host logo path shows the moren drawable directly; otherwise the loader shows
        // moren while loading and when loading fails.
        if (!game.getLogo_h().equals("")) {
            ImageLoader.with(ZhibodiApp.getInstance()).load(game.getLogo_h()).placeholder(R.drawable.moren).error(R.drawable.moren).into(hostLogo);
        } else {
            hostLogo.setImageDrawable(getContext().getResources().getDrawable(R.drawable.moren));
        }
        if (!"".equals(game.getLogo_g())) {
            // Guest logos use their own default, moren1, for the placeholder, the error case and
            // an empty path.
            ImageLoader.with(ZhibodiApp.getInstance()).load(game.getLogo_g()).placeholder(R.drawable.moren1).error(R.drawable.moren1).into(guestLogo);
        } else {
            guestLogo.setImageDrawable(getContext().getResources().getDrawable(R.drawable.moren1));
        }
        hostName.setText(game.getTeam_h());
        guestName.setText(game.getTeam_g());
        gameName.setText(game.getName());
        // The score and period text are shown exactly as stored in the game, with no formatting.
        scoreView.setText(game.getScore());
        stateView.setText(game.getPeriod_cn());
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Returns the game's score as currently stored, which is "--:--" once populateHeader has
     * masked it.
     */
    public String getScoreText() {
        return game.getScore();
    }
}
