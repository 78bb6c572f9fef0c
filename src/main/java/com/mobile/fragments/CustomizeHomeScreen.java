/*
 * Lets the user pick which features appear on the home tab, using three static lists in
 * PopulateFeatureList: customizefeatureList (every choice, with a selected flag),
 * homeTabFeatureList (the current home tab) and homeTabFeatureListDefault. On creation, a JSON
 * list saved in default shared preferences under Utils.CONST_CUSTOMER_ID is loaded into
 * homeTabFeatureList, and matching choices are ticked before the adapter shows them. The update
 * button then stores the ticked items or falls back to the defaults, shows dialog 15 and
 * invalidates the main view pager.
 */
package com.mobile.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.constants.UrlConstant;
import com.lanvovik.portal.model.MobileFeaturesDesc;
import com.lanvovik.portal.util.CustomizeAdapter;
import com.lanvovik.portal.util.PopulateFeatureList;
import com.lanvovik.portal.util.Utils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobile.CardConnect.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CustomizeHomeScreen extends Fragment {

	View rootView;
	String featureName;
	Tracker mTracker;

	@Override
	public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.customize_home_screen, container,
				false);
		if (getActivity() != null)
			mTracker = ((UrlConstant) getActivity().getApplicationContext())
					.getDefaultTracker();
		Utils.mainTabActivity.setTitleForFeatures(getActivity().getText(R.string.CUSTOMIZE_HOME_TITLE).toString());
		Button updateBtn = (Button) rootView.findViewById(R.id.button1);

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
		Gson gson = new Gson();
		String savedJSON = preferences.getString(
				Utils.CONST_CUSTOMER_ID, null);
		// A missing or empty saved string skips the restore, so homeTabFeatureList and the
		// selected flags are left as they were.
		if (savedJSON != null && savedJSON.length() != 0) {
			PopulateFeatureList.homeTabFeatureList = gson.fromJson(savedJSON,
					new TypeToken<ArrayList<MobileFeaturesDesc>>(){}.getType());
			// Entries match on feature id, ignoring case; this loop only sets flags to true and
			// never clears one, so earlier ticks survive.
			for(MobileFeaturesDesc descObj : PopulateFeatureList.customizefeatureList){
				for(MobileFeaturesDesc descObj1 : PopulateFeatureList.homeTabFeatureList){
					if(descObj.getFeatureId().equalsIgnoreCase(descObj1.getFeatureId())){
						descObj.setSelected(true);
					}
				}
			}
		}

		CustomizeAdapter mAdapter = new CustomizeAdapter(getActivity(),
				PopulateFeatureList.customizefeatureList);
		ListView lv = (ListView) rootView.findViewById(R.id.listView1);
		lv.setAdapter(mAdapter);
		InstrumentationCallbacks.setOnClickListenerCalled(updateBtn,new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mTracker.send((new HitBuilders.EventBuilder()).setCategory("UI_BUTTON_CLICKS").setAction("BUTTON_PRESS")
						.setLabel("UPDATE_HOME_BUTTON").build());
				// The list is rebuilt from the selected flags on each press, so it holds the same
				// objects as customizefeatureList and keeps their order.
				List<MobileFeaturesDesc> tempList = new ArrayList<MobileFeaturesDesc>();
				for (MobileFeaturesDesc descObj : PopulateFeatureList.customizefeatureList) {
					if (descObj.isSelected()) {
						tempList.add(descObj);
					}
				}

				// With nothing ticked, the saved list is deleted and the home tab reverts to the
				// defaults. The default features are then ticked again, so the list shows what the
				// home tab now uses.
				if(tempList.size()>0){
					Utils.saveCustomizedList(getActivity().getApplicationContext(),
							tempList);
					// The new list becomes the home tab list directly; later changes to those
					// objects' flags are seen through both lists.
					PopulateFeatureList.homeTabFeatureList=tempList;
				}
				else{
					PopulateFeatureList.homeTabFeatureList=PopulateFeatureList.homeTabFeatureListDefault;
					Utils.deleteCustomizedList(getActivity().getApplicationContext(), tempList);
					for(MobileFeaturesDesc descObj : PopulateFeatureList.customizefeatureList){
						for(MobileFeaturesDesc descObj1 : PopulateFeatureList.homeTabFeatureList){
							if(descObj.getFeatureId().equalsIgnoreCase(descObj1.getFeatureId())){
								descObj.setSelected(true);
							}
						}
					}
				}
				Bundle bundle = new Bundle();
				bundle.putString(Constant.DIALOG_MESSAGE,
						getActivity().getText(R.string.UPDATE_CUSTOMIZE_HOME_SUCCESS).toString());
				// Removing dialog 15 first discards any cached instance, so it is built again with
				// this bundle's message.
				getActivity().removeDialog(15);
				getActivity().showDialog(15, bundle);
				// Invalidating the pager makes it redraw so the changed home tab list can show.
				Utils.mainTabActivity.getmViewPager().invalidate();
			}
		});

		return rootView;
	}

}
