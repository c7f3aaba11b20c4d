/*
 * Collects share content through setters and, on show, sends it straight to one ShareSDK platform
 * chosen by name. show initializes the SDK and looks up the platform by the stored name. It then
 * copies text, title, title URL, image URL and image path into a ShareParams. The optional
 * customize callback may adjust those params before the result listener is attached and the share
 * starts. The fields are read only inside show, so every setter must be called before it.
 */
package com.lanmetia.appliction.wxapi;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * 一键分享：保存分享内容，show时交给指定平台分享
 */
public class OnekeyShare {

	private String platform, text, title, titleUrl, imageUrl, imagePath;
	private ShareContentCustomizeCallback customizeCallback;
	private PlatformActionListener callback;

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback customizeCallback) {
		this.customizeCallback = customizeCallback;
	}

	/** 分享结果回调 */
	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	/** 本应用直接分享到指定平台，不显示编辑页，以下三项无需处理 */
	public void setSilent(boolean silent) {
	}

	public void setDialogMode() {
	}

	public void disableSSOWhenAuthorize() {
	}

	public void show(Context context) {
		ShareSDK.initSDK(context);
		Platform p = ShareSDK.getPlatform(platform);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setText(text);
		sp.setTitle(title);
		sp.setTitleUrl(titleUrl);
		sp.setImageUrl(imageUrl);
		sp.setImagePath(imagePath);
		// Runs after the defaults are copied, so anything the callback sets overrides the values
		// from the setters.
		if (customizeCallback != null) {
			customizeCallback.onShare(p, sp);
		}
		// Attached just before share, so results go to the listener last passed to setCallback.
		p.setPlatformActionListener(callback);
		p.share(sp);
	}
}
