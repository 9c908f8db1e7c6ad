/*
 * Shows live comments by loading a URL into an X5WebView, with a progress bar above it. The URL
 * travels through the fragment arguments from newInstance to onCreate, and onViewCreated finds the
 * views and wires the progress callback. fetchData loads the page, so it needs onViewCreated to
 * have run first. onDetach releases the WebView.
 */
package com.cydefen.zhibodi.gamedetail.fragment.live;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.core.LazyFragment;
import com.cydefen.zhibodi.util.DebugLog;
import com.cydefen.zhibodi.webview.X5WebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 直播评论Fragment
 */
public class CommentWebFragment extends LazyFragment {

    private ProgressBar progressBar; // 进度条
    private X5WebView webView; // 直播评论WebView
    private String url;
    private static final String EXTRA_COMMENT_URL = "COMMENT_URL";

    public static CommentWebFragment newInstance(String url) {
        CommentWebFragment fragment = new CommentWebFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_COMMENT_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    public CommentWebFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // url stays null when the fragment has no arguments.
            url = getArguments().getString(EXTRA_COMMENT_URL);
            DebugLog.log(url);
        }
    }

    @Override
    public void fetchData() {
        // Uses webView, which is only set in onViewCreated.
        webView.loadUrl(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_common, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        progressBar.setMax(100);
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        webView = (X5WebView) view.findViewById(R.id.X5_comment);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // The bar runs 20 ahead of real progress and is hidden from 80 on: progress 30
                // shows 50, 79 shows 99, and 80 or more hides it.
                if (newProgress < 80) {
                    progressBar.setProgress(newProgress + 20);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Child views are removed before destroy, and both calls need webView to have been set by
        // onViewCreated.
        webView.removeAllViews();
        webView.destroy();
        webView = null;
    }
}
