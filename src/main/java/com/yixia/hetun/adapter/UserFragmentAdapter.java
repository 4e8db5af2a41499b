/*
 * Backs a pager of user-page fragments; each page takes its fragment and its tab title from two
 * lists at the same index.
 */
package com.yixia.hetun.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 用户页各Fragment的Adapter
 */
public class UserFragmentAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;
	private List<String> titles;

	public UserFragmentAdapter(FragmentManager fragmentManager, List<Fragment> frags, List<String> titles) {
		super(fragmentManager);
		this.fragments = frags;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return this.fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The titles list needs an entry for each fragment; if it is shorter, the missing
		// positions throw an index error.
		return this.titles.get(position);
	}
}
