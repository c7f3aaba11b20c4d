/*
 * Holds the server base addresses and the relative path prefixes that QhhClient joins to endpoint
 * names, such as index/ plus startPage.
 */
package com.lanmetia.network;

import com.lanmetia.applications.QhhApplication;

/**
 * 接口地址
 */
public class QhhUrl {

	public static final String IMAGE_BASE_URL;
	public static final String BASE_URL;

	static {
		IMAGE_BASE_URL = "http://203.0.113.10:8000/api/";
		// A qhh.api system property overrides the base; otherwise DEBUG builds use IMAGE_BASE_URL,
		// which therefore has to be assigned first.
		BASE_URL = System.getProperty("qhh.api", QhhApplication.DEBUG ? IMAGE_BASE_URL : "http://203.0.113.10:9000/api/");
	}

	public interface Home {
		public String home = "index/";
	}

	public interface HomeInfo {
		public String homeInfo = "homeInfo";
	}

	public interface ScoreInfo {
		public String score = "score/";
	}

	public interface ImageInfo {
		public String image = "image";
	}

	public interface TeamInfo {
		public String team = "team/";
	}

	public interface StageInfo {
		public String stage = "course/";
	}

	public interface Player {
		public String player = "player/";
	}

	public interface Tuji {
		public String tuji = "screen/";
	}

}
