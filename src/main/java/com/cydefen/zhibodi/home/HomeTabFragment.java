/*
 * Hosts one top-level category as tabs over a ViewPager whose pages come from HomePagerAdapter.
 * newInstance stores the category under "TOP_TAB" and b(Bundle) reads it back into cate, which
 * onViewCreated dereferences.
 */
package com.cydefen.zhibodi.home;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.datasource.entity.HomePage;
import com.cydefen.zhibodi.home.adapter.HomePagerAdapter;

public class HomeTabFragment extends Fragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private HomePage.CateBean cate;

    public static HomeTabFragment newInstance(HomePage.CateBean cateBean) {
        HomeTabFragment fragment = new HomeTabFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("TOP_TAB", cateBean);
        fragment.g(bundle);
        return fragment;
    }

    @Override
    public void b(Bundle bundle) {
        super.b(bundle);
        if (j() != null) {
            cate = (HomePage.CateBean) j().getSerializable("TOP_TAB");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = view.findViewById(R.id.vp_home);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new HomePagerAdapter(n(), cate));
        tabLayout = view.findViewById(R.id.top_tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Runs after the adapter and the tabs are set up, so the page at the category's selected
        // index exists when it is chosen.
        viewPager.setCurrentItem(cate.getSelected());

    }
}
