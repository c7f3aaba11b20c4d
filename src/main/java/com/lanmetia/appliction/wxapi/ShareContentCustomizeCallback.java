/*
 * Callback contract that receives one platform and its share parameters object.
 */
package com.lanmetia.appliction.wxapi;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

	void onShare(Platform platform, Platform.ShareParams paramsToShare);
	
}
