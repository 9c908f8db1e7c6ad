/*
 * Renders Game rows in a RecyclerView, where each Game's uiType doubles as its view type. The rows
 * cover date headers, single and double match layouts, loading and no-more footers, and ads.
 * Settings read on attach decide whether scores show and which ad holder is built. Mutations other
 * than prependGames are posted to the RecyclerView. Live-score updates find the block of running
 * games around a live row, copy score fields by id, and redraw only visible rows with a payload.
 */
package com.cydefen.zhibodi.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.datasource.entity.CategoryUpdateList;
import com.cydefen.zhibodi.datasource.entity.StartAdDataBean;
import com.cydefen.zhibodi.datasource.entity.item.Game;
import com.cydefen.zhibodi.game.holder.AdFallbackViewHolder;
import com.cydefen.zhibodi.game.holder.AdViewHolder;
import com.cydefen.zhibodi.game.holder.DateViewHolder;
import com.cydefen.zhibodi.game.holder.GameInfoHolder;
import com.cydefen.zhibodi.game.holder.GamePlatsHolder;
import com.cydefen.zhibodi.game.holder.GameScoreViewHolder;
import com.cydefen.zhibodi.game.holder.GameStateViewHolder;
import com.cydefen.zhibodi.game.holder.GameViewHolder;
import com.cydefen.zhibodi.game.holder.PlaceholderViewHolder;
import com.cydefen.zhibodi.util.GsonUtils;
import com.cydefen.zhibodi.util.DebugLog;
import com.cydefen.zhibodi.util.SettingsStore;

import java.util.List;

public class GameListAdapter extends RecyclerView.Adapter<GameViewHolder> implements AdViewHolder.AdDismissListener {

    private List<Game> games;
    private Context context;
    private RecyclerView recyclerView;
    private boolean showScore;

    //item type
    private static final int TYPE_DATE = 0;
    /**
     * Values must match the uiType set on each Game. TYPE_DATE, TYPE_LOADING and TYPE_NO_MORE rows
     * are not games and are skipped by click handling and the live-run searches.
     */
    private static final int TYPE_SINGLE_WILL = 1;
    private static final int TYPE_DOUBLE_WILL = 2;
    private static final int TYPE_LOADING = 3;
    private static final int TYPE_NO_MORE = 4;
    private static final int TYPE_SINGLE_NONE = 10;
    private static final int TYPE_SINGLE_QC = 11;
    private static final int TYPE_SINGLE_JJ = 12;
    private static final int TYPE_SINGLE_QC_JJ = 13;
    private static final int TYPE_DOUBLE_NONE = 20;
    private static final int TYPE_DOUBLE_QC = 21;
    private static final int TYPE_DOUBLE_JJ = 22;
    private static final int TYPE_DOUBLE_QC_JJ = 23;
    private static final int TYPE_AD = 99;

    /**
     * Picks the ad holder in onCreateViewHolder; it stays 1 unless the stored ad settings select
     * style 2.
     */
    private int adStyle = 1;

    //click listener
    private GameItemListener clickListener;


    /**
     * The adapter keeps and mutates the caller's list, so changes made here are visible to the
     * caller and vice versa.
     */
    public GameListAdapter(List<Game> games, GameItemListener clickListener) {
        this.games = games;
        this.clickListener = clickListener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;

        context = recyclerView.getContext();
        // Settings are read once per attach, so a changed showScore takes effect only after the
        // adapter is attached again.
        showScore = SettingsStore.getBoolean(context, "showScore", false);

        String adInfoJson = SettingsStore.getString(context, "ad_setting", null);
        if (adInfoJson != null) {
            StartAdDataBean.AdInfoBean adInfo =
                    GsonUtils.getGson().fromJson(adInfoJson, StartAdDataBean.AdInfoBean.class);
            // Style 1 wins when the adid string contains both "1" and "2". A closed ad (open == 0)
            // or any other id keeps the current value.
            if (adInfo.getOpen() != 0 && adInfo.getAdid().contains("1")) {
                adStyle = 1;
            } else if (adInfo.getOpen() != 0 && adInfo.getAdid().contains("2")) {
                adStyle = 2;
            }
        }
    }

    @Override
    public GameViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Single none/QC/JJ layouts use GameInfoHolder and double ones GameStateViewHolder; the
        // two WILL types use GamePlatsHolder and GameScoreViewHolder.
        switch (type) {
            case TYPE_DATE:
                View dateView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.game_date, parent, false);
                return new DateViewHolder(dateView);
            case TYPE_SINGLE_WILL:
                View singleWillView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_single_will_or_live, parent, false);
                return new GamePlatsHolder(singleWillView);
            case TYPE_DOUBLE_WILL:
                View doubleWillView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_double_will_or_live, parent, false);
                return new GameScoreViewHolder(doubleWillView);
            case TYPE_SINGLE_NONE:
                View singleNoneView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_single_none, parent, false);
                return new GameInfoHolder(singleNoneView);
            case TYPE_SINGLE_QC:
                View singleQcView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_single_qc, parent, false);
                return new GameInfoHolder(singleQcView);
            case TYPE_SINGLE_JJ:
                View singleJjView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_single_jj, parent, false);
                return new GameInfoHolder(singleJjView);
            case TYPE_SINGLE_QC_JJ:
                View singleQcJjView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_single_qc_jj, parent, false);
                return new GameInfoHolder(singleQcJjView);
            case TYPE_DOUBLE_NONE:
                View doubleNoneView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_double_none, parent, false);
                return new GameStateViewHolder(doubleNoneView);
            case TYPE_DOUBLE_QC:
                View doubleQcView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_double_qc, parent, false);
                return new GameStateViewHolder(doubleQcView);
            case TYPE_DOUBLE_JJ:
                View doubleJjView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_double_jj, parent, false);
                return new GameStateViewHolder(doubleJjView);
            case TYPE_DOUBLE_QC_JJ:
                View doubleQcJjView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_double_qc_jj, parent, false);
                return new GameStateViewHolder(doubleQcJjView);
            case TYPE_LOADING:
                View loadingView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_loading, parent, false);
                return new PlaceholderViewHolder(loadingView);
            case TYPE_NO_MORE:
                View noMoreView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_no_more, parent, false);
                return new PlaceholderViewHolder(noMoreView);
            // Every ad style inflates the same layout; style 2 starts with AdFallbackViewHolder, the others
            // fall back to it when GDT has no ad.
            case TYPE_AD:
                if (adStyle == 1) {
                    View adView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_ad_game, parent, false);
                    return new AdViewHolder(adView, this);
                } else if (adStyle == 2) {
                    View adView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_ad_game, parent, false);
                    return new AdFallbackViewHolder(adView, this);
                } else {
                    View adView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_ad_game, parent, false);
                    return new AdViewHolder(adView, this);
                }
            // Unknown uiType values return null, which RecyclerView rejects, so every Game must
            // carry one of the types above.
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(GameViewHolder holder, int position) {
        holder.bind(games.get(position), context, showScore);

        // Only match rows and ad rows get a click listener.
        if (games.get(position).getUiType() != TYPE_DATE &&
                games.get(position).getUiType() != TYPE_LOADING &&
                games.get(position).getUiType() != TYPE_NO_MORE) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // The row index is looked up at click time through getChildAdapterPosition instead
                        // of using the position captured at bind time, which can change after
                        // inserts.
                        int index = recyclerView.getChildAdapterPosition(holder.itemView);
                        if (index != RecyclerView.NO_POSITION) {
                            clickListener.onGameClick(games.get(index));
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(GameViewHolder holder, int position, List payloads) {
        // An empty payload means a full bind including the click listener. The score updates pass
        // a payload, so only the data is rebound and the existing listener stays.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.bind(games.get(position), context, showScore);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // uiType is the view type, so it must be set on each Game before the Game is added.
        return games.get(position).getUiType();
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    public void addLoadingItem() {
        // Posted so the insert runs after the current layout or scroll pass; the new footer's
        // index is then passed to scrollToPosition.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                Game loadingItem = new Game();
                loadingItem.setUiType(TYPE_LOADING);
                games.add(loadingItem);
                notifyItemInserted(games.size() - 1);
                recyclerView.scrollToPosition(games.size() - 1);
            }
        });
    }

    public void removeLoadingItem() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Removes the last row without checking its type, so this must only follow
                // addLoadingItem. After removal, size() equals the removed index: 11 rows, remove
                // index 10, notify 10.
                games.remove(games.size() - 1);
                notifyItemRemoved(games.size());
            }
        });
    }

    /**
     * The insert position is read when the runnable runs: 20 existing rows plus 5 new games notify
     * the range 20 to 24, after any footer posted earlier.
     */
    public void appendGames(List<Game> games) {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                int insertAt = GameListAdapter.this.games.size();
                int insertCount = games.size();
                GameListAdapter.this.games.addAll(insertAt, games);
                GameListAdapter.this.notifyItemRangeInserted(insertAt, insertCount);
            }
        });
    }

    /**
     * Unlike the other mutators, this runs at once on the calling thread instead of being posted.
     */
    public void prependGames(List<Game> games) {
        int insertAt = 0;
        int insertCount = games.size();
        this.games.addAll(insertAt, games);
        this.notifyItemRangeInserted(insertAt, insertCount);
    }

    public void addNoMoreItem() {
        // Same as addLoadingItem, but appends a no-more footer, also passed to scrollToPosition.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                Game noMoreItem = new Game();
                noMoreItem.setUiType(TYPE_NO_MORE);
                games.add(noMoreItem);
                notifyItemInserted(games.size() - 1);
                recyclerView.scrollToPosition(games.size() - 1);
            }
        });
    }

    public void replaceGames(List<Game> games) {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Swaps in the caller's list by reference and redraws everything.
                GameListAdapter.this.games = games;
                GameListAdapter.this.notifyDataSetChanged();
            }
        });
    }

    /**
     * Finds the first live game in [start, end) and the running block around it. Rows from
     * runStart through runEnd get new score fields, and only those also inside
     * start..end are redrawn.
     */
    public void updateScores(final int start, final int end, final CategoryUpdateList updateList) {
        final int liveIndex = findLiveIndex(start, end);
        if (liveIndex != -1) {
            // Both bounds must be found; -1 from either skips the update.
            final int runStart = findRunningStart(liveIndex);
            final int runEnd = findRunningEnd(liveIndex);
            if (runStart != -1 && runEnd != -1) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = runStart; i <= runEnd; i++) {
                            Game game = games.get(i);
                            CategoryUpdateList.ListBean listBean2 = findMatchingListBean(updateList, game);
                            if (listBean2 != null) {
                                games.get(i).setScore(listBean2.getScore());
                                games.get(i).setPeriod_cn(listBean2.getPeriod_cn());
                                games.get(i).setScore2(listBean2.getScore2());
                                games.get(i).setScore3(listBean2.getScore3());
                                // Rows outside start..end change only in the data and show the new
                                // values when they are next bound.
                                if (i >= start && i <= end) {
                                   notifyItemChanged(i, "hhhhhh");
                                }
                            }
                        }
                        DebugLog.log(games.subList(runStart, runEnd + 1));
                    }
                });
            }
        }
    }

    public void updateScoresRange(int liveIndex, int start, int end,
                                  final CategoryUpdateList updateList) {
        // Like updateScores, except the caller supplies liveIndex, the loop includes runEnd, state
        // is copied too, and an empty update list returns early.
        if (liveIndex != -1) {

            if (updateList.getList().size() <= 0) {
                return;
            }

            final int runStart = findRunningStart(liveIndex);
            final int runEnd = findRunningEnd(liveIndex);
            if (runStart != -1 && runEnd != -1) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = runStart; i <= runEnd; i++) {
                            Game game = games.get(i);

                            CategoryUpdateList.ListBean listBean2 = findMatchingListBean(updateList, game);
                            // Rows whose team names are the literal string "null" are left
                            // untouched.
                            if (listBean2 != null && !"null".equals(games.get(i).getTeam_h()) && !"null".equals(games.get(i).getTeam_g())) {
                                games.get(i).setScore(listBean2.getScore());
                                games.get(i).setPeriod_cn(listBean2.getPeriod_cn());
                                games.get(i).setScore2(listBean2.getScore2());
                                games.get(i).setScore3(listBean2.getScore3());
                                games.get(i).setState("" + listBean2.getState());
                                if (i >= start && i <= end) {
                                    notifyItemChanged(i, "hhhhhhh");
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Linear scan comparing the game id, turned into a string, with liveid. The first match wins
     * and null means none, so a full update costs games times update items.
     */
    private CategoryUpdateList.ListBean findMatchingListBean(CategoryUpdateList updateList, Game game) {
        List<CategoryUpdateList.ListBean> list = updateList.getList();
        //此处可以用二分法查找比较
        for (int i = 0; i < list.size(); i++) {
            if (("" + game.getId()).equals(list.get(i).getLiveid())) {
                return list.get(i);
            }
        }
        return null;
    }

    /**
     * Returns the first real game row with state "1" in [start, end), end exclusive, or -1 when
     * there is none.
     */
    public int findLiveIndex(int start, int end) {
        for (int i = start; i < end; i++) {
            if (games.get(i).getUiType() != TYPE_DATE &&
                    games.get(i).getUiType() != TYPE_LOADING &&
                    games.get(i).getUiType() != TYPE_NO_MORE &&
                    games.get(i).getState().equals("1")) {
                return i;
            }
        }
        return -1;
    }

    //查找前面State = 1的
    private int findRunningStart(int liveIndex) {
        // Walks backward while rows are games with state "1" and returns the first row of that
        // run. Example: row 0 is a date and rows 1 to 3 are live; from liveIndex 3 the walk stops
        // at 0 and returns 1. A liveIndex that is not itself live is returned unchanged, a run
        // reaching the top returns 0, and an out-of-range index returns -1.
        if (liveIndex >= 0 && liveIndex < games.size()) {
            int startIndex = liveIndex;
            while (games.get(startIndex).getUiType() != TYPE_DATE &&
                    games.get(startIndex).getUiType() != TYPE_LOADING &&
                    games.get(startIndex).getUiType() != TYPE_NO_MORE &&
                    games.get(startIndex).getState().equals("1")) {
                startIndex--;
                if (startIndex == -1) {
                    if (games.get(0).getUiType() != TYPE_DATE &&
                            games.get(0).getUiType() != TYPE_LOADING &&
                            games.get(0).getUiType() != TYPE_NO_MORE &&
                            games.get(0).getState().equals("1")) {
                        return 0;
                    }
                    return -1;
                }
            }

            if (liveIndex == startIndex) {
                return liveIndex;
            } else {
                return startIndex + 1;
            }
        } else {
            return -1;
        }
    }

    //查找后面State不为2或3的
    private int findRunningEnd(int liveIndex) {
        // Walks forward while rows are games whose state is neither "2" nor "3" and returns the
        // last such row. Example: liveIndex 3, row 4 in state "1" and row 5 in state "2"; the walk
        // stops at 5 and returns 4. Running past the end returns size() - 1, and an out-of-range
        // liveIndex returns liveIndex - 1.
        if (liveIndex >= 0 && liveIndex < games.size()) {
            int endIndex = liveIndex;
            while (games.get(endIndex).getUiType() != TYPE_DATE &&
                    games.get(endIndex).getUiType() != TYPE_LOADING &&
                    games.get(endIndex).getUiType() != TYPE_NO_MORE &&
                    !games.get(endIndex).getState().equals("2") &&
                    !games.get(endIndex).getState().equals("3")) {
                endIndex++;
                if (endIndex >= games.size()) {
                    if (games.get(games.size() - 1).getUiType() != TYPE_DATE &&
                            games.get(games.size() - 1).getUiType() != TYPE_LOADING &&
                            games.get(games.size() - 1).getUiType() != TYPE_NO_MORE &&
                            !games.get(games.size() - 1).getState().equals("2") &&
                            !games.get(games.size() - 1).getState().equals("3")) {
                        return games.size() - 1;
                    }
                    return -1;
                }
            }

            return endIndex - 1;
        }
        return liveIndex - 1;
    }

    /**
     * Posts removal of the dismissed ad row, found through getChildAdapterPosition; indices outside the
     * list are ignored.
     */
    @Override
    public void onAdDismissed(final GameViewHolder holder) {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                int index = recyclerView.getChildAdapterPosition(holder.itemView);
                if (index >= 0 && index < games.size()) {
                    games.remove(index);
                    notifyItemRemoved(index);
                }
            }
        });
    }
}
