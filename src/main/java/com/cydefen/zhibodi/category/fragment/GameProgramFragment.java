/*
 * Shows a three-column staggered grid of programs for one game category, loaded page by page from
 * the game program service using the GameTwoId passed through newInstance. loadData fetches the
 * first page and puts the response's base URL in front of each item's image path. It then builds a
 * ProgramAdapter and adds a scroll listener that calls loadMore at the end of the grid. A failure
 * hides the grid and inflates a retry view wired to reloadData. Pull-to-refresh goes through
 * refreshData, which swaps the items inside the existing adapter. loadedCount is the next page's
 * offset, loading stops overlapping page requests, and noMore is set once a page comes back empty.
 */
package com.cydefen.zhibodi.category.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.category.adapter.ProgramAdapter;
import com.cydefen.zhibodi.category.adapter.ProgramClickListener;
import com.cydefen.zhibodi.datasource.RetrofitHelper;
import com.cydefen.zhibodi.datasource.entity.ProgramContent;
import com.cydefen.zhibodi.datasource.entity.item.GameTwoId;
import com.cydefen.zhibodi.datasource.entity.item.Program;
import com.cydefen.zhibodi.programdetail.DetailProgramActivity;
import com.cydefen.zhibodi.weiget.BaseFragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GameProgramFragment extends BaseFragment implements ProgramClickListener {

    /**
     * Supplies cateid, id and opentype to every request. It is read from the TWO_ID argument in
     * onCreate.
     */
    private GameTwoId gameId;

    private RecyclerView recyclerView;
    private ProgramAdapter adapter;
    private StaggeredGridLayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;
    private View rootView;
    private View retryView;

    /**
     * Offset of the next page. loadData, reloadData and refreshData set it to the first page size,
     * and each loadMore adds to it. For example, pages of 18 and 18 make the third request start
     * at 36.
     */
    private int loadedCount;
    /**
     * Set when a loadMore page has no items and cleared by refreshData. While true, the scroll
     * listener requests nothing.
     */
    private boolean noMore;
    /**
     * True while a loadMore request is pending. Every loadMore callback path clears it, including
     * a missing body and a failure.
     */
    private boolean loading;
    /**
     * The list handed to the adapter by the latest first-page load or refresh, with its image
     * paths already prefixed.
     */
    private List<Program> programs;

    /**
     * Puts the id in the arguments bundle under TWO_ID so it survives the framework re-creating
     * the fragment. onCreate reads the same key.
     */
    public static GameProgramFragment newInstance(GameTwoId id) {
        GameProgramFragment fragment = new GameProgramFragment();
        Bundle args = new Bundle();
        args.putSerializable("TWO_ID", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            gameId = (GameTwoId) getArguments().getSerializable("TWO_ID");

        }
    }

    @Override
    public void loadData() {
        // Relies on refreshLayout, recyclerView and rootView from onViewCreated, so it must be
        // called after that. The request asks for offset 0.
        refreshLayout.setRefreshing(true);
        RetrofitHelper.getGameProgramService().getGameContentService("7", gameId.getCateid(),
                gameId.getId(), gameId.getOpentype(), 0)
                .enqueue(new Callback<ProgramContent>() {
                    @Override
                    public void onResponse(Call<ProgramContent> call, Response<ProgramContent> response) {

                        if (response.body() == null) {
                            // A missing body is handled like a network failure, hiding the grid
                            // and showing the retry view. A new Throwable is passed here instead
                            // of null.
                            onFailure(call, new Throwable());
                            return;
                        }
                        programs = response.body().getItems();

                        // Each image path is made absolute by putting the response's URL in front
                        // of it. With a URL value B and an img of p.jpg, the item ends up with
                        // Bp.jpg. The items are changed in place, so each must pass through this
                        // loop exactly once.
                        for (int i = 0; i < programs.size(); i++) {
                            programs.get(i).setImg(response.body().getURL() + programs.get(i).getImg());
                        }

                        // loadedCount is assigned, not added to, so every successful first load
                        // restarts the offset at the page size.
                        loadedCount = response.body().getItems().size();
                        adapter = new ProgramAdapter(programs, GameProgramFragment.this);
                        recyclerView.setAdapter(adapter);
                        refreshLayout.setRefreshing(false);

                        // A listener is added after each successful first load. It acts only when
                        // the scroll state becomes SCROLL_STATE_IDLE.
                        recyclerView.a(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                                switch (newState) {
                                    case RecyclerView.SCROLL_STATE_IDLE:
                                        //滑动停止，到底部时加载更多
                                        int[] firstVisibleItemPositions = layoutManager.a((int[]) null);
                                        int visibleItemCount = layoutManager.u();
                                        // Only the first element of the array from a(null) is
                                        // compared. For example, 30 plus 12 equal to an E() value
                                        // of 42 starts loadMore, as long as no page is pending and
                                        // noMore is false.
                                        if (firstVisibleItemPositions[0] + visibleItemCount == layoutManager.E()) {
                                            if (!noMore && !loading) {
                                                loadMore();
                                            }
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }

                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ProgramContent> call, Throwable t) {
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setVisibility(View.GONE);

                        // The stub is replaced by its layout on the first inflate, so the lookup
                        // is guarded and a later failure inflates nothing new.
                        ViewStub viewStub_again = (ViewStub) rootView.findViewById(R.id.again);
                        if (viewStub_again != null) {
                            retryView = viewStub_again.inflate();
                            retryView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // reloadData is started first; if it fails, its onFailure
                                    // shows this view again after it was hidden here.
                                    reloadData();
                                    retryView.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Repeats the first-page load for the retry view. It makes the grid visible and spins before
     * requesting, and on failure it reuses retryView instead of the stub.
     */
    private void reloadData() {
        refreshLayout.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(true);
        RetrofitHelper.getGameProgramService().getGameContentService("7", gameId.getCateid(),
                gameId.getId(), gameId.getOpentype(), 0)
                .enqueue(new Callback<ProgramContent>() {
                    @Override
                    public void onResponse(Call<ProgramContent> call, Response<ProgramContent> response) {

                        if (response.body() == null) {
                            onFailure(call, new Throwable());
                            return;
                        }
                        programs = response.body().getItems();

                        // Same path prefixing as in loadData, applied once to the fresh items
                        // before they reach the new adapter.
                        for (int i = 0; i < programs.size(); i++) {
                            programs.get(i).setImg(response.body().getURL() + programs.get(i).getImg());
                        }

                        loadedCount = response.body().getItems().size();
                        adapter = new ProgramAdapter(programs, GameProgramFragment.this);
                        recyclerView.setAdapter(adapter);
                        refreshLayout.setRefreshing(false);

                        recyclerView.a(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                                switch (newState) {
                                    case RecyclerView.SCROLL_STATE_IDLE:
                                        //滑动停止，到底部时加载更多
                                        int[] firstVisibleItem = layoutManager.a((int[]) null);
                                        int visibleItemCount = layoutManager.u();
                                        if (firstVisibleItem[0] + visibleItemCount == layoutManager.E()) {
                                            if (!noMore && !loading) {
                                                loadMore();
                                            }
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }

                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ProgramContent> call, Throwable t) {
                        // The call is cancelled only if not already cancelled. retryView exists
                        // here because reloadData is only called from its click listener.
                        if (!call.isCanceled()) {
                            call.cancel();
                        }
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setVisibility(View.GONE);
                        retryView.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored so the failure callback can find the retry stub later.
        rootView=view;
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_game_program);

        // Three columns in vertical orientation. The scroll checks read this field directly, so it
        // must be set before any load completes.
        layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_program);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.globalBlue));
        // Pull-to-refresh calls refreshData, which works on the adapter created by an earlier
        // successful loadData or reloadData.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_program, container, false);
    }

    @Override
    public void c() {
        super.c();
    }

    @Override
    public void onItemClick(Program program) {
        Intent intent = new Intent(l(), DetailProgramActivity.class);
        intent.putExtra("program", program);
        startActivity(intent);
    }

    /**
     * Reloads the first page for pull-to-refresh while keeping the adapter, the scroll listener
     * and the grid visibility as they are.
     */
    private void refreshData() {
        RetrofitHelper.getGameProgramService().getGameContentService("7", gameId.getCateid(),
                gameId.getId(), gameId.getOpentype(), 0)
                .enqueue(new Callback<ProgramContent>() {
                    @Override
                    public void onResponse(Call<ProgramContent> call, Response<ProgramContent> response) {
                        if (response.body() == null) {
                            onFailure(call, new Throwable());
                            return;
                        }
                        programs = response.body().getItems();
                        loadedCount = response.body().getItems().size();
                        // noMore is cleared so paging can resume after a refresh that follows an
                        // empty page. loadedCount restarts at the new page size.
                        noMore = false;

                        for (int i = 0; i < programs.size(); i++) {
                            programs.get(i).setImg(response.body().getURL() + programs.get(i).getImg());
                        }

                        // Prefixing runs before replacePrograms, so the adapter only ever holds
                        // full image paths.
                        adapter.replacePrograms(programs);
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<ProgramContent> call, Throwable t) {
                        call.cancel();
                        // A failed refresh just stops the spinner, and the shown programs remain.
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Sets loading, then asks for the page starting at loadedCount. No loading row is added to the
     * adapter.
     */
    private void loadMore() {
        loading = true;
        RetrofitHelper.getGameProgramService().getGameContentService("7", gameId.getCateid(),
                gameId.getId(), gameId.getOpentype(), loadedCount)
                .enqueue(new Callback<ProgramContent>() {
                    @Override
                    public void onResponse(Call<ProgramContent> call, Response<ProgramContent> response) {
                        if (response.body() == null) {
                            // A missing body only releases the loading guard. The offset and
                            // noMore stay as they were, so the next scroll to the end repeats the
                            // same request.
                            loading = false;
                            return;
                        }
                        loadedCount += response.body().getItems().size();
                        // An empty page ends paging. If offset 36 returns 0 items, loadedCount
                        // stays 36 and noMore becomes true until refreshData clears it.
                        noMore = response.body().getItems().size() == 0;
                        List<Program> loadedPrograms = response.body().getItems();

                        // The new page's image paths get the same URL prefix before being shown.
                        for (int i = 0; i < loadedPrograms.size(); i++) {
                            loadedPrograms.get(i).setImg(response.body().getURL() + loadedPrograms.get(i).getImg());
                        }

                        // Only the new page is passed; the adapter keeps the earlier items and
                        // appends these.
                        adapter.addPrograms(loadedPrograms);
                        loading = false;
                    }

                    @Override
                    public void onFailure(Call<ProgramContent> call, Throwable t) {
                        // A failed page only clears loading, so the same offset is retried on the
                        // next scroll to the end.
                        call.cancel();
                        loading = false;
                    }
                });
    }
}
