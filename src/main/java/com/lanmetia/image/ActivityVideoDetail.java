/*
 * Displays a web page in a JavaScript-enabled WebView, with the URL and title taken from the
 * launching Intent. Clicked links keep loading inside the WebView. initUI must run before
 * initWebView, because initWebView loads the url field that initUI fills. A WebChromeClient
 * subclass drives the progress bar, the back key steps through the page history before closing the
 * screen, and the WebView is destroyed along with the activity.
 */
package com.lanmetia.image;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lanmetia.R;
import com.lanmetia.uimodle.ModelActivity;

public class ActivityVideoDetail extends ModelActivity {
	private ProgressBar webProgressBar;
	private ActivityVideoDetail context;
	private String url;
	private ViewGroup rlNetErrorContent;
	public WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_detail);
		this.context = this;
		this.initUI();
		this.initWebView();
	}

	private void initUI() {
		this.rlNetErrorContent = (ViewGroup) this.findViewById(R.id.rlNetErrorContent);
		// Tapping the reload text only hides the error overlay; no request is made here.
		this.rlNetErrorContent.findViewById(R.id.tvReloading).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rlNetErrorContent.setVisibility(View.GONE);
			}
		});

		// 标题栏
		Intent intent = getIntent();
		super.setCenterTitle(0, intent.getStringExtra("title"));
		url = intent.getStringExtra("url");
		webProgressBar = (ProgressBar) findViewById(R.id.webProgressBar);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webView = (WebView) findViewById(R.id.webView);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebChromeClient(new WCC());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setLoadWithOverviewMode(true);
		// Returning false makes the WebView load each clicked link itself instead of passing it to
		// another app.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}
		});

		webView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView history; when no history remains, it finishes the
		// activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK)
			this.finish();
		return false;
	}

	/**
	 *
	 * @Description:更新进度条
	 */
	class WCC extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// The bar hides at 100, and any lower value makes it visible again, so each new page
			// load shows it again.
			if (newProgress == 100) {
				webProgressBar.setVisibility(ProgressBar.GONE);
			} else {
				if (ProgressBar.VISIBLE != webProgressBar.getVisibility()) {
					webProgressBar.setVisibility(ProgressBar.VISIBLE);
				}
				webProgressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes child views and releases the WebView once the activity is gone; it must not be
		// used after destroy().
		webView.removeAllViews();
		webView.destroy();
	}
}
