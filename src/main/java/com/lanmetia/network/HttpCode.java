/*
 * Maps integer result codes to Android string resources through the Code enum, with int shortcuts
 * for the codes the handlers pass around. The lookup is a linear scan, and unknown codes fall back
 * to NO_CODE's text.
 */
package com.lanmetia.network;

import com.lanmetia.R;
import com.lanmetia.applications.QhhApplication;

public final class HttpCode {

	public static String ERROR_CODE = "errorCode";
	public static String ERROR_MSG = "errorMsg";

	public static int OK = Code.OK.code;
	public static int UNKOWN = Code.UNKOWN.code;
	public static int NET_ERROR = Code.NET_ERROR.code;
	public static int UNKOWN_EXCEPTION = Code.UNKOWN_EXCEPTION.code;

	public enum Code {

		OK(0, R.string.code_ok),
		UNKOWN(-1, R.string.code_unkown),
		NO_CODE(-2, R.string.code_no_code),
		NET_ERROR(-3, R.string.code_net_error),
		UNKOWN_EXCEPTION(-4, R.string.code_unkown_exception),




		CODE_51007(51007, R.string.code_50007),
		/**
		 * End shares code 0 with OK; the scan returns the first match in declaration order, so
		 * code 0 resolves to OK's resource.
		 */
		End(0, 0);

		private Code(int code, int resId) {
			this.code = code;
			this.resId = resId;
		}

		private int code;
		private int resId;

		public int getCode() {
			return code;
		}

		public int getResId() {
			return resId;
		}
	}

	public static int getCodeResId(int code) {
		for (Code c : Code.values()) {
			if (c.code == code) {
				return c.resId;
			}
		}
		// For example, 12345 matches no constant, so NO_CODE's resource is returned.
		return Code.NO_CODE.resId;
	}

	public static String getCodeResString(int code) {
		int resId = getCodeResId(code);

		// QhhApplication.getInstance() must already return the running application when this is
		// called.
		return QhhApplication.getInstance().getString(resId);
	}

}
