/*
 * Shows the user's chosen game categories in a three-column staggered grid, followed by a trailing
 * "more" tile that opens the category hall. onAttach reads a saved category set from settings, and
 * onViewCreated then requests the server set. onCategoriesLoaded uses the server set directly,
 * reuses the cache when the md5 values match, or merges the two so the user's picks and order
 * survive. The hall returns an edited set through onActivityResult, which saves it as JSON and
 * refreshes the adapter. A failed load inflates a retry view whose click repeats the request.
 */
package com.cydefen.zhibodi.category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Toast;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.category.activity.GameCategoryActivity;
import com.cydefen.zhibodi.category.adapter.GameCategoryAdapter;
import com.cydefen.zhibodi.core.LazyFragment;
import com.cydefen.zhibodi.datasource.ServiceFactory;
import com.cydefen.zhibodi.datasource.entity.HomeCategory;
import com.cydefen.zhibodi.datasource.entity.item.GameCategory;
import com.cydefen.zhibodi.util.GsonUtils;
import com.cydefen.zhibodi.util.SettingsStore;
import com.cydefen.zhibodi.util.analytics.CategoryTracker;
import com.cydefen.zhibodi.preference.CateLargeActivity;
import com.cydefen.zhibodi.weiget.TopBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 分类Fragment
 */
public class CategoryFragment extends LazyFragment implements GameCategoryAdapter.OnCategoryClickListener {
    /**
     * KEY_CATEGORY carries the tapped category to GameCategoryActivity, and KEY_HOME_CATEGORY
     * carries the full set to CateLargeActivity.
     */
    public static final String KEY_CATEGORY = "CATEGORY";
    public static final String KEY_HOME_CATEGORY = "HOME_CATEGORY";

    /**
     * Set in onAttach and used for toasts and tracking, so those calls rely on the fragment being
     * attached.
     */
    private Context context5;


    private GameCategoryAdapter categoryAdapter;
    private RecyclerView recyclerView;
    /**
     * The set currently shown, replaced on every load and on every hall result.
     */
    private HomeCategory homeCategory;
    /**
     * The set deserialized from settings in onAttach, or null when nothing was saved.
     */
    private HomeCategory cachedCategory;
    /**
     * Inflated from the ViewStub on the first failed load, then only toggled between gone and
     * visible.
     */
    private View retryView;
    private TopBar topBar;

    public static CategoryFragment newInstance() {
        CategoryFragment fragment = new CategoryFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 设置topbar
        topBar = (TopBar) view.findViewById(R.id.my_topbar);
        // Only the right-hand button acts, opening the category hall; the left click does nothing.
        topBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {

            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                openCateLarge();
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.category_rv);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        // The load starts here rather than in fetchData, so it runs each time the view is created.
        // Retrofit's default Android executor delivers the callbacks on the main thread.
        ServiceFactory.getHomeCategoryService().fetchHomeCategory("4").enqueue(new Callback<HomeCategory>() {
            @Override
            public void onResponse(Call<HomeCategory> call, Response<HomeCategory> response) {
                if (response.isSuccessful() && response.body() != null) {
                    onCategoriesLoaded(response);
                } else {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Call<HomeCategory> call, Throwable t) {
                // The retry path builds a fresh request rather than reusing this call.
                if (!call.isCanceled()) {
                    call.cancel();
                }
                ViewStub stub = (ViewStub) view.findViewById(R.id.again);
                // A ViewStub inflates at most once. The null check skips inflation when the stub
                // is no longer found in the view tree.
                if (stub != null) {
                    retryView = stub.inflate();
                    retryView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The view stays hidden while the repeated request runs; retryLoad's
                            // failure callback shows it again.
                            retryLoad();
                            retryView.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    /**
     * 跳转到分类大厅界面
     */
    public void openCateLarge() {
        // Opens the hall only after a set with at least one item has loaded; before that, a short
        // wait toast appears. onActivityResult handles returned data whatever this request code
        // is.
        if (homeCategory != null && homeCategory.getCate().getItem().size() > 0) {
            Intent intent = new Intent(getContext(), CateLargeActivity.class);
            intent.putExtra(KEY_HOME_CATEGORY, homeCategory);
            startActivityForResult(intent, 2);
        } else {
            Toast.makeText(context5,"请稍等",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Base URL taken from the loaded set and handed to every adapter built below.
     */
    private String url;

    /**
     * 加载homeCategory到页面
     */
    private void onCategoriesLoaded(Response<HomeCategory> response) {
        // ad collects only items whose defaultX is 1, which are the shown ones, plus the trailing
        // more tile. Every path builds a new adapter rather than updating the old one.
        List<GameCategory> ad = new ArrayList<>();//用一个新list去对应用户要看得条目的数据
        if (cachedCategory == null) {// 无缓存，则直接使用
            homeCategory = response.body();
            url = homeCategory.getURL();
            List<GameCategory> kong = response.body().getCate().getItem();
            for (int i = 0; i < kong.size(); i++) {
                if (kong.get(i).getDefaultX() == 1) {
                    ad.add(kong.get(i));
                }
            }
            // A blank GameCategory with uiType 1 is the more tile. onCategoryClick sends it to the
            // hall instead of a category screen.
            GameCategory gameCategory = new GameCategory();
            gameCategory.setUiType(1);
            ad.add(gameCategory);
            homeCategory.getCate().setItem(kong);
            categoryAdapter = new GameCategoryAdapter(url, ad, this);
            recyclerView.setAdapter(categoryAdapter);
        } else {// 有缓存，做数据对比
            // Equal md5 values mean the server set has not changed. The cached set, which holds
            // the user's edits, is shown unchanged.
            if (cachedCategory.getMd5().equals(response.body().getMd5())) {//md5一样，无需更新，把之前缓存的选项展示就ok
                homeCategory = cachedCategory;
                url = homeCategory.getURL();
                List<GameCategory> kong = homeCategory.getCate().getItem();
                for (int i = 0; i < kong.size(); i++) {
                    if (kong.get(i).getDefaultX() == 1) {
                        ad.add(kong.get(i));
                    }
                }
                GameCategory gameCategory = new GameCategory();
                gameCategory.setUiType(1);
                ad.add(gameCategory);
                homeCategory.getCate().setItem(kong);
                categoryAdapter = new GameCategoryAdapter(url, ad, this);
                recyclerView.setAdapter(categoryAdapter);
            } else {//md5不一样，进行数据合并然后更新UI
                // Different md5: the server set is adopted but reordered and re-flagged from the
                // cached user choices, so edits survive a server update.
                homeCategory = response.body();
                url = homeCategory.getURL();

                List<GameCategory> favorite = new ArrayList<>();           //新建本地用户默认选项
                List<GameCategory> localShow = new ArrayList<>();          //新建本地其他非默认选项
                List<GameCategory> temp = new ArrayList<>();
                List<GameCategory> temp1 = new ArrayList<>();
                List<GameCategory> reaServer = homeCategory.getCate().getItem(); //拿到最新的服务端数据
                //新建新的list，将用户已进行编辑的本地选项数据遍历赋值到新的list里
                List<GameCategory> reaLocal = cachedCategory.getCate().getItem();
                // Splits the cached items into favorite (defaultX 1) and localShow (the rest),
                // keeping the cached order.
                for (int i = 0; i < reaLocal.size(); i++) {

                    if (reaLocal.get(i).getDefaultX() == 1) {
                        favorite.add(reaLocal.get(i));
                    } else {
                        localShow.add(reaLocal.get(i));
                    }
                }
                //比较进行对齐操作
                int i = 0;
                int j = 0;
                // For each cached favorite, the inner loop stops at the first server item with the
                // same cateid. If j reaches reaServer.size() there was no match, so a favorite the
                // server no longer has is left out. Matches go into temp in cached order, and the
                // server's own objects are used.
                for (i = 0; i < favorite.size(); i++) {
                    for (j = 0; j < reaServer.size(); j++) {
                        if (favorite.get(i).getCateid().equals(reaServer.get(j).getCateid())) {
                            break;
                        }
                    }
                    if (j < reaServer.size()) {
                        temp.add(reaServer.get(j));
                    }
                }
                // Removing the matched items keeps the passes below from placing them a second
                // time.
                reaServer.removeAll(temp);
                // Cached non-favorites that still exist on the server are forced to defaultX 0. A
                // server default therefore cannot re-show a tile the user hid.
                for (i = 0; i < localShow.size(); i++) {
                    for (j = 0; j < reaServer.size(); j++) {
                        if (localShow.get(i).getCateid().equals(reaServer.get(j).getCateid())) {
                            break;
                        }
                    }
                    if (j < reaServer.size()) {
                        reaServer.get(j).setDefaultX(0);
                        temp1.add(reaServer.get(j));
                    }
                }
                reaServer.removeAll(temp1);
                // Only server items new to the cache remain here. Their own defaultX decides
                // whether they join the shown group or the hidden one, after the user's items.
                for (i = 0; i < reaServer.size(); i++
                        ) {
                    if (reaServer.get(i).getDefaultX() == 1) {
                        temp.add(reaServer.get(i));
                    } else {
                        temp1.add(reaServer.get(i));
                    }
                }
                // Example: cached favorites A,B and hidden C against server B,C,D(1),E(0),A. temp
                // becomes A,B,D and temp1 becomes C,E, so the stored order is A,B,D,C,E and the
                // grid shows A,B,D and the more tile.
                for (i = 0; i < temp.size(); i++) {
                    temp.get(i).setDefaultX(1);
                }
                temp.addAll(temp1);
                // The merged order is kept in homeCategory for the hall. It is written to settings
                // only when the hall returns a result.
                homeCategory.getCate().setItem(temp);
                categoryAdapter = new GameCategoryAdapter(url, buildCategoryList(temp), this);
                recyclerView.setAdapter(categoryAdapter);
            }
        }
    }

    /**
     * 重试加载分类数据
     */
    private void retryLoad() {
        // Same request and handler as the first load. On failure it only re-shows retryView, which
        // exists because this method is reached solely from that view's click.
        ServiceFactory.getHomeCategoryService().fetchHomeCategory("4").enqueue(new Callback<HomeCategory>() {
            @Override
            public void onResponse(Call<HomeCategory> call, Response<HomeCategory> response) {
                if (response.isSuccessful() && response.body() != null) {
                    onCategoriesLoaded(response);
                } else {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Call<HomeCategory> call, Throwable t) {
                if (!call.isCanceled()) {
                    call.cancel();
                }
                retryView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_game_categories, container, false);
        return v;
    }

    /**
     * Left empty: loading is driven by onViewCreated, not by this lazy-loading hook.
     */
    @Override
    public void fetchData() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context5 = context;
        // Reads the saved JSON under the game_share name and key. Because onAttach precedes
        // onViewCreated, the cache is ready before the first response is compared against it.
        String shareId = SettingsStore.getStringIn(context, "game_share", "game_share", null);
        if (null != shareId) {
            cachedCategory = GsonUtils.getGson().fromJson(shareId, HomeCategory.class);
        }
    }

    @Override
    public void onCategoryClick(GameCategory category) {
        // uiType 0 is a normal category, opened with the object as a Serializable extra and
        // recorded by CategoryTracker. Any other value is the more tile.
        if (category.getUiType() == 0) {// 常规类型
            Intent intent = new Intent(getActivity(), GameCategoryActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(KEY_CATEGORY, category);
            intent.putExtras(bundle);
            startActivity(intent);
            CategoryTracker.track(context5, category);
        } else {// 更多类型
            openCateLarge();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned intent is treated as the hall's result, whatever its requestCode or
        // resultCode. Its HHH extra replaces homeCategory.
        if (null != data) {
            homeCategory = (HomeCategory) data.getSerializableExtra("HHH");
            String category = GsonUtils.getGson().toJson(homeCategory, HomeCategory.class);
            // Saved as JSON, the edited set becomes the cache that onAttach loads next time and
            // that later server responses are merged against.
            SettingsStore.putStringIn(getContext(), "game_share", "game_share", category);
            List<GameCategory> kong = new ArrayList<>();
            for (int i = 0; i < homeCategory.getCate().getItem().size(); i++) {
                if (homeCategory.getCate().getItem().get(i).getDefaultX() == 1) {
                    kong.add(homeCategory.getCate().getItem().get(i));
                }
            }
            GameCategory gameCategory = new GameCategory();
            gameCategory.setUiType(1);
            kong.add(gameCategory);
            // Updates the existing adapter with the shown items plus the more tile. This relies on
            // an earlier successful load having built categoryAdapter, which openCateLarge's check
            // ensures for hall results.
            categoryAdapter.setCategories(kong);
        }
    }

    /**
     * 构建种类列表，主要加入了"更多类型"
     */
    public List<GameCategory> buildCategoryList(List<GameCategory> temp) {
        // Returns a new list of the items with defaultX 1, in input order, plus a trailing uiType
        // 1 tile. For A(1),C(0),B(1) it yields A,B,more, and an empty input yields only the more
        // tile.
        List<GameCategory> visibleCategories = new ArrayList<>();
        for (int i = 0; i < temp.size(); i++) {
            if (temp.get(i).getDefaultX() == 1) {
                visibleCategories.add(temp.get(i));
            }
        }
        GameCategory gameCategory = new GameCategory();
        gameCategory.setUiType(1);
        visibleCategories.add(gameCategory);
        return visibleCategories;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears the support Fragment's private mChildFragmentManager by reflection after
            // detach. If the field is absent or inaccessible, the wrapped RuntimeException is
            // thrown from onDetach.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
