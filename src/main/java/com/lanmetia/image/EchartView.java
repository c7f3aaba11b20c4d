/*
 * WebView subclass whose every constructor applies the same fixed settings: JavaScript and DOM
 * storage on, single-column layout fitted to the overview width, no cache, zoom off, and file and
 * content access allowed.
 */
package com.lanmetia.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class EchartView extends WebView {

	private static final String TAG = "EchartView";
	Context context;

	public EchartView(Context context) {
		super(context);
		init();
	}

	public EchartView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		init();
	}

	public EchartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
		// Only this constructor stores the context; the other two leave the field null.
		this.context = context;
	}

	@SuppressLint("JavascriptInterface")
	private void init() {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		// 支持DOM存储
		settings.setDomStorageEnabled(true);
		// 适应单列宽度
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 一进来就全屏
		settings.setLoadWithOverviewMode(true);
		// 不使用缓存
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 允许JavaScript自动打开窗口
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 不支持缩放
		settings.setSupportZoom(false);
		// Also hides the on-screen zoom controls, in line with zoom being disabled above.
		settings.setDisplayZoomControls(false);
		// 支持访问文件
		settings.setAllowContentAccess(true);
		// Allows file URLs to load in this view, in addition to the content provider access
		// allowed above.
		settings.setAllowFileAccess(true);
		// 缓存大小8M
		settings.setAppCacheMaxSize(1024 * 1024 * 8);
	}
}
