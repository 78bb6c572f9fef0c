/*
 * Feeds a view pager with pages that cycle through four tabs. Each position maps to a new
 * HomeFragment that is told its tab index, and the large page count lets the user keep swiping.
 */
package com.mobile.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lanvovik.portal.constants.Constant;
import com.mobile.activity.MainTabActivity;
import com.mobile.activity.SubTabFragment;

import org.jetbrains.annotations.Nullable;

public class MainTabAdapter extends FragmentStatePagerAdapter {

	SubTabFragment dd;

	MainTabActivity group;
	TabHost tabHost;
	public boolean disableSwipe = false;

	public MainTabAdapter(FragmentManager fm, MainTabActivity group,
			TabHost tabHost) {
		super(fm);
		this.group = group;
		this.tabHost = tabHost;

	}

	@Override
	public int getCount() {
		// large page count so the pager can be swiped around the tabs endlessly
		return 5000;
	}

	@Nullable
	@Override
	public Fragment getItem(int position) {

		// Wraps the position onto the four tabs. For example, position 4999 gives 4999 % 4 = 3,
		// the last tab.
		int index = position % 4; // 4 size of tabs
		HomeFragment homeFragment;

		homeFragment = new HomeFragment();

		Bundle args = new Bundle();

		homeFragment.setArguments(args);
		args.putInt(Constant.SELECTED_TAB, index);
		return homeFragment;

	}

	/**
	 * Because nothing is saved or restored, pages come back from getItem instead of from saved
	 * fragment state.
	 */
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public Parcelable saveState() {

		return null;
	}

}
