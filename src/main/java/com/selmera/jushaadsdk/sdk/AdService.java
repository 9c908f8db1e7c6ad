package com.selmera.jushaadsdk.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * 广告服务，要求在AndroidManifest中声明
 * 
 */
public class AdService extends Service
{

    private static final String TAG = "AdService";

    @Override
    public IBinder onBind(Intent intent)
	{
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Log.d(TAG, "onStartCommand()");
        SdkManager.getInstance().handleIntent(this, intent);
        return super.onStartCommand(intent, flags, startId);
    }
}
