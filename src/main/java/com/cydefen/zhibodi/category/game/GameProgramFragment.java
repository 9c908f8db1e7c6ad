/*
 * Shows a three-column staggered grid of programs for the game category held in a GameTwoId, and
 * opens DetailProgramActivity for a tapped program. fetchData loads offset 0, builds a
 * ProgramAdapter and adds a listener that calls loadMore when scrolling stops at the end of the
 * first column. refreshData hands a new first page to the existing adapter, and loadMore appends
 * the page that starts at loadedCount. On every successful response each program's image field is
 * rewritten as the response's URL prefix joined to its own path before the adapter sees it. noMore
 * becomes true only when a page comes back empty, and loading keeps requests from overlapping.
 */
package com.cydefen.zhibodi.category.game;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.cydefen.zhibodi.core.LazyFragment;
import com.cydefen.zhibodi.datasource.ServiceFactory;
import com.cydefen.zhibodi.datasource.entity.ProgramContent;
import com.cydefen.zhibodi.datasource.entity.item.GameTwoId;
import com.cydefen.zhibodi.datasource.entity.item.Program;
import com.cydefen.zhibodi.programdetail.DetailProgramActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class GameProgramFragment extends LazyFragment implements ProgramClickListener {
    /**
     * Bundle key written by newInstance and read in onCreate.
     */
    public static final String ARG_TWO_ID = "TWO_ID";
    /**
     * Intent extra key under which onProgramClick passes the tapped Program to
     * DetailProgramActivity.
     */
    public static final String PROGRAM_EXTRA = "program";
    /**
     * Supplies the cateid, id and opentype of every request, so it must come from newInstance's
     * arguments.
     */
    private GameTwoId gameId;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    private ProgramAdapter adapter;
    private List<Program> programs;

    /**
     * Three vertical spans; the scroll listeners read the end-of-list positions from this
     * instance.
     */
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Becomes true only when loadMore receives an empty page, which stops further loadMore calls
     * from the scroll listener.
     */
    private boolean noMore;
    /**
     * Offset for the next loadMore: a first page of 18 sets it to 18, and a following page of 18
     * raises it to 36.
     */
    private int loadedCount;
    /**
     * Set at the start of loadMore and cleared by its handlers so that idle scroll events
     * cannot overlap requests.
     */
    private boolean loading;
    private View rootView;
    private View againView;
    public GameProgramFragment() {
        // Required empty public constructor
    }


    /**
     * @param items a param to pass to GameProgramFragment
     * @return A new instance of fragment GameProgramFragment.
     */
    public static GameProgramFragment newInstance(GameTwoId items) {
        GameProgramFragment fragment = new GameProgramFragment();
        Bundle args = new Bundle();
        // The GameTwoId is kept as a Serializable in the arguments bundle so it is still there
        // when the fragment is recreated.
        args.putSerializable(ARG_TWO_ID, items);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            gameId = (GameTwoId) getArguments().getSerializable(ARG_TWO_ID);
        }
    }

    @Override
    public void fetchData() {
        // The spinner is started by hand for this programmatic first load and stopped by either
        // handler.
        refreshLayout.setRefreshing(true);
        ServiceFactory.getProgramContentService()
                .fetchProgramContent("7", gameId.getCateid(), gameId.getId(),
                        gameId.getOpentype(), 0)
                .enqueue(new Callback<ProgramContent>() {
                    @Override
                    public void onResponse(Call<ProgramContent> call, Response<ProgramContent> response) {
                        if (response.body() == null) {
                            onFailure(call, new Exception("HTTP " + response.code()));
                            return;
                        }
                        programs = response.body().getItems();
                        // Each image path is made absolute by putting the response's URL in front
                        // of it, so a prefix P and a path Q become PQ; each response brings new
                        // items, so no path gets the prefix twice.
                        for (int i = 0; i < programs.size(); i++) {
                            programs.get(i).setImg(response.body().getURL() +
                                    programs.get(i).getImg());
                        }
                        // Unlike a running total, the first page sets the count outright, so
                        // loadMore next asks from the end of this page.
                        loadedCount = response.body().getItems().size();
                        // A new adapter is built for each first-page success and takes this
                        // fragment as its program click listener.
                        adapter = new ProgramAdapter(programs, GameProgramFragment.this);
                        recyclerView.setAdapter(adapter);
                        refreshLayout.setRefreshing(false);
                        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                    // The positions come back as an array, and only index 0 is
                                    // used for the end test.
                                    int[] lastPositions = layoutManager.findFirstVisibleItemPositions(
                                            (int[]) null);
                                    // 只取第一列的位置判断是否滚动到底部
                                    int maxPostion = lastPositions[0];

                                    // When the first column's position plus one layout-manager
                                    // value equals another, and the guards allow it, the next page
                                    // is requested.
                                    if (maxPostion + layoutManager.getChildCount() == layoutManager.getItemCount() ) {
                                        //判断是否有加载过
                                        if (!loading && !noMore){
                                            //加载更多
                                            loadMore();
                                        }


                                    }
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
                        // On failure the grid is hidden and the retry stub is inflated the first
                        // time; once inflated the stub leaves the hierarchy, so later lookups
                        // return null.
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setVisibility(View.GONE);
                        ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.again);
                        if (viewStub != null) {
                            againView = viewStub.inflate();
                            againView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The retry view is hidden after the new request is sent;
                                    // reloadFirstPage shows it again if that request fails.
                                    reloadFirstPage();
                                    againView.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                });
    }

    private void reloadFirstPage() {
        // Undoes the hiding done by the failure handler so the spinner and grid are visible again
        // during the retry.
        refreshLayout.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(true);
        ServiceFactory.getProgramContentService()
                .fetchProgramContent("7", gameId.getCateid(), gameId.getId(),
                        gameId.getOpentype(), 0)
                .enqueue(new Callback<ProgramContent>() {
                    @Override
                    public void onResponse(Call<ProgramContent> call, Response<ProgramContent> response) {
                        if (response.body() == null) {
                            onFailure(call, new Exception("HTTP " + response.code()));
                            return;
                        }
                        programs = response.body().getItems();
                        for (int i = 0; i < programs.size(); i++) {
                            programs.get(i).setImg(response.body().getURL() +
                                    programs.get(i).getImg());
                        }
                        loadedCount = response.body().getItems().size();
                        adapter = new ProgramAdapter(programs, GameProgramFragment.this);
                        recyclerView.setAdapter(adapter);
                        refreshLayout.setRefreshing(false);
                        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                    int[] lastPositions = layoutManager.findFirstVisibleItemPositions(
                                            (int[]) null);
                                    // 只取第一列的位置判断是否滚动到底部
                                    int maxPostion = lastPositions[0];

                                    if (maxPostion + layoutManager.getChildCount() == layoutManager.getItemCount() ) {
                                        //判断是否有加载过
                                        if (!loading && !noMore){
                                            //加载更多
                                            loadMore();
                                        }


                                    }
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
                        if (!call.isCanceled()) {
                            call.cancel();
                        }
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setVisibility(View.GONE);
                        // againView was set by the earlier failure, because this method runs only
                        // from the retry view's click.
                        againView.setVisibility(View.VISIBLE);
                    }
                });
    }
    private void refreshData() {
        ServiceFactory.getProgramContentService()
                .fetchProgramContent("7", gameId.getCateid(), gameId.getId(),
                        gameId.getOpentype(), 0)
                .enqueue(new Callback<ProgramContent>() {
                    @Override
                    public void onResponse(Call<ProgramContent> call, Response<ProgramContent> response) {
                        if (response.body() == null) {
                            onFailure(call, new Exception("HTTP " + response.code()));
                            return;
                        }
                        programs = response.body().getItems();
                        // Resetting the count to the refreshed page's size makes the next loadMore
                        // start after this page, not after everything loaded before the pull.
                        loadedCount = response.body().getItems().size();
                        noMore = false;
                        for (int i = 0; i < programs.size(); i++) {
                            programs.get(i).setImg(response.body().getURL() +
                                    programs.get(i).getImg());
                        }

                        // The existing adapter gets the prefixed list, so a pull depends on an
                        // earlier successful first load and adds no new scroll listener.
                        adapter.replacePrograms(programs);
                        refreshLayout.setRefreshing(false);

                    }

                    @Override
                    public void onFailure(Call<ProgramContent> call, Throwable t) {
                        call.cancel();
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootView = view;
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_game_program);
        // Three columns in vertical orientation; the end test reads only the first column, so the
        // other columns are not checked for the end.
        layoutManager = new StaggeredGridLayoutManager(3,
                StaggeredGridLayoutManager.VERTICAL);

        //2. 设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_program);

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.globalTheme));
        // A pull runs refreshData without showing the spinner by hand, because the pull gesture
        // already shows it.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_game_program, container, false);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }


    @Override
    public void onProgramClick(Program program) {
        Intent i = new Intent(getActivity(), DetailProgramActivity.class);
        // The Program object itself is the extra, so the detail screen receives the
        // already-prefixed image path.
        i.putExtra(PROGRAM_EXTRA, program);
        startActivity(i);
    }

    private void loadMore() {
        // No loading footer is shown here; only the flag keeps idle events from starting another
        // request.
        loading = true;
        ServiceFactory.getProgramContentService()
                .fetchProgramContent("7", gameId.getCateid(), gameId.getId(),
                        gameId.getOpentype(), loadedCount)
                .enqueue(new Callback<ProgramContent>() {
                    @Override
                    public void onResponse(Call<ProgramContent> call, Response<ProgramContent> response) {
                        if (response.body() == null) {
                            onFailure(call, new Exception("HTTP " + response.code()));
                            return;
                        }
                        loadedCount += response.body().getItems().size();
                        // Paging ends only on an empty page: pages of 18 and then 0 leave
                        // loadedCount at 18 and set noMore, so no total is needed.
                        noMore = response.body().getItems().size() == 0;
                        List<Program> moreProgram = response.body().getItems();
                        // Appended items get the same URL prefix as the first page so all image
                        // paths in the adapter have the same form.
                        for (int i = 0; i < moreProgram.size(); i++) {
                            moreProgram.get(i).setImg(response.body().getURL() +
                                    moreProgram.get(i).getImg());
                        }

                        adapter.addPrograms(moreProgram);
                        // Cleared only after the items are appended, so another request can start
                        // only once this page is in the grid.
                        loading = false;

                    }

                    @Override
                    public void onFailure(Call<ProgramContent> call, Throwable t) {
                        call.cancel();
                        loading = false;
                    }
                });
    }

}
