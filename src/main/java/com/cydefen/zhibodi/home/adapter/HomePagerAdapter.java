/*
 * Supplies the home ViewPager with one fragment per HomeCate, picking the fragment class by
 * category id. It also records which fragment is currently primary so the host can forward service
 * updates to it. FragmentStatePagerAdapter creates pages lazily through getItem and may destroy
 * and recreate them, so currentFragment reflects only what setPrimaryItem last reported.
 */
package com.cydefen.zhibodi.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.cydefen.zhibodi.datasource.entity.item.HomeCate;
import com.cydefen.zhibodi.category2.CategoryHomeFragment;
import com.cydefen.zhibodi.category2.GameCategoryFragment;
import com.cydefen.zhibodi.category2.HotCategoryFragment;

import java.util.List;

public class HomePagerAdapter extends FragmentStatePagerAdapter {

    private List<HomeCate> cates;
    /**
     * Set in setPrimaryItem; null until the pager first shows a page.
     */
    private Fragment currentFragment;

    public HomePagerAdapter(FragmentManager fragmentManager, List<HomeCate> cates) {
        super(fragmentManager);
        this.cates = cates;
    }

    @Override
    public Fragment getItem(int position) {
        // Ids "10000" and "10003" both get HotCategoryFragment, "10002" gets GameCategoryFragment,
        // and every other id gets CategoryHomeFragment.
        if (cates.get(position).getCateid().equals("10000")) {
            return HotCategoryFragment.newInstance(cates.get(position));
        }
        if (cates.get(position).getCateid().equals("10003")) {
            return HotCategoryFragment.newInstance(cates.get(position));
        }

        if (cates.get(position).getCateid().equals("10002")) {
            return GameCategoryFragment.newInstance(cates.get(position));
        }

        return CategoryHomeFragment.newInstance(cates.get(position));
    }

    @Override
    public int getCount() {
        return cates.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return cates.get(position).getName();
    }

    /**
     * Replaces the list and notifies the pager; how existing pages react depends on
     * getItemPosition, which is not overridden here.
     */
    public void updateCates(List<HomeCate> cates) {
        this.cates = cates;
        notifyDataSetChanged();
    }

    /**
     * Returns null for out-of-range positions and for id "10002"; callers use the null to skip
     * service work for that page.
     */
    public HomeCate getCateAt(int position) {
        if (position > -1 && position < cates.size()) {
            HomeCate homeCate = cates.get(position);
            if (!homeCate.getCateid().equals("10002")) {
                return homeCate;
            }
        }
        return null;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (getCurrentFragment() != object) {
            currentFragment = ((Fragment) object);
        }
        super.setPrimaryItem(container, position, object);
    }
}
