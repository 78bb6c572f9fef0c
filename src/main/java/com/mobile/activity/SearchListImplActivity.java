/*
 * Shows a searchable, alphabetically sectioned list of countries, states, cities or carriers, and
 * returns the tapped name to the calling screen. onCreate reads the extras and starts the getState
 * task. That task fetches the list that the "search_type" extra, SELECT_FOR_CARRIER and STATE call
 * for, or takes carriers from Utils.mylist. Its onPostExecute fills mainList (sorted) and
 * ListAfterSearch (server order) through populateList. updateBeforeSearch then builds the
 * sectioned rows, the alphabet and sections tables and, through updateList, the side letter index,
 * while updateAfterSearch backs the filtered list. Taps go to returnresult or
 * returnresultForCarrier, which set the activity result, write static Utils fields and finish.
 */
package com.mobile.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.cyrator.model.Country;
import com.cyrator.model.CountryResponse;
import com.cyrator.model.State;
import com.cyrator.model.StateResponse;
import com.lanvovik.portal.constants.AppDynamicsConstants;
import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.constants.UrlConstant;
import com.lanvovik.portal.managers.AppDynamicsManager;
import com.lanvovik.portal.model.RestResponseCity;
import com.lanvovik.portal.model.RestResponseCityList;
import com.lanvovik.portal.model.RestResponseState;
import com.lanvovik.portal.model.RestResponseStateList;
import com.lanvovik.portal.util.AlphabetListAdapter;
import com.lanvovik.portal.util.SecurityOverride;
import com.lanvovik.portal.util.ThemeUtils;
import com.lanvovik.portal.util.TopUtilityFragmentIcon;
import com.lanvovik.portal.util.Utils;
import com.google.gson.Gson;
import com.mobile.CardConnect.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SearchListImplActivity extends TopUtilityFragmentIcon {

	/**
	 * Dialog id for the blocking progress spinner. It is shown in onCreate and removed in
	 * onPostExecute; ids 15 and 13 are the alert dialogs built in onCreateDialog.
	 */
	final int PROGRESS_DIALOG_GENERAL = 0;
	ProgressDialog dialog;
	@NotNull
	ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
	@Nullable
	String xml = null;
	long startTime = 0;
	@Nullable
	String STATE = null;
	/**
	 * True when choosing a carrier: the list comes from Utils.mylist with no network request, and
	 * taps go to returnresultForCarrier.
	 */
	boolean SELECT_FOR_CARRIER=false;
	ListView listView, listViewAfterSearch;

	EditText inputSearch;
	List<String> mainList;
	RestResponseCityList restResponseCityList;
	RestResponseStateList restResponseStateList;
	SharedPreferences settings;
	/**
	 * Display names in the order the server or carrier list gave them, backing the filter adapter;
	 * mainList holds the same names sorted for the sectioned list.
	 */
	static @Nullable String [] ListAfterSearch;
	String SessionKey;
	LinearLayout sideIndex;
	@Nullable
	ArrayAdapter<String> adapterSearch;
	/**
	 * sideIndexX and sideIndexY are static and hold the last touch point on the side index. The
	 * touch listener sets them and the gesture listener moves them while scrolling.
	 */
	private int sideIndexHeight;
	private static float sideIndexX;
	private static float sideIndexY;
	/**
	 * Number of sections in alphabet; displayListItem divides the index height by it to map a
	 * touch to a section.
	 */
	private int indexListSize;
	static Calendar calendarcurrent;
	private GestureDetector mGestureDetector;
	private CountryResponse countryResponse;
	private StateResponse stateResponse;
	@NotNull
	private AlphabetListAdapter adapter = new AlphabetListAdapter();
	@NotNull
	private List<Object[]> alphabet = new ArrayList<Object[]>();
	@NotNull
	private HashMap<String, Integer> sections = new HashMap<String, Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeUtils.setThemeForActivity(getText(R.string.appKey).toString(), this);
		Utils.restrictSecreenshot(this);
		setContentView(R.layout.list_alphabet);
		initializeMenu(getText(R.string.Tab3).toString());
		btnSlide.setVisibility(View.INVISIBLE);	
	
		// The spinner stays up until the background load finishes, because onPostExecute removes
		// it on every path.
		showDialog(PROGRESS_DIALOG_GENERAL);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onBackPressed();

			}
		});

		Bundle bundle = getIntent().getExtras();
		// Without extras the bundle is null and getString throws. The catch then leaves STATE null
		// and SELECT_FOR_CARRIER false, so a state list is loaded.
		try {
			STATE = bundle.getString("state");
			SELECT_FOR_CARRIER = bundle.getBoolean(Constant.CARRIER_SELECT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mGestureDetector = new GestureDetector(SearchListImplActivity.this,
				new SideIndexGestureListener());

		listView = (ListView) findViewById(R.id.list_view);
		listViewAfterSearch = (ListView) findViewById(R.id.list_view1);

		listViewAfterSearch.setVisibility(View.INVISIBLE);
		inputSearch = (EditText) findViewById(R.id.inputSearch);

		listView.setTextFilterEnabled(true);

		inputSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(@NotNull CharSequence cs, int arg1, int arg2,
					int arg3) {
				// When user changed the Text. Until the list has loaded there is nothing to filter.
				if (adapterSearch == null) {
					return;
				}
				// Any typed text swaps the sectioned list and side index for the filtered flat
				// list. Clearing the box swaps them back without touching the filter.
				if (cs.length() > 0) {
					adapterSearch.getFilter().filter(cs);
					listView.setVisibility(View.INVISIBLE);
					sideIndex.setVisibility(View.INVISIBLE);
					listViewAfterSearch.setVisibility(View.VISIBLE);
				} else {
					listView.setVisibility(View.VISIBLE);
					sideIndex.setVisibility(View.VISIBLE);
					listViewAfterSearch.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		
		// Started after the text watcher is in place, so filtering is ready once the adapter
		// exists.
		new getState().execute();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, @NotNull View view, int position,
                    long id) {
				// Reads the label of whichever row was tapped, which may be a section header; the
				// result methods drop single capital letters for that reason.
				String mobile = ((TextView) view.findViewById(R.id.textView1))
						.getText().toString();

				if (SELECT_FOR_CARRIER)
					returnresultForCarrier(mobile);

				else
					returnresult(mobile);

				if (Constant.LOGGER_ENABLED) {
					Toast.makeText(getBaseContext(), mobile,
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		listViewAfterSearch
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(@NotNull AdapterView<?> a, View v, int position,
                            long id) {
						// The filtered list holds plain strings, so the adapter item is the
						// display name itself.
						Object page1 = a.getAdapter().getItem(position);
						String p1 = (String) page1;
						if (SELECT_FOR_CARRIER)
							returnresultForCarrier(p1);
						else
							returnresult(p1);
						if (Constant.LOGGER_ENABLED) {
							Toast.makeText(
									getBaseContext(),
									"selected item" + p1,
									Toast.LENGTH_SHORT).show();
						}
					}
				});

	}

	@SuppressWarnings("unchecked")
	private void returnresult(@NotNull String mobile) {
		char charValue = mobile.charAt(0);
		if (mobile.length() == 1 && charValue >= 'A' && charValue <= 'Z') {
			if (Constant.LOGGER_ENABLED) {
				Toast.makeText(getBaseContext(),
						"selected itemPlease select proper value",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Intent intent = new Intent();
			intent.putExtra("result", mobile);
			if (getIntent().hasExtra("search_type")) {
				// Any search_type other than "country" is treated as a state lookup against
				// stateResponse.
				if (getIntent().getStringExtra("search_type").equals("country")) {
					for (int i = 0; i < countryResponse.getCountries().size(); i++) {
						if (countryResponse.getCountries().get(i).getValue()
								.equals(mobile)) {
							intent.putExtra("country_code", countryResponse
									.getCountries().get(i).getKey());
							break;
						}
					}
				} else {
					for (int i = 0; i < stateResponse.getStates().size(); i++) {
						if (stateResponse.getStates().get(i).getValue()
								.equals(mobile)) {
							intent.putExtra("state_code", stateResponse
									.getStates().get(i).getKey());
							break;
						}
					}
				}
			} else {
				// STATE null means this screen listed states; otherwise it listed the cities of
				// STATE, and stateSelected tells the caller which.
				if (STATE == null) {
					Utils.selectedState = mobile;
					intent.putExtra("stateSelected", false);
				} else {
					Utils.selectedCity = mobile;
					intent.putExtra("stateSelected", true);
				}
			}
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * Same header check as returnresult, but the chosen carrier is also stored in Utils through
	 * getcarrieKeyAndValue.
	 */
	private void returnresultForCarrier(@NotNull String mobile) {
		Intent intent = new Intent();
		intent.putExtra("result", mobile);

		char charValue = mobile.charAt(0);
		if (mobile.length() == 1 && charValue >= 'A' && charValue <= 'Z') {
			if (Constant.LOGGER_ENABLED) {
				Toast.makeText(getBaseContext(),
						"selected itemPlease select proper value",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			// The result is set first: the lookup below finishes the screen on a match, and finish
			// hands back the result set by then.
			setResult(RESULT_OK, intent);
			getcarrieKeyAndValue(mobile);
			finish();
		}
	}

	/**
	 * Compares without regard to case, because populateList upper-cased the first letter of each
	 * displayed Value. On a match it stores that entry's Value and Key in Utils and finishes. The
	 * loop still checks the remaining entries.
	 */
	private void getcarrieKeyAndValue(String mobile) {
		for (HashMap<String, String> hashMap : Utils.mylist) {
			if (hashMap.get("Value").equalsIgnoreCase(mobile)) {
				Utils.selectedCarrierValue = hashMap.get("Value");
				Utils.selectedCarrierKey = hashMap.get("Key");
				finish();
			}
		}

	}

	public void updateAfterSearch() {
		// attaching data adapter to listView after search
		adapterSearch = new ArrayAdapter<String>(this, R.layout.list_atm,
				R.id.product_name, ListAfterSearch);
		listViewAfterSearch.setAdapter(adapterSearch);
	}

	public void updateBeforeSearch() {
		// Walks the sorted names and opens a new section each time the first character changes,
		// with leading digits sharing one "#" section. Example with ["1st", "Alabama", "Alaska",
		// "Boston"]: rows become #, 1st, A, Alabama, Alaska, B, Boston. alphabet gets [#,0,1],
		// [A,2,4], [B,5,6], and sections maps #→0, A→2, B→5. A name that is an empty string makes
		// substring throw, which the caller in onPostExecute catches.
		List<AlphabetListAdapter.Row> rows = new ArrayList<AlphabetListAdapter.Row>();
		Pattern numberPattern = Pattern.compile("[0-9]");
		String currentSection = null;
		int sectionStart = 0;

		for (String name : mainList) {
			String sectionName = name.substring(0, 1);
			if (numberPattern.matcher(sectionName).matches()) {
				sectionName = "#";
			}

			if (currentSection == null || !sectionName.equals(currentSection)) {
				if (currentSection != null) {

					// The previous section ends at the last row added so far; the next one starts
					// right after it, where its header is about to be added.
					int sectionEnd = rows.size() - 1;
					Object[] indexItem = new Object[3];
					indexItem[0] = currentSection.toUpperCase(Locale.US);
					indexItem[1] = Integer.valueOf(sectionStart);
					indexItem[2] = Integer.valueOf(sectionEnd);
					alphabet.add(indexItem);
					sectionStart = sectionEnd + 1;
				}

				currentSection = sectionName;

				rows.add(new AlphabetListAdapter.Section(sectionName));
				sections.put(sectionName, sectionStart);
			}
			rows.add(new AlphabetListAdapter.Item(name));

		}
		// Closes the final section, which the loop never closes because no later name follows it.
		// It is skipped when mainList is empty.
		if (currentSection != null) {
			Object[] indexItem = new Object[3];
			indexItem[0] = currentSection.toUpperCase(Locale.US);
			indexItem[1] = Integer.valueOf(sectionStart);
			indexItem[2] = Integer.valueOf(rows.size() - 1);
			alphabet.add(indexItem);
		}

		adapter.setRows(rows);
		listView.setAdapter(adapter);
		updateList();
	}

	@Override
	public boolean onTouchEvent(@NotNull MotionEvent event) {
		if (mGestureDetector.onTouchEvent(event)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Redraws the side index and shows only as many letters as fit at 20 px each, halving the
	 * count until it fits. Example: 26 sections on a 300 px index allow 15, so the count goes
	 * 26→13 and delta=2, which draws letters 1,3,…,25. When the layout height is still 0, the
	 * count halves down to 0 and delta falls back to 1, so every letter is drawn.
	 */
	public void updateList() {
		sideIndex = (LinearLayout) findViewById(R.id.sideIndex);
		sideIndex.removeAllViews();

		indexListSize = alphabet.size();
		if (indexListSize < 1) {
			return;
		}
		int indexMaxSize = (int) Math.floor(sideIndex.getHeight() / 20);
		int tmpIndexListSize = indexListSize;
		while (tmpIndexListSize > indexMaxSize) {
			tmpIndexListSize = tmpIndexListSize / 2;
		}
		double delta;
		if (tmpIndexListSize > 0) {
			// Both operands are ints, so delta is whole-number division before it becomes a
			// double.
			delta = indexListSize / tmpIndexListSize;
		} else {
			delta = 1;
		}

		for (double i = 1; i <= indexListSize; i = i + delta) {
			Object[] tmpIndexItem = alphabet.get((int) i - 1);
			String tmpLetter = tmpIndexItem[0].toString();

			TextView tmpTV = new TextView(this);
			tmpTV.setText(tmpLetter);
			tmpTV.setGravity(Gravity.CENTER);
			tmpTV.setTextSize(15);
			tmpTV.setTextColor(Color.BLACK);
			tmpTV.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
			sideIndex.addView(tmpTV);
		}

		// Saves the height now; displayListItem reads it again for each touch.
		sideIndexHeight = sideIndex.getHeight();
		sideIndex.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, @NotNull MotionEvent event) {
				sideIndexX = event.getX();
				sideIndexY = event.getY();
				displayListItem();
				// Returning false leaves the touch unconsumed here.
				return false;
			}
		});

	}

	/**
	 * Maps the touch height to a section in proportion to the full section count, not the number
	 * of letters drawn. Example: a 520 px index and 26 sections give 20 px each, so y=110 selects
	 * section 5 and scrolls to its header row. A touch below the last section is ignored by the
	 * size check.
	 */
	public void displayListItem() {
		LinearLayout sideIndex = (LinearLayout) findViewById(R.id.sideIndex);
		sideIndexHeight = sideIndex.getHeight();
		double pixelPerIndexItem = (double) sideIndexHeight / indexListSize;
		int sectionIndex = (int) (sideIndexY / pixelPerIndexItem);
		if (sectionIndex < alphabet.size()) {
			Object[] tmpIndexItem = alphabet.get(sectionIndex);
			int position = sections.get(tmpIndexItem[0]);
			listView.setSelection(position);
		}
	}

	/**
	 * Upper-cases the first letter of each state name with the default locale, keeps server order
	 * in ListAfterSearch and sorts mainList. A one-character or empty name still works for
	 * substring(1), but an empty name fails on substring(0, 1).
	 */
	private @Nullable List<String> populateList(@NotNull RestResponseStateList restResponseStateList) {
		mainList = new ArrayList<String>();

		this.restResponseStateList = restResponseStateList;
		ListAfterSearch = new String[restResponseStateList
		                             		.getRestResponseState().size()];
		int j = 0;

		for (RestResponseState entry : restResponseStateList
				.getRestResponseState()) {
			String listData = entry.getState();

			// replace first letter with capital
			String listData1 = listData.substring(0, 1).toUpperCase()
					+ listData.substring(1);
			mainList.add(listData1);
			ListAfterSearch[j] = listData1;
			j++;
		}
		Collections.sort(mainList);
		return mainList;

	}

	/**
	 * Builds the carrier names from the "Value" entry of each map, capitalised and sorted the same
	 * way.
	 */
	private @Nullable List<String> populateList(@NotNull ArrayList<HashMap<String, String>> mylist) {
		@NotNull Iterator<HashMap<String, String>> iterator = mylist.iterator();
		mainList = new ArrayList<String>();

		ListAfterSearch = new String[mylist.size()];
		int j = 0;

		while (iterator.hasNext()) {
			HashMap<String, String> entry = iterator.next();

			String VALUE = entry.get("Value");
			// replace first letter with capital
			VALUE = VALUE.substring(0, 1).toUpperCase() + VALUE.substring(1);

			mainList.add(VALUE);
			ListAfterSearch[j] = VALUE;
			j++;
		}
		Collections.sort(mainList);
		return mainList;

	}

	/**
	 * City version of the same build; it also keeps the city response in the field that
	 * onPostExecute reads.
	 */
	private @Nullable List<String> populateList(@NotNull RestResponseCityList restResponseCityList) {
		mainList = new ArrayList<String>();

		this.restResponseCityList = restResponseCityList;
		ListAfterSearch = new String[restResponseCityList
		                             		.getRestResponseCity().size()];
		int j = 0;

		for (RestResponseCity entry : restResponseCityList
				.getRestResponseCity()) {
			String listData = entry.getCity();
			String listData1 = listData.substring(0, 1).toUpperCase()
					+ listData.substring(1);
			mainList.add(listData1);
			ListAfterSearch[j] = listData1;
			j++;
		}
		Collections.sort(mainList);
		return mainList;

	}

	/**
	 * Posts the card and session fields plus the app language, then reads the whole body into a
	 * string because it is parsed twice. The CountryResponse gives the countries; the
	 * RestResponseStateList gives status and session fields. Its state list is then replaced with
	 * the countries, each value becoming the name and each key the code, so the usual state path
	 * can display them. A status other than "true" hides the search box and returns the response
	 * as parsed.
	 */
	public @Nullable RestResponseStateList getCountry()
			throws ClientProtocolException, IOException {

		String url = Constant.CARD_REPLACEMENT_COUNTRIES;

		@NotNull DefaultHttpClient client = SecurityOverride.getHttpClient(this);

		@NotNull HttpPost post = new HttpPost(url);

		@NotNull List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
				4);
		nameValuePairs.add(new BasicNameValuePair(Constant.CARD_ID,
				Utils.CONST_CARD_ID));
		nameValuePairs.add(new BasicNameValuePair(Constant.SESSION_KEY,
				Utils.sessionKey));
		nameValuePairs.add(new BasicNameValuePair(Constant.JSESSIONID,
				Utils.jsessionId));
		nameValuePairs.add(new BasicNameValuePair("appLanguage", Utils
				.getCurrentLanguage(this)));
		post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		post.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
				new Integer(Constant.serverTimeout));

		HttpResponse response = InstrumentationCallbacks.execute(client, post);

		InputStream instream = response.getEntity().getContent();
		InputStreamReader reader = new InputStreamReader(instream);
		@NotNull Gson gson = new Gson();

		BufferedReader reader2 = new BufferedReader(reader);
		StringBuilder builder = new StringBuilder();
		String aux = "";

		while ((aux = reader2.readLine()) != null) {

			builder.append(aux);
		}

		String text = builder.toString();
		// Kept in a field so returnresult can find the country key for the tapped name.
		countryResponse = gson.fromJson(text, CountryResponse.class);
		RestResponseStateList responseData = gson.fromJson(text,
				RestResponseStateList.class);
		if (countryResponse != null
				&& countryResponse.getResponseStatus().equalsIgnoreCase("true")) {
			List<RestResponseState> restResponseStatesList = new ArrayList<RestResponseState>();
			for (int i = 0; i < countryResponse.getCountries().size(); i++) {
				RestResponseState restResponseState = new RestResponseState();
				restResponseState.setState(countryResponse.getCountries()
						.get(i).getValue());
				restResponseState.setCode(countryResponse.getCountries().get(i)
						.getKey());
				restResponseStatesList.add(restResponseState);
			}
			responseData.setRestResponseState(restResponseStatesList);
		} else {
			inputSearch.setVisibility(View.GONE);
		}
		return responseData;

	}

	/**
	 * Same flow as getCountry but for the states of countryCode, taken from the "country" extra;
	 * stateResponse is kept for the state_code lookup in returnresult.
	 */
	public @Nullable RestResponseStateList getStatesForCardReplacement(String countryCode)
			throws ClientProtocolException, IOException {

		String url = Constant.CARD_REPLACEMENT_STATES;

		@NotNull DefaultHttpClient client = SecurityOverride.getHttpClient(this);

		@NotNull HttpPost post = new HttpPost(url);

		@NotNull List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
				5);
		nameValuePairs.add(new BasicNameValuePair(Constant.CARD_ID,
				Utils.CONST_CARD_ID));
		nameValuePairs.add(new BasicNameValuePair(Constant.SESSION_KEY,
				Utils.sessionKey));
		nameValuePairs.add(new BasicNameValuePair(Constant.JSESSIONID,
				Utils.jsessionId));
		nameValuePairs
				.add(new BasicNameValuePair("countryCode", countryCode));
		nameValuePairs.add(new BasicNameValuePair("appLanguage", Utils
				.getCurrentLanguage(this)));
		post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		post.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
				new Integer(Constant.serverTimeout));

		HttpResponse response = InstrumentationCallbacks.execute(client, post);

		InputStream instream = response.getEntity().getContent();
		InputStreamReader reader = new InputStreamReader(instream);
		@NotNull Gson gson = new Gson();

		BufferedReader reader2 = new BufferedReader(reader);
		StringBuilder builder = new StringBuilder();
		String aux = "";

		while ((aux = reader2.readLine()) != null) {

			builder.append(aux);
		}

		String text = builder.toString();
		stateResponse = gson.fromJson(text, StateResponse.class);
		RestResponseStateList responseData = gson.fromJson(text,
				RestResponseStateList.class);
		if (stateResponse != null
				&& stateResponse.getResponseStatus().equalsIgnoreCase("true")) {
			List<RestResponseState> restResponseStatesList = new ArrayList<RestResponseState>();
			for (int i = 0; i < stateResponse.getStates().size(); i++) {
				RestResponseState restResponseState = new RestResponseState();
				restResponseState.setState(stateResponse.getStates().get(i)
						.getValue());
				restResponseState.setCode(stateResponse.getStates().get(i)
						.getKey());
				restResponseStatesList.add(restResponseState);
			}
			responseData.setRestResponseState(restResponseStatesList);
		} else {
			inputSearch.setVisibility(View.GONE);
		}
		return responseData;

	}
	
	/**
	 * Parses the stream straight into one type, since only the standard state list is needed here,
	 * and keeps it in the field as well.
	 */
	public RestResponseStateList getStates() throws ClientProtocolException,
			IOException {

		String url = Constant.ATM_STATE;

		@NotNull DefaultHttpClient client = SecurityOverride.getHttpClient(this);

		@NotNull HttpPost post = new HttpPost(url);

		@NotNull List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
				3);
		nameValuePairs.add(new BasicNameValuePair(Constant.CARD_ID,
				Utils.CONST_CARD_ID));
		nameValuePairs.add(new BasicNameValuePair(Constant.SESSION_KEY,
				Utils.sessionKey));
		nameValuePairs.add(new BasicNameValuePair(Constant.JSESSIONID,
				Utils.jsessionId));

		post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		post.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
				new Integer(Constant.serverTimeout));

		HttpResponse response = InstrumentationCallbacks.execute(client, post);

		InputStream instream = response.getEntity().getContent();
		InputStreamReader reader = new InputStreamReader(instream);
		@NotNull Gson gson = new Gson();

		restResponseStateList = gson.fromJson(reader,
				RestResponseStateList.class);
		return restResponseStateList;

	}

	/**
	 * Sends STATE so the server returns that state's cities; the response is kept in
	 * restResponseCityList, which onPostExecute reads.
	 */
	public @Nullable RestResponseCityList getCity() throws Throwable {

		@NotNull DefaultHttpClient client = SecurityOverride.getHttpClient(this);
		@NotNull HttpPost post = new HttpPost(Constant.ATM_CITY);

		@NotNull List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
		nameValuePairs.add(new BasicNameValuePair(Constant.CARD_ID,
				Utils.CONST_CARD_ID));
		nameValuePairs.add(new BasicNameValuePair(Constant.SESSION_KEY,
				Utils.sessionKey));
		nameValuePairs.add(new BasicNameValuePair(Constant.STATE, STATE));
		nameValuePairs.add(new BasicNameValuePair(Constant.JSESSIONID,
				Utils.jsessionId));

		post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		post.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
				new Integer(Constant.serverTimeout));

		HttpResponse response = InstrumentationCallbacks.execute(client, post);
		@NotNull Gson gson = new Gson();

		InputStream instream = response.getEntity().getContent();
		InputStreamReader reader = new InputStreamReader(instream);
		restResponseCityList = gson.fromJson(reader, RestResponseCityList.class);

		return restResponseCityList;

	}

	/**
	 * Loads the list off the main thread, then fills and shows it on the main thread.
	 */
	private class getState extends
			AsyncTask<Void, Void, RestResponseStateList> {

		@Override
		protected @Nullable RestResponseStateList doInBackground(Void... unused) {
			try {
				if(getIntent().hasExtra("search_type")){
					if(getIntent().getStringExtra("search_type").equals("country")){
						restResponseStateList = getCountry();
					}else{
						restResponseStateList = getStatesForCardReplacement(getIntent().getStringExtra("country"));						
					}
				}else{
				
				if(!SELECT_FOR_CARRIER){
					if (STATE != null) {
						restResponseCityList = getCity();				
					} else{
						restResponseStateList = getStates();
						// Loading a new state list clears any city chosen before.
						Utils.selectedCity=null;
					}
				}
				}
			} catch (Throwable e) {
				e.printStackTrace();
				AppDynamicsManager.reportNetworkError(e, 1);
			}

			return restResponseStateList;
		}

		@Override
		protected void onPostExecute(@Nullable RestResponseStateList result) {
			removeDialog(PROGRESS_DIALOG_GENERAL);
			if(SELECT_FOR_CARRIER){
				try {
					mainList = populateList(Utils.mylist);
					updateBeforeSearch();

					updateAfterSearch();
					removeDialog(PROGRESS_DIALOG_GENERAL);
				} catch (Exception e1) {
					removeDialog(PROGRESS_DIALOG_GENERAL);
				}
			}else if (STATE == null) {
				// The metrics key off search type: empty means the locator state list, "country"
				// the country list, and any other value the card-replacement state list.
				String currentAnalyticSearchType = "";
				Bundle bundle;
				if (getIntent().hasExtra("search_type")) {
					currentAnalyticSearchType = getIntent().getStringExtra("search_type");
				}
				if (currentAnalyticSearchType == null) {
					currentAnalyticSearchType = "";
				}
				if (currentAnalyticSearchType.equals("country")) {
					AppDynamicsManager.reportMetric(
							AppDynamicsConstants.CountryListRequested, 1);
				} else if (currentAnalyticSearchType.equals("state")) {
					AppDynamicsManager.reportMetric(
							AppDynamicsConstants.StateListRequested, 1);
				}
				if (result != null && result.getResponseStatus()
						.equalsIgnoreCase("true")) {
					// An empty or missing session key in the response leaves the current one in
					// place.
					if (result.getSessionkey() != null && result.getSessionkey()
							.length() > 0) {
						Utils.sessionKey = result.getSessionkey();
					}

					try {

						if (currentAnalyticSearchType.equals("")) {
							AppDynamicsManager.reportMetric(
									AppDynamicsConstants.LocatorsGetStateSuccess,
									1);
						} else if (currentAnalyticSearchType.equals("country")) {
							AppDynamicsManager.reportMetric(
									AppDynamicsConstants.CountryListSuccess, 1);
						} else {
							AppDynamicsManager.reportMetric(
									AppDynamicsConstants.StateListSuccess, 1);
						}
						mainList = populateList(result);
						updateBeforeSearch();

						updateAfterSearch();
						removeDialog(PROGRESS_DIALOG_GENERAL);
					} catch (Exception e1) {
						removeDialog(PROGRESS_DIALOG_GENERAL);
					}
				} else if (result == null) {
					if (currentAnalyticSearchType.equals("")) {
						AppDynamicsManager.reportMetric(
								AppDynamicsConstants.LocatorsGetStateNetFail, 1);
					} else if (currentAnalyticSearchType.equals("country")) {
						AppDynamicsManager
								.reportMetric(
										AppDynamicsConstants.CountryListFailedFromNet,
										1);
					} else {
						AppDynamicsManager
								.reportMetric(
										AppDynamicsConstants.StateListFailedFromNet,
										1);
					}
					@NotNull Message message1 = new Message();
					bundle = new Bundle();
					bundle.putString(Constant.DIALOG_MESSAGE, getText(
							R.string.NETWORK_ERROR).toString());

					message1.setData(bundle);
					showDialog(15, bundle);

				} else if (result.getAuthStatus().equalsIgnoreCase("false")) {
					if (currentAnalyticSearchType.equals("")) {
						AppDynamicsManager.reportMetric(
								AppDynamicsConstants.LocatorsGetStateFail, 1);
					} else if (currentAnalyticSearchType.equals("country")) {
						AppDynamicsManager.reportMetric(
								AppDynamicsConstants.CountryListFailed, 1);
					} else {
						AppDynamicsManager.reportMetric(
								AppDynamicsConstants.StateListFailed, 1);
					}
					bundle = new Bundle();
					bundle.putString(Constant.DIALOG_MESSAGE, getText(
							R.string.NETWORK_ERROR).toString());
					showDialog(15, bundle);

					// An auth failure is reported with its status flags, whether the app was in
					// the foreground, and the URL that matches the search type.
					@NotNull HashMap<String, Object> failObject = new HashMap<String, Object>();
					failObject.put("messageString", getText(
							R.string.NETWORK_ERROR).toString());
					failObject.put("authStatus", result.getAuthStatus());
					failObject.put("responseStatus",
							result.getResponseStatus());
					failObject.put("appForeground",
							!UrlConstant.isInBackground);
					if (currentAnalyticSearchType.equals("")) {
						failObject.put("requestUrl",Constant.ATM_STATE);
					} else if (currentAnalyticSearchType.equals("country")) {
						
						failObject.put("requestUrl",Constant.CARD_REPLACEMENT_COUNTRIES);
					} else {
						failObject.put("requestUrl",Constant.CARD_REPLACEMENT_STATES);
					}
					AppDynamicsManager.reportError(failObject,
							getText(R.string.NETWORK_ERROR).toString(), 1);
				}
			} else {
				// The city path reads the field set by getCity, not the task result.
				if (restResponseCityList != null
						&& restResponseCityList.getResponseStatus().equalsIgnoreCase("true")) {

					AppDynamicsManager.reportMetric(
							AppDynamicsConstants.LocatorsGetCitySuccess, 1);

					Utils.sessionKey = restResponseCityList.getSessionkey();

					try {
						mainList = populateList(restResponseCityList);
						updateBeforeSearch();

						updateAfterSearch();
						removeDialog(PROGRESS_DIALOG_GENERAL);
					} catch (Exception e1) {
						removeDialog(PROGRESS_DIALOG_GENERAL);
					}

				} else if (restResponseCityList == null) {
					AppDynamicsManager.reportMetric(
							AppDynamicsConstants.LocatorsGetCityNetFail, 1);
					@NotNull Message message1 = new Message();
					@NotNull Bundle bundle = new Bundle();
					bundle.putString(Constant.DIALOG_MESSAGE, getText(
							R.string.NETWORK_ERROR).toString());

					message1.setData(bundle);
					showDialog(15, bundle);

				} else if (restResponseCityList.getAuthStatus()
						.equalsIgnoreCase("false")) {
					AppDynamicsManager.reportMetric(
							AppDynamicsConstants.LocatorsGetCityFail, 1);
					@NotNull Bundle bundle = new Bundle();
					bundle.putString(Constant.DIALOG_MESSAGE, getText(
							R.string.NETWORK_ERROR).toString());
					showDialog(15, bundle);

					@NotNull HashMap<String, Object> failObject = new HashMap<String, Object>();
					failObject.put("messageString", getText(
							R.string.NETWORK_ERROR).toString());
					failObject.put("authStatus", restResponseCityList.getAuthStatus());
					failObject.put("responseStatus",
							restResponseCityList.getResponseStatus());
					failObject.put("appForeground",
							!UrlConstant.isInBackground);
					failObject.put("requestUrl",
							Constant.ATM_CITY);
					AppDynamicsManager.reportError(failObject,
							getText(R.string.NETWORK_ERROR).toString(), 1);
				}
			}

			super.onPostExecute(result);

		}
	}

	@Override
	protected Dialog onCreateDialog(int id, @NotNull Bundle args) {
		Dialog dialog = null;
		switch (id) {
		case PROGRESS_DIALOG_GENERAL:
			this.dialog = new ProgressDialog(this);
			this.dialog.setMessage(getText(R.string.PLEASE_WAIT).toString());
			this.dialog.setIndeterminate(true);
			// Not cancelable, so the user cannot dismiss it before the load ends.
			this.dialog.setCancelable(false);
			startTime = System.currentTimeMillis();
			dialog = this.dialog;
			break;
		case 15:
			String message = args.getString(Constant.DIALOG_MESSAGE);
			dialog = new AlertDialog.Builder(this).setMessage(message)
					.setPositiveButton(Constant.OK, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).create();

			break;
		case 13:
			message = args.getString(Constant.DIALOG_MESSAGE);
			dialog = new AlertDialog.Builder(this).setMessage(message)
					.setPositiveButton(Constant.OK, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).create();

			break;
		default:
			dialog = null;
		}
		return dialog;
	}

	/**
	 * Moves the stored index point by each scroll step and reselects the section under it.
	 */
	class SideIndexGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// distanceX and distanceY are the previous position minus the current one, so
			// subtracting moves the point with the finger.
			sideIndexX = sideIndexX - distanceX;
			sideIndexY = sideIndexY - distanceY;

			// A point that has moved above or left of the index is not mapped to a section.
			if (sideIndexX >= 0 && sideIndexY >= 0) {
				displayListItem();
			}
			return super.onScroll(e1, e2, distanceX, distanceY);
		}
	}

	/**
	 * Clears any stored carrier choice so leaving by back returns no selection.
	 */
	@Override
	public void onBackPressed() {
		Utils.selectedCarrierKey = null;
		Utils.selectedCarrierValue = null;
		super.onBackPressed();
	}
}
