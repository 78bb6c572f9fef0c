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
import com.lanvovik.portal.model.MobPaystubPlusSummary;
import com.lanvovik.portal.model.RestResponseEpaystubs;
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

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 *
 *<h1>Class  that extends  Fragment to show epaystub plus history</h1>
 *
 */
public class EpayStubsPlus extends Fragment implements AbsListView.OnScrollListener {


    /**
     * group, tabHost and subTab are shared views. subTab is taken from Utils in onCreateView and
     * must be set before the show and hide handlers run.
     */
    CardHistoryActivity  group;
    TextView bodyText;
    AsyncTask<String, Integer, RestResponseEpaystubs> task = null;
    TabHost tabHost;
    PagerTabStrip subTab;


    int firstVisibleItem;


    /** Variables to operate list data */
    static Calendar calendarcurrent;
    /**
     * These are static, so the record count and the row item bound by the latest getGroupView call
     * are shared by every instance of this fragment.
     */
    static int total_Record;
    static MobPaystubPlusSummary mobCardTransaction = new MobPaystubPlusSummary();
    static int iterator = 0;
    @NotNull
    int[] Date_Transaction = new int[6];
    @NotNull
    int[] Type_Transaction = new int[6];
    boolean allTransactionfetched = false;
    int totalRecord = 0;
    ExpandableListView actualListView;
    @Nullable
    RestResponseEpaystubs mobCardTransactionSummary = null;

    /**All String Variable  used*/
    String SessionKey, dateFrom, dateTo, minAmount, maxAmount;
    SharedPreferences settings;

    /**
     * Boolean variables used for specific purpose
     */
    boolean isEpayStubPlus;
    boolean currentViewVisible = false;
    boolean viewVisibleFirstTime = false;
    @NotNull
    String feeFormat = "0.00";
    boolean isSearchResult = false;
    /**A tracker for google analytics.Google Analytics Variable*/
    Tracker mTracker;

    ImageView refersh;
    private static final String TAG = "CardHistoryActivity";
    int previousItem = -1;
    boolean ignoreTab = true;
    /**
     * A handler that sets ignore tab bar hide n show value to true in specific time
     */
    @NotNull
    Handler ignore = new Handler() {
        // Re-enables scroll-driven tab bar changes. Expanding or collapsing a group clears
        // ignoreTab and posts this 1500 ms later, so the list shift they cause is not read as a
        // user scroll.
        public void handleMessage(Message msg) {
            ignoreTab = true;
        }
    };

    /**
     * A handler to show tab bar
     */
    @NotNull
    Handler showTab = new Handler() {
        public void handleMessage(Message msg) {
            Utils.showTabBar();
            subTab.setVisibility(View.VISIBLE);
        }
    };
    /**
     * A handler to hide tab bar
     */
    @NotNull
    Handler hideTab = new Handler() {
        public void handleMessage(Message msg) {
            Utils.hideTabBar();
            subTab.setVisibility(View.GONE);
        }
    };
    private boolean ignHidingUnhiding = false;// This boolean flag is used to ignore hiding and
    // unhiding tab bar



    /**
     * This handler used to set value of ignore hiding and unhiding  to false in specific time span
     */
    @NotNull
    Handler ignoreHidingUnhiding = new Handler() {
        public void handleMessage(Message msg) {
            ignHidingUnhiding = false;
        }
    };
    private int myLastVisiblePos;//Last recorded first visible item position
    private PullToRefreshListView lv;/** Pull to refresh list view*/

    /**
     * Default constructor to set google analytics data
     */
    public EpayStubsPlus() {
        // The fragment is not attached while it is being constructed, so getActivity() returns
        // null here and this block does not assign mTracker; onCreateView does.
        if (getActivity() != null) {
            mTracker = ((UrlConstant) getActivity().getApplicationContext())
                    .getDefaultTracker();

        }
    }

    /** Default set YES NO string variable to reuse for specifing purpose*/
    @NotNull
    private String YES = "yes";
    @NotNull
    private String NO = "no";

    /**
     * Truncates toward zero rather than rounding. roundToDecimals(2.5678, 2) gives 256.78, cast to
     * 256, then 2.56, and -2.5678 gives -2.56. The scaled value must fit in an int.
     */
    public static double roundToDecimals(double d, int c) {
        int temp = (int) ((d * Math.pow(10, c)));
        return (((double) temp) / Math.pow(10, c));
    }

    /**
     * Called when the visibility of this fragment to the user changes
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Drops the last parsed reply so a later UpdateList call does not append the same page to
        // the shared list a second time.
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
        // If this throws, the flag makes onCreateView run the first fetch itself once the view
        // exists.
        try {

            callWebService(isVisibleToUser, bodyText);

        } catch (Exception e) {
            viewVisibleFirstTime = true;
            e.printStackTrace();

        }
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * A Method to call web service
     * @param isVisibleToUser -bolean value to  determine visibility
     * @param bodyText -textfield of the view
     */
    private void callWebService(boolean isVisibleToUser, @Nullable Object bodyText) {
        // Loads only while this page is showing and the shared list is empty. A list that already
        // holds rows is kept as it is.
        if (currentViewVisible) {
            if (Utils.ePayStubPlusTransactions != null) {
                if (Utils.ePayStubPlusTransactions.size() == 0) {
                    // The start row is shared with the ePaystub list, so an empty list loads
                    // from row 1.
                    refreshList();
                }
            }

            // Checks the field, not the parameter, so the swipe is only reported after
            // onCreateView has bound the view.
            if (isVisibleToUser && this.bodyText != null) {
                if (Constant.LOGGER_ENABLED) {
                    Log.i(Constant.GOOGLE_ANALYTICS,
                            "CardHistoryActivity Visble");
                }
                Utils.onSwipe("Card Activity Screen", mTracker);

            }
        }

        if (!isVisibleToUser) {
            if (bodyText != null) {
                if (Constant.LOGGER_ENABLED) {

                    Log.i(Constant.GOOGLE_ANALYTICS,
                            "CardHistoryActivity Not Visble");
                }

            }
        }
    }

    /**
     * Execute on resume of this fragment
     */
    @Override
    public void onResume() {

        try {
            if (isSearchResult) {
                Utils.mainTabActivity.setTitleForFeatures(
                        getActivity().getText(R.string.SEARCH__RESULT_HEADING).toString());
            } else {
                Utils.setPageTiTleOnly(Utils.mainTabActivity);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        super.onResume();
    }

    /**
     * Called to create view of this fragment
     */
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Requires arguments holding IS_EPAY_STUB_PLUS. getArguments() returns null when none were
        // set, and this line then throws.
        isEpayStubPlus = getArguments().getBoolean(Constant.IS_EPAY_STUB_PLUS);
        mTracker = ((UrlConstant) getActivity().getApplicationContext()).getDefaultTracker();
        // As in setUserVisibleHint, this stops the rebind below from appending the last reply
        // again.
        mobCardTransactionSummary = null;
        subTab = Utils.subTab;
        tabHost = Utils.tab;
        View v = inflater.inflate(R.layout.epay_stub_plus, container, false);

        refersh = Utils.mainTabActivity.refresh;
        isSearchResult = false;
        // A new view always starts with an empty temporary list.
        if (!isSearchResult) {
            Utils.ePayStubTempTransactions = new ArrayList<>();
        }
        if (isSearchResult) {
            mTracker.setScreenName("Search Activity Result Screen");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }

        refersh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                refreshList();
            }
        });
        lv = (PullToRefreshListView) v.findViewById(R.id.list);
        actualListView = lv.getRefreshableView();

        // Only one group stays expanded, because opening another collapses the one opened before.
        // previousItem is -1 until a group has been opened.
        actualListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                ignoreTab = false;
                ignore.sendMessageDelayed(new Message(), 1500);

                // Only one group is kept expanded at a time
                if (groupPosition != previousItem) {
                    actualListView.collapseGroup(previousItem);

                }

                previousItem = groupPosition;
            }
        });
        actualListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                ignoreTab = false;
                ignore.sendMessageDelayed(new Message(), 1500);


            }
        });

        bodyText = (TextView) v.findViewById(R.id.body_text);
        bodyText.setVisibility(View.INVISIBLE);
        lv.setOnScrollListener(this);

        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
            @Override
            public void onRefresh(@NotNull PullToRefreshBase<ExpandableListView> refreshView) {
                // Do work to refresh the list here.
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("");
                refreshList();
            }
        });

        lv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Pages are 20 rows and start at row 1, so successive requests ask for rows 1, 21,
                // 41 and so on. The start row follows the rows held, so a page that failed is
                // asked for again.
                Utils.ePayStubStartrow = Utils.ePayStubPlusTransactions.size() + 1;
                // Once the next start row passes the server total, no request is made and the
                // list is marked complete.
                if (Utils.ePayStubStartrow <= Utils.ePayStubTotal_Count) {
                    fetchValueFromServer(YES,
                            NO);
                } else {
                    Utils.allItemFetched = true;
                }
                if (Constant.LOGGER_ENABLED) {
                    Toast.makeText(getActivity(), "End of List!",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

        // This is set when the first visibility change threw. Do the initial load now, then clear
        // the flag so it happens once.
        if (viewVisibleFirstTime) {
            if (Utils.ePayStubPlusTransactions != null && Utils.ePayStubPlusTransactions.size() == 0
                    || isSearchResult) {
                fetchValueFromServer(
                        NO, NO);
            }
            viewVisibleFirstTime = false;
        } else {
            // Otherwise rebind the rows already held in the shared list. With the reply cleared
            // above, nothing is appended.
            UpdateList(Utils.startrow,
                    NO, NO);
        }
        return v;
    }


    /**
     * Execute on pause of this fragment to collapse the expanded list group
     */
    @Override
    public void onPause() {
        collapseAllList();
        super.onPause();
    }

    /**
     * previousItem holds the only group that can be open, so collapsing it closes the list.
     */
    private void collapseAllList() {
        try {
            if (actualListView != null) {
                actualListView.collapseGroup(previousItem);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * A method to referesh list by fetching data from server
     */
    private void refreshList() {
        // Restart from row 1. The "yes" refresh flag skips the count check in fetchValueFromServer
        // and makes UpdateList clear the list before adding the reply.
        Utils.ePayStubStartrow = 1;
        Utils.allItemFetched = false;
        fetchValueFromServer("no",
                "yes");
    }

    /**
     * An Adapter Class to extend Base Expandable List Adapter
     */
    private class EfficientAdapter extends BaseExpandableListAdapter {

        /**
         * Groups come straight from the shared Utils list, so getGroupCount and getGroup see every
         * change to it. Each group has exactly one child, its detail view.
         */
        private LayoutInflater mInflater;

        public EfficientAdapter(@NotNull Context context) {

            mInflater = LayoutInflater.from(context);

        }

        /**
         * Called to get child View of the expandable list
         */
        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            // Child views are built by onListItemClick, which inflates a fresh view on every call
            // and ignores convertView.
            return onListItemClick(groupPosition, childPosition, isLastChild, convertView, parent);
        }

        /**
         * Called to get  current group item
         */
        @Override
        public Object getGroup(int groupPosition) {
            return Utils.ePayStubPlusTransactions.get(groupPosition);

        }

        /**
         * Called to get current group count
         */
        @Override
        public int getGroupCount() {
            return Utils.ePayStubPlusTransactions.size();
        }

        /**
         * Called to get group view of this expandable list view
         */
        @Nullable
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 @Nullable View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows keep their ViewHolder in the tag, so findViewById runs only when a row
            // is first inflated.
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.epaystub_item, parent,
                        false);
                convertView
                        .setMinimumHeight(Constant.LIST_MINIMUM_HEIGHT);
                holder = new ViewHolder();
                holder.type = (TextView) convertView.findViewById(R.id.type);
                holder.amount = (TextView) convertView.findViewById(R.id.amount1);

                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            // Writes the row item into the static field shared by all instances.
            EpayStubsPlus.mobCardTransaction = Utils.ePayStubPlusTransactions
                    .get(groupPosition);
            holder.type.setText(EpayStubsPlus.mobCardTransaction.getPayDate()
                    .toString());
            holder.type
                    .setTextColor(Color.parseColor("#0000FF"));
            holder.amount.setTextColor(Color.parseColor("#00FF00"));
            holder.amount.setText(Utils
                    .formatAmountSigned(EpayStubsPlus.mobCardTransaction.getNetPay()
                            .toString()));
            return convertView;
        }

        /**
         * Called  to get current child item
         */
        @Nullable
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // There is no child data object; the detail view reads the group item directly.
            return null;
        }

        /**
         * Get current child id
         */
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        /**
         * Gets number of child in the current expandable list group
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            // Every pay stub expands into a single detail row.
            return 1;
        }

        @Override
        public long getGroupId(int groupPosition) {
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

        class ViewHolder {
            TextView type;
            TextView amount;
        }
    }


    /**
     * Called  on Scroll of the list.If Scrolled  Up tab bar is displayed And visa
     * visa
     */
    @Override
    public void onScroll(@NotNull AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {


        this.firstVisibleItem = firstVisibleItem;
        int currentFirstVisibleItem = view.getFirstVisiblePosition();

        // When scrolling down with the tab bar showing and neither guard active, the bar is hidden
        // at once.
        if ((currentFirstVisibleItem > myLastVisiblePos) && (Utils.tabVisible) && (!ignHidingUnhiding) && ignoreTab)//to down
        {

            // Blocks further toggles for 500 ms so one scroll cannot hide and show the bar
            // repeatedly.
            ignHidingUnhiding = true;
            ignoreHidingUnhiding.sendMessageDelayed(new Message(), 500);
            hideTab.sendMessageDelayed(new Message(), 0);

        }

        // When scrolling up, the bar is shown after 300 ms, except on search results.
        if ((currentFirstVisibleItem < myLastVisiblePos) && (!Utils.tabVisible) && (!ignHidingUnhiding) && ignoreTab)//to up
        {
            Log.i(TAG, "Scroll Up");
            ignHidingUnhiding = true;
            ignoreHidingUnhiding.sendMessageDelayed(new Message(), 500);
            if (!isSearchResult) {
                showTab.sendMessageDelayed(new Message(), 300);
            }
        }

        // Recorded on every call so the next direction is measured against this position.
        myLastVisiblePos = currentFirstVisibleItem;


    }

    /**
     * An Api Task to perform  fetech value from server
     * @param minAmount "yes" when loading the next page
     * @param maxAmount "yes" when refreshing the whole list
     */
    private void fetchValueFromServer(@NotNull String minAmount,
                                      @NotNull String maxAmount) {

        // Fetches when fewer rows are held than the server total, when nothing is held yet, or
        // when refreshing. The page flag must be "yes" or "no", ignoring case, or no request is
        // sent.
        if ((Utils.ePayStubPlusTransactions.size() < Utils.ePayStubTotal_Count || Utils.ePayStubPlusTransactions
                .size() == 0) || maxAmount.equalsIgnoreCase(YES)) {
            if (minAmount.equalsIgnoreCase(NO)) {

                loadFromServer(
                        minAmount, maxAmount);

            } else if (minAmount.equalsIgnoreCase(YES)) {
                loadFromServer(
                        minAmount, maxAmount);

            }
        }

    }

    /**
     * Call to load data from server
     * @param minAmount "yes" when loading the next page
     * @param maxAmount "yes" when refreshing the whole list
     */
    private void loadFromServer(String minAmount, String maxAmount) {

        // The wait dialog is removed in onPostExecute through removeDialog(0).
        Utils.showWaitDialog(Utils.mainTabActivity);
        // PostTask reads these by index: 0 is the start row, 1 the url, 2 the page flag and 3 the
        // refresh flag. Keep the order in step.
        String[] params = {String.valueOf(Utils.ePayStubStartrow),
                Constant.EPAY_STUB_V3_HISTORY_URL, minAmount, maxAmount};
        task = new PostTask().execute(params);

    }

    /**
     * On scroll state changed execute
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }


    /**
     * Api background task to fetch  pay stub history  on background
     */
    private class PostTask extends AsyncTask<String, Integer, RestResponseEpaystubs> {
        String minAmount;
        String maxAmount;

        @Nullable
        @Override
        protected RestResponseEpaystubs doInBackground(@NotNull String... params) {
            // Stored so onPostExecute can pass the same flags on to UpdateList.
            minAmount = params[2];
            maxAmount = params[3];
            // params[0] must be a decimal integer; loadFromServer builds it with String.valueOf.
            return fetch_Transactions(Integer.parseInt(params[0]),
                    params[1], maxAmount);
        }

        /**
         * Call on post execution of fetching   pay stub history
         * @param result the parsed server response, or null on failure
         */
        @Override
        protected void onPostExecute(@Nullable RestResponseEpaystubs result) {
            super.onPostExecute(result);
            // setUserVisibleHint or onCreateView may have cleared the field while this task ran.
            mobCardTransactionSummary = result;

            // The session key is copied into Utils for the next request only when a reply object
            // came back.
            if (result != null) {
                Utils.sessionKey = mobCardTransactionSummary.getSessionkey();
            }

            if (getActivity() != null)
                getActivity().removeDialog(0);
            // A pull stops its spinner on every outcome, as the wait dialog closes; a page loaded at
            // the bottom is left to its list.
            if (lv != null && lv.isRefreshing()) lv.onRefreshComplete();

            // The checks below read the field that fetch_Transactions wrote on the worker thread.
            if (mobCardTransactionSummary != null) {

                // The server signals success with the text "true", compared without case.
                if (mobCardTransactionSummary.getResponseStatus().equalsIgnoreCase("true")) {
                    AppDynamicsManager.reportMetric(AppDynamicsConstants.EPayStubListSuccess,1);

                    // An empty or absent page shows the empty-list text and stops the refresh
                    // spinner instead of rebinding.
                    if (mobCardTransactionSummary
                            .getEpaystubPlusActivites() != null && mobCardTransactionSummary
                            .getEpaystubPlusActivites().size() != 0) {
                        try {

                            UpdateList(Utils.ePayStubStartrow,
                                    minAmount, maxAmount);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // The count arrives as text, so a non-numeric value throws
                        // NumberFormatException here.
                        totalRecord = Integer.parseInt(mobCardTransactionSummary.getEpaystubsPlusCount());
                        Utils.ePayStubTotal_Count = Integer.parseInt(mobCardTransactionSummary.getEpaystubsPlusCount());


                    } else {
                        bodyText.setVisibility(View.VISIBLE);
                        lv.onRefreshComplete();


                    }


                } else {
                    try {
                        AppDynamicsManager.reportMetric(AppDynamicsConstants.EPayStubListFail,1);
                        Utils.showErrorDialog(getActivity(), mobCardTransactionSummary.getMessageString());
                        try{
                            // Failure details are reported as a property map together with the
                            // server message.
                            HashMap<String,Object> properties = new HashMap<String, Object>();
                            properties.put("messageString", mobCardTransactionSummary.getMessageString());
                            properties.put("authStatus",mobCardTransactionSummary.getAuthStatus());
                            properties.put("responseStatus",mobCardTransactionSummary.getResponseStatus());
                            properties.put("appForeground", !UrlConstant.isInBackground);
                            properties.put("requestUrl",Constant.EPAY_STUB_PLUS_HISTORY_URL);
                            AppDynamicsManager.reportError(properties,mobCardTransactionSummary.getMessageString(),1);
                        }
                        catch (Exception ex){ex.printStackTrace();}
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }


            } else {
                AppDynamicsManager.reportMetric(AppDynamicsConstants.EPayStubListNetFail,1);
                // With the screen gone by now there is nothing to show the error on.
                if (getActivity() != null)
                    Utils.showErrorDialog(getActivity(),
                        getText(R.string.NETWORK_ERROR).toString());
            }


        }

    }



    /**
     * An Api Call to fetch  pay stub history from server
     * @param startRecord first record to fetch
     * @param url unused, the pay stub plus history url is always posted to
     * @param maxAmount unused refresh flag
     * @return the parsed server response, or null on failure
     */
    @Nullable
    public RestResponseEpaystubs fetch_Transactions(int startRecord, String url,
                                                    String maxAmount) {
        RestResponseEpaystubs result = null;
        try {
            // The task can start before this page is attached, so the client is built on the
            // main screen, not on getActivity().
            HttpClient httpClient = SecurityOverride.getHttpClient(Utils.mainTabActivity);
            // This always posts to EPAY_STUB_PLUS_HISTORY_URL; the url argument is not used.
            HttpPost httppost = new HttpPost(Constant.EPAY_STUB_PLUS_HISTORY_URL);
            // Card id, start row, session key and JSESSIONID are sent as form fields.
            List<BasicNameValuePair> nameValuePairs = new ArrayList<>(5);
            nameValuePairs.add(new BasicNameValuePair(Constant.CARD_ID,
                    Utils.CONST_CARD_ID));
            nameValuePairs.add(new BasicNameValuePair(Constant.START_RECORD,
                    Integer.toString(startRecord)));
            nameValuePairs.add(new BasicNameValuePair(Constant.SESSION_KEY,
                    Utils.sessionKey));
            nameValuePairs.add(new BasicNameValuePair(Constant.JSESSIONID, Utils.jsessionId));

            try {
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                try {

                    // Sets the read timeout for this request. HttpClient takes this parameter in
                    // milliseconds.
                    httppost.getParams()
                            .setParameter("http.socket.timeout",
                                    (new Integer(Constant.serverTimeout)));

                    InputStream in = httpClient.execute(httppost).getEntity().getContent();

                    Gson gson = new Gson();
                    InputStreamReader reader = new InputStreamReader(in);

                    result = gson.fromJson(reader, RestResponseEpaystubs.class);

                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {

                    e.printStackTrace();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (Exception exception) {
            try {


                exception.printStackTrace();

            } catch (Exception exe) {
                try {

                    exe.printStackTrace();
                } catch (Exception excep) {
                }
            }

        } finally {
            // Set whatever the outcome; UpdateList sets it back to false after a rebind.
            allTransactionfetched = true;
        }
        // Returns the field, which was cleared first, so a failed request gives null.
        return result;
    }


    /**
     * An Api Method  to update list a after the list item has been fetched from server
     * @param startRow unused start row
     * @param minAmount "yes" to keep the current scroll position
     * @param maxAmount "yes" to clear the list before adding the fetched items
     */
    public void UpdateList(int startRow, @NotNull String minAmount, @NotNull String maxAmount) {

        try {

            // A refresh drops every row and the known total before the new page is appended.
            if (maxAmount.equalsIgnoreCase(YES)) {
                Utils.ePayStubTotal_Count = 0;
                Utils.ePayStubPlusTransactions = new ArrayList<>();
            }
            // Appends the reply items in server order after the rows already held.
            if (mobCardTransactionSummary != null) {
                Utils.ePayStubPlusTransactions.addAll(mobCardTransactionSummary.
                        getEpaystubPlusActivites());
            }
            total_Record = Utils.ePayStubPlusTransactions.size();

            EfficientAdapter adapter = new EfficientAdapter(getActivity());
            // When paging, the list jumps back to the position last seen in onScroll, so setting
            // the new adapter does not leave it at the top.
            if (minAmount.equalsIgnoreCase(YES)) {
                actualListView.setAdapter(adapter);
                actualListView.setSelection(firstVisibleItem);
            } else {
                actualListView.setAdapter(adapter);


            }
            lv.onRefreshComplete();
            allTransactionfetched = false;

        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }


    /**
     * Method to round off the decimal value
     * @param number value to round
     * @return the value rounded to two decimals
     */
    double roundTwoDecimals(double number) {

        // "#.##" keeps at most two decimals and drops trailing zeros, so 3.14159 formats to "3.14"
        // and 2.0 to "2".
        DecimalFormat twoDForm = new DecimalFormat("#.##");

        return Double.valueOf(twoDForm.format(number));
    }

    /**
     * A method to perpare child view of the expandable list
     */
    public View onListItemClick(int groupPosition, int childPosition, boolean isLastChild,
                                View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View v = inflater.inflate(R.layout.epay_stub_detail, parent, false);
        TextView hours = (TextView) v.findViewById(R.id.hours);
        TextView grossPay = (TextView) v.findViewById(R.id.gross_pay);
        TextView netPay = (TextView) v.findViewById(R.id.net_pay);
        TextView details = (TextView) v.findViewById(R.id.details);

        MobPaystubPlusSummary summary = new MobPaystubPlusSummary();
        summary = Utils.ePayStubPlusTransactions.get(groupPosition);
        // Each row is a bold label followed by its value, both in black, rendered from HTML.
        hours.setText(Html.fromHtml("<b><font color=" + "#000000" + ">"
                + (getText(R.string.HOURS))
                + "</font></b><font color=" + "#000000" + ">"
                + summary.getHoursworked()
                + "</font>"));
        grossPay.setText(Html.fromHtml("<b><font color=" + "#000000" + ">"
                + (getText(R.string.GROSS))
                + "</font></b><font color=" + "#000000" + ">"
                + Utils.formatAmountSigned(String.valueOf(summary.getGrosspay()))
                + "</font>"));

        netPay.setText(Html.fromHtml("<b><font color=" + "#000000" + ">"
                + (getText(R.string.NET_PAY))
                + "</font></b><font color=" + "#000000" + ">"
                + Utils.formatAmountSigned(String.valueOf(summary.getNetPay()))
                + "</font>"));

        details.setText(Html.fromHtml("<b><font color=" + "#000000" + ">"
                + (getText(R.string.DETAILS))
                + "</font></b><font color=" + "#000000" + ">"
                + summary.getReference()
                + "</font>"));


        return v;
    }


}
