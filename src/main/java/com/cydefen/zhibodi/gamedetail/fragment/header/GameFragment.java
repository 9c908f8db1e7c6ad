/*
 * Base for the game header fragments. It unpacks the Game parcelable from the arguments in
 * onCreate, reads the showScore and home_share settings in onAttach, and leaves subclasses to
 * render the header and apply live updates through updateFromList and updateScoreDetail. Because
 * onAttach runs before onCreate, the settings fields and game are both ready by the time a
 * subclass builds its view.
 */
package com.cydefen.zhibodi.gamedetail.fragment.header;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.cydefen.zhibodi.datasource.entity.CategoryUpdateList;
import com.cydefen.zhibodi.datasource.entity.item.Game;
import com.cydefen.zhibodi.datasource.entity.item.ScoreDetail;
import com.cydefen.zhibodi.gamedetail.fragment.header2.BaseScoreFragment;
import com.cydefen.zhibodi.util.SettingsStore;

public abstract class GameFragment extends Fragment {

    public static final String TAG2 = BaseScoreFragment.class.getSimpleName();
    /**
     * the key of the arguments bundle
     */
    protected static final String GAME_KEY = "GAME";

    protected Game game;
    /**
     * Read from settings with a default of false; subclasses treat true as masking the live score.
     */
    protected boolean showScore;
protected String homeShare;
    protected Context context;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        showScore = SettingsStore.getBoolean(context, "showScore", false);
        homeShare = SettingsStore.getStringIn(context, "home_share", "home_share", null);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragments must be created with a GAME_KEY argument; otherwise game stays null.
        if (this.getArguments() != null) {
            game = getArguments().getParcelable(GAME_KEY);
        }


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();


    }

    public abstract void updateFromList(CategoryUpdateList.ListBean list);


    /**
     * Subclasses receive a fresh score breakdown; score2 is the overall score, which the totals
     * variant places in column 0.
     */
    public abstract void updateScoreDetail(ScoreDetail scoredetail, String score2);
    /**
     * Returns the Game's current score, which subclasses overwrite with the mask or with the live
     * list score.
     */
    public String getScoreText(){
        return game.getScore();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }
}
