/*
 * Shows a support phone number passed in by the launching intent and lets the user dial it after a
 * confirmation dialog. The number arrives as a string extra under DIALOG_NUMBER; when it is
 * missing or empty, the dial button is hidden and a no-contact label is shown instead. The shared
 * Utils.applicationActive flag decides both whether the slide-menu button appears and where back
 * leads. Utils.CONTACT_US_OPEN is set true in onResume and false in onStop.
 */
package com.mobile.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.util.ThemeUtils;
import com.lanvovik.portal.util.TopUtilityFragmentIcon;
import com.lanvovik.portal.util.Utils;
import com.mobile.CardConnect.R;

/**
 * This activity shows user's contact detail.
 * @see TopUtilityFragmentIcon
 *
 */
public class ContactUsDialer extends TopUtilityFragmentIcon {
	Button contactNo;
	TextView lable;
	String contactInfo;
	Dialog showDialog;
	ProgressDialog dialog;
	private static final int LOGOUT_CONFIRMATION_DIALOG = 1;
	@Override
	protected void onResume() {
		// Checked on every resume as well as in onCreate, so the menu button follows the current
		// sign-in flag.
		if (Utils.applicationActive) {
			btnSlide.setVisibility(View.VISIBLE);
		} else {
			btnSlide.setVisibility(View.INVISIBLE);
		}
		Utils.CONTACT_US_OPEN = true;
		super.onResume();
	}
	@Override
	protected void onStop() {
		Utils.CONTACT_US_OPEN = false;
		super.onStop();
	}

	protected void onCreate(Bundle savedInstanceState) {
		ThemeUtils.setThemeForActivity(getText(R.string.appKey).toString(), this);
		Utils.restrictSecreenshot(this);
		setContentView(R.layout.contact_us_dialer);
		/** Initialize menu to show the top menu to navigate to different page **/
		initializeMenu(getText(R.string.CONTACT_US_PAGE_TITLE).toString());
		setTitleForFeatures(getText(R.string.CONTACT_US_PAGE_TITLE).toString());
		Utils.setBodyHeight(this);
		if (Utils.applicationActive) {
			btnSlide.setVisibility(View.VISIBLE);
		} else {
			btnSlide.setVisibility(View.INVISIBLE);
		}
		lable = (TextView) findViewById(R.id.tv_contact);
		contactNo = (Button) findViewById(R.id.submit);
		Bundle bundle = getIntent().getExtras();
		// With no extras the dial button is hidden now; contactInfo stays null, so the later check
		// gives the same result.
		if (bundle == null) {
			contactNo.setVisibility(View.INVISIBLE);
			lable.setText(getText(R.string.CONTACT_US_DIALER_NO_CONTACT));
		} else {
			contactInfo = bundle.getString(Constant.DIALOG_NUMBER);
		}

		/**
		 * Back button returns to the previous screen
		 */
		InstrumentationCallbacks.setOnClickListenerCalled(back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Covers both a missing extra and an empty string.
		if (contactInfo == null || contactInfo.length() == 0) {
			contactNo.setVisibility(View.INVISIBLE);
			lable.setText(getText(R.string.CONTACT_US_DIALER_NO_CONTACT));
		} else {
			// The button's own text is the number that the confirm handler later dials.
			contactNo.setText(contactInfo);
		}
		/**
		 * Method to handle touch event
		 */
		InstrumentationCallbacks.setOnClickListenerCalled(contactNo, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString(Constant.DIALOG_MESSAGE, getText(R.string.CONFIRM_EXIT).toString());
				// This removes dialog id 0, the progress spinner, not dialog 4, which
				// onCreateDialog builds anew on each request.
				removeDialog(0);
				showDialog(4, bundle);
			}
		});
		super.onCreate(savedInstanceState);
	}
	public void onBackPressed() {
		// Signed-in users go back normally; otherwise the login screen is started with NEW_TASK
		// and CLEAR_TOP and splashNo set to true, and this activity does not finish itself here.
		if (Utils.applicationActive) {
			super.onBackPressed();
		} else {
			Intent i = new Intent(this, LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle b = new Bundle();
			b.putBoolean("splashNo", true);
			i.putExtras(b);
			startActivity(i);
		}

	}


	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		// Cases 4 and 1 call show() themselves and then return null, so the activity never keeps
		// them as managed dialogs and each request builds a new one; only case 0 returns a dialog
		// for the activity to manage.
		switch (id) {
		case 4:
			showDialog = new Dialog(this);
			showDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			showDialog.setContentView(R.layout.dialog_confirm_exit);
			TextView body = (TextView) showDialog.findViewById(R.id.body);
			body.setText(getText(R.string.CONFIRM_EXIT));
			Button confirm = (Button) showDialog.findViewById(R.id.confirm);
			Button cancel = (Button) showDialog.findViewById(R.id.cancel);
			InstrumentationCallbacks.setOnClickListenerCalled(confirm, new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent myIntent = new Intent(Intent.ACTION_DIAL);
					// ACTION_DIAL opens the dialer with the number filled in but does not place
					// the call; hyphens are dropped, so 800-555-0100 becomes tel:8005550100.
					myIntent.setData(Uri.parse("tel:" + contactNo.getText().toString().replace("-", "")));
					startActivity(myIntent);
					showDialog.cancel();
				}
			});
			InstrumentationCallbacks.setOnClickListenerCalled(cancel, new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDialog.cancel();
				}
			});
			showDialog.show();
			break;
		case 1:
			/** logout confirmation */
			showDialog = new Dialog(this);
			showDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			showDialog.setContentView(R.layout.dialog_confirm_exit);
			body = (TextView) showDialog.findViewById(R.id.body);
			body.setText(getText(R.string.LOGOUT_CONFIRMATION));
			confirm = (Button) showDialog.findViewById(R.id.confirm);
			cancel = (Button) showDialog.findViewById(R.id.cancel);
			InstrumentationCallbacks.setOnClickListenerCalled(confirm, new Button.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								// Shows progress dialog 0 before logging out with the application
								// context; the try keeps a logout failure from stopping the
								// confirm dialog being closed.
								showDialog(0);
								Utils.logOut(getApplicationContext());

							} catch (Exception e) {
								e.printStackTrace();
							}
							showDialog.cancel();
						}
					});
			InstrumentationCallbacks.setOnClickListenerCalled(cancel, new Button.OnClickListener() {
						@Override
						public void onClick(View v) {
							showDialog.cancel();
						}
					});
			showDialog.show();
			break;
		case 0:
			dialog = new ProgressDialog(this);
			dialog.setMessage(getText(R.string.PLEASE_WAIT).toString());
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			return dialog;
		}
		return null;

	}
}
