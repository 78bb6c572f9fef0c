/*
 * Shows a confirmation screen for a card-to-card transfer and, on confirm, sends the transfer to
 * the server. onCreateView reads the recipient card, last name, amount, nickname and memo from the
 * fragment arguments and fills the views. The confirm button starts a postData task, which calls
 * Card_to_Card_Transfer off the main thread to post a form and parse the JSON reply into a
 * RestResponse. transferFund then acts on the auth and response statuses: it shows an error, goes
 * back, or replaces the screen with the success fragment. Session key, balances and the
 * default-memo flag are shared through static fields on Utils.
 */
package com.mobile.fragments;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.lanvovik.portal.constants.AppDynamicsConstants;
import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.constants.UrlConstant;
import com.lanvovik.portal.managers.AppDynamicsManager;
import com.lanvovik.portal.model.RestResponse;
import com.lanvovik.portal.model.RestResponseCardTransaction;
import com.lanvovik.portal.model.RestResponseNickName;
import com.lanvovik.portal.model.RestResponseNickNameList;
import com.lanvovik.portal.util.SecurityOverride;
import com.lanvovik.portal.util.Utils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.mobile.CardConnect.R;
import com.mobile.activity.SubTabFragment;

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
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CardtoCardConfirmation extends Fragment{
	SharedPreferences	settings;
	TextView cardId_textview,lastName_textview,amoutTransfer_textview,memo_textview,remembr_lable;
	/**
	 * memoFrom is shown on screen and posted as fromDescription, and memoTo is posted as
	 * toDescription. A null nickName hides the remember row.
	 */
	String memoFrom,memoTo,cardNumber,SessionKey,lastName,nickName=null;
	/**
	 * Holds the amount as it was passed in for display. Card_to_Card_Transfer overwrites it with
	 * the unformatted value before posting.
	 */
	@Nullable
	String amoutTransfer;
	RelativeLayout remem_parent,layout_lastName,layout_card_number;
	static Calendar calendarcurrent;
	Button sendMoney;
	boolean isNickNameinDB;
	static List<RestResponseCardTransaction>Transactions;
	Tracker mTracker;

	@Override
	public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getActivity() != null) {
			// The application object is cast to UrlConstant to get the analytics tracker that the
			// confirm button and the success path use.
			mTracker = ((UrlConstant) getActivity().getApplicationContext()).getDefaultTracker();
		}
		View view=inflater.inflate(R.layout.cardtocardtransferconfirm, container,false);
		TextView c2cTransferDescLabel = view.findViewById(R.id.fee_lable2);
		TextView c2cTransferDesc = view.findViewById(R.id.fee);
		// The fee label text comes from static Utils strings, chosen by the selected language.
		if(!Utils.isSpanishSelected(getActivity()))
			c2cTransferDescLabel.setText(Utils.c2cTransferDesc);
		else
			c2cTransferDescLabel.setText(Utils.c2cTransferDescSpanish);
		//Set text values of c2cTransferDesc
		if(Utils.c2cTransferFee != null){
			// A formatting failure is only logged, and the fee view keeps the text it already has.
			try {
				c2cTransferDesc.setText(Utils.formatAmountSigned(Utils.c2cTransferFee));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Utils.setBodyHeight(view, false, false);
		SubTabFragment.subTab.setVisibility(View.GONE);
		Utils.mainTabActivity.setTitleForFeatures(getActivity().getText(R.string.CARD_TRANSFER_PAGE_HEADER).toString());
		// The caller must supply these arguments. memo must be non-null because its length is read
		// below, and the amount, card number and last name must be non-null for the request to be
		// built.
		final Bundle b=getArguments();
		
		cardNumber=b.getString("cardNumber");
		lastName=b.getString("lastName");
		amoutTransfer=b.getString("amoutTransfer");
		nickName=b.getString("nickName");
		memoFrom=b.getString("memo");
		isNickNameinDB=b.getBoolean("isNickNameinDB");
		// When the flag is false, the recipient sees the sender's own memo. When it is true, the
		// recipient memo becomes TRANSFER_FROM followed by the user's first and last name. Both
		// branches reset the flag, so the default memo applies to a single confirmation only.
		if(!Utils.defaultMemoInserted){
		memoTo=b.getString("memo");	
		Utils.defaultMemoInserted=false;	
		}
		else{
			String memo_text=getText(R.string.TRANSFER_FROM)+" "+Utils.CONST_USER_FIRST_NAME+" "+Utils.LASTNAME;
			memoTo=memo_text;
			Utils.defaultMemoInserted=false;	
		}
		if(memoFrom.length()==0)
		{
		memoFrom="";	
		}
		Utils.hideTabBar();
		cardId_textview=(TextView)view.findViewById(R.id.card_number);
		lastName_textview=(TextView)view.findViewById(R.id.last_name);
		amoutTransfer_textview=(TextView)view.findViewById(R.id.amount);
		memo_textview=(TextView)view.findViewById(R.id.lable);
		remembr_lable=(TextView)view.findViewById(R.id.remembr_lable);
		remem_parent=(RelativeLayout)view.findViewById(R.id.remem_parent);
		layout_card_number=(RelativeLayout)view.findViewById(R.id.layout_card_number);
		layout_lastName=(RelativeLayout)view.findViewById(R.id.layout_lastName);
		
		cardId_textview.setText(cardNumber);
		lastName_textview.setText(lastName);
		amoutTransfer_textview.setText(amoutTransfer);
		memo_textview.setText(memoFrom);
		if(nickName==null)
		{
		remem_parent.setVisibility(View.GONE);	
		}
		else{
			remembr_lable.setText(nickName);
		}
		// A nickname already stored stands in for the card number and last name. Their rows are
		// hidden here, and the request leaves them out.
		if(isNickNameinDB){
			layout_card_number.setVisibility(View.GONE);
			layout_lastName.setVisibility(View.GONE);
		}
		
		sendMoney=(Button)view.findViewById(R.id.submit);
		sendMoney.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mTracker.send(new HitBuilders.EventBuilder()
						.setCategory("UI_BUTTON_CLICKS")
						.setAction("BUTTON_PRESS")
						.setLabel("CONFIRM_BUTTON")
						.build());
				// The wait dialog stays up until transferFund calls removeDialog(0) on the reply.
				Utils.showWaitDialog(getActivity());
				String parameters[]={Constant.CARD_TO_CARD_TRANSFER_URL};
				// A new task is built on every click, because an AsyncTask instance can run only
				// once.
				postData d = new postData();
				d.execute(parameters);
				
			}
		});
		return view;
	}
	
	/**
	 * doInBackground reports IllegalStateException, IOException and JsonParseException to
	 * AppDynamicsManager and then returns null. onPostExecute runs on the main thread and hands
	 * the result, null included, to transferFund.
	 */
	private class postData extends AsyncTask<String, Integer, RestResponse> {
		@Nullable
		@Override
		protected RestResponse doInBackground(String... params) {
			
			String url = params[0];		
			try {
				return Card_to_Card_Transfer(url);
				
			} catch (IllegalStateException e) {
				e.printStackTrace();
				AppDynamicsManager.reportNetworkError(e, 1);
			} catch (IOException e) {
				e.printStackTrace();
				AppDynamicsManager.reportNetworkError(e, 1);
			} catch (JsonParseException e) {
				e.printStackTrace();
				AppDynamicsManager.reportNetworkError(e, 1);
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(RestResponse responseO) {
			
			// A response can arrive after the fragment is detached. getText would then throw, and
			// this catch keeps that from reaching the caller. A reply without its statuses shows
			// the network error while the screen is still attached.
			try
			{
				transferFund(responseO);
			}
			catch(Exception e){
				if (getActivity() != null)
					Utils.showErrorDialog(getActivity(), getText(R.string.NETWORK_ERROR).toString());
			}
			 
		}
	}	//end postData class
	/**
	 * Builds the form, posts it and parses the reply. cardNumber, lastName and amoutTransfer must
	 * be non-null, since their lengths are read first. Network and stream errors propagate to
	 * doInBackground.
	 */
	@Nullable
	public RestResponse Card_to_Card_Transfer(String url) throws IllegalStateException, IOException {
		InputStream is = null;
		
		RestResponse  responseO;

		if(cardNumber.length()==0)
		{
			cardNumber ="";
		}
		if(lastName.length()==0)
		{
		lastName	="";
		}
		if(amoutTransfer.length()==0)
		{
		amoutTransfer	="";	
		}else {
			amoutTransfer = Utils.UnformatAmount(amoutTransfer);
		}
		DefaultHttpClient httpclient = SecurityOverride.getHttpClient(getActivity());
	    HttpPost httppost = new HttpPost(url);


        // The capacity of 7 is only a starting size. Nine pairs are added when the nickname is not
        // yet stored and seven when it is, because the last name and card number are skipped.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(7);

        nameValuePairs.add(new BasicNameValuePair("fromCardId", Utils.CONST_CARD_ID));
		nameValuePairs.add(new BasicNameValuePair("fromDescription", memoFrom));
		nameValuePairs.add(new BasicNameValuePair("toDescription", memoTo));
		if(!isNickNameinDB){
		nameValuePairs.add(new BasicNameValuePair("recipientLastName", lastName));
		nameValuePairs.add(new BasicNameValuePair("toCardNumber", cardNumber));
		}
		nameValuePairs.add(new BasicNameValuePair("fundAmt", amoutTransfer));

		nameValuePairs.add(new BasicNameValuePair("nickName", nickName));
		nameValuePairs.add(new BasicNameValuePair("sessionKey", Utils.sessionKey));
		nameValuePairs.add(new BasicNameValuePair("JSESSIONID", Utils.jsessionId));
	    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	    // Sets the socket read timeout from Constant.serverTimeout.
	    httppost.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,new Integer(Constant.serverTimeout));
	    HttpResponse response =  InstrumentationCallbacks.execute(httpclient,httppost);
	    
	    HttpEntity entity = response.getEntity();
	    is = entity.getContent();	

		Gson gson=new Gson();
		InputStreamReader isReader=new InputStreamReader(is);
		// The reader is closed in finally, so the stream is released even when Gson throws. That
		// JsonParseException then reaches doInBackground.
		try {
			responseO=gson.fromJson(isReader, RestResponse.class);
		} finally {
			isReader.close();
		}

		return responseO;
	}
	
	/**
	 * The dialog is removed only while the fragment is attached. An auth or response status other
	 * than "true" or "false" changes no screen, although an authenticated reply still updates the
	 * session key. A null status makes equalsIgnoreCase throw, and onPostExecute turns that into
	 * the network error dialog.
	 */
	public void transferFund(@Nullable RestResponse responseO ){
		FragmentActivity fragmentActivity = getActivity();
		if(fragmentActivity != null)
			getActivity().removeDialog(0);

		if(responseO==null)
		{   AppDynamicsManager.reportMetric(AppDynamicsConstants.CardToCardTransferNetFail,1L);
			Utils.showErrorDialog(getActivity(), getText(R.string.NETWORK_ERROR).toString());
		}
		


		else if(responseO.getAuthStatus().equalsIgnoreCase("false"))
		{
			AppDynamicsManager.reportMetric(AppDynamicsConstants.CardToCardTransferFail,1L);
			Utils.showErrorDialog(getActivity(), responseO.getMessageString());
			// The error report is wrapped so that a failure while reporting is only logged. The
			// user has already seen the server message by this point.
			try{
				HashMap<String, Object> errorMap = new HashMap<>();
				errorMap.put("messageString", responseO.getMessageString());
				errorMap.put("authStatus", responseO.getAuthStatus());
				errorMap.put("responseStatus", responseO.getResponseStatus());
				errorMap.put("appForeground", !UrlConstant.isInBackground);
				errorMap.put("requestUrl", Constant.CARD_TO_CARD_TRANSFER_URL);
				AppDynamicsManager.reportError(errorMap, responseO.getMessageString(), 1);
			}catch(Exception exception){
				exception.printStackTrace();
			}

		}


		else if(responseO.getAuthStatus().equalsIgnoreCase("true")){
			// Every authenticated reply replaces the session key before the transfer result is
			// checked, so later requests use the new key even after a failed transfer.
			Utils.sessionKey=responseO.getSessionkey();

			if(responseO.getResponseStatus().equalsIgnoreCase("false")){
				AppDynamicsManager.reportMetric(AppDynamicsConstants.CardToCardTransferFail,1L);

				try{
					HashMap<String, Object> errorMap = new HashMap<>();
					errorMap.put("messageString", responseO.getMessageString());
					errorMap.put("authStatus", responseO.getAuthStatus());
					errorMap.put("responseStatus", responseO.getResponseStatus());
					errorMap.put("appForeground", !UrlConstant.isInBackground);
					errorMap.put("requestUrl", Constant.CARD_TO_CARD_TRANSFER_URL);
					AppDynamicsManager.reportError(errorMap, responseO.getMessageString(), 1);
				}catch(Exception e){
					e.printStackTrace();
				}
				Utils.showErrorDialog(getActivity(),responseO.getMessageString());
				// After showing the server message, the app navigates back from the confirmation
				// screen.
				Utils.mainTabActivity.onBackPressed();
				
				
			}
			else if(responseO.getResponseStatus().equalsIgnoreCase("true"))
			{   AppDynamicsManager.reportMetric(AppDynamicsConstants.CardToCardTransferSuccess,1L);
				// Balances from the reply are cached in Utils statics for other screens to read.
				Utils.savingsBalance=responseO.getSavingBalance();
				Utils.cardBalance=responseO.getCardBalance();
				mTracker.setScreenName("Card To Card Successful Screen");
				mTracker.send(new HitBuilders.ScreenViewBuilder().build());
				// The success screen gets an empty bundle and replaces the content of fund_parent.
				// Adding it to the back stack lets back return to this screen.
				Fragment card = new CardtoCardTransferSuccess();
				Bundle b=new Bundle();
				card .setArguments(b);
				final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.fund_parent, card );
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();
			}

		}
	}



	/**
	 * When the user gave a nickname that is not yet stored, builds a recipient-card entry from the
	 * card number, last name and nickname. The entry is appended to the list held by
	 * FundTransfer.toList.
	 */
	private void updateNickName(RestResponseNickNameList toList) {
		if(nickName!=null && !isNickNameinDB)
		{
		RestResponseNickName rf=new RestResponseNickName();
		rf.setNickNameType(getText(R.string.RECIPIENTS_CARD).toString());
		rf.setAcctNumInBank(cardNumber);
		rf.setAcctNameInBank(lastName);

		rf.setNickName(nickName);
		// This overload takes a boolean, unlike the String setter on the line before it.
		rf.setNickName(true);
		rf.setNickNameSavd(true);
		FundTransfer.toList.getRestResponseNickNameList().add(rf);
		}
	}
}
