/*
 * Renders a match header (team names, logos, overall score and period text) plus a per-period
 * score grid fed by ScoreTdColorAdapter, with a leading column for the overall totals.
 * onViewCreated looks up the views and then binds the Game taken from the arguments. Later, the
 * hosting code pushes list updates into updateFromList (score and period line) and full breakdowns
 * into updateScoreDetail, which rebuilds the cell array and hands it to the existing adapter. When
 * the showScore setting is on, the score is masked as "--:--" and list updates are ignored, but
 * score-grid updates still go through.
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
import com.cydefen.zhibodi.gamedetail.fragment.scoretable.ScoreTdColorAdapter;
import com.cydefen.zhibodi.util.DebugLog;
import com.cydefen.zhibodi.util.ImageLoader;

import java.util.List;

public class ScoreHeaderFragment extends GameFragment {

    private TextView tvHostName;
    private TextView tvGuestName;
    private TextView tvScore;
    private TextView tvGameName;
    private TextView tvState;
    private ImageView ivHostLogo;
    private ImageView ivGuestLogo;
    private ScoreTdColorAdapter scoreAdapter;


    private RecyclerView rvScoreSets;


    public ScoreHeaderFragment() {

    }

    /**
     * Packs the game into the arguments so GameFragment.onCreate can restore it, including when
     * the fragment is recreated.
     */
    public static ScoreHeaderFragment newInstance(Game game) {
        ScoreHeaderFragment fragment = new ScoreHeaderFragment();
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
        // Views must be looked up before bindData, which writes into them directly.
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
        // Overwriting the Game's own score means tvScore and getScoreText both show the mask.
        if (showScore) {
            game.setScore("--:--");
        }
        // An empty logo URL skips the loader and shows the default host image; a non-empty one is
        // loaded with that image as placeholder and error fallback.
        if (!game.getLogo_h().equals("")){
            ImageLoader.with(ZhibodiApp.getInstance()).load(game.getLogo_h()).placeholder(R.drawable.moren).error(R.drawable.moren).into(ivHostLogo);
        }else{
            this.ivHostLogo.setImageDrawable(getContext().getResources().getDrawable(R.drawable.moren));
        }
        if (!"".equals(game.getLogo_g())){
            ImageLoader.with(ZhibodiApp.getInstance()).load(game.getLogo_g()).placeholder(R.drawable.moren1).error(R.drawable.moren1).into(ivGuestLogo);
        }else{
            this.ivGuestLogo.setImageDrawable(getContext().getResources().getDrawable(R.drawable.moren1));
        }

        this.tvHostName.setText(game.getTeam_h());
        this.tvGuestName.setText(game.getTeam_g());
        this.tvGameName.setText(game.getName());
        this.tvScore.setText(game.getScore());
        this.tvState.setText(game.getPeriod_cn());
        // With no score detail the grid is not built and the period text is cleared.
        if (game.getScoredetail() != null) {

            buildScoreTable(game.getScoredetail(),game.getScore2());


        } else {
            tvState.setText("");
        }


    }

    @Override
    public void updateFromList(final CategoryUpdateList.ListBean list) {


        if (list != null) {
            DebugLog.log(list);
            // Skipped while the score is masked, so the "--:--" placeholder is not replaced by the
            // live value. The Game is updated as well, which keeps getScoreText in step with the
            // screen.
            if (!showScore) {

                this.game.setScore(list.getScore());
                tvScore.setText(list.getScore());
                tvState.setText(list.getPeriod_cn());
            }
        }
    }


    // Grid rows: headers, host scores, guest scores and optionally "other"; column 0 holds the totals
    private void buildScoreTable(ScoreDetail scoreDetail, String score) {

        // Columns are one more than the period headers because column 0 holds the totals. Example:
        // td ["1","2","3","4"], score ["25:20","18:22"], total "43:42" gives columns 5 and 15
        // cells: row 0 is "",1,2,3,4; row 1 is 43,25,18,"",""; row 2 is 42,20,22,"","". Periods
        // with no score yet stay blank.
        if (scoreDetail != null && scoreDetail.getTd().size() > 0) {
            List<String> tdList = scoreDetail.getTd();
            int columns = tdList.size() + 1;
            String[] cells;
            // A fourth row is allocated only when the other list is non-empty; its first cell is
            // never written and stays null.
            if (scoreDetail.getOther().size() > 0) {
                cells = new String[columns * 4];
            } else {
                cells = new String[columns * 3];
            }


            cells[0] = "";
            cells[3 * columns - 1] = "";
            for (int i = 1; i < columns; i++) {
                cells[i] = tdList.get(i - 1);
                String s = null;
                if (i <= scoreDetail.getScore().size()) {

                    s = scoreDetail.getScore().get(i - 1);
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
                    if (i <= scoreDetail.getOther().size()) {
                        cells[i + 3 * columns] = scoreDetail.getOther().get(i - 1);
                    } else {
                        cells[i + 3 * columns] = "";
                    }

                }


            }

            // Totals go into column 0 of the host and guest rows; without a colon those two cells
            // are left null.
            if (score.contains(":")) {
                String[] split = score.split(":", -1);
                cells[columns] = split[0];
                cells[2 * columns] = split[1];

            }

            // The grid's column count and the adapter's columns come from the same value, since
            // the adapter computes its row styling from it.
            GridLayoutManager layoutManager = new GridLayoutManager(context, columns);
            rvScoreSets.setLayoutManager(layoutManager);

            scoreAdapter = new ScoreTdColorAdapter(cells, columns);
            rvScoreSets.setAdapter(scoreAdapter);

        } else {
            // No period headers: the grid is hidden and no adapter is created.
            rvScoreSets.setVisibility(View.GONE);
        }


    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void updateScoreDetail(ScoreDetail scoredetail, String score2) {

        // Builds the same cell layout as buildScoreTable from the new detail and score2. When no
        // scoreAdapter exists yet, the grid is shown and built through buildScoreTable instead,
        // and it does nothing for a null detail or an empty header list.
        if (scoredetail != null && scoredetail.getTd().size() > 0) {
            List<String> tdList = scoredetail.getTd();
            int columns = tdList.size() + 1;
            String[] cells;
            if (scoredetail.getOther().size() > 0) {
                cells = new String[columns * 4];
            } else {
                cells = new String[columns * 3];
            }


            cells[0] = "";
            cells[3 * columns - 1] = "";
            for (int i = 1; i < columns; i++) {
                cells[i] = tdList.get(i - 1);
                String s = null;
                if (i <= scoredetail.getScore().size()) {

                    s = scoredetail.getScore().get(i - 1);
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
                    if (i <= scoredetail.getOther().size()) {
                        cells[i + 3 * columns] = scoredetail.getOther().get(i - 1);
                    } else {
                        cells[i + 3 * columns] = "";
                    }

                }


            }
            if (score2.contains(":")) {
                String[] split = score2.split(":", -1);
                cells[columns] = split[0];
                cells[2 * columns] = split[1];
            }

            if (scoreAdapter == null) {
                rvScoreSets.setVisibility(View.VISIBLE);
                buildScoreTable(scoredetail, score2);
                return;
            }

            // When c() differs from the new column count, a(columns) is called and the adapter
            // learns the new width before the cells arrive, so the new array is styled by the
            // right row boundaries.
            final GridLayoutManager layoutManager = (GridLayoutManager) rvScoreSets.getLayoutManager();


            if (layoutManager != null && layoutManager.getSpanCount() != columns) {
                layoutManager.setSpanCount(columns);
                scoreAdapter.setColumns(columns);
                rvScoreSets.setLayoutManager(layoutManager);
            }


            // Same-length arrays update only the changed cells; a new period count changes the
            // length and refreshes the whole grid.
            scoreAdapter.updateCells(cells);

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
