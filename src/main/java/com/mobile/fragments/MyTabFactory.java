package com.mobile.fragments;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Gives every tab of MainTabActivity's TabHost an empty, zero-sized content view: the tabs only
 * switch pages, and the pages are drawn by the fragments outside the TabHost's content area.
 */
public class MyTabFactory implements TabHost.TabContentFactory {

	private final Context mContext;

	public MyTabFactory(Context context) {
		mContext = context;
	}

	@Override
	public View createTabContent(String tag) {
		View v = new View(mContext);
		v.setMinimumWidth(0);
		v.setMinimumHeight(0);
		return v;
	}
}
