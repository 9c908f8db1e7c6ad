/*
 * Supplies one fragment page per GameCategoryClassification, titled with its name. The
 * classification's opentype string decides the fragment: "99" builds a HomeCategoryFragment, and
 * every other value, "5" included, builds a GameCategoryFragment2. As a FragmentStatePagerAdapter
 * it may destroy off-screen pages and call getItem again when they return.
 */
package com.cydefen.zhibodi.category.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cydefen.zhibodi.category.game.GameCategoryFragment2;
import com.cydefen.zhibodi.category.game.HomeCategoryFragment;
import com.cydefen.zhibodi.datasource.entity.item.GameCategoryClassification;

import java.util.List;

public class ClassificationPagerAdapter extends FragmentStatePagerAdapter {

    private List<GameCategoryClassification> classifications;


    /**
     * The list is used as given; its size and order fix the page count and the tab order.
     */
    public ClassificationPagerAdapter(FragmentManager fm, List<GameCategoryClassification> classifications) {
        super(fm);
        this.classifications = classifications;
    }

    @Override
    public Fragment getItem(int position) {

        if (classifications.get(position).getOpentype().equals("99")) {
            return HomeCategoryFragment.newInstance(classifications.get(position));
        }
        if (classifications.get(position).getOpentype().equals("5")) {
            return GameCategoryFragment2.newInstance(classifications.get(position));
        }
        return GameCategoryFragment2.newInstance(classifications.get(position));
    }

    @Override
    public int getCount() {
        return classifications.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return classifications.get(position).getName();
    }
}
