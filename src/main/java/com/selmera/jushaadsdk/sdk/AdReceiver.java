package com.selmera.jushaadsdk.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广告广播接收器，要求在AndroidManifest中声明
 * 
 */
public class AdReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		SdkManager.getInstance().handleReceiverIntent(context, intent);
	}

}
