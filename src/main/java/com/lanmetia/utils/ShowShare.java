/*
 * Builds one-key share requests for WeChat chat, WeChat Moments, QQ, QQ Zone and Sina Weibo, and
 * routes each outcome back to the UI thread as a toast. Each show method stores the context, trims
 * text and title to a per-platform length, picks an image source, registers this object as the
 * result listener and opens the share UI. The listener methods encode the outcome in Message.arg1
 * (1 success, 2 error, 3 cancel, 6 Weibo follow-up) and post it through UIHandler to
 * handleMessage. handleMessage reads the stored context, so a show method must have run on this
 * instance before any callback arrives.
 */
package com.lanmetia.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.tools.utils.UIHandler;
import com.lanmetia.R;
import com.lanmetia.applications.QhhLog;
import com.lanmetia.appliction.wxapi.OnekeyShare;
import com.lanmetia.appliction.wxapi.ShareContentCustomizeCallback;
import com.lanmetia.utils.permissions.Permission;
import com.lanmetia.utils.permissions.PermissionManger;

import java.util.HashMap;

/**
 * ShareSDK分享工具类及分享回调实现
 */

public class ShowShare implements PlatformActionListener, Handler.Callback {
    /**
     * Message code posted only for Weibo completions, alongside codes 1 to 3. It makes
     * handleMessage log and return without a toast.
     */
    private static final int SINA_COMPLETE_TO_UPDATE = 6;
    /**
     * Static, so every instance writes to the same toast text. handleMessage sets it before each
     * toast.
     */
    public static String text = "";
    /**
     * Set by each show method and read in handleMessage to load strings and show the toast. It
     * stays null until a show method has run.
     */
    private Context context;
    private ShowShare share;
    public Dialog dialog;

    public ShowShare() {
    }

    /**
     * 分享到微信Friend
     * @param context   上下文
     * @param silent    是否静默分享
     * @param title     分享标题
     * @param subTitle   分享正文内容
     * @param shareUrl   分享链接
     * @param imageUrl   分享图片
     */
    public void showShareWeiXinFriend(final Context context, final boolean silent, final String title,
                                      final String subTitle, final String shareUrl,
                                      final String imageUrl, boolean isRelease) {
        //校验文件存储权限
        if (!PermissionManger.getPermissionManger().checkPermission(context, Permission.Group.STORAGE)) {
            ToastUtil.showShort(context, "您未授权文件存储功能，无法分享");
        }
        // Stored before the share opens, because handleMessage later uses this field to build the
        // toast.
        this.context = context;
        OnekeyShare oks = new OnekeyShare();
        //平台分享显示
        oks.setPlatform(Wechat.NAME);
        // 是否静默分享
        oks.setSilent(silent);
        // This customizer sets the text, title, image and link on the share params itself instead
        // of on oks. It acts only when the platform name is WeChat chat.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if (platform.getName().equals(Wechat.NAME)) {
                    //微信分享
                    if (subTitle.length() > 50) {
                        // WeChat chat text and title are each cut to their first 50 characters, so
                        // a 60-character subtitle keeps characters 0 to 49.
                        paramsToShare.setText(subTitle.substring(0, 50));
                    } else {
                        paramsToShare.setText(subTitle);
                    }

                    if (title.length() > 50) {
                        paramsToShare.setTitle(title.substring(0, 50));
                    } else {
                        paramsToShare.setTitle(title);
                    }
                    // The image source is chosen in order. A value containing http is sent as a
                    // URL, because the test is contains rather than a prefix match. Otherwise a
                    // value with a dot is treated as a local file path. Anything else, including
                    // null, attaches the app logo bitmap.
                    if (null != imageUrl && imageUrl.contains("http")) {
                        paramsToShare.setImageUrl(imageUrl);
                    } else if (null != imageUrl && imageUrl.contains(".")) {
                        paramsToShare.setImagePath(imageUrl);
                    } else {
                        //默认使用应用图标
                        paramsToShare.setImageData(((BitmapDrawable) context.getResources()
                                .getDrawable(R.drawable.app_logo)).getBitmap());
                    }
                    //判断分享类型
                    if (shareUrl.equals("Platform.SHARE_IMAGE")) {
                        // Passing the literal string Platform.SHARE_IMAGE as shareUrl selects an
                        // image-only share with no link. Any other value becomes the webpage link.
                        paramsToShare.setShareType(Platform.SHARE_IMAGE);
                    } else {
                        paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                        paramsToShare.setUrl(shareUrl);
                    }
                }
            }
        });
        // 令编辑页面显示为Dialog模式
        oks.setDialogMode();
        oks.disableSSOWhenAuthorize();
        // Registers this object so that onComplete, onCancel and onError receive the outcome.
        oks.setCallback(this);
        // Opens the share UI. Results arrive later through the listener methods.
        oks.show(context);
    }

    /**
     * 分享到微信朋友圈
     * @param context   上下文
     * @param silent    是否静默分享
     * @param title     分享标题
     * @param subTitle   分享正文内容
     * @param shareUrl   分享链接
     * @param imageUrl   分享内容图片
     */
    public void showShareWeiXinFriendAround(final Context context, final boolean silent, final String title,
                                            final String subTitle, final String shareUrl,
                                            final String imageUrl, boolean isRelease) {
        //校验文件存储权限
        if (!PermissionManger.getPermissionManger().checkPermission(context, Permission.Group.STORAGE)) {
            ToastUtil.showShort(context, "您未授权文件存储功能，无法分享");
        }
        this.context = context;
        OnekeyShare oks = new OnekeyShare();
        //平台分享显示
        oks.setPlatform(WechatMoments.NAME);
        // 是否静默分享
        oks.setSilent(silent);
        // Unlike the WeChat chat version, this customizer does not check the platform name, so it
        // applies to whichever platform invokes it.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                //微信朋友圈分享
                if (subTitle.length() > 500) {
                    // Moments takes longer content here: text is cut to 500 characters and title
                    // to 200.
                    paramsToShare.setText(subTitle.substring(0, 500));
                } else {
                    paramsToShare.setText(subTitle);
                }
                if (title.length() > 200) {
                    paramsToShare.setTitle(title.substring(0, 200));
                } else {
                    paramsToShare.setTitle(title);
                }
                // Uses the same image order as the WeChat chat share: a URL when the value
                // contains http, a local path when it contains a dot, otherwise the app logo.
                if (null != imageUrl && imageUrl.contains("http")) {
                    paramsToShare.setImageUrl(imageUrl);
                } else if (null != imageUrl && imageUrl.contains(".")) {
                    paramsToShare.setImagePath(imageUrl);
                } else {
                    //默认使用应用图标
                    paramsToShare.setImageData(((BitmapDrawable) context.getResources()
                            .getDrawable(R.drawable.app_logo)).getBitmap());
                }
                //判断分享类型
                if (shareUrl.equals("Platform.SHARE_IMAGE")) {
                    // The same Platform.SHARE_IMAGE sentinel chooses an image-only share over a
                    // webpage share.
                    paramsToShare.setShareType(Platform.SHARE_IMAGE);
                } else {
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    paramsToShare.setUrl(shareUrl);
                }
            }
        });
        // 令编辑页面显示为Dialog模式
        oks.setDialogMode();
        oks.disableSSOWhenAuthorize();
        oks.setCallback(this);
        oks.show(context);
    }


    /**
     * 分享到QQ空间
     * @param context   上下文
     * @param silent    是否静默分享
     * @param text      分享正文内容
     * @param title     分享标题
     * @param titleUrl  分享内容链接
     * @param imageUrl  分享图片
     */
    public void showShareQQZone(Context context, boolean silent,
                                String text, String title, String titleUrl, final String imageUrl,
                                boolean isRelease) {
        //校验文件存储权限
        if (!PermissionManger.getPermissionManger().checkPermission(context, Permission.Group.STORAGE)) {
            ToastUtil.showShort(context, "您未授权文件存储功能，无法分享");
        }

        this.context = context;
        final OnekeyShare oks = new OnekeyShare();
        // 是否静默分享
        oks.setSilent(silent);
        //平台分享显示
        oks.setPlatform(QZone.NAME);
        // 令编辑页面显示为Dialog模式
        oks.setDialogMode();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // qq空间分享
        if (text.length() > 580) {
            // QQ Zone text is capped at 580 characters and title at 200. Unlike the WeChat shares,
            // these values go straight onto oks instead of through the customizer.
            oks.setText(text.substring(0, 580));
        } else {
            oks.setText(text);
        }
        if (title.length() > 200) {
            oks.setTitle(title.substring(0, 200));
        } else {
            oks.setTitle(title);
        }
        oks.setTitleUrl(titleUrl);
        // A null or empty imageUrl attaches no image at all, with no logo fallback. Otherwise a
        // value containing http is a URL and anything else is a local path.
        if (null != imageUrl && !imageUrl.equals("")) {
            if (imageUrl.contains("http")) {
                oks.setImageUrl(imageUrl);
            } else {
                oks.setImagePath(imageUrl);
            }
        }

        // QQ空间回调
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            // Empty customizer: the params set on oks above are shared unchanged.
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
            }
        });
        oks.setCallback(this);
        oks.show(context);
    }

    /**
     * 分享到QQ
     * @param context   上下文
     * @param silent    是否静默分享
     * @param text      分享正文内容
     * @param title     分享标题
     * @param titleUrl  分享内容链接
     * @param imageUrl  分享图片
     */
    public void showShareQQ(Context context, boolean silent, String text, final String title, String titleUrl,
                            final String imageUrl, boolean isRelease) {
        //校验文件存储权限
        if (!PermissionManger.getPermissionManger().checkPermission(context, Permission.Group.STORAGE)) {
            ToastUtil.showShort(context, "您未授权文件存储功能，无法分享");
        }
        this.context = context;
        final OnekeyShare oks = new OnekeyShare();
        // 是否静默分享
        oks.setSilent(silent);
        //平台分享显示
        oks.setPlatform(QQ.NAME);
        // 令编辑页面显示为Dialog模式
        oks.setDialogMode();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        //qq分享
        if (text.length() > 580) {
            // Uses the same limits as the QQ Zone share: 580 characters of text and 200 of title.
            oks.setText(text.substring(0, 580));
        } else {
            oks.setText(text);
        }
        if (title.length() > 200) {
            oks.setTitle(title.substring(0, 200));
        } else {
            oks.setTitle(title);
        }
        oks.setTitleUrl(titleUrl);
        // Uses the same image rule as QQ Zone: nothing is attached when imageUrl is null or empty.
        if (null != imageUrl && !imageUrl.equals("")) {
            if (imageUrl.contains("http")) {
                oks.setImageUrl(imageUrl);
            } else {
                oks.setImagePath(imageUrl);
            }
        }

        // qq回调
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            // Empty customizer, so the values already set on oks are used as they are.
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
            }
        });
        oks.setCallback(this);
        oks.show(context);
    }

    /**
     * 新浪微博图片分享
     * @param context   上下文
     * @param silent    是否静默分享
     * @param text      分享正文内容
     * @param imageUrl  分享图片
     */
    public void showShareXinlangWeibo(Activity context, boolean silent, String text,
                                      String imageUrl, boolean isRelease) {
        //校验文件存储权限
        if (!PermissionManger.getPermissionManger().checkPermission(context, Permission.Group.STORAGE)) {
            ToastUtil.showShort(context, "您未授权文件存储功能，无法分享");
        }

        // Initializes ShareSDK with this activity before building the request, a step the other
        // show methods leave out.
        ShareSDK.initSDK(context);
        this.context = context;
        OnekeyShare oks = new OnekeyShare();
        // 是否静默分享
        oks.setSilent(silent);
        //平台分享显示
        oks.setPlatform(SinaWeibo.NAME);
        // 令编辑页面显示为Dialog模式
        oks.setDialogMode();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        //新浪微博正文最多200字
        if (text.length() > 200) {
            // Reassigns the parameter so the text passed to oks is at most 200 characters.
            text = text.substring(0, 200);
        }
        oks.setText(text);

        // Weibo gets no title or link, only the text and an optional image chosen by the same
        // http-or-path rule.
        if (null != imageUrl && !imageUrl.equals("")) {
            if (imageUrl.contains("http")) {
                oks.setImageUrl(imageUrl);
            } else {
                oks.setImagePath(imageUrl);
            }
        }
        oks.setCallback(this);
        oks.show(context);
    }

    public void showShare(Context context, final boolean silent, String platform, String text,
                          View view, String imageUrl, boolean isRelease) {
        share = this;
        this.context = context;
    }

    /**
     * 分享事件回调
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // Success message: arg1 is 1, arg2 is the action type and obj is the platform.
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = platform;

        // For Weibo, a second message with code 6 is posted before the success message.
        // handleMessage only logs it, and the success toast still follows.
        if (platform.getName().equals(SinaWeibo.NAME)) {
            Message sina = new Message();
            sina.arg1 = SINA_COMPLETE_TO_UPDATE;
            UIHandler.sendMessage(sina, this);//主界面运行
        }

        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Cancel is code 3. The platform goes into obj, but handleMessage does not read obj for
        // this code.
        Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // Error is code 2 and carries the Throwable in obj rather than the platform, so
        // handleMessage can inspect its class name.
        t.printStackTrace();
        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = t;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 输出结果到Toast提示
        switch (msg.arg1) {
            case 1: {//成功
                text = "分享成功!";
            }
            break;
            case 2: {//失败框
                // The exception's simple class name picks the text. Both WeChat client exception
                // names map to the same unavailable string, and any other error maps to the
                // generic failure string.
                if ("WechatClientNotExistException".equals(msg.obj.getClass().getSimpleName())) {
                    text = context.getString(R.string.wechat_client_inavailable);
                } else if ("WechatTimelineNotSupportedException".equals(msg.obj.getClass().getSimpleName())) {
                    text = context.getString(R.string.wechat_client_inavailable);
                } else {
                    text = context.getString(R.string.share_failed);
                }
            }
            break;
            case 3: {//取消
                text = "分享已取消。";
            }
            break;
            // The Weibo follow-up only logs and returns early, so it never reaches the toast
            // below.
            case SINA_COMPLETE_TO_UPDATE:{
                QhhLog.i("授权成功！开启新浪上传service");
            }
            return false;
        }
        // Shows the toast with the stored context. A code other than 1, 2, 3 or 6 falls through
        // the switch and shows whatever text was last set.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        return false;
    }
}
