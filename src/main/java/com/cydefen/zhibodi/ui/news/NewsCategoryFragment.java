/*
 * Shows one news category as tabs over a pager of sub-category pages. fetchData requests the
 * category's children, copies the response's cateid and op onto each child, builds one child page
 * per entry and opens the pager at the index the response selects. Taps on tabs move the pager,
 * and the custom container is given the tab layout and the pager around it. When a request fails,
 * tabs and pager are hidden and a retry view calls reload, which runs the same request again.
 */
package com.cydefen.zhibodi.ui.news;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.core.LazyFragment;
import com.cydefen.zhibodi.datasource.ServiceFactory;
import com.cydefen.zhibodi.datasource.entity.NewsChildPage;
import com.cydefen.zhibodi.datasource.entity.item.NewsCategory;
import com.cydefen.zhibodi.datasource.entity.item.NewsChildCategory;
import com.cydefen.zhibodi.news.adapter.ChildCategoryPagerAdapter;
import com.cydefen.zhibodi.weiget.MyLinearLayout;
import com.cydefen.zhibodi.weiget.NoSwipeViewPager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class NewsCategoryFragment extends LazyFragment {

    /**
     * newInstance writes and onCreate reads the category under this key.
     */
    private static final String CATEGORY_KEY = "CATEGORY_ITEM";

    private TabLayout tabLayout;
    private NoSwipeViewPager viewPager;
    private NewsCategory category;
    private MyLinearLayout container;

    private View rootView, retryView;

    private Context context;

    /**
     * The category rides in the arguments Bundle so it is restored when the fragment is recreated.
     */
    public static NewsCategoryFragment newInstance(NewsCategory category) {
        NewsCategoryFragment fragment = new NewsCategoryFragment();
        Bundle args = new Bundle();
        args.putSerializable(CATEGORY_KEY, category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments category stays null and fetchData would fail on category.getTwoid().
        if (getArguments() != null) {
            category = (NewsCategory) getArguments().getSerializable(CATEGORY_KEY);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved){
        return inflater.inflate(R.layout.fragment_news_page, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle saved){
        super.onViewCreated(view, saved);
        rootView = view;
        tabLayout = (TabLayout) view.findViewById(R.id.tl_news_child);
        viewPager = (NoSwipeViewPager) view.findViewById(R.id.vp_news_child);
        container = (MyLinearLayout) view.findViewById(R.id.ll_news_container);
        // The pager and the container are linked to each other; the parent cast requires the
        // container to sit directly inside a ViewPager, and these links are set again after data
        // arrives.
        viewPager.setLinearLayout(container);
        container.setTabLayout(tabLayout);
        container.setViewPager((ViewPager) container.getParent());

        // Only the selection callback does anything: it moves the pager to the tapped tab's index.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void fetchData(){
        // The request uses "6" with the category's twoid, op and cateid.
        ServiceFactory.getNewsChildPageService().fetchNewsChildPage("6", category.getTwoid(), category.getOp(), category.getCateid()).enqueue(new Callback<NewsChildPage>() {
            @Override
            public void onResponse(Call<NewsChildPage> call, Response<NewsChildPage> response) {
                if (getContext() == null) {
                    return;
                }
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                List<NewsChildCategory> categoryList = response.body().getItems();
                // Each child category gets the response's cateid and op, because NewsChildFragment
                // sends category.getOp() and category.getCateid() with all its own requests.
                for (int i = 0; i < categoryList.size(); i++) {
                    categoryList.get(i).setCateid(response.body().getCateid());
                    categoryList.get(i).setOp(response.body().getOp());
                }
                // A single child named "新闻" leaves nothing to switch between, so the tab strip is
                // hidden.
                if( response.body().getItems().size() == 1 && response.body().getItems().get(0).getName().equals("新闻") ){
                    tabLayout.setVisibility(View.GONE);
                }
                // getChildFragmentManager nests the child pages inside this fragment, so their
                // lifecycle follows it.
                viewPager.setAdapter(new ChildCategoryPagerAdapter(getChildFragmentManager(), categoryList));
                // The pager opens on the index the response marks as selected.
                viewPager.setCurrentItem(response.body().getSelected());
                tabLayout.setupWithViewPager(viewPager);
                container.setTabLayout(tabLayout);
                container.setViewPager((ViewPager) container.getParent());
            }

            @Override
            public void onFailure(Call<NewsChildPage> call, Throwable t) {
                // On failure both tabs and pager are hidden and a retry view takes their place.
                if( call.isCanceled() ){
                    call.cancel();
                }
                tabLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                // The stub exists only until its first inflate, so after that it is null and the
                // retry view inflated earlier is kept.
                ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.again);
                if( viewStub != null ){
                    retryView = viewStub.inflate();
                    retryView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reload();
                            retryView.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs the same request as fetchData after a failure; success makes tabs and pager visible
     * again before filling them, and failure shows again the retry view inflated by fetchData.
     */
    private void reload() {
        ServiceFactory.getNewsChildPageService().fetchNewsChildPage("6", category.getTwoid(), category.getOp(), category.getCateid()).enqueue(new Callback<NewsChildPage>() {
            @Override
            public void onResponse(Call<NewsChildPage> call, Response<NewsChildPage> response) {
                if (getContext() == null) {
                    return;
                }
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                tabLayout.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
                List<NewsChildCategory> categoryList = response.body().getItems();
                for (int i = 0; i < categoryList.size(); i++) {
                    categoryList.get(i).setCateid(response.body().getCateid());
                    categoryList.get(i).setOp(response.body().getOp());
                }
                // Here the single "新闻" case removes the tab layout from the container instead of
                // hiding it.
                if( response.body().getItems().size() == 1 && response.body().getItems().get(0).getName().equals("新闻") ){
                    container.removeView(tabLayout);
                    container.invalidate();
                }
                viewPager.setAdapter(new ChildCategoryPagerAdapter(getChildFragmentManager(), categoryList));
                viewPager.setCurrentItem(response.body().getSelected());
                tabLayout.setupWithViewPager(viewPager);
            }

            @Override
            public void onFailure(Call<NewsChildPage> call, Throwable t) {
                tabLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                if( !call.isCanceled() ){
                    call.cancel();
                }
                retryView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
