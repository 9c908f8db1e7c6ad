/*
 * Supplies the news tabs: one NewsCategoryFragment per category, titled by the category name, in
 * list order. FragmentStatePagerAdapter creates the fragment for a position when the pager needs
 * it. setCategories swaps the list and notifies the pager.
 */
package com.cydefen.zhibodi.news.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cydefen.zhibodi.datasource.entity.item.NewsCategory;
import com.cydefen.zhibodi.ui.news.NewsCategoryFragment;

import java.util.List;

public class CategoryPagerAdapter extends FragmentStatePagerAdapter {
    private FragmentManager fragmentManager;
    private List<NewsCategory> categories;

    public CategoryPagerAdapter(FragmentManager fm, List<NewsCategory> categories) {
        super(fm);
        this.fragmentManager = fm;
        // The list is held by reference, so a change the caller makes to it should go through
        // setCategories, which notifies the pager.
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        return NewsCategoryFragment.newInstance(categories.get(position));
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getName();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void setCategories(List<NewsCategory> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }
}
