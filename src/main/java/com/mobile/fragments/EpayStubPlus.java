/*
 * Shows a paged list of pay stub summaries in a pull-to-refresh expandable list, where each group
 * row shows a date and net pay and its single child shows hours, gross pay, net pay and details.
 * loadFromServer starts a PostTask with the start row held in Utils.ePayStubStartrow; the task
 * posts form fields, parses the JSON reply with Gson, and onPostExecute stores it in
 * mobCardTransactionSummary before UpdateList appends its rows to the shared
 * Utils.ePayStubTransactions list and rebuilds the adapter. A refresh (button, pull, or the page
 * becoming visible with an empty list) restarts at row 1 and replaces the list, while reaching the
 * last row loads the next page until the server total is reached. Scrolling hides or shows the tab
 * bar through delayed handler messages that also act as short lockouts.
 */
package com.mobile.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerTabStrip;

import com.lanvovik.portal.constants.AppDynamicsConstants;
import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.constants.UrlConstant;
import com.lanvovik.portal.managers.AppDynamicsManager;
import com.lanvovik.portal.model.PaystubSummary;
import com.lanvovik.portal.model.RestResponseEpaystubs;
import com.lanvovik.portal.util.PullToRefreshBase;
import com.lanvovik.portal.util.PullToRefreshListView;
import com.lanvovik.portal.util.SecurityOverride;
import com.lanvovik.portal.util.Utils;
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
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EpayStubPlus extends Fragment implements AbsListView.OnScrollListener {

	
	/**
	 * Analytics tracker handed to Utils.onSwipe when the page becomes visible; onCreateView always
	 * assigns it.
	 */
	Tracker mTracker;
	private static final String TAG = "CardHistoryActivity";
	@NotNull
    int[] Date_Transaction = new int[6];
	@NotNull
    int[] Type_Transaction = new int[6];
	/**
	 * Set true in fetch_Transactions' finally block on any outcome, and back to false at the end
	 * of each UpdateList.
	 */
	boolean allTransactionfetched = false;
	/**
	 * myLastVisiblePos keeps the first visible position from the previous onScroll call, so the
	 * next call can tell scrolling down from scrolling up.
	 */
	int totalRecord = 0, myLastVisiblePos;
	@Nullable
    RestResponseEpaystubs mobCardTransactionSummary = null;
	@Nullable
      AsyncTask<String, Integer, RestResponseEpaystubs> task = null;
	String SessionKey;
	/**
	 * currentViewVisible follows the last visibility hint and gates the load in callWebService;
	 * viewVisibleFirstTime is set when that load throws in setUserVisibleHint, so onCreateView
	 * makes the first request instead of only redrawing shared rows.
	 */
	boolean currentViewVisible = false, viewVisibleFirstTime = false;
	/**
	 * Saved by onScroll and restored by UpdateList when a page is appended at the bottom, so the
	 * list keeps its place after the adapter is replaced.
	 */
	int firstVisibleItem;
	private PullToRefreshListView lv;
	
	@NotNull
    String feeFormat = "0.00";
	/**
	 * Reset to false in onCreateView; when true, the title shows the search heading and scrolling
	 * up does not bring back the tab bar.
	 */
	boolean isSearchResult = false;
	boolean isEpayStubPlus;

	/**
	 * Static scratch holder that getGroupView fills with the row being bound; being static, it is
	 * shared by every instance of this page.
	 */
	static PaystubSummary mobCardTransaction = new PaystubSummary();

	/**
	 * total_Record holds the shared list size after each UpdateList.
	 */
	static int iterator = 0, total_Record;
	static Calendar calendarcurrent;

	TextView bodyText;
	ImageView refersh;
	/**
	 * Group currently expanded, or -1 before any group has been expanded; the expand listener
	 * collapses it when another group opens.
	 */
	int previousItem = -1;
	/**
	 * Cleared for 1.5 seconds after a group expands or collapses, so the list moving from the
	 * resize does not hide or show the tab bar in onScroll.
	 */
	boolean ignoreTab = true;
	@NotNull
    Handler showTab = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Utils.showTabBar();
			subTab.setVisibility(View.VISIBLE);
		}
	};
	@NotNull
    Handler ignore = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ignoreTab = true;
		}
	};
	@NotNull
    Handler hideTab = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Utils.hideTabBar();
			subTab.setVisibility(View.GONE);
		}
	};
	PagerTabStrip subTab;
	String dateFrom, dateTo, minAmount, maxAmount;
	CardHistoryActivity group;
	ExpandableListView actualListView;
	SharedPreferences settings;
	TabHost tabHost;

	/**
	 * Sets the tracker only when an activity is already attached.
	 */
	public EpayStubPlus(){
		if(getActivity()!=null){
			mTracker = ((UrlConstant)getActivity().getApplicationContext()).getDefaultTracker();
		}
	}
	
	/**
	 * Truncates toward zero instead of rounding: d = 2.679, c = 2 gives 267.9, cast to 267, then
	 * 2.67; -2.679 gives -2.67. The int cast clamps products above Integer.MAX_VALUE.
	 */
	public static double roundToDecimals(double d, int c) {
		int temp = (int) ((d * Math.pow(10, c)));
		return (((double) temp) / Math.pow(10, c));
	}

	/**
	 * True for 500 ms after onScroll changes the tab bar, so one gesture toggles it at most once
	 * in that window.
	 */
	private boolean ignHidingUnhiding = false;
	@NotNull
    Handler ignoreHidingUnhiding = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ignHidingUnhiding = false;
		}
	};
	@NotNull
	private String YES = "yes";
	@NotNull
	private String NO = "no";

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

			
			callWebService(isVisibleToUser, bodyText);
		} catch (Exception e) {
			viewVisibleFirstTime = true;
			e.printStackTrace();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Loads only while the page is visible; the view argument is only null-checked for the log
	 * line.
	 */
	private void callWebService(boolean isVisibleToUser, @Nullable Object view) {
		if (currentViewVisible) {
			// The start row is shared with the ePaystub PLUS list, so an empty list loads from row 1.
			if (Utils.ePayStubTransactions != null&&Utils.ePayStubTransactions.size()==0)
				refreshList();
			// The analytics screen event is sent only once bodyText exists, that is, after
			// onCreateView has run.
			if (isVisibleToUser && bodyText != null) {
				if (Constant.LOGGER_ENABLED)
					Log.i(Constant.GOOGLE_ANALYTICS, "CardHistoryActivity Visble");
				Utils.onSwipe("Card Activity Screen", mTracker);
			}
		}
		if (!isVisibleToUser && view != null) {
			if (Constant.LOGGER_ENABLED) {
				Log.i(Constant.GOOGLE_ANALYTICS, "CardHistoryActivity Not Visble");
			}
		}
	}

	@Override
	public void onResume() {
		try {

			if (isSearchResult)
				Utils.mainTabActivity.setTitleForFeatures(getActivity()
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
      public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isEpayStubPlus=getArguments().getBoolean(Constant.IS_EPAY_STUB_PLUS);
		mTracker = ((UrlConstant) getActivity().getApplicationContext()).getDefaultTracker();
		mobCardTransactionSummary = null;
		subTab = Utils.subTab;

		tabHost = Utils.tab;
		

		View view = inflater.inflate(R.layout.epay_stub_plus, container, false);

		// The refresh button belongs to the host screen; setOnClickListener replaces any earlier
		// listener, so the most recently created page handles its clicks.
		refersh = Utils.mainTabActivity.refresh;
		
		isSearchResult = false;
		if (!isSearchResult) {
			Utils.ePayStubTempTransactions = new ArrayList<PaystubSummary>();
		}
		refersh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				refreshList();
			}
		});
		lv = (PullToRefreshListView) view.findViewById(R.id.list);
		actualListView = lv.getRefreshableView();
		// onGroupExpand and onGroupCollapse both suspend tab hiding for 1500 ms through the ignore
		// handler.
		actualListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			
			@Override
			public void onGroupExpand(int groupPosition) {
				ignoreTab = false;
				ignore.sendMessageDelayed(new Message(), 1500);
				// Keep only one group expanded at a time
				if(groupPosition!=previousItem)
					actualListView.collapseGroup(previousItem);
				previousItem=groupPosition;
			}
		});
		actualListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			
			@Override
			public void onGroupCollapse(int groupPosition) {
				ignoreTab = false;
				ignore.sendMessageDelayed(new Message(), 1500);
			}
		});
		// The empty-list message stays hidden until a successful reply arrives with no rows.
		bodyText = (TextView) view.findViewById(R.id.body_text);
		bodyText.setVisibility(View.INVISIBLE);
		lv.setOnScrollListener(this);
		// A pull clears the last-updated label and restarts loading from row 1.
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
			@Override
			public void onRefresh(@NotNull PullToRefreshBase<ExpandableListView> refreshView) {
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("");
				refreshList();
			}

		});
		lv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// The start row follows the rows held, so a page that failed is asked for again.
				// With a total of 41, rows 1, 21 and 41 are loaded; 42 is past 41, so the list is
				// marked complete.
				Utils.ePayStubStartrow = Utils.ePayStubTransactions.size() + 1;


				if (Utils.ePayStubStartrow <= Utils.ePayStubTotal_Count)
					fetchValueFromServer(YES, NO);
				else
					Utils.allItemFetched = true;
				// The end-of-list toast appears only when logging is enabled.
				if (Constant.LOGGER_ENABLED)
					Toast.makeText(getActivity(), "End of List!", Toast.LENGTH_SHORT)
							.show();

			}
		});
		// On the first creation, a request is made only when the shared list is empty or this is a
		// search; otherwise the adapter is rebuilt from the rows already held, with no request.
		if (viewVisibleFirstTime) {

			if ((Utils.ePayStubTransactions != null&&Utils.ePayStubTransactions.size()==0)
					|| isSearchResult) {
				fetchValueFromServer(NO, NO);
			}
			viewVisibleFirstTime = false;
		} else {
			UpdateList(Utils.startrow, NO, NO);
		}



		return view;
	}
	
	@Override
	public void onPause() {
		collapseAllList();
		super.onPause();
	}

	/**
	 * Collapses the group that was last expanded; any exception is printed and ignored.
	 */
	private void collapseAllList() {
		try{
		if(actualListView!=null)
			actualListView.collapseGroup(previousItem);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Passing YES as the refresh flag makes fetchValueFromServer load even when all rows are held,
	 * and makes UpdateList replace the shared list instead of appending to it.
	 */
	private void refreshList() {
		Utils.ePayStubStartrow = 1;
		Utils.allItemFetched = false;
		fetchValueFromServer(NO, YES);
	}

	

	/**
	 * With refreshList YES, the total and shared list are reset first, then the stored reply's
	 * rows are appended; for example, 20 held plus a page of 20 gives 40. A new adapter is built
	 * every call, and with isAddVisibility YES the list returns to firstVisibleItem. Exceptions
	 * are printed and swallowed.
	 */
	public void UpdateList(int finalCount, @NotNull String isAddVisibility, @NotNull String refreshList) {
		
			try {
				if (refreshList.equalsIgnoreCase(YES)) {
					Utils.ePayStubTotal_Count = 0;
					Utils.ePayStubTransactions = new ArrayList<>();
				}
				if (mobCardTransactionSummary != null)

					Utils.ePayStubTransactions.addAll(mobCardTransactionSummary.getEpaystubV3Activities());

				total_Record = Utils.ePayStubTransactions.size();
				EfficientAdapter adp = new EfficientAdapter(getActivity());
				if (isAddVisibility.equalsIgnoreCase(YES)) {
					actualListView.setAdapter(adp);
					actualListView.setSelection(firstVisibleItem);
				} else
					actualListView.setAdapter(adp);
				lv.onRefreshComplete();
				allTransactionfetched = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		
	}

	/**
	 * Runs on the AsyncTask worker thread. It only returns the page; onPostExecute stores it in the
	 * field that UpdateList reads. After a failed request the caller gets null and no earlier page.
	 */
	@Nullable
      public RestResponseEpaystubs fetch_Transactions(int startrow, String serviceUrl, String refersh) {
		// Stays null on any exception, which onPostExecute reports as a network failure.
		RestResponseEpaystubs result = null;

		try {

			// The task can start before this page is attached, so the client is built on the main
			// screen, not on getActivity().
			HttpClient httpclient = SecurityOverride.getHttpClient(Utils.mainTabActivity);
			@NotNull
          HttpPost post = new HttpPost(Constant.EPAY_STUB_V3_HISTORY_URL);
			@NotNull
          HttpResponse response;
			@NotNull
          List<NameValuePair> pairs = new ArrayList<NameValuePair>(5);
			// The form carries the card id, the start row, and the session key and JSESSIONID held
			// in Utils.
			pairs.add(new BasicNameValuePair(Constant.CARD_ID, Utils.CONST_CARD_ID));
			
			pairs.add(new BasicNameValuePair(Constant.START_RECORD, Integer.toString(startrow)));
			pairs.add(new BasicNameValuePair(Constant.SESSION_KEY, Utils.sessionKey));

			pairs.add(new BasicNameValuePair(Constant.JSESSIONID, Utils.jsessionId));

			try {
				post.setEntity(new UrlEncodedFormEntity(pairs));

				// The socket timeout comes from Constant.serverTimeout; a timeout surfaces as an
				// IOException caught below, leaving the result null.
				post.getParams().setParameter("http.socket.timeout",
						new Integer(Constant.serverTimeout));
				response = httpclient.execute(post);
				InputStream content = response.getEntity().getContent();

				InputStreamReader temp = new InputStreamReader(content);
				@NotNull
          Gson gson = new Gson();
				// deSerialize
				result = gson.fromJson(temp,
						RestResponseEpaystubs.class);

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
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
			// Marks the fetch finished on success and on failure alike.
			allTransactionfetched = true;
		}
		
		return result;
	}
/**
 * DecimalFormat rounds with HALF_EVEN by default and drops trailing zeros: 3.456 formats as "3.46"
 * and parses back to 3.46, while 2.5 stays 2.5.
 */
double roundTwoDecimals(double d) {
	        @NotNull
          DecimalFormat twoDForm = new DecimalFormat("#.##");
	        return Double.valueOf(twoDForm.format(d));
	    }

	/**
	 * Builds the detail panel for group position from the shared list, inflating a new view on
	 * every call rather than reusing convertView. Each line is a bold black label followed by its
	 * value, with gross and net pay passed as strings to Utils.formatAmountSigned.
	 */
	public View onListItemClick(int position, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {

		View v = LayoutInflater.from(getActivity()).inflate(R.layout.epay_stub_detail, parent,
				false);
		TextView hours = (TextView) v.findViewById(R.id.hours);
		TextView grossPay = (TextView) v.findViewById(R.id.gross_pay);
		TextView netPay = (TextView) v.findViewById(R.id.net_pay);
		TextView details = (TextView) v.findViewById(R.id.details);
		PaystubSummary ePayStub = new PaystubSummary();

		ePayStub = Utils.ePayStubTransactions.get(position);
		hours.setText(Html.fromHtml("<b><font color=#000000>" + getText(R.string.HOURS)
				+ "</font></b><font color=#000000>" + ePayStub.getHoursworked()
				+ "</font>"));
		grossPay.setText(Html.fromHtml("<b><font color=#000000>"
				+ getText(R.string.GROSS)
				+ "</font></b><font color=#000000>"
				+ Utils.formatAmountSigned(ePayStub.getGrosspay() + "")
				+ "</font>"));
		netPay.setText(Html.fromHtml("<b><font color=#000000>"
				+ getText(R.string.NET_PAY)
				+ "</font></b><font color=#000000>"
				+ Utils.formatAmountSigned(ePayStub.getNetPay() + "")
				+ "</font>"));
		details.setText(Html.fromHtml("<b><font color=#000000>"
				+ getText(R.string.DETAILS)
				+ "</font></b><font color=#000000>"
				+ ePayStub.getReference()
				+ "</font>"));
		return v;

	}

	/**
	 * Reads Utils.ePayStubTransactions directly, so its counts follow whatever that shared list
	 * holds when the list view asks.
	 */
	private class EfficientAdapter extends BaseExpandableListAdapter {

		private LayoutInflater mInflater;

		public EfficientAdapter(@NotNull Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
		}


		/**
		 * Every child view is produced by onListItemClick from the group position.
		 */
		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			return onListItemClick(groupPosition, childPosition, isLastChild, convertView, parent);
		}

		@Override
		public Object getGroup(int groupPosition) {
			return Utils.ePayStubTransactions.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return Utils.ePayStubTransactions.size();
		}

		@Nullable
          
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, @Nullable View convertView,
				ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls
			// to findViewById() on each row.
			ViewHolder holder;

			// When convertView is not null, we can reuse it directly, there is
			// no need
			// to reinflate it. We only inflate a new View when the convertView
			// supplied
			// by ListView is null.
			if (convertView == null) {
				// Inflating with attachToRoot false lets the list view attach the row itself.
				convertView = mInflater.inflate(R.layout.epaystub_item, parent, false);
				convertView
						.setMinimumHeight(Constant.LIST_MINIMUM_HEIGHT);

				// Creates a ViewHolder and store references to the two children
				// views
				// we want to bind data to.
				holder = new ViewHolder();

				holder.type = (TextView) convertView.findViewById(R.id.type);
				holder.amount = (TextView) convertView.findViewById(R.id.amount1);

				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextViews.
				holder = (ViewHolder) convertView.getTag();
			}

			// Bind the data efficiently with the holder.
			mobCardTransaction = Utils.ePayStubTransactions.get(groupPosition);

			holder.type.setText(mobCardTransaction.getDate().toString());
			holder.type.setTextColor(Color.parseColor("#0000FF"));
			holder.amount.setTextColor(Color.parseColor("#00FF00"));
			Float.parseFloat(mobCardTransaction.getGrosspay().toString());
			holder.amount.setText(Utils.formatAmountSigned(mobCardTransaction.getNetPay().toString()));

			return convertView;
		}

		class ViewHolder {
			TextView type, amount;
		}

		@Nullable
          
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Children need no backing object, because the child view is built from the group
			// position alone.
			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Exactly one child per group: its detail panel.
			return 1;
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are positions; hasStableIds returns true.
			return groupPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}


	@Override
	public void onScroll(@NotNull AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		if (view.getFirstVisiblePosition() > myLastVisiblePos
				&& Utils.tabVisible && !ignHidingUnhiding && ignoreTab) {
			ignHidingUnhiding = true;
			ignoreHidingUnhiding.sendMessageDelayed(new Message(), 500);
			hideTab.sendMessageDelayed(new Message(), 0);
		}
		if (view.getFirstVisiblePosition() < myLastVisiblePos
				&& !Utils.tabVisible && !ignHidingUnhiding && ignoreTab) {
			Log.i(TAG, "Scroll Up");
			ignHidingUnhiding = true;
			ignoreHidingUnhiding.sendMessageDelayed(new Message(), 500);
			if(!isSearchResult)
				showTab.sendMessageDelayed(new Message(), 300);
		}
		myLastVisiblePos = view.getFirstVisiblePosition();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	private void fetchValueFromServer(@NotNull String isAddVisibility, @NotNull String refreshList) {
		// Loads when fewer rows are held than the server total, when none are held, or when a
		// refresh is forced: 40 of 41 loads, 41 of 41 does nothing unless refreshing. Both flag
		// branches make the same call, and a flag other than yes or no loads nothing.
		if (Utils.ePayStubTransactions.size() < Utils.ePayStubTotal_Count
				|| Utils.ePayStubTransactions.size() == 0 || refreshList.equalsIgnoreCase(YES)) {
			if (isAddVisibility.equalsIgnoreCase(NO))
				loadFromServer(isAddVisibility, refreshList);
			else if (isAddVisibility.equalsIgnoreCase(YES))
				loadFromServer(isAddVisibility, refreshList);
		}
	}

	/**
	 * Shows the wait dialog, then starts the task with the start row read now on the main thread,
	 * the URL and both flags.
	 */
	private void loadFromServer(String isAddVisibility, String refreshList) {
		Utils.showWaitDialog(Utils.mainTabActivity);
		task=new PostTask().execute(String.valueOf(Utils.ePayStubStartrow), Constant.EPAY_STUB_V3_HISTORY_URL, isAddVisibility,
				refreshList);

	}



	/**
	 * Parameters arrive in the order start row, URL, isAddVisibility and refreshList; the two
	 * flags are kept in fields for onPostExecute.
	 */
	private class PostTask extends AsyncTask<String, Integer, RestResponseEpaystubs> {
		String isAddVisibility, refreshList;
		@Nullable
          @Override
		protected RestResponseEpaystubs doInBackground(String... params) {
			isAddVisibility = params[2];
			refreshList = params[3];
			return fetch_Transactions(Integer.parseInt(params[0]), params[1], params[3]);
		}

		@Override
		protected void onPostExecute(@Nullable RestResponseEpaystubs result) {
			super.onPostExecute(result);
			// setUserVisibleHint or onCreateView may have cleared the field while this task ran.
			mobCardTransactionSummary = result;
			if(result!=null)	 {
				// The session key is taken from every non-null reply before its status is checked,
				// so the next request sends it.
				Utils.sessionKey = mobCardTransactionSummary.getSessionkey();
			}
			// Closes the dialog with id 0, but only while the page is still attached to an
			// activity.
			if(getActivity()!=null)
			getActivity().removeDialog(0);
			// A pull stops its spinner on every outcome, as the wait dialog closes; a page loaded at
			// the bottom is left to its list.
			if (lv != null && lv.isRefreshing()) lv.onRefreshComplete();
			if (mobCardTransactionSummary != null) {
				// Success is the status string "true" compared ignoring case.
				if (mobCardTransactionSummary.getResponseStatus().equalsIgnoreCase("true")) {
					AppDynamicsManager.reportMetric(AppDynamicsConstants.EPayStubListSuccess, 1L);
					if (mobCardTransactionSummary.getEpaystubV3Activities() != null
							&& mobCardTransactionSummary.getEpaystubV3Activities().size() != 0) {
						try {
							// Rows are appended before the total is updated, so the next
							// fetchValueFromServer check uses the count from this reply.
							UpdateList(Utils.ePayStubStartrow, isAddVisibility, refreshList);
						}
						catch (Exception e) {
							e.printStackTrace();
						}
						totalRecord = Integer.parseInt(mobCardTransactionSummary
								.getEpaystubsV3Count());
						Utils.ePayStubTotal_Count = Integer.parseInt(mobCardTransactionSummary
								.getEpaystubsV3Count());
					} else {
						// A successful reply with no rows shows the empty-list message.
						bodyText.setVisibility(View.VISIBLE);
						lv.onRefreshComplete();
					}
				} else {
					try {
						// A failed status shows the server message and reports an error carrying
						// the message, auth status, response status, foreground state and request
						// URL.
						AppDynamicsManager.reportMetric(AppDynamicsConstants.EPayStubListFail, 1L);
						Utils.showErrorDialog(getActivity(),
								mobCardTransactionSummary.getMessageString());
						try{
							HashMap<String, Object> info = new HashMap<String, Object>();
							info.put("messageString",
									mobCardTransactionSummary.getMessageString());
							info.put("authStatus",
									mobCardTransactionSummary.getAuthStatus());
							info.put("responseStatus",
									mobCardTransactionSummary.getResponseStatus());
							info.put("appForeground",!UrlConstant.isInBackground);
							info.put("requestUrl",Constant.EPAY_STUB_V3_HISTORY_URL);
							AppDynamicsManager.reportError( info,mobCardTransactionSummary.getMessageString(),1);
						}catch(Exception e){
							e.printStackTrace();
						}
					}catch (Exception e) {
							e.printStackTrace();
						}
				}
			} else {
				// A null reply means the request or parsing failed, so the network-failure metric
				// is reported.
				AppDynamicsManager.reportMetric(AppDynamicsConstants.EPayStubListNetFail, 1L);
				// With the screen gone by now there is nothing to show the error on.
				if (getActivity() != null)
					Utils.showErrorDialog(getActivity(),
							getText(R.string.NETWORK_ERROR).toString());
			}
		}
	}


	
}
