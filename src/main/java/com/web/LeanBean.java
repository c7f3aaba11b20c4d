/*
 * Gson target whose fields match the JSON keys serverData, isshow and url; it offers getters only.
 */
package com.web;

/**
 * LeanCloud开关对象：isshow为1时以网页形式打开url
 */
public class LeanBean {

	private ServerData serverData;

	public ServerData getServerData() {
		return serverData;
	}

	public static class ServerData {
		private int isshow;
		private String url;

		public int getIsshow() {
			return isshow;
		}

		public String getUrl() {
			return url;
		}
	}
}
