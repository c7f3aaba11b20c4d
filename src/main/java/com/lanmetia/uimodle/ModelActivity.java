/*
 * Wraps every page in a shared frame: a header with a back control, titles and two right-hand
 * buttons, a content area, and helpers for the loading, empty and network-error panels. onCreate
 * inflates layout_model, replaces its ViewStub with the given layout (layout_model_default by
 * default), binds the header in initView and registers the activity with ActivityManagerMine. The
 * setContentView overrides then add a subclass's layout into layoutContent, so subclasses must
 * call super.onCreate first. Two listeners give pressed-state colours and send back taps to
 * onBackPressed. onDestroy strips drawables from the content tree and unregisters the activity.
 */
package com.lanmetia.uimodle;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lanmetia.R;
import com.lanmetia.utils.ActivityManagerMine;
import com.lanmetia.utils.MatrixPxDipUtil;

/**
 * 标题栏封装类
 **/
public class ModelActivity extends FragmentActivity {

	// content layout
	private RelativeLayout layoutContent;
	// header layout
	private RelativeLayout rlModel;
	// button

	private TextView tvBack;
	private TextView tvFirstTitle;
	private TextView tvSecondTitle;
	private LinearLayout llBack;
	private Dialog mDialog;
	SharedPreferences sps;

	/**
	 * Gives press feedback by view id: the right buttons turn gray on down and black on up. The
	 * back controls turn the first title gray and switch to the pressed icon, then go back to
	 * white and the normal icon. Returning false lets the view's own click handling still run.
	 */
	OnTouchListener touchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			switch (view.getId()) {
			case R.id.btnInfoOne:
				switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Button b1_1 = (Button) findViewById(R.id.btnInfoOne);
					b1_1.setTextColor(getResources().getColor(R.color.gray));
					break;
				case MotionEvent.ACTION_UP:
					Button b1_2 = (Button) findViewById(R.id.btnInfoOne);
					b1_2.setTextColor(getResources().getColor(R.color.black));
					break;
				default:
					break;
				}
				break;
			case R.id.btnInfoTwo:
				switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Button b2_1 = (Button) findViewById(R.id.btnInfoTwo);
					b2_1.setTextColor(getResources().getColor(R.color.gray));
					break;
				case MotionEvent.ACTION_UP:
					Button b2_2 = (Button) findViewById(R.id.btnInfoTwo);
					b2_2.setTextColor(getResources().getColor(R.color.black));
					break;
				default:
					break;
				}
				break;
			case R.id.llHeadBack:
			case R.id.tvModelBack:
				switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					tvFirstTitle.setTextColor(getResources().getColor(
							R.color.gray));
					tvBack.setBackgroundResource(R.drawable.icon_return_p);
					break;
				case MotionEvent.ACTION_UP:
					tvFirstTitle.setTextColor(getResources().getColor(
							R.color.white));
					tvBack.setBackgroundResource(R.drawable.icon_return_n);
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
			return false;
		}
	};

	/**
	 * Both back controls call onBackPressed. The setters below replace this field, which only
	 * affects the views they pass it to.
	 */
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.llHeadBack:
			case R.id.tvModelBack:
				ModelActivity.this.onBackPressed();
				break;
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Default frame body when a subclass uses the one-argument onCreate.
		onCreate(savedInstanceState, R.layout.layout_model_default);
	}


	@SuppressLint("Override")
	protected void onCreate(Bundle savedInstanceState, int layoutid) {
		super.onCreate(savedInstanceState);

		this.setTheme(R.style.AppBaseThemeCustom);
		
		// Every page using this frame is locked to portrait.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
 		// super.setContentView is needed here because this class's own override adds into
 		// layoutContent, which is not bound yet.
 		super.setContentView(R.layout.layout_model);
		ViewStub stub = (ViewStub) findViewById(R.id.layout_model_right);
		// The stub is swapped for the given layout; after inflate the stub leaves the tree, so
		// this can run only once per activity.
		stub.setLayoutResource(layoutid);
		stub.inflate();
		// initView has to follow the inflation, since it finds the header and content views in the
		// new tree.
		initView();

		ActivityManagerMine.getInstance().addActivity(this);
	}
	
	@Override
	public void setContentView(int layoutResID) { 
		// The page fills the content area. layoutContent is null until initView has run, so
		// calling this before super.onCreate throws.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT); 
		layoutContent.addView(View.inflate(this,layoutResID, null),layoutParams);
     } 

     @Override
     public void setContentView(final View view, final ViewGroup.LayoutParams params) { 
		 // A null view is ignored rather than added.
		 if (view == null) {
			return;
		 }
		 layoutContent.addView(view, params);
	 }
     
     @Override 
     public void setContentView(View view) { 
		 // Fills both dimensions of the content area.
		 setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	 } 
     

     /**
 	 * 无内容
 	 */
 	public void setNothingContent(int visibility) {
		// Throws if the current layout has no such view, as do the other panel helpers.
		View rlNothingContent = findViewById(R.id.rlNothingContent);
		rlNothingContent.setVisibility(visibility) ;
 	}
 	
 	/**
 	 * 网络错误
 	 */
 	public void setNetErrorContent(int visibility) {
 	 	View rlNetErrorContent = findViewById(R.id.rlNetErrorContent);
 	 	rlNetErrorContent.setVisibility(visibility) ;
 	}
 	
 	/**
 	 * 网络错误和无信息
 	 */
 	public void setNetErrorNothingContent(int visibility) {
 		//网络错误
 		findViewById(R.id.rlNetErrorContent).setVisibility(visibility);
 		//无信息
 		findViewById(R.id.rlNothingContent).setVisibility(visibility);
 	}

 	/**
 	 * 加载中
 	 */
 	public void setLoadingContent(int visibility) {
 		View ballView = findViewById(R.id.rlLoading);
		ballView.setVisibility(visibility);
	}

	/**
	 * 初始化界面控制区
	 */
	private void initView() {
		layoutContent = ((RelativeLayout) findViewById(R.id.layoutContent));
		rlModel = ((RelativeLayout) findViewById(R.id.rlModelHeader));
		tvBack = ((TextView) findViewById(R.id.tvModelBack));
		llBack = (LinearLayout) findViewById(R.id.llHeadBack);
		tvFirstTitle = (TextView) findViewById(R.id.tvFirstTitle);
		tvSecondTitle = (TextView) findViewById(R.id.txtCenterTitle);
		tvBack.setOnClickListener(clickListener);
		llBack.setOnClickListener(clickListener);
		tvBack.setOnTouchListener(touchListener);
		// Sets the back icon's background to full opacity, 255 on the 0–255 scale.
		tvBack.getBackground().setAlpha(255);
		llBack.setOnTouchListener(touchListener);
		
		// Non-cancelable, so a back press does not close this loading-style dialog.
		mDialog = new Dialog(this, R.style.loading_dialog);
		mDialog.setCancelable(false);
		
	}

	/**
	 * Only tvBack gets the new listener. llBack keeps the object it received in initView, because
	 * reassigning the field does not change views that already hold the old one.
	 */
	public void setBackButtonListener(OnClickListener listener) {
		clickListener = listener;
		tvBack.setOnClickListener(clickListener);
	}
	
	public void setModelAlpha(int alpha) {
  		// Any failure, such as a header without a background, is swallowed and the call does
  		// nothing.
  		try {
     			rlModel.getBackground().setAlpha(alpha);
		} catch (Exception e) {
		}
		
	}
	
	/**
	 * Both back controls get the new listener, unlike in setBackButtonListener.
	 */
	public void setBackLinearLayoutListener(OnClickListener listener) {
		clickListener = listener;
		llBack.setOnClickListener(clickListener);
		tvBack.setOnClickListener(clickListener);
	}

	/**
	 * 右上角第一个按钮的监听方法
	 * 
	 * @param listener
	 * @param backgroundResource
	 *            显示的图片
	 * @param title
	 *            显示的文字
	 **/
	public void setRightFristButtonListener(OnClickListener listener,
			int backgroundResource, String title) {
		Button btn = (Button) findViewById(R.id.btnInfoOne);
		btn.setText(title);
		btn.setOnClickListener(listener);
		// A value of 0 keeps the current background; any other value replaces it. The button is
		// shown in every case.
		if (backgroundResource != 0) {
			btn.setBackgroundResource(backgroundResource);
		}
		btn.setVisibility(View.VISIBLE);
	}

	/**
	 * 右上角第二个按钮的监听方法
	 * 
	 * @param listener
	 * @param backgroundResource
	 *            显示的图片
	 * @param title
	 *            显示的文字
	 **/
	public void setRightSecondButtonListener(OnClickListener listener,
			int backgroundResource, String title) {
		Button btn = (Button) findViewById(R.id.btnInfoTwo);
		btn.setText(title);
		btn.setOnClickListener(listener);
		// Same rules as the first button: 0 keeps the background, and the button is always shown.
		if (backgroundResource != 0) {
			btn.setBackgroundResource(backgroundResource);
		}
		btn.setVisibility(View.VISIBLE);
	}

	/**
	 * 第一个按钮
	 */
	public Button getFirstButton(int id, String title, int state) {
		Button btn = (Button) findViewById(R.id.btnInfoOne);
		// Attaching touchListener gives this button the gray/black press colours.
		btn.setOnTouchListener(touchListener);
		// A null or empty title leaves the text and width as they are; otherwise the width wraps
		// the new text.
		if (title != null && title.length()!=0) {
			btn.setText(title);
			ViewGroup.LayoutParams param = btn.getLayoutParams();
			param.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			btn.setLayoutParams(param);
		} 
		// Unlike the listener setters, id is applied even when it is 0, which clears the
		// background.
		btn.setBackgroundResource(id);
		btn.setVisibility(state);
		btn.setGravity(Gravity.CENTER);
		return btn;
	}

	public void setFirstButtonWH(int width, int height) {
		Button btn1 = (Button) findViewById(R.id.btnInfoOne);
		// The cast requires the button's parent to be a LinearLayout; width and height are given
		// in dp and converted to pixels.
		LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams) btn1.getLayoutParams();
		param1.height = MatrixPxDipUtil.dip2px(getApplicationContext(), height);
		param1.width = MatrixPxDipUtil.dip2px(getApplicationContext(), width);
		btn1.setLayoutParams(param1);
	}

	public void setSecondButtonWH(int width, int height) {
		Button btn2 = (Button) findViewById(R.id.btnInfoTwo);
		LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) btn2.getLayoutParams();
		param2.height = MatrixPxDipUtil.dip2px(getApplicationContext(), height);
		param2.width = MatrixPxDipUtil.dip2px(getApplicationContext(), width);
		btn2.setLayoutParams(param2);
	}

	public void setBackIsVisiable(int state) {
		tvBack.setVisibility(state);
	}

	/**
	 * 返回view
	 * 
	 * @return
	 */
	public LinearLayout getLeftBackContainer() {
		return llBack;
	}

	/**
	 * 第二个按钮
	 */
	public Button getSecondButton(int id, String title, int state) {
		// Unlike in getFirstButton, the title is set even when it is null or empty, and the width
		// is left unchanged.
		Button btn = (Button) findViewById(R.id.btnInfoTwo);
		btn.setOnTouchListener(touchListener);
		btn.setText(title);
		btn.setBackgroundResource(id);
		btn.setVisibility(state);
		btn.setGravity(Gravity.CENTER);
		return btn;
	}

	/**
	 * 返回按钮
	 */
	public TextView getBackButton(int state) {
		TextView btn = (TextView) findViewById(R.id.tvModelBack);
		// The container and the arrow take the same visibility.
		llBack.setVisibility(state);
		btn.setVisibility(state);
		return btn;
	}


	/**
	 * The text is set, but the view is hidden right after.
	 */
	public void setFirstTitle(int backgroundResource, String title) {
		((TextView) findViewById(R.id.tvFirstTitle)).setText(title);
		((TextView) findViewById(R.id.tvFirstTitle))
				.setVisibility(View.GONE);
	}
	
	public void setFirstTitleText(int backgroundResource,String title){
		// Writes the title onto the back control's text, not onto the first-title view.
		TextView tv=(TextView)findViewById(R.id.tvModelBack);
		tv.setText(title);
	}
	
	/**
	 * left text
	 **/
	public void setFirstTitle(int backgroundResource, int title) {
		((TextView) findViewById(R.id.tvFirstTitle)).setText(title);
		((TextView) findViewById(R.id.tvFirstTitle))
				.setVisibility(View.GONE);
		
	}
	
	public void setCenterTitle(int visibility, String title) {
		((TextView) findViewById(R.id.txtCenterTitle)).setText(title);
		((TextView) findViewById(R.id.txtCenterTitle))
				.setVisibility(visibility);
	}

	/**
	 * The one-argument TextView.setTextSize reads the size in sp.
	 */
	public void setCenterTitleSp(int size) {
		((TextView) findViewById(R.id.txtCenterTitle))
				.setTextSize(size);
	}

	/**
	 * center text
	 */
	public void setCenterTitle(int visibility, int title) {
		((TextView) findViewById(R.id.txtCenterTitle)).setText(title);
		((TextView) findViewById(R.id.txtCenterTitle))
				.setVisibility(visibility);
	}
	
	public void setFirstTitle(int backgroundResource, String title,
			OnClickListener listener) {
		setBackButtonListener(listener);
		((TextView) findViewById(R.id.tvFirstTitle)).setText(title);
		((TextView) findViewById(R.id.tvFirstTitle))
				.setVisibility(View.GONE);
	}
	
	public void hideHead() {
		RelativeLayout head = (RelativeLayout) findViewById(R.id.includeHead);
		// Only a visible header is hidden. An INVISIBLE header is left as it is, and showHead
		// likewise only acts on GONE.
		if(head.getVisibility() == View.VISIBLE){
			head.setVisibility(View.GONE);
		}

	}

	public void showHead() {
		RelativeLayout head = (RelativeLayout) findViewById(R.id.includeHead);
		if(head.getVisibility() == View.GONE){
			head.setVisibility(View.VISIBLE);
		}
	}
	
	
	public void setNoContent(int res) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		ImageView iv = new ImageView(this);
		// Added last to the relative content area, this full-size image is drawn above the earlier
		// children.
		iv.setBackgroundResource(res);
		iv.setLayoutParams(params);
		layoutContent.addView(iv);
	}
	

	
	@Override
    public void onBackPressed() {
        super.onBackPressed();
    }



	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The content tree is stripped before the activity is removed from ActivityManagerMine's
		// list.
		unbindDrawables(layoutContent);
		ActivityManagerMine.getInstance().removeActivity(this);
	}

	private void unbindDrawables(View view) {
		// Clearing the drawable's callback stops it holding a reference back to its view.
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
			view.setBackgroundResource(0);
		}

		// AdapterView is skipped because its removeAllViews throws UnsupportedOperationException;
		// its children are neither visited nor removed.
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			ViewGroup viewGroup = ((ViewGroup) view);
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				unbindDrawables(viewGroup.getChildAt(i));
			}
			// Children are unbound first and then removed, so the recursion goes depth-first
			// through every nested group.
			viewGroup.removeAllViews();
		}
	}

	public void setBackVisibility(int visibility) {
		// Only GONE has an effect; VISIBLE or INVISIBLE leaves llBack unchanged, so this method
		// cannot show the back control again.
		if (visibility == View.GONE) {
			llBack.setVisibility(View.GONE);
		}
	}

}
