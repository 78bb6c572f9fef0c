/*
 * Shows a transaction search form: two dates chosen through a picker dialog and two amounts
 * checked as they are typed. Search requires both dates or neither and both amounts or neither,
 * then starts a background task, chosen by the IS_SAVINGS argument, that posts the criteria and
 * parses the JSON reply with Gson. On success the shared Utils lists are backed up once and
 * replaced, then the matching history fragment opens, or a no-results dialog appears. Static
 * fields keep the dates across instances; flags shared by the watchers, focus listeners and
 * handleAmount decide when typing checks run.
 */
package com.mobile.fragments;

import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.lanvovik.portal.constants.AppDynamicsConstants;
import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.constants.UrlConstant;
import com.lanvovik.portal.managers.AppDynamicsManager;
import com.lanvovik.portal.model.RestResponseCardTransaction;
import com.lanvovik.portal.model.RestResponseCardTransactionSummary;
import com.lanvovik.portal.model.RestResponseNickName;
import com.lanvovik.portal.model.RestResponseSavings;
import com.lanvovik.portal.model.SavingsTransaction;
import com.lanvovik.portal.util.EditNameDialogListener;
import com.lanvovik.portal.util.SecurityOverride;
import com.lanvovik.portal.util.Utils;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.mobile.CardConnect.R;
import com.mobile.activity.MainTabActivity;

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

public class SearchActivity extends DialogFragment implements EditNameDialogListener {
    /**
     * Static, so the last picked dates outlive this fragment; onCreateView copies them back into
     * the date views and onFinishListSelect updates them.
     */
    public static String fromDate, toDate;
    /**
     * Static view references, read by the fetch methods and the task callbacks as well as the
     * listeners; each onCreateView rebinds them to the newly inflated layout.
     */
    public static TextView dateFrom, dateTo;
    public static EditText minAmount, maxAmount;
    /**
     * Set right before code replaces a field's text (focus formatting or a search); the next
     * onTextChanged for that field clears the flag and skips every check once.
     */
    boolean formatTextMin = false, formatTextMax = false;
    /**
     * Set by handleAmount before it shortens the text, so the following onTextChanged does not
     * count that shortening as a user deletion; that same call resets it.
     */
    boolean trimming = false;
    MainTabActivity mainTabActivity;
    String datFrom, datTo, featureName;
    Calendar myCalendar;
    DatePickerDialog.OnDateSetListener datePickerOnDateSetListener;
    View rootView;
    Button search;
    boolean isSavingsHistory = false;
    /**
     * Google Analytics Tracker
     */
    Tracker mTracker;
    /**
     * Hold the last started task of each kind; a Search tap starts only one of them, chosen by
     * isSavingsHistory.
     */
    @Nullable
    AsyncTask<String, Integer, RestResponseCardTransactionSummary> task = null;
    @Nullable
    AsyncTask<String, Integer, RestResponseSavings> taskSavings = null;

    /**
     * Length limits for an amount without and with a decimal point; both text watchers share these
     * values and raise them by one in beforeTextChanged when the current text holds a minus sign.
     */
    int numberDigits = 10;
    int numberDecimal = 11;

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getActivity() != null) {
            // The application object is cast to UrlConstant to reach the shared analytics tracker;
            // skipped when the fragment has no activity.
            UrlConstant application = (UrlConstant) getActivity().getApplicationContext();
            mTracker = application.getDefaultTracker();
        }

        rootView = inflater.inflate(R.layout.search_activity, container, false);
        Utils.setBodyHeight(rootView, false, false);

        dateFrom = (TextView) rootView.findViewById(R.id.from_dropdown);
        dateTo = (TextView) rootView.findViewById(R.id.to_dropdown);
        search = (Button) rootView.findViewById(R.id.search);
        minAmount = (EditText) rootView.findViewById(R.id.min_amount);
        maxAmount = (EditText) rootView.findViewById(R.id.max_amount);

        Utils.mainTabActivity.setTitleForFeatures(getActivity().getText(R.string.SEARCH_HEADING).toString());
        Utils.mainTabActivity.hideRefresh();

        Utils.hideTabBar();

        // Restores dates chosen earlier; a null or empty stored date leaves the view's layout text
        // in place.
        if (fromDate != null && fromDate.length() != 0) {
            dateFrom.setText(fromDate);
        }
        if (toDate != null && toDate.length() != 0) {
            dateTo.setText(toDate);
        }
        // Picks which endpoint Search calls; the fragment must be created with arguments, and a
        // missing flag reads as false, the card search.
        isSavingsHistory = getArguments().getBoolean(Constant.IS_SAVINGS);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Clearing focus fires the focus listeners, which format any typed amount before
                // the checks below read the fields.
                minAmount.clearFocus();
                maxAmount.clearFocus();
                String alertMessage = "";
                boolean showAlert = false;
                // Dates must come as a pair: both empty passes, one empty adds an alert. Only one
                // missing date can be reported, since the to-date is checked in the else branch.
                if (dateFrom.getText().length() != 0 || dateTo.getText().length() != 0) {
                    if (dateFrom.getText().length() == 0) {
                        alertMessage = getText(R.string.SELECT_FROM_DATE).toString();
                        showAlert = true;
                    } else if (dateTo.getText().length() == 0) {
                        alertMessage = getText(R.string.SELECT_TO_DATE).toString();
                        showAlert = true;
                    }
                }

                // Amounts follow the same pairing rule, and their message is appended after a
                // newline to any date message. Example: from date set, to date empty, min empty,
                // max filled gives SELECT_TO_DATE, a newline, then ENTER_MIN_DATE, shown in one
                // error dialog.
                if (minAmount.getText().length() != 0 || maxAmount.getText().length() != 0) {
                    if (minAmount.getText().length() == 0) {
                        if (showAlert) {
                            alertMessage = alertMessage + "\n" + getText(R.string.ENTER_MIN_DATE);
                        } else {
                            alertMessage = getText(R.string.ENTER_MIN_DATE).toString();
                        }
                        showAlert = true;
                    } else if (maxAmount.getText().length() == 0) {
                        if (showAlert) {
                            alertMessage = alertMessage + "\n" + getText(R.string.ENTER_MAX_DATE);
                        } else {
                            alertMessage = getText(R.string.ENTER_MAX_DATE).toString();
                        }
                        showAlert = true;
                    }
                }
                if (!showAlert) {
                    /*
                     * Call post task to fetch search results
					 */
                    Utils.showWaitDialog(getActivity());
                    // Both flags are set so the next text change in either field skips the typing
                    // checks.
                    formatTextMin = formatTextMax = true;
                    if (isSavingsHistory) {
                        // doInBackground reads only the first element, parsed as the start row, so
                        // a search always asks from row 1.
                        String[] uri = {String.valueOf(1), Constant.TRANSACTION_HISTORY_URL};
                        taskSavings = new PostTaskForSavings().execute(uri);
                    } else {
                        String[] uri = {String.valueOf(1), Constant.TRANSACTION_HISTORY_URL};
                        task = new PostTask().execute(uri);
                    }
                } else {
                    Utils.showErrorDialog(getActivity(), alertMessage);
                }
            }
        });

        minAmount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // In onTextChanged the third argument counts replaced characters and the fourth
                // counts inserted ones, so more removed than inserted means a deletion. The length
                // checks skip deletions so backspace is never blocked, but not the shorter text
                // that handleAmount sets.
                boolean deleting = arg2 > arg3 && !trimming;
                // Cleared at once so only the single change caused by handleAmount escapes the
                // deletion test.
                trimming = false;
                Log.i("text", "arg1" + arg1 + "arg2" + arg2 + "arg3" + arg3);
                // At most one check applies, in this order: too long without a dot, too long with
                // a dot, then more than two characters after the dot. Example without a minus
                // sign: the eleventh digit of 12345678901 exceeds 10 and is dropped; 1234567890.12
                // has 13 characters, over 11, and is trimmed too.
                if (formatTextMin) {
                    formatTextMin = false;
                } else if ((minAmount.length() > numberDigits) && (!minAmount.getText().toString().contains(".")) && !deleting) {

                    handleAmount(minAmount, R.string.INVALID_AMOUNT);
                } else if (minAmount.length() > numberDecimal && ((minAmount.getText().toString().contains(".")) && !deleting)) {

                    handleAmount(minAmount, R.string.INVALID_AMOUNT);

                } else if (!isProperFormatEntered(minAmount)) {
                    handleAmount(minAmount, R.string.INVALID_AMOUNT_FORMAT);
                }
            }

            @Override
            public void beforeTextChanged(@Nullable CharSequence arg0, int arg1, int arg2, int arg3) {
                // Runs before each change with the old text, so a minus sign already present
                // widens the limits for this change: -1234567890 has 11 characters and is
                // accepted.
                if (arg0 != null && arg0.toString().contains("-")) {
                    numberDigits = 11;
                    numberDecimal = 12;
                } else {
                    numberDigits = 10;
                    numberDecimal = 11;
                }

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        maxAmount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Same checks as the min field, using the shared limits and the shared trimming
                // flag.
                boolean deleting = arg2 > arg3 && !trimming;
                trimming = false;
                Log.i("text", "arg1" + arg1 + "arg2" + arg2 + "arg3" + arg3);
                if (formatTextMax) {
                    formatTextMax = false;
                } else if (maxAmount.length() > numberDigits && (!maxAmount.getText().toString().contains(".")) && !deleting) {

                    handleAmount(maxAmount, R.string.INVALID_AMOUNT);

                } else if (maxAmount.length() > numberDecimal && ((maxAmount.getText().toString().contains(".")) && !deleting)) {

                    handleAmount(maxAmount, R.string.INVALID_AMOUNT);

                } else {
                    if (!isProperFormatEntered(maxAmount)) {

                        handleAmount(maxAmount, R.string.INVALID_AMOUNT_FORMAT);

                    }
                }

            }
            @Override
            public void beforeTextChanged(@Nullable CharSequence arg0, int arg1, int arg2, int arg3) {
                if (arg0 != null && arg0.toString().contains("-")) {
                    numberDigits = 11; // one more character for the minus sign
                    numberDecimal = 12;
                } else {
                    numberDigits = 10;
                    numberDecimal = 11;
                }
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        minAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus a typed amount is formatted for display; formatTextMin is set
                // first because setText fires onTextChanged, and the flag makes that call skip the
                // checks.
                if (!hasFocus && minAmount.length() != 0) {
                    formatTextMin = true;
                    minAmount.setText(Utils.formatAmountWithoytDollor(minAmount.getText().toString()));
                } else {
                    // On gaining focus the unformatted amount is put back for editing; no flag is
                    // set, so the watcher handles this change like typing.
                    if (hasFocus && minAmount.length() != 0)
                        minAmount.setText(Utils.UnformatAmount(minAmount.getText().toString()));
                }
            }
        });
        maxAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Mirrors the min field's focus handling, using formatTextMax.
                if (!hasFocus && maxAmount.length() != 0) {

                    formatTextMax = true;
                    maxAmount.setText(Utils.formatAmountWithoytDollor(maxAmount.getText().toString()));

                } else {
                    if (hasFocus && maxAmount.length() != 0)
                        maxAmount.setText(Utils.UnformatAmount(maxAmount.getText().toString()));
                }
            }
        });
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                DialogFragment newFragment;
                // One listener serves both date views: from_dropdown opens the picker keyed
                // DATE_FROM, and any other view is treated as the to-date. The field's current
                // text is passed along as DATE.
                if (v.getId() == R.id.from_dropdown) {
                    bundle.putString(Constant.KEY, Constant.DATE_FROM);
                    bundle.putString(Constant.DATE, dateFrom.getText().toString());
                } else {
                    bundle.putString(Constant.KEY, Constant.DATE_TO);
                    bundle.putString(Constant.DATE, dateTo.getText().toString());
                }

                newFragment = new DatePickerFragment();

                newFragment.setArguments(bundle);
                newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");

            }
        };

        dateFrom.setOnClickListener(listener);
        dateTo.setOnClickListener(listener);

        return rootView;

    }

    /**
     * Has no effect in this fragment.
     */
    @Override
    public void onFinishListSelect(ArrayList<RestResponseNickName> myArray, String array_key, String passBack) {

    }

    @Override
    public void onFinishListSelect(String date, @NotNull String key, String anotherDate) {

        // Stores the date in both the view and the static field so a later instance shows it
        // again; the key is compared ignoring case, any other key is ignored, and anotherDate is
        // never read.
        if (key.equalsIgnoreCase(Constant.DATE_FROM)) {

            dateFrom.setText(date);
            fromDate = date;

        } else
            if (key.equalsIgnoreCase(Constant.DATE_TO)) {
            dateTo.setText(date);
            toDate = date;

        }

    }

    /**
     * This method will do post request to server and download JSON from server
     *
     * @return RestResponseCardTransactionSummary REST response from server in RestResponseCardTransactionSummary
     * format
     */
    @Nullable

    public RestResponseCardTransactionSummary fetch_TransactionsSearch(int start) {

        // Stays null whenever building, sending or parsing fails, since every exception is caught
        // and printed; PostTask reports that null as a network error. Fields sent: card id,
        // customer id, the start row, min and max amounts unformatted when typed, each date when
        // set, then the session key and JSESSIONID from Utils.
        RestResponseCardTransactionSummary restResponse = null;
        try {
            HttpClient client = null;
            client = SecurityOverride.getHttpClient(getActivity());
            HttpPost post = new HttpPost(Constant.TRANSACTION_HISTORY_URL);

            List<NameValuePair> postParameters = new ArrayList<NameValuePair>(8);

            postParameters.add(new BasicNameValuePair(Constant.CARD_ID, Utils.CONST_CARD_ID));
            postParameters.add(new BasicNameValuePair(Constant.CUSTOMER_ID, Utils.CONST_CUSTOMER_ID));
            postParameters.add(new BasicNameValuePair(Constant.SEARCH_START_ROW, Integer.toString(start)));

            if (minAmount.getText().toString() != null && minAmount.getText().length() != 0) {
                postParameters.add(new BasicNameValuePair(Constant.SEARCH_MIN_AMOUNT, Utils.UnformatAmount(minAmount
                        .getText().toString())));
            }
            if (maxAmount.getText().toString() != null && maxAmount.getText().length() != 0) {
                postParameters.add(new BasicNameValuePair(Constant.SEARCH_MAX_AMOUNT, Utils.UnformatAmount(maxAmount
                        .getText().toString())));
            }
            if (dateFrom.getText().toString() != null && dateFrom.getText().length() != 0) {
                postParameters.add(new BasicNameValuePair(Constant.SEARCH_DATE_FROM, dateFrom.getText().toString()));
            }
            if (dateTo.getText().toString() != null && dateTo.getText().length() != 0) {
                postParameters.add(new BasicNameValuePair(Constant.SEARCH_DATE_TO, dateTo.getText().toString()));
            }

            postParameters.add(new BasicNameValuePair(Constant.SESSION_KEY, Utils.sessionKey));
            postParameters.add(new BasicNameValuePair(Constant.JSESSIONID, Utils.jsessionId));
            try {
                post.setEntity(new UrlEncodedFormEntity(postParameters));
                try {
                    // SO_TIMEOUT limits how long a read may block, in milliseconds; a timeout
                    // surfaces as an IOException caught below.
                    post.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(Constant.serverTimeout));

                    HttpResponse response = client.execute(post);
                    InputStream is = null;
                    is = response.getEntity().getContent();

                    Gson gson = new Gson();
                    InputStreamReader isr = new InputStreamReader(is);

                    // Gson maps the whole JSON body onto the summary class; an empty body yields
                    // null, and malformed JSON throws a runtime exception caught by the outer
                    // catch, leaving null.
                    restResponse = gson.fromJson(isr, RestResponseCardTransactionSummary.class);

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

        return restResponse;
    }

    private class PostTask extends AsyncTask<String, Integer, RestResponseCardTransactionSummary> {

        @Override
        @Nullable
        protected RestResponseCardTransactionSummary doInBackground(String... uri) {
            // uri[0] carries the start row as text, "1" from the Search button.
            return fetch_TransactionsSearch(Integer.parseInt(uri[0]));
        }

        @Override
        protected void onPostExecute(@Nullable RestResponseCardTransactionSummary pcSummary) {
            super.onPostExecute(pcSummary);
            // The reply carries a session key; storing it in Utils lets the next request send the
            // newer key. This runs before the status check, so failed replies update it too.
            if (pcSummary != null)
                Utils.sessionKey = pcSummary.getSessionkey();

            // Dialog 0 is removed on every outcome, but only while the fragment is still attached
            // to an activity.
            if (getActivity() != null)
                getActivity().removeDialog(0);


            if (pcSummary != null) {
                String status = pcSummary.getResponseStatus();
                // Success is the text true in any letter case; anything else is a server-side
                // failure whose message is shown.
                if (status.equalsIgnoreCase("true")) {

                    AppDynamicsManager.reportMetric(AppDynamicsConstants.GetCardActivitySuccess, 1L);

                    // The backup must run before the list is replaced; run afterwards, it would
                    // copy the new search results instead of the earlier ones.
                    backupCardTransaction();
                    Utils.Transactions = new ArrayList<RestResponseCardTransaction>();
                    // The start row resets to 0 and the total is parsed from the reply's total
                    // string.
                    Utils.startrow = 0;
                    Utils.total_Count = Integer.parseInt(pcSummary.getTotal());
                    Utils.Transactions.addAll(pcSummary.getActivities(1, 1));
                    // Zero results keep the user on this form with a message instead of opening an
                    // empty history screen.
                    if (Utils.total_Count == 0) {
                        // With the screen gone by now there is nothing to show the message on.
                        if (getActivity() == null) return;
                        Bundle bundle = new Bundle();
                        bundle.putString(Constant.DIALOG_MESSAGE, getText(R.string.NO_TRANSACTION_SEARCH).toString());
                        getActivity().showDialog(24, bundle);
                    } else {
                        // The history fragment replaces whatever sits in the root container and
                        // receives SEARCH plus the criteria, amounts unformatted; the back stack
                        // entry lets Back return to this form.
                        CardHistoryActivity newFragment = new CardHistoryActivity();
                        FragmentTransaction transaction = Utils.mainTabActivity.getSupportFragmentManager()
                                .beginTransaction();

                        transaction.replace(Utils.getRootXMLById(), newFragment);

                        Bundle bundle = new Bundle();
                        bundle.putBoolean(Constant.SEARCH, true);
                        bundle.putString(Constant.DATE_FROM, dateFrom.getText().toString());
                        bundle.putString(Constant.DATE_TO, dateTo.getText().toString());
                        bundle.putString(Constant.MIN_AMOUNT, Utils.UnformatAmount(minAmount.getText().toString()));
                        bundle.putString(Constant.MAX_AMOUNT, Utils.UnformatAmount(maxAmount.getText().toString()));
                        newFragment.setArguments(bundle);

                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                } else {
                    // Reports the failure metric, shows the server's message, then sends the
                    // message, auth status, response status, foreground state and request URL as
                    // an error report; exceptions from either step are printed and dropped.
                    try {
                        AppDynamicsManager.reportMetric(AppDynamicsConstants.GetCardActivityFail, 1L);
                        Utils.showErrorDialog(getActivity(), pcSummary.getMessageString());
                        try {
                            HashMap<String, Object> hashMap = new HashMap<>();
                            hashMap.put("messageString", pcSummary.getMessageString());
                            hashMap.put("authStatus", pcSummary.getAuthStatus());
                            hashMap.put("responseStatus", pcSummary.getResponseStatus());
                            hashMap.put("appForeground", !UrlConstant.isInBackground);
                            hashMap.put("requestUrl", Constant.TRANSACTION_HISTORY_URL);
                            AppDynamicsManager.reportError(hashMap, pcSummary.getMessageString(), 1);

                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            } else {
                // A null reply means fetch_TransactionsSearch failed before a parsed response
                // existed.
                AppDynamicsManager.reportMetric(AppDynamicsConstants.GetCardActivityNetFail, 1L);
                if (getActivity() != null)
                    Utils.showErrorDialog(getActivity(), getText(R.string.NETWORK_ERROR).toString());
            }
        }

    }

    /**
     * Same flow as PostTask against the savings endpoint, using the savings lists and counts in
     * Utils; the start row resets to 1 rather than 0 and the total comes from getSavingsCount.
     */
    private class PostTaskForSavings extends AsyncTask<String, Integer, RestResponseSavings> {

        @Override
        @Nullable
        protected RestResponseSavings doInBackground(String... uri) {
            return fetch_TransactionsSavings(Integer.parseInt(uri[0]));
        }

        @Override
        protected void onPostExecute(@Nullable RestResponseSavings pcSummary) {
            super.onPostExecute(pcSummary);
            if (pcSummary != null)
                Utils.sessionKey = pcSummary.getSessionkey();

            if (getActivity() != null)
                getActivity().removeDialog(0);


            if (pcSummary != null) {
                String status = pcSummary.getResponseStatus();
                if (status.equalsIgnoreCase("true")) {

                    AppDynamicsManager.reportMetric(AppDynamicsConstants.GetSavingActivitySuccess, 1L);

                    backupSavingsTransaction();
                    Utils.transactionsSavings = new ArrayList<SavingsTransaction>();
                    Utils.startrowSavings = 1;
                    Utils.total_Count_Savings = Integer.parseInt(pcSummary.getSavingsCount());
                    Utils.transactionsSavings.addAll(pcSummary.getTransactions());
                    if (Utils.total_Count_Savings == 0) {
                        if (getActivity() == null) return;
                        Bundle bundle = new Bundle();
                        bundle.putString(Constant.DIALOG_MESSAGE, getText(R.string.NO_TRANSACTION_SEARCH).toString());
                        getActivity().showDialog(24, bundle);
                    } else {
                        SavingsHistoryActivity newFragment = new SavingsHistoryActivity();
                        FragmentTransaction transaction = Utils.mainTabActivity.getSupportFragmentManager()
                                .beginTransaction();

                        transaction.replace(Utils.getRootXMLById(), newFragment);

                        Bundle bundle = new Bundle();
                        bundle.putBoolean(Constant.SEARCH, true);
                        bundle.putString(Constant.DATE_FROM, dateFrom.getText().toString());
                        bundle.putString(Constant.DATE_TO, dateTo.getText().toString());
                        bundle.putString(Constant.MIN_AMOUNT, Utils.UnformatAmount(minAmount.getText().toString()));
                        bundle.putString(Constant.MAX_AMOUNT, Utils.UnformatAmount(maxAmount.getText().toString()));
                        newFragment.setArguments(bundle);

                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                } else {
                    try {
                        AppDynamicsManager.reportMetric(AppDynamicsConstants.GetSavingActivityFail, 1L);
                        Utils.showErrorDialog(getActivity(), pcSummary.getMessageString());
                        try {
                            HashMap<String, Object> hashMap = new HashMap<>();
                            hashMap.put("messageString", pcSummary.getMessageString());
                            hashMap.put("authStatus", pcSummary.getAuthStatus());
                            hashMap.put("responseStatus", pcSummary.getResponseStatus());
                            hashMap.put("appForeground", !UrlConstant.isInBackground);
                            // The error report names the savings endpoint as the request URL.
                            hashMap.put("requestUrl", Constant.SAVINGS_ACTIVITY);
                            AppDynamicsManager.reportError(hashMap, pcSummary.getMessageString(), 1);

                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            } else {
                AppDynamicsManager.reportMetric(AppDynamicsConstants.GetSavingActivityNetFail, 1L);
                if (getActivity() != null)
                    Utils.showErrorDialog(getActivity(), getText(R.string.NETWORK_ERROR).toString());
            }

        }

    }

    @Nullable
    public RestResponseSavings fetch_TransactionsSavings(int start) {

        // Builds a smaller request than the card search: no customer id, and the start row goes
        // under SEARCH_SAVINGS_START_ROW; the optional amounts and dates and the session values
        // are sent the same way. Stays null on any failure, which PostTaskForSavings shows as a
        // network error.
        RestResponseSavings restResponse = null;
        try {
            HttpClient client = null;
            client = SecurityOverride.getHttpClient(getActivity());
            HttpPost post = new HttpPost(Constant.SAVINGS_ACTIVITY);

            List<NameValuePair> postParameters = new ArrayList<NameValuePair>(4);

            postParameters.add(new BasicNameValuePair(Constant.CARD_ID, Utils.CONST_CARD_ID));
            postParameters.add(new BasicNameValuePair(Constant.SEARCH_SAVINGS_START_ROW, Integer.toString(start)));

            if (minAmount.getText().toString() != null && minAmount.getText().length() != 0) {
                postParameters.add(new BasicNameValuePair(Constant.SEARCH_MIN_AMOUNT, Utils.UnformatAmount(minAmount
                        .getText().toString())));
            }
            if (maxAmount.getText().toString() != null && maxAmount.getText().length() != 0) {
                postParameters.add(new BasicNameValuePair(Constant.SEARCH_MAX_AMOUNT, Utils.UnformatAmount(maxAmount
                        .getText().toString())));
            }
            if (dateFrom.getText().toString() != null && dateFrom.getText().length() != 0) {
                postParameters.add(new BasicNameValuePair(Constant.SEARCH_DATE_FROM, dateFrom.getText().toString()));
            }
            if (dateTo.getText().toString() != null && dateTo.getText().length() != 0) {
                postParameters.add(new BasicNameValuePair(Constant.SEARCH_DATE_TO, dateTo.getText().toString()));
            }

            postParameters.add(new BasicNameValuePair(Constant.SESSION_KEY, Utils.sessionKey));
            postParameters.add(new BasicNameValuePair(Constant.JSESSIONID, Utils.jsessionId));
            try {
                post.setEntity(new UrlEncodedFormEntity(postParameters));
                try {
                    post.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(Constant.serverTimeout));

                    HttpResponse response = client.execute(post);
                    InputStream is = null;
                    is = response.getEntity().getContent();

                    Gson gson = new Gson();
                    InputStreamReader isr = new InputStreamReader(is);

                    restResponse = gson.fromJson(isr, RestResponseSavings.class);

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

        return restResponse;
    }

    /**
     * This drops the character before the cursor, the rejected keystroke, or the last one. Every
     * caller reaches this with a length of at least 4 (over the digit limit, or a dot followed by
     * three or more characters), so the text is never empty.
     */
    private void handleAmount(@NotNull EditText min, int message) {
        Utils.showErrorDialog(getActivity(), Utils.getResourceString(getActivity(), message));
        // Set before the text changes so the onTextChanged fired by dropTypedCharacter runs its
        // checks on the shorter text.
        trimming = true;
        Utils.dropTypedCharacter(min);
    }

    private boolean isProperFormatEntered(@NotNull EditText min) {
        // Example: 12.345 has length 6 and the dot at index 2; 6 - 2 = 4 is over 3, so it fails,
        // while 12.34 gives 3 and passes. Text without a dot gives index -1 and always passes,
        // whatever its length.
        int total_length = min.getText().length();
        int decimal_index = min.getText().toString().indexOf(".");
        if (((total_length - decimal_index) > 3) && (decimal_index != -1)) {
            return false;
        }
        return true;
    }

    private void backupSavingsTransaction() {
        // Backs up only while the backup list is empty, so the first search saves the earlier
        // results and later searches leave them alone until the backup list is empty again.
        if (Utils.TempTransactionsSavings.size() == 0) {
            for (int i = 0; i < Utils.transactionsSavings.size(); i++) {
                Utils.TempTransactionsSavings.add(Utils.transactionsSavings.get(i));
            }

            // After the copy the backup field points at the live list object; onPostExecute then
            // assigns a new list to transactionsSavings, so the earlier results stay reachable
            // through the backup.
            Utils.TempTransactionsSavings = Utils.transactionsSavings;
            Utils.TempstartrowSavings = Utils.startrowSavings;
            Utils.Temptotal_CountSavings = Utils.total_Count_Savings;
        }
    }

    private void backupCardTransaction() {
        // Same guard as the savings backup; the card list is copied item by item into the existing
        // backup list, along with its start row and total.
        if (Utils.TempTransactions.size() == 0) {
            for (int i = 0; i < Utils.Transactions.size(); i++) {
                Utils.TempTransactions.add(Utils.Transactions.get(i));
            }

            Utils.Tempstartrow = Utils.startrow;
            Utils.Temptotal_Count = Utils.total_Count;
        }
    }
}
