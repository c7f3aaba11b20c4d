/*
 * Encodes request parameter text as Base64 of its UTF-8 bytes, with NO_WRAP so the result has no
 * line breaks.
 */
package com.lanmetia.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 请求参数编码
 */
public class Code {

	private static Code instance;

	public static Code getInstance() {
		if (instance == null) {
			instance = new Code();
		}
		return instance;
	}

	public String enCode(String content) {
		return Base64.encodeToString(content.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
	}
}
