/*
 * Shows a web page in an X5 WebView under a header with a back button and a title. onCreate reads
 * the title and URL extras, keeps the URL only if it is http or https, builds the header, then
 * posts MSG_INIT_UI with a 10 ms delay. BrowserHandler reacts by calling initWebView, which wires
 * the clients and settings and loads the requested URL or DEFAULT_URL. Each finished page posts
 * MSG_OPEN_TEST_URL five seconds later, and the handler then runs cleanup script and loads a
 * numbered local page, but only when injectJs is true. The handler holds the activity weakly, and
 * onDestroy drops its pending messages before destroying the WebView.
 */
package com.cydefen.zhibodi.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.core.BaseActivity;
import com.cydefen.zhibodi.datasource.auxiliary.APIConstant;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm;
import com.tencent.smtt.sdk.WebSettings.PluginState;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.smtt.utils.TbsLog;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;

public class BrowserActivity extends BaseActivity {

    /**
     * Intent extra key for the header title; when present it takes precedence over page titles.
     */
    public static final String NAME = "NAME";

    /**
     * Intent extra key for the page address to open.
     */
    public static final String URL = "URL";

    private static final String LOG_TAG = "SdkDemo";

    private final int DIM_ALPHA = 120;

    private final int OPAQUE_ALPHA = 255;

    private final int TRANSPARENT_ALPHA = 0;

    private static final int MAX_COUNT = 14;

    private static final String DEFAULT_URL = APIConstant.local("http://m.livescores.example");


    public static final int MSG_OPEN_TEST_URL = 0;

    public static final int MSG_INIT_UI = 1;

    /**
     * Script run by loadJs that removes page elements by id through the page's own $ function.
     */
    private static final String JS_CLEANUP = "" +
            "$('#MarketGrid').remove();" +

            "$('#FooterContainer').remove();" +
            "$('#PopUpBoxMessage').parent().children()[0].remove();" +
            "$('#HeaderContainer').remove();";


    /**
     * Drives the deferred steps: message 1 builds the WebView and message 0 runs the
     * script-and-local-page step.
     */
    public BrowserHandler browserHandler = new BrowserHandler(this);

    private ImageView leftButton;

    private EditText searchBox;

    private TextView titleView;

    private Button closeButton;

    private ViewGroup container;

    boolean[] menuFlags = new boolean[] {
            true, true, true, true, false, false, true
    };

    private X5WebView webView;


    /**
     * Gate for MSG_OPEN_TEST_URL; while false, that message returns without doing anything.
     */
    private boolean injectJs = false;

    /**
     * Holds a pending file-chooser reply; onActivityResult delivers a value to it once and clears
     * it.
     */
    private ValueCallback<Uri> fileCallback;

    private String title;

    /**
     * Stays null when the extra is missing, malformed or not http/https, which makes initWebView
     * load DEFAULT_URL instead.
     */
    private URL pageUrl;

    private ProgressBar progressBar = null;

    /**
     * Number of the next local page to load; the first injection loads 0.html, the next 1.html,
     * and so on.
     */
    private int injectCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        Intent intent = getIntent();
        if (intent != null) {
            try {
                // A missing extras bundle throws here and is swallowed by the generic catch; a
                // missing URL string makes new URL throw MalformedURLException, so either way
                // pageUrl stays null.
                title = intent.getExtras().getString(NAME);
                URL requested = new URL(intent.getExtras()
                        .getString(URL));
                if (isWebScheme(requested.getProtocol())) {
                    pageUrl = requested;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
        }

        try {

            // Hardware acceleration is requested from SDK level 11 on; a parse failure of the
            // version string is ignored and the flag is simply not set.
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }
        setContentView(R.layout.activity_browser);
        container = (ViewGroup) findViewById(R.id.forum_context);
        initHeader();

        // 延迟创建 WebView
        browserHandler.sendEmptyMessageDelayed(1, 10);

    }

    private void initProgressBar() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        // A maximum of 100 matches the 0 to 100 progress values that onProgressChanged passes in.
        progressBar.setMax(100);


    }


    private void initWebView() {
        webView = new X5WebView(this, null);
        container.addView(webView, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initProgressBar();

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);

                // Message 0 equals MSG_OPEN_TEST_URL; every finished load schedules one five
                // seconds later, and each of them goes through the injectJs check.
                browserHandler.sendEmptyMessageDelayed(0, 5 * 1000);


            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {

                // Returning false lets the WebView load every clicked link itself instead of
                // handing it elsewhere.
                return false;
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String Title) {
                // A page title is shown only when no NAME extra was given, and empty page titles
                // are skipped.
                if (title == null) {
                    if (Title != null && Title.length() > 0) {
                        titleView.setText(Title);
                    }
                }
            }

            public void onProgressChanged(WebView view, int progress) {
                if (progressBar != null) {

                    progressBar.setProgress(progress);
                    // On pages whose address contains the given host text, a viewport meta tag is
                    // injected once loading passes 60 percent, e.g. at 65 percent.
                    if (progress > 60 &&
                            webView.getUrl().contains("flashscore.com")) {
                        webView.loadUrl("javascript:var oMeta = document.createElement('meta');\n" +
                                "oMeta.charset = 'utf-8';\n" +
                                "oMeta.name = 'viewport';\n" +
                                "oMeta.content = 'width=device-width,minimum-scale=1.0,maximum-scale=1.0,user-scalable=no';\n" +
                                "document.getElementsByTagName('head')[0].appendChild(oMeta);");
                    }
                    // The bar hides only at exactly 100 and is shown again for any lower value, so
                    // a new load makes it reappear.
                    if (progress == 100) {
                        progressBar.setVisibility(View.INVISIBLE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                return super.onJsAlert(null, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message,
                                       JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            View customView;


            View originalView;

            IX5WebChromeClient.CustomViewCallback customViewCallback;

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {

                // Full-screen content is shown by swapping out the web_filechooser frame from its
                // parent for the supplied view; both views and the callback are kept so
                // onHideCustomView can undo the swap.
                FrameLayout frameLayout = (FrameLayout) BrowserActivity.this
                        .findViewById(R.id.web_filechooser);
                ViewGroup parent = (ViewGroup) frameLayout.getParent();
                parent.removeView(frameLayout);
                parent.addView(view);

                customView = view;
                originalView = frameLayout;
                customViewCallback = callback;
            }

            @Override
            public void onHideCustomView() {
                // The callback is told first and then cleared, so a repeated hide call does not
                // notify it twice.
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
                if (customView != null) {

                    ViewGroup parent = (ViewGroup) customView.getParent();
                    parent.removeView(customView);
                    parent.addView(originalView);
                    customView = null;
                }
            }

        });

        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                TbsLog.d(LOG_TAG, "url: " + url);
                // Offers a yes or no dialog for each download; every choice, including cancelling,
                // only shows a toast and nothing is downloaded.
                new AlertDialog.Builder(BrowserActivity.this)
                        .setTitle("allow to download？")
                        .setPositiveButton("yes",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        Toast.makeText(BrowserActivity.this,
                                                "fake message: i'll download...", 0)
                                                .show();
                                    }
                                })
                        .setNegativeButton("no",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        Toast.makeText(BrowserActivity.this,
                                                "fake message: refuse download...", 0)
                                                .show();
                                    }
                                })
                        .setOnCancelListener(
                                new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        Toast.makeText(BrowserActivity.this,
                                                "fake message: refuse download...", 0)
                                                .show();
                                    }
                                }).show();
            }
        });

        WebSettings webSetting = webView.getSettings();
        // getDir with mode 0 (MODE_PRIVATE) gives app-private folders for the cache, database and
        // geolocation storage, and Long.MAX_VALUE leaves the app cache size with no practical cap.
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setAppCachePath(this.getDir("appcache", 0).getPath());
        webSetting.setDatabasePath(this.getDir("databases", 0).getPath());
        webSetting.setGeolocationDatabasePath(this.getDir("geolocation", 0)
                .getPath());
        webSetting.setPluginState(PluginState.ON_DEMAND);


        // Only the time spent inside the loadUrl call is measured, not the page load, since the
        // load continues asynchronously.
        long btime = System.currentTimeMillis();
        if (pageUrl == null) {
            webView.loadUrl(DEFAULT_URL);
        } else {
            webView.loadUrl(pageUrl.toString());
        }

        long time = System.currentTimeMillis() - btime;
        TbsLog.d("time-cost", "cost time: " + time);
        // createInstance has to come before getInstance, which relies on the instance it set up.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
    }

    private void initHeader() {
        leftButton = (ImageView) findViewById(R.id.header_left_btn);
        leftButton.setClickable(true);
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = (TextView) findViewById(R.id.header_text);
        titleView.setClickable(false);
        if (title != null) {
            titleView.setText(title);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while the WebView has history; from SDK level 16 the
        // event is consumed, while below that it also reaches the superclass handler.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            if (Integer.parseInt(Build.VERSION.SDK) >= 16) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        TbsLog.d(LOG_TAG, "onActivityResult, requestCode:" + requestCode
                + ",resultCode:" + resultCode);

        // Only request code 0 feeds the file callback; a cancel delivers null so the waiting
        // chooser is still answered.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0 && fileCallback != null) {
                Uri result = (data == null || resultCode != RESULT_OK) ? null : data
                        .getData();
                fileCallback.onReceiveValue(result);
                fileCallback = null;
            }

        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (fileCallback != null) {
                fileCallback.onReceiveValue(null);
                fileCallback = null;
            }

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent reloads only when the WebView already exists and its data is an http or
        // https address; anything else is ignored.
        if (intent == null
                || webView == null
                || intent.getData() == null
                || !isWebScheme(intent.getData().getScheme())) {
            return;
        }
        webView.loadUrl(intent.getData().toString());
    }

    private static boolean isWebScheme(String scheme) {
        // Case-insensitive, so "HTTPS" passes; a null scheme fails both tests and returns false.
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }


    @Override
    protected void onDestroy() {
        if (browserHandler != null) {
            // Removing pending messages first stops a delayed MSG_INIT_UI or MSG_OPEN_TEST_URL
            // from touching a destroyed WebView.
            browserHandler.removeCallbacksAndMessages(null);
        }
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();

    }

    public void loadJs() {
        // Runs against whatever page is current; webView must already exist, which holds when this
        // is reached from the handler after MSG_INIT_UI.
        webView.loadUrl("javascript:" + JS_CLEANUP);
    }

    public static class BrowserHandler extends Handler {

        WeakReference<BrowserActivity> activityRef;

        BrowserHandler(BrowserActivity activity) {
            // The weak reference lets a finished activity be collected even while delayed messages
            // are still queued, and handleMessage then skips them.
            activityRef = new WeakReference<BrowserActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final BrowserActivity browserActivity = activityRef.get();
            if (browserActivity != null) {
                switch (msg.what) {
                    case MSG_OPEN_TEST_URL:
                        if (!browserActivity.injectJs) {
                            return;
                        }
                        browserActivity.loadJs();
                        // Builds the local page path from injectCount, e.g. a count of 3 gives
                        // 3.html in the outputHtml/html folder of the SD card.
                        String testUrl = "file:///sdcard/outputHtml/html/"
                                + Integer.toString(browserActivity.injectCount)
                                + ".html";
                        if (browserActivity.webView != null) {
                            browserActivity.webView.loadUrl(testUrl);
                        }
                        browserActivity.injectCount++;
                        break;
                    case MSG_INIT_UI:
                        browserActivity.initWebView();


                        break;
                }
            }
        }
    }
}
