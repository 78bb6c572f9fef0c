/*
 * Shows a list of earned offers through CBRAdapter, filled with fixed section headers and rows
 * rather than fetched data.
 */
package com.mobile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.lanvovik.portal.constants.UrlConstant;
import com.lanvovik.portal.util.CBRAdapter;
import com.lanvovik.portal.util.Utils;
import com.google.android.gms.analytics.Tracker;
import com.mobile.CardConnect.R;

import org.jetbrains.annotations.NotNull;

public class EarnedOffers extends Fragment{

	CBRAdapter mAdapter;
	Tracker mTracker;
	@Override
	public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getActivity() != null)
			mTracker = ((UrlConstant) getActivity().getApplicationContext())
					.getDefaultTracker();
		// Hides the main activity's refresh control while this screen is shown.
		Utils.mainTabActivity.hideRefresh();
		View view=inflater.inflate(R.layout.earned_offers_main, container,false);

		ListView lView = (ListView) view.findViewById(R.id.list);
		mAdapter = new CBRAdapter(getActivity());
		// For i from 1 to 29, a header comes before i = 1, 4, 8, 12, 16, 20, 24 and 28, giving 8
		// headers over 29 rows.
		for (int i = 1; i < 30; i++) {
			if (i % 4 == 0 || i == 1) {
				mAdapter.addSectionHeaderItem("$71.49", "$100");
			}
			mAdapter.addItem("Merchant Name");
		}
		lView.setAdapter(mAdapter);
		return view;	}
	
	

}
