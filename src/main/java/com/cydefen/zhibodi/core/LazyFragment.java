/*
 * Delays a subclass's fetchData until the fragment is both started and visible to the user, then
 * runs it once unless forced. onStart and setUserVisibleHint each set their flag and then try to
 * load, so whichever of the two happens last triggers the fetch.
 */
package com.cydefen.zhibodi.core;

import android.os.Bundle;

import com.cydefen.zhibodi.datasource.entity.item.Game;

public abstract class LazyFragment extends BaseFragment {

    protected boolean started;
    protected boolean userVisible;
    protected boolean dataLoaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
        tryLoadData();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        tryLoadData();
    }

    public boolean tryLoadData() {
        return loadIfNeeded(false);
    }

    /***
     * if data not loaded, then try to load data. when fragment fits these conditions below
     * 1. has started
     * 2. is user visible
     */
    public boolean loadIfNeeded(boolean forceLoad) {
        if (userVisible && started) {
            if (!dataLoaded || forceLoad) {
                fetchData();
                // The flag records that a fetch was started, not that data arrived; later calls
                // fetch again only when forceLoad is true.
                dataLoaded = true;
                return true;
            }
        }
        return false;
    }

    public abstract void fetchData();

    public String getMatchTitle(Game game) {
        if (game == null) {
            return null;
        }

        // A guest team stored as the text "null" gives a title with the home team alone; getTeam_g
        // must not return a real null here.
        if (game.getTeam_g().equals("null")) {
            return game.getTeam_h();
        }

        // Home "A" and guest "B" give "A VS B".
        return game.getTeam_h() + " VS " + game.getTeam_g();
    }
}
