/*
 * Displays a photo-wall screen with a share button in the title bar. The launching Intent supplies
 * the share title, text, image URL and page URL; onCreate reads them once, and every share action
 * reuses them. Each tap on the button builds and shows a popup at the bottom of the screen. The
 * popup's click handler closes the popup, then either sends the fields to a WeChat, Moments, QQ,
 * Qzone or Weibo share helper or copies the page URL. On destroy the screen empties the static
 * ImageView list held by MyScrollView.
 */
package com.lanmetia.image;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lanmetia.R;
import com.lanmetia.uimodle.ModelActivity;
import com.lanmetia.utils.ShowShare;
import com.lanmetia.views.SelectPopWindows;

import java.util.ArrayList;

/**
 * @Description: 图片详情类
 */
public class ActivityPhotoDetial extends ModelActivity {
	/**
	 * Static, so the most recent onCreate overwrites it, and the value remains after this activity
	 * is destroyed.
	 */
	public static String image_tag_id;
	// 标题右端的按钮
	private Button btnShare;
	private SelectPopWindows mPopWindows;
	private ShowShare showShare;
	private ArrayList<String> imageList;
	private Context context;
	/********************* 分享参数 ***********************/
	private String content;
	/**
	 * Share arguments read from Intent extras; a missing extra stays null and is passed to the
	 * share helpers as null.
	 */
	private String title, imgUrl, shareUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read before initView wires the share button, so the fields are filled before
		// any tap.
		image_tag_id = getIntent().getStringExtra("image_tag_id");
		title = getIntent().getStringExtra("title");
		content = getIntent().getStringExtra("content");
		imgUrl = getIntent().getStringExtra("imgUrl");
		shareUrl = getIntent().getStringExtra("shareUrl");
		setContentView(R.layout.layout_wall_photos);
		initView();
	}

	private void initView() {
		context = this;
		setCenterTitle(0, getString(R.string.map_storage));
		setFirstButtonWH(16, 16);
		btnShare = getFirstButton(R.drawable.selector_share_touch, "", 0);
		mPopWindows = new SelectPopWindows();
		showShare = new ShowShare();
		mPopWindows.setFocusable(false);

		// 分享
		btnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup content and its listener are rebuilt on every tap; the listener
				// switches on the tapped view's id.
				mPopWindows.CreateSharePopupWindowTwo(ActivityPhotoDetial.this,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								switch (v.getId()) {
								case R.id.share_weixin_friend: // 微信好友
									// Each branch dismisses the popup before starting the share or
									// copy, so the popup is already closed when the next screen or
									// toast appears.
									mPopWindows.dismiss();
									showShare.showShareWeiXinFriend(ActivityPhotoDetial.this,
											false, title, content, shareUrl, imgUrl, false);
									break;
								case R.id.share_weixin_around: // 微信圈
									mPopWindows.dismiss();
									showShare.showShareWeiXinFriendAround(ActivityPhotoDetial.this,
											false,title, content, shareUrl, imgUrl, false);
									break;
								case R.id.share_qq: // qq
									mPopWindows.dismiss();
									showShare.showShareQQ(ActivityPhotoDetial.this, false, title, content,
											shareUrl, imgUrl, false);
									break;
								case R.id.share_qq_space: // qq空间
									mPopWindows.dismiss();
									showShare.showShareQQZone(ActivityPhotoDetial.this, false, title,
											content, shareUrl, imgUrl, false);
									break;
								case R.id.share_weibo: // 新浪微博
									mPopWindows.dismiss();
									// This helper takes one text argument, so title and URL are
									// joined with no separator; for example, title "Map" and url
									// "u" give "Mapu".
									String titleUrl = title + shareUrl;
									showShare.showShareXinlangWeibo(ActivityPhotoDetial.this, false, 
											titleUrl, imgUrl, false);
									break;
								case R.id.imgCopy: // 复制
									mPopWindows.dismiss();
									copy(shareUrl,ActivityPhotoDetial.this);
									break;
								case R.id.tvCancel: // 取消
									mPopWindows.dismiss();
									break;
								}
							}
						});
				// Anchored to the activity's root content view at bottom centre with no offset, so
				// the position does not depend on where the share button sits.
				mPopWindows.showAtLocation((View) ActivityPhotoDetial.this.getWindow()
						.findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});

	}
	
	@SuppressLint("NewApi")
	private void copy(String content,Context context){
		// Replaces the system clipboard text with the trimmed content, then always shows a short
		// confirmation toast.
		ClipboardManager cm = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE); 
		// 将文本内容放到系统剪贴板里。  
		cm.setText(content.trim()); 
		@SuppressWarnings("static-access")  
		Toast toast = Toast.makeText(ActivityPhotoDetial.this,"复制成功",Toast.LENGTH_SHORT); 
		toast.show();  
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The list is static in MyScrollView and outlives this activity, so it is emptied here; a
		// null or empty list is skipped.
		if (MyScrollView.imageViewList != null) {
			if (MyScrollView.imageViewList.size() > 0) {
				// 清空ImageView列表
				MyScrollView.imageViewList.clear();
			}
		}
	}
}
