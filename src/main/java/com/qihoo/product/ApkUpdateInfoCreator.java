/*
 * Rebuilds an ApkUpdateInfo from a Parcel by reading its fields in a fixed order and type. The
 * writing side must use the same sequence, or every later field shifts. newArray supplies typed
 * arrays for parcelled arrays.
 */
package com.qihoo.product;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 按writeToParcel的顺序读回ApkUpdateInfo
 */
public class ApkUpdateInfoCreator implements Parcelable.Creator<ApkUpdateInfo> {

	@Override
	public ApkUpdateInfo createFromParcel(Parcel in) {
		ApkUpdateInfo info = new ApkUpdateInfo();
		info.packageName = in.readString();
		info.appName = in.readString();
		info.apkSize = in.readLong();
		info.apkMd5 = in.readString();
		info.versionName = in.readString();
		info.apkUrl = in.readString();
		info.iconUrl = in.readString();
		info.title = in.readString();
		info.versionCode = in.readInt();
		info.updateTime = in.readLong();
		info.diffUrl = in.readString();
		info.diffMd5 = in.readString();
		info.saveSize = in.readLong();
		// The boolean travels as an int, and any nonzero value reads as true.
		info.newVersion = in.readInt() != 0;
		info.updateText = in.readString();
		return info;
	}

	@Override
	public ApkUpdateInfo[] newArray(int size) {
		return new ApkUpdateInfo[size];
	}
}
