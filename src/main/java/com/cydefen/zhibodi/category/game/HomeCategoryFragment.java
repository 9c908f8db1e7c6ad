/*
 * Shows a scrolling list of games for one category, paged in both directions and kept current by
 * score updates. fetchData loads a first window made of a down block followed by an up block.
 * Pull-to-refresh prepends down pages through refreshDown, and reaching the end of the list
 * appends up pages through loadMoreUp; each direction keeps its own cursor. Score updates come
 * from a one-off request in loadUpdates or from a bound CategoryUpdateService, whose binder
 * callback posts to a static Handler that calls onCategoryUpdate. The service interval comes from
 * the stored home_share config, which onAttach reads and onCreate parses.
 */
package com.cydefen.zhibodi.category.game;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.cydefen.zhibodi.ICategoryUpdate;
import com.cydefen.zhibodi.IDataCallback;
import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.core.LazyFragment;
import com.cydefen.zhibodi.datasource.ServiceFactory;
import com.cydefen.zhibodi.datasource.entity.CategoryUpdateList;
import com.cydefen.zhibodi.datasource.entity.HomeCategoryGame;
import com.cydefen.zhibodi.datasource.entity.HomeCategoryPaging;
import com.cydefen.zhibodi.datasource.entity.HomePage;
import com.cydefen.zhibodi.datasource.entity.item.Game;
import com.cydefen.zhibodi.datasource.entity.item.GameCategoryClassification;
import com.cydefen.zhibodi.datasource.entity.item.HomeCate;
import com.cydefen.zhibodi.datasource.myentity.CategoryServiceNeed;
import com.cydefen.zhibodi.home.adapter.GameItemListener;
import com.cydefen.zhibodi.home.adapter.GameListAdapter;
import com.cydefen.zhibodi.gamedetail.DetailGameActivity;
import com.cydefen.zhibodi.util.GsonUtils;
import com.cydefen.zhibodi.service.CategoryUpdateService;
import com.cydefen.zhibodi.util.CateListMerger;
import com.cydefen.zhibodi.util.DebugLog;
import com.cydefen.zhibodi.util.DensityUtil;
import com.cydefen.zhibodi.util.SettingsStore;
import com.cydefen.zhibodi.util.analytics.CategoryTracker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.List;

public class HomeCategoryFragment extends LazyFragment implements GameItemListener {

    private static final String ARG_CLASSIFICATION = "game_category_classification";
    private static final String ARG_ITEM_BEAN = "ITEM_BEAN";
    private static final String EXTRA_CATEGORY_NEED = "CATEGORY_NEED";
    private static final String EXTRA_GAME = "GAME";

    private GameCategoryClassification classification;

    /**
     * Built by buildGameList; it is the same list object as the up block from the first response.
     */
    private List<Game> games;
    private RecyclerView gameList;
    private SwipeRefreshLayout refreshLayout;
    private TextView dayTitle;
    /**
     * Date last written into dayTitle. onScrolled compares against it so the title changes only
     * when the first visible game's date differs.
     */
    String currentDate = "";

    public static HomeCategoryFragment newInstance(GameCategoryClassification classification) {
        HomeCategoryFragment fragment = new HomeCategoryFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_CLASSIFICATION, classification);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            classification = (GameCategoryClassification) getArguments().getSerializable(ARG_CLASSIFICATION);

            // shareConfig is read in onAttach, which the framework calls before onCreate. If it is
            // null, no item is scanned and the interval falls back to the default below.
            if (shareConfig != null) {
            // The stored home_share JSON is parsed as a HomePage, and its category items are
            // scanned for the one whose cateid matches this classification's, compared as text.
            HomePage homePage = GsonUtils.getGson().fromJson(shareConfig, HomePage.class);
            List<HomeCate> item = homePage.getCate().getItem();
            for (int i = 0; i < item.size(); i++) {
                HomeCate homeCate = item.get(i);
                if (homeCate.getCateid().equals("" + classification.getCateid())) {
                    // refreshtime is scaled by 1000, so 30 becomes 30000; the first matching item
                    // wins.
                    refreshInterval = homeCate.getRefreshtime() * 1000;
                    break;
                }
            }
            }

            // If no item matched, or refreshtime was zero or less, the interval falls back to 5 *
            // 1000 = 5000.
            if (refreshInterval <= 0) {
                refreshInterval = 5 * 1000;
            }

            // The handler reaches the fragment only through a SoftReference. Each instance has its
            // own updateHandler.
            fragmentRef = new SoftReference<HomeCategoryFragment>(this);
            updateHandler = new CategoryUpdateHandler(fragmentRef);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_cate_home, container, false);
    }

    /**
     * Kept so the network callbacks can find the ViewStubs for the empty view and the retry view.
     */
    private View rootView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        gameList = (RecyclerView) view.findViewById(R.id.game_rv);
        dayTitle = (TextView) view.findViewById(R.id.day_title);
        layoutManager = new LinearLayoutManager(getContext());
        gameList.setLayoutManager(layoutManager);
        gameList.offsetTopAndBottom(0);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_cate_home);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.globalTheme));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                dayTitle.setVisibility(View.GONE);
                // A down cursor of "0" means no further down page, so the spinner stops at once
                // and the date title comes back. Any other value makes refreshDown prepend the
                // next page, and refreshDown restores both the spinner and the title itself.
                if (!downCursor.equals("0")) {
                    // load next page
                    refreshDown();
                } else {
                    refreshLayout.setRefreshing(false);
                    dayTitle.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Paging cursors returned by the server for each direction. A value of "0" stops further
     * requests in that direction, and both stay empty until the first load.
     */
    private String upCursor = "";
    private String downCursor = "";
    /**
     * Null until a load succeeds; onCategoryUpdate returns early while it is null.
     */
    private GameListAdapter adapter = null;

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Per page. A full load sets it to the item after the down block's
     * anchor, refreshDown shifts it when items are prepended, and it is passed to
     * updateScoresRange.
     */
    private int currentIndex = 0;

    @Override
    public void fetchData() {
        // Uses refreshLayout, gameList and layoutManager, so onViewCreated must have run before
        // LazyFragment calls this.
        refreshLayout.setRefreshing(true);
        ServiceFactory.getHomeCategoryGameWithOpService().fetchHomeCategoryGameOp("1", classification.getCateid(), classification.getOpentype()).enqueue(new Callback<HomeCategoryGame>() {
            @Override
            public void onResponse(Call<HomeCategoryGame> call, Response<HomeCategoryGame> response) {
                // build game models

                if (response.body() == null) {
                    onFailure(call, null);
                    return;
                }

                games = buildGameList(response.body(), response.headers().get("time"), showScore);

                // globalFirstVisible stays 0 when the down block has at most one game, and
                // currentIndex then keeps its earlier value.
                int globalFirstVisible = 0;
                if (response.body().getDown().getMatchList().size() > 1) {
                    // buildGameList reversed the down list in place, so its last entry is the
                    // first game the server sent in that block. For example, down D1,D2,D3 becomes
                    // D3,D2,D1 ahead of the up games, and the anchor is D1 at index 2 if
                    // merge added no rows.
                    globalFirstVisible = CateListMerger.findIndexOf(games, response.body().getDown().getMatchList().get(response.body().getDown().getMatchList().size() - 1).getId());
                    currentIndex = globalFirstVisible + 1;
                    // When the item after the anchor has uiType 0, it is skipped as well; the
                    // bounds check keeps the index from running past the end of the list.
                    if (currentIndex <= games.size() - 1 && games.get(currentIndex).getUiType() == 0) {
                        currentIndex += 1;
                    }
                }

                upCursor = response.body().getUp().getNext();
                downCursor = response.body().getDown().getNext();

                // A new adapter replaces any earlier one, so loadMoreUp and refreshDown always
                // work on the latest list.
                adapter = new GameListAdapter(games, HomeCategoryFragment.this);
                gameList.setAdapter(adapter);

                // Called with the anchor position and pixelOffset, which onAttach sets to 30dp in
                // pixels.
                layoutManager.scrollToPositionWithOffset(globalFirstVisible, pixelOffset);
                refreshLayout.setRefreshing(false);

                gameList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            int firstVisible = layoutManager.findFirstVisibleItemPosition();
                            int lastVisible = layoutManager.getChildCount();
                            // When the first visible position plus the child count equals the item count,
                            // the next up page is requested,
                            // provided the up cursor is not "0" and no page is already loading.
                            if (firstVisible + lastVisible == layoutManager.getItemCount()) {
                                if (!upCursor.equals("0") && !loadingMore)
                                    loadMoreUp();
                            }
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        int firstVisible = layoutManager.findFirstVisibleItemPosition();

                        // The bounds check uses the adapter count, which is not games.size(), so
                        // an index past the end of games is also caught below.
                        if (firstVisible < adapter.getItemCount()) {
                            try {
                                // A null date never replaces the shown one: equals(null) returns
                                // false, so only the explicit null check blocks it.
                                if (!currentDate.equals(games.get(firstVisible).getDate()) && games.get(firstVisible).getDate() != null) { // 如果日期有更新，更新显示的日期
                                    currentDate = games.get(firstVisible).getDate();
                                    dayTitle.setText(currentDate);
                                }
                            } catch (IndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });

                // With no games, the no_more stub is inflated. After its first inflate the stub
                // leaves the view tree and findViewById returns null, so the null check stops a
                // second inflate.
                if (games.size() == 0) {
                    ViewStub emptyViewStub = (ViewStub) rootView.findViewById(R.id.no_more);
                    if (emptyViewStub != null) {
                        emptyView = emptyViewStub.inflate();
                    }
                }

                // Fetches current scores once and applies them through onCategoryUpdate.
                loadUpdates();
            }

            @Override
            public void onFailure(Call<HomeCategoryGame> call, Throwable t) {
                // On failure the list is hidden and the again stub is inflated as a retry view;
                // clicking it runs reloadData and hides the view.
                refreshLayout.setRefreshing(false);
                refreshLayout.setVisibility(View.GONE);
                if (!call.isCanceled())
                    call.cancel();

                ViewStub emptyViewStub = (ViewStub) rootView.findViewById(R.id.again);
                if (emptyViewStub != null) {
                    emptyView = emptyViewStub.inflate();
                    emptyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            reloadData();
                            emptyView.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    /**
     * Repeats fetchData's request and handling from the retry view, after showing the refresh
     * layout and hiding the date title. Like fetchData, it anchors on the last down entry only
     * when the down block has more than one game.
     */
    private void reloadData() {
        refreshLayout.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(true);
        dayTitle.setVisibility(View.GONE);
        ServiceFactory.getHomeCategoryGameWithOpService().fetchHomeCategoryGameOp("1", classification.getCateid(), classification.getOpentype()).enqueue(new Callback<HomeCategoryGame>() {
            @Override
            public void onResponse(Call<HomeCategoryGame> call, Response<HomeCategoryGame> response) {
                // build game models

                if (response.body() == null) {
                    onFailure(call, null);
                    return;
                }

                games = buildGameList(response.body(), response.headers().get("time"), showScore);

                int globalFirstVisible = 0;
                if (response.body().getDown().getMatchList().size() > 1) {
                globalFirstVisible = CateListMerger.findIndexOf(games, response.body().getDown().getMatchList().get(response.body().getDown().getMatchList().size() - 1).getId());

                currentIndex = globalFirstVisible + 1;
                currentIndex = globalFirstVisible + 1;

                if (currentIndex <= games.size() - 1 && games.get(currentIndex).getUiType() == 0) {
                    currentIndex += 1;
                }
                }

                upCursor = response.body().getUp().getNext();
                downCursor = response.body().getDown().getNext();

                adapter = new GameListAdapter(games, HomeCategoryFragment.this);

                gameList.setAdapter(adapter);

                layoutManager.scrollToPositionWithOffset(globalFirstVisible, pixelOffset);
                refreshLayout.setRefreshing(false);

                gameList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            int firstVisible = layoutManager.findFirstVisibleItemPosition();
                            int lastVisible = layoutManager.getChildCount();
                            if (firstVisible < adapter.getItemCount() && firstVisible + lastVisible == layoutManager.getItemCount()) {
                                if (!upCursor.equals("0") && !loadingMore)
                                    loadMoreUp();
                            }
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        int firstVisible = layoutManager.findFirstVisibleItemPosition();

                        try {
                            if (!currentDate.equals(games.get(firstVisible).getDate()) && games.get(firstVisible).getDate() != null) { // 如果日期有更新，更新显示的日期
                                currentDate = games.get(firstVisible).getDate();
                                dayTitle.setText(currentDate);
                            }
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                });

                if (games.size() == 0) {
                    ViewStub emptyViewStub = (ViewStub) rootView.findViewById(R.id.no_more);
                    if (emptyViewStub != null) {
                        emptyView = emptyViewStub.inflate();
                    }
                }

                loadUpdates();
            }

            @Override
            public void onFailure(Call<HomeCategoryGame> call, Throwable t) {
                refreshLayout.setRefreshing(false);
                refreshLayout.setVisibility(View.GONE);
                if (!call.isCanceled())
                    call.cancel();

                // emptyView here is the retry view from fetchData's onFailure, since reloadData is
                // only called from that view's click handler.
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Returns the up list object itself, with the down list reversed in place and inserted at the
     * front, so both lists inside gameBean are changed. CateListMerger.merge then gets the
     * base URL, the server time header and showScore, and its return value is not used here.
     */
    private List<Game> buildGameList(HomeCategoryGame gameBean, String serverTime, boolean showScore) {
        List<Game> gameList = gameBean.getUp().getMatchList();
        Collections.reverse(gameBean.getDown().getMatchList());
        gameList.addAll(0, gameBean.getDown().getMatchList());
        CateListMerger.merge(gameList, gameBean.getURL(), serverTime, showScore);
        return gameList;
    }

    /**
     * Set while an up page is in flight so the scroll listener does not request the same page
     * again; cleared in onResponse and onFailure.
     */
    private boolean loadingMore;
    private void loadMoreUp() {

        loadingMore = true;
        // A placeholder row shows until the page arrives and is removed before the new games are
        // added.
        adapter.addLoadingItem();

        ServiceFactory.getHomeCategoryPagingActionService().fetchHomeCategoryPagingAction("1", classification.getCateid(), classification.getOpentype(), "up", upCursor)
                .enqueue(new Callback<HomeCategoryPaging>() {
            @Override
            public void onResponse(Call<HomeCategoryPaging> call, Response<HomeCategoryPaging> response) {
                if (response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                upCursor = response.body().getNext();

                List<Game> gameList = CateListMerger.merge(response.body().getMatchList(), response.body().getURL(),
                        response.headers().get("time"),
                        showScore);
                adapter.removeLoadingItem();
                // An empty page adds a no-more row. Whether the listener requests again still
                // depends on the cursor just stored.
                if (gameList.size() > 0) {
                    adapter.appendGames(gameList);
                } else {
                    adapter.addNoMoreItem();
                }
                loadingMore = false;
            }

            @Override
            public void onFailure(Call<HomeCategoryPaging> call, Throwable t) {
                if (!call.isCanceled())
                    call.cancel();
                adapter.removeLoadingItem();
                loadingMore = false;
            }
        });
    }

    private void refreshDown() {

        // Size before the page arrives; zero means the list was empty, which changes the offset
        // passed to scrollToPositionWithOffset.
        final int oldSize = games.size();
        ServiceFactory.getHomeCategoryPagingActionService().fetchHomeCategoryPagingAction("1", classification.getCateid(), classification.getOpentype(), "down", downCursor)
                .enqueue(new Callback<HomeCategoryPaging>() {
                    @Override
                    public void onResponse(Call<HomeCategoryPaging> call, Response<HomeCategoryPaging> response) {
                        if (response.body() == null) {
                            onFailure(call, null);
                            return;
                        }

                        downCursor = response.body().getNext();
                        // The page is reversed before being prepended, matching the order
                        // buildGameList gives the first down block.
                        Collections.reverse(response.body().getMatchList());

                        List<Game> gameList = CateListMerger.merge(response.body().getMatchList(),
                                response.body().getURL(),
                                response.headers().get("time"),
                                showScore);

                        if (gameList.size() > 0) {
                            // Keeps currentIndex on the same game after items are added in front;
                            // for example, 12 with 5 new games becomes 17.
                            currentIndex = currentIndex + gameList.size(); // 更新位置索引
                            adapter.prependGames(gameList);
                            // scrollToPositionWithOffset gets the number of new games, with offset 0 if the
                            // list had been empty and twice pixelOffset otherwise.
                            if (oldSize == 0) {
                                layoutManager.scrollToPositionWithOffset(gameList.size(), 0);
                            } else {
                                layoutManager.scrollToPositionWithOffset(gameList.size(), pixelOffset * 2);
                            }

                            // Hides the no-more or retry view now that there are games to show.
                            if (emptyView != null) {
                                emptyView.setVisibility(View.GONE);
                            }
                        }
                        refreshLayout.setRefreshing(false);
                        dayTitle.setVisibility(View.VISIBLE);
                        // Scores are fetched again so the prepended games also get current values.
                        loadUpdates();
                    }

                    @Override
                    public void onFailure(Call<HomeCategoryPaging> call, Throwable t) {
                        if (!call.isCanceled())
                            call.cancel();
                        refreshLayout.setRefreshing(false);
                        dayTitle.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Settings are read here because onAttach runs before onCreate, which needs shareConfig.
     * context6 is kept for the click tracker.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context6 = context;
        showScore = SettingsStore.getBoolean(context, "showScore", false);
        // 30dp converted to pixels; used as the offset whenever the list is positioned.
        pixelOffset = DensityUtil.dpToPx(context, 30.0F);

        shareConfig = SettingsStore.getStringIn(context6, "home_share", "home_share", null);
    }

    private String shareConfig;

    private LinearLayoutManager layoutManager;
    private boolean showScore;
    private int pixelOffset;
    private View emptyView;

    public void onGameDisplayed(Game game) {

    }

    private Context context6;

    /**
     * Opens the detail screen with the game under the "GAME" extra, then records the click through
     * CategoryTracker.
     */
    @Override
    public void onGameClick(Game game) {
        Intent intent = new Intent(getActivity(), DetailGameActivity.class);
        intent.putExtra("GAME", game);
        startActivity(intent);
        CategoryTracker.trackGameClick(context6, game);

    }

    private ICategoryUpdate updateService;
    private boolean serviceBound;

    /**
     * On connect, the binder is wrapped as ICategoryUpdate, asked to refresh, and given the shared
     * updateCallback. A RemoteException from either call is only logged.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            updateService = ICategoryUpdate.CategoryUpdateStub.asInterface(iBinder);
            try {
                updateService.refreshCategories();
                updateService.registerCallback(updateCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            try {
                updateService.unregisterCallback(updateCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    };

    private Handler updateHandler;
    private int refreshInterval;
    /**
     * Binder callback of this instance. It runs on a binder thread, so it only packs
     * the list into a message with code 4096 under the key "Update" and sends it to updateHandler.
     * That handler was created in onCreate and handles messages on that thread's Looper.
     */
    private IDataCallback.DataCallbackStub updateCallback = new IDataCallback.DataCallbackStub() {
        @Override
        public void onDataReceived(CategoryUpdateList categoryUpdateList) throws RemoteException {
            Message msg = Message.obtain();
            msg.what = 4096;
            Bundle bundle = new Bundle();
            bundle.putParcelable("Update", categoryUpdateList);
            msg.setData(bundle);
            updateHandler.sendMessage(msg);
        }

        @Override
        public void onError(String s) throws RemoteException {

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The service is bound on every resume and unbound in onPause, so service updates arrive
        // only while the fragment is resumed.
        if (classification != null) {
            bindUpdateService(classification);
        }
        // Also fetches scores once directly. Before the first list load, adapter is null and
        // onCategoryUpdate drops the result.
        loadUpdates();
    }

    private SoftReference<HomeCategoryFragment> fragmentRef;

    @Override
    public void onPause() {
        try {
            // Unbinds whenever a bind was requested. Any exception, including one from unbinding,
            // is logged and the pause continues.
            if (serviceBound) {
                serviceBound = false;
                getActivity().unbindService(serviceConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Receives update messages on the Looper of the thread that created it and forwards non-empty
     * lists to the fragment held by the SoftReference, while it is still held.
     */
    private static class CategoryUpdateHandler extends Handler {


        SoftReference<HomeCategoryFragment> fragmentRef;

        CategoryUpdateHandler(SoftReference<HomeCategoryFragment> fragmentRef) {
            this.fragmentRef = fragmentRef;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 4096) {
                HomeCategoryFragment fragment = fragmentRef.get();
                if (fragment == null) {
                    return;
                }
                DebugLog.log(fragment.toString());
                CategoryUpdateList updateList = msg.getData().getParcelable("Update");
                if (updateList != null &&
                        updateList.getList() != null &&
                        updateList.getList().size() > 0) {
                    fragment.onCategoryUpdate(updateList);
                }
            }
        }
    }

    public GameListAdapter getAdapter() {
        return adapter;
    }

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * Applies a score update to the rows on screen. It does nothing until an adapter exists, and
     * it skips the update unless the list's scroll state is SCROLL_STATE_IDLE; otherwise currentIndex
     * and the first and last visible positions go to updateScoresRange.
     */
    public void onCategoryUpdate(CategoryUpdateList updateList) {
        DebugLog.log(updateList);
        if (adapter == null)
            return;
        if (gameList.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            int firstVisible = layoutManager.findFirstVisibleItemPosition();
            int lastVisible = layoutManager.findLastVisibleItemPosition();
            adapter.updateScoresRange(currentIndex, firstVisible, lastVisible, updateList);
        }
    }

    private void loadUpdates() {
        // A one-off request keyed by the category id as text. The body goes straight to
        // onCategoryUpdate, and failures are ignored.
        ServiceFactory.getHomeStore().getCategoryUpdates(classification.getCateid() + "").enqueue(new Callback<CategoryUpdateList>() {
            @Override
            public void onResponse(Call<CategoryUpdateList> call, Response<CategoryUpdateList> response) {
                if (response.body() != null) {
                    onCategoryUpdate(response.body());
                }
            }

            @Override
            public void onFailure(Call<CategoryUpdateList> call, Throwable t) {

            }
        });
    }

    /**
     * Passes refreshInterval and the category id to CategoryUpdateService in a CategoryServiceNeed
     * extra; BIND_AUTO_CREATE starts the service if it is not already running.
     */
    private void bindUpdateService(GameCategoryClassification classification) {
        Intent updateIntent = new Intent(getActivity(), CategoryUpdateService.class);

        CategoryServiceNeed need = new CategoryServiceNeed();
        need.setRefreshTime(refreshInterval);
        need.setCateId(classification.getCateid() + "");
        updateIntent.putExtra("CATEGORY_NEED", need);
        serviceBound = true;
        getActivity().bindService(updateIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }
}
