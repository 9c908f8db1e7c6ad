/*
 * Pager adapter for the child categories of one news category: each position creates a
 * NewsChildFragment for that child and uses the child's name as the tab title.
 */
package com.cydefen.zhibodi.news.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cydefen.zhibodi.datasource.entity.item.NewsChildCategory;
import com.cydefen.zhibodi.ui.news.NewsChildFragment;

import java.util.List;

public class ChildCategoryPagerAdapter extends FragmentStatePagerAdapter {
    private List<NewsChildCategory> children;

    public ChildCategoryPagerAdapter(FragmentManager fm, List<NewsChildCategory> children) {
        super(fm);

        // Kept by reference, and no setter exists, so the page set is fixed when the adapter is
        // built.
        this.children = children;
    }

    @Override
    public Fragment getItem(int position) {
        return NewsChildFragment.newInstance(children.get(position));
    }

    @Override
    public int getCount() {
        return children.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return children.get(position).getName();
    }
}
