/*
 * Shows a fixed mobile web page in a WebView, with a spinner dialog until loading ends. initView
 * shows the dialog, configures the WebView and starts the load. Its client dismisses the dialog
 * when a page finishes, and on a load error also hides the WebView and shows the error text.
 * goForward and goBack move through the WebView history for the host.
 */
package com.drarono.autoknow.personalcenter.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.drarono.autoknow.R;
import com.drarono.autoknow.base.BaseFragment;

public class MobileNetFragment extends BaseFragment {

    private WebView webView;
    private ProgressDialog progressDialog;
    private TextView netErrorTxt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_mobilenet, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        netErrorTxt = (TextView) findViewById(R.id.neterror_txt);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.loading_dialog_waiting_txt));
        // Cancelable, so the user can dismiss the spinner with back while the page loads.
        progressDialog.setCancelable(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();

        webView = (WebView) findViewById(R.id.webview);
        WebSettings ws = webView.getSettings();
        ws.setAllowFileAccess(true);// 设置允许访问文件数据
        ws.setJavaScriptEnabled(true);
        ws.setBuiltInZoomControls(true);// 设置支持缩放
        ws.setDefaultTextEncodingName("utf-8");
        ws.setUseWideViewPort(true); // 支持viewport
        // Pages are always fetched from the network, never from the cache.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Nothing in this class shows the WebView again, so afterwards goForward and
                // goBack do nothing because isShown is false.
                webView.setVisibility(View.GONE);
                netErrorTxt.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every clicked link in this same WebView instead of an external browser.
                // Returning true marks the navigation as handled.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Also fires for pages reached through links, when the dialog is normally closed
                // already, hence the isShowing check.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
        webView.loadUrl("http://ask.m.autoqa.example/");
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


    /**
     * WebView前进
     */
    public void goForward() {
        if (webView.isShown()) {
            webView.goForward();
        }
    }

    /**
     * WebView后退
     */
    public void goBack() {
        if (webView.isShown()) {
            webView.goBack();
        }
    }
}
