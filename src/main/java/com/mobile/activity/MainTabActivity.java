/*
 * Runs the main four-tab screen: a TabHost with tabs tagged "1" to "4" kept in step with a
 * ViewPager whose page numbers start at 120, so page % 4 gives the tab. onCreate reads the launch
 * extras, stores screen sizes in Utils, builds the tabs and the pager, and may post a delayed jump
 * to a requested feature; it then shows a PilotWorkManager dialog or runs the app-rating and
 * feedback checks. Tab taps, swipes and back presses work through static flags in Utils
 * (CURRENT_TAB, under_SubTab, homeIconSelected and others) and the AbsoluteIndex and currentTab
 * fields, and they replace fragments in per-tab root frames. The class also builds numbered
 * dialogs in onCreateDialog, logs out after inactivity, offers biometric enrollment once the
 * screen resumes, and logs out through a background task.
 */
package com.mobile.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.lanvovik.portal.constants.AppDynamicsConstants;
import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.constants.UrlConstant;
import com.lanvovik.portal.enums.AppRatingFeatures;
import com.lanvovik.portal.helper.SharedPreferenceHelper;
import com.lanvovik.portal.interfaces.MigrationInterface;
import com.lanvovik.portal.managers.AppDynamicsManager;
import com.lanvovik.portal.managers.AppRating;
import com.lanvovik.portal.managers.FeedbackManager;
import com.lanvovik.portal.managers.InsightsUpdateManager;
import com.lanvovik.portal.managers.PilotWorkManager;
import com.lanvovik.portal.model.BiometricEnrollmentResponse;
import com.lanvovik.portal.model.InsightsList;
import com.lanvovik.portal.model.RestResponse;
import com.lanvovik.portal.network.NetworkClient;
import com.lanvovik.portal.util.BiometricManagerUtils;
import com.lanvovik.portal.util.ImageLoader;
import com.lanvovik.portal.util.NetworkCall;
import com.lanvovik.portal.util.PopulateFeatureList;
import com.lanvovik.portal.util.ThemeUtils;
import com.lanvovik.portal.util.TopUtilityFragmentIcon;
import com.lanvovik.portal.util.Utils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mobile.CardConnect.R;
import com.mobile.fragments.CardtoCardTransferSuccess;
import com.mobile.fragments.FundTransfer;
import com.mobile.fragments.HomeFragment;
import com.mobile.fragments.MainTabAdapter;
import com.mobile.fragments.MyTabFactory;
import com.mobile.fragments.SelectLanguage;
import com.mobile.fragments.Settings;
import com.mobile.fragments.TextAlert;
import com.mobile.fragments.WebActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;

import org.apache.http.client.ClientProtocolException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Listens to both the TabHost and the ViewPager so that a change in either one moves the other. It
 * implements MigrationInterface so that a dismissed PilotWorkManager dialog can call back into
 * dialogDismiss.
 */
public class MainTabActivity extends TopUtilityFragmentIcon implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener, MigrationInterface{
	 
	/**
	 * Dialog ids handled in onCreateDialog. Id 23 shows dialog_success with the dialog_animation
	 * window style and starts an AppRating when OK is tapped; id 24 shows the same layout with
	 * neither.
	 */
	private static final int SUCCESS_ANIMATION = 23;
	private static final int SUCCESS_NO_ANIMATION = 24;
	/**
	 * Public and static so that other screens can reach the tabs. Its tab specs are tagged "1" to
	 * "4", and getPostionfromTab turns those tags into positions 0 to 3.
	 */
	public static TabHost mTabHost;
	private ViewPager mViewPager;
	/**
	 * Replaced by refreshViewPager every time it runs; onBackPressed calls notifyDataSetChanged on
	 * whichever adapter is current.
	 */
	public static MainTabAdapter mAdapter;
	/**
	 * Ids for the logout confirmation dialog, the exit confirmation dialog and the plain message
	 * dialog. The plain message dialog is also reused to show validation errors over the input
	 * dialogs.
	 */
	private static final int LOGOUT_CONFIRMATION_DIALOG = 1;
	private static final int EXIT_APP_CONFIRMATION=6;
	private static final int DIALOG_WITHIOUT_ANIMATION = 5;

	/**
	 * Bundle key that carries the target tab from onPageSelected to the changeTabOnSwipe handler.
	 */
	private static String TAB = "tab";
	ProgressDialog dialog;
	/**
	 * Each onCreateDialog case assigns a new dialog to one of these shared fields. Button
	 * listeners read the field when they are clicked, so they cancel the most recently built
	 * dialog stored in that field.
	 */
	static Dialog showDialog ,showDialogNew;
	private GridView gridView;
	public static List<InsightsList> insightsListResponse;
	/**
	 * Stays -1 unless the launch extras exist. Bundle.getInt returns 0 for a missing key, so an
	 * intent with extras but no TAB_ID_INDEX_SELECTED also moves it off -1. Once it is off -1,
	 * refreshViewPager starts from Utils.tabSelectedVirtual.
	 */
	private int defaultSelectedTab =-1;
	
	/**
	 * Lets the first onTabChanged call after a launch that asked for a feature skip the
	 * setTopImage(false) reset, so the image set by changeFragment stays visible.
	 */
	boolean calledFirst= false ; 
	/**
	 * When true, onBackPressed skips popping the fragment back stack and falls into the sub-tab
	 * branch, which clears the flag again.
	 */
	private static boolean redirectAfterSuccessToSubtab;
 	
	/**
	 * Set by dialogs 9, 16, 17, 18, 19 and 291. In dialogs 9 and 291 the value 12 makes the OK
	 * button log the user out.
	 */
	int action = 0;/*For getting the action from the extras to perform*/
	
	public static final int NICK_NAME_DELETE = 26;
	public static final int NICK_NAME_INFO = 27;
	
	View app,menu;
	ImageButton btnSlide;
	int btnWidth;
	/**
	 * Controls and values for dialog 18. phone and email hold the strings "true" or "false", and
	 * the checkbox listeners keep them in step with the boxes.
	 */
	CheckBox cbEmail, cbPhone;
	/**
	 * code decides whether dialog 18 shows the balance field: only "1001" shows it and makes the
	 * amount check apply.
	 */
	String code, email, phone;
	String language = "";
	String languageSelected;
	boolean isScan =false;
	public boolean isAppLanguageChanged =false;
	Handler handler = new Handler();
	
	private RelativeLayout parentMain;
	
	AlertDialog.Builder alert;
	/**
	 * Current virtual pager position, starting at 120 because 120 % 4 = 0 is the first tab.
	 * onPageScrolled keeps it up to date, and tab taps, changeTab and back presses move the pager
	 * relative to it.
	 */
	private int AbsoluteIndex = 120;
	/**
	 * Set on ACTION_UP in a tab's touch listener before the TabHost switches tabs. onTabChanged
	 * reads it to tell a tap apart from a swipe and then clears it.
	 */
	private boolean tabClicked = false;
	/**
	 * Set by changeTab. While it is true, the next tapped tab change moves the pager by the plain
	 * tab difference instead of by the difference plus or minus 4.
	 */
	private boolean homeIconSelected = false;

	/**
	 * Tab shown by the pager, always AbsoluteIndex % 4 once onPageScrolled has run;
	 * resetToHomePage passes it to the new HomeFragment.
	 */
	private int currentTab;
	
	final int ENABLE_GPS=10;
	/**
	 * Feature id from the launch extras. When it is non-null, onCreate posts a jump to that
	 * feature and the first onTabChanged keeps the top image.
	 */
	private String featureClicked = null;
	
	/**
	 * Analytics tracker taken from the application object in onCreate. Screen names and events are
	 * sent through it for tab changes, tab taps, resets and back presses.
	 */
	Tracker mTracker;
	public static boolean isBottomSheetExpanded;

	public TabWidget getTabWidget() {
		return mTabHost.getTabWidget();
		
	}
	public ViewPager getmViewPager() {
		return mViewPager;
	}
	public TabHost getmTabHost() {
		return mTabHost;
	}
	public ImageView getBack() {
		return back;
	}
	public void setBack(ImageView back) {
		this.back = back;
	}
	public GridView getGridView() {
		return gridView;
	}
	public void setGridView(GridView gridView) {
		this.gridView = gridView;
	}
	public boolean isHomeIconSelected() {
		return homeIconSelected;
	}
	public void setHomeIconSelected(boolean homeIconSelected) {
		this.homeIconSelected = homeIconSelected;
	}
	public ImageView back;
	/**
	 * Runs on every touch or key event. If the time since Utils.lastActivityTime is longer than
	 * Constant.logoutTimeInMillisecond, it reports a session timeout and logs out without
	 * refreshing the timestamp; otherwise it moves the timestamp to now, so each interaction
	 * restarts the inactivity window.
	 */
	@Override
	public void onUserInteraction()
	{
	    calendarcurrent = new GregorianCalendar();

	    if(calendarcurrent.getTimeInMillis()-Utils.lastActivityTime > Constant.logoutTimeInMillisecond)
	    {
	    	AppDynamicsManager.reportMetric(AppDynamicsConstants.AppSessionTimeout,1);
	    	Utils.logOut(getApplicationContext());
	    }
	    else
	    {
	    	Utils.lastActivityTime = calendarcurrent.getTimeInMillis();
	    }
	}
	/**
	 * Shared calendar that onCreate and onUserInteraction replace with the current time before
	 * reading it.
	 */
	static Calendar calendarcurrent;
	/**
	 * Order matters here: the theme is set before setContentView, the views exist before the tabs
	 * are built, and the tabs exist before the pager adapter, which receives mTabHost.
	 * super.onCreate runs last, after all of this setup.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ThemeUtils.setThemeForActivity(getText(R.string.appKey).toString(),this);
		calendarcurrent = new GregorianCalendar();
		UrlConstant application = (UrlConstant) getApplication();
	    mTracker = application.getDefaultTracker();
	    Utils.lastActivityTime=calendarcurrent.getTimeInMillis();
	   
	     // With extras, the requested feature and tab index are read and no screen view is sent
	     // here. Without extras, the home screen view is recorded directly.
	     Bundle extras = getIntent().getExtras();
		 if (extras != null) {
			featureClicked = extras.getString(Constant.FEATURE_ID_SELECTED);
			defaultSelectedTab = extras.getInt(Constant.TAB_ID_INDEX_SELECTED);
		}else{ 
			featureClicked = null;  			
			mTracker.setScreenName("Home Screen");
			mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		} 
		Utils.finshMFA = true;

		Display display;
		display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		float scale = getResources().getDisplayMetrics().density;
		Utils.screenDensity = scale;
		float density  = getResources().getDisplayMetrics().density;
		  // Pixel sizes are turned into dp by dividing by the density. For example, 1600 px at
		  // density 2 is 800 dp, and the content height stored in Utils.height below becomes (800
		  // - 70 - 170 - 14 - 14) × 2 = 1064 px.
		  float dpHeight = outMetrics.heightPixels / density;
		  float dpWidth = outMetrics.widthPixels / density;
		  
		  // Content height left after the fixed top and bottom areas
		  Utils.height = (dpHeight - 70 - 170 - 14 -14) * density;	      
	      Utils.width = dpWidth * density;	      
	      Utils.restrictSecreenshot(this);
		setContentView(R.layout.main_tab);
		// Global handle to this activity. onTabChanged and the tab touch listeners call
		// hideRefresh through it, and onBackPressed sets it again.
		Utils.mainTabActivity = MainTabActivity.this;
		initializeMenu(getText(R.string.Tab1).toString());
		back = (ImageView)findViewById(R.id.back);
		Utils.setTopImage(false);
		parentMain=(RelativeLayout)findViewById(R.id.parentMain);	
	        mViewPager = (ViewPager) findViewById(R.id.viewpager);	        
	        initialiseTabHost();
	        Utils.showTabBar();
	        
	        // The whole extras bundle is posted to changeTab 100 ms later, so the feature jump
	        // runs after onCreate has finished and the pager has its adapter. defaultSelectedTab
	        // goes back to -1 so the pager starts from Utils.CURRENT_TAB instead.
	        if(featureClicked!=null)
			{
				defaultSelectedTab = -1;
				Message msg = new Message();
				msg.setData(getIntent().getExtras());
				changeTab.sendMessageDelayed(msg, 100);
			}
	        
	        // Styles each tab view. The tab's index is stored as its tag, and the touch listener
	        // parses it back into the tab position.
	        for(int i=0;i<mTabHost.getTabWidget().getChildCount();i++) 
		    {
		        mTabHost.getTabWidget().getChildAt(i).setBackgroundColor(R.styleable.colors_header_background); // "setting default color"
		        
		        TextView myText = (TextView)  mTabHost.getTabWidget().getChildAt(i).findViewById(R.id.title);
		        ImageView imageView = (ImageView)  mTabHost.getTabWidget().getChildAt(i).findViewById(R.id.icon);
		        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		        imageView.setPadding(0, 15, 0, 0);
		        myText.setPadding(0, 0, 0, 5);
		        
		        
		        setTabColor(myText, i);
		        // Tab labels use size 12 on screens taller than 600 dp and 11 on smaller ones.
		        if(dpHeight>600){
		        myText.setTextSize(12);
		        }else{
		        myText.setTextSize(11);
		        }
		        myText.setAllCaps(false);
		        myText.setText(getTabName(i));                
		        mTabHost.getTabWidget().getChildAt(i).setTag(i);                
		}
	    	// The adapter is built here, after the tabs exist, because MainTabAdapter is given
	    	// mTabHost.
	    	refreshViewPager();   
	    	   
	    	// Reads the user id and auth code from the intent. The user id goes to the feedback
	    	// check, and the auth code is stored after a successful biometric enrollment.
	    	setUserName();
	    	setAuthCode();
	        // Pilot Work Manager functionality
	    	if(Utils.isMigrated) {
	        	// Picks a PilotWorkManager mode: 2 when migrated, 1 for forced migration, 0 for
	        	// the pilot program. In those cases the rating and feedback checks, and the
	        	// biometric prompt in onResume, wait until dialogDismiss runs them.
	        	new PilotWorkManager(this, 2,this).show();
	        }else if(Utils.isForceMigrate) {
	        	new PilotWorkManager(this, 1,this).show();
	        }else if(Utils.isPilotProgram) {
	        	new PilotWorkManager(this, 0,this).show();
	        }else{ 
	        	checkAppRating();
	        	checkQualtricsFeedback();
	        }
		super.onCreate(savedInstanceState);
	}

	/**
	 * Runs the survey logic only when the user has no pending biometric enrollment preference;
	 * when that preference is set, checkBioPrompt uses it instead.
	 */
	private void checkQualtricsFeedback() {
		if (!BiometricManagerUtils.getInstance(this).hasUserPreferredToEnrollBiometric()) {
			new FeedbackManager(this,this.getApplication(),userID).evaluateSurveyLogic();
		}
	}

	/**
	 * Check to trigger the App rating pop up
	 */
	private void checkAppRating(){
		// Does anything only on the first home screen after a login. It adds to the stored login
		// counts at once, but shows the dashboard rating one second later; the delayed block also
		// clears LoginActivity.homeAfterLogin, so later calls, such as the one from dialogDismiss,
		// do nothing.
		if (LoginActivity.homeAfterLogin) {
			new SharedPreferenceHelper(this).saveLoginCount("PREF_QUAL_LOGIN_COUNT");
			InsightsUpdateManager.incrementLoginCount(this);
			final MainTabActivity instance = this;
			new Handler().postDelayed(() -> {
						AppRating appRating = new AppRating(instance, AppRatingFeatures.HOME_DASHBOARD);
						appRating.initialize();
						LoginActivity.homeAfterLogin=false;
					}, 1000
			);
		}
	}



	/**
	 * Both values default to "" and stay that way when the matching intent extra is missing or
	 * reading it throws.
	 */
	public String userID ="";
	public String authCode="";
	private void setAuthCode() {
		try 
		{
			if(getIntent().hasExtra(AUTH_CODE_PASSED)){
				authCode = getIntent().getStringExtra(AUTH_CODE_PASSED);
			}
		}catch(Exception e){
			e.printStackTrace();
			authCode = "";
		}
	}
	private void setUserName() {
		try 
		{
			if(getIntent().hasExtra("user_id_passed")){
				userID = getIntent().getStringExtra("user_id_passed");
			}
		}catch(Exception e){
			e.printStackTrace();
			userID ="";
		}
	}
	public static final String AUTH_CODE_PASSED = "auth_code_passed";

	/**
	 * Sends the stored public key, the current session key, the card id, the user id, the session
	 * id, an empty value and "true" to the enrollment service. The call is queued with Retrofit,
	 * so the result arrives later in one of the two callbacks below.
	 */
	private void enableBiometricCall() {
			AppDynamicsManager.reportMetric(AppDynamicsConstants.LoginWithBiometricEnrollmentStarted,1);
			Call<BiometricEnrollmentResponse> call = NetworkClient.getInstance().getService().biometricEnrollment(BiometricManagerUtils.getInstance(this).getPublicKey(),
					Utils.sessionKey,BiometricManagerUtils.getInstance(this).getCardID(),BiometricManagerUtils.getInstance(this).getUserID(),Utils.jsessionId,"","true");
			call.enqueue(new retrofit2.Callback<BiometricEnrollmentResponse>() {
				@Override
				public void onResponse(Call<BiometricEnrollmentResponse> call, Response<BiometricEnrollmentResponse> response) {

					// Success needs a body whose auth status and response status are both true.
					// The returned device token is saved, the session id and key are replaced with
					// the new values, biometrics are marked enabled, and the returned user name is
					// remembered for the login screen.
					if(response.body()!=null && response.body().getAuthStatus() && response.body().getResponseStatus()){
						AppDynamicsManager.reportMetric(AppDynamicsConstants.LoginWithBiometricEnrollmentSuccess,1);
						BiometricManagerUtils.getInstance(MainTabActivity.this).saveDeviceToken(response.body().getDeviceToken());
						Utils.jsessionId = response.body().getjSessionId();
						Utils.sessionKey = response.body().getSessionKey();
						Toast.makeText(MainTabActivity.this,getString(R.string.biometric_identity_enabled),Toast.LENGTH_SHORT).show();
						BiometricManagerUtils.getInstance(MainTabActivity.this).setPrefBioEnabled();

						//remember the user name when biometric is enabled
						Utils.saveToSharedPreference(Constant.PREFS_IS_USER_NAME_REMEM, true, MainTabActivity.this);
						Utils.saveToSharedPreference(Constant.PREFS_USR_NAME_REMEM, response.body().getUserId(), MainTabActivity.this);

						//remember the auth code
						rememberingAuthCode();
					}else{
						// For a missing body or a false status, the report records only whether
						// the session values and device token are empty, together with the user
						// and card ids. The error code becomes "" when there is no body.
						AppDynamicsManager.reportMetric(AppDynamicsConstants.LoginWithBiometricEnrollmentFailedWithEmptyResponse,1);
						HashMap<String, String> biometricCookiesData = new HashMap<>();
						biometricCookiesData.put("userID",BiometricManagerUtils.getInstance(MainTabActivity.this).getUserID());
						biometricCookiesData.put("cardID",BiometricManagerUtils.getInstance(MainTabActivity.this).getCardID());
						biometricCookiesData.put("HasJsessionId","JSESSION Empty: "+TextUtils.isEmpty(Utils.jsessionId));
						biometricCookiesData.put("HasSessionKey","Session Key Empty: "+TextUtils.isEmpty(Utils.sessionKey));
						biometricCookiesData.put("HasDeviceToken","Device Token Empty: "+TextUtils.isEmpty(BiometricManagerUtils.getInstance(MainTabActivity.this).getDeviceToken()));


						HashMap<String,Object> infoData = new HashMap<>();
						infoData.put("messageString", AppDynamicsConstants.LoginWithBiometricEnrollmentFailedWithEmptyResponse);
						infoData.put("errorCode", response.body()!=null?response.body().getErrorCode():"");
						infoData.put("appForeground", !UrlConstant.isInBackground);
						infoData.put("requestData", biometricCookiesData);
						infoData.put("failingUrl", "FastRestMobileService62/biometrics/enrollment");
						AppDynamicsManager.reportError(infoData, AppDynamicsConstants.LoginWithBiometricEnrollmentFailedWithEmptyResponse,1);
					}
				}

				// Reached for transport-level failures, where no response arrived. Both a metric
				// and the throwable are reported.
				@Override
				public void onFailure(Call<BiometricEnrollmentResponse> call, Throwable t) {
					AppDynamicsManager.reportMetric(AppDynamicsConstants.LoginWithBiometricEnrollmentFailed,1);
					AppDynamicsManager.reportNetworkError(t, 1);
				}
			});
	}

	/**
	 * Stores the auth code only if none has been remembered yet and the current code is neither
	 * null nor "", so once a code is stored it is not replaced by this method.
	 */
	private void rememberingAuthCode() {
		SharedPreferenceHelper sharedPreferenceHelper = new SharedPreferenceHelper(this);
		boolean isAuthKeyRem = sharedPreferenceHelper.getbooleanValue(Constant.PREFS_AUTH_KEY_REMEM);
		if (!isAuthKeyRem) {
			if (authCode != null && !authCode.equals("")) {
				Utils.saveToSharedPreference(Constant.PREFS_AUTH_KEY, authCode,this);
				Utils.saveToSharedPreference(Constant.PREFS_AUTH_KEY_REMEM, true, this);
			}
		}
	}

	/**
	 * Builds a fresh adapter and starts the pager at 120 plus the tab index. For example,
	 * Utils.CURRENT_TAB = 2 gives page 122, and 122 % 4 = 2. onBackPressed calls this again after
	 * a locale change so the pages are rebuilt.
	 */
	private void refreshViewPager() {
		mAdapter = new MainTabAdapter(getSupportFragmentManager(), MainTabActivity.this, mTabHost);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(this);	        
	        
	    if(defaultSelectedTab !=-1) {//setting previous selected tab
	    	    mViewPager.setCurrentItem(Utils.tabSelectedVirtual + 120);	        	
	    }else{mViewPager.setCurrentItem(Utils.CURRENT_TAB + 120);	        	
	        }
	}
	
	/**
	 * Used for a launch that asks for a feature. It asks PopulateFeatureList which tab holds the
	 * feature at the given index, moves there with changeTab, marks the app as inside a sub-tab,
	 * and opens the feature's fragment with a zoom-in animation.
	 */
	Handler changeTab = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			int tagSelected = PopulateFeatureList.getTabPositionfromfeature(data.getString(Constant.FEATURE_ID_SELECTED),
					data.getInt(Constant.FEATURE_ID_INDEX_SELECTED) );
			changeTab(tagSelected);
			Utils.under_SubTab = true;
			changeFragment(data.getString(Constant.FEATURE_ID_SELECTED),R.anim.zoomin);
		}
	};
	/**
	 * Applies a pager page change to the TabHost once the delay from onPageSelected has passed;
	 * this in turn calls onTabChanged.
	 */
	Handler changeTabOnSwipe = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			int tagSelected = data.getInt(TAB);
			mTabHost.setCurrentTab(tagSelected);		
		}
	};

	public RelativeLayout getParentMain() {
		return parentMain;
	}

	public void setParentMain(RelativeLayout parentMain) {
		this.parentMain = parentMain;
	}

		/**
		 * Clears both sub-tab flags whenever a message reaches it.
		 */
		Handler delay = new Handler() {
		@Override
		public void handleMessage(Message msg) {				
			Utils.under_SubTab = false;
			Utils.under_SubTab_feature = false;
		}
	};

	/**
	 * The biometric prompt is skipped here while a migration or pilot flow is active; in that case
	 * dialogDismiss starts it after the PilotWorkManager dialog closes.
	 */
	@Override
	protected void onResume() {  	
		super.onResume();
		if(!Utils.isForceMigrate && !Utils.isPilotProgram && !Utils.isMigrated)
			checkBioPrompt();
	}
	

	/**
	 * Turns the tags "1" to "4" into localized tab titles; any other tag is returned as it is.
	 */
	private String updateTag(String tag) {
		if(tag.equalsIgnoreCase("1")){
			tag = getText(R.string.Tab1).toString();
		}else if(tag.equalsIgnoreCase("2")){
			tag =   getText(R.string.Tab2).toString();
		}else	if(tag.equalsIgnoreCase("3")){
			tag =   getText(R.string.Tab3).toString();
		}else	if(tag.equalsIgnoreCase("4")){
			tag =   getText(R.string.Tab4).toString();
		}
		return tag;
	}
	
	/**
	 * Turns a position 0 to 3 into its localized title; any other value gives "".
	 */
	private String getTabName(int tabId) {
		String tabName = "";
		if (tabId == 0) {
			tabName = getText(R.string.Tab1).toString();
		} else if (tabId == 1) {
			tabName = getText(R.string.Tab2).toString();
		} else if (tabId == 2) {
			tabName = getText(R.string.Tab3).toString();
		} else if (tabId == 3) {
			tabName = getText(R.string.Tab4).toString();
		}
		return tabName;
	}
	/**
	 * Runs for every tab switch, whether it came from a tap or from a swipe through
	 * changeTabOnSwipe. It drops the progress dialog (id 0), hides the keyboard, leaves any
	 * sub-tab, sets the title, records the new Utils.CURRENT_TAB and then moves the pager to match
	 * a tap.
	 */
	@Override
	public void onTabChanged(String tabTag) {
		try {
			removeDialog(0);
		} catch (Exception e) {
			
		}
		// The position is taken from the raw tag before updateTag replaces the tag with the
		// localized title used by setTitleForTabs.
		int position = getPostionfromTab(tabTag);
		 tabTag = updateTag(tabTag);
		Utils.hidedKeyBoard();
        Utils.exitFromSubTab();
        Utils.mainTabActivity.hideRefresh();
        
        if(Utils.mainTabActivity !=null)
           Utils.resetTabSelection();   	
        
        setTitleForTabs(tabTag);
        if(featureClicked!=null && calledFirst==false){
        	calledFirst = true;
        }else{
           Utils.setTopImage(false);
        }
        Utils.CURRENT_TAB = position;

        // Screen views are sent here only for swipes and programmatic changes. Taps were already
        // recorded by onTabClick, which the touch listener runs before the tab changes.
        if(!tabClicked){
        	if(position==0){
        		mTracker.setScreenName("Home Screen");
			}else if(position==1){
				mTracker.setScreenName("Accounts Screen");
			}else if(position==2){
				mTracker.setScreenName("Features Screen");				
			}else if(position==3){
				mTracker.setScreenName("Settings ScreenontabChange");				
			}			
        	mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		}
		
		// Moves the pager after a tap, keeping page % 4 equal to the tapped tab. For example, from
		// page 121 (tab 1), tapping tab 3 gives 121 + 2 + 4 = 127, which is tab 3; tapping tab 0
		// gives 121 - 1 - 4 = 116, which is tab 0. After changeTab set homeIconSelected, only the
		// plain difference is added.
		int differenceVariable = position-currentTab;
		if(tabClicked){
			if(position>currentTab){
				if(homeIconSelected){
					mViewPager.setCurrentItem(AbsoluteIndex+differenceVariable, true);
				}else{
					mViewPager.setCurrentItem(AbsoluteIndex+differenceVariable +4, true);
				}
			}else{
				if(homeIconSelected){
					mViewPager.setCurrentItem(AbsoluteIndex+differenceVariable, true);
				}else{
					mViewPager.setCurrentItem(AbsoluteIndex+differenceVariable -4, true);
				}
			}
			homeIconSelected = false;
		}
		// Clears the tap marker so the next change counts as a swipe unless another tap sets it,
		// then recolors the tab labels to the new Utils.CURRENT_TAB.
		tabClicked=false;
		changeTabColor();
	}

	@Override
	public void onPageScrollStateChanged(int state) { }
	/**
	 * Keeps AbsoluteIndex and currentTab in step while pages move; onTabChanged, changeTab and
	 * onBackPressed read them.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { 
		AbsoluteIndex = mViewPager.getCurrentItem();
		currentTab = AbsoluteIndex%4;
	}

	/**
	 * Converts the page into a tab and switches the TabHost 400 ms later. For example, page 125
	 * gives tab 1.
	 */
	@Override
	public void onPageSelected(int position) {		
			// This local variable hides the currentTab field, which only onPageScrolled updates.
			int currentTab = position%4;			 		
	        Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putInt(TAB, currentTab);
			message.setData(bundle);
			changeTabOnSwipe.sendMessageDelayed(message, 400);		

	}
	
	/**
	 * Adds the four tabs, tagged "1" to "4", before the change listener is registered. It then
	 * puts a touch listener on each tab view that handles taps on ACTION_UP.
	 */
	private void initialiseTabHost() {
        mTabHost = (TabHost)findViewById(R.id.tabhost);
        mTabHost.setup();
        
        addTab(mTabHost.newTabSpec("1"),getResources().getDrawable(R.drawable.home_selector));
		addTab(mTabHost.newTabSpec("2"),getResources().getDrawable(R.drawable.accounts_selector));
		addTab(mTabHost.newTabSpec("3"),getResources().getDrawable(R.drawable.features_selector));
		addTab(mTabHost.newTabSpec("4"),getResources().getDrawable(R.drawable.settings_selector));
        mTabHost.setOnTabChangedListener(this);
        
        int tabCount = mTabHost.getTabWidget().getChildCount();
        for (int i = 0; i < tabCount; i++) {
        	// Every touch hides the keyboard and the refresh control. On ACTION_UP the listener
        	// marks a tap, records it and handles re-taps; it returns false so the TabHost still
        	// changes tab, except in the reopen case, which returns true and so consumes the
        	// touch.
        	mTabHost.getTabWidget().getChildAt(i).setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					Utils.hidedKeyBoard();
					Utils.mainTabActivity.hideRefresh();
					if(event.getAction() == MotionEvent.ACTION_UP)
					{
						tabClicked = true;
						if(Constant.LOGGER_ENABLED)
							Log.i(Constant.GOOGLE_ANALYTICS,""+Integer.parseInt(String.valueOf(v.getTag())));
						onTabClick(Integer.parseInt(String.valueOf(v.getTag())));
						// Reopen the activity when the tab reached from the home icon is tapped again
						if (Utils.homeIconSelected && Integer.parseInt(String.valueOf(v.getTag())) == Utils.tabSelectedVirtual) {
							// Tapping again the tab reached through the home icon restarts this
							// activity with CLEAR_TOP. TAB_ID_INDEX_SELECTED is put in the extras,
							// so defaultSelectedTab is not -1 and refreshViewPager starts from
							// Utils.tabSelectedVirtual.
							Utils.homeIconSelected=false;
							Utils.under_SubTab = false;
							Intent i = new Intent(MainTabActivity.this, MainTabActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							Bundle bundle = new Bundle();
							bundle.putInt(Constant.TAB_ID_INDEX_SELECTED, 1);
							i.putExtras(bundle);
							startActivity(i);
							overridePendingTransition(R.anim.zoomout, 0);
							return true;
						}
						// After the home icon was used, tapping the home tab puts a fresh
						// HomeFragment into the first root frame without animation.
						if(Utils.homeIconSelected && Integer.parseInt(String.valueOf(v.getTag())) == Constant.TAB_HOME)
						{
							Utils.resetTabSelection();
							try {
								resetToHomePage(Constant.TAB_HOME, false, false);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						else if(mTabHost.getCurrentTab() == Utils.CURRENT_TAB && Utils.under_SubTab)
						{
							// Tapping the tab that is already shown while inside a sub-tab resets
							// that tab's frame to HomeFragment with a zoom-out animation.
							try {
								resetToHomePage(Utils.CURRENT_TAB, true, false);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// Returning false leaves the actual tab switch to the TabHost, which then
						// calls onTabChanged with tabClicked already set.
						return false;
					}
					else {
						return false;
					}
				}      	
            });       	
		}	
    }
	/**
	 * Each tab indicator is a custom layout one quarter of the screen width wide; for example, a
	 * 1080 px wide screen gives 270 px per tab. MyTabFactory provides the content each tab spec
	 * needs.
	 */
	private void addTab(TabHost.TabSpec tabSpec, Drawable icon) {
		DisplayMetrics metrics = new DisplayMetrics();
		MainTabActivity.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int maxTabWidth = metrics.widthPixels;
		LayoutInflater inflater = LayoutInflater.from(this);
		final View view = inflater.inflate(R.layout.custom_tab_layout, mTabHost, false);
		view.setLayoutParams(new LinearLayout.LayoutParams((maxTabWidth/4), LinearLayout.LayoutParams.WRAP_CONTENT));

		ImageView image = view.findViewById(R.id.icon);
		image.setImageDrawable(icon);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		
		tabSpec.setIndicator(view);
		tabSpec.setContent(new MyTabFactory(MainTabActivity.this));
		mTabHost.addTab(tabSpec);
	}
	
	/**
	 * Maps the tags "1" to "4" to positions 0 to 3; any other tag falls back to 1.
	 */
	private int getPostionfromTab(String tab)
	{
		int Postion = 1;
		if(tab.equals("1"))
		{
			Postion = 0;
		}else if(tab.equals("2"))
		{
			Postion = 1;
		}else if(tab.equals("3"))
		{
			Postion = 2;
		}else if(tab.equals("4"))
		{
			Postion = 3;
		}
		return Postion;
	}
	/**
	 * The branches are tried in order: back press disabled, pop the fragment back stack, leave a
	 * sub-tab feature, leave a sub-tab, step the pager back to the first tab, and finally ask to
	 * confirm logout. Every path except the disabled one schedules the locale refresh at the end.
	 */
	@Override
	public void onBackPressed() {

		// Nothing happens while the transfer-success screen has back presses disabled.
		if (CardtoCardTransferSuccess.disableBackPress) {
			return;
		}

		Utils.mainTabActivity = MainTabActivity.this;
		changeTabColor();
		mAdapter.notifyDataSetChanged();

		// A non-empty back stack is popped by the framework, unless a redirect after success is
		// pending. For some features, shared state is restored first.
		if (getSupportFragmentManager().getBackStackEntryCount() != 0 && !redirectAfterSuccessToSubtab) {
			if (Utils.under_SubTab_feature_ID.equalsIgnoreCase(Constant.ID_FAQ)) {
				Utils.setTopImage(false);
			} else if (Utils.under_SubTab_feature_ID.equalsIgnoreCase(Constant.ID_TRANSFER_MONEY)) {
				try {
					Utils.setPageTiTleOnly(this);
					Utils.showTabBar();
					SubTabFragment.subTab.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (Utils.under_SubTab_feature_ID.equalsIgnoreCase(Constant.ID_SEARCH)) {
				// Restores the earlier transaction results and paging counters from the Temp
				// copies, but only when the saved list is non-empty.
				if (!(Utils.TempTransactions == null || Utils.TempTransactions.size() == 0)) {
					Utils.Transactions = Utils.TempTransactions;
					Utils.startrow = Utils.Tempstartrow;
					Utils.total_Count = Utils.Temptotal_Count;
					Utils.updateDate = Utils.updateDateTemp;
					Utils.yearToDateFees = Utils.yearToDateFeesTemp;
					Utils.prevMonthFees = Utils.prevMonthFeesTemp;

				}

			} else if (Utils.under_SubTab_feature_ID.equalsIgnoreCase(Constant.ID_SEARCH_SAVINGS)) {
				if (!(Utils.TempTransactionsSavings == null || Utils.TempTransactionsSavings.size() == 0)){

					Utils.transactionsSavings = Utils.TempTransactionsSavings;
					Utils.startrowSavings = Utils.TempstartrowSavings;
					Utils.total_Count_Savings = Utils.Temptotal_CountSavings;
				}
			} else if (Utils.under_SubTab_feature_ID.equalsIgnoreCase(Constant.ID_NEW_SEARCH)) {

			}
			// The framework pops the top fragment from the back stack here.
			super.onBackPressed();

		} else if (Utils.under_SubTab_feature) {

			// Rebuilds the sub-tab screen the feature was opened from, using a zoom-out animation.
			// The settings tab gets Settings; a route through the home icon uses root_frame0;
			// savings resets the whole tab; other features get a SubTabFragment for
			// Utils.CURRENT_TAB.
			try {
				Utils.setPageTiTle(this);
				Utils.under_SubTab_feature = false;
				redirectAfterSuccessToSubtab = false;
				FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
				fragmentTransaction.setCustomAnimations(R.anim.zoomout, 0, 0, 0);
				int rootId = Utils.getRootXMLById();
				if (Utils.CURRENT_TAB == 3 && !Utils.homeIconSelected ) {
					fragmentTransaction.replace(rootId, new Settings());					
				}else if(Utils.homeIconSelected){
					// In the home-icon route, the help feature goes back to Settings in the first
					// root frame.
					if(Constant.ID_HELP.equals(Utils.under_SubTab_feature_ID))
					{
						fragmentTransaction.replace(R.id.root_frame0, new Settings());
					}
					else if(Constant.ID_SAVINGS.equals(Utils.under_SubTab_feature_ID)) {
						// Savings clears all sub-tab state, shows the tab bar again if it is
						// hidden and resets the tab to HomeFragment. The top-image reset is posted
						// 800 ms later so that it runs after the new fragment is in place.
						Utils.under_SubTab_feature_ID = "";
						Utils.under_SubTab_feature = false;
						Utils.under_SubTab = false;
						Utils.exitFromSubTab();
						Utils.resetTabSelection();
						try {
							if (!Utils.tabVisible) {
								Utils.showTabBar();
							}
							resetToHomePage(Utils.CURRENT_TAB, true, true);
						} catch (Exception e) {
							e.printStackTrace();
						}
						showLogoForSavings.sendMessageDelayed(new Message(),800);
					}else{
						SubTabFragment fragment = new SubTabFragment();
						Bundle args = new Bundle();
						fragment.setArguments(args);
						args.putInt(Constant.SELECTED_TAB, Utils.CURRENT_TAB);
						args.putString(Constant.SELECTED_FEATURE, Utils.under_SubTab_feature_ID);
						fragmentTransaction.replace(R.id.root_frame0, fragment);
					}
				} else if(Constant.ID_SAVINGS.equals(Utils.under_SubTab_feature_ID)) {
					// Same savings reset as in the home-icon route, used when the home icon was
					// not involved.
					Utils.under_SubTab_feature_ID = "";
					Utils.under_SubTab_feature = false;
					Utils.under_SubTab = false;
					Utils.exitFromSubTab();
					Utils.resetTabSelection();
					try {
						if (!Utils.tabVisible) {
							Utils.showTabBar();
						}
						resetToHomePage(Utils.CURRENT_TAB, true, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
					showLogoForSavings.sendMessageDelayed(new Message(),800);
				} else {
					SubTabFragment fragment = new SubTabFragment();
					Bundle args = new Bundle();
					fragment.setArguments(args);
					args.putInt(Constant.SELECTED_TAB, Utils.CURRENT_TAB);
					args.putString(Constant.SELECTED_FEATURE, Utils.under_SubTab_feature_ID);
					fragmentTransaction.replace(rootId, fragment);

				}
				// On the savings paths nothing was added to this transaction, so committing it
				// changes no fragment.
				fragmentTransaction.commit();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(Utils.under_SubTab)
		{
			// Leaves the sub-tab, resets the current tab's frame to HomeFragment with animation
			// and a screen-name change, and records a back-button event.
			if(Constant.LOGGER_ENABLED)
	        	Log.i(Constant.GOOGLE_ANALYTICS,"Back Clicked");
			Utils.exitFromSubTab();
			Utils.resetTabSelection();
			Utils.setTopImage(false);
			try {
				if(!Utils.tabVisible) {
					Utils.showTabBar();
				}
				resetToHomePage(Utils.CURRENT_TAB, true, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mTracker.send(new HitBuilders.EventBuilder()
					.setCategory("UI_BUTTON_CLICKS")
					.setAction("BUTTON_PRESS")
					.setLabel("BACK_BUTTON")
					.build());
		}
		else if(mTabHost.getCurrentTab()==Constant.TAB_ACCOUNTS)
		{
			// Tab 1 moves back one page, for example from 121 to 120; tab 0 sits at every page
			// whose index is a multiple of 4.
			mViewPager.setCurrentItem(AbsoluteIndex-1, true);
			
		}
		else if(mTabHost.getCurrentTab()==Constant.TAB_FEATURES)
		{
			// Tab 2 moves back two pages, for example from 122 to 120.
			mViewPager.setCurrentItem(AbsoluteIndex-2, true);
		}
		else if(mTabHost.getCurrentTab()==Constant.TAB_SETTINGS)
		{
			// Tab 3 moves back three pages, for example from 127 to 124, and 124 % 4 = 0.
			mViewPager.setCurrentItem(AbsoluteIndex-3, true);
		}		
		else{
			// Removing the dialog first makes showDialog call onCreateDialog again, so the logout
			// confirmation is built fresh each time.
			removeDialog(LOGOUT_CONFIRMATION_DIALOG);
			showDialog(LOGOUT_CONFIRMATION_DIALOG);
		}
		// Runs 700 ms after any handled back press and rebuilds the pager only if
		// Utils.localeChanged was set, clearing that flag first.
		refreshViewpager.sendMessageDelayed(new Message(), 700);
	}

	/**
	 * Posted 800 ms after a savings reset to set the top image back to false.
	 */
	Handler showLogoForSavings = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Utils.setTopImage(false);
		}
	};

	 /**
	  * Lets other screens send the next back press to the sub-tab branch instead of popping the
	  * back stack.
	  */
	 public void setRedirectAfterSuccessToSubtab(boolean isRedirect){
	    	redirectAfterSuccessToSubtab = isRedirect;
	 }
     Handler refreshViewpager = new Handler(){
    	 @Override
    	public void handleMessage(Message msg) {
    		 if(Utils.localeChanged){
    			 Utils.localeChanged = false;
    			 refreshViewPager();
    		 }
    	}
     };
     

    /**
     * Replaces the root frame of the given tab (root_frame0 to root_frame3 for tabs 0 to 3) with a
     * new HomeFragment. The screen name changes only when isScreenNameChange is true, but a screen
     * view is sent every time. Any exception is caught and printed here.
     */
    private void resetToHomePage(int whichTabChnage, boolean needtoreset, boolean isScreenNameChange) throws Exception {
		try { 
			Utils.resetTabSelection();
			Utils.under_SubTab = false;
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			if(needtoreset)
				ft.setCustomAnimations(R.anim.zoomout, 0, 0, 0);
			HomeFragment fragHome = new HomeFragment();
			Bundle args = new Bundle();
			fragHome.setArguments(args);
			// The fragment receives the pager-derived currentTab field, not the whichTabChnage
			// argument.
			args.putInt(Constant.SELECTED_TAB, currentTab);
			int selectedTab = whichTabChnage;
			if(selectedTab == Constant.TAB_HOME){
				if(Constant.LOGGER_ENABLED)
					Log.i(Constant.GOOGLE_ANALYTICS, getText(R.string.Tab1).toString());
				if(isScreenNameChange)
				mTracker.setScreenName("Home Screen");
				ft.replace(R.id.root_frame0, fragHome);
			}else if(selectedTab == Constant.TAB_ACCOUNTS){
				if(Constant.LOGGER_ENABLED)
					Log.i(Constant.GOOGLE_ANALYTICS, getText(R.string.Tab2).toString());
				if(isScreenNameChange)
				mTracker.setScreenName("Accounts Screen");
				ft.replace(R.id.root_frame1, fragHome);
			}else if(selectedTab == Constant.TAB_FEATURES){
				if(Constant.LOGGER_ENABLED)
					Log.i(Constant.GOOGLE_ANALYTICS, getText(R.string.Tab3).toString());
				if(isScreenNameChange)
				mTracker.setScreenName("Features Screen");
				ft.replace(R.id.root_frame2, fragHome);
			}else if(selectedTab == Constant.TAB_SETTINGS){
				if(Constant.LOGGER_ENABLED)
					Log.i(Constant.GOOGLE_ANALYTICS, getText(R.string.Tab4).toString());
				if(isScreenNameChange)
				mTracker.setScreenName("Settings Screen");
				ft.replace(R.id.root_frame3, fragHome);
			}
			// For a tab number outside 0 to 3, no frame is replaced, but the screen view is still
			// sent and the empty transaction is committed.
			mTracker.send(new HitBuilders.ScreenViewBuilder().build());
			ft.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Acts only while the home tab is shown. It sets homeIconSelected so onTabChanged applies the
	 * plain difference, and it moves the pager from AbsoluteIndex. For example, from 120, tag 2
	 * goes to 122, and tag 3 goes to 119 (119 % 4 = 3), one page to the left.
	 */
	public void changeTab(int tag)
	{
		if(mTabHost.getCurrentTab()==Constant.TAB_HOME)
        { 
			 homeIconSelected = true;
			 Utils.CURRENT_TAB = tag;    
			if(tag==3){
				mViewPager.setCurrentItem(AbsoluteIndex-1);
			}else {
			mViewPager.setCurrentItem(AbsoluteIndex+tag);
			}
      	    
        }
	}

	/**
	 * Runs the server logout on a background thread, then does the local logout on the main
	 * thread. Network errors are reported and turned into a null response.
	 */
	public class progressTask extends AsyncTask<String, Integer, RestResponse> {
		
		@Override
		protected void onPostExecute(RestResponse restResponse) {

			// The progress dialog from showLogoutWait is removed, and the local logout runs
			// whatever the server answered, including a null response.
			removeDialog(0);
			logout();

			if (restResponse != null &&restResponse.getAuthStatus().equalsIgnoreCase("false")) {
				try {
					Bundle bundle = new Bundle();
					String str = restResponse.getMessageString();
					bundle.putString(Constant.DIALOG_MESSAGE, str);
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
			super.onPostExecute(restResponse);
		}

		/**
		 * Both exception branches report the error and leave the result null.
		 */
		@Override
		protected RestResponse doInBackground(String... params) {
			RestResponse restResponseLocal = null;
			try {				
				restResponseLocal = NetworkCall.logout(MainTabActivity.this);		
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				AppDynamicsManager.reportNetworkError(e,1);
			} catch (Exception e) {
				e.printStackTrace();
				AppDynamicsManager.reportNetworkError(e,1);
			}
			return restResponseLocal;
		}
	}

	/**
	 * Frees the image cache when the system reports low memory.
	 */
	@Override
	public void onLowMemory() {
		ImageLoader.clearCache();
		super.onLowMemory();
	};

	/**
	 * Builds the dialogs requested through showDialog(id, args). Most cases build a Dialog, show
	 * it themselves and return null; only ids 0 and 28 return a ProgressDialog for the framework
	 * to show. Cases that read args need showDialog to be called with a bundle.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		switch (id) {
		// Logout confirmation: confirm calls Utils.logOut, and both buttons close the dialog.
		case LOGOUT_CONFIRMATION_DIALOG:			
			showDialog = new Dialog(this);
			showDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			showDialog.setContentView(R.layout.dialog_confirm_exit);
			((TextView)showDialog.findViewById(R.id.body)).setText(getText(R.string.LOGOUT_CONFIRMATION));
			Button confirm = (Button)showDialog.findViewById(R.id.confirm);
			Button cancel = (Button)showDialog.findViewById(R.id.cancel);
			// A logout failure is printed, and the dialog is still cancelled.
			InstrumentationCallbacks.setOnClickListenerCalled(confirm,new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						Utils.logOut(getApplicationContext());
					} catch (Exception e) {
						
						e.printStackTrace();
					}
					showDialog.cancel();					
				}

		
			});
			InstrumentationCallbacks.setOnClickListenerCalled(cancel,new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {						
					showDialog.cancel();
					
				}				
			});
			showDialog.show();			
			break;
		// Non-cancelable, indeterminate progress dialog; showLogoutWait uses it while the server
		// logout runs.
		case 0:
			dialog = new ProgressDialog(this);
			dialog.setMessage(args.getString(Constant.DIALOG_MESSAGE));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			return dialog;
		// One-button message dialog; the phone, email and balance dialogs reuse it for validation
		// errors.
		case DIALOG_WITHIOUT_ANIMATION:
			showDialog = new Dialog(this);			
			showDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			showDialog.setContentView(R.layout.error_dialog);
			TextView msgDialog = ((TextView)showDialog.findViewById(R.id.body));
			msgDialog.setText(args.getString(Constant.DIALOG_MESSAGE));
			Button button = ((Button)showDialog.findViewById(R.id.button4));
			InstrumentationCallbacks.setOnClickListenerCalled(button,new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showDialog.cancel();
					
				}
			});
			showDialog.show();	
		  break; 
		// Ids 13 and 7 share one error dialog that shows the message from args.
		case 13:
		case 7:
			showDialog = new Dialog(this);			
			showDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			showDialog.setContentView(R.layout.error_dialog);
			TextView msgError = ((TextView)showDialog.findViewById(R.id.body));
			msgError.setText(args.getString(Constant.DIALOG_MESSAGE));
			Button buttonError = ((Button)showDialog.findViewById(R.id.button4));
			InstrumentationCallbacks.setOnClickListenerCalled(buttonError,new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showDialog.cancel();
				}
			});
			showDialog.show();	
		  break; 
		// After OK, the success dialog starts an app-rating check for the ALERT_SUCCESS feature.
		case  SUCCESS_ANIMATION:
			showDialog = new Dialog(this);			
			showDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			showDialog.setContentView(R.layout.dialog_success);
			// This window animation style is what separates this case from SUCCESS_NO_ANIMATION.
			showDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;			
			TextView msg = ((TextView)showDialog.findViewById(R.id.body));
			msg.setText(args.getString(Constant.DIALOG_MESSAGE));
			Button button1 = ((Button)showDialog.findViewById(R.id.button4));
			InstrumentationCallbacks.setOnClickListenerCalled(button1,new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showDialog.cancel();
					new AppRating(MainTabActivity.this, AppRatingFeatures.ALERT_SUCCESS).initialize();
				}
			});
			showDialog.show();	
			break; 
		case  SUCCESS_NO_ANIMATION:
			showDialog = new Dialog(this);			
			showDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			showDialog.setContentView(R.layout.dialog_success);			
			TextView msg_No_Animation = ((TextView)showDialog.findViewById(R.id.body));
			msg_No_Animation.setText(args.getString(Constant.DIALOG_MESSAGE));
			Button Ok_No_Animation = ((Button)showDialog.findViewById(R.id.button4));
			InstrumentationCallbacks.setOnClickListenerCalled(Ok_No_Animation,new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showDialog.cancel();					
				}
			});
			showDialog.show();	
			break;
			
		// Confirm either launches the installed app whose package name is Utils.load_a_Check_URL
		// or, when no launch intent exists for it, opens its market details page.
		case EXIT_APP_CONFIRMATION:			
			showDialog = new Dialog(this);
			showDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			showDialog.setContentView(R.layout.dialog_confirm_exit);
			((TextView)showDialog.findViewById(R.id.body)).setText(getText(R.string.CONFIRM_EXIT));
			Button confirmLOADACHECK = (Button)showDialog.findViewById(R.id.confirm);
			Button cancelLOADACHECK = (Button)showDialog.findViewById(R.id.cancel);
			InstrumentationCallbacks.setOnClickListenerCalled(confirmLOADACHECK,new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 // The package manager returns null when the package has no launch intent, and
					 // that picks the market branch.
					 Intent loadACheckIntent = getPackageManager().getLaunchIntentForPackage(Utils.load_a_Check_URL);	                
	                 if (loadACheckIntent != null) {
	                         // The app is installed, launch it
	                	 loadACheckIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                	 startActivity(loadACheckIntent);
	                 } else {
	                         // Otherwise open its store page
	                         try {
       	                    	// A failure to start the market intent is printed, and the dialog
       	                    	// is still cancelled.
       	                    	Intent marketIntent = new Intent(Intent.ACTION_VIEW);
       	                    	marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
       	                    	marketIntent.setData(Uri.parse("market://details?id="+Utils.load_a_Check_URL));
       	                    	startActivity(marketIntent);
	                         } catch (Exception e) {
		                    		e.printStackTrace();
		                     }	                		
	                 }
					showDialog.cancel();					
				}

		
			});
			InstrumentationCallbacks.setOnClickListenerCalled(cancelLOADACHECK,new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {						
					showDialog.cancel();					
				}				
			});
			showDialog.show();			
			break;

		// Uses the same layout and confirm text as the exit dialog, but confirm opens
		// Utils.payPerksUrl with a VIEW intent.
		case 63:
			showDialog = new Dialog(this);
			showDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			showDialog.setContentView(R.layout.dialog_confirm_exit);
			((TextView)showDialog.findViewById(R.id.body)).setText(getText(R.string.CONFIRM_EXIT));
			Button confirmPayPerks = (Button)showDialog.findViewById(R.id.confirm);
			Button cancelPayPerks = (Button)showDialog.findViewById(R.id.cancel);
			InstrumentationCallbacks.setOnClickListenerCalled(confirmPayPerks,new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						Intent payPerksIntent = new Intent(Intent.ACTION_VIEW);
						payPerksIntent.setData(Uri.parse(Utils.payPerksUrl));
						startActivity(payPerksIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					showDialog.cancel();
				}
			});
			InstrumentationCallbacks.setOnClickListenerCalled(cancelPayPerks,new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {						
					showDialog.cancel();					
				}				
			});
			showDialog.show();			
			break;

		// Issuer dialog with a title and message; it cannot be dismissed by back or by an outside
		// tap. OK logs out only when the action from args is 12.
		case 291:
			action = args.getInt(Constant.DIALOG_ACTION);		
			showDialog = new Dialog(this);			
			showDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			showDialog.setContentView(R.layout.issuer_dialog);
			showDialog.setCancelable(false);
			TextView title_IssuerDialog = ((TextView)showDialog.findViewById(R.id.title));
			TextView msg_IssuerDialog = ((TextView)showDialog.findViewById(R.id.body));
			msg_IssuerDialog.setText(args.getString(Constant.DIALOG_MESSAGE));
			title_IssuerDialog.setText(args.getString(Constant.DIALOG_TITLE));
			Button button_IssuerDialog = ((Button)showDialog.findViewById(R.id.button4));
			InstrumentationCallbacks.setOnClickListenerCalled(button_IssuerDialog,new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(action==12){
						try {
							Utils.logOut(getApplicationContext());
						} catch (Exception e) {				
							e.printStackTrace();
						}
					}
					showDialog.cancel();					
				}
			});
			showDialog.show();	
		  break; 
			
		// Confirm hands the list and delete position from args to FundTransfer.onFinishListSelect
		// with "1"; cancel only closes the dialog.
		case NICK_NAME_DELETE:
			
			@SuppressWarnings("unchecked")
			final ArrayList list = args.getParcelableArrayList("list");
			final String delPos = args.getString("delPos");
			showDialog = new Dialog(this);
			showDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			showDialog.setContentView(R.layout.dialog_confirm_exit);
			((TextView)showDialog.findViewById(R.id.body)).setText(args.getString("message"));
			Button confirm_Nick = (Button)showDialog.findViewById(R.id.confirm);
			Button cancel_Nick = (Button)showDialog.findViewById(R.id.cancel);
			InstrumentationCallbacks.setOnClickListenerCalled(confirm_Nick,new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					new FundTransfer().onFinishListSelect(list, "1",delPos);
					showDialog.cancel();					
				}

		
			});
			InstrumentationCallbacks.setOnClickListenerCalled(cancel_Nick,new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {						
					showDialog.cancel();
					
				}				
			});
			showDialog.show();			
			break;
			
		// Info popup placed 70 px along x with no dim behind it. Its text is the C2C or C2B rule,
		// chosen by comparing the message from args with FundTransfer.C2C_Type.
		case NICK_NAME_INFO:
						
			showDialog	= new Dialog(this);
			String titleMsg1 = args.getString("message");
			Window window_nickName1 = showDialog.getWindow();
			WindowManager.LayoutParams wlp_nickName1 = window_nickName1.getAttributes();
			wlp_nickName1.x = 70;
			wlp_nickName1.y = 0;
			wlp_nickName1.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			window_nickName1.setAttributes(wlp_nickName1);
			showDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			showDialog.setContentView(R.layout.nick_name_info);
			
			
			TextView msg_NickName2 = ((TextView)showDialog.findViewById(R.id.body));
			// Html.fromHtml renders the markup held in the string resource.
			if(titleMsg1.equalsIgnoreCase(FundTransfer.C2C_Type))
			{
				msg_NickName2.setText(Html.fromHtml((getText(R.string.NICK_NAME_REMEMBER_INFO_C2C).toString())));
			}
			else {
				msg_NickName2.setText(Html.fromHtml((getText(R.string.NICK_NAME_REMEMBER_INFO_C2B).toString())));
			}
			
			showDialog.show();
			break;
			
		// Same as progress dialog 0 except that it is left cancelable.
		case 28:
			dialog = new ProgressDialog(this);
			dialog.setMessage(args.getString(Constant.DIALOG_MESSAGE));
			dialog.setIndeterminate(true);
			return dialog;
			
		// Error dialog that cannot be dismissed by back; its message is rendered as HTML. OK logs
		// out only when the action from args is 12.
		case 9:			
			action = args.getInt(Constant.DIALOG_ACTION);		
			showDialog = new Dialog(this);			
			showDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			showDialog.setContentView(R.layout.error_dialog);
			showDialog.setCancelable(false);
			TextView title = ((TextView)showDialog.findViewById(R.id.title));
			TextView msg_dialog = ((TextView)showDialog.findViewById(R.id.body));
			msg_dialog.setText(Html.fromHtml(args.getString(Constant.DIALOG_MESSAGE)));
			title.setText(args.getString(Constant.DIALOG_TITLE));
			Button button_dialog = ((Button)showDialog.findViewById(R.id.button4));
			InstrumentationCallbacks.setOnClickListenerCalled(button_dialog,new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(action==12){
						try {
							Utils.logOut(getApplicationContext());
						} catch (Exception e) {				
							e.printStackTrace();
						}
					}
					showDialog.cancel();					
				}
			});
			showDialog.show();	
		  break;
		// Location prompt: grant opens the system location settings screen, not now only closes
		// the dialog.
		case 10:
			showDialog = new Dialog(this);
			showDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			showDialog.setContentView(R.layout.dialog_runtime_permission);
			TextView title_permission = ((TextView)showDialog.findViewById(R.id.title));
			TextView msg_permission = ((TextView)showDialog.findViewById(R.id.body));
			title_permission.setText(getText(R.string.need_location_permission));
			msg_permission.setText(R.string.location_service_dialog_body);
			Button grant_permission = (Button)showDialog.findViewById(R.id.confirm);
			Button notNow_permission = (Button)showDialog.findViewById(R.id.cancel);
			grant_permission.setText(getText(R.string.grant));
			notNow_permission.setText(getText(R.string.not_now));
			InstrumentationCallbacks.setOnClickListenerCalled(grant_permission,new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent locationSettingsIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
					startActivity(locationSettingsIntent);
					showDialog.cancel();
				}
			});
			InstrumentationCallbacks.setOnClickListenerCalled(notNow_permission,new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showDialog.cancel();
				}
			});
			showDialog.show();
			break;
		  // Plain success dialog with the message from args.
		  case 15:
			
				showDialog = new Dialog(this);				
				showDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				showDialog.setContentView(R.layout.dialog_success);			
				TextView success = ((TextView)showDialog.findViewById(R.id.body));
				success.setText(args.getString(Constant.DIALOG_MESSAGE));
				final Button okinfobutton = ((Button)showDialog.findViewById(R.id.button4));
				InstrumentationCallbacks.setOnClickListenerCalled(okinfobutton,new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View v) {					
						showDialog.cancel();
					}
				});
				showDialog.show();
			
			  break;
			  // Phone entry dialog. The keyboard is shown 50 ms after posting so the field is
			  // ready for input.
			  case 16:
					
				  action = args.getInt(Constant.DIALOG_ACTION);		
				  showDialogNew = new Dialog(this);
				  showDialogNew.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				  showDialogNew.setContentView(R.layout.alert_phone_number_dialog);
				  showDialogNew.setCancelable(true);
				  TextView title_phone = ((TextView)showDialogNew.findViewById(R.id.title));
				  final EditText direct_phoneNumber = ((EditText)showDialogNew.findViewById(R.id.phonenumber));
				  direct_phoneNumber.setText(args.getString(Constant.DIALOG_MESSAGE));
				  direct_phoneNumber.postDelayed(new Runnable() {
					@Override
					public void run() {
					  InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					  keyboard.showSoftInput(direct_phoneNumber, 0);					
					}
				},50);
				 
				  title_phone.setText(args.getString(Constant.DIALOG_TITLE));
					Button button_dialog_phone = ((Button)showDialogNew.findViewById(R.id.button4));
					InstrumentationCallbacks.setOnClickListenerCalled(button_dialog_phone,new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					Bundle bundle = new Bundle();
					// Accepts only a trimmed text of exactly 12 characters that also passes
					// Utils.isPhoneNumberEntered. A valid number goes to TextAlert with "1", the
					// keyboard is hidden and the dialog is dismissed.
					if(direct_phoneNumber.getText().toString().trim().length()==12 && Utils.isPhoneNumberEntered(direct_phoneNumber.getText().toString())){
						new TextAlert().onFinishListSelect(direct_phoneNumber.getText().toString(), "1",null);
						InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						keyboard.hideSoftInputFromWindow(direct_phoneNumber.getWindowToken(), 0);
						showDialogNew.dismiss();
					}else{
						// An invalid number keeps this dialog open and shows the error dialog over
						// it.
						direct_phoneNumber.requestFocus();
						String str = getText(R.string.INVALID_PHONE_NUMBER_ALERTS).toString();
						bundle.putString(Constant.DIALOG_MESSAGE, str);
						removeDialog(DIALOG_WITHIOUT_ANIMATION);
						showDialog(DIALOG_WITHIOUT_ANIMATION, bundle);
					}				
					}
					});	
					showDialogNew.show();				
				break;
				// Email entry dialog; it works like the phone dialog but is checked with
				// Utils.isEmailInvalid and sends "2" to TextAlert.
				case 17:
					action = args.getInt(Constant.DIALOG_ACTION);	
					showDialogNew = new Dialog(this);
					showDialogNew.getWindow().setBackgroundDrawable(new ColorDrawable(0));	
					showDialogNew.setContentView(R.layout.alert_email_dialog);
					showDialogNew.setCancelable(true);
					TextView title_email = ((TextView)showDialogNew.findViewById(R.id.title));
					final EditText direct_email = ((EditText)showDialogNew.findViewById(R.id.email));
					direct_email.setText(args.getString(Constant.DIALOG_MESSAGE));
					direct_email.postDelayed(new Runnable() {
						@Override
						public void run() {
						  InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						  keyboard.showSoftInput(direct_email, 0);						
						}
					},50);
					title_email.setText(args.getString(Constant.DIALOG_TITLE));
					Button button_dialog_email = ((Button)showDialogNew.findViewById(R.id.button4));
					InstrumentationCallbacks.setOnClickListenerCalled(button_dialog_email,new android.view.View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							if(Utils.isEmailInvalid(direct_email.getText().toString())){
								direct_email.requestFocus();
								String str = getText(R.string.INVALID_EMAIL_ALERTS).toString();
								bundle.putString(Constant.DIALOG_MESSAGE, str);
								removeDialog(DIALOG_WITHIOUT_ANIMATION);
								showDialog(DIALOG_WITHIOUT_ANIMATION, bundle);							
							}else{
								new TextAlert().onFinishListSelect(direct_email.getText().toString(), "2",null);
								InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								keyboard.hideSoftInputFromWindow(direct_email.getWindowToken(), 0);
								showDialogNew.dismiss();
							}							
						}
					});	
					showDialogNew.show();
					break;
					
					
					// Alert dialog with phone and email checkboxes and an optional minimum
					// balance. The checkboxes start from the "true" or "false" strings in args,
					// and the amount field is enabled only while at least one box is checked.
					case 18:
						action = args.getInt(Constant.DIALOG_ACTION);
						showDialogNew = new Dialog(this);
						 showDialogNew.getWindow().setBackgroundDrawable(new ColorDrawable(0));	
						showDialogNew.setContentView(R.layout.alert_check_box);	
						showDialogNew.setCancelable(true);
						RelativeLayout parent = ((RelativeLayout)showDialogNew.findViewById(R.id.parent_balance));
						TextView marginBalance = ((TextView)showDialogNew.findViewById(R.id.margin_balance));
						final EditText direct_balance_input = ((EditText)showDialogNew.findViewById(R.id.input_balance));					
						
						 direct_balance_input.postDelayed(new Runnable() {
							
							@Override
							public void run() {
							  InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							  keyboard.showSoftInput(direct_balance_input, 0);						
							}
						},50);
						
						 
						 cbPhone = (CheckBox)showDialogNew.findViewById(R.id.phone_cb);cbEmail = (CheckBox)showDialogNew.findViewById(R.id.email_cb);
						TextView title_balance = ((TextView)showDialogNew.findViewById(R.id.title));
								
						title_balance.setText(args.getString(Constant.DIALOG_TITLE));
						code = args.getString("code");
						phone = args.getString("phone");
						email = args.getString("email");
						 // Only code "1001" shows the balance row and its label.
						 if(code.equalsIgnoreCase("1001")){
							 parent.setVisibility(View.VISIBLE);
							 marginBalance.setVisibility(View.VISIBLE);
						 }else{
							 marginBalance.setVisibility(View.GONE);
							 parent.setVisibility(View.GONE);
						 }
						 if(email.equalsIgnoreCase("true")){
							 cbEmail.setChecked(true);
						 }
						 if(phone.equalsIgnoreCase("true")){
							 cbPhone.setChecked(true);
						 }
						 
						 
						 if(cbPhone.isChecked() || cbEmail.isChecked()){
							 direct_balance_input.setEnabled(true);
						 }else{
							 direct_balance_input.setEnabled(false);
						 }
						 // Checking a box enables the amount field. Unchecking it clears and
						 // disables the field only when the other box is also unchecked, and the
						 // phone or email string follows the box.
						 cbPhone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CompoundButton buttonView,
									boolean isChecked) {
								if(isChecked){								 
									phone = "true";
									direct_balance_input.setEnabled(true);
								}else{
									 if(!cbEmail.isChecked()){
										 direct_balance_input.setText("");
										 direct_balance_input.setEnabled(false);
									 }
									phone = "false";
								}
							}
						});
						 
						 cbEmail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(CompoundButton buttonView,
										boolean isChecked) {
									if(isChecked){
										 email = "true";
										 direct_balance_input.setEnabled(true);
									}else{
										 if(!cbPhone.isChecked()){
											 direct_balance_input.setText("");
											 direct_balance_input.setEnabled(false);
										 }
										
										email = "false";
									}
								}
							});
					    
						 // Commas are removed from the balance so the field holds a plain number;
						 // for example, "1,250.00" becomes "1250.00".
						 String amt = args.getString("balance");						 						
						 direct_balance_input.setText(amt!=null?amt.replace(",", ""):amt);
							Button button_dialog_balance = ((Button)showDialogNew.findViewById(R.id.button4));
							InstrumentationCallbacks.setOnClickListenerCalled(button_dialog_balance,new android.view.View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Bundle bundle = new Bundle();
									
									
                                	// For code "1001" with a channel chosen, an empty amount or
                                	// one of 0 or less is rejected: the field is cleared and an
                                	// error dialog is shown.
                                	if(code.equalsIgnoreCase("1001") && (cbPhone.isChecked() || cbEmail.isChecked()) && (direct_balance_input.getText().toString().length()==0 || Float.parseFloat(direct_balance_input.getText().toString())<=0)){
                                		direct_balance_input.requestFocus();
                                		direct_balance_input.setText("");
										String str = getText(R.string.INVALID_MINIMUM_BALANCE_ALERT).toString();
										bundle.putString(Constant.DIALOG_MESSAGE, str);
										removeDialog(DIALOG_WITHIOUT_ANIMATION);
										showDialog(DIALOG_WITHIOUT_ANIMATION, bundle);	
                                	}else{
                                		String amount;
                                		// Otherwise an empty field gives the amount "", and a
                                		// filled one has its commas removed and is shown again in
                                		// formatted form.
                                		if(direct_balance_input.getText().length()==0){
                                			amount = "";
                                			direct_balance_input.setText("");
                                		}else{
                                			amount = direct_balance_input.getText().toString().replace(",", "");
                                			direct_balance_input.setText(Utils.formatAmountWithoytDollor(amount));                                			
                                		}
                                		
                                		// The same formatted amount is stored through
                                		// Utils.setAlertByCode and sent to TextAlert with "3",
                                		// together with the offering text built from the channels.
                                		Utils.setAlertByCode(code,phone,email,Utils.formatAmountWithoytDollor(amount));
										new TextAlert().onFinishListSelect(Utils.getOfferingText(phone, email, code, Utils.formatAmountWithoytDollor(amount)).toString(), "3",Utils.formatAmountWithoytDollor(amount));
										showDialogNew.cancel();
                                	}
								}
							});	
							showDialogNew.show();
							break;
							
					// Language choice dialog. The message from args preselects English for "0" or
					// Spanish for "1"; any other value leaves both boxes unchecked.
					case 19:
						action = args.getInt(Constant.DIALOG_ACTION);		
						showDialogNew = new Dialog(this);			
						showDialogNew.getWindow().setBackgroundDrawable(new ColorDrawable(0));
						showDialogNew.setContentView(R.layout.alert_language_selector);
						showDialogNew.setCancelable(true);
						final CheckBox cbEnglish = (CheckBox)showDialogNew.findViewById(R.id.phone_cb);
						final CheckBox cbSpanish = (CheckBox)showDialogNew.findViewById(R.id.email_cb);
						TextView title_language = ((TextView)showDialogNew.findViewById(R.id.title));					
						title_language.setText(args.getString(Constant.DIALOG_TITLE));
						language = args.getString(Constant.DIALOG_MESSAGE);
						if(language.equalsIgnoreCase("0")){
							 cbEnglish.setChecked(true);
						 }else if(language.equalsIgnoreCase("1")){
							 cbSpanish.setChecked(true);
						 }			 
						 
						 // Checking one box unchecks the other, so at most one stays checked.
						 cbEnglish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(CompoundButton buttonView,
										boolean isChecked) {
									if(isChecked){
										 cbSpanish.setChecked(false);
									}
								}
							});
						 cbSpanish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(CompoundButton buttonView,
										boolean isChecked) {
									if(isChecked){
										 cbEnglish.setChecked(false);
									}
								}
							});
						 
							Button button_dialog_language = ((Button)showDialogNew.findViewById(R.id.button4));
							InstrumentationCallbacks.setOnClickListenerCalled(button_dialog_language,new android.view.View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// Any state other than English checked, including neither box
									// checked, is sent as "1".
									if(cbEnglish.isChecked())
									{
										language = "0";//English
									}
									else
									{
										language = "1";//Spanish
									}
									new TextAlert().onFinishListSelect(language, "4",null);
									showDialogNew.cancel();						
								}
							});	
							showDialogNew.show();	
					
					break;
					default:
						break;
							
		}
		return null;
	}	
	
	/**
	 * Opens a feature on the current tab. On the settings tab (3), help shows Settings, language
	 * selection shows SelectLanguage and any other feature shows WebActivity with the URL from
	 * PopulateFeatureList; on the other tabs, a SubTabFragment for the feature goes into
	 * Utils.getRootXMLById's frame. Errors are caught and printed.
	 */
	private void changeFragment(String featureID, int animation) {
		try {
			Utils.setTopImage(true);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			// Language selection is the only feature that opens without the given animation.
			if(!featureID.equalsIgnoreCase(Constant.ID_SELECT_LANGUAGE))
				ft.setCustomAnimations(animation, 0, 0, 0);
			int rootId = Utils.getRootXMLById();
			if(Utils.CURRENT_TAB == 3){
				Utils.showTabBar();
				if(featureID.equalsIgnoreCase(Constant.ID_HELP)){
					ft.replace(R.id.root_frame3, new Settings());
				}else if(featureID.equalsIgnoreCase(Constant.ID_SELECT_LANGUAGE)){
					ft.replace(R.id.root_frame3, new SelectLanguage());
				}else{
					ft.replace(R.id.root_frame3, new WebActivity(PopulateFeatureList.getfeatureUrlFormId(featureID, Utils.CURRENT_TAB)));
				}
			}else{
				SubTabFragment fragment = new SubTabFragment();
				Bundle args = new Bundle();
				fragment.setArguments(args);
				args.putInt(Constant.SELECTED_TAB, Utils.CURRENT_TAB);
				args.putString(Constant.SELECTED_FEATURE, featureID);
				ft.replace(rootId, fragment);
			}
			ft.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Records a tab tap and clears the fragment back stack before the tab switches.
	 */
	private void onTabClick(int position) {
			Utils.setTopImage(false);
			// Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so with a null name every back
			// stack entry is popped.
			getSupportFragmentManager().popBackStack(null, 1);
			if (Constant.TAB_HOME == position) {
				mTracker.setScreenName("Home Screen");
				mTracker.send(new HitBuilders.EventBuilder()
						.setCategory("UI_TAB_CLICKS")
						.setAction("TAB_PRESS")
						.setLabel("HOME_TAB")
						.build());
			} else if (Constant.TAB_ACCOUNTS == position) {
				mTracker.setScreenName("Accounts Screen");
				mTracker.send(new HitBuilders.EventBuilder()
						.setCategory("UI_TAB_CLICKS")
						.setAction("TAB_PRESS")
						.setLabel("ACCOUNTS_TAB")
						.build());
			} else if (Constant.TAB_FEATURES == position) {
				mTracker.setScreenName("Features Screen");
				mTracker.send(new HitBuilders.EventBuilder()
						.setCategory("UI_TAB_CLICKS")
						.setAction("TAB_PRESS")
						.setLabel("FEATURES_TAB")
						.build());
			} else if (Constant.TAB_SETTINGS == position) {
				mTracker.setScreenName("Settings Screen");
				mTracker.send(new HitBuilders.EventBuilder()
						.setCategory("UI_TAB_CLICKS")
						.setAction("TAB_PRESS")
						.setLabel("SETTINGS_TAB")
						.build());
			}
	}
	
	/**
	 * Waits one second and then offers enrollment once: the stored preference is turned off before
	 * the prompt is shown. A NoClassDefFoundError from the biometric code is reported and shows a
	 * no-hardware message instead.
	 */
	private void checkBioPrompt() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					if (BiometricManagerUtils.getInstance(MainTabActivity.this).hasUserPreferredToEnrollBiometric()) {
						BiometricManagerUtils.getInstance(MainTabActivity.this).turnOffUserPreferredToEnrollBiometric();
						checkForBiometrics();
					}
				}catch (NoClassDefFoundError e){
					AppDynamicsManager.reportMetric(AppDynamicsConstants.LoginWithBiometricNoSupported,2);
					showDialog = new Dialog(MainTabActivity.this);
					showDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
					showDialog.setContentView(R.layout.error_dialog);
					((TextView)showDialog.findViewById(R.id.body)).setText(getString(R.string.no_biometric_hardware));
					InstrumentationCallbacks.setOnClickListenerCalled((Button)showDialog.findViewById(R.id.button4),new android.view.View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showDialog.cancel();
						}
					});
					showDialog.show();
				}
			}
		}, 1000);
	}

	/**
	 * Shows the enrollment prompt only when BiometricManager reports BIOMETRIC_SUCCESS; otherwise
	 * nothing happens. Callbacks run on the main thread through the main executor.
	 */
	public void checkForBiometrics() {
		if (BiometricManager.from(this).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS) {
			AppDynamicsManager.reportMetric(AppDynamicsConstants.LoginWithBiometricStarted,1);
			Executor executor = ContextCompat.getMainExecutor(this);
			BiometricPrompt biometricPrompt = new BiometricPrompt(this, executor, new BiometricPrompt.AuthenticationCallback() {
				// Errors, which include the user cancelling, are reported with their message and
				// whether the app was in the foreground.
				@Override
				public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
					super.onAuthenticationError(errorCode, errString);
					AppDynamicsManager.reportMetric(AppDynamicsConstants.LoginWithBiometricOnAuthenticationError,2);
					HashMap<String,Object> infoData = new HashMap<>();
					infoData.put("messageString", errString);
					infoData.put("appForeground", !UrlConstant.isInBackground);
					infoData.put("failingUrl", "Biometric authentication");
					AppDynamicsManager.reportError(infoData, AppDynamicsConstants.LoginWithBiometricOnAuthenticationError,2);
				}

				// A biometric that is not recognized is not reported, and the prompt stays open
				// for another try.
				@Override
				public void onAuthenticationFailed() {
					super.onAuthenticationFailed();
				}

				// Enrollment with the server starts only after the user has authenticated
				// successfully on the device.
				@Override
				public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
					super.onAuthenticationSucceeded(result);
					AppDynamicsManager.reportMetric(AppDynamicsConstants.LoginWithBiometricSuccess,1);
					enableBiometricCall();
				}
			});

			// The negative button is required for a prompt that allows biometric input only; here
			// it is labelled Cancel.
			BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
					.setTitle(getString(R.string.biometric_identity_title_enroll))
					.setDescription(getString(R.string.biometric_identity_message))
					.setNegativeButtonText(getString(R.string.CANCEL))
					.build();

			biometricPrompt.authenticate(promptInfo);
		}
	}
	/**
	 * Called once a PilotWorkManager dialog closes. It runs the biometric, rating and feedback
	 * checks that onCreate and onResume skipped while that dialog was pending.
	 */
	@Override
	public void dialogDismiss(int actionCalled) {
		checkBioPrompt();
		checkAppRating();
		checkQualtricsFeedback();
	}

	/**
	 * Local logout: resets shared state, deletes the WebView databases and cookies, loads the web
	 * logout URL in a WebView that is never shown, and opens LoginActivity with splashNo set.
	 */
	private void logout() { 
			Utils.initializeGlobalVariables();
			Utils.under_SubTab = false; 
			Utils.under_SubTab_feature =false;
			
			     Utils.finshMFA = true; 
				// Deleting these databases and the cookies removes web session data left by
				// earlier WebView pages.
				getApplicationContext().deleteDatabase("webview.db");
				getApplicationContext().deleteDatabase("webviewCache.db");
				CookieManager.getInstance().removeAllCookie();
				WebView newWeb = new WebView(getApplicationContext());
				String URLLogout = Constant.urlLogoutWeb;
				InstrumentationCallbacks.loadUrlCalled(newWeb);
				newWeb.loadUrl(URLLogout);
				
			 	// NEW_TASK together with CLEAR_TOP opens the login screen and clears activities
			 	// above any existing LoginActivity in the task.
			 	Intent confirmIntent = new Intent(this,LoginActivity.class);	
			 	Bundle bundle = new Bundle();	
			 	bundle.putBoolean("splashNo", true);	
			 	confirmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				confirmIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 	confirmIntent.putExtras(bundle);
			 	startActivity(confirmIntent);	
			 	if(Constant.LOGGER_ENABLED)	
			 		Toast.makeText(getApplicationContext(), "Tapped Logout", Toast.LENGTH_SHORT).show();
	} 

	/**
	 * Runs the biometric helper's logout first, then shows progress dialog 0 with the please-wait
	 * text and starts the background logout task, which removes that dialog when it finishes.
	 */
	public void showLogoutWait() {
		BiometricManagerUtils.getInstance(this).logout();
		Bundle bun = new Bundle();
		bun.putString(Constant.DIALOG_MESSAGE, getText(R.string.PLEASE_WAIT).toString());
		showDialog(0, bun);
		new progressTask().execute("");
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {		
		super.onConfigurationChanged(newConfig);
	} 

	/**
	 * Recolors every tab label from Utils.CURRENT_TAB; tab views without a title view are skipped.
	 */
	public void changeTabColor()
	{
		for(int i=0;i<mTabHost.getTabWidget().getChildCount();i++) 
		{
		    
		        TextView myText = (TextView)  mTabHost.getTabWidget().getChildAt(i).findViewById(R.id.title);
				if (myText != null) {
					setTabColor(myText, i);
				}
		    
		}
	}
	
	/**
	 * The label of tab i gets the active color when i equals Utils.CURRENT_TAB, and the inactive
	 * color otherwise.
	 */
	private void setTabColor(TextView myText, int i) {
		if (Utils.CURRENT_TAB == i) {
			myText.setTextColor(getResources().getColor(R.color.textColorActiveTab));

		} else {
			myText.setTextColor(getResources().getColor(R.color.textColorInactiveActiveTab));

		}

	}
}
