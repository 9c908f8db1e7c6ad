/*
 * Screen for one game category passed in the launching intent's "CATEGORY" extra: the title bar
 * shows its name, and a ViewPager with tabs shows the category's classifications fetched from the
 * game category service. Views are bound before the first request so the asynchronous callbacks
 * can fill them. A failed load hides the tabs and shows a retry view inflated from a ViewStub;
 * tapping it runs reloadCategories, which repeats the request and toggles that same view instead
 * of inflating again. The left title-bar button closes the screen, and the right one does
 * nothing.
 */
package com.cydefen.zhibodi.category.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;

import com.cydefen.zhibodi.MainActivity;
import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.category.adapter.ClassificationPagerAdapter;
import com.cydefen.zhibodi.core.BaseActivity;
import com.cydefen.zhibodi.datasource.ServiceFactory;
import com.cydefen.zhibodi.datasource.entity.GameCategoryPage;
import com.cydefen.zhibodi.datasource.entity.item.GameCategory;
import com.cydefen.zhibodi.datasource.entity.item.GameCategoryClassification;
import com.cydefen.zhibodi.weiget.TopBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class GameCategoryActivity extends BaseActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TopBar topBar;
    private List<GameCategoryClassification> classifications;

    private GameCategory category;
    private View againView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_category);
        topBar = (TopBar) findViewById(R.id.tb_game_category);
        // getExtras() and the "CATEGORY" entry must both be present; the category supplies the
        // title and the cateid for every request.
        category = (GameCategory) getIntent().getExtras().getSerializable("CATEGORY");
        topBar.setTitle(category.getName());
        topBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });
        // Must come before loadCategories, because the callbacks use viewPager and tabLayout.
        bindViews();
        loadCategories();
    }

    /**
     * 获取项目里的分
     */
    private void loadCategories() {
        ServiceFactory.getGameCategoryService()
                .fetchGameCategory("5", category.getCateid())
                .enqueue(new Callback<GameCategoryPage>() {
                    @Override
                    public void onResponse(Call<GameCategoryPage> call, Response<GameCategoryPage> response) {

                        // Each classification gets the page's cateid, so the fragment
                        // ClassificationPagerAdapter builds for it carries that id.
                        if (response.body() == null) {
                            onFailure(call, new Throwable());
                            return;
                        }
                        classifications = response.body().getItems();
                        for (int i = 0; i < classifications.size(); i++) {
                            classifications.get(i).setCateid(response.body().getCateid());
                        }
                        viewPager.setAdapter(new ClassificationPagerAdapter(getSupportFragmentManager(),
                                classifications));
                        // With fewer than four classifications, MODE_FIXED is passed to
                        // setTabMode before the tabs are linked.
                        if (classifications.size() < 4) {
                            tabLayout.setTabMode(TabLayout.MODE_FIXED);
                        }
                        // Called after setAdapter so the tabs are created from the adapter's page
                        // titles; the server's selected index then picks the starting page.
                        tabLayout.setupWithViewPager(viewPager);
                        viewPager.setCurrentItem(response.body().getSelected());
                    }

                    @Override
                    public void onFailure(Call<GameCategoryPage> call, Throwable t) {
                        // The call is cancelled if it is not already, and then the tabs are hidden
                        // behind the retry view.
                        if (!call.isCanceled())
                            call.cancel();
                        tabLayout.setVisibility(View.GONE);
                        ViewStub viewStub = (ViewStub) findViewById(R.id.again);
                        // An inflated ViewStub removes itself from the layout, so a later lookup
                        // returns null; this check keeps it from being inflated a second time.
                        if (viewStub != null) {
                            againView = viewStub.inflate();
                            againView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    reloadCategories();
                                    // The retry view is hidden at once while the new request runs,
                                    // and shown again only if that request fails.
                                    againView.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Repeats the same request as loadCategories, but also restores tab visibility on success and
     * reuses the already inflated retry view on failure.
     */
    private void reloadCategories() {
        ServiceFactory.getGameCategoryService()
                .fetchGameCategory("5", category.getCateid())
                .enqueue(new Callback<GameCategoryPage>() {
                    @Override
                    public void onResponse(Call<GameCategoryPage> call, Response<GameCategoryPage> response) {
                        tabLayout.setVisibility(View.VISIBLE);
                        if (response.body() == null) {
                            onFailure(call, new Throwable());
                            return;
                        }

                        classifications = response.body().getItems();
                        for (int i = 0; i < classifications.size(); i++) {
                            classifications.get(i).setCateid(response.body().getCateid());
                        }
                        viewPager.setAdapter(new ClassificationPagerAdapter(getSupportFragmentManager(),
                                classifications));
                        if (classifications.size() < 4) {
                            tabLayout.setTabMode(TabLayout.MODE_FIXED);
                        }
                        tabLayout.setupWithViewPager(viewPager);
                        viewPager.setCurrentItem(response.body().getSelected());
                    }

                    @Override
                    public void onFailure(Call<GameCategoryPage> call, Throwable t) {
                        if (!call.isCanceled())
                            call.cancel();

                        tabLayout.setVisibility(View.GONE);
                        // againView is already set, since this method is only reached from that
                        // view's click handler.
                        againView.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void bindViews() {
        tabLayout = (TabLayout) findViewById(R.id.tl_category);
        viewPager = (ViewPager) findViewById(R.id.vp_category);
    }
}
