/*
 * Pages through groups of albums, one SourceFragment per inner list, titling each page with the
 * group name of that list's first album.
 */
package com.cydefen.zhibodi.programdetail.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cydefen.zhibodi.datasource.entity.item.ProgramAlibum;
import com.cydefen.zhibodi.programdetail.SourceFragment;

import java.util.ArrayList;

public class AlbumGroupPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<ArrayList<ProgramAlibum>> groups;

    public AlbumGroupPagerAdapter(FragmentManager fm, ArrayList<ArrayList<ProgramAlibum>> groups) {
        super(fm);
        this.groups = groups;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks for a new fragment here only when a page needs one, built from that
        // group's list.
        return SourceFragment.newInstance(groups.get(position));
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Each inner list needs at least one album, since an empty group has no first element to
        // read.
        return groups.get(position).get(0).getGroupname();
    }
}
