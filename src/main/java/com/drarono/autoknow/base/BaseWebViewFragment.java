/*
 * Shows a JavaScript-enabled WebView that loads mUrl, with a loading view on screen until the page
 * reports full progress. Page starts and link navigations go to onWebViewChangeUrl. Reaching 100
 * percent hides the loading view and calls onWebViewPageFinished. Both hooks are empty here so
 * that subclasses can override them.
 */
package com.drarono.autoknow.base;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarono.autoknow.R;

public class BaseWebViewFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Read only by initView; a later setUrl just stores the value and does not reload the WebView.
     */
    protected String mUrl = "";

    protected WebView mWebView;

    protected View mLoadingView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_base_webview_layout, container, false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        mWebView = (WebView) findViewById(R.id.webview);
        mLoadingView = findViewById(R.id.search_result_loading);
        // Stays visible until MyWebChromeClient sees progress reach 100.
        mLoadingView.setVisibility(View.VISIBLE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(mUrl);
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.requestFocus();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initNetData() {

    }

    @Override
    public void setEventListener() {

    }

    @Override
    public void onClick(View v) {

    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            onWebViewChangeUrl(url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in this same WebView and returning true marks the request as
            // handled, so this explicit loadUrl is what navigates; the URL is reported here and
            // again when onPageStarted fires for it.
            view.loadUrl(url);
            onWebViewChangeUrl(url);
            return true;
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Only the exact value 100 acts, and it acts again for every later page that reaches
            // 100, so the hook can run many times.
            if (newProgress == 100) {
                mLoadingView.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                onWebViewPageFinished();
                mWebView.requestFocus();
            }
        }
    }

    public void onWebViewPageFinished() {

    }


    public void onWebViewChangeUrl(String url) {

    }
}
