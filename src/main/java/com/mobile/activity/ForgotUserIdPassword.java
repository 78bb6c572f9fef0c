/*
 * Presents two tappable panels, one for a forgotten password and one for a forgotten user ID. Each
 * opens WebActivityPublic on the matching LoginActivity URL, with the "is_forgot_userid_password"
 * flag set. All wiring happens in onCreate: theme, screenshot restriction, layout, title, then
 * click handlers. Each tap on a panel or on the back control logs a Google Analytics event through
 * the application's shared tracker.
 */
package com.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.lanvovik.portal.constants.UrlConstant;
import com.lanvovik.portal.util.ThemeUtils;
import com.lanvovik.portal.util.TopUtilityFragmentIcon;
import com.lanvovik.portal.util.Utils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mobile.CardConnect.R;

public class ForgotUserIdPassword extends TopUtilityFragmentIcon
{

/**
 * Shared analytics tracker, used by every click handler below.
 */
Tracker mTracker;
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    { 
	
    	// The application object must be a UrlConstant, otherwise this cast throws
    	// ClassCastException and the screen never opens.
    	mTracker=((UrlConstant)getApplication()).getDefaultTracker();
        // Runs before setContentView, so the layout is inflated with the chosen theme.
        ThemeUtils.setThemeForActivity(getText(R.string.appKey).toString(), this);
        Utils.restrictSecreenshot(this);
         setContentView(R.layout.forgot_userid_password);
    	
         initializeMenu(getText(R.string.TITLE_FORGOT_USERID_PASSWORD).toString());
         Utils.setBodyHeight(this);
         setTitleForFeatures(getText(R.string.TITLE_FORGOT_USERID_PASSWORD).toString());
         hideUtilityKey();
         // back comes from the base class; its tap is logged before normal back navigation runs.
         InstrumentationCallbacks.setOnClickListenerCalled(back, new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				mTracker.send(new HitBuilders.EventBuilder()
		        .setCategory("UI_BUTTON_CLICKS")
		        .setAction("BUTTON_PRESS")
		        .setLabel("BACK_BUTTON")
		        .build());
				onBackPressed();
				
			}
		});
         RelativeLayout forgot_pass=(RelativeLayout)findViewById(R.id.parent_paasowrd);
         RelativeLayout forgot_userid=(RelativeLayout)findViewById(R.id.parent_userid);
         
         InstrumentationCallbacks.setOnClickListenerCalled(forgot_pass,new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The screen name stays set on the shared tracker, so later hits also carry it.
				mTracker.setScreenName("Forgot Password Screen");
				 mTracker.send(new HitBuilders.ScreenViewBuilder().build());
					Intent intent = new Intent(ForgotUserIdPassword.this.getApplicationContext(),
							WebActivityPublic.class); 						
					Bundle b=new Bundle();	
					// The "url" extra picks the page to load; the flag marks this screen as the
					// launcher.
					b.putString("url",LoginActivity.FORGOT_PASSWORD_URL);
					b.putBoolean("is_forgot_userid_password",true);
					intent.putExtras(b);
					ForgotUserIdPassword.this.startActivity(intent);
					mTracker.send(new HitBuilders.EventBuilder()
			        .setCategory("UI_BUTTON_CLICKS")
			        .setAction("BUTTON_PRESS")
			        .setLabel("FORGOT_PASSWORD_LINK")
			        .build());
			}
         });
         
         InstrumentationCallbacks.setOnClickListenerCalled(forgot_userid,new View.OnClickListener() {

 			@Override
 			public void onClick(View v) {
 				mTracker.setScreenName("Forgot UserId Screen");
 				mTracker.send(new HitBuilders.ScreenViewBuilder().build());
 				// Same flow as the password panel, differing only in screen name, URL constant and
 				// event label.
 				Intent intent = new Intent(ForgotUserIdPassword.this.getApplicationContext(),
 							WebActivityPublic.class); 
 						Bundle b=new Bundle();
 						b.putString("url", LoginActivity.FORGOT_USERID_URL);
 						b.putBoolean("is_forgot_userid_password", true);
 						intent.putExtras(b);
 						ForgotUserIdPassword.this.startActivity(intent);
 						mTracker.send(new HitBuilders.EventBuilder()
 				        .setCategory("UI_BUTTON_CLICKS")
 				        .setAction("BUTTON_PRESS")
 				        .setLabel("FORGOT_USER_ID_LINK")
 				        .build());
 				    	
 				}
          });
         
    	 // Called last, after the layout and listeners are already in place.
    	 super.onCreate(savedInstanceState);
    }


}
