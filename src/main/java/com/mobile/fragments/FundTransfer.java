/*
 * Lets the user pick a transfer source and destination from two popup lists, then swaps the
 * matching transfer form into the fund_form container. The source list is built locally: the card
 * entry, plus a savings entry when the savings flags in Utils allow it. The destination list is
 * fetched by progressTask and kept in the static toList. Choosing an item in showListDialog's
 * popup leads to resetPage or to one of the perform* methods, and each perform* method logs
 * analytics and replaces the container. Many views, lists and listeners are static, so every
 * instance of the class shares them until onDestroy clears them.
 */
package com.mobile.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.lanvovik.portal.constants.AppDynamicsConstants;
import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.constants.UrlConstant;
import com.lanvovik.portal.enums.AppRatingFeatures;
import com.lanvovik.portal.managers.AppDynamicsManager;
import com.lanvovik.portal.managers.AppRating;
import com.lanvovik.portal.managers.BuildManager;
import com.lanvovik.portal.managers.InsightsUpdateManager;
import com.lanvovik.portal.model.RestResponseNickName;
import com.lanvovik.portal.model.RestResponseNickNameList;
import com.lanvovik.portal.util.EditNameDialogListener;
import com.lanvovik.portal.util.NetworkCall;
import com.lanvovik.portal.util.Utils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.mobile.CardConnect.R;
import com.mobile.activity.MainTabActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;


/**
 * Implements EditNameDialogListener. The list variant of onFinishListSelect receives an entry list
 * and an index string, and starts the nickname delete task for that entry.
 */
public class FundTransfer extends Fragment implements EditNameDialogListener {
	@NotNull
	String CARD_TRANSFER_SELF = null;
	@NotNull
	public static String SAVINGS;
	@Nullable
	static ImageView dropDownImageFrom;
	@Nullable
	static ImageView dropDownImageTo;
	/**
	 * Static so that the static helpers setDropDown and removeDropDown, and the popup listeners,
	 * can reach these views.
	 */
	public static TextView fromDropDown;
	public static TextView toDropDown;
	ListView list;
	View rootView;
	private static final String TAG = "FundTransfer";
	
	/**
	 * Replaced each time a popup opens. deleteNickNameTask calls notifyDataSetChanged on it after
	 * a successful delete.
	 */
	static FundTransferAdapter adapter1;
	RestResponseNickNameList fromList = new RestResponseNickNameList();
	
	 MainTabActivity mainTabActivity;
	 private static final int DIALOG_WITHIOUT_ANIMATION = 5;

	/**
	 * Replaced only by a successful progressTask. The destination popup will not open while it or
	 * its inner list is null.
	 */
	@NotNull
	public static RestResponseNickNameList toList = null;
	/**
	 * Type codes are compared case-insensitively, and after trim() in most places, against each
	 * entry's getNickNameType().
	 */
	public static String C2B_Type = "C2B";
	@NotNull
	public static String C2C_Type = "C2C";
	public static String C2S_Type = "C2S";
	/**
	 * "1" marks the source popup and "2" the destination popup. The item click listener reads it
	 * to decide which drop-down the choice fills.
	 */
	String commonKey;
	
	private View popupView;
	private static PopupWindow pw;
	/**
	 * Position of the last item chosen in either popup. deleteNickNameTask compares it with the
	 * deleted position to keep it pointing at the same entry.
	 */
	public static int lastItemSelected;
	
	boolean currentViewVisible = false;

	Tracker mTracker;

	@NotNull
	String[] toSavingsSelected = { CARD_TRANSFER_SELF };

	/**
	 * The destination drop-down's click listener. It is held in a field so setDropDown can
	 * reattach it after removeDropDown has detached it.
	 */
	static View.OnClickListener ss;

	/**
	 * Hides the given arrow and always detaches the listener from toDropDown, whichever image is
	 * passed. This locks the destination while a savings-to-card transfer fixes it to the card.
	 */
	private static void removeDropDown(@NotNull ImageView iv) {
		iv.setVisibility(View.GONE);
		toDropDown.setOnClickListener(null);
	}

	/**
	 * Shows the given arrow and always reattaches ss to toDropDown, undoing removeDropDown.
	 */
	private static void setDropDown(@NotNull ImageView iv) {
		iv.setVisibility(View.VISIBLE);
		toDropDown.setOnClickListener(ss);
	}
	// dynamic insights banners
	private BottomSheetBehavior sheetBehavior;
	private LinearLayout bottomSheet;
	private InsightsUpdateManager insightsUpdateManager;
	RelativeLayout insightsUpdatesLayout;
	RelativeLayout insightBottomSheetLayout;
	RelativeLayout closeBtn;

	/**
	 * Builds the source entries with only nickNameType set. The card entry is always first.
	 * Savings is added second only when both isEligibleForSavings and isEnrolledInSaving are true,
	 * so a user who is eligible but not enrolled gets one entry.
	 */
	private void populateFromListFromCard() {
		ArrayList<RestResponseNickName> nickNameList = new ArrayList<RestResponseNickName>();

		RestResponseNickName nickName = new RestResponseNickName();
		nickName.setNickNameType(CARD_TRANSFER_SELF);
		nickNameList.add(nickName);

		if (Utils.isEligibleForSavings && Utils.isEnrolledInSaving) {
			nickName = new RestResponseNickName();
			nickName.setNickNameType(SAVINGS);
			nickNameList.add(nickName);
		}
		fromList.setRestResponseNickNameList(nickNameList);
	}
	
	/**
	 * Forces all four eligibility flags to true. onCreateView calls it only when
	 * Constant.LOGGER_ENABLED is set, and it runs before the source list is built so savings
	 * appears.
	 */
	private void fundTransferEligible() {
		Utils.isEligibleForC_2_C = true;
		Utils.isEligibleForSavings = true;
		Utils.isEnrolledInSaving = true;
		Utils.isEligibleForC_2_B = true;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Both labels must be computed before populateFromListFromCard, because the entries copy
		// these strings as their types.
		SAVINGS = getText(R.string.CARD_ENDING_SAVING) + " " + Utils.lastDigit;
		CARD_TRANSFER_SELF = getText(R.string.CARD_ENDING) + " " + Utils.lastDigit;
		if (getActivity() != null) {
			mTracker = ((UrlConstant) getActivity().getApplicationContext()).getDefaultTracker();
		}

		rootView = inflater.inflate(R.layout.fund_transfer, container, false);
		Utils.setBodyHeight(rootView,false,false);
		// Inflated once per view creation and reused as the content of every PopupWindow that
		// showListDialog creates.
		popupView = inflater.inflate(R.layout.list_dialog, null, false);
		Utils.under_SubTab = true;

		if (Constant.LOGGER_ENABLED) {
			fundTransferEligible();
		}

		populateFromListFromCard();

		dropDownImageFrom = (ImageView) rootView.findViewById(R.id.dropdown_drawable_from);
		dropDownImageTo = (ImageView) rootView.findViewById(R.id.dropdown_drawable_to);

		fromDropDown = (TextView) rootView.findViewById(R.id.from_dropdown);
		toDropDown = (TextView) rootView.findViewById(R.id.to_dropdown);
		fromDropDown.setText(CARD_TRANSFER_SELF);
		toDropDown.setText(getText(R.string.SELECT));

		// Opening the source list first reattaches the destination listener and arrows, undoing
		// any lock left by an earlier savings choice.
		fromDropDown.setOnClickListener(new View.OnClickListener() {
			public void onClick(@NotNull final View v) {
				setDropDown(dropDownImageFrom);
				setDropDown(dropDownImageTo);
				try {
					showListDialog(v, fromList, "1");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Destination listener. It returns silently until progressTask has filled toList, so a tap
		// made before or after a failed fetch does nothing.
		ss = new View.OnClickListener() {
			public void onClick(@NotNull final View v) {
				// check for null list
				if (toList == null || toList.getRestResponseNickNameList() == null) {
					return;
				}
				try {
					showListDialog(v, toList, "2");
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			}
		};
		toDropDown.setOnClickListener(ss);

		// setUserVisibleHint sets this flag when callWebService throws. The fetch is then done
		// here once, and the flag is cleared so later view creations don't repeat it.
		if (viewVisibleFirstTime) {
			// fetch list from server
			fetchNickNameFromServer();
			viewVisibleFirstTime = false;
		}
		// After returning from a successful transfer, the rating prompt is started once and the
		// flag is cleared so it does not show again.
		if (CardtoCardTransferSuccess.comeFromTransferSuccess) {
			CardtoCardTransferSuccess.comeFromTransferSuccess = false;
			new AppRating(getActivity(), AppRatingFeatures.TRANSFER).initialize();
		}

		// dynamic insights banners
		bottomSheet = (LinearLayout) rootView.findViewById(R.id.insight_view);
		sheetBehavior = BottomSheetBehavior.from(bottomSheet);
		insightsUpdatesLayout = (RelativeLayout) rootView.findViewById(R.id.insights_view);
		insightBottomSheetLayout = (RelativeLayout) rootView.findViewById(R.id.insight_toggle_view);
		closeBtn = (RelativeLayout) rootView.findViewById(R.id.cross_image_view);
		// The close control collapses the sheet, and the callback below then hides the insights
		// layout.
		closeBtn.setOnClickListener(view -> sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED));

		// Bottom padding of 120 pixels is added to the sheet content.
		bottomSheet.setPadding(0, 0, 0, 120);
		sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
			@Override
			public void onStateChanged(@NonNull View bottomSheet, int newState) {
				// Only the collapsed state hides the insights layout; showTransferInfo makes it
				// visible again before expanding.
				if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
					insightsUpdatesLayout.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onSlide(@NonNull View bottomSheet, float slideOffset) {}
		});
		insightsUpdateManager = new InsightsUpdateManager(getActivity());

		return rootView;
	}

	// dynamic insights banners
	private void showTransferInfo() throws Exception {
		boolean shownTransferEducation = insightsUpdateManager.isShownTransferEducation();
		boolean shownCard2BankFee = insightsUpdateManager.isShownCard2BankFee();
		if (shownTransferEducation || shownCard2BankFee) {
			if (insightsUpdateManager.getListSize() == 1) {
				bottomSheet.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
				bottomSheet.requestLayout();
			}
			insightsUpdateManager.addViews(getLayoutInflater(), rootView, bottomSheet);
			insightsUpdatesLayout.setVisibility(View.VISIBLE);
			new Handler().postDelayed(() -> {
				try {
					sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}, 10);
			dismissHandler();
		}
	}

	/**
	 * Collapses the sheet after the delay from BuildManager.getTransferEducationDismissTimer().
	 * The insights layout is then hidden by the sheet callback.
	 */
	private void dismissHandler() {
		new Handler().postDelayed(() -> {
			try {
				sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}, BuildManager.getTransferEducationDismissTimer());
	}

	/**
	 * Collapses the banner sheet first so it does not sit over the popup. A new PopupWindow is
	 * built on each call and stored in the static pw, so the touch and item listeners dismiss the
	 * current window.
	 */
	private void showListDialog(@NotNull final View view, final RestResponseNickNameList mStrings, String commonkey1) {

		sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
		commonKey = commonkey1;
		pw = new PopupWindow((getActivity()));
		pw.setTouchable(true);
		pw.setFocusable(true);
		pw.setOutsideTouchable(true);
		pw.setTouchInterceptor(new View.OnTouchListener() {

			public boolean onTouch(View v, @NotNull MotionEvent event) {
				// A touch outside the popup dismisses it and is consumed; every other touch passes
				// through.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					pw.dismiss();
					return true;
				}
				return false;
			}
		});
		pw.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pw.setOutsideTouchable(false);
		list = (ListView) popupView.findViewById(R.id.list);
		// The item listener is registered through the instrumentation callbacks helper rather than
		// directly on the ListView.
		InstrumentationCallbacks.setOnItemClickListenerCalled(list,new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
				lastItemSelected = position;
				pw.dismiss();
				// Source choice. Picking the card blanks the form and resets the destination to
				// SELECT. Picking savings fixes the destination to the card, opens the
				// savings-to-card form and locks the destination drop-down.
				if (commonKey != null && commonKey.equalsIgnoreCase("1")) {
						fromDropDown.setText(mStrings.getRestResponseNickNameList().get(position).getNickNameType());
						if (fromDropDown.getText().toString().equalsIgnoreCase(CARD_TRANSFER_SELF)) {
							resetPage(true);
						} else {
							toDropDown.setText(CARD_TRANSFER_SELF);
							resetPage(false);
							performSavingsToCard();
							removeDropDown(dropDownImageTo);
						}
				} else {
					// Destination choice. The label is the entry's nickname when it has one,
					// otherwise a generic label chosen by type.
					if (mStrings.getRestResponseNickNameList().get(position).getNickName() != null) {
						toDropDown.setText(mStrings.getRestResponseNickNameList().get(position).getNickName());
					} else {
						if (toList.getRestResponseNickNameList().get(position).getNickNameType().trim().equalsIgnoreCase(C2C_Type)) {
							toDropDown.setText(getText(R.string.RECIPIENTS_CARD));
						} else if (toList.getRestResponseNickNameList().get(position).getNickNameType().trim().equalsIgnoreCase(C2B_Type)) {
							toDropDown.setText(getText(R.string.C2B));
						} else if (toList.getRestResponseNickNameList().get(position).getNickNameType().trim().equalsIgnoreCase(C2S_Type)) {
							toDropDown.setText(SAVINGS);
						}
					}
					// The route depends on the source text and the entry type. For example, source
					// equal to CARD_TRANSFER_SELF with type "C2B" leads to
					// performCardToBank(position). Pairs that match no branch only update the
					// label.
					if (fromDropDown.getText().toString().equalsIgnoreCase(CARD_TRANSFER_SELF) &&
							toList.getRestResponseNickNameList().get(position).getNickNameType().trim().equalsIgnoreCase(C2C_Type)) {
						performCardToCard(position);
					} else if (fromDropDown.getText().toString().equalsIgnoreCase(CARD_TRANSFER_SELF) &&
							toList.getRestResponseNickNameList().get(position).getNickNameType().trim().equalsIgnoreCase(C2B_Type)) {
						performCardToBank(position);
					} else if (fromDropDown.getText().toString().equalsIgnoreCase(CARD_TRANSFER_SELF) &&
							toList.getRestResponseNickNameList().get(position).getNickNameType().trim().equalsIgnoreCase(C2S_Type)) {
						performCardToSavings();
					} else if (fromDropDown.getText().toString().equalsIgnoreCase(SAVINGS) &&
							toList.getRestResponseNickNameList().get(position).getNickNameType().trim().equalsIgnoreCase(CARD_TRANSFER_SELF)) {
						performSavingsToCard();
					}
				}
			}
		});

		// The adapter must exist before refreshListSize, which reads adapter1.getCount().
		adapter1 = new FundTransferAdapter(getActivity(), mStrings, list, commonKey);
		// Change the list view height after getting the adapter
		refreshListSize();
		list.setAdapter(adapter1);

		pw.setContentView(popupView);
		// The popup is shown anchored directly below the tapped drop-down.
		pw.showAsDropDown(view, 0, 0);
	}

	// this function updates the listview height with respective to the list
	// size
	private void refreshListSize() {
		ViewGroup.LayoutParams params = list.getLayoutParams();
		if (adapter1.getCount() > 5) {
			params.height = 400;
			list.setLayoutParams(params);
			list.requestLayout();
		} else {
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			list.setLayoutParams(params);
			list.requestLayout();
		}
	}

	/**
	 * Replaces the fund_form content with a BlankFragment through Utils.mainTabActivity's fragment
	 * manager. The destination text goes back to SELECT only when defaultDropDwn is true.
	 */
	private void resetPage(boolean defaultDropDwn) {
		if (defaultDropDwn) {
			toDropDown.setText(R.string.SELECT);
		}
		FragmentTransaction transaction = Utils.mainTabActivity.getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fund_form, new BlankFragment());
		transaction.commit();
	}

	public void onResume() {
		// Sets the activity title to the Tab2 string each time the screen resumes.
		Utils.mainTabActivity.setTitle(getActivity().getText(R.string.Tab2).toString());
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clear the shared references only when they still belong to this fragment's views.
		if (rootView != null && fromDropDown == rootView.findViewById(R.id.from_dropdown)) {
			dropDownImageFrom = null;
			dropDownImageTo = null;
			fromDropDown = null;
			toDropDown = null;
			ss = null;
			adapter1 = null;
			pw = null;
		}
	}

	/**
	 * Deferred-fetch flag. setUserVisibleHint sets it and onCreateView consumes it.
	 */
	boolean viewVisibleFirstTime = false;

	/**
	 * Records visibility, then lets callWebService fetch and reset. Any exception from that call
	 * sets viewVisibleFirstTime, so the next onCreateView does the fetch instead.
	 */
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			currentViewVisible = true;
		} else {
			currentViewVisible = false;
		}
		try {
			callWebService(isVisibleToUser, rootView);
		} catch (Exception e) {
			// views with null pointer
			viewVisibleFirstTime = true;
			e.printStackTrace();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Passing rootView as nullCheckObject means nothing but tracking happens before onCreateView.
	 * Once the view exists, each time the screen becomes visible the list is refetched, the source
	 * is reset to the card, the form is blanked and the destination unlocked.
	 */
	private void callWebService(boolean check, Object nullCheckObject) {

		if (currentViewVisible && check) {
			Utils.onSwipe("Transfer Money Screen", mTracker);
		}
		// perform null check because this method is called before on create
		// view
		if (check && nullCheckObject != null) {
			// fetch list from server
			fetchNickNameFromServer();

			// reset the page
			fromDropDown.setText(CARD_TRANSFER_SELF);
			resetPage(true);
			setDropDown(dropDownImageTo);
			if (Constant.LOGGER_ENABLED)
				Log.i(Constant.GOOGLE_ANALYTICS, "FundTransfer Not Visble");
		}
	}

	/**
	 * Shows the wait dialog that both tasks later remove with removeDialog(0), then starts the
	 * fetch. The task reads only urlStatus[0].
	 */
	private void fetchNickNameFromServer() {
		Log.i(TAG, "fetchValueFromServer()");
		Utils.showWaitDialog(Utils.mainTabActivity);
		progressTask task = new progressTask();
		task.execute(new String[] { "" });
	}

	/**
	 * Fetches the destination nicknames off the main thread. Any exception is reported to
	 * AppDynamics, and the task then delivers a null result.
	 */
	private class progressTask extends AsyncTask<String, Integer, RestResponseNickNameList> {

		protected RestResponseNickNameList doInBackground(String... urlStatus) {
			RestResponseNickNameList result = null;
			try {
				result = (RestResponseNickNameList) NetworkCall.fetchNickName(getActivity(), urlStatus[0]);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				AppDynamicsManager.reportNetworkError(e, 1);
			} catch (Exception e) {
				e.printStackTrace();
				AppDynamicsManager.reportNetworkError(e, 1);
			}
			return result;
		}

		/**
		 * Order of handling: remove the wait dialog, store the new session key (or count a network
		 * failure when null), show an error dialog for a failed auth or response status, replace
		 * toList on success, and finally try the insights banners.
		 */
		protected void onPostExecute(@Nullable RestResponseNickNameList result) {
			try {
				Utils.mainTabActivity.removeDialog(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (result != null)
					Utils.sessionKey = result.getSessionkey();
				else
					AppDynamicsManager.reportMetric(AppDynamicsConstants.GetTransferNicknamesNetFail, 1);
			} catch (Exception e) {
				e.printStackTrace();
				Utils.mainTabActivity.removeDialog(0);
			}
			// Auth failure is checked first, so a result failing both checks shows one dialog,
			// keyed by Constant.DIALOG_MESSAGE. A response failure puts its message under the
			// "message" key instead.
			if (result != null && result.getAuthStatus().equalsIgnoreCase("false")) {
				try {
					AppDynamicsManager.reportMetric(AppDynamicsConstants.GetTransferNicknamesFail, 1);
					Bundle bundle = new Bundle();
					bundle.putString(Constant.DIALOG_MESSAGE, result.getMessageString());
					getActivity().removeDialog(DIALOG_WITHIOUT_ANIMATION);
					getActivity().showDialog(DIALOG_WITHIOUT_ANIMATION,bundle);
					try {
						HashMap<String, Object> parameters = new HashMap<String, Object>();
						parameters.put("messageString",result.getMessageString());
						parameters.put("authStatus",result.getAuthStatus());
						parameters.put("responseStatus",result.getResponseStatus());
						parameters.put("appForeground", !UrlConstant.isInBackground);
						parameters.put("requestUrl",com.lanvovik.portal.constants.Constant.NICK_NAME_FETCH);
						AppDynamicsManager.reportError(parameters,result.getMessageString(),1);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (result != null && result.getResponseStatus().equalsIgnoreCase("false")) {
				try {
					AppDynamicsManager.reportMetric(AppDynamicsConstants.GetTransferNicknamesFail, 1);
					Bundle bundle = new Bundle();
					bundle.putString("message", result.getMessageString());
					getActivity().removeDialog(DIALOG_WITHIOUT_ANIMATION);
					getActivity().showDialog(DIALOG_WITHIOUT_ANIMATION,bundle);
					try {
						HashMap<String, Object> parameters = new HashMap<String, Object>();
						parameters.put("messageString",result.getMessageString());
						parameters.put("authStatus",result.getAuthStatus());
						parameters.put("responseStatus",result.getResponseStatus());
						parameters.put("appForeground", !UrlConstant.isInBackground);
						parameters.put("requestUrl",com.lanvovik.portal.constants.Constant.NICK_NAME_FETCH);
						AppDynamicsManager.reportError(parameters,result.getMessageString(),1);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			try {
				// Only a "true" response status, with an auth status other than "false", replaces
				// toList, and it does so with a new object. A failure keeps the previous list.
				if (result != null && !"false".equalsIgnoreCase(result.getAuthStatus())
						&& result.getResponseStatus().equalsIgnoreCase("true")) {
					AppDynamicsManager.reportMetric(AppDynamicsConstants.GetTransferNicknamesSuccess, 1);
					// A fresh object is created, so an adapter built earlier from the old toList
					// keeps its old data.
					toList = new RestResponseNickNameList();
					toList.setRestResponseNickNameList(com.lanvovik.portal.util.Utils.updateNickNameList(result.getRestResponseNickNameList()));
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (getActivity() != null)
					getActivity().removeDialog(0);
			}
			try {
				// Runs whether or not the fetch succeeded.
				showTransferInfo();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			super.onPostExecute(result);
		}

	}

	/**
	 * Deletes one saved nickname. Parameters are [0] the card id or bank account number, [1] the
	 * nickname, [2] the list position as a decimal string, and [3] the type code.
	 */
	private class deleteNickNameTask extends AsyncTask<String, Integer, RestResponseNickNameList> {

		int position;
		String type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Utils.showWaitDialog(Utils.mainTabActivity);
		}

		protected RestResponseNickNameList doInBackground(String... urlStatus) {
			RestResponseNickNameList result = null;
			try {
				type = urlStatus[3];
				result = (RestResponseNickNameList) NetworkCall.deleteNickName(Utils.mainTabActivity, urlStatus[0], urlStatus[1], urlStatus[3]);
				// Parsed after the network call, so if the call throws, position keeps its default
				// of 0.
				position = Integer.parseInt(urlStatus[2]);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				AppDynamicsManager.reportNetworkError(e, 1);
			} catch (Exception e) {
				e.printStackTrace();
				AppDynamicsManager.reportNetworkError(e, 1);
			}
			return result;
		}

		protected void onPostExecute(@Nullable RestResponseNickNameList result) {
			try {
				Utils.mainTabActivity.removeDialog(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (result != null)
					Utils.sessionKey = result.getSessionkey();
				else
					AppDynamicsManager.reportMetric(AppDynamicsConstants.DeleteTransferNameNetFail, 1);
			} catch (Exception e) {
				e.printStackTrace();
				if (getActivity() != null)
					getActivity().removeDialog(0);
			}
			if (result != null && result.getAuthStatus().equalsIgnoreCase("false")) {
				try {
					AppDynamicsManager.reportMetric(AppDynamicsConstants.DeleteTransferNameFail, 1);
					Bundle b = new Bundle();
					b.putString(Constant.DIALOG_MESSAGE, result.getMessageString());
					Utils.mainTabActivity.removeDialog(DIALOG_WITHIOUT_ANIMATION);
					Utils.mainTabActivity.showDialog(DIALOG_WITHIOUT_ANIMATION,b);
					try {
						HashMap<String, Object> parameters = new HashMap<String, Object>();
						parameters.put("messageString",result.getMessageString());
						parameters.put("authStatus",result.getAuthStatus());
						parameters.put("responseStatus",result.getResponseStatus());
						parameters.put("appForeground", !UrlConstant.isInBackground);
						// The reported request URL is the C2C delete constant for type "C2C" and
						// the C2B constant for any other type.
						parameters.put("requestUrl",C2C_Type.equalsIgnoreCase(type) ? Constant.NICK_NAME_DELETE_C2C : Constant.NICK_NAME_DELETE_C2B);
						AppDynamicsManager.reportError(parameters,result.getMessageString(),1);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (result != null && result.getResponseStatus().equalsIgnoreCase("false")) {
				try {
					AppDynamicsManager.reportMetric(AppDynamicsConstants.DeleteTransferNameFail, 1);
					Bundle b = new Bundle();
					b.putString("message", result.getMessageString());
					Utils.mainTabActivity.removeDialog(DIALOG_WITHIOUT_ANIMATION);
					Utils.mainTabActivity.showDialog(DIALOG_WITHIOUT_ANIMATION,b);
					try {
						HashMap<String, Object> parameters = new HashMap<String, Object>();
						parameters.put("messageString",result.getMessageString());
						parameters.put("authStatus",result.getAuthStatus());
						parameters.put("responseStatus",result.getResponseStatus());
						parameters.put("appForeground", !UrlConstant.isInBackground);
						parameters.put("requestUrl",C2C_Type.equalsIgnoreCase(type) ? Constant.NICK_NAME_DELETE_C2C : Constant.NICK_NAME_DELETE_C2B);
						AppDynamicsManager.reportError(parameters,result.getMessageString(),1);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			try {
				if (result != null && !"false".equalsIgnoreCase(result.getAuthStatus())
						&& result.getResponseStatus().equalsIgnoreCase("true")) {
					AppDynamicsManager.reportMetric(AppDynamicsConstants.DeleteTransferNameSuccess, 1);
					// Updates the existing toList object in place. An adapter built from this same
					// object therefore shows the new entries after notifyDataSetChanged.
					toList.setRestResponseNickNameList(com.lanvovik.portal.util.Utils.updateNickNameList(result.getRestResponseNickNameList()));

					// check if the last item is selected whose nick name is
					// deleted
					if (lastItemSelected == position) {
						// reset the page
						resetPage(true);
					} else if (lastItemSelected > position) {
						lastItemSelected--;
					}
					//when popup list is on focus
					adapter1.notifyDataSetChanged();
					refreshListSize();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Utils.mainTabActivity.removeDialog(0);
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Renders rows for either popup. The commonKey passed in decides whether rows show nickname
	 * labels with a delete control or plain labels with a balance.
	 */
	public class FundTransferAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		RestResponseNickNameList from;
		String commonKey;
		ListView lv;

		public FundTransferAdapter(Context context, RestResponseNickNameList from, @NotNull ListView lv, @NotNull String commonKey) {
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.from = from;
			this.lv = lv;
			this.commonKey = commonKey;
		}

		public int getCount() {
			// The count is the size of the inner entry list of the object passed to the
			// constructor.
			return from.getRestResponseNickNameList().size();
		}

		@NotNull
		public String getItem(int pos) {
			return from.getRestResponseNickNameList().get(pos).getNickNameType();
		}

		public long getItemId(int pos) {
			return pos;
		}

		/**
		 * A single holder field reassigned on every getView call, either freshly built or taken
		 * from the recycled view's tag.
		 */
		ViewHolder holder = null;

		@NotNull
		@Override
		public View getView(final int pos, @Nullable View view, ViewGroup parent) {
			if (view == null) {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.fund_transfer_item, null);
				holder.date = (TextView) view.findViewById(R.id.date);
				holder.availableBalance = (TextView) view.findViewById(R.id.available_balance);
				holder.close = (TextView) view.findViewById(R.id.close);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// The row position travels in the close view's tag. On click it is sent as "delPos",
			// together with the whole list, in the bundle for dialog 26.
			holder.close.setTag(pos);
			holder.close.setOnClickListener(new View.OnClickListener() {
				public void onClick(@NotNull View v1) {
					try {
						Bundle b = new Bundle();
						b.putString("delPos", v1.getTag().toString());
						b.putParcelableArrayList("list", from.getRestResponseNickNameList());
						String message = "";
						// The message is chosen by the type of the toList entry at this position:
						// C2C or C2B delete text. Any other type leaves it empty.
						if (toList.getRestResponseNickNameList().get(pos).getNickNameType().equalsIgnoreCase(C2C_Type)) {
							getText(R.string.C2C).toString();
							message = getText(R.string.DELETE_NICKNAME_C2C).toString();

						} else if (toList.getRestResponseNickNameList().get(pos).getNickNameType().equalsIgnoreCase(C2B_Type)) {
							getText(R.string.C2B).toString();
							message = getText(R.string.DELETE_NICKNAME_C2B).toString();

						}
						b.putString("message", message);
						getActivity().showDialog(26, b);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// In the destination list, C2C and C2B rows show the nickname with its appender and a
			// visible delete control; rows without a nickname get a generic label and no control.
			// C2S rows show the savings label.
			if (!commonKey.equalsIgnoreCase("1")
					&& from.getRestResponseNickNameList().get(pos).getNickNameType().trim().equalsIgnoreCase(C2C_Type)) {

				if (from.getRestResponseNickNameList().get(pos).getNickName() != null) {
					holder.date.setText(from.getRestResponseNickNameList().get(pos).getNickName() + Constant.CardToCardAppender);
					holder.close.setVisibility(View.VISIBLE);
				} else {
					if (commonKey.equalsIgnoreCase("1")) { // from list
						holder.date.setText(CARD_TRANSFER_SELF);
					} else {
						holder.date.setText(getText(R.string.RECIPIENTS_CARD));
					}
					holder.close.setVisibility(View.GONE);
				}
			} else if (!commonKey.equalsIgnoreCase("1")
					&& from.getRestResponseNickNameList().get(pos).getNickNameType().trim().equalsIgnoreCase(C2B_Type)) {

				if (from.getRestResponseNickNameList().get(pos).getNickName() != null) {
					holder.date.setText(from.getRestResponseNickNameList().get(pos).getNickName() + Constant.CardToBankAppender);
					holder.close.setVisibility(View.VISIBLE);
				} else {
					holder.date.setText(R.string.C2B);
					holder.close.setVisibility(View.GONE);
				}
			} else if (!commonKey.equalsIgnoreCase("1") &&
					from.getRestResponseNickNameList().get(pos).getNickNameType().trim().equalsIgnoreCase(C2S_Type)) {
				holder.date.setText(SAVINGS);
				holder.close.setVisibility(View.GONE);

			} else {
				// Every other row, including all source-list rows, shows its type text and a
				// balance. The savings balance is used when the text equals SAVINGS, the card
				// balance otherwise.
				holder.date.setText(from.getRestResponseNickNameList().get(pos).getNickNameType());
				holder.close.setVisibility(View.GONE);
				holder.availableBalance.setVisibility(View.VISIBLE);
				if (from.getRestResponseNickNameList().get(pos).getNickNameType().equalsIgnoreCase(SAVINGS)) {
					holder.availableBalance.setText(FundTransfer.this.getResources().getString(R.string.AVAILABLE_BALANCE) + " "+ Utils.formatAmount(Utils.savingsBalance));
				} else {
					holder.availableBalance.setText(FundTransfer.this.getResources().getString(R.string.AVAILABLE_BALANCE) + " "+ Utils.formatAmount(Utils.cardBalance));
				}
			}

			return view;
		}

		public class ViewHolder {
			public TextView date, availableBalance;
			public TextView close;
		}

	}

	/**
	 * Refreshes the tracker, logs a screen view and a button event, then opens CardtoCardTransfer
	 * in fund_form with the toList entry at pos as a parcelable under NICK_NAME. pos must index
	 * toList.
	 */
	public void performCardToCard(int pos) {

		if (getActivity() != null) {
			mTracker = ((UrlConstant) getActivity().getApplicationContext()).getDefaultTracker();
		}

		mTracker.setScreenName("Card To Card Transfer Screen");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		mTracker.send(new HitBuilders.EventBuilder()
				.setCategory("UI_BUTTON_CLICKS")
				.setAction("BUTTON_PRESS")
				.setLabel("CARD_TO_CARD_TRANSFER_BUTTON")
				.build());

		FragmentTransaction transaction = Utils.mainTabActivity.getSupportFragmentManager().beginTransaction();
		CardtoCardTransfer nextFrag = new CardtoCardTransfer();
		Bundle bundle = new Bundle();
		bundle.putParcelable(Constant.NICK_NAME, toList.getRestResponseNickNameList().get(pos));
		nextFrag.setArguments(bundle);
		transaction.replace(R.id.fund_form, nextFrag);
		Utils.under_SubTab_feature_ID = Constant.ID_TRANSFER_MONEY;
		transaction.commit();
	}

	/**
	 * Same flow as performCardToCard, but opens CardtoBankTransfer with the chosen bank entry.
	 */
	public void performCardToBank(int pos) {
		if (getActivity() != null) {
			mTracker = ((UrlConstant) getActivity().getApplicationContext()).getDefaultTracker();
		}

		mTracker.setScreenName("Card To Bank Transfer Screen");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		mTracker.send(new HitBuilders.EventBuilder()
				.setCategory("UI_BUTTON_CLICKS")
				.setAction("BUTTON_PRESS")
				.setLabel("CARD_TO_BANK_TRANSFER_BUTTON")
				.build());

		FragmentTransaction transaction = Utils.mainTabActivity.getSupportFragmentManager().beginTransaction();
		CardtoBankTransfer nextFrag = new CardtoBankTransfer();
		Bundle bundle = new Bundle();
		bundle.putParcelable(Constant.NICK_NAME, toList.getRestResponseNickNameList().get(pos));
		nextFrag.setArguments(bundle);
		transaction.replace(R.id.fund_form, nextFrag);
		Utils.under_SubTab_feature_ID = Constant.ID_TRANSFER_MONEY;
		transaction.commit();
	}

	// card to savings
	public void performCardToSavings() {
		if (getActivity() != null) {
			mTracker = ((UrlConstant) getActivity().getApplicationContext()).getDefaultTracker();
		}

		mTracker.setScreenName("Card To Savings Screen");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		mTracker.send(new HitBuilders.EventBuilder()
				.setCategory("UI_BUTTON_CLICKS")
				.setAction("BUTTON_PRESS")
				.setLabel("CARD_TO_SAVINGS_TRANSFER_BUTTON")
				.build());
		SavingsTransfer nextFrag = new SavingsTransfer();
		FragmentTransaction transaction = Utils.mainTabActivity.getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fund_form, nextFrag);
		Bundle args = new Bundle();
		args.putBoolean(Constant.CARD_TO_SAVINGS_TRANSFER, true);
		nextFrag.setArguments(args);
		transaction.commit();
		Utils.under_SubTab_feature_ID = Constant.ID_TRANSFER_MONEY;
	}

	// savings to card
	public void performSavingsToCard() {
		if (getActivity() != null) {
			mTracker = ((UrlConstant) getActivity().getApplicationContext()).getDefaultTracker();
		}

		mTracker.setScreenName("Savings To Card Screen");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		mTracker.send(new HitBuilders.EventBuilder()
				.setCategory("UI_BUTTON_CLICKS")
				.setAction("BUTTON_PRESS")
				.setLabel("SAVINGS_TO_CARD_TRANSFER_BUTTON")
				.build());
		SavingsTransfer nextFrag = new SavingsTransfer();
		FragmentTransaction transaction = Utils.mainTabActivity.getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fund_form, nextFrag);
		Bundle args = new Bundle();
		args.putBoolean(Constant.CARD_TO_SAVINGS_TRANSFER, false);
		nextFrag.setArguments(args);
		transaction.commit();
		Utils.under_SubTab_feature_ID = Constant.ID_TRANSFER_MONEY;
	}

	@Override
	public void onFinishListSelect(String inputText, String commonKey, String checker) {
		if (commonKey.equalsIgnoreCase("1")) {
		}
	}

	@Override
	public void onFinishListSelect(ArrayList<RestResponseNickName> input, String commonKey, String checker) {
		String nickName = input.get(Integer.parseInt(checker)).getNickName();
		String nickNameType = input.get(Integer.parseInt(checker)).getNickNameType();
		String temp = "";

		if (nickNameType.equalsIgnoreCase(C2C_Type)) {
			temp = input.get(Integer.parseInt(checker)).getToCardId();
		} else {
			temp = input.get(Integer.parseInt(checker)).getAcctNumInBank();
		}
		String[] values = new String[] { temp, nickName, checker, nickNameType };
		deleteNickNameTask task = new deleteNickNameTask();
		task.execute(values);

	}
}
