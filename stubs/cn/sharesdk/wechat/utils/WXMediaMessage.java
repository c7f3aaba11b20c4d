// Stand-in for the WeChat SDK message that ShareSDK hands to WechatHandlerActivity.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
