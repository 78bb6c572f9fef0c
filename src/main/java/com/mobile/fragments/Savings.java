/*
 * Savings menu page, shown in place of the enrolment page once the user is enrolled. It has rows
 * for savings history, automatic transfers, closing savings and a savings FAQ. It reads the three
 * web page URLs from its arguments. Each row, when tapped, logs an analytics click and replaces
 * the app's root container with the matching page, adding a back stack entry and setting
 * Utils.under_SubTab_feature_ID to the savings feature. Inactive users see only the history row;
 * the three web rows are hidden and get no click handlers.
 */
package com.mobile.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.constants.UrlConstant;
import com.lanvovik.portal.util.Utils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mobile.CardConnect.R;

@SuppressLint("ValidFragment")
public class Savings extends Fragment {

	String closeSaving, autoTransfer, featureName, faqSavings;
	Tracker mTracker;
	View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.savings, container, false);
		Utils.setBodyHeight(rootView, true, true);

		if (getActivity() != null) {
			UrlConstant application = (UrlConstant) getActivity()
					.getApplicationContext();
			mTracker = application.getDefaultTracker();
		}

		// Without arguments, the three URLs stay null and are passed as null to the web pages they
		// open.
		Bundle bundle = this.getArguments();
		if (bundle != null) {

			closeSaving = bundle.getString(Constant.CLOSE_SAVINGS);
			autoTransfer = bundle.getString(Constant.AUTO_TRANSFER_SAVINGS);
			faqSavings = bundle.getString(Constant.FAQ_SAVINGS);
		}

		RelativeLayout transactionalRelativeLayout = (RelativeLayout) rootView
				.findViewById(R.id.savings_activity);
		InstrumentationCallbacks.setOnClickListenerCalled(transactionalRelativeLayout,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// mTracker is assigned only when the fragment had an activity at view
						// creation.
						mTracker.send(new HitBuilders.EventBuilder()
								.setCategory("UI_BUTTON_CLICKS")
								.setAction("BUTTON_PRESS")
								.setLabel("SAVINGS_ACTIVITY_BUTTON").build());
						// The history and close-savings rows hide the tab bar before navigating;
						// the automatic-transfer and FAQ rows leave it unchanged.
						Utils.hideTabBar();
						FragmentTransaction fragmentTransaction = Utils.mainTabActivity
								.getSupportFragmentManager().beginTransaction();
						fragmentTransaction.replace(Utils.getRootXMLById(),
								new SavingsHistoryActivity());

						Utils.under_SubTab_feature_ID = Constant.ID_SAVINGS;
						// The back stack entry lets back return to this menu.
						fragmentTransaction.addToBackStack(null);
						fragmentTransaction.commit();

					}
				});

		RelativeLayout automaticTransfer = (RelativeLayout) rootView
				.findViewById(R.id.automatic_transfer);
		RelativeLayout closeSavings = (RelativeLayout) rootView
				.findViewById(R.id.close_savings);
		RelativeLayout savingFaq = (RelativeLayout) rootView
				.findViewById(R.id.faq_savings);

		// Row visibility and click handling are decided once here, from the login flag as it
		// stands when the view is built.
		if (Utils.isInactiveUserLogin) {
			automaticTransfer.setVisibility(View.GONE);
			closeSavings.setVisibility(View.GONE);
			savingFaq.setVisibility(View.GONE);
		} else {
			InstrumentationCallbacks.setOnClickListenerCalled(automaticTransfer, new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The screen name is set on the shared tracker before the event, so later hits
					// from that tracker carry this name too.
					mTracker.setScreenName("Schedule Auto Transfer Screen");

					mTracker.send(new HitBuilders.EventBuilder()
							.setCategory("UI_BUTTON_CLICKS")
							.setAction("BUTTON_PRESS")
							.setLabel("SCHEDULE_AUTO_TRANSFER_BUTTON").build());

					FragmentTransaction fragmentTransaction = Utils.mainTabActivity
							.getSupportFragmentManager().beginTransaction();
					// The URL is read from the field when the row is tapped, so it is the value
					// loaded from the arguments in this onCreateView.
					fragmentTransaction.replace(Utils.getRootXMLById(),
							new WebActivity(autoTransfer));

					Utils.under_SubTab_feature_ID = Constant.ID_SAVINGS;
					fragmentTransaction.addToBackStack(null);
					fragmentTransaction.commit();

				}
			});
			InstrumentationCallbacks.setOnClickListenerCalled(closeSavings, new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					mTracker.setScreenName("Close Savings Screen");

					mTracker.send(new HitBuilders.EventBuilder()
							.setCategory("UI_BUTTON_CLICKS")
							.setAction("BUTTON_PRESS")
							.setLabel("CLOSE_SAVINGS_BUTTON").build());
					Utils.hideTabBar();
					FragmentTransaction fragmentTransaction = Utils.mainTabActivity
							.getSupportFragmentManager().beginTransaction();
					// Same navigation as the other rows, but with the close-savings URL and with
					// the tab bar already hidden above.
					fragmentTransaction.replace(Utils.getRootXMLById(),
							new WebActivity(closeSaving));

					Utils.under_SubTab_feature_ID = Constant.ID_SAVINGS;
					fragmentTransaction.addToBackStack(null);
					fragmentTransaction.commit();

				}
			});

			InstrumentationCallbacks.setOnClickListenerCalled(savingFaq, new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					mTracker.setScreenName("Savings FAQ Screen");

					mTracker.send(new HitBuilders.EventBuilder()
							.setCategory("UI_BUTTON_CLICKS")
							.setAction("BUTTON_PRESS")
							.setLabel("SAVINGS_FAQ_BUTTON").build());

					FragmentTransaction fragmentTransaction = Utils.mainTabActivity
							.getSupportFragmentManager().beginTransaction();
					fragmentTransaction.replace(Utils.getRootXMLById(),
							new WebActivity(faqSavings));

					Utils.under_SubTab_feature_ID = Constant.ID_SAVINGS;
					fragmentTransaction.addToBackStack(null);
					fragmentTransaction.commit();

				}
			});

		}

		return rootView;

	}

}
