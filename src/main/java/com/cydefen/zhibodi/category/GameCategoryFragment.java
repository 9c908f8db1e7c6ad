/*
 * Shows game categories in a three-column vertical staggered grid. Once the view exists it
 * requests categoryGame("4"), prefixes each returned item's image with the response's base URL and
 * gives the list to a GameCategoryAdapter, with this fragment as the click listener. A failed or
 * bodyless response inflates the again stub as a retry view. Tapping it hides the view and calls
 * loadCategories, whose failure path only makes that same view visible again. Clicking a category
 * opens GameCategoryActivity with the category in the Intent extras.
 */
package com.cydefen.zhibodi.category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.category.activity.GameCategoryActivity;
import com.cydefen.zhibodi.category.adapter.GameCategoryAdapter;
import com.cydefen.zhibodi.datasource.RetrofitHelper;
import com.cydefen.zhibodi.datasource.entity.HomeCategory;
import com.cydefen.zhibodi.datasource.entity.item.GameCategory;
import com.cydefen.zhibodi.weiget.BaseFragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GameCategoryFragment extends BaseFragment implements GameCategoryAdapter.OnCategoryClickListener {
    private Context context;
    private View againView;
    private RecyclerView categoryRecycler;
    /**
     * The framework re-creates fragments through a public no-argument constructor, so this one has
     * to stay.
     */
    public GameCategoryFragment() {

    }

    public static GameCategoryFragment newInstance() {
        GameCategoryFragment fragment = new GameCategoryFragment();
        // No arguments are put into this Bundle; g receives it empty.
        Bundle args = new Bundle();
        fragment.g(args);
        return fragment;
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_categories, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        categoryRecycler = (RecyclerView) view.findViewById(R.id.category_rv);
        categoryRecycler.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        RetrofitHelper.getCategory().categoryGame("4")
                .enqueue(new Callback<HomeCategory>() {
                    @Override
                    public void onResponse(Call<HomeCategory> call, Response<HomeCategory> response) {
                        // Retrofit gives a null body for unsuccessful responses, so these are
                        // routed to this callback's own onFailure with the status code in the
                        // message, for example "HTTP 500".
                        if (response.body() == null) {
                            onFailure(call, new IllegalStateException("HTTP " + response.code()));
                            return;
                        }
                        List<GameCategory> gameCategories = response.body().getCate().getItem();
                        // Each item's img is rewritten in place before the adapter sees it: with
                        // base B and img c.png the item ends up holding Bc.png.
                        for (int i = 0; i < gameCategories.size(); i++) {
                            gameCategories.get(i).setImg(response.body().getURL() + gameCategories.get(i).getImg());
                        }
                        categoryRecycler.setAdapter(new GameCategoryAdapter(gameCategories, GameCategoryFragment.this));
                    }

                    @Override
                    public void onFailure(Call<HomeCategory> call, Throwable t) {
                        if (!call.isCanceled()) {
                            call.cancel();
                        }
                        // An inflated ViewStub removes itself from the hierarchy, so after the
                        // first failure findViewById returns null and the retry view is inflated
                        // and wired only once.
                        ViewStub viewStub = (ViewStub) view.findViewById(R.id.again);
                        if(viewStub != null) {
                            againView = viewStub.inflate();
                            againView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // This is the only caller of loadCategories, and it runs only
                                    // after againView has been assigned, which loadCategories'
                                    // onFailure depends on.
                                    loadCategories();
                                    againView.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Repeats the initial request and its success handling for a retry, replacing the adapter on
     * success. On failure it shows the existing retry view again instead of inflating the stub.
     */
    private void loadCategories() {
        RetrofitHelper.getCategory().categoryGame("4")
                .enqueue(new Callback<HomeCategory>() {
                    @Override
                    public void onResponse(Call<HomeCategory> call, Response<HomeCategory> response) {
                        if (response.body() == null) {
                            onFailure(call, new IllegalStateException("HTTP " + response.code()));
                            return;
                        }
                        List<GameCategory> gameCategories = response.body().getCate().getItem();
                        for (int i = 0; i < gameCategories.size(); i++) {
                            gameCategories.get(i).setImg(response.body().getURL() + gameCategories.get(i).getImg());
                        }
                        categoryRecycler.setAdapter(new GameCategoryAdapter(gameCategories, GameCategoryFragment.this));
                    }

                    @Override
                    public void onFailure(Call<HomeCategory> call, Throwable t) {
                        if(!call.isCanceled()) {
                            call.cancel();
                        }
                        // againView is non-null here because this request is only started from
                        // againView's own click listener.
                        againView.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void b() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void c() {
        super.c();
    }

    @Override
    public void onCategoryClick(GameCategory category) {
        // The category goes in as a Serializable under the key "CATEGORY", and whatever reads this
        // Intent has to use that same key.
        Intent intent = new Intent(l(), GameCategoryActivity.class);
        Bundle args = new Bundle();
        args.putSerializable("CATEGORY", category);
        intent.putExtras(args);
        a(intent);
    }
}
