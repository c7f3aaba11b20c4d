/*
 * Fills the update fields from a JSON object and keeps the whole object's text in extraInfo.
 */
package com.qihoo.product;

import org.json.JSONObject;

/**
 * 更新信息：安装包的基本字段
 */
public class BaseUpdateInfo {
	public String packageName, appName, apkMd5, versionName, apkUrl, iconUrl, title;
	public long apkSize, updateTime;
	public int versionCode;
	private String extraInfo;

	/**
	 * Missing keys give empty strings and zeros rather than errors, so this always returns true;
	 * the return value carries no parse result.
	 */
	public boolean parseJson(JSONObject jsonObj) {
		packageName = jsonObj.optString("package_name");
		appName = jsonObj.optString("app_name");
		apkMd5 = jsonObj.optString("apk_md5");
		versionName = jsonObj.optString("version_name");
		apkUrl = jsonObj.optString("apk_url");
		iconUrl = jsonObj.optString("icon_url");
		title = jsonObj.optString("title");
		apkSize = jsonObj.optLong("apk_size");
		updateTime = jsonObj.optLong("update_time");
		versionCode = jsonObj.optInt("version_code");
		extraInfo = jsonObj.toString();
		return true;
	}

	public String getExtraInfo() {
		return extraInfo;
	}
}
