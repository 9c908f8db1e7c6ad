/*
 * Loads the secondary tabs of one game classification and shows each one as a page of a
 * NoSwipeViewPager linked to a TabLayout. onCreate reads the classification from the arguments,
 * and onAttach takes the child fragment manager for the pager adapter. onViewCreated looks up the
 * views, and fetchData needs all three. On success every GameTwoId gets the response's cateid and
 * opentype before GameTwoIdPagerAdapter builds pages from the list. On failure a retry view is
 * inflated, and its click runs reload, which repeats the same request.
 */
package com.cydefen.zhibodi.category.game;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.category.adapter.GameTwoIdPagerAdapter;
import com.cydefen.zhibodi.core.LazyFragment;
import com.cydefen.zhibodi.datasource.ServiceFactory;
import com.cydefen.zhibodi.datasource.entity.GameCategoryTwoId;
import com.cydefen.zhibodi.datasource.entity.item.GameCategoryClassification;
import com.cydefen.zhibodi.datasource.entity.item.GameTwoId;
import com.cydefen.zhibodi.weiget.MyLinearLayout;
import com.cydefen.zhibodi.weiget.NoSwipeViewPager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

/**
 * 游戏分类二级标签页碎片
 */
public class GameCategoryFragment2 extends LazyFragment {

    /**
     * 游戏分类标记
     */
    private static final String CLASSIFICATION_KEY = "game_category_classification";

    /**
     * Tab显示层
     */
    private TabLayout tabLayout;

    /**
     * Tab 内容显示层
     */
    private NoSwipeViewPager viewPager;

    /**
     * 游戏分类实体类
     */
    private GameCategoryClassification classification;

    /**
     * tab list
     */
    private List<GameTwoId> twoIdList;

    /**
     * container
     */
    private MyLinearLayout container;

    /**
     * 内部碎片管理器
     */
    private FragmentManager fragmentManager;

    /**
     * 主碎片获取
     */
    public static GameCategoryFragment2 newInstance(GameCategoryClassification game) {
        // The classification is stored as a Serializable argument under CLASSIFICATION_KEY, which
        // onCreate reads back.
        GameCategoryFragment2 fragment = new GameCategoryFragment2();
        Bundle bundle = new Bundle();
        bundle.putSerializable(CLASSIFICATION_KEY, game);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            classification = (GameCategoryClassification) getArguments().getSerializable(CLASSIFICATION_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_with_tablayout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        tabLayout = (TabLayout) view.findViewById(R.id.tl_with_tablayout);
        viewPager = (NoSwipeViewPager) view.findViewById(R.id.vp_with_tablayout);
        container = (MyLinearLayout) view.findViewById(R.id.ll_news_container);
        // MyLinearLayout gets the tab strip and, cast to ViewPager, its own parent; the cast
        // assumes the container sits directly inside a ViewPager.
        container.setTabLayout(tabLayout);
        container.setViewPager((ViewPager) container.getParent());
    }

    /**
     * 重新加载刷新布局
     */
    private View againView;

    /**
     * 碎片根布局
     */
    private View rootView;

    @Override
    public void fetchData() {
        ServiceFactory.getGameCategoryTwoIdService().fetchGameCategoryTwoId(
                "6",
                classification.getCateid(),
                classification.getId(),
                classification.getOpentype()
        ).enqueue(new Callback<GameCategoryTwoId>() {
            @Override
            public void onResponse(Call<GameCategoryTwoId> call, Response<GameCategoryTwoId> response) {
                if (response.body() == null) {
                    onFailure(call, new Exception(response.message()));
                    return;
                }
                twoIdList = response.body().getItems();
                // cateid and opentype from the response are copied onto every entry before the
                // list reaches the pager adapter.
                for (int i = 0; i < twoIdList.size(); i++) {
                    twoIdList.get(i).setCateid(response.body().getCateid());
                    twoIdList.get(i).setOpentype(response.body().getOp());
                }
                // When the only tab is named "新闻", the tab strip is hidden and the pager shows
                // that single page.
                if (response.body().getItems().size() == 1 && response.body().getItems().get(0).getName().equals("新闻")) {
                    tabLayout.setVisibility(View.GONE);
                }
                // setTabMode(0) (scrollable) runs before the adapter is set; setupWithViewPager then links
                // the two, and the pager moves to the index from getSelected.
                tabLayout.setTabMode(0);
                viewPager.setAdapter(new GameTwoIdPagerAdapter(fragmentManager, twoIdList));
                tabLayout.setupWithViewPager(viewPager);
                viewPager.setCurrentItem(response.body().getSelected());
            }

            @Override
            public void onFailure(Call<GameCategoryTwoId> call, Throwable t) {
                // On failure the tab strip is hidden and the retry stub is inflated only while it
                // is still in the layout; its click reloads and hides itself.
                if (!call.isCanceled()) {
                    call.cancel();
                }
                tabLayout.setVisibility(View.GONE);
                ViewStub again = (ViewStub) rootView.findViewById(R.id.again);
                if (again != null) {
                    againView = again.inflate();
                    againView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reload();
                            againView.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    /**
     * 重新加载数据
     */
    private void reload() {
        // reload shows the tab strip again and sends the same request as fetchData.
        tabLayout.setVisibility(View.VISIBLE);
        ServiceFactory.getGameCategoryTwoIdService().fetchGameCategoryTwoId(
                "6",
                classification.getCateid(),
                classification.getId(),
                classification.getOpentype()
        ).enqueue(new Callback<GameCategoryTwoId>() {
            @Override
            public void onResponse(Call<GameCategoryTwoId> call, Response<GameCategoryTwoId> response) {
                if (response.body() == null) {
                    onFailure(call, new Exception(response.message()));
                    return;
                }
                twoIdList = response.body().getItems();
                for (int i = 0; i < twoIdList.size(); i++) {
                    twoIdList.get(i).setCateid(response.body().getCateid());
                    twoIdList.get(i).setOpentype(response.body().getOp());
                }
                // Here the single "新闻" case removes tabLayout from container and invalidates the
                // container, instead of hiding it as fetchData does.
                if (response.body().getItems().size() == 1 && response.body().getItems().get(0).getName().equals("新闻")) {
                    container.removeView(tabLayout);
                    container.invalidate();
                }
                tabLayout.setTabMode(0);
                viewPager.setAdapter(new GameTwoIdPagerAdapter(fragmentManager, twoIdList));
                tabLayout.setupWithViewPager(viewPager);
                viewPager.setCurrentItem(response.body().getSelected());

            }

            @Override
            public void onFailure(Call<GameCategoryTwoId> call, Throwable t) {
                if (!call.isCanceled()) {
                    call.cancel();
                }
                tabLayout.setVisibility(View.GONE);
                // This path shows the againView inflated by fetchData's failure, which exists
                // because reload runs only from its click.
                againView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The child fragment manager is taken here so the pager's pages belong to this fragment,
        // not to the activity.
        fragmentManager = getChildFragmentManager();
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }


}
