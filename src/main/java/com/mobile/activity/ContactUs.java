/*
 * Asks for an account number, fetches the matching contact phone number from the server in a
 * background task, and on success opens ContactUsDialer with that number. The continue button
 * shows progress dialog 0 and starts the task. onPostExecute removes that dialog and either
 * launches the dialer screen or shows alert dialog 2 with a network-error or server message. Each
 * outcome is reported as a monitoring metric, and a server rejection also sends a detailed error
 * report and clears the account field.
 */
package com.mobile.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.lanvovik.portal.constants.AppDynamicsConstants;
import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.constants.UrlConstant;
import com.lanvovik.portal.managers.AppDynamicsManager;
import com.lanvovik.portal.model.ContactInfo;
import com.lanvovik.portal.util.NetworkCall;
import com.lanvovik.portal.util.ThemeUtils;
import com.lanvovik.portal.util.TopUtilityFragmentIcon;
import com.lanvovik.portal.util.Utils;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mobile.CardConnect.R;

import java.util.HashMap;

/**
 * This activity shows form for entering acount number to
 * contact user
 * @see TopUtilityFragmentIcon
 *
 */
public class ContactUs extends TopUtilityFragmentIcon {
	ProgressDialog dialog;
	String accountNumber;
	/**
	 * Reference to this activity, used as the Context for the network call made from inside the
	 * task.
	 */
	ContactUs group;
	Tracker mTracker;

    protected void onCreate(Bundle savedInstanceState) {
        mTracker = ((UrlConstant) getApplication()).getDefaultTracker();
    	ThemeUtils.setThemeForActivity(getText(R.string.appKey).toString(), this);
        Utils.restrictSecreenshot(this);
        setContentView(R.layout.contact_us);
        group= this;
        acctNumber = (EditText)findViewById(R.id.input_userid_cardnumber);
        /** Initialize menu to show the top menu to navigate to different page */
        initializeMenu(getText(R.string.CONTACT_US_PAGE_TITLE).toString());
        setTitleForFeatures(getText(R.string.CONTACT_US_PAGE_TITLE).toString());
		Utils.setBodyHeight(this);
		// Hides the header's slide-menu button on this screen.
		btnSlide.setVisibility(View.INVISIBLE);
		
		/** Button event handler */
        Button btncontinue = (Button) findViewById(R.id.submit);
        InstrumentationCallbacks.setOnClickListenerCalled(btncontinue, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		    	mTracker.send(new HitBuilders.EventBuilder().setCategory("UI_BUTTON_CLICKS").setAction("BUTTON_PRESS").setLabel("CONTINUE_BUTTON").build());
		    	showDialog(0);
		    	/** The parameter sent to sever is null here */
		    	String[] params = {null,null,acctNumber.getText().toString()};
		        new postDataForContact().execute(params);
			}
		});
        /** Button event handler */
        InstrumentationCallbacks.setOnClickListenerCalled(back, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		    	// back is the header button from the base class; it takes the same path as the
		    	// device back key.
		    	mTracker.send(new HitBuilders.EventBuilder().setCategory("UI_BUTTON_CLICKS").setAction("BUTTON_PRESS").setLabel("BACK_BUTTON").build());
				onBackPressed();
				
			}
		});
        super.onCreate(savedInstanceState);
    }
    
	/**
	 * Input for the user's account number
	 */
    EditText acctNumber;
    
    @Override
    protected void onStop() {
        super.onStop();
        // Reports the stop to Google Analytics once the framework's onStop has run.
        GoogleAnalytics.getInstance(ContactUs.this).reportActivityStop(this);
    }
	/**
	 * get account details from server
	 * 
	 *
	 */
    private class postDataForContact extends AsyncTask<String, Integer, ContactInfo> {
		/**
		 * Holds the account number taken from data[2] for the network call.
		 */
		String accountNumber;

		@Override
		protected ContactInfo doInBackground(String... data) {
			accountNumber =data[2];
			ContactInfo obj = null;
			try{
				// Runs off the main thread; an exception leaves obj null, which onPostExecute
				// reports as a network error.
				obj = NetworkCall.ContactTollFree(group,accountNumber);
			}catch (Exception e) {
				e.printStackTrace();
				AppDynamicsManager.reportNetworkError(e,1);
			}
			return obj;
		}

		@Override
		protected void onPostExecute(ContactInfo contactInfo) {
			removeDialog(0);
			// Null means the call threw or returned nothing, so a generic network-error message is
			// shown instead of a server message.
			if (contactInfo == null) {
				AppDynamicsManager.reportMetric(AppDynamicsConstants.GetContactNumberNetFail, 1L);
				Bundle bundle = new Bundle();
				bundle.putInt(Constant.DIALOG_NUMBER, 2);
				bundle.putString(Constant.DIALOG_MESSAGE, getText(R.string.NETWORK_ERROR).toString());
				// Removing dialog 2 first forces onCreateDialog to build a new alert with this
				// message instead of reusing the cached one.
				removeDialog(2);
				showDialog(2, bundle);
				
			} else {
				// Case-insensitive, so "TRUE" also counts as success; any other status is a
				// rejection.
				if (contactInfo.getResponseStatus().equalsIgnoreCase("true")) {
					Utils.finshMFA = false;
					AppDynamicsManager.reportMetric(AppDynamicsConstants.GetContactNumberSuccess, 1L);
					Intent i = new Intent(getApplicationContext(), ContactUsDialer.class);

					Bundle bundle = new Bundle();
					// ContactUsDialer reads the number back with getString under this same key.
					bundle.putString(Constant.DIALOG_NUMBER, contactInfo.getContactNumber());
					i.putExtras(bundle);
					startActivity(i);

				} else {
					// On rejection the field is emptied so the user enters the account number
					// again.
					acctNumber.setText("");
					Bundle bundle = new Bundle();
					bundle.putInt(Constant.DIALOG_NUMBER, 2);
					bundle.putString(Constant.DIALOG_MESSAGE, contactInfo.getMessageString());
					removeDialog(2);
					showDialog(2, bundle);
					AppDynamicsManager.reportMetric(AppDynamicsConstants.GetContactNumberFail, 1L);
					// The detail report has its own try so a failure while sending it cannot
					// escape onPostExecute after the alert is shown.
					try{
						HashMap<String, Object> appDynamicsMap = new HashMap<String, Object>();
			    		appDynamicsMap.put("messageString",contactInfo.getMessageString());
			    		appDynamicsMap.put("authStatus",contactInfo.getAuthStatus());
			    		appDynamicsMap.put("responseStatus",contactInfo.getResponseStatus());
			    		appDynamicsMap.put("appForeground",!UrlConstant.isInBackground);
			    		appDynamicsMap.put("requestUrl",Constant.CONTACT_US);
			    		AppDynamicsManager.reportError(appDynamicsMap, contactInfo.getMessageString(),1);
			    	}catch(Exception e){
			    		e.printStackTrace();
			    	}
				}
			}

			super.onPostExecute(contactInfo);
		}
	}
    
    @Override
    protected Dialog onCreateDialog(int id  , Bundle bundle) {
        // Ids: 0 spinner, 2 alert built from the bundle's DIALOG_MESSAGE; any other id returns
        // null.
        switch (id) {
        case 0:
			dialog = new ProgressDialog(this);
			dialog.setMessage(getText(R.string.PLEASE_WAIT).toString());
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			return dialog;
        case 2 :
			return new AlertDialog.Builder(this).setMessage(bundle.getString(Constant.DIALOG_MESSAGE)).setPositiveButton(Constant.OK, new DialogInterface.OnClickListener() {

				// The OK listener does nothing; the alert closes itself when the button is
				// pressed.
				@Override 
				public void onClick(DialogInterface dialog, int which) {
					
				}
			}).create();
        default:
            return null;
        }
    }
    
    public void onBackPressed() {    	
    	super.onBackPressed();
    }
}
