/*
 * The base of the app's activities: an AppCompatActivity with short toasts; empty messages are
 * ignored, as in BaseFragment.
 */
package com.cydefen.zhibodi.core;

import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

public class BaseActivity extends AppCompatActivity {

    protected void showToast(String msg) {
        if (msg != null && msg.length() > 0) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
