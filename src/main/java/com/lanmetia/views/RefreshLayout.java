package com.lanmetia.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanmetia.R;

/**
 * 下拉刷新，列表到底后上拉加载更多（子View为ListView或GridView）
 */
public class RefreshLayout extends SwipeRefreshLayout {

	private final int mTouchSlop;
	private AbsListView mListView;
	private View mFooterView;
	private OnLoadListener mOnLoadListener;
	private boolean isLoading = false;
	// 本次手势是否还可触发加载
	private boolean mCanPull;
	private float mDownY;

	public RefreshLayout(Context context) {
		this(context, null);
	}

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	private AbsListView getListView() {
		if (mListView == null) {
			for (int i = 0; i < getChildCount(); i++) {
				if (getChildAt(i) instanceof AbsListView) {
					mListView = (AbsListView) getChildAt(i);
				}
			}
		}
		return mListView;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getY();
			mCanPull = true;
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			if (mCanPull && canLoad(event.getY())) {
				mCanPull = false;
				setLoading(true);
				mOnLoadListener.onLoad();
			}
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * 上拉了、列表已到最后一项、不在加载也不在刷新
	 */
	private boolean canLoad(float y) {
		AbsListView list = getListView();
		return mOnLoadListener != null && list != null && !isLoading && !isRefreshing()
				&& mDownY - y >= mTouchSlop && list.getCount() > 0
				&& list.getLastVisiblePosition() == list.getCount() - 1;
	}

	public void setLoading(boolean loading) {
		isLoading = loading;
		if (!(getListView() instanceof ListView)) {
			return;
		}
		ListView list = (ListView) mListView;
		if (loading) {
			if (mFooterView == null) {
				mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.item_loading_bar, list, false);
			}
			list.addFooterView(mFooterView, null, false);
		} else if (mFooterView != null) {
			list.removeFooterView(mFooterView);
		}
	}

	public void setOnLoadListener(OnLoadListener loadListener) {
		mOnLoadListener = loadListener;
	}

	public interface OnLoadListener {
		void onLoad();
	}
}
