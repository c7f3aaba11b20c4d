/*
 * Does the same show-and-hide tab switching as FragmentTabAdapter, but without a RadioGroup: the
 * caller passes the index of the fragment to show. Only the start fragment is added at
 * construction, and the others are added the first time they are selected.
 */
package com.lanmetia.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class FragmentTabAdapterScore {
	private List<Fragment> fragments; // 一个tab页面对应一个Fragment
	private FragmentActivity fragmentActivity; // Fragment所属的Activity
	private int fragmentContentId; // Activity中所要被替换的区域的id
	private int currentTab; // 当前Tab页面索引

	// FragmentTabAdapterScore有参构造函数
	public FragmentTabAdapterScore(FragmentActivity fragmentActivity,
			List<Fragment> fragments, int fragmentContentId,
			int startIndex) {
		// 初始化
		this.fragments = fragments;
		this.fragmentActivity = fragmentActivity;
		this.fragmentContentId = fragmentContentId;

		// 添加startIndex对应的Fragment（其Parent为Null时）
		FragmentTransaction transaction = fragmentActivity
				.getSupportFragmentManager().beginTransaction();
		Fragment startFragment = fragments.get(startIndex);
		if (startFragment.getParentFragment() == null) {

			transaction.add(fragmentContentId, startFragment);
		}
		transaction.commitAllowingStateLoss();

	}

	public void onCheckedChanged(int checkedId) {
		Fragment fragment = null;

		// checkedId is used as a list index; a value outside 0 to size minus 1 matches nothing and
		// leaves the current tab unchanged.
		for (int i = 0; i < fragments.size(); i++) {

			if (checkedId == i) {
				fragment = fragments.get(i);

				FragmentTransaction fragmentTransaction = fragmentActivity
						.getSupportFragmentManager().beginTransaction();

				// currentTab is 0 until the first switch, so the first call pauses
				// fragments.get(0) even when another startIndex was shown.
				getCurrentFragment().onPause(); // 暂停当前tab

				if (fragment.isAdded()) {
					fragment.onResume(); // 启动目标tab的onResume()
				} else {
					fragmentTransaction.add(fragmentContentId, fragment);
				}

				showTab(i); // 显示目标tab
				fragmentTransaction.commitAllowingStateLoss();

			}
		}

	}

	/**
	 * Unlike onCheckedChanged, this adds no fragment: it shows index idx, hides the rest in one
	 * transaction each, and records idx as currentTab.
	 */
	public void showTab(int idx) {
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

}
