/*
 * Stand-in for the Sohu Changyan SDK's sign-in panel, which an app shows in a popup when a post
 * needs a signed-in user. Sign-in services are not rebuilt: the panel only says so.
 */
package com.sohu.cyan.android.sdk.ui.cmtpost;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class LoginView extends TextView {
    public LoginView(Activity activity) {
        super(activity);
        setText("请先登录后再评论");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.WHITE);
    }
}
