/*
 * Switches the fragments of a RadioGroup tab bar inside one container of an activity. The button
 * at child index i selects fragments.get(i), so the RadioGroup children and the list must be in
 * the same order. On a check change the adapter pauses the current fragment and resumes or adds
 * the target; showTab then shows the target and hides every other fragment. An optional
 * OnRgsExtraCheckedChangedListener receives the group, the checked id and the index.
 */
package com.lanmetia.main;

import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {
	private List<Fragment> fragments; // 一个tab页面对应一个Fragment
	private RadioGroup tabItems; // 用于切换tab
	private FragmentActivity fragmentActivity; // Fragment所属的Activity
	private int fragmentContentId; // Activity中所要被替换的区域的id
	private int currentTab; // 当前Tab页面索引
	private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener; // 用于让调用者在切换tab时候增加新的功能

	// FragmentTabAdapter有参构造函数
	public FragmentTabAdapter(FragmentActivity fragmentActivity,
			List<Fragment> fragments, int fragmentContentId,
			RadioGroup tabItems, int startIndex) {
		// 初始化
		this.fragments = fragments;
		this.tabItems = tabItems;
		this.fragmentActivity = fragmentActivity;
		this.fragmentContentId = fragmentContentId;

		// 添加startIndex对应的Fragment（其Parent为Null时）
		FragmentTransaction transaction = fragmentActivity
				.getSupportFragmentManager().beginTransaction();
		// The start fragment is added only when it has no parent fragment. currentTab stays 0
		// until the first showTab call, whatever startIndex is.
		Fragment startFragment = fragments.get(startIndex);
		if (startFragment.getParentFragment() == null) {

			if (startIndex > 0) {
				transaction.add(fragmentContentId, startFragment);
			} else {
				// startIndex为0时，同时添加startIndex + 3对应的Fragment
				Fragment preloadFragment = fragments.get(startIndex + 3);
				transaction.add(fragmentContentId, preloadFragment);
				transaction.add(fragmentContentId, startFragment);
			}
		}
		transaction.commitAllowingStateLoss();

		// RadioGroup添加Fragment切换逻辑
		tabItems.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Fragment fragment = null;

		// Children are scanned by index; a checkedId that matches no child changes nothing.
		for (int i = 0; i < tabItems.getChildCount(); i++) {

			if (tabItems.getChildAt(i).getId() == checkedId) {
				fragment = fragments.get(i);

				FragmentTransaction fragmentTransaction = fragmentActivity
						.getSupportFragmentManager().beginTransaction();

				getCurrentFragment().onPause(); // 暂停当前tab

				// A fragment already added is only resumed; one not yet added is added in this
				// transaction, which is committed after showTab has committed its own show and
				// hide transactions.
				if (fragment.isAdded()) {
					fragment.onResume(); // 启动目标tab的onResume()
				} else {
					fragmentTransaction.add(fragmentContentId, fragment);
				}

				showTab(i); // 显示目标tab
				fragmentTransaction.commitAllowingStateLoss();

				if (onRgsExtraCheckedChangedListener != null) {
					onRgsExtraCheckedChangedListener
							.OnRgsExtraCheckedChanged(group, checkedId, i);
				}

			}
		}

	}

	private void showTab(int idx) {
		// 显示第idx个tab关联的FragmentView
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = fragments.get(i);
			FragmentTransaction ft = fragmentActivity
					.getSupportFragmentManager().beginTransaction();

			if (idx == i) {
				ft.show(fragment);
			} else {
				ft.hide(fragment);
			}
			ft.commitAllowingStateLoss();
		}
		currentTab = idx; // 更新目标tab为当前tab
	}

	public int getCurrentTab() {
		return currentTab;
	}

	public Fragment getCurrentFragment() {
		return fragments.get(currentTab);
	}

	public OnRgsExtraCheckedChangedListener getOnRgsExtraCheckedChangedListener() {
		return onRgsExtraCheckedChangedListener;
	}

	public void setOnRgsExtraCheckedChangedListener(
			OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener) {
		this.onRgsExtraCheckedChangedListener = onRgsExtraCheckedChangedListener;
	}

	// 切换tab额外功能功能接口
	interface OnRgsExtraCheckedChangedListener {
		void OnRgsExtraCheckedChanged(RadioGroup radioGroup,
				int checkedId, int index);
	}
}
