/*
 * Groups permission names; STORAGE holds the external storage read and write permissions, to be
 * requested together.
 */
package com.lanmetia.utils.permissions;

import android.Manifest;

/**
 * 权限常量
 */
public final class Permission {

	public static final class Group {
		/** 存储权限 */
		public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE};
	}
}
