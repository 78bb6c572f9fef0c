/*
 * Shows the success screen after a card-to-card transfer. On creation it hides the back key of the
 * MainTabActivity taken from Utils.mainTabActivity and sets the static flags disableBackPress and
 * comeFromTransferSuccess for other code to read. The button sets the Utils sub-tab fields for the
 * transfer-money feature, clears disableBackPress and then calls onBackPressed on the activity.
 * onDestroy clears disableBackPress again so the flag does not outlive the screen.
 */
package com.mobile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.model.RestResponse;
import com.lanvovik.portal.model.RestResponseCardTransaction;
import com.lanvovik.portal.util.Utils;
import com.mobile.CardConnect.R;
import com.mobile.activity.MainTabActivity;

import java.util.Calendar;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CardtoCardTransferSuccess extends Fragment {

	EditText cardNumber;
	EditText lastName;
	EditText amoutTransfer;
	EditText memo;
	Button Confirm;

	CardtoCardTransferSuccess group;
	static List<RestResponseCardTransaction> Transactions;
	static Calendar calendarcurrent;
	String RcardNumber;
	String RlastName;
	String RamoutTransfer;
	String Rmemo;

	PagerTabStrip subTab;
	String featureName;

	ViewPager nestedTab;
	TabHost tabHost;
	MainTabActivity mainTabActivity;
	@Nullable
	RestResponse mobResponse = null;

	public static boolean comeFromTransferSuccess;
	public static boolean disableBackPress;

	@Override
	public View onCreateView(@NotNull LayoutInflater inflater,
			ViewGroup container, Bundle bundle) {

		mainTabActivity = Utils.mainTabActivity;

		View cardTocardTransferSuccessView;
		cardTocardTransferSuccessView = inflater.inflate(
				R.layout.cardtocardtransfersuccess, container, false);

		Utils.setBodyHeight(cardTocardTransferSuccessView, false, false);

		mainTabActivity.hidebackKey();
	 disableBackPress=true;
		// These are static, so they stay set after the fragment is gone; comeFromTransferSuccess
		// is never reset in this class.
		comeFromTransferSuccess = true;

		Button logOut = cardTocardTransferSuccessView
				.findViewById(R.id.submit);
		
		InstrumentationCallbacks.setOnClickListenerCalled(logOut, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

                Utils.redirectToSubTab(mainTabActivity);
                Utils.under_SubTab_feature = true;
                Utils.under_SubTab_feature_ID = Constant.ID_TRANSFER_MONEY;
                // Cleared before onBackPressed, so the back press runs with the flag already off.
                disableBackPress = false;
                mainTabActivity.onBackPressed();


			}
		});

		return cardTocardTransferSuccessView;
	}

	@Override
    public void onDestroy() {
        super.onDestroy();
        disableBackPress = false;
    }
}
