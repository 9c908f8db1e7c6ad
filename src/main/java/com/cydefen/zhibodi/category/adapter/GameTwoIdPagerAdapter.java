/*
 * Builds a tabbed page for each GameTwoId, titled by its name, with the integer opentype choosing
 * the fragment: 2 gives GameNewsFragment, 3 GameProgramFragment, 4 GameRankingFragment, and any
 * other value RaceFragment. Each fragment is created with its own GameTwoId item, and pages may be
 * rebuilt through getItem whenever the state adapter discards them.
 */
package com.cydefen.zhibodi.category.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cydefen.zhibodi.category.game.GameNewsFragment;
import com.cydefen.zhibodi.category.game.GameProgramFragment;
import com.cydefen.zhibodi.category.game.GameRankingFragment;
import com.cydefen.zhibodi.category.game.RaceFragment;
import com.cydefen.zhibodi.datasource.entity.item.GameTwoId;

import java.util.List;

public class GameTwoIdPagerAdapter extends FragmentStatePagerAdapter {

    private List<GameTwoId> items;


    public GameTwoIdPagerAdapter(FragmentManager fm, List<GameTwoId> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {
        if (items.get(position).getOpentype() == 2) {
            return GameNewsFragment.newInstance(items.get(position));
        }
        if (items.get(position).getOpentype() == 3) {
            return GameProgramFragment.newInstance(items.get(position));
        }
        if (items.get(position).getOpentype() == 4) {
            return GameRankingFragment.newInstance(items.get(position));
        }
        // Fallback for every opentype other than 2, 3 or 4, so an unlisted value still gets a
        // page.
        return RaceFragment.newInstance(items.get(position));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getName();
    }
}
