/*
 * Supplies a tabbed pager with one page per album group, where each page is a list fragment built
 * from that group's albums and each tab title is the first album's group name.
 */
package com.cydefen.zhibodi.programdetail.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cydefen.zhibodi.datasource.entity.item.ProgramAlibum;
import com.cydefen.zhibodi.programdetail.SourceListFragment;

import java.util.ArrayList;

public class AlbumPagerAdapter extends FragmentStatePagerAdapter {


    /**
     * Held as passed, not copied, so the page count and titles follow this list.
     */
    private ArrayList<ArrayList<ProgramAlibum>> albumGroups;

    public AlbumPagerAdapter(FragmentManager fm,ArrayList<ArrayList<ProgramAlibum>> albums) {
        super(fm);
        this.albumGroups=albums;
    }

    @Override
    public Fragment getItem(int i) {
        return SourceListFragment.newInstance(albumGroups.get(i));
    }


    @Override
    public int getCount() {
        return albumGroups.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Reads element 0, so every group must hold at least one album.
        return albumGroups.get(position).get(0).getGroupname();
    }



}
