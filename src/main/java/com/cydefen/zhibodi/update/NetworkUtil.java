package com.cydefen.zhibodi.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cydefen.zhibodi.datasource.entity.CJDataBean;
import com.cydefen.zhibodi.util.GsonUtils;
import com.cydefen.zhibodi.util.SettingsStore;

/**
 * Network state, and the plugin list that the splash screen receives.
 */
public class NetworkUtil {

    /** Settings key of the plugin list (CJDataBean as JSON) that plugin look-ups read. */
    public static final String PLUGIN_INFO = "plugin_info";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Keeps the server's plugin list, replacing the one kept before.
     */
    public static void handlePluginInfo(Context context, CJDataBean bean) {
        SettingsStore.putString(context, PLUGIN_INFO, GsonUtils.getGson().toJson(bean));
    }
}
