package com.qihoo.product;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.qihoo.downloader.model.DownloadTaskInfo;

import org.json.JSONObject;

public class ApkUpdateInfo extends BaseUpdateInfo implements Parcelable {
	public boolean newVersion;
	public String updateText;
	public String diffUrl;
	public String diffMd5;
	public long saveSize;

	@Override
	public boolean parseJson(JSONObject jsonObj) {
		super.parseJson(jsonObj);

		// The opt* getters give false, "" or 0 when a key is missing. A missing diff_cdn_url
		// therefore fails isPatchAvailable below, and the patch fields are cleared.
		newVersion = jsonObj.optBoolean("new_version");
		updateText = jsonObj.optString("update_txt");
		diffUrl = jsonObj.optString("diff_cdn_url");
		diffMd5 = jsonObj.optString("diff_md5");
		saveSize = jsonObj.optLong("save_size");
		// The patch is kept only when its URL ends in .patch or .patch2 and saveSize is below
		// apkSize. For example, with apkSize 10000000 and save_size 12000000, the diff is dropped
		// and saveSize becomes 0.
		if (!isPatchAvailable() || saveSize >= apkSize) {
			diffUrl = null;
			diffMd5 = null;
			saveSize = 0;
		}
		// Returns true whatever the base parse returned.
		return true;
	}

	/**
	 * Stricter than hasDiffUrl: the URL must be non-empty and end with one of the two patch
	 * suffixes.
	 */
	public boolean isPatchAvailable() {
		return !TextUtils.isEmpty(diffUrl)
				&& (diffUrl.endsWith(".patch") || diffUrl.endsWith(".patch2"));
	}

	public boolean hasDiffUrl() {
		return !TextUtils.isEmpty(diffUrl);
	}

	public DownloadTaskInfo toDownloadTask() {
		DownloadTaskInfo bean = new DownloadTaskInfo();
		bean.packageName = packageName;
		bean.mimeType = "application/vnd.android.package-archive";
		bean.status = -2;
		bean.totalSize = apkSize;
		bean.currentSize = 0;
		bean.mimeType = "application/vnd.android.package-archive";
		bean.savePath = "";
		bean.md5 = apkMd5;
		bean.versionName = versionName;
		bean.taskType = 1;
		// After parseJson has run, a non-empty diffUrl has already passed the suffix and size
		// checks. The patch branch downloads the diff, counts saveSize as the total size, and
		// keeps the full URL, MD5 and size as well.
		if (hasDiffUrl()) {
			bean.patchUrl = diffUrl;
			bean.patchMd5 = diffMd5;
			bean.patchSaveSize = saveSize;
			bean.fullUrl = apkUrl;
			bean.fullMd5 = apkMd5;
			bean.fullSize = apkSize;
			bean.downloadUrl = diffUrl;
			bean.totalSize = saveSize;
		} else {
			bean.downloadUrl = apkUrl;
			bean.patchUrl = null;
			bean.patchMd5 = null;
			bean.patchSaveSize = 0;
			bean.fullUrl = null;
			bean.fullMd5 = null;
			bean.fullSize = 0;
			bean.totalSize = apkSize;
		}
		bean.extraInfo = getExtraInfo();
		return bean;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Strings, longs and ints go out in exactly this order, so a reader must consume them in the
	 * same order and with the same types. newVersion is written as 1 or 0.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(packageName);
		dest.writeString(appName);
		dest.writeLong(apkSize);
		dest.writeString(apkMd5);
		dest.writeString(versionName);
		dest.writeString(apkUrl);
		dest.writeString(iconUrl);
		dest.writeString(title);
		dest.writeInt(versionCode);
		dest.writeLong(updateTime);
		dest.writeString(diffUrl);
		dest.writeString(diffMd5);
		dest.writeLong(saveSize);
		dest.writeInt(newVersion ? 1 : 0);
		dest.writeString(updateText);
	}

	public static final Parcelable.Creator CREATOR = new ApkUpdateInfoCreator();
}
