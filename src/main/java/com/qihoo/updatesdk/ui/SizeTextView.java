/*
 * A TextView created only in code, adding no behaviour of its own.
 */
package com.qihoo.updatesdk.ui;

import android.content.Context;
import android.widget.TextView;

/**
 * 显示安装包大小的文字
 */
public class SizeTextView extends TextView {

	public SizeTextView(Context context) {
		super(context);
	}
}
