/*
 * Shows a paged, pull-to-refresh list of savings transactions, either the whole history or a
 * search result filtered by the dates and amounts passed as arguments. onCreateView wires the
 * list, the activity's refresh button, the search button and an end-of-list listener, then fetches
 * a first page or rebuilds from the rows kept in Utils.transactionsSavings. fetchValueFromServer
 * and loadFromServer start a PostTask, which posts a form request in the background. The task's
 * onPostExecute stores the response in mobCardTransactionSummary, updates the shared total,
 * session key and balances, and calls UpdateList, which appends the page and rebuilds the adapter.
 * Scroll events move the search button between two bottom margins through delayed Handler
 * messages.
 */
package com.mobile.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lanvovik.portal.constants.AppDynamicsConstants;
import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.constants.UrlConstant;
import com.lanvovik.portal.managers.AppDynamicsManager;
import com.lanvovik.portal.model.RestResponseSavings;
import com.lanvovik.portal.model.SavingsTransaction;
import com.lanvovik.portal.util.PullToRefreshBase;
import com.lanvovik.portal.util.PullToRefreshListView;
import com.lanvovik.portal.util.SecurityOverride;
import com.lanvovik.portal.util.ThemeUtils;
import com.lanvovik.portal.util.Utils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.mobile.CardConnect.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The fragment is its own scroll listener so that onScroll can record the first visible row and
 * move the search button.
 */
public class SavingsHistoryActivity extends Fragment implements AbsListView.OnScrollListener {

	ImageView refershSavings, search;

	@NotNull
	int[] Date_Transaction = new int[6];
	@NotNull
	int[] Type_Transaction = new int[6];
	boolean allTransactionfetched = false;
	static Calendar  calendarcurrent;
	String SessionKey;
	SharedPreferences settings;
	int totalRecord = 0;
	/**
	 * Shared by every instance; getGroupView overwrites it with the row being drawn.
	 */
	static SavingsTransaction mobCardTransaction = new SavingsTransaction();
	static int iterator = 0;
	/**
	 * Latest server response. UpdateList appends its transactions, so it is cleared in
	 * onCreateView to keep a rebuilt list from adding an old page twice.
	 */
	@Nullable
    RestResponseSavings mobCardTransactionSummary = null;

	private int myLastVisiblePos;
	/**
	 * The PostTask most recently started by loadFromServer.
	 */
	@Nullable
	AsyncTask<String, Integer, RestResponseSavings> task = null;
	SavingsHistoryActivity group;
	// defining search equipments
	String dateFrom;
	/**
	 * Search filters read from the fragment arguments; each is sent only when it is non-empty.
	 */
	String dateTo;
	String minAmount;
	String maxAmount;
	boolean currentViewVisible = false;
	boolean viewVisibleFirstTime = false;

	// flag for checking if came from search or home
	boolean isSearchResult = false;
	/**
	 * Empty-state text: hidden on creation and shown when a successful response carries no
	 * transactions.
	 */
	TextView bodyText;

	// pull n refresh
	private PullToRefreshListView lv;
	ExpandableListView actualListView;
	// google analytics

	static int  total_Record ;
	/**
	 * Set only when an activity is attached; used for the search screen views and the search
	 * button event.
	 */
	Tracker mTracker;

	/**
	 * Truncates toward zero instead of rounding: d = 3.14159, c = 2 gives 314.159, cast to 314,
	 * then 3.14; -1.239 gives -1.23.
	 */
	public static double roundToDecimals(double d, int c) {
		int temp=(int)((d*Math.pow(10,c)));
		return (((double)temp)/Math.pow(10,c));
	}

	@NotNull
	public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// analytics
		if (getActivity() != null) {
			// The application object is cast to UrlConstant, which supplies the shared analytics
			// tracker.
			UrlConstant application = (UrlConstant) getActivity().getApplicationContext();
			mTracker = application.getDefaultTracker();
		}

		Utils.mainTabActivity.showRefreshSavings();

		View view = inflater.inflate(R.layout.savingshistory, container, false);

		// set onclick on search imageview
		search = (ImageView) view.findViewById(R.id.search);

		mobCardTransactionSummary = null;
		Utils.allItemFetched = false;

		// The refresh button belongs to the hosting activity, so each new view sets its listener
		// again and it refreshes the current fragment.
		refershSavings = (ImageView) Utils.mainTabActivity.refreshSavings;
		refershSavings.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						refreshList();
					}
				});
		Bundle bundle = getArguments();

		// No arguments means the plain history. Search arguments also carry the filters and hide
		// the tab bar.
		if (bundle == null) {
			isSearchResult = false;
		} else {
			isSearchResult = bundle.getBoolean(Constant.SEARCH);
			dateFrom = bundle.getString(Constant.DATE_FROM);
			Utils.hideTabBar();
			dateTo = bundle.getString(Constant.DATE_TO);
			minAmount = bundle.getString(Constant.MIN_AMOUNT);
			maxAmount = bundle.getString(Constant.MAX_AMOUNT);
		}
		// Only the plain history resets the temporary container; a search result leaves it alone.
		if (!isSearchResult) {

			// initializing tempContainer
			Utils.TempTransactionsSavings = new ArrayList<>();
		}

		// analytics
		if (isSearchResult) {
			mTracker.setScreenName("Search Activity Result Screen");
			mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		}

		lv = (PullToRefreshListView) view.findViewById(R.id.list);
		actualListView = lv.getRefreshableView();
		bodyText = (TextView) view.findViewById(R.id.body_text);
		bodyText.setVisibility(View.INVISIBLE);
		// Needed so that onScroll receives the positions that drive the search button and the
		// restored selection.
		lv.setOnScrollListener(this);

		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {

			@Override
			public void onRefresh(@NotNull PullToRefreshBase<ExpandableListView> refreshView) {
				// An empty label blanks the last-updated text before the reload starts.
				String label = "";
				refreshView.getLoadingLayoutProxy()
						.setLastUpdatedLabel(label);
				refreshList();
			}
		});

		// Starts at the same 40 margin that showTab uses.
		setSearchLocation(40);

		search.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// From the history, opens the search form on the back stack. From a search result,
				// a back press returns to the history it came from.
				if (!isSearchResult) {

					mTracker.setScreenName("Search Activity Screen");
					mTracker.send(new HitBuilders.ScreenViewBuilder().build());
					mTracker.send(new HitBuilders.EventBuilder()
							.setCategory("UI_BUTTON_CLICKS")
							.setAction("BUTTON_PRESS")
							.setLabel("SEARCH_BUTTON")
							.build());

					SearchActivity searchActivity = new SearchActivity();
					FragmentTransaction fragmentTransaction = Utils.mainTabActivity
							.getSupportFragmentManager().beginTransaction();

					fragmentTransaction.replace(Utils.getRootXMLById(),
							searchActivity);

					fragmentTransaction.addToBackStack(null);
					Bundle bb = new Bundle();
					bb.putBoolean(Constant.IS_SAVINGS, true);
					searchActivity.setArguments(bb);
					// Clears the static dates so the form opens without an earlier search's dates.
					SearchActivity.fromDate = "";
					SearchActivity.toDate = "";
					// Change the state on the visual tree
					fragmentTransaction.commit();

				} else {
					Utils.mainTabActivity.onBackPressed();
				}
				// present status is under search menu
				Utils.under_SubTab_feature_ID = Constant.ID_SEARCH_SAVINGS;
			}
		});

		lv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// Paging is 1-based and follows the rows held, so a page that failed is asked for
				// again: with 20 rows held the next request starts at 21, and it is sent only while
				// that row is within the server's total.
				Utils.startrowSavings = Utils.transactionsSavings.size() + 1;
				if (Utils.startrowSavings <= Utils.total_Count_Savings) {
					fetchValueFromServer(YES, NO);
				} else {
					Utils.allItemFetched = true;
				}
				if (Constant.LOGGER_ENABLED) { Toast.makeText(getActivity(), "End of List!", Toast.LENGTH_SHORT).show(); }
			}
		});

		// Because && binds tighter than ||, this reads (list not null and empty) or search. A
		// search always fetches as a refresh, so it starts clean. An empty history fetches its
		// first page, and a history that still holds rows only rebuilds the adapter.
		if (Utils.transactionsSavings != null && Utils.transactionsSavings.size() == 0 || isSearchResult) {
			if (isSearchResult) {
				fetchValueFromServer(NO, YES);
			} else {
				fetchValueFromServer(NO, NO);
			}
		} else {
			// mobCardTransactionSummary was cleared above, so UpdateList adds nothing and only
			// redraws the kept rows.
			UpdateList(Utils.startrowSavings, NO, NO);
		}

		return view;
	}

	/**
	 * Start row 1 with isRefresh "yes" makes UpdateList drop the held rows before adding page one.
	 * fetchValueFromServer always passes a refresh through.
	 */
	private void refreshList() {
		Utils.startrowSavings = 1;
		Utils.allItemFetched = false;
		fetchValueFromServer(NO, YES);
	}

	/**
	 * Called from onPostExecute after mobCardTransactionSummary holds the new page, or from
	 * onCreateView to redraw. Any exception is printed and the list stays as it was.
	 */
	public void UpdateList(int startrow, @NotNull String isLoading, @NotNull String isRefresh) {

		try {
			// A refresh zeroes the total here; onPostExecute sets the server's new count after
			// this call returns.
			if (isRefresh.equalsIgnoreCase(YES)) {
				Utils.total_Count_Savings = 0;
				Utils.transactionsSavings = new ArrayList<>();
			}
			if (mobCardTransactionSummary != null)
				Utils.transactionsSavings.addAll(mobCardTransactionSummary.getTransactions());

			// Row count kept in a static field after each rebuild.
			total_Record = Utils.transactionsSavings.size();

			EfficientAdapter adapter = new EfficientAdapter(getActivity());
			// A page loaded at the bottom resets the adapter, which would jump to the top, so the
			// first visible row recorded by onScroll is selected again.
			if (isLoading.equalsIgnoreCase(YES)) {
				actualListView.setAdapter(adapter);
				actualListView.setSelection(firstVisibleItem);
			} else {
				actualListView.setAdapter(adapter);
			}
			lv.onRefreshComplete();
			// Cleared after each rebuild; fetch_Transactions sets it again when its request ends.
			allTransactionfetched = false;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches a page of savings transactions from the server.
	 * 
	 * @param startrow
	 * @return the fetched savings response, or null on failure
	 */
	@Nullable
    public RestResponseSavings fetch_Transactions(int startrow, String urlRestSavingsUrl, String isRefresh) {

		// Only returned; onPostExecute stores it. A failed request returns null, which onPostExecute
		// shows as a network error, and UpdateList adds no earlier page again.
		RestResponseSavings result = null;
		try {
			final HttpClient client = SecurityOverride
					.getHttpClient(getActivity());
			// Builds a form-encoded POST of card id, 1-based start row, session key and session
			// id.
			HttpPost request = new HttpPost(Constant.SAVINGS_ACTIVITY);

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
			nameValuePairs.add(new BasicNameValuePair(Constant.CARD_ID,
					Utils.CONST_CARD_ID));
			nameValuePairs.add(new BasicNameValuePair(
					"startRecord", Integer
							.toString(startrow)));
			nameValuePairs.add(new BasicNameValuePair(Constant.SESSION_KEY,
					Utils.sessionKey));
			nameValuePairs.add(new BasicNameValuePair(Constant.JSESSIONID,
					Utils.jsessionId));
			try {
				request.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				try {
					// Limits the socket read time to Constant.serverTimeout for this request.
					request.getParams().setParameter(
							CoreConnectionPNames.SO_TIMEOUT,
							new Integer(Constant.serverTimeout));
					HttpResponse httpResponse = client.execute(request);
					InputStream stream = httpResponse.getEntity().getContent();
					Gson gson = new Gson();
					InputStreamReader isr = new InputStreamReader(stream);
					// Gson maps the JSON body onto RestResponseSavings. Any exception leaves
					// result null.
					result = gson.fromJson(isr,
							RestResponseSavings.class);

				} catch (ClientProtocolException e) {
					e.printStackTrace();

				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception e2) {
				try {
					e2.printStackTrace();
				} catch (Exception e3) {
				}
			}
		} finally {
			// Set whether the request succeeded or failed.
			allTransactionfetched = true;
		}

		return result;
	}

	/**
	 * Fetches savings transactions matching the search filters.
	 * 
	 * @param startrow
	 * @return searched Transactions, or null on failure
	 */
	@Nullable
    public RestResponseSavings fetch_TransactionsSavings(int startrow) {
		// Any failure below returns null and onPostExecute shows the network error.
		RestResponseSavings result = null;
		try {

			final HttpClient client = SecurityOverride.getHttpClient(getActivity());

			HttpPost request = new HttpPost(Constant.SAVINGS_ACTIVITY);
			// Same endpoint as the plain history, but the start row uses the search key and the
			// optional filters follow.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
			nameValuePairs.add(new BasicNameValuePair(Constant.CARD_ID, Utils.CONST_CARD_ID));
			nameValuePairs.add(new BasicNameValuePair(Constant.SEARCH_SAVINGS_START_ROW, Integer.toString(startrow)));
			// Amounts go through Utils.UnformatAmount before sending. An empty or null filter is
			// left out of the form.
			if (minAmount != null && minAmount.length() != 0) {
				nameValuePairs.add(new BasicNameValuePair(Constant.SEARCH_MIN_AMOUNT, Utils.UnformatAmount(minAmount)));
			}
			if (maxAmount != null && maxAmount.length() != 0) {
				nameValuePairs.add(new BasicNameValuePair(Constant.SEARCH_MAX_AMOUNT, Utils.UnformatAmount(maxAmount)));
			}
			if (dateFrom != null && dateFrom.length() != 0) {
				nameValuePairs.add(new BasicNameValuePair(Constant.SEARCH_DATE_FROM, dateFrom));
			}
			if (dateTo != null && dateTo.length() != 0) {
				nameValuePairs.add(new BasicNameValuePair(Constant.SEARCH_DATE_TO, dateTo));
			}
			nameValuePairs.add(new BasicNameValuePair(Constant.SESSION_KEY, Utils.sessionKey));
			nameValuePairs.add(new BasicNameValuePair(Constant.JSESSIONID, Utils.jsessionId));
			try {
				request.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				try {
					request.getParams().setParameter(
							CoreConnectionPNames.SO_TIMEOUT,
							new Integer(Constant.serverTimeout));
					HttpResponse httpResponse = client.execute(request);

					InputStream stream = httpResponse.getEntity().getContent();
					Gson gson = new Gson();
					// Parsed like the plain history. A failed request or parse returns null.
					result = gson.fromJson(
							new InputStreamReader(stream),
							RestResponseSavings.class);
				} catch (ClientProtocolException e) {
					e.printStackTrace();

				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception e2) {
				try {
					e2.printStackTrace();
				} catch (Exception e3) {
				}
			}
		}

		return result;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * First visible row from the latest onScroll, read by UpdateList when a bottom page loads.
	 */
	int firstVisibleItem;

	/**
	 * Compares the first visible row with the one from the last call to tell the scroll direction.
	 */
	public void onScroll(@NotNull AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;

		int currentPos = view.getFirstVisiblePosition();
		// Scrolling down with the tab shown and no cooldown: the button drops to margin 120 at
		// once, and a 500 ms cooldown starts that ignores further direction changes.
		if (currentPos > myLastVisiblePos && Utils.tabVisible && !ignHidingUnhiding) {
			ignHidingUnhiding = true;
			ignoreHidingUnhiding.sendMessageDelayed(new Message(), 500);
			hideTab.sendMessageDelayed(new Message(), 0);
		}
		// Scrolling up with the tab hidden moves the button back to 40 after 300 ms, but only in
		// the plain history. This branch starts no cooldown.
		if (currentPos < myLastVisiblePos && !Utils.tabVisible && !ignHidingUnhiding) {
			Log.i("SavingsHistoryActivity","Scroll Up");
			// Scrolling up
			if (!isSearchResult) {
				showTab.sendMessageDelayed(new Message(), 300);
			}

		}
		// Updated on every call so the next event compares against this position.
		myLastVisiblePos = currentPos;
	}

	/**
	 * Flags are passed as these strings and compared ignoring case.
	 */
	@NotNull
    private String NO = "no";
    @NotNull
    private String YES = "yes";

	/**
	 * Loads only while rows held are below the server total, the list is empty, or a refresh is
	 * asked for. For example, 20 held of 45 loads, but 45 of 45 does nothing. An isLoading other
	 * than yes or no sends nothing.
	 */
	private void fetchValueFromServer(@NotNull String isLoading, @NotNull String isRefresh) {
		if ((Utils.transactionsSavings.size() < Utils.total_Count_Savings)
				|| (Utils.transactionsSavings.size() == 0)
				|| (isRefresh.equalsIgnoreCase(YES))) {

			if (isLoading.equalsIgnoreCase(NO)) {
				loadFromServer(isLoading, isRefresh);
			} else if (isLoading.equalsIgnoreCase(YES)) {
				loadFromServer(isLoading, isRefresh);
			}

		}

	}

	/**
	 * Shows the wait dialog; onPostExecute later removes dialog 0.
	 */
	private void loadFromServer(String isLoading, String isRefresh) {
		Utils.showWaitDialog(getActivity());

		// Everything reaches the task as strings, so doInBackground parses the start row back to
		// an int.
		String post_parameter[] = {String.valueOf(Utils.startrowSavings),
				Constant.SAVINGS_ACTIVITY, isLoading, isRefresh };
		task = new PostTask().execute(post_parameter);
	}

	/**
	 * Runs the request off the main thread, then applies the response on it in onPostExecute.
	 */
	private class PostTask extends
			AsyncTask<String, Integer, RestResponseSavings> {

		String isLoading;
		String isRefresh;

		@Override
		@Nullable
        protected RestResponseSavings doInBackground(String... postParameter) {
			// Kept in fields so onPostExecute can pass the same flags on to UpdateList.
			isLoading = postParameter[2];
			isRefresh = postParameter[3];
			// The same task serves both screens, and isSearchResult picks the request.
			if (isSearchResult) {
				return fetch_TransactionsSavings(Integer
						.parseInt(postParameter[0]));
			} else {
				return fetch_Transactions(
						Integer.parseInt(postParameter[0]),
						postParameter[1], isRefresh);
			}
		}

		@Override
		protected void onPostExecute(@Nullable RestResponseSavings dealscount) {
			super.onPostExecute(dealscount);
			// Stored before UpdateList runs, because UpdateList reads the page from this field.
			mobCardTransactionSummary = dealscount;
			if (getActivity() != null)
				getActivity().removeDialog(0);
			// A pull stops its spinner on every outcome, as the wait dialog closes; a page loaded at
			// the bottom is left to its list.
			if (lv != null && lv.isRefreshing()) lv.onRefreshComplete();

			// The session key is replaced from any parsed response, whether or not it reports
			// success.
			if (dealscount != null) {
				Utils.sessionKey = dealscount.getSessionkey();
			}
			if (dealscount != null) {
				String responseStatus = dealscount.getResponseStatus();
				// Success is the string "true", compared ignoring case. Anything else shows the
				// server's message and reports an error.
				if (responseStatus.equalsIgnoreCase("true")) {

					AppDynamicsManager.reportMetric(AppDynamicsConstants.GetSavingActivitySuccess,1);
					// An empty page shows the empty-state text and leaves the held rows and the
					// total unchanged.
					if (dealscount.getTransactions() == null
							|| dealscount.getTransactions().size() == 0) {
						bodyText.setVisibility(View.VISIBLE);
						lv.onRefreshComplete();
					} else {
						try {
							UpdateList(Utils.startrowSavings, isLoading,
									isRefresh);
						} catch (Exception e) {
						}
						// The total is set after UpdateList, so a refresh that zeroed it gets the
						// server's count. The end-of-list listener pages against this value.
						totalRecord = Integer.parseInt(dealscount.getSavingsCount());
						Utils.total_Count_Savings = Integer.parseInt(dealscount.getSavingsCount());
					}

					// Balances are copied on every successful response, including an empty one.
					Utils.cardBalance = dealscount.getCardBalance();
					Utils.savingsBalance = dealscount.getSavingBalance();

				} else {
					try {
						AppDynamicsManager.reportMetric(AppDynamicsConstants.GetSavingActivityFail,1);
						Utils.showErrorDialog(getActivity(),
								dealscount.getMessageString());

						try {
							// Error details sent with the report: server message, auth and
							// response status, whether the app was in the foreground, and the
							// request URL.
							HashMap<String,Object> additionalParamsMap = new HashMap<String, Object>();
							additionalParamsMap.put("messageString",dealscount.getMessageString());
							additionalParamsMap.put("authStatus",dealscount.getAuthStatus());
							additionalParamsMap.put("responseStatus",dealscount.getResponseStatus());
							additionalParamsMap.put("appForeground", !UrlConstant.isInBackground);
							additionalParamsMap.put("requestUrl",Constant.SAVINGS_ACTIVITY);

							AppDynamicsManager.reportError(additionalParamsMap,dealscount.getMessageString(),1);
						} catch(Exception e) {
							e.printStackTrace();
						}



					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} else {
				// A null response means the request or parse failed, so it counts as a network
				// failure.
				AppDynamicsManager.reportMetric(AppDynamicsConstants.GetSavingActivityNetFail,1);
				// With the screen gone by now there is nothing to show the error on.
				if (getActivity() != null)
					Utils.showErrorDialog(getActivity(),
							getText(R.string.NETWORK_ERROR).toString());

			}
		}

	}

	/**
	 * Cooldown flag: while set, onScroll makes no further button moves; ignoreHidingUnhiding
	 * clears it.
	 */
	private boolean ignHidingUnhiding = false;

	/**
	 * Each of these handlers only calls setSearchLocation: 120 after scrolling down, 40 after
	 * scrolling up.
	 */
	@NotNull
	Handler hideTab = new Handler() {

		public void handleMessage(Message msg) {
			setSearchLocation(120);

		}
	};

	@NotNull
	Handler showTab = new Handler() {
		public void handleMessage(Message msg) {
			setSearchLocation(40);
		}
	};

	/**
	 * Ends the cooldown 500 ms after a downward move.
	 */
	@NotNull
	Handler ignoreHidingUnhiding = new Handler() {
		public void handleMessage(Message msg) {
			ignHidingUnhiding = false;

		}
	};

	/**
	 * Replaces the button's layout params and keeps it at the bottom right. The margin is in
	 * pixels because LayoutParams margins are.
	 */
	private void setSearchLocation(int i) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.bottomMargin = i;
		search.setLayoutParams(lp);

	}

	@Override
	public void onResume() {
		try {
			// The search result uses the search heading and the history uses the page title. An
			// exception, such as a missing activity, is printed and the resume still goes on.
			if (isSearchResult) {
				Utils.mainTabActivity.setTitleForFeatures(getActivity().getText(R.string.SEARCH__RESULT_HEADING)
						.toString());
			} else {
				Utils.setPageTiTleOnly(Utils.mainTabActivity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onResume();
	}

	/**
	 * Holds one row's text views, found once when the row is inflated and reused through the view
	 * tag.
	 */
	@SuppressWarnings("unused")
	class ViewHolder {
		TextView type;
		TextView state_city;
		TextView date;
		TextView amount;
		TextView runningBalance;
	}

    /**
     * Each transaction is a group with no children, so the list works as a flat list. Count and
     * rows are read live from Utils.transactionsSavings, so a rebuilt adapter shows every row
     * held.
     */
    private class EfficientAdapter extends BaseExpandableListAdapter {
		private LayoutInflater mInflater;

		public EfficientAdapter(@NotNull Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
		}

		public Object getChild(int arg0, int arg1) {
			return null;
		}

		public long getChildId(int arg0, int arg1) {
			return 0;
		}

		@Nullable
		public View getChildView(int arg0, int arg1, boolean arg2,
				View arg3, ViewGroup arg4) {
			return null;
		}

		public int getChildrenCount(int arg0) {
			return 0;
		}

		public Object getGroup(int arg0) {
			return Utils.transactionsSavings.get(arg0);
		}

		public int getGroupCount() {
			return Utils.transactionsSavings.size();
		}

		/**
		 * The position is the id. hasStableIds returns true, though a refresh changes which row
		 * sits at each position.
		 */
		public long getGroupId(int arg0) {
			return (long) arg0;
		}

		@Nullable
		public View getGroupView(int position, boolean arg1,
				@Nullable View convertView, ViewGroup arg3) {
			ViewHolder holder = null;
			// A new row is inflated and its views cached only when no recycled view is given.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.savings_activity_tem, arg3, false);

				holder = new ViewHolder();
				holder.type = (TextView) convertView.findViewById(R.id.type);
				holder.date = (TextView) convertView.findViewById(R.id.date);
				holder.amount = (TextView) convertView.findViewById(R.id.amount1);
				holder.runningBalance = (TextView) convertView.findViewById(R.id.running_balance);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Reads the row at this position from the shared list.
			mobCardTransaction = Utils.transactionsSavings.get(position);

			float fee = 0;

			// The fee's minus signs are removed, so it is taken as an amount to subtract. A fee
			// that does not parse counts as 0.
			try {
				if(mobCardTransaction.getFee() != null) {
					fee = Float.parseFloat(mobCardTransaction.getFee().replace("-", ""));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			holder.date.setText(mobCardTransaction.getTransactionDateStr());
			holder.type.setText(mobCardTransaction.getReference());

			// Net amount = adjustment minus fee. For example, adjustment "25.00" with fee "-1.50"
			// gives 25 - 1.5 = 23.5, a credit.
			double netAmount = Float.parseFloat(mobCardTransaction.getAdjustamt()) - fee;

			// A negative net takes the debit color. Zero and positive both take the credit color.
			if (netAmount < 0) {
				ThemeUtils.setTextColorForDebit(holder.amount, getActivity());
			} else if (netAmount > 0) {
				ThemeUtils.setTextColorForCredit(holder.amount, getActivity());
			} else if (netAmount == 0) {
				ThemeUtils.setTextColorForCredit(holder.amount, getActivity());
			}
			holder.amount.setText(Utils.formatAmountSigned(String.valueOf(netAmount)));

			// The running balance is hidden in search results and shown for the full history.
			if(isSearchResult) {
				holder.runningBalance.setVisibility(View.GONE);
			} else {
				holder.runningBalance.setText(Utils.formatAmountWithoytDollor(mobCardTransaction.getRunningBalance()));
			}

			return convertView;
		}

		public boolean hasStableIds() {
			return true;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}


		};

	}
