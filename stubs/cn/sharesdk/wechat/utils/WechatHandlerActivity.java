// Stand-in for ShareSDK's WechatHandlerActivity: hands the WeChat request carried in its start intent
// (extra "wx_req": "get" or "show", with "wx_ext_info") to onGetMessageFromWXReq / onShowMessageFromWXReq.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXMediaMessage msg = new WXMediaMessage();
        WXAppExtendObject obj = new WXAppExtendObject();
        obj.extInfo = getIntent().getStringExtra("wx_ext_info");
        msg.mediaObject = obj;
        if ("show".equals(getIntent().getStringExtra("wx_req"))) {
            onShowMessageFromWXReq(msg);
        } else {
            onGetMessageFromWXReq(msg);
        }
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
