/*
 * Shows a fixed web page in a WebView, with a spinner dialog that closes when any load finishes or
 * fails. A failed load hides the WebView behind an error text, and the next load that finishes
 * without error brings the page back. The left and right buttons step back and forward through the
 * page history. The back key walks back through that history before it closes the activity, which
 * then plays a custom exit animation.
 */
package com.drarono.autoknow.commonview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.drarono.autoknow.R;
import com.drarono.autoknow.base.BaseActivity;
import com.drarono.autoknow.utils.ToolBox;

/**
 * 处理wap网页加载界面，主要是针对网络异常情况做处理
 */
@SuppressLint("SetJavaScriptEnabled")
public class MobileNetActivity extends BaseActivity implements View.OnClickListener {

	private WebView webView;

	private ImageButton backView;

	private TextView netErrorTxt;

	private ProgressDialog progressDialog;
	private Button leftButton;
	private Button rightButton;
	private TextView centerText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	/**
	 * 处理错误页面的
	 */
	private void error() {
		// Called from the WebViewClient on every load error.
		webView.setVisibility(View.GONE);
		netErrorTxt.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.right_button:
			// When the error text is showing, the WebView is GONE and isShown is false, so the
			// history buttons do nothing.
			if (webView.isShown()) {
				webView.goForward();
			}
			break;
		case R.id.left_button:
			if (webView.isShown()) {
				webView.goBack();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 后退动画
	 */
	@Override
	public void finish() {
		super.finish();
		Activity parent = this;
		// Follows getParent until it is null, so the exit transition is set on the outermost
		// activity.
		while (parent.getParent() != null) {
			parent = parent.getParent();
		}
		parent.overridePendingTransition(R.anim.stack_pop,
				R.anim.slide_right_out);
	}

	@Override
	public void onBackPressed() {
		// Back steps through web history first and closes the activity only when there is no page
		// to go back to.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void initView() {
		setContentView(R.layout.view_net_wap);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.loading_dialog_waiting_txt));
		// Cancelable, so the user can dismiss the spinner without waiting for the load.
		progressDialog.setCancelable(true);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
		netErrorTxt = (TextView) findViewById(R.id.neterror_txt);
		leftButton = (Button)findViewById(R.id.left_button);
		rightButton = (Button)findViewById(R.id.right_button);
		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
		backView = (ImageButton) findViewById(R.id.back_btn);
		backView.setOnClickListener(this);
		centerText = (TextView)findViewById(R.id.title);
		centerText.setText("示例问答");
		webView = (WebView) findViewById(R.id.webview);
		// A color of 0 is fully transparent, so the layout behind shows through.
		webView.setBackgroundColor(0);
		WebSettings ws = webView.getSettings();
		// setting启用
		ws.setAllowFileAccess(true);
		ws.setJavaScriptEnabled(true);
		ws.setBuiltInZoomControls(true);
		ws.setDefaultTextEncodingName("utf-8");
		ws.setUseWideViewPort(true);
		// Every load is fetched from the network, never from the WebView cache.
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new WebViewClient() {

			// Tracks the current load only; it is read in onPageFinished to decide whether the
			// page may be shown again.
			private boolean loadFailed;

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Reset at each page start so that an earlier failure does not keep the error text
				// up after a later good load.
				loadFailed = false;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				loadFailed = true;
				ToolBox.dismissDialog(MobileNetActivity.this, progressDialog);
				error();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links open inside this WebView, and returning true tells the WebView that the
				// host has handled the URL.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Dismissed at every finish, whether or not the load failed.
				ToolBox.dismissDialog(MobileNetActivity.this, progressDialog);
				// A load that finished without error switches the screen back from the error text to the page.
				if (!loadFailed) {
					webView.setVisibility(View.VISIBLE);
					netErrorTxt.setVisibility(View.GONE);
				}
			}
		});

		webView.loadUrl("http://ask.m.qa-portal.example/");
	}

	@Override
	public void initData() {

	}

	@Override
	public void initNetData() {

	}

	@Override
	public void setEventListener() {
		// Only the history buttons are wired here; the back button's listener is set in initView.
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}
}
