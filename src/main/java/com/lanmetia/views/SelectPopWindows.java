/*
 * Builds and configures one popup at a time for several pickers: a year list, a stage list, a
 * score list with a checked entry, a share sheet and an about/settings menu. Each public builder
 * inflates its own layout into mMenuView, installs it as the content view, sets size, animation
 * style and a translucent black background, and routes taps to listeners the caller supplies, so
 * the caller decides what a selection or backdrop tap does. A builder must run before the popup is
 * shown, and calling another builder on the same instance replaces the content. Closing goes
 * through the overridden dismiss, which plays an installed exit animation first and only then
 * closes the window.
 */
package com.lanmetia.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmetia.R;
import com.lanmetia.utils.AnimationUtilCoustom;

import java.util.ArrayList;

/**
 * 弹出框工具类
 */
public class SelectPopWindows extends PopupWindow {

	/**
	 * Root of the layout inflated by the most recent builder; touch handlers and exit animations
	 * look views up in it when events arrive, so they act on whatever content is current.
	 */
	private View mMenuView;
	// 延时关闭
	private PostDelayDismiss mPostDelayDismiss;
	
	/**
	 * getInstance returns this field without creating anything, so it yields whatever a caller
	 * stored here, or null if nothing was stored.
	 */
	public static SelectPopWindows instance;

	public static SelectPopWindows getInstance() {
		return instance;
	}

	

	/**
	 * Fills the list with listYear, one row per string, and hands row taps straight to
	 * onItemClickListener; because getItem returns null and getItemId returns 0, the listener must
	 * read the chosen year by position from listYear. The popup fills the screen over a 0x66000000
	 * backdrop, and rlAll clicks go only to the caller's OnClickListener, so closing on those taps
	 * is the caller's job.
	 */
	@SuppressLint("ResourceAsColor")
	public void selectEventYearPopupWindow(final Activity context, ArrayList<String> listYear,
			AdapterView.OnItemClickListener onItemClickListener, String currentYear, View.OnClickListener OnClickListener) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.layout_event_year, null);


		ListView lvYear = (ListView) mMenuView.findViewById(R.id.lvYear);
		RelativeLayout rlAll = (RelativeLayout) mMenuView.findViewById(R.id.rlAll);
		
		// Local adapter that reads listYear on every call rather than copying it, so row count and
		// text follow the caller's list.
		class YearAdapter extends BaseAdapter {

			@Override
			public int getCount() {
				return listYear.size();
			}

			@Override
			public Object getItem(int i) {
				return null;
			}

			@Override
			public long getItemId(int i) {
				return 0;
			}

			@Override
			public View getView(int i, View view, ViewGroup viewGroup) {
				YearViewHolder viewHolder;
				// Rows are recycled: a null view means a new row is inflated and its subviews are
				// cached in the tag; otherwise the cached holder is reused, so every per-row
				// property must be set again below.
				if (view == null) {
					viewHolder = new YearViewHolder();
					view = context.getLayoutInflater().inflate(R.layout.item_event_year, null);
					viewHolder.tvYear = (TextView) view.findViewById(R.id.tvYearItem);
					viewHolder.tvLine = (TextView) view.findViewById(R.id.tvLine);
					viewHolder.rlContent=(RelativeLayout)view.findViewById(R.id.rlContent);
					view.setTag(viewHolder);
				} else {
					viewHolder = (YearViewHolder) view.getTag();
				}

				viewHolder.tvYear.setText(listYear.get(i));
				
				// The divider is hidden only under the last row; with 3 years, row 2 hides it and
				// rows 0 and 1 show it. Both branches are needed because a recycled row keeps its
				// previous visibility.
				if (i == listYear.size() - 1) {
					viewHolder.tvLine.setVisibility(View.GONE);
				} else {
					viewHolder.tvLine.setVisibility(View.VISIBLE);
				}

				// A clickable child would consume the tap and keep the ListView from reporting
				// onItemClick, so the text is kept non-clickable.
				viewHolder.tvYear.setClickable(false);	
				
				return view;
			}

		}

		lvYear.setAdapter(new YearAdapter());

		lvYear.setOnItemClickListener(onItemClickListener);

		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimFadeStyle);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x66000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);

		rlAll.setOnClickListener(OnClickListener);

	}

	/**
	 * Same as the year picker but built over listStage with the same layout and ids, a lighter
	 * 0x33000000 backdrop and a holder without the content row; the choice again has to be read by
	 * position, since getItemId returns 0.
	 */
	public void selectScoreStagePopupWindow(final Activity context, ArrayList<String> listStage,
			AdapterView.OnItemClickListener onItemClickListener, View.OnClickListener OnClickListener) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.layout_event_year, null);

		ListView lvYear = (ListView) mMenuView.findViewById(R.id.lvYear);
		RelativeLayout rlAll = (RelativeLayout) mMenuView.findViewById(R.id.rlAll);

		class StageAdapter extends BaseAdapter {

			@Override
			public int getCount() {
				return listStage.size();
			}

			@Override
			public Object getItem(int i) {
				return null;
			}

			@Override
			public long getItemId(int i) {
				return 0;
			}

			@Override
			public View getView(int i, View view, ViewGroup viewGroup) {
			
				StageViewHolder viewHolder;
				if (view == null) {
					viewHolder = new StageViewHolder();
					view = context.getLayoutInflater().inflate(R.layout.item_event_year, null);
					viewHolder.tvYear = (TextView) view.findViewById(R.id.tvYearItem);
					viewHolder.tvLine = (TextView) view.findViewById(R.id.tvLine);
					view.setTag(viewHolder);
				} else {
					viewHolder = (StageViewHolder) view.getTag();
				}

				viewHolder.tvYear.setText(listStage.get(i));
				if (i == listStage.size() - 1) {
					viewHolder.tvLine.setVisibility(View.GONE);
				} else {
					viewHolder.tvLine.setVisibility(View.VISIBLE);
				}

				viewHolder.tvYear.setClickable(false);		
				
				return view;
			}

		}

		lvYear.setAdapter(new StageAdapter());

		lvYear.setOnItemClickListener(onItemClickListener);
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimFadeStyle);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x33000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);

		rlAll.setOnClickListener(OnClickListener);

	}

	/**
	 * Share sheet sized to its content height and made focusable. The share icons, the copy icon
	 * and the cancel text all report to itemsOnClick, which has to tell them apart by view id.
	 */
	public void CreateSharePopupWindowTwo(Activity context, final View.OnClickListener itemsOnClick) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popu_select_share, null);
		ImageView share_weixin_around = (ImageView) mMenuView.findViewById(R.id.share_weixin_around);
		ImageView share_weixin_friend = (ImageView) mMenuView.findViewById(R.id.share_weixin_friend);
		ImageView share_weibo = (ImageView) mMenuView.findViewById(R.id.share_weibo);
		ImageView share_qq_space = (ImageView) mMenuView.findViewById(R.id.share_qq_space);
		ImageView share_qq = (ImageView) mMenuView.findViewById(R.id.share_qq);
		TextView tvCancel = (TextView) mMenuView.findViewById(R.id.tvCancel);

		ImageView imgCopy = (ImageView) mMenuView.findViewById(R.id.imgCopy);

		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		mMenuView.setOnClickListener(itemsOnClick);
		// 设置按钮监听
		share_weixin_around.setOnClickListener(itemsOnClick);
		share_weixin_friend.setOnClickListener(itemsOnClick);
		share_weibo.setOnClickListener(itemsOnClick);
		share_qq_space.setOnClickListener(itemsOnClick);
		share_qq.setOnClickListener(itemsOnClick);
		// This replaces the dismiss listener set above, so Cancel taps reach itemsOnClick only and
		// the popup stays open unless that listener dismisses it.
		tvCancel.setOnClickListener(itemsOnClick);
		imgCopy.setOnClickListener(itemsOnClick);

		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x3c000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			// Taps outside rlTopTwo close the sheet: on ACTION_UP, a touch y above its top or
			// below its bottom dismisses. With top 600 and bottom 1000, a release at y 300
			// dismisses while one at y 800 does not. Returning true consumes every event that
			// reaches the root, so the root's own click listener is not triggered through these
			// touches.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int top = mMenuView.findViewById(R.id.rlTopTwo).getTop();
				int bottom = mMenuView.findViewById(R.id.rlTopTwo).getBottom();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < top || y > bottom) {
						// 点击其他选项，消失弹出框
						dismiss();
					}
				}
				return true;
			}
		});
	}


	/**
	 * Plays the entry animation from AnimationUtilCoustom and installs a dismiss hook that slides
	 * the content 200 px down over 200 ms and closes the window 200 ms later, once the slide has
	 * finished.
	 */
	private void setSlideBottomInOut() {

		mMenuView.startAnimation(AnimationUtilCoustom.getInstance().AnimationDownToUp(500));
		mPostDelayDismiss = new PostDelayDismiss() {
			@Override
			public void doOnDismiss() {
				TranslateAnimation animation = new TranslateAnimation(0f, 0f, 0f, 200f);
				animation.setDuration(200L);
				mMenuView.startAnimation(animation);
				mMenuView.postDelayed(new Runnable() {
					@Override
					public void run() {
						superDismiss();
					}
				}, 200L);
			}
		};
	}

	/**
	 * Installs a dismiss hook that shrinks listView to a tenth of its size over 300 ms, pivoting
	 * on its right edge and top (x fraction 1.0, y fraction 0.0), so it collapses toward the
	 * top-right corner; the window closes only in onAnimationEnd. The hook is never cleared, so
	 * later builders on this instance keep using it with this list.
	 */
	private void setScaleExitAnimation(final ListView listView) {

		mPostDelayDismiss = new PostDelayDismiss() {
			@Override
			public void doOnDismiss() {
				// 缩小后关闭弹出框
				ScaleAnimation animation = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f, Animation.RELATIVE_TO_SELF, 1.0f,
						Animation.RELATIVE_TO_SELF, 0.0f);
				animation.setDuration(300);

				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// Calls superDismiss rather than dismiss, since dismiss would run this
						// hook again and start a new animation instead of closing.
						superDismiss();
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
						return;
					}
				});
				listView.startAnimation(animation);
			}

		};
	}

	/**
	 * Like setSlideBottomInOut but with the entry animation coming from the top; the close is
	 * scheduled 100 ms after the 200 ms slide starts, so the window goes away halfway through the
	 * slide.
	 */
	private void setSlideTopInOut() {

		mMenuView.startAnimation(AnimationUtilCoustom.getInstance().AnimationUpToDown(500));
		mPostDelayDismiss = new PostDelayDismiss() {
			@Override
			public void doOnDismiss() {
				TranslateAnimation animation = new TranslateAnimation(0f, 0f, 0f, 200f);
				animation.setDuration(200L);
				mMenuView.startAnimation(animation);
				mMenuView.postDelayed(new Runnable() {
					@Override
					public void run() {
						superDismiss();
					}
				}, 100L);
			}
		};
	}

	/**
	 * Exit hook that dismiss runs instead of closing; an implementation must eventually call
	 * superDismiss or the window stays open.
	 */
	private interface PostDelayDismiss {
		void doOnDismiss();
	}

	

	/**
	 * Score list in which the row equal to currentTypeName is shown checked; the choice reaches
	 * onItemClickListener by position. Unlike the other list builders, it installs the scale-out
	 * exit, so any later dismiss on this instance animates lvScore before the window closes.
	 */
	public void selectEventScorePopupWindow(Activity activity, ArrayList<String> eventTypeList, AdapterView.OnItemClickListener onItemClickListener,
			String currentTypeName, View.OnClickListener OnClickListener) {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.layout_event_score, null);

		ListView lvScore = (ListView) mMenuView.findViewById(R.id.lvScore);
		RelativeLayout rlAll = (RelativeLayout) mMenuView.findViewById(R.id.rlAll);
		
		ScoreAdapter adapter = new ScoreAdapter(activity, eventTypeList, currentTypeName);

		lvScore.setAdapter(adapter);


		lvScore.setOnItemClickListener(onItemClickListener);

		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimFadeStyle);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x66000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);

		rlAll.setOnClickListener(OnClickListener);
		 setScaleExitAnimation(lvScore);
	}

	/**
	 * Cached subviews of a year row, stored in the row's tag so recycled rows skip findViewById.
	 */
	private static class YearViewHolder {
		TextView tvYear;
		TextView tvLine;
		RelativeLayout rlContent;
	}
	
	private static class StageViewHolder {
		TextView tvYear;
		TextView tvLine;
	}

	

	/**
	 * About/settings menu over a full-screen backdrop with outside touches enabled. Each text and
	 * its row share touchListener for the pressed highlight and OnClickListener for the action.
	 * The same listener also receives rlAll taps, so it must tell the views apart by id.
	 */
	public void selectHomeAboutPopupWindow(Activity activity, View.OnClickListener OnClickListener) {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.layout_home_about_setting, null);

		TextView tvAbout = (TextView) mMenuView.findViewById(R.id.tvAbout);
		TextView tvSetting = (TextView) mMenuView.findViewById(R.id.tvSetting);

		LinearLayout llSetting = (LinearLayout) mMenuView.findViewById(R.id.llSetting);
		LinearLayout llAbout = (LinearLayout) mMenuView.findViewById(R.id.llAbout);
		RelativeLayout rlAll = (RelativeLayout) mMenuView.findViewById(R.id.rlAll);

		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimFadeStyle);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x66000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		setOutsideTouchable(true);

		tvAbout.setOnTouchListener(touchListener);

		llAbout.setOnTouchListener(touchListener);

		tvSetting.setOnTouchListener(touchListener);

		llSetting.setOnTouchListener(touchListener);

		tvAbout.setOnClickListener(OnClickListener);

		llAbout.setOnClickListener(OnClickListener);

		tvSetting.setOnClickListener(OnClickListener);

		llSetting.setOnClickListener(OnClickListener);

		rlAll.setOnClickListener(OnClickListener);

	}

	/**
	 * Pressed-state feedback: ACTION_DOWN on a text or its row colours the row green_204976, and
	 * ACTION_UP or ACTION_CANCEL restores green_19204976. Both views map to the row, so the whole
	 * entry lights up together. Returning false leaves the event to the view, so the click
	 * listeners still fire. It reads mMenuView when the event arrives, so it works only after
	 * selectHomeAboutPopupWindow has inflated that layout.
	 */
	View.OnTouchListener touchListener = new View.OnTouchListener() {

		@SuppressWarnings("deprecation")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {

			case R.id.tvAbout:
			case R.id.llAbout:
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					mMenuView.findViewById(R.id.llAbout).setBackgroundResource(R.color.green_204976);
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					mMenuView.findViewById(R.id.llAbout).setBackgroundResource(R.color.green_19204976);
					break;
				}
				break;
			case R.id.tvSetting:
			case R.id.llSetting:
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					mMenuView.findViewById(R.id.llSetting).setBackgroundResource(R.color.green_204976);
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					mMenuView.findViewById(R.id.llSetting).setBackgroundResource(R.color.green_19204976);
					break;
				}
				break;

			}
		
			return false;
		}
	};

	
	/**
	 * Inner adapter for the score list; context must be an Activity, because getView casts it in
	 * order to inflate rows.
	 */
	class ScoreAdapter extends BaseAdapter {

		ArrayList<String> list;
		Context context;
		String clickScore;

		public ScoreAdapter(Context context, ArrayList<String> list, String clickScore) {
			this.list = list;
			this.context = context;
			this.clickScore = clickScore;
		}

		@Override
		public int getCount() {
			return this.list.size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ScoreViewHolder viewHolder;
			if (view == null) {
				viewHolder = new ScoreViewHolder();
				view = ((Activity) context).getLayoutInflater().inflate(R.layout.item_event_score, null);
				viewHolder.tvName = (TextView) view.findViewById(R.id.tvName);
				viewHolder.ivCheck = (ImageView) view.findViewById(R.id.ivCheck);
				viewHolder.ivLine = (ImageView) view.findViewById(R.id.ivLine);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ScoreViewHolder) view.getTag();
			}

			viewHolder.tvName.setText(list.get(i));

			// The highlight is decided by string equality with clickScore on every bind, so
			// recycled rows are reset. A null clickScore marks no row, and duplicate matching
			// strings are all marked.
			if (list.get(i).equals(clickScore)) {
				viewHolder.tvName.setTextColor(Color.parseColor("#204976"));
				viewHolder.ivCheck.setVisibility(View.VISIBLE);
			} else {
				viewHolder.tvName.setTextColor(Color.parseColor("#4b4b4b"));
				viewHolder.ivCheck.setVisibility(View.GONE);
			}

			return view;
		}

	}

	private static class ScoreViewHolder {
		TextView tvName;
		ImageView ivLine;
		ImageView ivCheck;
	}

	/**
	 * Closes the window through PopupWindow directly, skipping the overridden dismiss so exit
	 * hooks can finish without re-entering themselves.
	 */
	private void superDismiss() {
		super.dismiss();
	}

	/**
	 * With a hook installed, the close is deferred to it; otherwise the window closes at once.
	 */
	@Override
	public void dismiss() {
		if (mPostDelayDismiss != null) {
			mPostDelayDismiss.doOnDismiss();
		} else {
			superDismiss();
		}
	}
}
