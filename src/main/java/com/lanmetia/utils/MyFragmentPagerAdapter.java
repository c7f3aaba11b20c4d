/*
 * Serves a list of fragments to a ViewPager by position. The list passed in is the one kept, so
 * later changes the caller makes to it are seen by getCount and getItem; the position must be
 * within its size.
 */
package com.lanmetia.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Fragment列表的ViewPager适配器
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

	private final ArrayList<Fragment> fragments;

	public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
