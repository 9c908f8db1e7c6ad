/* Stand-in for the Baidu ad SDK (com.baidu.mobads): the landing-page activity's theme setting. */
package com.baidu.mobads;

public class AppActivity {
    public enum ActionBarColorTheme {
        ACTION_BAR_WHITE_THEME
    }

    public static void setActionBarColorTheme(ActionBarColorTheme theme) {
    }
}
