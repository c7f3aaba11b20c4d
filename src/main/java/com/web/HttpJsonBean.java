/*
 * Parses its JSON text into the given class with Gson on each getBean call; any exception yields
 * null, so callers must check for null.
 */
package com.web;

import com.google.gson.Gson;

/**
 * 把json字符串解析为对象，解析失败时返回null
 */
public class HttpJsonBean<T> {

	private final String content;
	private final Class<T> type;

	public HttpJsonBean(String content, Class<T> type) {
		this.content = content;
		this.type = type;
	}

	public T getBean() {
		try {
			return new Gson().fromJson(content, type);
		} catch (Exception e) {
			return null;
		}
	}
}
