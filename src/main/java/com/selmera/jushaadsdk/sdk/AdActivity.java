package com.selmera.jushaadsdk.sdk;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

/**
 * 广告展示Activity，要求在AndroidManifest中声明
 *
 */
public class AdActivity extends FragmentActivity {

    ActivityHandler handler = SdkManager.getInstance().getActivityHandler();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (handler != null) {
            handler.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (handler != null) {
            handler.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (handler != null) {
            handler.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            handler.onPause();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (handler != null) {
            handler.onRestart();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (handler != null) {
            handler.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (handler != null) {
            handler.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (handler != null) {
            handler.onStop();
        }
    }
}
