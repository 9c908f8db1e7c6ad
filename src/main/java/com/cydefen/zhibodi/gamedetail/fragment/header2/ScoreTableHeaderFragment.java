/*
 * Header for set-based games that fills logos, names, score and period from the ScoreGame
 * argument, plus a set table drawn through ScoreTdAdapter. Unlike the basketball header it has no
 * totals column: each grid column is one set, and the extra score string is ignored. It inflates
 * the basketball header layout and uses the same view ids. The table is created once in
 * bindScoreSets from the initial bean, then refreshed in place by updateScoreDetail, which the
 * base class calls from its handler.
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

import com.cydefen.zhibodi.ICategoryUpdate;
import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.ZhibodiApp;
import com.cydefen.zhibodi.datasource.entity.item.ScoreDetail;
import com.cydefen.zhibodi.datasource.myentity.ScoreGame;
import com.cydefen.zhibodi.gamedetail.fragment.scoretable.ScoreTdAdapter;
import com.cydefen.zhibodi.util.DebugLog;
import com.cydefen.zhibodi.util.ImageLoader;

import java.util.List;

public class ScoreTableHeaderFragment extends BaseScoreFragment {
    private ImageView hostLogo;
    private ImageView guestLogo;
    private TextView hostName;
    private TextView guestName;
    private TextView nameView;
    private RecyclerView scoreSetsView;

    private ICategoryUpdate service2;

    private String text;

    private ScoreTdAdapter adapter;

    public static ScoreTableHeaderFragment newInstance(ScoreGame scoreGame) {
        ScoreTableHeaderFragment fragment = new ScoreTableHeaderFragment();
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
        // Runs this class's own view-filling method; the service binding comes from the base
        // class's onResume.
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
        // With scores hidden, the model score is set to "--:--", and the base updateFromList then
        // never overwrites it.
        if (showScore) {
            scoreGame.getGame().setScore("--:--");
        }
        DebugLog.log(scoreGame.getGame().getLogo_g());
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
        // Without an initial bean the period is blank and no adapter is created.
        if (scoreGame.getListBean() != null) {
            stateView.setText(scoreGame.getListBean().getPeriod_cn());
            bindScoreSets(scoreGame.getListBean().getScoreDetail());
        } else {
            stateView.setText("");
        }
    }

    // Grid rows: set titles, host scores, guest scores and an optional extra row.
    private void bindScoreSets(ScoreDetail scoreDetail) {
        // Each column is one set, so tdCount equals the set count. Example: sets 1, 2, 3, scores
        // "6:4" and "3:6", no extra row. This gives 9 cells. Row 0 is 1, 2, 3; row 1 is 6, 3, "";
        // row 2 is 4, 6, "".
        if (scoreDetail != null && scoreDetail.getTd().size() > 0) {
            String[] headers;
            List<String> tdList = scoreDetail.getTd();
            int tdCount = tdList.size();
            if (scoreDetail.getOther().size() > 0)
                headers = new String[tdCount * 4];
            else
                headers = new String[tdCount * 3];


            for (int i = 0; i < tdList.size(); i++) {
                headers[i] = tdList.get(i);
                String score = null;
                // Indices are zero-based here, so the check i < size keeps the score lookup in
                // range; sets without a score get blank cells.
                if (i < scoreDetail.getScore().size())
                    score = scoreDetail.getScore().get(i);
                // "6:4" puts "6" in the host row and "4" in the guest row; a score without a colon
                // leaves both cells blank.
                if (score != null && !score.equals("") && score.contains(":")) {

                    String[] ss = score.split(":", -1);
                    headers[i + tdCount] = ss[0];
                    headers[tdCount * 2 + i] = ss[1];
                } else {
                    headers[i + tdCount] = "";
                    headers[tdCount * 2 + i] = "";
                }
                // The extra row fills cells from tdCount * 3 onward and exists only when getOther
                // is non-empty.
                if (scoreDetail.getOther().size() > 0) {
                    if (i < scoreDetail.getOther().size())
                        headers[tdCount * 3 + i] = scoreDetail.getOther().get(i);
                    else
                        headers[tdCount * 3 + i] = "";
                }
            }

            // One span per set, so the flat array wraps into rows of tdCount cells.
            GridLayoutManager manager = new GridLayoutManager(context, tdCount);
            scoreSetsView.setLayoutManager(manager);
            adapter = new ScoreTdAdapter(headers, tdCount);
            scoreSetsView.setAdapter(adapter);

        } else {
            // With no set detail the table is hidden until a later update brings set detail.
            scoreSetsView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();

    }


    /**
     * Ignores its second argument and builds cells the same way as bindScoreSets. It updates the
     * adapter created there, or builds the table through bindScoreSets if none was created yet.
     */
    @Override
    public void updateScoreDetail(ScoreDetail scoreDetail, String score2) {
        if (scoreDetail != null && scoreDetail.getTd().size() > 0) {
            if (adapter == null) {
                bindScoreSets(scoreDetail);
                scoreSetsView.setVisibility(View.VISIBLE);
                return;
            }
            String[] headers;
            List<String> tdList = scoreDetail.getTd();
            int tdCount = tdList.size();
            if (scoreDetail.getOther().size() > 0)
                headers = new String[tdCount * 4];
            else
                headers = new String[tdCount * 3];


            for (int i = 0; i < tdList.size(); i++) {
                headers[i] = tdList.get(i);
                String score = null;
                if (i < scoreDetail.getScore().size())
                    score = scoreDetail.getScore().get(i);
                if (score != null && !score.equals("") && score.contains(":")) {
                    String[] ss = score.split(":", -1);
                    headers[i + tdCount] = ss[0];
                    headers[tdCount * 2 + i] = ss[1];
                } else {
                    headers[i + tdCount] = "";
                    headers[tdCount * 2 + i] = "";
                }
                if (scoreDetail.getOther().size() > 0) {
                    if (i < scoreDetail.getOther().size())
                        headers[tdCount * 3 + i] = scoreDetail.getOther().get(i);
                    else
                        headers[tdCount * 3 + i] = "";
                }
            }

            GridLayoutManager layoutManager = (GridLayoutManager) scoreSetsView.getLayoutManager();
            // When the set count changes, the span count and the adapter's column count are
            // updated together so rows stay aligned.
            if (layoutManager != null && layoutManager.getSpanCount() != tdCount) {
                layoutManager.setSpanCount(tdCount);
                adapter.setColumns(tdCount);
                scoreSetsView.setLayoutManager(layoutManager);
            }
            // Refreshes the existing adapter in place with the rebuilt cells.
            adapter.updateCells(headers);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
