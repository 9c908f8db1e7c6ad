/*
 * The styleables that the app's own views read by index (TopBar, ScoreRateBar); aapt makes them
 * from res/values/attrs.xml, where each attribute stands at the index that its view reads.
 */
package com.cydefen.zhibodi;

public final class AppResources {

    public static final class Styleable {
        public static final int[] topbar = R.styleable.topbar;
        public static final int[] ScoreRateBar = R.styleable.ScoreRateBar;
    }
}
