/*
 * Opens a web page passed in the intent, and adds a share button when a share link is given.
 * onCreate reads the title, content, shareUrl, img and url extras, sets up the WebView with
 * JavaScript and progress callbacks, then loads url. initShare builds the share popup, whose
 * buttons pass those extras to ShowShare or copy the link. Back steps through the page history
 * before leaving, and the WebView is destroyed with the activity.
 */
package com.web;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lanmetia.R;
import com.lanmetia.uimodle.ModelActivity;
import com.lanmetia.utils.ShowShare;
import com.lanmetia.views.SelectPopWindows;

/**
 * 网页浏览：新闻、视频、协议及网页版应用
 */
public class WebActivity extends ModelActivity {
	private ProgressBar webProgressBar;
	private WebView webView;
	private SelectPopWindows mPopWindows;
	private ShowShare showShare;
	private String title, content, shareUrl, img;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		title = getIntent().getStringExtra("title");
		content = getIntent().getStringExtra("content");
		shareUrl = getIntent().getStringExtra("shareUrl");
		img = getIntent().getStringExtra("img");
		// The title may be empty, in which case onReceivedTitle fills it from the page.
		setCenterTitle(View.VISIBLE, title);
		webProgressBar = (ProgressBar) findViewById(R.id.webProgressBar);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false makes the WebView load every link itself instead of handing it
				// to another app.
				return false;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				webProgressBar.setProgress(newProgress);
				// Hidden once loading reaches 100 and shown again at the next partial progress
				// value.
				webProgressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
			}

			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				// A title from the intent takes precedence over page titles.
				if (TextUtils.isEmpty(title)) {
					setCenterTitle(View.VISIBLE, pageTitle);
				}
			}
		});
		// Without a share link there is no share button, and mPopWindows and showShare stay null.
		if (!TextUtils.isEmpty(shareUrl)) {
			initShare();
		}
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	private void initShare() {
		mPopWindows = new SelectPopWindows();
		showShare = new ShowShare();
		setFirstButtonWH(16, 16);
		Button btnShare = getFirstButton(R.drawable.selector_share_touch, "分享", View.VISIBLE);
		btnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopWindows.CreateSharePopupWindowTwo(WebActivity.this, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The popup closes before the chosen action runs.
						mPopWindows.dismiss();
						switch (v.getId()) {
						case R.id.share_weixin_friend:
							showShare.showShareWeiXinFriend(WebActivity.this, false, title, content, shareUrl, img, false);
							break;
						case R.id.share_weixin_around:
							showShare.showShareWeiXinFriendAround(WebActivity.this, false, title, content, shareUrl, img, false);
							break;
						case R.id.share_qq:
							showShare.showShareQQ(WebActivity.this, false, title, content, shareUrl, img, false);
							break;
						case R.id.share_qq_space:
							showShare.showShareQQZone(WebActivity.this, false, title, content, shareUrl, img, false);
							break;
						case R.id.share_weibo:
							// Weibo gets the title and link joined as one text.
							showShare.showShareXinlangWeibo(WebActivity.this, false, title + shareUrl, img, false);
							break;
						case R.id.imgCopy:
							ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
							// shareUrl is not empty here, because initShare runs only when it is
							// set.
							cm.setText(shareUrl.trim());
							Toast.makeText(WebActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
							break;
						}
					}
				});
				// The popup appears at the bottom centre of the activity's content frame.
				mPopWindows.showAtLocation((View) findViewById(android.R.id.content),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back moves through the page history first, and leaves the activity only when there is
		// none.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.destroy();
	}
}
