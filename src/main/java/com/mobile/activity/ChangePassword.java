/*
 * Lets a user set a new password: the submit button shows a blocking progress dialog and hands the
 * two typed fields to a background task, which calls NetworkCall.ChangePassword off the main
 * thread. When the task finishes it removes the progress dialog. On a failed reply it clears both
 * fields and shows error dialog 2; on success it shows full-screen dialog 3, whose button opens
 * MainTabActivity. Dialog ids passed to showDialog must match the cases built in onCreateDialog,
 * and each outcome is also reported as a monitoring metric. Pressing back logs the user out.
 */
package com.mobile.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.lanvovik.portal.constants.AppDynamicsConstants;
import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.constants.UrlConstant;
import com.lanvovik.portal.managers.AppDynamicsManager;
import com.lanvovik.portal.model.RestResponse;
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
 * This activity shows change password page.
 * This allows users to change their password
 * @see TopUtilityFragmentIcon
 *
 */
public class ChangePassword extends TopUtilityFragmentIcon {
	Button back,confim;
	Tracker mTracker;
    protected void onCreate(Bundle savedInstanceState) {
        // The application object must be a UrlConstant; it supplies the analytics tracker that the
        // click handlers below send their button events to.
        mTracker = ((UrlConstant) getApplication()).getDefaultTracker();
    	ThemeUtils.setThemeForActivity(getText(R.string.appKey).toString(), this);
        Utils.restrictSecreenshot(this);
        setContentView(R.layout.change_password);
        /** Initialize menu to show the top menu to navigate to different page */
        initializeMenu(getText(R.string.CREATE_PASSWORD).toString());
        setTitleForFeatures(getText(R.string.CREATE_PASSWORD).toString());
		Utils.setBodyHeight(this);
		// The header shows no back or utility key here, so leaving the screen goes through
		// onBackPressed, which logs out.
		hidebackKey();
		hideUtilityKey();
        newPassword = (EditText)findViewById(R.id.input_new_password);
        newPasswordConfirm = (EditText)findViewById(R.id.input_confirm_new_password);
        confim = (Button)findViewById(R.id.submit);
        InstrumentationCallbacks.setOnClickListenerCalled(confim, new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
		    	mTracker.send(new HitBuilders.EventBuilder().setCategory("UI_BUTTON_CLICKS").setAction("BUTTON_PRESS").setLabel("SUBMIT_BUTTON").build());
		    	// Dialog 0 is the non-cancelable progress spinner; onPostExecute removes it
		    	// whatever the outcome, so the user cannot dismiss it while the request runs.
		    	showDialog(0);
		        // Index 0 holds the new password and index 1 the confirmation; the task hands them
		        // to NetworkCall in the reverse order, confirmation first.
		        String[] params = {newPassword.getText().toString(),newPasswordConfirm.getText().toString()};	        
		        new postDataForChangePassword().execute(params);	
				
			}
    		
    	});
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reports the stop to Google Analytics after the framework's own onStop handling.
        GoogleAnalytics.getInstance(ChangePassword.this).reportActivityStop(this);
    }
    

    /**
     * Method to clear password entered by user in case of request fails
     */
    private void clearPassword(){
    	// Called on both failure paths so the user must type both fields again; the success path
    	// leaves them as typed.
    	newPassword.setText("");
    	newPasswordConfirm.setText("");
    }
    
	/**
	 * This method for change password from server
	 * 
	 *
	 */
	private class postDataForChangePassword extends AsyncTask<String, Integer, RestResponse> {
		@Override
		protected RestResponse doInBackground(String... data) {
			// Stays null when NetworkCall throws; the exception is printed and reported as a
			// network error, and onPostExecute treats null as a network failure.
			RestResponse response = null;
			try{
				response = NetworkCall.ChangePassword(ChangePassword.this,data[1], data[0]);
			} catch(Exception e) {
				  e.printStackTrace();
				  AppDynamicsManager.reportNetworkError(e,1);
			}
			return response;
		}
		@Override
		protected void onPostExecute(RestResponse response) {
			// Runs on the main thread, so the dialogs and text fields can be touched directly
			// here.
			removeDialog(0);
			if (response == null) {
				clearPassword();
				Bundle bundle = new Bundle();
				bundle.putInt(Constant.DIALOG_NUMBER, 2);
				bundle.putString(Constant.DIALOG_MESSAGE, getText(R.string.NETWORK_ERROR).toString());
				// Managed dialogs are cached per id, so the old error dialog is removed first;
				// otherwise onCreateDialog would not run again and the previous message would be
				// shown.
				removeDialog(2);
				showDialog(2, bundle);
				AppDynamicsManager.reportMetric(AppDynamicsConstants.ResetPasswordNetFail, 1L);
			} else {
				// The status is compared case-insensitively, so "TRUE" or "True" also count as
				// success; any other value takes the failure branch.
				if (response.getResponseStatus().equalsIgnoreCase("true")) {						
					Bundle bundle = new Bundle();
					bundle.putInt(Constant.DIALOG_NUMBER, 3);
					bundle.putString(Constant.DIALOG_MESSAGE,response.getMessageString());
					// Removing dialog 3 makes onCreateDialog rebuild it with this reply's message.
					removeDialog(3);
					showDialog(3, bundle);
					AppDynamicsManager.reportMetric(AppDynamicsConstants.ResetPasswordSuccess, 1L);
				} else {
					clearPassword();
					Bundle bundle = new Bundle();
					bundle.putInt(Constant.DIALOG_NUMBER, 2);
					bundle.putString(Constant.DIALOG_MESSAGE, response.getMessageString());
					removeDialog(2);
					showDialog(2, bundle);
					AppDynamicsManager.reportMetric(AppDynamicsConstants.ResetPasswordFail, 1L);
					// The detail report has its own try so an error while building or sending it
					// cannot escape onPostExecute after the error dialog is already up.
					try{
						HashMap<String, Object> appDynamicsMap = new HashMap<String, Object>();
			    		appDynamicsMap.put("messageString",response.getMessageString());
			    		appDynamicsMap.put("authStatus",response.getAuthStatus());
			    		appDynamicsMap.put("responseStatus",response.getResponseStatus());
			    		appDynamicsMap.put("appForeground",!UrlConstant.isInBackground);
		    			appDynamicsMap.put("requestUrl",Constant.CHANGE_PASSWORD);
			    		AppDynamicsManager.reportError(appDynamicsMap, response.getMessageString(),1);
			    	}catch(Exception e){
			    		e.printStackTrace();
			    	}
				}
			}
			super.onPostExecute(response);
		}
	}	
		
	
	
	/**
	 * Holds whichever of dialogs 2 or 3 was built last; the button handlers inside those dialogs
	 * cancel or use it.
	 */
	Dialog showDialog;
	EditText newPassword;
	EditText newPasswordConfirm;
	ProgressDialog dialog;
	@Override
	protected Dialog onCreateDialog(int id, final Bundle bundle) {
		// Ids: 0 progress spinner, 2 error with a cancel button, 3 success; any other id returns
		// null. Cases 2 and 3 read DIALOG_MESSAGE from the bundle, so they must be shown with
		// showDialog(id, bundle).
		switch (id) {
		case 0:
			dialog = new ProgressDialog(this);
			dialog.setMessage(getText(R.string.PLEASE_WAIT).toString());
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			return dialog;
		case 2:
			showDialog = new Dialog(this);
			// A transparent window background leaves only the error_dialog layout's own drawing
			// visible.
			showDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			showDialog.setContentView(R.layout.error_dialog);
			TextView body =(TextView) showDialog.findViewById(R.id.body);
			body.setText(bundle.getString(Constant.DIALOG_MESSAGE));// exception
																	// dialog
			Button yes = (Button) showDialog.findViewById(R.id.button4);
			InstrumentationCallbacks.setOnClickListenerCalled(yes, new Button.OnClickListener() {

				public void onClick(View v) {
					mTracker.send(new HitBuilders.EventBuilder().setCategory("UI_BUTTON_CLICKS").setAction("BUTTON_PRESS").setLabel("CANCEL_BUTTON").build());
					// Cancel only closes the dialog; the fields were already cleared for a new
					// attempt.
					showDialog.cancel();
				}
			});
			return showDialog;
			case 3:
			// Password changed dialog
			showDialog = new Dialog(this, android.R.style.Theme_Light);
			showDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			showDialog.setContentView(R.layout.dialog_change_password);
			body =(TextView) showDialog.findViewById(R.id.body);
			TextView txtTitle =(TextView) showDialog.findViewById(R.id.txtTitle);	
			txtTitle.setText(getText(R.string.CREATE_PASSWORD).toString());
			body.setText(bundle.getString(Constant.DIALOG_MESSAGE));
			yes = (Button) showDialog.findViewById(R.id.button4);
			ImageButton slide = (ImageButton) showDialog.findViewById(R.id.BtnSlide);
			ImageView backBtn = (ImageView) showDialog.findViewById(R.id.back);
			backBtn.setVisibility(View.INVISIBLE);
			slide.setVisibility(View.INVISIBLE);
			

			InstrumentationCallbacks.setOnClickListenerCalled(yes, new Button.OnClickListener() {

				public void onClick(View v) {
					// Marks the user as signed in before entering the main tabs; ContactUsDialer
					// reads this same flag to choose its menu and back behaviour.
					Utils.applicationActive = true;
					Intent i = new Intent(getApplicationContext(), MainTabActivity.class);
					try {
						// The user id is forwarded only when this screen was itself started with
						// that extra.
						if (getIntent().hasExtra("user_id_passed"))
							i.putExtra("user_id_passed", getIntent().getStringExtra("user_id_passed"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Removed rather than dismissed, so a later success rebuilds dialog 3 with its
					// new message.
					removeDialog(3);
					startActivity(i);
					overridePendingTransition(R.anim.fadein, R.anim.fadeout);
				}
			});
			return showDialog;
		}
		return null;
	}
	
	/**
	 * This method is used for logout when backbuttin is pressed.
	 */
	@Override
	public void onBackPressed() {
    	// Logs out before the default back handling finishes the screen, so leaving without
    	// changing the password ends the session.
    	Utils.logOut(this);
		super.onBackPressed();
    	
	}

   
}
