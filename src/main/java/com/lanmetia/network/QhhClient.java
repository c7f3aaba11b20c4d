/*
 * Turns each screen's data request into a ParseHttpRetrunHandler. Every method copies the keys it
 * needs from the caller's args map into a loopj RequestParams. It then appends an endpoint name to
 * one of the relative path prefixes in QhhUrl and constructs the handler with that path, the
 * params, the whole args map, the callback and a request type. The handler object is never stored,
 * so anything it does with the request and the callback has to start from its constructor. The
 * class holds no state, so the methods can be called in any order, and every call passes false as
 * the last argument.
 */
package com.lanmetia.network;

import android.os.Build;

import com.loopj.android.http.RequestParams;

import java.util.Map;

/**
 * 封装Get/Post请求
 */
public class QhhClient {

	/**
	 * Passes null instead of a RequestParams and uses the bare homeInfo path with no prefix; args
	 * is forwarded without being read here.
	 */
	public void loginInit(IHttpListener callback, Map<Object, Object> args) {
		new ParseHttpRetrunHandler(QhhUrl.HomeInfo.homeInfo, null, args, callback, ParseHttpRetrunHandler.RequestType.GET, false);
	}

	/**
	 * Only the type key is sent. For a missing key args.get returns null, and that value goes to
	 * params.put as is. A null args map throws NullPointerException here, before any handler is
	 * created.
	 */
	public void getSPlash(IHttpListener callback, Map<Object, Object> args) {
		RequestParams params = new RequestParams();
		params.put("type", args.get("type"));
		new ParseHttpRetrunHandler(QhhUrl.Home.home + "startPage", params, args, callback, ParseHttpRetrunHandler.RequestType.GET, false);
	}

	/**
	 * Sends an empty RequestParams to index/versionUpdate and never reads args, so a null map is
	 * only handed on to the handler.
	 */
	public void getUpdate(IHttpListener callback, Map<Object, Object> args) {
		RequestParams params = new RequestParams();
		new ParseHttpRetrunHandler(QhhUrl.Home.home + "versionUpdate", params, args, callback, ParseHttpRetrunHandler.RequestType.GET, false);
	}

	/**
	 * Year and about take the same single event_id parameter and differ only in the endpoint,
	 * index/year versus index/about.
	 */
	public void getYear(IHttpListener callback, Map<Object, Object> args) {
		RequestParams params = new RequestParams();
		params.put("event_id", args.get("event_id"));
		new ParseHttpRetrunHandler(QhhUrl.Home.home + "year", params, args, callback, ParseHttpRetrunHandler.RequestType.GET, false);
	}

	public void getAbout(IHttpListener callback, Map<Object, Object> args) {
		RequestParams params = new RequestParams();
		params.put("event_id", args.get("event_id"));
		new ParseHttpRetrunHandler(QhhUrl.Home.home + "about", params, args, callback, ParseHttpRetrunHandler.RequestType.GET, false);
	}

	/**
	 * Search is keyed only by the nickname value the caller supplies.
	 */
	public void getSearch(IHttpListener callback, Map<Object, Object> args) {
		RequestParams params = new RequestParams();
		params.put("nickname", args.get("nickname"));
		new ParseHttpRetrunHandler(QhhUrl.Home.home + "search", params, args, callback, ParseHttpRetrunHandler.RequestType.GET, false);
	}

	/**
	 * Like versionUpdate, the banner request carries no parameters at all.
	 */
	public void getBanner(IHttpListener callback, Map<Object, Object> args) {
		RequestParams params = new RequestParams();
		new ParseHttpRetrunHandler(QhhUrl.Home.home + "banner", params, args, callback, ParseHttpRetrunHandler.RequestType.GET, false);
	}

	/**
	 * Sends content, contact and terrace_type as GET parameters to the same index/news path that
	 * getImmformation uses; the two calls differ only in which keys they put.
	 */
	public void putGuess(IHttpListener callback, Map<Object, Object> args) {
		RequestParams params = new RequestParams();
		params.put("content", args.get("content"));
		params.put("contact", args.get("contact"));
		params.put("terrace_type", args.get("terrace_type"));
		new ParseHttpRetrunHandler(QhhUrl.Home.home + "news", params, args, callback, ParseHttpRetrunHandler.RequestType.GET, false);
	}

	/**
	 * Paged query: page and limit are copied exactly as the caller gives them, with no defaults
	 * filled in, so absent keys arrive as null next to event_id.
	 */
	public void getImmformation(IHttpListener callback, Map<Object, Object> args) {
		RequestParams params = new RequestParams();
		params.put("event_id", args.get("event_id"));
		params.put("page", args.get("page"));
		params.put("limit", args.get("limit"));
		new ParseHttpRetrunHandler(QhhUrl.Home.home + "news", params, args, callback, ParseHttpRetrunHandler.RequestType.GET, false);
	}

	/**
	 * The only POST in this client. Content and contact come from args, while terrace_type is
	 * always the string "2" and phone_version is the device model from Build.MODEL, so callers
	 * cannot override either through args.
	 */
	public void getFeedBack(IHttpListener callback, Map<Object, Object> args) {
		RequestParams params = new RequestParams();
		params.put("content", args.get("content"));
		params.put("contact", args.get("contact"));
		params.put("terrace_type", "2");
		params.put("phone_version", Build.MODEL);
		new ParseHttpRetrunHandler(QhhUrl.Home.home + "feedBack", params, args, callback, ParseHttpRetrunHandler.RequestType.POST, false);
	}

	/**
	 * The screen/ prefix from QhhUrl.Tuji serves three paged listings: imageTag by event_id, image
	 * by image_tag_id and video by event_id, each with page and limit.
	 */
	public void getTujiList(IHttpListener callback, Map<Object, Object> args) {
		RequestParams params = new RequestParams();
		params.put("event_id", args.get("event_id"));
		params.put("page", args.get("page"));
		params.put("limit", args.get("limit"));
		new ParseHttpRetrunHandler(QhhUrl.Tuji.tuji + "imageTag", params, args, callback, ParseHttpRetrunHandler.RequestType.GET, false);
	}

	public void getTujiDetail(IHttpListener callback, Map<Object, Object> args) {
		RequestParams params = new RequestParams();
		params.put("image_tag_id", args.get("image_tag_id"));
		params.put("page", args.get("page"));
		params.put("limit", args.get("limit"));
		new ParseHttpRetrunHandler(QhhUrl.Tuji.tuji + "image", params, args, callback, ParseHttpRetrunHandler.RequestType.GET, false);
	}

	public void getVideoList(IHttpListener callback, Map<Object, Object> args) {
		RequestParams params = new RequestParams();
		params.put("event_id", args.get("event_id"));
		params.put("page", args.get("page"));
		params.put("limit", args.get("limit"));
		new ParseHttpRetrunHandler(QhhUrl.Tuji.tuji + "video", params, args, callback, ParseHttpRetrunHandler.RequestType.GET, false);
	}

	/**
	 * The order value is passed through unchanged; team detail below picks one team by code within
	 * the same event_id.
	 */
	public void getTeamList(IHttpListener callback, Map<Object, Object> args) {
		RequestParams params = new RequestParams();
		params.put("event_id", args.get("event_id"));
		params.put("order", args.get("order"));
		new ParseHttpRetrunHandler(QhhUrl.TeamInfo.team + "list", params, args, callback, ParseHttpRetrunHandler.RequestType.GET, false);
	}

	public void getTeamDetail(IHttpListener callback, Map<Object, Object> args) {
		RequestParams params = new RequestParams();
		params.put("event_id", args.get("event_id"));
		params.put("code", args.get("code"));
		new ParseHttpRetrunHandler(QhhUrl.TeamInfo.team + "detail", params, args, callback, ParseHttpRetrunHandler.RequestType.GET, false);
	}


	/**
	 * Stage list for the score screens reads score/course with only event_id.
	 */
	public void getStageList(IHttpListener callback, Map<Object, Object> args) {
		RequestParams params = new RequestParams();
		params.put("event_id", args.get("event_id"));
		new ParseHttpRetrunHandler(QhhUrl.ScoreInfo.score + "course", params, args, callback, ParseHttpRetrunHandler.RequestType.GET, false);
	}

	/**
	 * This and the nine methods after it differ only in the endpoint under score/ (index,
	 * personal, total, sprint, uphill, team, teamTotal, asia, asiaTeam, asiaTeamTotal). Each one
	 * sends course_id and limit exactly as found in args.
	 */
	public void getStageAllRank(IHttpListener callback, Map<Object, Object> args) {
		RequestParams params = new RequestParams();
		params.put("course_id", args.get("course_id"));
		params.put("limit", args.get("limit"));
		new ParseHttpRetrunHandler(QhhUrl.ScoreInfo.score + "index", params, args, callback, ParseHttpRetrunHandler.RequestType.GET, false);
	}

	public void getStagePersonalRankList(IHttpListener callback, Map<Object, Object> args) {
		RequestParams params = new RequestParams();
		params.put("course_id", args.get("course_id"));
		params.put("limit", args.get("limit"));
		new ParseHttpRetrunHandler(QhhUrl.ScoreInfo.score + "personal", params, args, callback, ParseHttpRetrunHandler.RequestType.GET, false);
	}

	public void getTotalPersonalRankList(IHttpListener callback, Map<Object, Object> args) {
		RequestParams params = new RequestParams();
		params.put("course_id", args.get("course_id"));
		params.put("limit", args.get("limit"));
		new ParseHttpRetrunHandler(QhhUrl.ScoreInfo.score + "total", params, args, callback, ParseHttpRetrunHandler.RequestType.GET, false);
	}

	public void getSprintRankList(IHttpListener callback, Map<Object, Object> args) {
		RequestParams params = new RequestParams();
		params.put("course_id", args.get("course_id"));
		params.put("limit", args.get("limit"));
		new ParseHttpRetrunHandler(QhhUrl.ScoreInfo.score + "sprint", params, args, callback, ParseHttpRetrunHandler.RequestType.GET, false);
	}

	/**
	 * Climbing rankings are requested from score/uphill.
	 */
	public void getTotalClimbingRankList(IHttpListener callback, Map<Object, Object> args) {
		RequestParams params = new RequestParams();
		params.put("course_id", args.get("course_id"));
		params.put("limit", args.get("limit"));
		new ParseHttpRetrunHandler(QhhUrl.ScoreInfo.score + "uphill", params, args, callback, ParseHttpRetrunHandler.RequestType.GET, false);
	}

	public void getStageTeamRankList(IHttpListener callback, Map<Object, Object> args) {
		RequestParams params = new RequestParams();
		params.put("course_id", args.get("course_id"));
		params.put("limit", args.get("limit"));
		new ParseHttpRetrunHandler(QhhUrl.ScoreInfo.score + "team", params, args, callback, ParseHttpRetrunHandler.RequestType.GET, false);
	}

	public void getTotalTeamRankList(IHttpListener callback, Map<Object, Object> args) {
		RequestParams params = new RequestParams();
		params.put("course_id", args.get("course_id"));
		params.put("limit", args.get("limit"));
		new ParseHttpRetrunHandler(QhhUrl.ScoreInfo.score + "teamTotal", params, args, callback, ParseHttpRetrunHandler.RequestType.GET, false);
	}

	/**
	 * The three asia methods use asia, asiaTeam and asiaTeamTotal under score/ with the same
	 * course_id and limit pair.
	 */
	public void getTotalAsiasBestRankList(IHttpListener callback, Map<Object, Object> args) {
		RequestParams params = new RequestParams();
		params.put("course_id", args.get("course_id"));
		params.put("limit", args.get("limit"));
		new ParseHttpRetrunHandler(QhhUrl.ScoreInfo.score + "asia", params, args, callback, ParseHttpRetrunHandler.RequestType.GET, false);
	}

	public void getAsiasBeatTeamRankList(IHttpListener callback, Map<Object, Object> args) {
		RequestParams params = new RequestParams();
		params.put("course_id", args.get("course_id"));
		params.put("limit", args.get("limit"));
		new ParseHttpRetrunHandler(QhhUrl.ScoreInfo.score + "asiaTeam", params, args, callback, ParseHttpRetrunHandler.RequestType.GET, false);
	}

	public void getTotalAsiasBeatTeamRankList(IHttpListener callback, Map<Object, Object> args) {
		RequestParams params = new RequestParams();
		params.put("course_id", args.get("course_id"));
		params.put("limit", args.get("limit"));
		new ParseHttpRetrunHandler(QhhUrl.ScoreInfo.score + "asiaTeamTotal", params, args, callback, ParseHttpRetrunHandler.RequestType.GET, false);
	}

	//MainInfo
	public void getMainStageList(IHttpListener callback, Map<Object, Object> args) {
		// Uses the course/ prefix from QhhUrl.StageInfo rather than score/, although it also lists
		// stages by event_id.
		RequestParams params = new RequestParams();
		params.put("event_id", args.get("event_id"));
		new ParseHttpRetrunHandler(QhhUrl.StageInfo.stage + "list", params, args, callback, ParseHttpRetrunHandler.RequestType.GET, false);
	}

	public void getStageDetail(IHttpListener callback, Map<Object, Object> args) {
		RequestParams params = new RequestParams();
		// course/detail and course/detailData (getStageInfo below) are two separate endpoints
		// keyed by the same course_id.
		params.put("course_id", args.get("course_id"));
		new ParseHttpRetrunHandler(QhhUrl.StageInfo.stage + "detail", params, args, callback, ParseHttpRetrunHandler.RequestType.GET, false);
	}

	//BikerInfo
	public void getDriverDetail(IHttpListener callback, Map<Object, Object> args) {
		RequestParams params = new RequestParams();
		// Player detail is requested under the team/ prefix and keyed by uciNumber.
		params.put("uciNumber", args.get("uciNumber"));
		new ParseHttpRetrunHandler(QhhUrl.TeamInfo.team + "playerDetail", params, args, callback, ParseHttpRetrunHandler.RequestType.GET, false);
	}

	//StageInfo
	public void getStageInfo(IHttpListener callback, Map<Object, Object> args) {
		RequestParams params = new RequestParams();
		params.put("course_id", args.get("course_id"));
		new ParseHttpRetrunHandler(QhhUrl.StageInfo.stage + "detailData", params, args, callback, ParseHttpRetrunHandler.RequestType.GET, false);
	}

}
