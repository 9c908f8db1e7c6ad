/*
 * Shows news as tabs, one per visible category, after requesting the category page when the view
 * is created. A page saved after the user edits categories is read in onAttach and reconciled with
 * each server response in applyNewsPage. onActivityResult saves the edited page and refreshes the
 * tabs. A failed request inflates a retry view, which retryLoad reuses.
 */
package com.cydefen.zhibodi.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.datasource.ServiceFactory;
import com.cydefen.zhibodi.datasource.entity.NewsPage;
import com.cydefen.zhibodi.datasource.entity.item.NewsCategory;
import com.cydefen.zhibodi.news.adapter.CategoryPagerAdapter;
import com.cydefen.zhibodi.preference.CateNewsActivity;
import com.cydefen.zhibodi.util.GsonUtils;
import com.cydefen.zhibodi.util.SettingsStore;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends Fragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FrameLayout customizeView;
    private CategoryPagerAdapter pagerAdapter;
    private NewsPage newsPage;
    /**
     * Saved page read once in onAttach; null when nothing was saved, which makes applyNewsPage use
     * the server page unchanged.
     */
    private NewsPage cachedPage;
    private Context context;
    private View retryView;

    public static NewsFragment newInstance() {
        return new NewsFragment();
    }

    public NewsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabLayout = view.findViewById(R.id.top_tabs);
        viewPager = view.findViewById(R.id.vp_news);
        customizeView = view.findViewById(R.id.fl_new_customize);
        customizeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Editing needs a loaded page with at least one category, so before the first
                // response only a toast is shown.
                if (newsPage == null || newsPage.getCate().getItem().size() <= 0) {
                    Toast.makeText(context, "请稍等", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(getContext(), CateNewsActivity.class);
                // The editor receives the whole page; its result comes back through
                // onActivityResult under "HHH".
                intent.putExtra("extraData", newsPage);
                startActivityForResult(intent, 3);
            }
        });
        // Retrofit runs these callbacks on the main thread after onViewCreated returns, so the
        // views are already set.
        Call<NewsPage> newsPageCall = ServiceFactory.getNewsPageService().fetchNewsPage("12");

        newsPageCall.enqueue(new Callback<NewsPage>() {
            @Override
            public void onResponse(Call<NewsPage> call, Response<NewsPage> response) {
                if (response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                applyNewsPage(response);
            }

            @Override
            public void onFailure(Call<NewsPage> call, Throwable t) {
                if (!call.isCanceled()) {
                    call.cancel();
                }
                // ViewStub.inflate replaces the stub, so after the first failure this lookup
                // returns null and retryView stays as it is.
                ViewStub viewStub = view.findViewById(R.id.again);
                if (viewStub != null) {
                    retryView = viewStub.inflate();
                    retryView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            retryLoad();
                            retryView.setVisibility(View.GONE);
                        }
                    });
                }

            }
        });
    }

    /**
     * Builds a new adapter in one of three ways: with no saved page it uses the server page and
     * its selected tab; with a saved page of equal md5 it uses the saved page; otherwise it merges
     * both.
     */
    private void applyNewsPage(Response<NewsPage> response) {
        if (cachedPage == null) {
            newsPage = response.body();
            pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(),
                    getVisibleCategories(newsPage));
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);

            viewPager.setCurrentItem(response.body().getCate().getSelected());
        } else {
            // Equal md5 values are taken to mean the category set is unchanged, so the user's
            // saved order and visibility are kept.
            if (cachedPage.getMd5().equals(response.body().getMd5())) {
                newsPage = cachedPage;
                pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(),
                        getVisibleCategories(newsPage));
                viewPager.setAdapter(pagerAdapter);
                tabLayout.setupWithViewPager(viewPager);
            } else {
                newsPage = response.body();

                // Merge the new categories with the saved ones: keep the saved order and
                // visibility, then append categories that were not saved before.
                List<NewsCategory> finalCats = new ArrayList<>();
                // Example: saved A(1), B(0), C(1) and server C, A, B, D(1), E(0) give A, C, D, B,
                // E, so the tabs are A, C, D. Saved categories the server no longer sends are
                // dropped.
                List<NewsCategory> tempFixedCats = new ArrayList<>();
                // Despite its name, this collects hidden categories: first the saved hidden ones,
                // then new ones the server sends hidden.
                List<NewsCategory> tempVisiCats = new ArrayList<>();
                List<NewsCategory> tempInvisiCats = new ArrayList<>();
                // This is the response's own list; the removeAll calls shrink it in place.
                List<NewsCategory> newCats = newsPage.getCate().getItem();
                List<NewsCategory> shareCats = cachedPage.getCate().getItem();
                for (int i = 0; i < shareCats.size(); i++) {
                    // A saved flag of 1 means the user kept the tab; any other value means it was
                    // hidden.
                    if (shareCats.get(i).getDefaultX() == 1) {
                        tempFixedCats.add(shareCats.get(i));
                    } else {
                        tempInvisiCats.add(shareCats.get(i));
                    }
                }
                for (int i = 0; i < tempFixedCats.size(); i++) {
                    int x;
                    for (x = 0; x < newCats.size(); x++) {
                        if (tempFixedCats.get(i).getCateid().equals(newCats.get(x).getCateid())) {
                            break;
                        }
                    }
                    if (x < newCats.size()) {
                        // The server's object is kept, so every field except order and visibility
                        // comes from the fresh response.
                        finalCats.add(newCats.get(x));
                    }
                }
                // The matched items are the same objects as in newCats, so removeAll leaves only
                // the unmatched ones for the next passes.
                newCats.removeAll(finalCats);
                for (int i = 0; i < tempInvisiCats.size(); i++) {
                    int x;
                    for (x = 0; x < newCats.size(); x++) {
                        if (tempInvisiCats.get(i).getCateid().equals(newCats.get(x).getCateid())) {
                            break;
                        }
                    }
                    if (x < newCats.size()) {
                        // A category the user hid stays hidden even if the server now marks it
                        // visible.
                        newCats.get(x).setDefaultX(0);
                        tempVisiCats.add(newCats.get(x));
                    }
                }

                newCats.removeAll(tempVisiCats);
                // What remains is absent from the saved page and keeps the server's flag: visible
                // ones go after the user's tabs and hidden ones go to the end.
                for (int i = 0; i < newCats.size(); i++) {
                    if (newCats.get(i).getDefaultX() == 1) {
                        finalCats.add(newCats.get(i));
                    } else {
                        tempVisiCats.add(newCats.get(i));
                    }
                }

                // The server copies of the saved visible categories may carry another flag, so all
                // of them are set to 1.
                for (int i = 0; i < finalCats.size(); i++) {
                    finalCats.get(i).setDefaultX(1);
                }

                finalCats.addAll(tempVisiCats);

                newsPage.getCate().setItem(finalCats);
                pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(),
                        getVisibleCategories(newsPage));
                viewPager.setAdapter(pagerAdapter);
                tabLayout.setupWithViewPager(viewPager);
            }
        }
    }

    private void retryLoad() {
        Call<NewsPage> newsPageCall = ServiceFactory.getNewsPageService().fetchNewsPage("12");

        newsPageCall.enqueue(new Callback<NewsPage>() {
            @Override
            public void onResponse(Call<NewsPage> call, Response<NewsPage> response) {
                if (response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                applyNewsPage(response);
            }

            @Override
            public void onFailure(Call<NewsPage> call, Throwable t) {
                if (!call.isCanceled()) {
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
        // The same "news_share" entry is written by onActivityResult.
        String cachedString = SettingsStore
                .getStringIn(context, "news_share", "news_share", null);
        if (cachedString != null) {
            Gson gson = GsonUtils.getGson();
            cachedPage = gson.fromJson(cachedString, NewsPage.class);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            viewPager.getCurrentItem();
            // If the extra is missing, newsPage becomes null and nothing is saved or redrawn.
            newsPage = (NewsPage) data.getSerializableExtra("HHH");

            if (newsPage != null) {
                Gson gson = GsonUtils.getGson();
                String jsonString = gson.toJson(newsPage, NewsPage.class);
                // Saves the edited page for the next onAttach; cachedPage itself is not updated
                // here.
                SettingsStore.putStringIn(getContext(), "news_share", "news_share", jsonString);

                // A new adapter, because setCategories keeps the old pages and their saved state.
                pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(),
                        getVisibleCategories(newsPage));
                viewPager.setAdapter(pagerAdapter);
            }
        }
    }

    /**
     * Keeps the items whose defaultX is 1, in list order; flags 1, 0, 1 keep the first and the
     * third.
     */
    public List<NewsCategory> getVisibleCategories(NewsPage page) {
        List<NewsCategory> visibleCategories = new ArrayList<>();
        for (int i = 0; i < page.getCate().getItem().size(); i++) {
            if (page.getCate().getItem().get(i).getDefaultX() == 1) {
                visibleCategories.add(page.getCate().getItem().get(i));
            }
        }
        return visibleCategories;
    }
}
