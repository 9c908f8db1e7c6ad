/*
 * Adds abstract refresh and reload hooks on top of the lazy-loading fragment.
 */
package com.cydefen.zhibodi.core;

public abstract class LoadableFragment extends LazyFragment {

    public abstract void refreshContent();
    public abstract void reloadContent();
}
