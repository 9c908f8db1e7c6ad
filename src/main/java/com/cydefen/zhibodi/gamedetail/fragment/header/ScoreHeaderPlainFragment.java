/*
 * Renders the same match header as the totals variant, but its score grid, fed by ScoreTdAdapter,
 * has one column per period header and no totals column. onViewCreated looks up the views and
 * binds the Game from the arguments. updateFromList later refreshes the overall score and period
 * text, and updateScoreDetail rebuilds the cell array and pushes it into the adapter created at
 * bind time, or creates it then if bind time did not. With the showScore setting on, the header
 * score reads "--:--" and list updates leave it alone.
 */
package com.cydefen.zhibodi.gamedetail.fragment.header;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.cydefen.zhibodi.gamedetail.fragment.scoretable.ScoreTdAdapter;
import com.cydefen.zhibodi.util.DebugLog;
import com.cydefen.zhibodi.util.ImageLoader;

import java.util.List;

public class ScoreHeaderPlainFragment extends GameFragment {

    private TextView tvHostName;
    private TextView tvGuestName;
    private TextView tvScore;
    private TextView tvGameName;
    private TextView tvState;
    private ImageView ivHostLogo;
    private ImageView ivGuestLogo;
    private ScoreTdAdapter scoreAdapter;
    private RecyclerView rvScoreSets;

    public ScoreHeaderPlainFragment() {

    }

    /**
     * Stores the game under GAME_KEY, where GameFragment.onCreate reads it back.
     */
    public static ScoreHeaderPlainFragment newInstance(Game game) {
        ScoreHeaderPlainFragment fragment = new ScoreHeaderPlainFragment();
        Bundle args = new Bundle();
        args.putParcelable(GAME_KEY, game);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_basketball_header, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: bindData writes into the views that initViews looks up.
        initViews(view);
        bindData();
    }

    private void initViews(View view) {

        ivHostLogo = (ImageView) view.findViewById(R.id.iv_game_logo_host);
        ivGuestLogo = (ImageView) view.findViewById(R.id.iv_game_logo_guest);
        tvHostName = (TextView) view.findViewById(R.id.tv_game_host_name);
        tvGuestName = (TextView) view.findViewById(R.id.tv_game_guest_name);
        tvScore = (TextView) view.findViewById(R.id.tv_game_score);
        tvGameName = (TextView) view.findViewById(R.id.tv_game_name);
        tvState = (TextView) view.findViewById(R.id.tv_game_state);

        rvScoreSets = (RecyclerView) view.findViewById(R.id.rv_score_sets_td);
    }

    private void bindData() {
        // Masking changes the Game itself, so getScoreText returns the mask too.
        if (showScore) {
            game.setScore("--:--");
        }

        DebugLog.log(game.getLogo_g());
        // An empty host or guest logo URL shows the default image at once; otherwise the loader
        // fetches it, showing that image while loading and on error.
        if (!game.getLogo_h().equals("")) {
            ImageLoader.with(ZhibodiApp.getInstance()).load(game.getLogo_h()).placeholder(R.drawable.moren).error(R.drawable.moren).into(ivHostLogo);
        } else {
            this.ivHostLogo.setImageDrawable(getContext().getResources().getDrawable(R.drawable.moren));
        }
        if (!"".equals(game.getLogo_g())) {
            ImageLoader.with(ZhibodiApp.getInstance()).load(game.getLogo_g()).placeholder(R.drawable.moren1).error(R.drawable.moren1).into(ivGuestLogo);
        } else {
            this.ivGuestLogo.setImageDrawable(getContext().getResources().getDrawable(R.drawable.moren1));
        }

        this.tvHostName.setText(game.getTeam_h());
        this.tvGuestName.setText(game.getTeam_g());
        this.tvGameName.setText(game.getName());
        this.tvScore.setText(game.getScore());
        this.tvState.setText(game.getPeriod_cn());
        // Without a score detail only the period text is cleared, and the grid is left as
        // inflated.
        if (game.getScoredetail() != null) {

            buildScoreTable(game.getScoredetail());


        } else {
            tvState.setText("");
        }


    }

    @Override
    public void updateFromList(final CategoryUpdateList.ListBean list) {


        if (list != null) {
            // Ignored while the score is masked, so the "--:--" text stays; otherwise the Game and
            // both views take the list's score and period.
            if (!showScore) {
                this.game.setScore(list.getScore());
                tvScore.setText(list.getScore());
                tvState.setText(list.getPeriod_cn());
            }
        }
    }


    // Grid rows: headers, host scores, guest scores and optionally "other"
    private void buildScoreTable(ScoreDetail scoreDetail) {

        // Columns equal the header count here, with no totals column. Example: td ["1","2","3"],
        // score ["6:4","3:6","7:5"], no other entries: columns 3 and nine cells reading 1,2,3 /
        // 6,3,7 / 4,6,5 row by row. A score that is missing or has no colon leaves both of its
        // cells blank.
        if (scoreDetail != null && scoreDetail.getTd().size() > 0) {
            List<String> tdList = scoreDetail.getTd();
            int columns = tdList.size();
            String[] cells;
            // A fourth row is added only when other is non-empty; past the end of that list it is
            // padded with "".
            if (scoreDetail.getOther().size() > 0) {
                cells = new String[columns * 4];
            } else {
                cells = new String[columns * 3];
            }


            for (int i = 0; i < tdList.size(); i++) {
                cells[i] = tdList.get(i);
                String s = null;
                if (i < scoreDetail.getScore().size()) {

                    s = scoreDetail.getScore().get(i);
                }

                if (s != null && !s.equals("") && s.contains(":")) {
                    String[] split = s.split(":", -1);
                    cells[i + columns] = split[0];
                    cells[i + 2 * columns] = split[1];
                } else {
                    cells[i + columns] = "";
                    cells[i + 2 * columns] = "";
                }

                if (scoreDetail.getOther().size() > 0) {
                    if (i < scoreDetail.getOther().size()) {
                        cells[i + 3 * columns] = scoreDetail.getOther().get(i);
                    } else {
                        cells[i + 3 * columns] = "";
                    }

                }



            }

            // The grid width and the adapter's columns are set from the same value, which the
            // adapter needs to tell header, score and footer rows apart.
            GridLayoutManager layoutManager = new GridLayoutManager(context, columns);
            rvScoreSets.setLayoutManager(layoutManager);

            scoreAdapter = new ScoreTdAdapter(cells, columns);
            rvScoreSets.setAdapter(scoreAdapter);

        } else {
            // An empty or missing header list hides the grid and leaves scoreAdapter unset.
            rvScoreSets.setVisibility(View.GONE);
        }


    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void updateScoreDetail(ScoreDetail scoredetail, String score2) {


        // Rebuilds cells exactly as buildScoreTable does; score2 is not used in this layout. It
        // uses scoreAdapter and the grid layout manager set up by buildScoreTable, creating them
        // here if buildScoreTable did not, and skips null details or empty header lists.
        if (scoredetail != null && scoredetail.getTd().size() > 0) {
            List<String> tdList = scoredetail.getTd();
            int columns = tdList.size();
            String[] cells;
            if (scoredetail.getOther().size() > 0) {
                cells = new String[columns * 4];
            } else {
                cells = new String[columns * 3];
            }


            for (int i = 0; i < tdList.size(); i++) {
                cells[i] = tdList.get(i);
                String s = null;
                if (i < scoredetail.getScore().size()) {

                    s = scoredetail.getScore().get(i);
                }
                if (s != null && !s.equals("") && s.contains(":")) {
                    String[] split = s.split(":", -1);
                    cells[i + columns] = split[0];
                    cells[i + 2 * columns] = split[1];
                } else {
                    cells[i + columns] = "";
                    cells[i + 2 * columns] = "";
                }

                if (scoredetail.getOther().size() > 0) {
                    if (i < scoredetail.getOther().size()) {
                        cells[i + 3 * columns] = scoredetail.getOther().get(i);
                    } else {
                        cells[i + 3 * columns] = "";
                    }
                }

            }


            // When c() differs from the new column count, a(columns) is called and the adapter
            // gets the new width before updateCells, so row styling matches the new array.
            if (scoreAdapter == null) {
                rvScoreSets.setLayoutManager(new GridLayoutManager(context, columns));
                scoreAdapter = new ScoreTdAdapter(cells, columns);
                rvScoreSets.setAdapter(scoreAdapter);
                rvScoreSets.setVisibility(View.VISIBLE);
                return;
            }
            final GridLayoutManager layoutManager = (GridLayoutManager) rvScoreSets.getLayoutManager();

            if (layoutManager != null && layoutManager.getSpanCount() != (columns)) {
                layoutManager.setSpanCount(columns);
                scoreAdapter.setColumns(columns);
                rvScoreSets.setLayoutManager(layoutManager);
            }
            // An unchanged length means per-cell updates; a different length swaps the whole
            // array.
            scoreAdapter.updateCells(cells);

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
