package com.selmera.jushaadsdk.sdk;

import android.os.Bundle;
import android.view.KeyEvent;

/**
 * 广告Activity的生命周期处理器，AdActivity将自身生命周期告知它
 */
public interface ActivityHandler
{
	void onBackPressed();

	void onCreate(Bundle savedInstanceState);

	void onDestroy();

	boolean onKeyDown(int keyCode, KeyEvent event);

	void onPause();

	void onRestart();

	void onResume();

	void onStart();

	void onStop();
}
