/*
 * Binds a match row that can also show partial scores beside the main score. Only the
 * three-argument bind fills the views. When scoreHidden is set, the main score becomes a dash
 * pattern and the four smaller score views are cleared. The state label uses period_cn when it is
 * set; otherwise it maps the numeric state to a fixed text and colour. Views are found once in the
 * constructor, so every score branch with nothing to show writes an empty string rather than leave
 * a recycled row's old value.
 */
package com.cydefen.zhibodi.game.holder;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.ZhibodiApp;
import com.cydefen.zhibodi.datasource.entity.item.Game;
import com.cydefen.zhibodi.util.ImageLoader;

public class GameScoreViewHolder extends GameViewHolder {
    public TextView hostNameView, guestNameView, startTimeView, scoreView, platsView, nameView, stateView,
            smallScoreLeftView, smallSmallScoreLeftView, smallScoreRightView, smallSmallScoreRightView;
    public ImageView hostLogoView, guestLogoView;


    public GameScoreViewHolder(View itemView) {
        super(itemView);
        hostNameView = (TextView) itemView.findViewById(R.id.tv_game_host_name);
        guestNameView = (TextView) itemView.findViewById(R.id.tv_game_guest_name);
        hostLogoView = (ImageView) itemView.findViewById(R.id.iv_game_logo_host);
        guestLogoView = (ImageView) itemView.findViewById(R.id.iv_game_logo_guest);
        startTimeView = (TextView) itemView.findViewById(R.id.tv_game_start_time);
        scoreView = (TextView) itemView.findViewById(R.id.tv_game_score);
        platsView = (TextView) itemView.findViewById(R.id.tv_game_plats);
        nameView = (TextView) itemView.findViewById(R.id.tv_game_name);
        stateView = (TextView) itemView.findViewById(R.id.tv_game_state);

        smallScoreLeftView = (TextView) itemView.findViewById(R.id.tv_small_score_left);
        smallSmallScoreLeftView = (TextView) itemView.findViewById(R.id.tv_small_small_score_left);
        smallScoreRightView = (TextView) itemView.findViewById(R.id.tv_small_score_right);
        smallSmallScoreRightView = (TextView) itemView.findViewById(R.id.tv_small_small_score_right);
    }

    /**
     * This overload sets nothing; rows of this holder are filled only by the three-argument bind.
     */
    @Override
    public void bind(Game t, Context context) {

    }

    @Override
    public void bind(Game t, Context context, boolean scoreHidden) {
        hostNameView.setText(t.getTeam_h());
        guestNameView.setText(t.getTeam_g());
        // Empty logo text means there is no logo and sets the default drawable directly; non-empty
        // text is loaded through ImageLoader. The value must be non-null, since equals is called
        // on it.
        if (!t.getLogo_h().equals("")) {
            ImageLoader.with(ZhibodiApp.getInstance()).load(t.getLogo_h()).placeholder(R.drawable.moren).into(hostLogoView);
        } else {
            hostLogoView.setImageDrawable(context.getResources().getDrawable(R.drawable.moren));

        }
        if (!t.getLogo_g().equals("")) {
            ImageLoader.with(ZhibodiApp.getInstance()).load(t.getLogo_g()).placeholder(R.drawable.moren1).into(guestLogoView);
        } else {
            guestLogoView.setImageDrawable(context.getResources().getDrawable(R.drawable.moren1));
        }
        startTimeView.setText(t.getStarttime());
        platsView.setText(t.getPlats() + " " + t.getOtherplats());
        // With scores shown, the main score comes from getScore, score3 feeds the bracketed views
        // and score2 feeds the plain ones.
        if (!scoreHidden) {
            scoreView.setText(t.getScore());
            // score3 holds "left:right", each side possibly "a/b" of which only "a" is shown
            if (t.getScore3() != null && t.getScore3().contains(":") && t.getScore3().split(":").length >= 2) {
                // split(":") drops trailing empty strings, so "2:" yields one part and goes to the
                // else branch. "2:1" yields ["2","1"] and shows "(2)" and "(1)".
                String[] smallScores = t.getScore3().split(":");
                // For "3/5", split("/") gives ["3","5"], and only "(3)" is shown, passed through
                // Html.fromHtml. "3/" splits to ["3"] alone, so it is shown whole as "(3/)".
                if (smallScores[0].contains("/") && smallScores[0].split("/").length >= 2) {
                    String htmlParts = "(" + smallScores[0].split("/")[0] + ")";
                    smallScoreLeftView.setText(Html.fromHtml(htmlParts));
                } else {
                    smallScoreLeftView.setText("(" + smallScores[0] + ")");
                }

                if (smallScores[1].contains("/") && smallScores[1].split("/").length >= 2) {
                    String htmlParts = "(" + smallScores[1].split("/")[0] + ")";
                    smallScoreRightView.setText(Html.fromHtml(htmlParts));
                } else {
                    smallScoreRightView.setText("(" + smallScores[1] + ")");
                }
            } else {
                // These views are cleared instead of skipped, so a reused row keeps no bracketed
                // scores from an earlier Game.
                smallScoreLeftView.setText("");
                smallScoreRightView.setText("");
            }
            // score2 "10:8" puts 10 on the left and 8 on the right, with no brackets. Text with no
            // colon, or null, clears both views.
            if (t.getScore2() != null && t.getScore2().contains(":") && t.getScore2().split(":").length >= 2) {
                String[] smallSmallScores = t.getScore2().split(":");
                smallSmallScoreLeftView.setText(smallSmallScores[0]);
                smallSmallScoreRightView.setText(smallSmallScores[1]);
            } else {
                smallSmallScoreLeftView.setText("");
                smallSmallScoreRightView.setText("");
            }
        } else {
            // Hidden scores also clear the four partial-score views, so none of a previous Game's
            // values stay on screen.
            scoreView.setText("--:--");
            smallScoreLeftView.setText("");
            smallScoreRightView.setText("");
            smallSmallScoreLeftView.setText("");
            smallSmallScoreRightView.setText("");
        }
        nameView.setText(t.getName());
        // With period_cn set, state "1" shows the period text in the live colour. Other states
        // keep their usual colour, but because period_cn is known to be non-empty here, they still
        // show the period text.
        if (t.getPeriod_cn() != null && !t.getPeriod_cn().equals("")) {
            if ("1".equals(t.getState())) {
                stateView.setText(t.getPeriod_cn());
                stateView.setTextColor(context.getResources().getColor(R.color.live));
            } else {
                // The String switch throws NullPointerException on a null state. A state outside
                // "0" to "3" leaves the label and colour from the previous bind.
                switch (t.getState()) {
                    case "0":
                        if (t.getPeriod_cn() != null && !"".equals(t.getPeriod_cn())) {
                            stateView.setText(t.getPeriod_cn());
                        } else {
                            stateView.setText("未开始");
                        }
                        stateView.setTextColor(context.getResources().getColor(R.color.will));
                        break;
                    case "1":
                        if (t.getPeriod_cn() != null && !"".equals(t.getPeriod_cn())) {
                            stateView.setText(t.getPeriod_cn());
                        } else {
                            stateView.setText("直播中");
                        }
                        stateView.setTextColor(context.getResources().getColor(R.color.live));
                        break;
                    case "2":
                        if (t.getPeriod_cn() != null && !"".equals(t.getPeriod_cn())) {
                            stateView.setText(t.getPeriod_cn());
                        } else {
                            stateView.setText("已结束");
                        }
                        stateView.setTextColor(context.getResources().getColor(R.color.over));
                        break;
                    case "3":
                        if (t.getPeriod_cn() != null && !"".equals(t.getPeriod_cn())) {
                            stateView.setText(t.getPeriod_cn());
                        } else {
                            stateView.setText("已结束");
                        }
                        stateView.setTextColor(context.getResources().getColor(R.color.over));
                        break;
                }
            }
        } else {
            // Without period_cn, the state must parse as an integer or NumberFormatException is
            // thrown. 0 shows 未开始, 1 shows 直播中, and 2 and 3 show 已结束, each with its colour; other
            // numbers change nothing.
            switch (Integer.parseInt(t.getState())) {
                case 0:
                    stateView.setText("未开始");
                    stateView.setTextColor(context.getResources().getColor(R.color.will));
                    break;
                case 1:
                    stateView.setText("直播中");
                    stateView.setTextColor(context.getResources().getColor(R.color.live));
                    break;
                case 2:
                    stateView.setText("已结束");
                    stateView.setTextColor(context.getResources().getColor(R.color.over));
                    break;
                case 3:
                    stateView.setText("已结束");
                    stateView.setTextColor(context.getResources().getColor(R.color.over));
                    break;
            }
        }
    }
}
