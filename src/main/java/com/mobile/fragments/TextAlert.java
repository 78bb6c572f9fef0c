/*
 * Shows and edits a card's alert settings as one list, and saves them to the server in two
 * background round trips. Becoming visible starts progressTask, which posts the card and session
 * ids, parses the JSON reply, rebuilds the static alertListDynamic and resets the list adapter.
 * Row clicks open dialogs or the carrier picker, and their results come back through
 * onFinishListSelect or onResume, which change entries in alertListDynamic and redraw the list.
 * The footer's submit button starts progressTaskForTextUpdate, which turns the current entries
 * into form fields for the update post. Both requests replace Utils.sessionKey with the returned
 * key when the reply's auth status is "true".
 */
package com.mobile.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.lanvovik.portal.constants.AppDynamicsConstants;
import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.constants.UrlConstant;
import com.lanvovik.portal.managers.AppDynamicsManager;
import com.lanvovik.portal.model.AlertClient;
import com.lanvovik.portal.model.KeyValuePair;
import com.lanvovik.portal.model.RestResponse;
import com.lanvovik.portal.model.RestResponseAlertOffering;
import com.lanvovik.portal.model.RestResponseNickName;
import com.lanvovik.portal.model.RestResponseTextAlert;
import com.lanvovik.portal.util.AlertsAdapter;
import com.lanvovik.portal.util.EditNameDialogListener;
import com.lanvovik.portal.util.PopulateFeatureList;
import com.lanvovik.portal.util.SecurityOverride;
import com.lanvovik.portal.util.Utils;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.mobile.CardConnect.R;
import com.mobile.activity.SearchListImplActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("ValidFragment")
public class TextAlert extends Fragment implements EditNameDialogListener,AbsListView.OnScrollListener {
	private static final String TAG = "TextAlertActivity";
    private static final int DIALOG_WITHIOUT_ANIMATION = 5;
    private static final int SUCCESS_ANIMATION = 23;
    
    /**
     * Static row model shared by every method here; the update post reads index 0 as the mobile
     * number and index 2 as the email address. It stays null until the first successful retrieve
     * fills it.
     */
    public static List<AlertClient> alertListDynamic;
    static List<KeyValuePair> mobcarrier;
    static List<RestResponseAlertOffering> alert;
	/**
	 * Last parsed retrieve reply; the update reads its minimum balance and language code, and
	 * onFinishListSelect writes a new language code into it.
	 */
	public static RestResponseTextAlert responseTextAlert = null;
	static Calendar calendarcurrent;
	String SessionKey;
	TextAlert group;
	static KeyValuePair mobCarrierList = new KeyValuePair();
	static RestResponseAlertOffering alertList = new RestResponseAlertOffering();
	public static AlertsAdapter alertsAdapter;
	public static String selectedLanguage;
	String selectedAlerts = "";
	static ListView list;
	/**
	 * Top visible row, written by onScroll and used by refreshListView so a redraw keeps the
	 * user's scroll place.
	 */
	static int firstVisibleItem;
	String emailAlerts;
	/**
	 * carrier_selected_key is set from the server reply after each retrieve and is replaced only
	 * when the picker returns a key; it is posted as carrierType.
	 */
	String carrier_selected_value,carrier_selected_key;// selected carrier value/key
	boolean UpdateCarrier = true;
	/**
	 * Tracks the latest visibility hint; callWebService fetches only while it is true.
	 */
	boolean currentViewVisible = false;
	/**
	 * Set when the fetch from setUserVisibleHint throws, so that onCreateView runs the fetch once
	 * the view exists.
	 */
	boolean viewVisibleFirstTime = false;
	Thread loginProcessThread;
	String beforeText;
	boolean isVisible_info_message=false;
	boolean isVisible_lowBalance=false;
	boolean isVisible_loadAlert=false;
	SharedPreferences settings;
	View rootView;
	Tracker mTracker;
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		
		// The hint is stored before callWebService, because callWebService reads the field and not
		// the parameter to decide whether to fetch.
		if(isVisibleToUser){
			currentViewVisible = true;
			Log.i("CurrentItem", TAG+"setUserVisibleHint");
		}else
		{
			currentViewVisible = false;
		}
	try
	{
		// rootView is passed only so callWebService can log the hidden case; a fetch is started
		// every time the page becomes visible, not only the first time.
		callWebService(isVisibleToUser,rootView);
	}
	catch (Exception e)
	{
		// An exception here, for instance from work that needs the fragment attached, puts the
		// fetch off until onCreateView instead of dropping it.
		viewVisibleFirstTime = true;
		e.printStackTrace();
	}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	private void callWebService(boolean isVisibleToUser,final Object view)
	{
		if(currentViewVisible)
		{
			// Starts the wait dialog and the retrieve task; the analytics swipe below is sent only
			// when a tracker was obtained in onCreateView.
			fetchValueFromServer();
			if ((isVisibleToUser))
	        {
	        	if(Constant.LOGGER_ENABLED)
        		{
        			Log.i(Constant.GOOGLE_ANALYTICS, TAG+" Visble");
        		}
	    		if(mTracker!=null)
	    		{	
	    			Utils.onSwipe("Alerts Screen",mTracker);
	    		}	
	        }	
		}
		if (!isVisibleToUser && view != null)
        {
    		if(Constant.LOGGER_ENABLED)
    		{
    			Log.i(Constant.GOOGLE_ANALYTICS, TAG+" Not Visble");
    		}
        }
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		if (getActivity()!= null )
		{
			// The application object is cast to UrlConstant to reach its shared analytics tracker;
			// without an attached activity mTracker stays null and swipes are not tracked.
			UrlConstant application = (UrlConstant) getActivity().getApplicationContext();
			mTracker = application.getDefaultTracker();
		}
		group = this;
		View view = inflater.inflate(R.layout.text_alert, container, false);
		// Clears any carrier chosen earlier, so that onResume changes the carrier row only for a
		// pick made while this view exists.
		Utils.selectedCarrierValue = null;
		Utils.selectedCarrierKey = null;
		// list is static, so refreshListView and the task callbacks reach the most recently
		// created list view.
		list = (ListView) view.findViewById(R.id.listView1);
		list.setOnScrollListener(this);
		
		//add footer view to listview
		LayoutInflater inflater1 = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View v = inflater1.inflate(R.layout.text_alert_footer, null,false);
		Button button = (Button) v.findViewById(R.id.submit);
		// The footer holds the submit button and is added before any adapter is set, so it shows
		// below the alert rows.
		list.addFooterView(v);
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int postion, long id) {
				onListItemClick(postion);
			}
		});

		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Utils.showWaitDialog(getActivity());
				// The update task reads alertListDynamic and responseTextAlert in the background,
				// so both must already be filled by a successful retrieve.
				new progressTaskForTextUpdate()
		.execute("");
				
			}
		});

		if(viewVisibleFirstTime)
		{
			fetchValueFromServer();
			viewVisibleFirstTime = false;
		}
		return view;
	}
	
	

	/**
	 * Maps a row position to an action: rows 1 and 3 edit entries 0 and 2 in dialogs 16 and 17,
	 * row 2 opens the carrier picker, row 4 opens dialog 19 with the current language code, row 5
	 * does nothing, and rows above 5 open dialog 18 for entry position minus 2. For example, a
	 * click on row 6 edits entry 4.
	 */
	public void onListItemClick(int position) {
		
		if (position == 1) {
			Bundle bundle = new Bundle();
			bundle.putString(Constant.DIALOG_MESSAGE,
					alertListDynamic.get(position-1).getValue());
			bundle.putString(Constant.DIALOG_TITLE, getActivity().getText(
					R.string.PHONE_NUMBER).toString());
			bundle.putInt(Constant.DIALOG_ACTION, 0);
			getActivity().showDialog(16, bundle);
		} else if (position == 2) {
			Bundle bundle = new Bundle();
			// The CARRIER_SELECT flag is what the picker receives; its choice returns through
			// Utils.selectedCarrierKey and Utils.selectedCarrierValue and is applied in onResume.
			bundle.putBoolean(Constant.CARRIER_SELECT, true);
			Intent intent = new Intent(getActivity(),
					SearchListImplActivity.class);
			intent.putExtras(bundle);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else if (position == 3) {
			Bundle bundle = new Bundle();
			bundle.putString(Constant.DIALOG_MESSAGE,
					alertListDynamic.get(position-1).getValue());
			bundle.putString(Constant.DIALOG_TITLE, getActivity().getText(
					R.string.EMAIL_ADDRESS).toString());
			bundle.putInt(Constant.DIALOG_ACTION, 0);
			getActivity().showDialog(17, bundle);
		} else if (position == 4) {
			Bundle bundle = new Bundle();
			bundle.putString(Constant.DIALOG_MESSAGE, responseTextAlert.getLanguageCode());
			bundle.putString(Constant.DIALOG_TITLE, getActivity().getText(R.string.LANGUAGE).toString());
			bundle.putInt(Constant.DIALOG_ACTION, 0);
			getActivity().showDialog(19, bundle);
		} else if (position > 5) {
			
			String low_balance_value = alertListDynamic.get(1).getValue();
			String phone_value = alertListDynamic.get(0).getValue();
			String	 email_value=alertListDynamic.get(2).getValue();
			
			// All three required fields must be filled in before an alert can be edited
			if ((email_value==null || email_value.length()==0 ) ||
				(low_balance_value==null || low_balance_value.length()== 0 ) ||
				(phone_value==null || phone_value.length()==0)){
				
					Bundle b = new Bundle();
					b.putString(Constant.DIALOG_MESSAGE, getText(
							R.string.ALERT_INVALID_INPUT).toString());
		
					 // Removing the dialog first makes showDialog build it again with the new
					 // bundle instead of reusing an earlier message.
					 getActivity().removeDialog(DIALOG_WITHIOUT_ANIMATION);
		             
		             getActivity().showDialog(DIALOG_WITHIOUT_ANIMATION, b);
				
			
			}else{
				
			Bundle bundle = new Bundle();
			// The bundle carries the entry's current email and text enrollment flags, so the
			// dialog can start from the values the update will post.
			bundle.putString(Constant.DIALOG_MESSAGE,
					alertListDynamic.get(position-2).getValue());
			bundle.putString("balance",
					alertListDynamic.get(position-2).getBalance());
			bundle.putString("email",
					alertListDynamic.get(position-2).getEnrolledForEmail());
			bundle.putString("phone",alertListDynamic.get(position-2).getEnrolledForText());
			bundle.putString("code",alertListDynamic.get(position-2).getValue());
			bundle.putString(Constant.DIALOG_TITLE, alertListDynamic.get(position-2).getLable());
			bundle.putInt(Constant.DIALOG_ACTION, 0);
			getActivity().showDialog(18, bundle);
			}
		}

	}

	/**
	 * Updates the Text alert preference.
	 * 
	 */
	public RestResponse Text_Alert_Update(String src) {
		RestResponse retrieveOut = null;
		try {
		try {
			
			// Both lists are rebuilt from scratch on each call, so enrollment changes since the
			// last submit are all reflected. Each enrolled value is followed by a comma: text
			// enrollment for values "A" and "B" gives "A,B,".
			selectedAlerts="";
			
			emailAlerts="";
			for(AlertClient objAlertClient:alertListDynamic)
			{
					if(objAlertClient.getEnrolledForEmail() != null && objAlertClient.getEnrolledForEmail().equalsIgnoreCase("true"))
					{
						emailAlerts += objAlertClient.getValue() + ",";
					}
					
					if(objAlertClient.getEnrolledForText() != null && objAlertClient.getEnrolledForText().equalsIgnoreCase("true"))
					{
						selectedAlerts += objAlertClient.getValue() + ",";
					}
			 
			}
			
			HttpClient httpClient = SecurityOverride.getHttpClient(getActivity());
			HttpPost httpPost = new HttpPost(src);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(12);

			String mobileNumber ="";
			// Dashes are removed from the number, so "555-123-4567" is sent as "5551234567"; a
			// null value sends an empty string.
			if (null != alertListDynamic.get(0).getValue())
				{
				mobileNumber = alertListDynamic.get(0).getValue();
				mobileNumber = mobileNumber.replace("-", "");
				
				}
			// Commas are removed from the threshold, so "1,000.00" is sent as "1000.00"; null or
			// empty is sent as "".
			String lowBalanceThreshold = responseTextAlert.getMinBalance();
			if (null== lowBalanceThreshold){
			lowBalanceThreshold = "";
			}else if(lowBalanceThreshold.length()==0){
				lowBalanceThreshold = "";
			}else
			{
				lowBalanceThreshold = lowBalanceThreshold.toString().replace(",", "");
			}
			
			if(carrier_selected_key!= null && carrier_selected_key.length()==0)
				carrier_selected_key="";
			
			nameValuePairs.add(new BasicNameValuePair("cardId",
					Utils.CONST_CARD_ID));
			nameValuePairs.add(new BasicNameValuePair("customerId",
					Utils.CONST_CUSTOMER_ID));
			nameValuePairs.add(new BasicNameValuePair("companyId",
					Utils.CONST_COMPANY_ID));
			nameValuePairs.add(new BasicNameValuePair("mobileNumber",
					mobileNumber));
			
			nameValuePairs.add(new BasicNameValuePair("carrierType",
					carrier_selected_key));//default carrier key is added here
			
			nameValuePairs.add(new BasicNameValuePair("lowBalanceThreshold",
					lowBalanceThreshold));
			nameValuePairs.add(new BasicNameValuePair("emailAddress",
					alertListDynamic.get(2).getValue()));
			nameValuePairs.add(new BasicNameValuePair("emailAlerts", emailAlerts));
			nameValuePairs.add(new BasicNameValuePair("alerts", selectedAlerts));
			nameValuePairs.add(new BasicNameValuePair("languageCode",
					responseTextAlert.getLanguageCode()));
			nameValuePairs.add(new BasicNameValuePair("sessionKey",
					Utils.sessionKey));
			nameValuePairs.add(new BasicNameValuePair("JSESSIONID",Utils.jsessionId));

			try {

				// Any failure while building the entity is reported and becomes a
				// RuntimeException, which the outer catch also reports; the method then returns
				// null.
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				try {
					httpPost.getParams().setParameter("http.socket.timeout",
							new Integer(Constant.serverTimeout));
					
					// Transport errors are only printed, which leaves retrieveOut null for the
					// caller to treat as a network failure.
					HttpResponse response = httpClient.execute(httpPost); 
					HttpEntity entity = response.getEntity();
					InputStream instream = entity.getContent();
					InputStreamReader reader = new InputStreamReader(instream);
					
					try {
					retrieveOut = new Gson().fromJson(reader,
					RestResponse.class);
					} finally {
						// Closing the reader in finally releases the response stream even when
						// Gson cannot parse the body.
						reader.close();
					}
					
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
				System.err.println("Error:" + e.getMessage());
				AppDynamicsManager.reportNetworkError(e,1);
				throw new RuntimeException("Web Service Failure");
			}

		} finally {
				// When nothing was parsed, the exception thrown by this check goes to the outer
				// catch, which reports it and lets the method return null. A parsed reply with
				// auth status "true" always replaces the shared session key.
				if (retrieveOut.getAuthStatus()
						.equalsIgnoreCase("true")) {
					Utils.sessionKey = retrieveOut.getSessionkey();
				}
		}
		} catch (Exception e) {
			try {
				e.printStackTrace();
				AppDynamicsManager.reportNetworkError(e,1);
			} catch (Exception e1) {
				AppDynamicsManager.reportNetworkError(e1,1);
			}
		}
		return retrieveOut;
	}

	/**
	 * Retrieves the Text alert preferences.
	 * 
	 */
	public RestResponseTextAlert Text_Alert_Retrieve(String src) {
		// Mirrors Text_Alert_Update but sends only the identity fields plus getAllAlert=true, and
		// the parsed reply is also stored in responseTextAlert.
		RestResponseTextAlert retrieveOut = null;
		try {
		try {
			// The task can start before this page is attached, so the client is built on the main
			// screen, not on getActivity().
			HttpClient httpClient = SecurityOverride.getHttpClient(Utils.mainTabActivity);
			HttpPost httpPost = new HttpPost(src);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);

			nameValuePairs.add(new BasicNameValuePair("cardId",
					Utils.CONST_CARD_ID));
			nameValuePairs.add(new BasicNameValuePair("customerId",
					Utils.CONST_CUSTOMER_ID));
			nameValuePairs.add(new BasicNameValuePair("companyId",
					Utils.CONST_COMPANY_ID));
			nameValuePairs
					.add(new BasicNameValuePair("sessionKey", Utils.sessionKey));
			nameValuePairs.add(new BasicNameValuePair("getAllAlert", "true"));
			nameValuePairs.add(new BasicNameValuePair("JSESSIONID",Utils.jsessionId));
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				try {
					httpPost.getParams().setParameter("http.socket.timeout",
							new Integer(Constant.serverTimeout));
					
					HttpResponse response = httpClient.execute(httpPost);
						HttpEntity entity = response.getEntity();
						InputStream instream = entity.getContent();
							 InputStreamReader reader = new InputStreamReader( instream);
							// The response is also kept in a static field, but the method returns
							// only what this call parsed, or null if the request fails.
							try {
							retrieveOut = new Gson().fromJson(reader,RestResponseTextAlert.class);
							responseTextAlert = retrieveOut;
							} finally {
								reader.close();
							}
					
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
				System.err.println("Error:" + e.getMessage());
				AppDynamicsManager.reportNetworkError(e,1);
				throw new RuntimeException("Web Service Failure");
			}

		} finally {
				// The same rule as in the update: a reply with auth status "true" updates the
				// shared session key, and when nothing was parsed the outer catch handles what
				// this check throws.
				if ((retrieveOut.getAuthStatus()
						.equalsIgnoreCase("true"))) {
					Utils.sessionKey = retrieveOut.getSessionkey();
				}
		}
		} catch (Exception e) {
			try {
				e.printStackTrace();
				AppDynamicsManager.reportNetworkError(e,1);
			} catch (Exception e1) {
				// Runs only if reporting the first error fails, and then also removes dialog 0.
				getActivity().removeDialog(0);
				AppDynamicsManager.reportNetworkError(e1,1);
			}
		}
		return retrieveOut;
	}
	
	@Override
	public void onResume() { 
		// The carrier picked in SearchListImplActivity comes back through these shared fields;
		// both key and value must be set for the row to change. Without a pick the server's key stays.
		carrier_selected_value = Utils.selectedCarrierValue;
		if (Utils.selectedCarrierKey != null) carrier_selected_key = Utils.selectedCarrierKey;
		
		// UpdateCarrier is set here; no other code shown reads it.
		UpdateCarrier = false;

		if(carrier_selected_key != null && carrier_selected_value != null){

					for(AlertClient objAlertClient:alertListDynamic)
						{
						// The carrier row is found by comparing its label with the localized
						// CARRIER text, ignoring case, so each matching row gets the picked name.
						if(objAlertClient.getLable().equalsIgnoreCase(Utils.mainTabActivity.getText(R.string.CARRIER).toString()))
						{
							objAlertClient.setValue(carrier_selected_value);
						}
					}
			// Rebuilds the adapter so the new carrier name shows, keeping the scroll place.
			refreshListView();


		
		}
		super.onResume(); 
	}

	private class progressTaskForTextUpdate extends
	AsyncTask<String, Integer, RestResponse> {

		protected RestResponse doInBackground(String... uri) {
			return Text_Alert_Update(Constant.TEXT_ALERT_UPDATE);
		}

		protected void onPostExecute(RestResponse result) {
			// The task can finish after the fragment is detached; without an activity there is
			// nowhere to show dialogs, so the result is ignored.
			if (getActivity() == null) return;
			getActivity().removeDialog(0);  
			
			// null comes from Text_Alert_Update when the request or parsing failed, and it is
			// shown as a network error in dialog 13.
			if (result == null) {
				AppDynamicsManager.reportMetric(AppDynamicsConstants.UpdateAlertsNetFail,1L);

				Bundle b = new Bundle();
				b.putString(Constant.DIALOG_MESSAGE, getText(
						R.string.NETWORK_ERROR).toString());

				getActivity().removeDialog(13);

				getActivity().showDialog(13, b);

			} else if (result.getAuthStatus().equalsIgnoreCase(
					"false") || result.getResponseStatus().equalsIgnoreCase(
							"false")){
				AppDynamicsManager.reportMetric(AppDynamicsConstants.UpdateAlertsFail,1L);
				HashMap <String,Object > logObj = new HashMap<String,Object>();	
				logObj.put("messageString", result.getMessageString());
				logObj.put("authStatus", result.getAuthStatus());
				logObj.put("responseStatus", result.getResponseStatus());
				
				logObj.put("appForeground", !UrlConstant.isInBackground);
				logObj.put("requestUrl",  Constant.TEXT_ALERT_UPDATE);
				AppDynamicsManager.reportError(logObj, result.getMessageString(), 1 );
				
				Bundle b = new Bundle();
				b.putString(Constant.DIALOG_MESSAGE, result.getMessageString());
				getActivity().removeDialog(
						DIALOG_WITHIOUT_ANIMATION);
				getActivity().showDialog(DIALOG_WITHIOUT_ANIMATION, b);
				
			} else if (result.getResponseStatus().equalsIgnoreCase("true")) {
						AppDynamicsManager.reportMetric(AppDynamicsConstants.UpdateAlertsSuccess,1L);
						Bundle b = new Bundle();
						b.putString(Constant.DIALOG_MESSAGE, getActivity().getText(R.string.UPDATE_ALERTS_SUCCESS).toString());
			 			getActivity().removeDialog(SUCCESS_ANIMATION);  
						getActivity().showDialog(SUCCESS_ANIMATION, b);
						// After a confirmed save, selectedAlerts is cleared; it is rebuilt on the
						// next submit anyway.
						selectedAlerts = "";
			}

			super.onPostExecute(result);
		}

	}
	
	private void fetchValueFromServer()
	{
		// The wait dialog is tied to the main tab activity, because this can run before the
		// fragment has its own activity.
		Utils.showWaitDialog(Utils.mainTabActivity);
		new progressTask()
		.execute("");
	}
	
	
	private class progressTask extends AsyncTask<String, Integer, RestResponseTextAlert> {

		protected RestResponseTextAlert doInBackground(String... uri) {
			return Text_Alert_Retrieve(Constant.TEXT_ALERT_RETRIEVE);
		}

		protected void onPostExecute(RestResponseTextAlert result) {
			if(getActivity()!= null)
			getActivity().removeDialog(0);
			// A null result only counts a network failure metric and shows no dialog, unlike the
			// update task.
			if (result == null) {
				AppDynamicsManager.reportMetric(AppDynamicsConstants.GetAlertsNetFail,1L);
				
			} else if (result.getAuthStatus().equalsIgnoreCase(
					"false") || result.getResponseStatus().equalsIgnoreCase(
							"false")){
				
				// The error path is wrapped because getActivity may be null here, and a missing
				// activity then only skips the dialog.
				try {
				AppDynamicsManager.reportMetric(AppDynamicsConstants.GetAlertsFail,1L);
				HashMap <String,Object > logObj = new HashMap<String,Object>();	
				logObj.put("messageString", result.getMessageString());
				logObj.put("authStatus", result.getAuthStatus());
				logObj.put("responseStatus", result.getResponseStatus());
				
				logObj.put("appForeground", !UrlConstant.isInBackground);
				logObj.put("requestUrl",  Constant.TEXT_ALERT_RETRIEVE);
				AppDynamicsManager.reportError(logObj, result.getMessageString(), 1 );
				
				Bundle b = new Bundle();
				b.putString(Constant.DIALOG_MESSAGE, result.getMessageString());
				getActivity().removeDialog(
						DIALOG_WITHIOUT_ANIMATION);
				getActivity().showDialog(DIALOG_WITHIOUT_ANIMATION, b);
					
				}
				 catch (Exception e) {
					e.printStackTrace();

				}
			}
			try {
				// The null check stops a failed request from reaching getResponseStatus. On
				// success the server data replaces every local edit: alertListDynamic is rebuilt
				// and the carrier key is reset from the reply.
				if (result != null && result.getResponseStatus().equalsIgnoreCase( "true")) {
					AppDynamicsManager.reportMetric(AppDynamicsConstants.GetAlertsSuccess,1L);
					
					TextAlert.alertListDynamic = PopulateFeatureList.populateAlerts(getActivity(), result);
					carrier_selected_key = result.getCarrierType();
					
					alertsAdapter = new AlertsAdapter(getActivity(),alertListDynamic);
					list.setAdapter(alertsAdapter);

				}
			} catch (Exception e) {
				e.printStackTrace();
				if(getActivity()!= null)
				getActivity().removeDialog(0);

			}

			super.onPostExecute(result);
		}

	}

	/**
	 * Receives dialog results by key: "1" sets the phone row, "2" the email row, "4" the language,
	 * and "3" changes nothing. Every key is compared ignoring case, and the list is redrawn
	 * afterwards.
	 */
	@Override
	public void onFinishListSelect(String selectedValue, String key,
			String extra) {
		if(key.equalsIgnoreCase("1"))
		{
			for(AlertClient objAlertClient:alertListDynamic)
			{
					if(objAlertClient.getLable().equalsIgnoreCase(Utils.mainTabActivity.getText(R.string.PHONE_NUMBER).toString()))
					{
						objAlertClient.setValue(selectedValue);
					}
			}
		}
		else if(key.equalsIgnoreCase("2"))
		{

			for(AlertClient objAlertClient:alertListDynamic)
			{
				if(objAlertClient.getLable().equalsIgnoreCase(Utils.mainTabActivity.getText(R.string.EMAIL).toString()))
					{
						objAlertClient.setValue(selectedValue);
					}
				
			 
			}
		}
		 else if(key.equalsIgnoreCase("3"))
		{
			for(AlertClient objAlertClient:alertListDynamic)
			{
			}
	}else if (key.equalsIgnoreCase("4")) {
		// The language code goes into responseTextAlert so the next update posts it; the row text
		// becomes English for "0" and Spanish for any other code.
		responseTextAlert.setLanguageCode(selectedValue);
		for (AlertClient objAlertClient : alertListDynamic) {
			if (objAlertClient.getLable().equalsIgnoreCase(
					Utils.mainTabActivity.getText(R.string.LANGUAGE)
							.toString())) {
				if (selectedValue.equalsIgnoreCase("0")) {
					objAlertClient.setValue(Utils.mainTabActivity.getText(
							R.string.ENGLISH).toString());
				} else
					objAlertClient.setValue(Utils.mainTabActivity.getText(
							R.string.SPANISH).toString());
			}
		}
	}
		refreshListView();
		
	}

	/**
	 * A new adapter is built around the shared list on each change, then the saved scroll position
	 * is restored.
	 */
	private void refreshListView() {
		alertsAdapter = new AlertsAdapter(Utils.mainTabActivity, alertListDynamic);
		list.setAdapter(alertsAdapter);
		list.setSelection(firstVisibleItem);
	}

	/**
	 * Multi-value selections are ignored on this screen.
	 */
	@Override
	public void onFinishListSelect(ArrayList<RestResponseNickName> selectedValue,
			String key, String extra) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Saved in the static field, not the parameter, so a later adapter reset can go back to
		// this row.
		TextAlert.firstVisibleItem = firstVisibleItem;
	}

}
