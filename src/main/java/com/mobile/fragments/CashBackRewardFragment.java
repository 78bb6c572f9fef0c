/*
 * Shows a paged list of pay stub records from a server, three records to a row, with one detail
 * panel that opens under a row when one of its icons is tapped. fetchValueFromServer decides
 * whether a request is due, loadFromServer starts a PostTask with the current start row,
 * fetch_Transactions posts the form and parses the JSON reply, and onPostExecute stores that reply
 * where UpdateList appends its records and builds a new adapter. The records, start row, total
 * count, session key and balances live in static Utils fields shared with other screens.
 * Pull-to-refresh and the refresh button start again from row 1. Reaching the last item asks for
 * the next page. Scrolling hides or shows the sub tab strip.
 */
package com.mobile.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerTabStrip;

import com.lanvovik.portal.constants.AppDynamicsConstants;
import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.constants.UrlConstant;
import com.lanvovik.portal.managers.AppDynamicsManager;
import com.lanvovik.portal.model.PaystubSummary;
import com.lanvovik.portal.model.RestResponseEpaystubs;
import com.lanvovik.portal.util.ImageLoader;
import com.lanvovik.portal.util.PullToRefreshBase;
import com.lanvovik.portal.util.PullToRefreshListView;
import com.lanvovik.portal.util.SecurityOverride;
import com.lanvovik.portal.util.Utils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.mobile.CardConnect.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements the scroll listener so that scrolling direction can hide or show the sub tab strip.
 */
public class CashBackRewardFragment extends Fragment implements
		AbsListView.OnScrollListener {
	static Calendar calendarcurrent;
	/**
	 * HTML offer text shown in every detail panel; its anchors are turned into clickable spans by
	 * makeLinkClickable.
	 */
	String body = "Earn 10% cash back on your Starbucks purchase! 10% cash back can be earned on your purchase amount up to $30. <a class='cardlytics_anchor_styling cardlytics_anchor_target' target='_blank' href='http://links.cardlytics.com/?xt=8S-FT5Y3H-BYEG-F-F&h=6E00FEAB905A1DDA1A9710B3F1E5DCF6&cq=http%3a%2f%2fwww.starbucks.com%2fmenu' title='View the complete menu'>View the complete menu</a> or <a class='cardlytics_anchor_styling cardlytics_anchor_target' target='_blank' href='http://links.cardlytics.com/?xt=8S-FT5Y3H-BYEG-F-F&h=27F63D9E66F7762EF7DD653266CBCAF5&cq=http%3a%2f%2fwww.starbucks.com%2fstore-locator%2fsearch' title='find a location near you'>find a location near you</a>.<br/><br/><b>Offer only valid at company-operated Starbucks&reg; stores. Offer not valid at locations inside grocers, retailers, airports and hotels.</b> Offer valid one time only. Offer expires 1/26/2015";
	/**
	 * Log tag used for the scroll-up message in onScroll.
	 */
	private static final String TAG = "CardHistoryActivity";
	String minAmount;
	String maxAmount;
	String dateFrom;
	String dateTo;
	@NotNull
	int Date_Transaction[] = new int[6];
	@NotNull
	int Type_Transaction[] = new int[6];
	TextView bodyText;
	TabHost tabHost;
	PagerTabStrip subTab;
	ImageView refersh;
	EfficientAdapter adapter;
	TextView earnedOffers;
	static PaystubSummary mobCardTransaction = new PaystubSummary();
	CardHistoryActivity group;

	ExpandableListView actualListView;
	boolean allTransactionfetched = false;
	/**
	 * Set to the number of records held each time UpdateList runs.
	 */
	static int total_Record = 0;
	SharedPreferences settings;
	static int iterator = 0;
	private PullToRefreshListView lv;
	/**
	 * Server-reported record count, copied here and into Utils.ePayStubTotal_Count after each
	 * non-empty page.
	 */
	int totalRecord = 0;

	@Nullable
	RestResponseEpaystubs mobCardTransactionSummary = null;
	@Nullable
	AsyncTask<String, Integer, RestResponseEpaystubs> task = null;

	/**
	 * True while this page is the one shown; callWebService fetches only while it is set.
	 */
	boolean currentViewVisible = false;
	String SessionKey;
	/**
	 * Set only when callWebService throws inside setUserVisibleHint; onCreateView then fetches
	 * from the server instead of rebuilding the list from held records, and clears it.
	 */
	boolean viewVisibleFirstTime = false;
	@NotNull
	String feeFormat = "0.00";
	/**
	 * First visible position from the latest onScroll, restored after a load-more replaces the
	 * adapter.
	 */
	int firstVisibleItem;
	boolean isSearchResult = false;
	/**
	 * Group last expanded, or -1 before any; the expand listener and collapseAllList rely on at
	 * most one group being open.
	 */
	int previousItem = -1;
	int arrowList[];
	/**
	 * Record index of the icon tapped last. Every detail panel reads its record from here, not
	 * from its group position.
	 */
	int absolutePos = 0;

	public CashBackRewardFragment() {
		super();
		if (getActivity() != null) {
			mTracker = ((UrlConstant) this.getActivity().getApplicationContext())
					.getDefaultTracker();
		}
	}

	/**
	 * The tracker comes from the application object, which is cast to UrlConstant; onAttach runs
	 * before onCreateView and viewEarnedOffers use it.
	 */
	@Override
	public void onAttach(@NotNull Context context) {
		super.onAttach(context);
		mTracker = ((UrlConstant) context.getApplicationContext())
				.getDefaultTracker();
	}

	/**
	 * Truncates toward zero rather than rounding: d = 2.679, c = 2 gives 267.9, cast to 267, then
	 * 2.67; -2.679 gives -2.67.
	 */
	public static double roundToDecimals(double d, int c) {
		int temp = (int) ((d * Math.pow(10, c)));
		return (temp / Math.pow(10, c));
	}

	/**
	 * Called by the pager when the page is shown or hidden. Showing it collapses any open row,
	 * resets the fetched flag and shows the refresh button and tab bar; hiding it hides the
	 * refresh button. A failure in callWebService is only recorded in viewVisibleFirstTime, so
	 * onCreateView can make the first fetch.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		mobCardTransactionSummary = null;
		if (isVisibleToUser) {
			collapseAllList();
			Utils.allItemFetched = false;
			currentViewVisible = true;
			Utils.mainTabActivity.showRefresh();
			Utils.showTabBar();
		} else {
			currentViewVisible = false;
			Utils.mainTabActivity.hideRefresh();
		}
		try {
			callWebService(isVisibleToUser,bodyText);
		} catch (Exception e) {
			viewVisibleFirstTime = true;
			e.printStackTrace();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	Tracker mTracker;

	/**
	 * Fetches only while the page is visible and the shared list exists but is empty, so records
	 * already held are not requested again. The swipe hit is sent only once bodyText exists, that
	 * is, after the view was made. The second argument is only tested for null.
	 */
	private void callWebService(boolean isVisibleToUser, Object object) {
		if (currentViewVisible) {
			if (Utils.ePayStubTransactions != null
					&& Utils.ePayStubTransactions.size() == 0) {
				fetchValueFromServer(NO, NO);
			}
			if (isVisibleToUser && bodyText != null) {
				if (Constant.LOGGER_ENABLED) {
					Log.i(Constant.GOOGLE_ANALYTICS,
							"CardHistoryActivity Visble");
				}
				String screenLabel = "Card Activity Screen";
				Utils.onSwipe(screenLabel,mTracker);
			}
		}
		if (!isVisibleToUser && object != null) {
			if (Constant.LOGGER_ENABLED) {
				Log.i(Constant.GOOGLE_ANALYTICS,
						"CardHistoryActivity Not Visble");
			}
		}
	}

	@Override
	public void onResume() {
		// The title depends on whether the list holds search results; any failure while setting it
		// is printed and ignored.
		try {
			if (isSearchResult)
				Utils.mainTabActivity
						.setTitleForFeatures(getActivity()
								.getText(R.string.SEARCH__RESULT_HEADING)
								.toString());
			else
				Utils.setPageTiTleOnly(Utils.mainTabActivity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}

	@Override
	public View onCreateView(@NotNull LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Cleared so the UpdateList call at the end of this method appends nothing and only
		// rebuilds from Utils.ePayStubTransactions.
		mobCardTransactionSummary = null;
		subTab = (PagerTabStrip) Utils.subTab;
		tabHost = Utils.tab;

		View v = inflater.inflate(R.layout.cbr_main, container, false);

		createArrowList();
		refersh = (ImageView) Utils.mainTabActivity.refresh;
		// The flag is reset to false here, so the temporary search list is replaced with an empty
		// one each time the view is made.
		isSearchResult = false;
		if (!isSearchResult)
			Utils.ePayStubTempTransactions = new ArrayList<PaystubSummary>();
		if (isSearchResult) {
			String screenLabel = "Search Activity Result Screen";
			mTracker.setScreenName(screenLabel);
			mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		}
		// The refresh image belongs to the main screen, so each new view puts its own click
		// listener on it.
		refersh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				refreshList();

			}
		});

		earnedOffers = (TextView) v.findViewById(R.id.earnedOffers);
		earnedOffers.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				viewEarnedOffers();
			}
		});
		
		TextView cash_back_amount=(TextView)v.findViewById(R.id.cash_back_amount);
		cash_back_amount.setText("$123.45 earned");
		lv = (PullToRefreshListView) v.findViewById(R.id.list);
		actualListView = (ExpandableListView) lv.getRefreshableView();
		// Expanding a group collapses the one expanded before, which keeps at most one detail
		// panel open.
		actualListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				if (groupPosition != previousItem)
					actualListView.collapseGroup(previousItem);
				previousItem = groupPosition;
			}
		});

		bodyText = (TextView) v.findViewById(R.id.body_text);
		// Stays hidden until a successful reply comes back with no records.
		bodyText.setVisibility(View.INVISIBLE);
		lv.setOnScrollListener(this);

		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
			@Override
			public void onRefresh(@NotNull PullToRefreshBase<ExpandableListView> refreshView) {
				// Blanks the last-updated label under the spinner before reloading from row 1.
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("");
				refreshList();
			}
		});
		lv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Pages are 20 rows and start rows are 1-based and follow the rows held, so a page
				// that failed is asked for again. With 41 records, rows 1, 21 and 41 are loaded;
				// 42 is past 41, so everything counts as fetched.
				Utils.ePayStubStartrow = Utils.ePayStubTransactions.size() + 1;
				if (Utils.ePayStubStartrow <= Utils.ePayStubTotal_Count) {
					fetchValueFromServer(YES, NO);
				} else {
					Utils.allItemFetched = true;
				}
				if (Constant.LOGGER_ENABLED)
					Toast.makeText(getActivity(), "End of List!",
							Toast.LENGTH_SHORT).show();
			}
		});
		// The test reads as (list exists and is empty) or search result. Without the flag, the
		// adapter is rebuilt from records already held, which keeps the list across view
		// re-creation without a request.
		if (viewVisibleFirstTime) {
			if (Utils.ePayStubTransactions != null
					&& Utils.ePayStubTransactions.size() == 0 || isSearchResult) {
				fetchValueFromServer(NO, NO);
			}
			viewVisibleFirstTime = false;
		} else {
			UpdateList(Utils.ePayStubStartrow, NO, NO);
		}
		return v;
	}

	/**
	 * Sends a screen view and a button event, then replaces the root container with EarnedOffers.
	 * The change goes on the back stack so Back returns here. The feature id is set before the
	 * commit.
	 */
	public void viewEarnedOffers() {
		if (getActivity() != null) {
			mTracker = ((UrlConstant) this.getActivity().getApplicationContext())
					.getDefaultTracker();
		}
		final String screenLabel = "Earned Offers Screen";
		mTracker.setScreenName(screenLabel);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

		mTracker.send(new HitBuilders.EventBuilder()
				.setCategory("UI_BUTTON_CLICKS").setAction("BUTTON_PRESS")
				.setLabel("VIEW_EARNED_OFFERS_BUTTON").build());
		
		FragmentManager fm = Utils.mainTabActivity.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(Utils.getRootXMLById(), new EarnedOffers());
		ft.addToBackStack(null);
		Utils.under_SubTab_feature_ID = Constant.ID_CASH_BACK_REWARD;
		ft.commit();
	}

	@Override
	public void onPause() {
		// Closes the open detail panel before the page is paused.
		collapseAllList();
		super.onPause();
	}

	/**
	 * Collapsing previousItem is enough because the expand listener keeps only that group open;
	 * any failure is printed and ignored.
	 */
	private void collapseAllList() {
		try {
			if (actualListView != null) 
				actualListView.collapseGroup(previousItem);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starting at row 1 with the refresh flag makes fetchValueFromServer load whatever is held,
	 * and makes UpdateList replace the list and zero the total before appending the new page.
	 */
	private void refreshList() {
		Utils.ePayStubStartrow = 1;
		Utils.allItemFetched = false;

		fetchValueFromServer(NO, YES);
	}

	/**
	 * Both list actions end with a new adapter over the whole shared list. Any failure is printed,
	 * which can leave the list updated but the adapter not replaced.
	 */
	public void UpdateList(int row, @NotNull String isLoadMore, @NotNull String isRefresh) {
		try {
			// A refresh discards the held records and the total, so the reply becomes the first
			// page.
			if (isRefresh.equalsIgnoreCase(YES)) {
				Utils.ePayStubTotal_Count = 0;
				Utils.ePayStubTransactions = new ArrayList<PaystubSummary>();
			}
			if (mobCardTransactionSummary != null) {
				Utils.ePayStubTransactions.addAll(mobCardTransactionSummary
						.getEpaystubV3Activities());
			}
			total_Record = Utils.ePayStubTransactions.size();
			// A new adapter opens no item, so no arrow shows.
			createArrowList();

			adapter = new EfficientAdapter(getActivity());

			// Setting an adapter sends the list back to its top, so a load-more restores the
			// position saved by onScroll.
			if (isLoadMore.equalsIgnoreCase(YES)) {
				actualListView.setAdapter(adapter);
				actualListView.setSelection(firstVisibleItem);
			} else {
				actualListView.setAdapter(adapter);
			}

			// Stops the pull-to-refresh indicator once the list has been rebuilt.
			lv.onRefreshComplete();

			allTransactionfetched = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the task's background thread. It posts the card id, start row, session key and
	 * session id as a form and parses the JSON body into a RestResponseEpaystubs. Any failure is
	 * printed and gives null.
	 */
	@Nullable
	public RestResponseEpaystubs fetch_Transactions(int startRow, String URL,
			String isRefresh) {
		RestResponseEpaystubs result = null;
		try {
			// The task can start before this page is attached, so the client is built on the main
			// screen, not on getActivity().
			HttpClient client = SecurityOverride.getHttpClient(Utils.mainTabActivity);
			HttpPost post = new HttpPost(Constant.EPAY_STUB_V3_HISTORY_URL);
			@NotNull
			List<BasicNameValuePair> values = new ArrayList<BasicNameValuePair>(
					5);
			values.add(new BasicNameValuePair(Constant.CARD_ID,
					Utils.CONST_CARD_ID));
			values.add(new BasicNameValuePair(Constant.START_RECORD, Integer
					.toString(startRow)));
			values.add(new BasicNameValuePair(Constant.SESSION_KEY,
					Utils.sessionKey));
			values.add(new BasicNameValuePair(Constant.JSESSIONID,
					Utils.jsessionId));
			try {

				post.setEntity(new UrlEncodedFormEntity(values));

				try {
					// Socket timeout in milliseconds taken from Constant.serverTimeout, set per
					// request.
					post.getParams().setParameter(
							"http.socket.timeout",
							new Integer(Constant.serverTimeout));
					HttpResponse response = client.execute(post);
					InputStream inputStream = response.getEntity().getContent();
					InputStreamReader inputStreamReader = new InputStreamReader(
							inputStream);

					// The result is only returned; onPostExecute stores it in the field that
					// UpdateList reads. It starts as null, so after a failed request the method
					// returns null and no earlier page again.
					try {
						result = new Gson().fromJson(
								inputStreamReader, RestResponseEpaystubs.class);
					} finally {
						inputStreamReader.close();
					}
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
			} catch (Exception e1) {
				try {
					e1.printStackTrace();
				} catch (Exception e2) {
				}
			}
		} finally {
			// Set whether the request worked or failed; UpdateList sets it back to false.
			allTransactionfetched = true;
		}
		return result;
	}

	/**
	 * Formats to at most two decimals, dropping trailing zeros, and parses the text back: 3.14159
	 * gives "3.14", then 3.14; 2.5 gives "2.5".
	 */
	double roundTwoDecimals(double d) {
		@NotNull
		DecimalFormat twoDForm = new DecimalFormat("#.##");
		return Double.valueOf(twoDForm.format(d));
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * First visible position seen by the previous onScroll call, for telling scroll direction.
	 */
	private int myLastVisiblePos;

	/**
	 * Moving down hides the sub tab strip at once; moving up shows it after 300 ms unless the list
	 * holds search results. Each toggle sets ignHidingUnhiding, which ignoreHidingUnhiding clears
	 * after 500 ms, so small jitters do not make the strip flicker.
	 */
	@Override
	public void onScroll(@NotNull AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		int currentFirstVisPos = view.getFirstVisiblePosition();
		if (currentFirstVisPos > myLastVisiblePos && Utils.tabVisible
				&& !ignHidingUnhiding) {
			ignHidingUnhiding = true;
			ignoreHidingUnhiding.sendMessageDelayed(new Message(), 500);
			hideTab.sendMessageDelayed(new Message(), 0);
		}
		if (currentFirstVisPos < myLastVisiblePos && !Utils.tabVisible
				&& !ignHidingUnhiding) {
			Log.i(TAG, "Scroll Up");
			ignHidingUnhiding = true;
			ignoreHidingUnhiding.sendMessageDelayed(new Message(), 500);
			if (!isSearchResult)
				showTab.sendMessageDelayed(new Message(), 300);
		}
		myLastVisiblePos = currentFirstVisPos;
	}

	/**
	 * A Handler built with no looper uses the looper of the thread that builds it, here the thread
	 * that creates the fragment.
	 */
	@NotNull
	Handler showTab = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			subTab.setVisibility(View.VISIBLE);
		}
	};
	@NotNull
	Handler hideTab = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			subTab.setVisibility(View.GONE);
		}
	};
	/**
	 * While true, onScroll makes no further hide or show changes.
	 */
	private boolean ignHidingUnhiding = false;
	@NotNull
	Handler ignoreHidingUnhiding = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ignHidingUnhiding = false;
		}
	};

	/**
	 * Flags are passed as these strings and compared ignoring case.
	 */
	@NotNull
	private String YES = "yes";
	@NotNull
	private String NO = "no";

	/**
	 * Selects flat position pos + 1. It runs 500 ms after an icon tap has expanded group pos.
	 */
	Handler setListPosition = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int pos = msg.getData().getInt("pos");
			if (Build.VERSION.SDK_INT > 10)
				actualListView.setSelection(pos + 1);
			else
				actualListView.setSelection(pos + 1);
		}
	};

	/**
	 * A request is made when fewer records are held than the server total, when none are held, or
	 * on refresh. With a total of 41, holding 40 loads more and holding 41 does nothing. Both flag
	 * branches load, so a flag other than yes or no starts no request.
	 */
	private void fetchValueFromServer(@NotNull String isLoadMore, @NotNull String isRefresh) {
		if (Utils.ePayStubTransactions.size() < Utils.ePayStubTotal_Count
				|| Utils.ePayStubTransactions.size() == 0
				|| isRefresh.equalsIgnoreCase(YES)) {
			if (isLoadMore.equalsIgnoreCase(NO))
				loadFromServer(isLoadMore, isRefresh);
			else if (isLoadMore.equalsIgnoreCase(YES)) {
				loadFromServer(isLoadMore, isRefresh);
			}
		}
	}

	/**
	 * The start row is read now, as the task starts. The wait dialog opened here is closed by
	 * removeDialog(0) in onPostExecute, and the row travels as text that doInBackground parses
	 * back.
	 */
	private void loadFromServer(String isLoadMore, String isRefresh) {
		Utils.showWaitDialog(getActivity());
		String[] values = { String.valueOf(Utils.ePayStubStartrow),
				Constant.EPAY_STUB_V3_HISTORY_URL, isLoadMore, isRefresh };
		task = new PostTask().execute(values);
	}

	/**
	 * Keeps the load-more and refresh flags as fields, because onPostExecute receives only the
	 * result.
	 */
	private class PostTask extends
			AsyncTask<String, Integer, RestResponseEpaystubs> {
		String isLoadMore;
		String isRefresh;

		@Nullable
		@Override
		protected RestResponseEpaystubs doInBackground(String... params) {
			isLoadMore = params[2];
			isRefresh = params[3];
			RestResponseEpaystubs resultX = fetch_Transactions(
					Integer.parseInt(params[0]), params[1], isRefresh);
			return resultX;
		}

		@Override
		protected void onPostExecute(@Nullable RestResponseEpaystubs result) {
			super.onPostExecute(result);
			// setUserVisibleHint or onCreateView may have cleared the field while this task ran.
			mobCardTransactionSummary = result;
			if (result != null) {
				// The reply carries the session key that the next request sends.
				Utils.sessionKey = mobCardTransactionSummary.getSessionkey();
			}
			if (getActivity() != null)
				getActivity().removeDialog(0);
			// A pull stops its spinner on every outcome, as the wait dialog closes; a page loaded at
			// the bottom is left to its list.
			if (lv != null && lv.isRefreshing()) lv.onRefreshComplete();
			if (mobCardTransactionSummary != null) {
				// The server marks success with the text "true", compared ignoring case.
				if (mobCardTransactionSummary.getResponseStatus()
						.equalsIgnoreCase("true")) {
					AppDynamicsManager.reportMetric(
							AppDynamicsConstants.EPayStubListSuccess, 1);
					// A successful reply without records shows bodyText and stops the refresh
					// indicator instead of updating the list.
					if (mobCardTransactionSummary.getEpaystubV3Activities() == null
							|| mobCardTransactionSummary
									.getEpaystubV3Activities().size() == 0) {
						bodyText.setVisibility(View.VISIBLE);
						lv.onRefreshComplete();
					} else {

						try {
							// Appends this page before the total is read; the total then drives
							// fetchValueFromServer and the last-item listener.
							UpdateList(Utils.ePayStubStartrow, isLoadMore,
									isRefresh);
						} catch (Exception e) {
							e.printStackTrace();
						}
						totalRecord = Integer
								.parseInt(mobCardTransactionSummary
										.getEpaystubsV3Count());
						Utils.ePayStubTotal_Count = Integer
								.parseInt(mobCardTransactionSummary
										.getEpaystubsV3Count());
					}
					// Balances from every successful reply are kept in shared Utils fields.
					Utils.cardBalance = mobCardTransactionSummary
							.getCardBalance();
					Utils.savingsBalance = mobCardTransactionSummary
							.getSavingBalance();
				} else {
					try {
						// The server answered but reported failure, so its own message is shown.
						AppDynamicsManager
								.reportMetric(
										AppDynamicsConstants.EPayStubListNetFail,
										1);
						Utils.showErrorDialog(getActivity(),
								mobCardTransactionSummary.getMessageString());
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			} else {
				// A null reply means the request or parsing failed.
				AppDynamicsManager.reportMetric(
						AppDynamicsConstants.EPayStubListFail, 1);
				// With the screen gone by now there is nothing to show the error on.
				if (getActivity() != null)
					Utils.showErrorDialog(getActivity(), getText(
							R.string.NETWORK_ERROR).toString());

				try {
					@NotNull
					HashMap<String, Object> errorMap = new HashMap<String, Object>();
					errorMap.put("messageString",
							getText(R.string.NETWORK_ERROR).toString());
					errorMap.put("authStatus",
							null);
					errorMap.put("responseStatus",
							null);
					errorMap.put("appForeground",
							UrlConstant.isInBackground == false ? true : false);
					errorMap.put("requestUrl", Constant.EPAY_STUB_V3_HISTORY_URL);
					AppDynamicsManager.reportError(errorMap,
							getText(R.string.NETWORK_ERROR).toString(), 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * One flag for each item held, all 0, which hides all arrows. The flags are indexed by item
	 * position, so they are made again whenever items are added.
	 */
	private void createArrowList() {
		arrowList = new int[Utils.ePayStubTransactions.size()];
	}

	/**
	 * Each group is a row of up to three records, and each group has exactly one child: the detail
	 * panel.
	 */
	private class EfficientAdapter extends BaseExpandableListAdapter {
		public ImageLoader imageLoader;

		private LayoutInflater mInflater;
		/**
		 * Holds the holder of the row bound most recently; getGroupView rebinds it for each row.
		 */
		ViewHolder holder = null;

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			imageLoader = new ImageLoader(getActivity()
					.getApplicationContext());
		}

		class ViewHolder {
			ImageView icon1;
			ImageView icon2;
			ImageView icon3;

			TextView col1;
			TextView col2;
			TextView col3;

			Button arrow1;
			Button arrow2;
			Button arrow3;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are positions, which is what hasStableIds reports as stable.
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			return onListItemClick(groupPosition, childPosition, isLastChild,
					convertView, parent, holder);
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// One child per group: the detail panel for the tapped record.
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return "1";
		}

		// Each group row shows up to three transactions
		@Override
		public int getGroupCount() {
			// Rounds up: 6 records give 2 groups, 7 give 2 + 1 = 3, 0 give 0.
			if (Utils.ePayStubTransactions != null
					&& Utils.ePayStubTransactions.size() % 3 == 0) {
				return Utils.ePayStubTransactions.size() / 3;
			} else {
				return (Utils.ePayStubTransactions.size()) / 3 + 1;
			}
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		/**
		 * Row views are reused through their tag. Group position p shows records 3p, 3p+1 and
		 * 3p+2; a slot past the held records is hidden and its click listener removed. With 7
		 * records, group 2 shows record 6 and hides the other two slots.
		 */
		@Override
		public View getGroupView(final int position, boolean isExpanded,
				View convertView, ViewGroup parent) {
			Log.i("Position", position + "");
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.cbr_group_row, parent, false);
				holder = new ViewHolder();
				holder.icon1 = (ImageView) convertView.findViewById(R.id.image1);
				holder.icon2 = (ImageView) convertView.findViewById(R.id.image2);
				holder.icon3 = (ImageView) convertView.findViewById(R.id.image3);
				holder.col1 = (TextView) convertView.findViewById(R.id.col1);
				holder.col2 = (TextView) convertView.findViewById(R.id.col2);
				holder.col3 = (TextView) convertView.findViewById(R.id.col3);
				holder.arrow1 = (Button) convertView.findViewById(R.id.arrow1);
				holder.arrow2 = (Button) convertView.findViewById(R.id.arrow2);
				holder.arrow3 = (Button) convertView.findViewById(R.id.arrow3);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A failure while binding one row is printed, so the row is still returned.
			try {
				if (Utils.ePayStubTransactions.size() >= position * 3) {
					holder.icon1.setVisibility(View.VISIBLE);
					imageLoader.DisplayImage(
							"http://cdn.bgr.com/2012/11/android-icon.jpg",
							holder.icon1, true, 0);
					// Text is the record's date, the marker "Pos", its list index and its gross
					// pay.
					holder.col1
							.setText(Utils.ePayStubTransactions.get(
									position * 3).getDate()
									.toString()
									+ "Pos"
									+ (position * 3)
									+ " "
									+ Utils.ePayStubTransactions.get(
											position * 3).getGrosspay()
											.toString());
				} else {
					holder.icon1.setVisibility(View.GONE);
					holder.icon1.setOnClickListener(null);
				}
				if (Utils.ePayStubTransactions.size() > (position * 3) + 1) {
					holder.icon2.setVisibility(View.VISIBLE);
					imageLoader
							.DisplayImage(
									"http://crackberry.com/sites/crackberry.com/files/styles/large/public/topic_images/2013/ANDROID.png?itok=xhm7jaxS",
									holder.icon2, true, 0);
					holder.col2
							.setText(Utils.ePayStubTransactions.get(
									(position * 3) + 1)
									.getDate()
									.toString()
									+ "Pos"
									+ ((position * 3) + 1)
									+ " "
									+ Utils.ePayStubTransactions.get(
											(position * 3) + 1)
											.getGrosspay().toString());
				} else {
					holder.icon2.setVisibility(View.GONE);
					holder.icon2.setOnClickListener(null);
				}
				if (Utils.ePayStubTransactions.size() > (position * 3) + 2) {
					holder.icon3.setVisibility(View.VISIBLE);
					imageLoader
							.DisplayImage(
									"http://cdn-www.xda-developers.com/wp-content/uploads/2014/10/Android-VS-Apple.png",
									holder.icon3, true, 0);
					holder.col3
							.setText(Utils.ePayStubTransactions.get(
									(position * 3) + 2)
									.getDate()
									.toString()
									+ "Pos"
									+ ((position * 3) + 2)
									+ " "
									+ Utils.ePayStubTransactions.get(
											(position * 3) + 2)
											.getGrosspay().toString());
				} else {
					holder.icon3.setVisibility(View.GONE);
					holder.icon3.setOnClickListener(null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// Item flags cover the items held; past them (the empty slots of the last group)
				// the lookup throws and the catch hides the arrow instead.
				if (arrowList[position * 3] == 0) {
					holder.arrow1.setVisibility(View.GONE);
				} else {
					holder.arrow1.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				holder.arrow1.setVisibility(View.INVISIBLE);
			}
			try {
				if (arrowList[(position * 3) + 1] == 0) {
					holder.arrow2.setVisibility(View.GONE);
				} else {
					holder.arrow2.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				holder.arrow2.setVisibility(View.GONE);
			}
			try {
				if (arrowList[(position * 3) + 2] == 0) {
					holder.arrow3.setVisibility(View.GONE);
				} else {
					holder.arrow3.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				holder.arrow3.setVisibility(View.GONE);
			}
			// A tap stores the record index, rebuilds the arrow flags so only this item's flag is
			// set, expands the group, redraws, and schedules the list selection 500 ms later.
			holder.icon1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					absolutePos = position * 3;
					createArrowList();
					arrowList[absolutePos] = 1;
					actualListView.expandGroup(position);
					adapter.notifyDataSetChanged();
					Message message = new Message();
					Bundle data = new Bundle();
					data.putInt("pos", position);
					message.setData(data);
					setListPosition.sendMessageDelayed(message, 500);
				}
			});
			holder.icon2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					absolutePos = (position * 3) + 1;
					createArrowList();
					arrowList[absolutePos] = 1;
					actualListView.expandGroup(position);
					adapter.notifyDataSetChanged();
					holder.arrow2.setVisibility(View.VISIBLE);
					Message message = new Message();
					Bundle data = new Bundle();
					data.putInt("pos", position);
					message.setData(data);
					setListPosition.sendMessageDelayed(message, 500);
				}
			});
			holder.icon3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					absolutePos = (position * 3) + 2;
					createArrowList();
					arrowList[absolutePos] = 1;
					actualListView.expandGroup(position);
					adapter.notifyDataSetChanged();
					holder.arrow3.setVisibility(View.VISIBLE);
					Message message = new Message();
					Bundle data = new Bundle();
					data.putInt("pos", position);
					message.setData(data);
					setListPosition.sendMessageDelayed(message, 500);
				}
			});
			return convertView;
		}

		Handler arrow = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					holder.arrow1.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		/**
		 * Builds a new panel on each call without reuse. The hours, gross pay and net pay come
		 * from the record at absolutePos, and the offer text from body with its links replaced.
		 */
		public View onListItemClick(int groupPosition, int childPosition,
				boolean isLastChild, View view, ViewGroup parent,
				ViewHolder holder) {
			// This is the layout to display for each item
			View mainview = LayoutInflater.from(getActivity()).inflate(
					R.layout.cast_back_reward, parent, false);
			Button vClose = (Button) mainview.findViewById(R.id.close);
			TextView vHours = (TextView) mainview.findViewById(R.id.hours);
			TextView vGrossPay = (TextView) mainview.findViewById(R.id.gross_pay);
			TextView vNetPay = (TextView) mainview.findViewById(R.id.net_pay);
			TextView vDetails = (TextView) mainview.findViewById(R.id.details);
			CharSequence sequence = Html.fromHtml(body);
			SpannableStringBuilder strBuilder = new SpannableStringBuilder(
					sequence);
			URLSpan[] urls = strBuilder.getSpans(0, sequence.length(),
					URLSpan.class);
			for (URLSpan span : urls) {
				makeLinkClickable(strBuilder, span);
			}
			vDetails.setText(strBuilder);
			// Closing collapses the open group and clears every arrow flag before redrawing.
			vClose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					collapseAllList();
					createArrowList();
					adapter.notifyDataSetChanged();
				}
			});
			PaystubSummary summary = new PaystubSummary();
			summary = Utils.ePayStubTransactions.get(absolutePos);
			vHours.setText(Html
					.fromHtml("<b><font color=#000000>Hours: </font></b><font color=#000000>"
							+ summary.getHoursworked() + "</font>"));
			vGrossPay.setText((Html
					.fromHtml("<b><font color=#000000>Gross Pay: </font></b><font color=#000000>"
							+ Utils.formatAmountSigned(String.valueOf(summary
									.getGrosspay())) + "</font>")));
			vNetPay.setText((Html
					.fromHtml("<b><font color=#000000>Net Pay: </font></b><font color=#000000>"
							+ Utils.formatAmountSigned(String.valueOf(summary
									.getNetPay())) + "</font>")));
			vDetails.setText(strBuilder);
			return mainview;
		}

		/**
		 * Puts a ClickableSpan over the same range with the same flags as the URLSpan and removes
		 * the URLSpan, so a tap shows a toast instead of opening the link.
		 */
		protected void makeLinkClickable(SpannableStringBuilder strBuilder,
				final URLSpan span) {
			int start = strBuilder.getSpanStart(span);
			int end = strBuilder.getSpanEnd(span);
			int flags = strBuilder.getSpanFlags(span);
			ClickableSpan clickable = new ClickableSpan() {
				@Override
				public void onClick(View view) {
					Toast.makeText(getActivity(), "Link was clicked",
							Toast.LENGTH_LONG).show();
				}
			};
			strBuilder.setSpan(clickable, start, end, flags);
			strBuilder.removeSpan(span);
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * Hides all three arrows on the given row.
		 */
		private void resetArrow(ViewHolder holder) {
			holder.arrow1.setVisibility(View.GONE);
			holder.arrow2.setVisibility(View.GONE);
			holder.arrow3.setVisibility(View.GONE);
		}
	}
}
