/*
 * Basketball game header that fills logos, names, score and period from the ScoreGame argument,
 * then draws a quarter grid in a RecyclerView through ScoreTdColorAdapter. The grid has one extra
 * leading column for totals, taken from the bean's score2 string. bindScoreSets builds the adapter
 * once from the ScoreGame's initial bean. updateScoreDetail is driven by the base class's handler:
 * it rebuilds the same flat cell array and pushes it into that adapter, resizing the columns when
 * the number of sets changes.
 */
package com.cydefen.zhibodi.gamedetail.fragment.header2;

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
import com.cydefen.zhibodi.datasource.entity.item.ScoreDetail;
import com.cydefen.zhibodi.datasource.myentity.ScoreGame;
import com.cydefen.zhibodi.gamedetail.fragment.scoretable.ScoreTdColorAdapter;
import com.cydefen.zhibodi.util.ImageLoader;

import java.util.List;

public class BasketballHeaderFragment extends BaseScoreFragment {
    private ImageView hostLogo;
    private ImageView guestLogo;
    private TextView hostName;
    private TextView guestName;
    private TextView nameView;
    private RecyclerView scoreSetsView;

    private ScoreTdColorAdapter adapter;

    public static BasketballHeaderFragment newInstance(ScoreGame scoreGame) {
        BasketballHeaderFragment fragment = new BasketballHeaderFragment();
        Bundle args = new Bundle();
        args.putParcelable(SCORE_GAME_KEY, scoreGame);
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
        View v = inflater.inflate(R.layout.fragment_basketball_header, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Runs this class's own view-filling method; the base class's service binding happens
        // separately in onResume.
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
        scoreSetsView = (RecyclerView) view.findViewById(R.id.rv_score_sets_td);
    }


    private void bindUpdateService() {

        // With scores hidden, the model score becomes "--:--", and the base updateFromList never
        // overwrites it.
        if (showScore) {
            scoreGame.getGame().setScore("--:--");
        }
        if (!scoreGame.getGame().getLogo_h().equals(""))
            ImageLoader.with(ZhibodiApp.getInstance())
                    .load(scoreGame.getGame().getLogo_h())
                    .placeholder(R.drawable.moren)
                    .error(R.drawable.moren)
                    .into(hostLogo);
        else hostLogo.setImageDrawable(getContext().getResources().getDrawable(R.drawable.moren));
        if (!"".equals(scoreGame.getGame().getLogo_g()))
            ImageLoader.with(ZhibodiApp.getInstance())
                    .load(scoreGame.getGame().getLogo_g())
                    .placeholder(R.drawable.moren1)
                    .error(R.drawable.moren1)
                    .into(guestLogo);
        else
            guestLogo.setImageDrawable(getContext().getResources().getDrawable(R.drawable.moren1));
        hostName.setText(scoreGame.getGame().getTeam_h());
        guestName.setText(scoreGame.getGame().getTeam_g());
        nameView.setText(scoreGame.getGame().getName());
        scoreView.setText(scoreGame.getGame().getScore());
        // The initial bean is optional. Without it the period is blank, no grid is built, and no
        // adapter exists yet.
        if (scoreGame.getListBean() != null) {

            stateView.setText(scoreGame.getListBean().getPeriod_cn());
            bindScoreSets(scoreGame.getListBean().getScoreDetail(), scoreGame.getListBean().getScore2());
        } else {
            stateView.setText("");
        }
    }


    // Grid rows: set titles, host scores, guest scores and an optional extra row; column 0 holds the totals.
    private void bindScoreSets(ScoreDetail scoreDetail, String addScore) {
        // tdCount is one more than the number of sets. Example: sets Q1 to Q4, scores "25:20" and
        // "18:22", no extra row. This gives tdCount 5 and 15 cells. Row 0 is "", Q1, Q2, Q3, Q4.
        // Cells 5 to 9 hold the host total, then 25, 18, "", "". Cells 10 to 14 hold the guest
        // total, then 20, 22, "", "".
        if (scoreDetail != null && scoreDetail.getTd().size() > 0) {
            List<String> tdList = scoreDetail.getTd();
            String[] headers;
            int tdCount = tdList.size() + 1;
            if (scoreDetail.getOther().size() > 0)
                headers = new String[tdCount * 4];
            else
                headers = new String[tdCount * 3];

            headers[0] = "";
            headers[tdCount * 3 - 1] = "";
            for (int i = 1; i < tdCount; i++) {
                int cellIndex = i - 1;
                headers[i] = tdList.get(cellIndex);
                String score = null;
                // cellIndex is one behind i, so the check i <= size keeps the lookup in range;
                // sets without a score get blank cells.
                if (i <= scoreDetail.getScore().size())
                    score = scoreDetail.getScore().get(cellIndex);

                // Each score is "host:guest"; for "25:20" the host row gets "25" and the guest row
                // gets "20".
                if (score != null && !score.equals("") && score.contains(":")) {
                    String[] ss = score.split(":", -1);
                    headers[i + tdCount] = ss[0];
                    headers[tdCount * 2 + i] = ss[1];
                } else {
                    headers[i + tdCount] = "";
                    headers[tdCount * 2 + i] = "";
                }
                // The optional fourth row starts at cell tdCount * 3; its column 0 is never
                // assigned and stays null.
                if (scoreDetail.getOther().size() > 0) {
                    if (i <= scoreDetail.getOther().size()) {
                        headers[i + tdCount * 3] = scoreDetail.getOther().get(cellIndex);
                    } else {
                        headers[i + tdCount * 3] = "";
                    }
                }
            }

            // score2 fills the totals in column 0. When it has no colon, those two cells stay
            // null.
            if (addScore.contains(":")) {
                String[] ss = addScore.split(":", -1);
                headers[tdCount] = ss[0];
                headers[tdCount * 2] = ss[1];
            }

            // One span per column, so the grid wraps the flat array into rows of tdCount cells.
            GridLayoutManager manager = new GridLayoutManager(context, tdCount);
            scoreSetsView.setLayoutManager(manager);
            adapter = new ScoreTdColorAdapter(headers, tdCount);
            scoreSetsView.setAdapter(adapter);
        } else {
            // With no set detail the grid is hidden until updateScoreDetail first receives sets.
            scoreSetsView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Builds cells exactly as bindScoreSets does and reuses the adapter created there, or
     * creates it here when that first build did not happen.
     */
    @Override
    public void updateScoreDetail(ScoreDetail scoreDetail, String addSetScore) {
        if (scoreDetail != null && scoreDetail.getTd().size() > 0) {
            List<String> tdList = scoreDetail.getTd();
            String[] headers;
            int tdCount = tdList.size() + 1;
            if (scoreDetail.getOther().size() > 0)
                headers = new String[tdCount * 4];
            else
                headers = new String[tdCount * 3];

            headers[0] = "";
            headers[tdCount * 3 - 1] = "";
            for (int i = 1; i < tdCount; i++) {
                int cellIndex = i - 1;
                headers[i] = tdList.get(cellIndex);
                String score = null;
                if (i <= scoreDetail.getScore().size())
                    score = scoreDetail.getScore().get(cellIndex);

                if (score != null && !score.equals("") && score.contains(":")) {
                    String[] ss = score.split(":", -1);
                    headers[i + tdCount] = ss[0];
                    headers[tdCount * 2 + i] = ss[1];
                } else {
                    headers[i + tdCount] = "";
                    headers[tdCount * 2 + i] = "";
                }
                if (scoreDetail.getOther().size() > 0) {
                    if (i <= scoreDetail.getOther().size()) {
                        headers[i + tdCount * 3] = scoreDetail.getOther().get(cellIndex);
                    } else {
                        headers[i + tdCount * 3] = "";
                    }
                }
            }

            if (addSetScore.contains(":")) {
                String[] ss = addSetScore.split(":", -1);
                headers[tdCount] = ss[0];
                headers[tdCount * 2] = ss[1];
            }
            if (adapter == null) {
                scoreSetsView.setLayoutManager(new GridLayoutManager(context, tdCount));
                adapter = new ScoreTdColorAdapter(headers, tdCount);
                scoreSetsView.setAdapter(adapter);
                scoreSetsView.setVisibility(View.VISIBLE);
                return;
            }
            GridLayoutManager layoutManager = (GridLayoutManager) scoreSetsView.getLayoutManager();
            // An added set changes tdCount. The span count and the adapter's column count are
            // changed together so rows stay aligned.
            if (layoutManager != null && layoutManager.getSpanCount() != tdCount) {
                layoutManager.setSpanCount(tdCount);
                adapter.setColumns(tdCount);
                scoreSetsView.setLayoutManager(layoutManager);
            }

            // The new cells replace the old ones in the existing adapter instead of a new adapter
            // being attached.
            adapter.updateCells(headers);


        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
