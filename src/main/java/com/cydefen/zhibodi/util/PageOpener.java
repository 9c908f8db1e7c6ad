/*
 * Opens a page for a URL in one of three ways: through the system browser, in the in-app
 * BrowserActivity, or as a plugin app through PluginLauncher. Builder gathers the url, name, key
 * and context. build() creates the opener and calls open() right away, so building is what
 * navigates. open() checks in this order: a URL containing "open=system" goes to an ACTION_VIEW
 * intent. Otherwise a key containing "_cj" is looked up by key. Any other non-null key goes to
 * BrowserActivity. With a null key, http(s) URLs go to BrowserActivity and anything else is looked
 * up by URL as a plugin.
 */
package com.cydefen.zhibodi.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.cydefen.zhibodi.ZhibodiApp;
import com.cydefen.zhibodi.datasource.entity.CJDataBean;
import com.cydefen.zhibodi.webview.BrowserActivity;

public class PageOpener {

    private static final int DEFAULT_MODE = 384;

    /**
     * Request code for BrowserActivity launches, so the calling Activity can match the result in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_PAGE = 4096;

    private String url;
    private String pluginKey;
    private String pageName;
    private Activity activity;
    private Context context;

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * The context is cast to Activity, so a non-Activity context such as the application context
     * throws ClassCastException here.
     */
    public void setContext(Context context) {
        this.context = context;
        this.activity = (Activity) context;
    }

    public String getPluginKey() {
        return pluginKey;
    }

    public void setPluginKey(String pluginKey) {
        this.pluginKey = pluginKey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 打开一个新的页面
     */
    private void open() {
        if (this.context == null) {
            Log.e("打开网页时Context传值异常","Context值为null");
            // Uses the application context because this.context is null at this point.
            if (CategoryDataCache.isDebugBuild(ZhibodiApp.getInstance().getApplicationContext())) {
                //在debug版本下，弹出异常
                throw new NullPointerException();
            } else {
                //在release版本中，不弹出异常，直接返回
                return;
            }
        }
        // url must be non-null from here on.
        if (this.url.contains("open=system")){
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(this.url);
            intent.setData(content_url);
            // resolveActivity returns null when no installed app can view the URL, and the user is
            // asked to install a browser.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                this.activity.startActivity(intent);
            } else {
                Toast.makeText(activity, "请安装一个浏览器", Toast.LENGTH_SHORT).show();
            }
        }else {
            if(this.pluginKey!= null) {
                if (this.pluginKey.contains("_cj")){
                    // A key with no catalog entry shows a read-failure toast and opens nothing.
                    CJDataBean.ItemsBean item = CategoryDataCache.findItemByKey(this.context, this.pluginKey);
                    if(item == null) {
                        Toast.makeText(context, "插件信息读取失败！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Passes this opener's url, not a URL from the catalog item.
                    PluginLauncher.launch((Activity)this.context, item.appname, item.platname, url, item.apkpackname, item.apkurl);
                }else {
                    Intent intent = new Intent(this.context, BrowserActivity.class);
                    intent.putExtra("URL", this.url);
                    if(pageName != null) {
                        intent.putExtra("NAME", pageName);
                    }
                    this.activity.startActivityForResult(intent, REQUEST_CODE_PAGE);
                }
            } else {
                if (url.startsWith("http://")||url.startsWith("https://")) {
                    Intent intent = new Intent(this.context, BrowserActivity.class);
                    intent.putExtra("URL", this.url);
                    if(pageName != null) {
                        intent.putExtra("NAME", pageName);
                    }
                    this.activity.startActivityForResult(intent, REQUEST_CODE_PAGE);
                }else {
                    CJDataBean.ItemsBean item = CategoryDataCache.findItemByUrl(ZhibodiApp.getInstance().getApplicationContext(), this.url);
                    if(item == null) {
                        Toast.makeText(context, "插件信息读取失败！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    PluginLauncher.launch((Activity)this.context, item.appname, item.platname, url, item.apkpackname, item.apkurl);
                }
            }
        }
    }

    public static class Builder {
        String url;
        String name;
        String pluginKey;
        Context context;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setPluginKey(String pluginKey){
            this.pluginKey = pluginKey;
            return this;
        }

        /**
         * Creating the opener also opens the page; the returned object only holds the values that
         * were used.
         */
        public PageOpener build() {
            PageOpener opener = new PageOpener();
            opener.setPluginKey(this.url);
            opener.setUrl(this.name);
            opener.setPageName(this.pluginKey);
            opener.setContext(this.context);
            opener.open();
            return opener;
        }
    }


}
