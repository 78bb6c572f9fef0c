/*
 * Shows a card's transactions in a pull-to-refresh expandable list. Group 0 is a fee summary
 * header, followed by pending rows and then posted rows, and each group expands into one detail
 * child. PostTask fetches pages off the UI thread through fetch_Transactions, or through
 * fetch_TransactionsSearch when the fragment was opened with search arguments. The fetch stores
 * its reply in mobCardTransactionSummary, and UpdateList merges that reply into the shared
 * Utils.Transactions list, regroups it with processTransactions and installs a new
 * EfficientAdapter. The next start row of each section is derived from the list sizes in
 * existingSections, so that map has to match the loaded rows after every merge and is emptied on
 * refresh. Typed search filters the rows already loaded, through TransactionsFilter and
 * searchFilter, without contacting the server.
 */
package com.mobile.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.lanvovik.portal.constants.AppDynamicsConstants;
import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.constants.UrlConstant;
import com.lanvovik.portal.managers.AppDynamicsManager;
import com.lanvovik.portal.model.RestResponseCardTransaction;
import com.lanvovik.portal.model.RestResponseCardTransactionSummary;
import com.lanvovik.portal.util.PopulateFeatureList;
import com.lanvovik.portal.util.PullToRefreshBase;
import com.lanvovik.portal.util.PullToRefreshListView;
import com.lanvovik.portal.util.SecurityOverride;
import com.lanvovik.portal.util.ThemeUtils;
import com.lanvovik.portal.util.Utils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.mobile.CardConnect.R;
import com.mobile.activity.DisputeProcessForm;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Registered as the pull list's scroll listener in onCreateView, but both scroll callbacks are
 * empty. Loading more rows is driven by the list's touch listener instead.
 */
public class CardHistoryActivity extends Fragment implements AbsListView.OnScrollListener{
	/**
	 * Copied from the server's total count in PostTask.onPostExecute after a non-empty page.
	 */
	int totalRecord=0;
	private PullToRefreshListView lv;
	String SessionKey;
	String dateFrom, dateTo;
	String minAmount,maxAmount;
	SharedPreferences settings;
	private ExpandableListView actualListView;
	ImageView search;
	ImageView refersh;
	Tracker mTracker;
	CardHistoryActivity group;
	private boolean isProcessDone;
	private int myLastVisiblePos;
	/**
	 * Maps a section name to its rows in list order, as rebuilt by processTransactions from the
	 * merged list. getPendingCount and getPostingCount turn the sizes here into the next start
	 * rows, so the map must describe all loaded rows. refreshList replaces it with an empty map so
	 * that both sections restart at row 1.
	 */
	HashMap<String, List<RestResponseCardTransaction>> existingSections = new HashMap<>();
	/**
	 * Adapter over cardTransactions in which each group is one transaction and group 0 is drawn as
	 * the fee summary header. Every group has exactly one child, the detail panel that
	 * onListItemClick builds from the group's row.
	 */
	private class EfficientAdapter extends BaseExpandableListAdapter implements Filterable {

		private LayoutInflater mInflater;
		private List<RestResponseCardTransaction> cardTransactions;

		EfficientAdapter(@NotNull Context context, List<RestResponseCardTransaction> cardTransactions) {
			mInflater = LayoutInflater.from(context);
			// Keeps the list reference it is given. When UpdateList builds the adapter, that list
			// is Utils.Transactions itself.
			this.cardTransactions=cardTransactions;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			// The child view is built by the fragment's onListItemClick, which reads the row from
			// the list's current adapter by group position.
			return onListItemClick(groupPosition, childPosition, isLastChild, convertView, parent);
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Each transaction expands into a single detail panel, so the child count is 1 for
			// every group, including the header group.
			return 1;
		}

		/**
		 * Gets the data associated with the given child within the given group.
		 *
		 * @param groupPosition
		 *            the position of the group that the child resides in
		 * @param childPosition
		 *            the position of the child with respect to other children in
		 *            the group
		 * @return the data of the child
		 */
		@Override
		@Nullable
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		/**
		 * Gets the ID for the child within the group.
		 *
		 * @param groupPosition
		 *            the position of the group that the child resides in
		 * @param childPosition
		 *            the position of the child with respect to other children in
		 *            the group
		 * @return the ID of the child
		 */
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		/**
		 * Gets the data associated with the given group.
		 *
		 * @param groupPosition
		 *            the position of the group
		 * @return the data child for the specified group
		 */
		@Override
		public Object getGroup(int groupPosition) {
			return cardTransactions.get(groupPosition);
		}

		/**
		 * Gets the number of groups.
		 *
		 * @return the number of groups
		 */
		@Override
		public int getGroupCount() {
			return cardTransactions.size();
		}

		/**
		 * Gets the ID for the group at the given position. This group ID must be
		 * unique across groups. The combined ID (see
		 * {@link #getCombinedGroupId(long)}) must be unique across ALL items
		 * (groups and all children).
		 *
		 * @param groupPosition
		 *            the position of the group for which the ID is wanted
		 * @return the ID associated with the group
		 */
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		/**
		 * Gets a View that displays the given group. This View is only for the
		 * group--the Views for the group's children will be fetched using
		 * {@link #getChildView(int, int, boolean, View, ViewGroup)}.
		 *
		 * @param groupPosition
		 *            the position of the group for which the View is returned
		 * @param isExpanded
		 *            whether the group is expanded or collapsed
		 * @param convertView
		 *            the old view to reuse, if possible. You should check that
		 *            this view is non-null and of an appropriate type before
		 *            using. If it is not possible to convert this view to display
		 *            the correct data, this method can create a new view. It is not
		 *            guaranteed that the convertView will have been previously
		 *            created by {@link #getGroupView(int, boolean, View, ViewGroup)}.
		 * @param parent
		 *            the parent that this view will eventually be attached to
		 * @return the View corresponding to the group at the specified position
		 */
		@Nullable
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, @Nullable View convertView, ViewGroup parent) {
			// The holder finds the row's views once per inflated layout and caches them in the
			// view's tag, so a recycled convertView skips the lookups.
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.cardhistoryitem, parent, false);
				holder = new ViewHolder();
				holder.type = (TextView) convertView.findViewById(R.id.type);
				holder.date = (TextView) convertView.findViewById(R.id.date);
				holder.amount = (TextView) convertView.findViewById(R.id.amount1);

				holder.state_city=(TextView) convertView.findViewById(R.id.state_city);
				holder.runningBalance=(TextView) convertView.findViewById(R.id.running_balance);
				holder.fee_holder=(RelativeLayout)convertView.findViewById(R.id.fee_holder);
				holder.cardHistory_holder=(RelativeLayout)convertView.findViewById(R.id.cardHistory_holder);
				holder.yearToDayFee = (TextView) convertView.findViewById(R.id.YearToDayFee);
				holder.priorMonthFee = (TextView)convertView.findViewById(R.id.PriorMonthFee);
				holder.toggleButton = (Button)convertView.findViewById(R.id.toggleButton);
				holder.feeDescription1 = (TextView)convertView.findViewById(R.id.feeDescription1);
				holder.feeDescription2 = (TextView)convertView.findViewById(R.id.feeDescription2);
				holder.feeDescParent = (RelativeLayout)convertView.findViewById(R.id.feeDescParent);
				holder.tv_balance = (TextView)convertView.findViewById(R.id.tv_balance);
				holder.sectionLayout = convertView.findViewById(R.id.section_layout);
				holder.sectionName = convertView.findViewById(R.id.section_name);
				holder.searchEditText = convertView.findViewById(R.id.search_EditText);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Writes the static field mobCardTransaction, which all instances share. The reads
			// further down take the row from that field, so it must be set before any of them.
			mobCardTransaction = cardTransactions.get(groupPosition);

			// The listener flips the fragment-wide TOGGLE_VIEW flag rather than a per-row flag.
			// The group 0 branch below applies the flag again whenever the header is rebound, so
			// the open or closed state survives list rebuilds.
			InstrumentationCallbacks.setOnClickListenerCalled(holder.toggleButton,new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(TOGGLE_VIEW == VISIBLE) {
						TOGGLE_VIEW = INVISIBLE;
						holder.feeDescParent.setVisibility(View.GONE);
						holder.toggleButton.setText(getText(R.string.MORE_DETAILS));
					}
					else {
						TOGGLE_VIEW = VISIBLE;
						holder.feeDescParent.setVisibility(View.VISIBLE);
						holder.toggleButton.setText(getText(R.string.HIDE_DETAILS));
					}

				}
			});

			// Every row layout carries the search box. For any editor action the box loses focus.
			// Only the search action hides the keyboard and runs the current adapter's filter on
			// the typed text and returns true. Other actions return false so that default handling
			// still runs.
			holder.searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					holder.searchEditText.clearFocus();
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {

						InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(holder.searchEditText.getWindowToken(), 0);

						String filterText = holder.searchEditText.getText().toString();
						((Filterable)actualListView.getAdapter()).getFilter().filter(filterText);
						return true;
					}
					return false;
				}
			});


			// Group 0 is drawn as the header whatever row it holds. processTransactions leaves
			// index 0 in place, and setEmptyList inserts a blank row there after filtering.
			if (groupPosition==0) {
				if(TOGGLE_VIEW == VISIBLE) {
					holder.feeDescParent.setVisibility(View.VISIBLE);
					holder.toggleButton.setText(getText(R.string.HIDE_DETAILS));
				}
				else {
					holder.feeDescParent.setVisibility(View.GONE);
					holder.toggleButton.setText(getText(R.string.MORE_DETAILS));
				}

				holder.fee_holder.setVisibility(View.VISIBLE);
				holder.cardHistory_holder.setVisibility(View.GONE);
				// Each header value prefers the copy that UpdateList cached in Utils, and falls
				// back to the current summary only when that copy is null. Each value is checked
				// on its own.
				if(mobCardTransactionSummary!=null||Utils.updateDate!=null){
					if(Utils.yearToDateFees != null)
						holder.yearToDayFee.setText(Utils.formatAmountSigned(Utils.yearToDateFees));
					else
						holder.yearToDayFee.setText(Utils.formatAmountSigned(mobCardTransactionSummary.getYearToDateFees()));

					if(Utils.prevMonthFees != null)
						holder.priorMonthFee.setText(Utils.formatAmountSigned(Utils.prevMonthFees));
					else
						holder.priorMonthFee.setText(Utils.formatAmountSigned(mobCardTransactionSummary.getPreviousMonthFees()));

					if(Utils.updateDate!=null)
						holder.feeDescription1.setText(getText(R.string.FEE_DESCRIPTION) + " " + Utils.updateDate + ".");
					else
						holder.feeDescription1.setText(getText(R.string.FEE_DESCRIPTION) + " " + mobCardTransactionSummary.getUpdateDate() +".");

					holder.feeDescription1.setMovementMethod(LinkMovementMethod.getInstance());
					holder.tv_balance.setText(Utils.formatAmountSigned(Utils.cardBalance));

					// The clickable part runs from the word after ". " up to the end of the
					// localized word for information. For example, if ". more" sits at index 40,
					// start+2 gives 42, the "m"; if "information" sits at 47, end+11 gives 58,
					// just past that 11-letter word. The Spanish word is also 11 characters long.
					String feeText = getText(R.string.FEE_DESCRIPTION_BOTTOM) +" "+ getText(R.string.MORE_INFORMATION);
					int start,end;
					if(!Utils.isSpanishSelected(getActivity())){
						start=feeText.indexOf(". more");
						end=feeText.indexOf("information");
					}
					else{
						start=feeText.indexOf(". m\u00e1s");
						end=feeText.indexOf("informaci\u00f3n");
					}

					holder.feeDescription2.setMovementMethod(LinkMovementMethod.getInstance());
					holder.feeDescription2.setText(feeText, TextView.BufferType.SPANNABLE);
					Spannable mySpannable = (Spannable)holder.feeDescription2.getText();
					ClickableSpan myClickableSpan = new ClickableSpan() {
						@Override
						public void onClick(View arg0) {
							// Opens DisputeProcessForm with the feature URL looked up for the card
							// activity feature and the isPrivate flag set. CLEAR_TOP removes any
							// activities above an existing instance of that form.
							Intent dispute=new Intent(getActivity(), DisputeProcessForm.class);
							dispute.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

							Bundle data=new Bundle();
							data.putString("url", PopulateFeatureList.getfeatureUrlFormId(Constant.ID_CARD_ACTIVITY,1));
							data.putBoolean("isPrivate", true);
							dispute.putExtras(data);
							startActivity(dispute);
						}
					};
					start+=2;
					end+=11;
					mySpannable.setSpan(myClickableSpan,start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			} else {

				holder.cardHistory_holder.setVisibility(View.VISIBLE);
				holder.fee_holder.setVisibility(View.GONE);
				// processTransactions sets the first-of-section flag, so only the first row of
				// each section shows a heading. Any section name other than "Posted" (ignoring
				// case) is labelled pending.
				if (mobCardTransaction.isFirstTransactionOfSection()) {
					holder.sectionLayout.setVisibility(View.VISIBLE);
					if (mobCardTransaction.getSectionName().equalsIgnoreCase("Posted"))
						holder.sectionName.setText(R.string.posted);
					else
						holder.sectionName.setText(R.string.pending);
				} else {

					holder.sectionLayout.setVisibility(View.GONE);
				}

				// The total fee is assigned only if all nine fee strings parse. One bad or null
				// fee leaves it at 0, and the amount shown is then the base amount alone.
				Float totalFee=0f;
				try{
					totalFee=Float.parseFloat(mobCardTransaction.getFee01())+Float.parseFloat(mobCardTransaction.getFee02())
							+Float.parseFloat(mobCardTransaction.getFee03())+Float.parseFloat(mobCardTransaction.getFee04())+Float.parseFloat(mobCardTransaction.getFee05())
							+Float.parseFloat(mobCardTransaction.getFee06())+Float.parseFloat(mobCardTransaction.getFee07())+Float.parseFloat(mobCardTransaction.getFee08())
							+Float.parseFloat(mobCardTransaction.getFee09());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// A row with an empty date returns here, after its layouts' visibility is set but
				// before any of its text is filled in.
				if (TextUtils.isEmpty(mobCardTransaction.getDate())) {
					return convertView;
				}
				// The date string is read by fixed positions, with the year at 0-4, the month at
				// 5-7 and the day at 8-10. They are rearranged as month/day/year, followed by " -
				// " and the transaction type description.
				holder.date.setText(mobCardTransaction.getDate().substring(5, 7) + "/"
						+ mobCardTransaction.getDate().substring(8, 10) + "/"
						+ mobCardTransaction.getDate().subSequence(0, 4) + " " + "- " +mobCardTransaction.getTransTypeDesc());


				//Show the merchant name only when the city is available

				if(mobCardTransaction.getMerchantCity()!=null&&mobCardTransaction.getMerchantCity().length()!=0){
					if (TextUtils.isEmpty(mobCardTransaction.getMerchantName())) {
						holder.type.setVisibility(View.GONE);
					} else {
						holder.type.setVisibility(View.VISIBLE);
						holder.type.setText(mobCardTransaction.getMerchantName());
					}
					holder.state_city.setVisibility(View.VISIBLE);
					holder.state_city.setText(mobCardTransaction.getMerchantCity()+", "+mobCardTransaction.getMerchantState());
				}
				else{
					holder.type.setVisibility(View.VISIBLE);
					holder.type.setText(mobCardTransaction.getReference40());
					holder.state_city.setVisibility(View.GONE);
				}
				// The sign of base plus fees picks the colour. For example, a base of "-20.00"
				// with fees of 1.50 gives -18.5, which takes the debit branch. Both a zero and a
				// positive amount take the credit colour. In the debit branch, one of two fixed
				// colours is set first and then ThemeUtils applies the debit colour.
				double amnt=(double)Float.parseFloat(mobCardTransaction.getBaseAmount())+totalFee;

				if (amnt<0) {
					if(getText(R.string.appKey).toString().equals(Constant.US_BANK_ORG))
						holder.amount.setTextColor(Color.parseColor("#2B85BB"));
					else
						holder.amount.setTextColor(Color.parseColor("#2187D8"));
					ThemeUtils.setTextColorForDebit(holder.amount,getActivity());
					holder.amount.setText(Utils.formatAmountSigned(String.valueOf(amnt)));
				} else if (amnt>0) {
					ThemeUtils.setTextColorForCredit(holder.amount,getActivity());
					holder.amount.setText(Utils.formatAmountSigned(String.valueOf(amnt)));
				}else if (amnt==0) {
					ThemeUtils.setTextColorForCredit(holder.amount,getActivity());
					holder.amount.setText(Utils.formatAmountSigned(String.valueOf(amnt)));
				}
				// Search results hide the running balance, but its text is still written below.
				if(isSearchResult)
					holder.runningBalance.setVisibility(View.GONE);
				holder.runningBalance.setText(Utils.formatAmountWithoytDollor(mobCardTransaction.getRunningBalance()));

			}

			return convertView;
		}

		/**
		 * Indicates whether the child and group IDs are stable across changes to the
		 * underlying data.
		 *
		 * @return whether or not the same ID always refers to the same object
		 * @see Adapter#hasStableIds()
		 */
		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public Filter getFilter() {
			// Each call creates a fresh filter over Utils.Transactions, the full loaded list,
			// rather than over the adapter's current list. Every search therefore starts from all
			// loaded rows.
			return new TransactionsFilter(Utils.Transactions,this);
		}

		/**
		 * Installs the filter's rows, puts a header row at index 0 and regroups them.
		 * processTransactions rebuilds existingSections from only the filtered rows, so the map is
		 * saved and restored around that call. Without the restore, the next page request would
		 * take its start rows from the filtered subset. processTransactions also returns a new
		 * list, so the adapter stops sharing the filter's reused list.
		 */
		void publishResults(@NonNull List<RestResponseCardTransaction> cardTransactions){
			this.cardTransactions = cardTransactions;
			setEmptyList(this.cardTransactions);
			HashMap<String, List<RestResponseCardTransaction>> loadedSections = existingSections;
			this.cardTransactions = processTransactions(this.cardTransactions);
			existingSections = loadedSections;
			notifyDataSetChanged();
		}



		/**
		 * A blank transaction is inserted at index 0 to act as the header group, unless the first
		 * row's date is already empty. This is only reached when the filter found rows, so get(0)
		 * exists. With an empty query the list passed in is Utils.Transactions itself, so the
		 * insertion lands in the shared list.
		 */
		private void setEmptyList(List<RestResponseCardTransaction> transactions) {
			RestResponseCardTransaction restResponseCardTransaction = new RestResponseCardTransaction();
			if (TextUtils.isEmpty(transactions.get(0).getDate()))
				return;
			transactions.add(0, restResponseCardTransaction);
		}


		class ViewHolder {
			TextView type;
			TextView date;
			TextView amount;
			TextView state_city;
			TextView runningBalance;
			TextView addacard;
			TextView yearToDayFee;
			TextView priorMonthFee;
			Button toggleButton;
			TextView feeDescription1;
			TextView feeDescription2;
			RelativeLayout feeDescParent;
			RelativeLayout fee_holder;
			RelativeLayout cardHistory_holder;
			TextView tv_balance;
			RelativeLayout sectionLayout;
			EditText searchEditText;
			TextView sectionName;
		}


	}


	/**
	 * The Filter base class runs performFiltering on a worker thread and publishResults on the UI
	 * thread. One result list is kept per filter and is cleared at the start of each filtering
	 * pass.
	 */
	private class TransactionsFilter extends Filter{
		private List<RestResponseCardTransaction> filterList;
		private EfficientAdapter adapter;
		private List<RestResponseCardTransaction> filteredTransactions;

		TransactionsFilter(@NonNull List<RestResponseCardTransaction> filterList, @NonNull EfficientAdapter adapter) {
			this.filterList = filterList;
			this.adapter = adapter;
			filteredTransactions =  new ArrayList<>();
		}

		@Override
		protected Filter.FilterResults performFiltering(CharSequence constraint) {

			Filter.FilterResults results = new Filter.FilterResults();
			filteredTransactions.clear();
			if(constraint != null && constraint.length() > 0){
				// The query is lower-cased once here, and each merchant field is lower-cased
				// before it is compared. Amount text is compared as produced.
				constraint = constraint.toString().toLowerCase();
				for(int i = 0 ; i < filterList.size() ; i++){
					searchFilter(filterList.get(i),constraint, filteredTransactions);
				}
				results.count = filteredTransactions.size();
				results.values = filteredTransactions;
			}else{
				// An empty or null query returns every loaded row, with the source list itself as
				// the result.
				results.count = filterList.size();
				results.values = filterList;
			}

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
			// When nothing matches, the "no transaction found" dialog is shown and the list keeps
			// its previous rows.
			if(results.count == 0){
				showErrorDialog();
			}else  adapter.publishResults((List<RestResponseCardTransaction>) results.values);
		}
	}

	/**
	 * Fees are summed the same way as in getGroupView. If any fee field fails to parse, fee stays
	 * 0, so the amount tested is the base amount alone. The amount matches either as formatted for
	 * display or as the raw float text, so a typed minus sign can also match. A row is added once,
	 * at the first field that matches.
	 */
	private void searchFilter(RestResponseCardTransaction transaction,CharSequence constraint, List<RestResponseCardTransaction> filteredTransactions ){
		float fee = 0;
		try {
			fee = Float.parseFloat(transaction.getFee01()) + Float.parseFloat(transaction.getFee02())
					+ Float.parseFloat(transaction.getFee03()) + Float.parseFloat(transaction.getFee04())
					+ Float.parseFloat(transaction.getFee05()) + Float.parseFloat(transaction.getFee06())
					+ Float.parseFloat(transaction.getFee07()) + Float.parseFloat(transaction.getFee08())
					+ Float.parseFloat(transaction.getFee09());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any exception in the checks below, for example a null reference on a row with no city,
		// is caught and logged, and that row is left out of the results.
		try {

			if (!TextUtils.isEmpty(transaction.getBaseAmount())) {

				// For example, a base of "-12.5" with no fees gives the raw text "-12.5", so the
				// query "-12" matches through the second test.
				float amount=Float.parseFloat(transaction.getBaseAmount())+fee;
				//First check display field
				if (Utils.formatAmountSigned(String.valueOf(amount)).contains(constraint)) {
					filteredTransactions.add(transaction);
					return;
					//for Positive and negative amount search
				} else if (String.valueOf(amount).contains(constraint)) {
					filteredTransactions.add(transaction);
					return;
				}
			}

			if (!TextUtils.isEmpty(transaction.getMerchantCity())) {
				if (transaction.getMerchantCity().toLowerCase().contains(constraint)) {
					filteredTransactions.add(transaction);
					return;
				}
			}
			if (!TextUtils.isEmpty(transaction.getMerchantName())) {
				if (transaction.getMerchantName().toLowerCase().contains(constraint)) {
					filteredTransactions.add(transaction);
					return;
				}
			}
			if (!TextUtils.isEmpty(transaction.getMerchantState())) {
				if (transaction.getMerchantState().toLowerCase().contains(constraint)) {
					filteredTransactions.add(transaction);
					return;
				}
			}
			//search on Reference field only if city is not available
			if(transaction.getMerchantCity() == null || transaction.getMerchantCity().length() == 0){
				if (transaction.getReference40().toLowerCase().contains(constraint)) {
					filteredTransactions.add(transaction);
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * params are, in order, the pending start row, the posted start row, the URL, the load-more
	 * flag and the refresh flag, as loadFromServer packs them. The Activity is only used to obtain
	 * the HTTP client for the non-search fetch.
	 */
	private class PostTask extends AsyncTask<String,Integer,RestResponseCardTransactionSummary>
	{
		private Activity context;
		String loadMore, isRefresh;

		PostTask(Activity Context)
		{
			this.context=Context;
		}
		@Nullable
		@Override
		protected RestResponseCardTransactionSummary doInBackground(String... params) {
			loadMore = params[3];
			isRefresh = params[4];
			// The search flag chosen in onCreateView decides which request is sent. Both start
			// rows arrive as strings and are parsed back to int here.
			return isSearchResult?fetch_TransactionsSearch(Integer.parseInt(params[0]),Integer.parseInt(params[1]), params[2], isRefresh):
					fetch_Transactions(Integer.parseInt(params[0]), Integer.parseInt(params[1]), params[2],isRefresh,context);
		}
		@Override
		protected void onPostExecute(@Nullable RestResponseCardTransactionSummary paramMobCardTransactionSummary){
			super.onPostExecute(paramMobCardTransactionSummary);
			if (paramMobCardTransactionSummary != null) {
				// The fetch methods return the mobCardTransactionSummary field itself, but
				// setUserVisibleHint may clear the field, so this block reads the parameter.
				Utils.sessionKey=paramMobCardTransactionSummary.getSessionkey();
			}

			if(getActivity() != null)
				getActivity().removeDialog(0);
			// A pull stops its spinner on every outcome, as the wait dialog closes; a page loaded at
			// the bottom is left to its list.
			if (lv != null && lv.isRefreshing()) lv.onRefreshComplete();
			// This branch reads the field, not the parameter. A null field takes the network-error
			// path below.
			if (mobCardTransactionSummary != null)
			{
				// Only a responseStatus equal to "true", ignoring case, counts as success. Any
				// other value shows the server's message string and reports an error event
				// carrying the status fields and the request URL.
				if (mobCardTransactionSummary.getResponseStatus().equalsIgnoreCase("true"))
				{
					AppDynamicsManager.reportMetric(AppDynamicsConstants.GetCardActivitySuccess,1);
					// A page with no activities shows bodyText, the empty-list message, and leaves
					// the list and the stored totals unchanged.
					if(mobCardTransactionSummary.getActivities(getPendingCount(),getPostingCount()) == null ||
							mobCardTransactionSummary.getActivities(getPendingCount(),getPostingCount()).size()== 0)
					{
						bodyText.setVisibility(View.VISIBLE);
						lv.onRefreshComplete();
					}
					else {
						try {
							// The page is merged first and the server total is parsed afterwards.
							// fetchValueFromServer and getMoreTransactions read the new total on
							// their next call.
							UpdateList(Utils.startrow, loadMore, isRefresh);
						}catch(Exception e) {
							e.printStackTrace();
						}
						totalRecord = Integer.parseInt(mobCardTransactionSummary.getTotal());
						Utils.total_Count = Integer.parseInt(mobCardTransactionSummary.getTotal());
					}
					// The balances are stored in Utils. The header row reads Utils.cardBalance
					// when it is drawn.
					Utils.cardBalance = mobCardTransactionSummary.getCardBalance();
					Utils.savingsBalance = mobCardTransactionSummary.getSavingBalance();
				}
				else {
					try {
						AppDynamicsManager.reportMetric(AppDynamicsConstants.GetCardActivityFail,1);
						Utils.showErrorDialog(getActivity(),mobCardTransactionSummary.getMessageString());
						try{
							HashMap<String,Object> eventProperties = new HashMap<>();
							eventProperties.put("messageString", mobCardTransactionSummary.getMessageString());
							eventProperties.put("authStatus",mobCardTransactionSummary.getAuthStatus());
							eventProperties.put("responseStatus",mobCardTransactionSummary.getResponseStatus());
							eventProperties.put("appForeground", !UrlConstant.isInBackground);
							eventProperties.put("requestUrl", Constant.TRANSACTION_HISTORY_URL);
							AppDynamicsManager.reportError(eventProperties, mobCardTransactionSummary.getMessageString(), 1);
						}catch(Exception e){e.printStackTrace();}
					}catch(Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				// network error
				AppDynamicsManager.reportMetric(AppDynamicsConstants.GetCardActivityNetFail,1);
				// A cancelled task shows no network-error dialog.
				try {
					if (!isCancelled()) {
						Utils.showErrorDialog(getActivity(),getText(R.string.NETWORK_ERROR).toString());
					}
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void fetchValueFromServer(@NotNull String paramString1, @NotNull String paramString2)
	{
		// Skips the request once every row the server reported is loaded (the list holds the fee
		// summary header besides), unless this is a refresh ("yes" as second argument). A list
		// that is still empty is always fetched.
		if (Utils.Transactions.size() > Utils.total_Count && Utils.Transactions.size() != 0 && !paramString2.equalsIgnoreCase(YES)) {
			return;
		}

		// The first argument is the load-more flag. "no" and "yes" start the same load, and any
		// other value starts nothing.
		if (paramString1.equalsIgnoreCase(NO))
		{

			loadFromServer(paramString1, paramString2);
		}
		else if (paramString1.equalsIgnoreCase(YES))
		{
			loadFromServer(paramString1, paramString2);
		}
	}

	/**
	 * Returns the 1-based row at which the next pending page starts, which is the pending rows
	 * held plus one. For example, with 10 pending rows loaded it returns 11. It returns 1 when
	 * there is no pending section or the lookup throws.
	 */
	private int getPendingCount() {
		try {
			if (existingSections.containsKey("Pending"))
				return existingSections.get("Pending").size() + 1;
			else
				return 1;
		}catch (Exception ex) {
			return 1;
		}
	}

	/**
	 * Same rule as getPendingCount, applied to the posted section.
	 */
	private int getPostingCount() {
		try {
			if (existingSections.containsKey("Posted"))
				return existingSections.get("Posted").size() + 1;
			else
				return 1;
		}catch (Exception ex) {
			return 1;
		}
	}

	/**
	 * Shows the wait dialog, packs the task arguments and starts PostTask. Both start rows are
	 * read now, so existingSections must already reflect the rows held, or be empty on refresh.
	 * The task handle is kept so that onDestroy can cancel it.
	 */
	private void loadFromServer(String loadmore, String isrefresh)
	{
		Utils.showWaitDialog(Utils.mainTabActivity);
		String[] arrayOfString = new String[5];
		arrayOfString[0] = String.valueOf(getPendingCount()); //pending start row
		arrayOfString[1] = String.valueOf(getPostingCount()); //posting start row
		arrayOfString[2] = Constant.TRANSACTION_HISTORY_URL;//url
		arrayOfString[3] = loadmore;
		arrayOfString[4] = isrefresh;
		final Handler handler = new Handler();
		// Without an Activity, the start is posted on a Handler bound to the calling thread's
		// looper and runs 500 ms later. getActivity() is called again at that later time.
		if(getActivity() == null)
		{
			Log.e("Come here","true");
			handler.postDelayed(() -> task = new PostTask(getActivity()).execute(arrayOfString), 500);
		} else
			task = new PostTask(getActivity()).execute(arrayOfString);
	}
	/**
	 * The empty-list message, shown when a successful page has no activities.
	 */
	TextView bodyText;
	@NotNull
	int[] Date_Transaction=new int[6];
	@NotNull
	int[] Type_Transaction=new int[6];

	boolean allTransactionfetched=false;
	@Nullable
	RestResponseCardTransactionSummary mobCardTransactionSummary=null;
	@Nullable
	private String showInitiatedByField;
	/**
	 * Static, so every instance shares it. getGroupView overwrites it for each row before reading
	 * from it.
	 */
	static RestResponseCardTransaction mobCardTransaction = new RestResponseCardTransaction();

	@Nullable
	AsyncTask<String,Integer,RestResponseCardTransactionSummary> task=null;
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		try {
			if(task != null)
				task.cancel(true);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	boolean currentViewVisible=false;
	boolean viewVisibleFirstTime=false;
	@NotNull
	String feeFormat="0.00";
	/**
	 * Becoming visible collapses the open group, clears Utils.allItemFetched, shows the refresh
	 * control and the tab bar, and fetches if nothing is loaded. Becoming hidden hides the refresh
	 * control. If callWebService throws, viewVisibleFirstTime is set so that onCreateView performs
	 * the first fetch instead.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		mobCardTransactionSummary=null;
		if(isVisibleToUser)
		{
			collapseAllList();
			Utils.allItemFetched = false;
			currentViewVisible=true;
			Utils.mainTabActivity.showRefresh();
			Utils.showTabBar();
		}
		else
		{
			currentViewVisible=false;
			Utils.mainTabActivity.hideRefresh();
		}
		try
		{
			callWebService(isVisibleToUser, bodyText);
		}
		catch(Exception e)
		{
			viewVisibleFirstTime=true;
			e.printStackTrace();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	boolean isSearchResult=false;
	/**
	 * A fetch starts only while this page is visible and the shared list exists but is empty.
	 * bodyText2 is used only as a null check for the hidden-page log.
	 */
	private void callWebService(boolean isVisibleToUser, Object bodyText2) {
		if(currentViewVisible)
		{
			if(Utils.Transactions != null) {
				if (Utils.Transactions.size() == 0) {
					fetchValueFromServer(NO, NO);
				}
			}
			if(isVisibleToUser && bodyText != null){
				if (Constant.LOGGER_ENABLED)
					Log.i(Constant.GOOGLE_ANALYTICS, "CardHistoryActivity Visble");
				// Reports the screen view through Utils.onSwipe with this fragment's tracker.
				Utils.onSwipe("Card Activity Screen",mTracker);
			}
		}
		if(!isVisibleToUser && bodyText2!=null){
			if (Constant.LOGGER_ENABLED)
				Log.i(Constant.GOOGLE_ANALYTICS, "CardHistoryActivity Not Visble");
		}

	}
	@Override
	public void onResume(){
		try{
			if(isSearchResult)
				Utils.mainTabActivity.setTitleForFeatures(getActivity().getText(R.string.SEARCH__RESULT_HEADING).toString());
			else
				Utils.setPageTiTleOnly(Utils.mainTabActivity);
		}catch(Exception e){
			e.printStackTrace();
		}
		super.onResume();
	}

	private static final String TAG = "CardHistoryActivity";
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View onCreateView(@NotNull LayoutInflater inflater,
							 ViewGroup container, Bundle savedInstanceState)
	{
		// Cleared so that the UpdateList call at the end of this method rebuilds the list from
		// Utils.Transactions without appending an earlier reply again.
		mobCardTransactionSummary=null;
		// The tracker comes from the application object, which is cast to UrlConstant.
		mTracker = ((UrlConstant) this.getActivity().getApplicationContext()).getDefaultTracker();
		View localView = inflater.inflate(R.layout.cardhistory, container,false);
		search=(ImageView)localView.findViewById(R.id.search);
		refersh = Utils.mainTabActivity.refresh;

		Bundle localBundle = getArguments();

		// With no arguments the fragment shows the normal history and resets the selected month
		// and year. With arguments it reads the search flag and the date and amount bounds that
		// fetch_TransactionsSearch sends, and hides the tab bar.
		if(localBundle==null)
		{
			isSearchResult=false;
			Utils.selectedMonth=0;
			Utils.selectedYear=0;
		}
		else
		{
			isSearchResult=localBundle.getBoolean(Constant.SEARCH);
			dateFrom=localBundle.getString(Constant.DATE_FROM);
			dateTo=localBundle.getString(Constant.DATE_TO);
			Utils.mainTabActivity.showRefresh();
			Utils.hideTabBar();
			minAmount=localBundle.getString(Constant.MIN_AMOUNT);
			maxAmount=localBundle.getString(Constant.MAX_AMOUNT);
			// The rows already loaded are regrouped so that their section flags and
			// existingSections match before search results are shown.
			if (isSearchResult && Utils.Transactions != null) {
				Utils.Transactions = processTransactions(Utils.Transactions);
			}
		}
		if(!isSearchResult)
			Utils.TempTransactions =  new ArrayList<>();

		if(isSearchResult)
		{
			mTracker.setScreenName("Search Activity Result Screen");
			mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		}
		// The refresh button belongs to the host activity, so each onCreateView replaces its
		// listener with one that refreshes this fragment.
		refersh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refreshList();
			}
		});

		// The search button sits 40 pixels above the bottom while the tab bar is shown. The
		// hideTab handler moves it to 120.
		setSearchLocation(40);

		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramAnonymousView)
			{
				// In search mode the same button leaves the results and goes back. Otherwise it
				// logs the click and opens the search screen.
				if(isSearchResult){
					Utils.mainTabActivity.onBackPressed();
				}
				else{
					mTracker.setScreenName("Search Activity Screen");
					mTracker.send(new HitBuilders.ScreenViewBuilder().build());
					mTracker.send(new HitBuilders.EventBuilder()
							.setCategory("UI_BUTTON_CLICKS")
							.setAction("BUTTON_PRESS")
							.setLabel("SEARCH_BUTTON")
							.build());

					// SearchActivity replaces the root container and the transaction is added to
					// the back stack, so Back returns here. The static dates are cleared before
					// the commit.
					SearchActivity localSearchActivity = new SearchActivity();
					FragmentTransaction localFragmentTransaction = Utils.mainTabActivity.getSupportFragmentManager().beginTransaction();
					Bundle localBundle = new Bundle();
					localBundle.putBoolean(Constant.IS_SAVINGS, false);
					localFragmentTransaction.replace(Utils.getRootXMLById(), localSearchActivity);
					localFragmentTransaction.addToBackStack(null);
					localSearchActivity.setArguments(localBundle);
					// Commit the transaction
					SearchActivity.fromDate = "" ;
					SearchActivity.toDate = "";

					localFragmentTransaction.commit();
				}
				Utils.under_SubTab_feature_ID=Constant.ID_SEARCH;
			}
		});
		lv=(PullToRefreshListView)localView.findViewById(R.id.list);
		actualListView = lv.getRefreshableView();
		// Keeps only one group open at a time. For example, expanding group 3 and then group 5
		// collapses 3 and records 5. Expanding group 5 again collapses nothing.
		actualListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				if (groupPosition != previousItem)
					actualListView.collapseGroup(previousItem);
				previousItem = groupPosition;
			}
		});
		// When the finger lifts, more rows are requested if the last adapter item is visible and
		// its bottom edge lies inside the list. The adapter count includes expanded children.
		// Returning false lets the list handle the touch as usual.
		actualListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (actualListView.getLastVisiblePosition() == actualListView.getAdapter().getCount() - 1 && actualListView.getChildAt(
							actualListView.getChildCount() - 1).getBottom() <= actualListView.getHeight())
						getMoreTransactions();
				}
				return false;
			}
		});



		bodyText=(TextView)localView.findViewById(R.id.body_text);
		bodyText.setVisibility(View.INVISIBLE);
		lv.setOnScrollListener(this);

		// A pull-to-refresh clears the last-updated label and starts the same refresh as the
		// button.
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>(){
			@Override
			public void onRefresh(@NotNull PullToRefreshBase<ExpandableListView> refreshView) {

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("");

				refreshList();
			}
		});

		lv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
			}
		});
		// On the first creation after a failed visibility fetch, the fragment fetches if the
		// shared list is empty or this is a search. Otherwise it rebuilds the adapter from the
		// rows already held, without a request.
		if(viewVisibleFirstTime)
		{
			if((Utils.Transactions != null && Utils.Transactions.size() == 0)||isSearchResult)
				fetchValueFromServer(NO, NO);
			viewVisibleFirstTime=false;
		}
		else
		{
			UpdateList(Utils.startrow, NO, NO);
		}

		return localView;


	}

	private void getMoreTransactions() {
		// The rows held (each next start row less one) are compared with the server total. With
		// 10 pending and 30 posted rows loaded, a total of 41 still triggers a fetch. Once the rows
		// held reach the total, nothing is requested and allItemFetched is set.
		if ((getPendingCount() - 1 + getPostingCount() - 1) < Utils.total_Count) {
			// Records the last loaded index so that UpdateList, called with load-more "yes",
			// scrolls back to where the old list ended.
			firstVisibleItem = Utils.Transactions.size() - 1;
			fetchValueFromServer(YES, NO);
		} else
			Utils.allItemFetched = true;
	}

	@Override
	public void onPause() {
		collapseAllList();
		super.onPause();
	}

	/**
	 * Collapses only previousItem, which the expand listener keeps as the one group that can be
	 * open.
	 */
	private void collapseAllList() {
		try {
			if (actualListView != null)
				actualListView.collapseGroup(previousItem);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Resets the start row and empties existingSections before fetching, so both start rows are
	 * sent as 1. The refresh flag "yes" bypasses the fully-loaded check in fetchValueFromServer
	 * and makes UpdateList clear the shared list before merging.
	 */
	private void refreshList(){
		Utils.startrow = 1;
		existingSections = new HashMap<>();
		fetchValueFromServer(NO,YES);
	}

	static int total_Record;
	/**
	 * On refresh the shared list and the cached fee values are cleared first. The current reply's
	 * activities are then appended and the whole list is regrouped, which rebuilds
	 * existingSections from every loaded row. Finally a new adapter is installed and the pull
	 * spinner is stopped. Any exception is caught and logged.
	 */
	public void UpdateList(int startRow, @NotNull String loadmore,@NotNull String isrefresh)  {
		try {
			if(isrefresh.equalsIgnoreCase(YES)) {
				Utils.total_Count = 0;
				Utils.Transactions = new ArrayList<>();
				Utils.updateDate = null;
				Utils.yearToDateFees = null;
				Utils.prevMonthFees = null;
			}
			if(mobCardTransactionSummary != null) {
				// The start rows passed to getActivities are computed before this page is merged,
				// from the rows held so far.
				Utils.Transactions.addAll(mobCardTransactionSummary.getActivities(getPendingCount(),getPostingCount()));
				Utils.Transactions = processTransactions(Utils.Transactions);
				Utils.updateDate = mobCardTransactionSummary.getUpdateDate();
				Utils.yearToDateFees = mobCardTransactionSummary.getYearToDateFees();
				Utils.prevMonthFees = mobCardTransactionSummary.getPreviousMonthFees();
				showInitiatedByField = mobCardTransactionSummary.getShowInitiatedByField();
			}

			total_Record = Utils.Transactions.size();

			EfficientAdapter localEfficientAdapter = new EfficientAdapter(getActivity(), Utils.Transactions);

			// For a load-more, the selection returns to firstVisibleItem, set by
			// getMoreTransactions, so the view stays near the old end of the list. Otherwise the
			// new adapter starts at the top.
			if(loadmore.equalsIgnoreCase(YES))
			{
				actualListView.setAdapter(localEfficientAdapter);
				actualListView.setSelection(firstVisibleItem);
			}
			else
			{
				actualListView.setAdapter(localEfficientAdapter);
			}
			localEfficientAdapter.notifyDataSetChanged();
			actualListView.invalidateViews();
			lv.onRefreshComplete();
			allTransactionfetched = false;
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Keeps index 0, the header, in place and buckets the remaining rows by section name in the
	 * order they appear. It marks the first row of each section and copies back the Pending bucket
	 * and then the Posted bucket. For example, [header, P1 posted, Q1 pending, P2 posted] becomes
	 * [header, Q1 first, P1 first, P2]. Only these two buckets are copied back. A new list is
	 * returned, so callers must use the return value.
	 */
	private List<RestResponseCardTransaction> processTransactions(List<RestResponseCardTransaction> transactions) {

		try {

			if (transactions.size() == 0)
				return transactions;

			List<RestResponseCardTransaction> tempTransactions = new ArrayList<>();
			tempTransactions.add(transactions.get(0));
			// The map is rebuilt from scratch on each call so that its list sizes equal the rows
			// in the list being processed.
			existingSections = new HashMap<>();
			for(int index =1; index< transactions.size(); index++) {
				String sectionCode = transactions.get(index).getSectionName();
				if (sectionCode != null && !sectionCode.equals("") && !existingSections.containsKey(sectionCode)) {
					List<RestResponseCardTransaction> sectionTransactions = new ArrayList<>();
					RestResponseCardTransaction restResponseCardTransaction = transactions.get(index);
					restResponseCardTransaction.setFirstTransactionOfSection(true);
					sectionTransactions.add(restResponseCardTransaction);
					existingSections.put(sectionCode, sectionTransactions);
				} else {
					List<RestResponseCardTransaction> sectionTransactions = existingSections.get(sectionCode);
					RestResponseCardTransaction restResponseCardTransaction  = transactions.get(index);
					restResponseCardTransaction.setFirstTransactionOfSection(false);
					sectionTransactions.add(restResponseCardTransaction);
					existingSections.put(sectionCode, sectionTransactions);
				}

			}
			if (existingSections.containsKey("Pending"))
				tempTransactions.addAll(existingSections.get("Pending"));

			if(existingSections.containsKey("Posted"))
				tempTransactions.addAll(existingSections.get("Posted"));

			transactions = new ArrayList<>();
			transactions.addAll(tempTransactions);
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		return transactions;
	}
	/**
	 * Posts the card, customer, both start rows and the session values, then parses the JSON reply
	 * with Gson into mobCardTransactionSummary. The field is cleared first, so after a failure,
	 * which is caught and logged, null is returned and no earlier page is added again. The
	 * finally block marks the fetch as finished even on failure.
	 */
	@Nullable
	public RestResponseCardTransactionSummary fetch_Transactions(int pendingStartRow, int postedStartRow, String url, String isrefresh, Activity context)
	{
		mobCardTransactionSummary = null;
		try {
			HttpClient localHttpClient = SecurityOverride.getHttpClient(context);
			HttpPost localHttpPost = new HttpPost(Constant.TRANSACTION_HISTORY_URL);

			ArrayList<NameValuePair> localArrayList = new ArrayList<>(6);
			localArrayList.add(new BasicNameValuePair(Constant.CARD_ID, Utils.CONST_CARD_ID));
			localArrayList.add(new BasicNameValuePair(Constant.CUSTOMER_ID, Utils.CONST_CUSTOMER_ID));
			localArrayList.add(new BasicNameValuePair(Constant.SEARCH_START_PENDING_ROW, Integer.toString(pendingStartRow)));
			localArrayList.add(new BasicNameValuePair(Constant.SEARCH_START_POSTED_ROW, Integer.toString(postedStartRow)));
			localArrayList.add(new BasicNameValuePair(Constant.SESSION_KEY, Utils.sessionKey));
			localArrayList.add(new BasicNameValuePair(Constant.JSESSIONID, Utils.jsessionId));

			try {
				localHttpPost.setEntity(new UrlEncodedFormEntity(localArrayList));

				try {
					// Applies the socket timeout from Constant.serverTimeout through HttpClient's
					// per-request parameter.
					localHttpPost.getParams().setParameter("http.socket.timeout", new Integer(Constant.serverTimeout));
					InputStream localInputStream = localHttpClient.execute(localHttpPost).getEntity().getContent();
					try {
						Gson gson = new Gson();
						InputStreamReader isr = new InputStreamReader(localInputStream);
						// Gson parses the reply straight from the response stream. The finally
						// block closes the stream even when parsing throws.
						mobCardTransactionSummary = gson.fromJson(isr, RestResponseCardTransactionSummary.class);
					} finally {
						localInputStream.close();
					}
				} catch (ClientProtocolException e1)
				{
					e1.printStackTrace();
				}catch (IOException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e1) {
			try {
				e1.printStackTrace();
			} catch (Exception e) {
				try {
					e.printStackTrace();
				} catch (Exception e2) {
				}
			}
		}finally {
			// Set in finally, so it becomes true after success and after failure alike. UpdateList
			// sets it back to false.
			allTransactionfetched = true;
		}

		return mobCardTransactionSummary;
	}

	/**
	 * Same request as fetch_Transactions, plus the minimum amount, maximum amount and both dates.
	 * Each of these is sent only when it is non-null and non-empty.
	 */
	@Nullable
	public RestResponseCardTransactionSummary fetch_TransactionsSearch(int pendingStartRow, int postedStartRow, String url, String isrefresh)
	{
		mobCardTransactionSummary = null;
		try {
			HttpClient localHttpClient = SecurityOverride.getHttpClient(getActivity());
			HttpPost localHttpPost = new HttpPost(Constant.TRANSACTION_HISTORY_URL);

			ArrayList<NameValuePair> localArrayList = new ArrayList<>(9);
			localArrayList.add(new BasicNameValuePair(Constant.CARD_ID, Utils.CONST_CARD_ID));
			localArrayList.add(new BasicNameValuePair(Constant.CUSTOMER_ID, Utils.CONST_CUSTOMER_ID));
			localArrayList.add(new BasicNameValuePair(Constant.SEARCH_START_PENDING_ROW, Integer.toString(pendingStartRow)));
			localArrayList.add(new BasicNameValuePair(Constant.SEARCH_START_POSTED_ROW, Integer.toString(postedStartRow)));
			// Each search bound is sent only when it is non-null and non-empty. Blank fields from
			// the search form therefore add no parameter.
			if(minAmount != null && minAmount.length() != 0){
				localArrayList.add(new BasicNameValuePair(Constant.SEARCH_MIN_AMOUNT, minAmount));
			}
			if(maxAmount != null && maxAmount.length() != 0){
				localArrayList.add(new BasicNameValuePair(Constant.SEARCH_MAX_AMOUNT, maxAmount));
			}
			if(dateFrom != null && dateFrom.length() != 0){
				localArrayList.add(new BasicNameValuePair(Constant.SEARCH_DATE_FROM, dateFrom));
			}
			if(dateTo != null && dateTo.length() != 0){
				localArrayList.add(new BasicNameValuePair(Constant.SEARCH_DATE_TO, dateTo));
			}
			localArrayList.add(new BasicNameValuePair(Constant.SESSION_KEY, Utils.sessionKey));
			localArrayList.add(new BasicNameValuePair(Constant.JSESSIONID, Utils.jsessionId));
			try {
				localHttpPost.setEntity(new UrlEncodedFormEntity(localArrayList));

				try {
					localHttpPost.getParams().setParameter("http.socket.timeout", new Integer(Constant.serverTimeout));
					InputStream localInputStream = localHttpClient.execute(localHttpPost).getEntity().getContent();
					try {
						Gson gson = new Gson();
						InputStreamReader isr = new InputStreamReader(localInputStream);
						mobCardTransactionSummary = gson.fromJson(isr, RestResponseCardTransactionSummary.class);
					} finally {
						localInputStream.close();
					}
				} catch (ClientProtocolException e1)
				{
					e1.printStackTrace();
				}catch (IOException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e1) {
			try {
				e1.printStackTrace();
			} catch (Exception e) {
				try {
					e.printStackTrace();
				} catch (Exception e2) {
				}
			}
		}finally {
			allTransactionfetched = true;
		}
		return mobCardTransactionSummary;
	}

	public View onListItemClick(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		// A new detail view is inflated on every call. convertView is not reused. The row is read
		// from the list's adapter by group position, so a filtered list shows its own row.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.cardhistorydetailsdialog, parent, false);


		TextView dateTime = (TextView) view.findViewById(R.id.date_time);
		TextView transactionDesc=(TextView) view.findViewById(R.id.transactiondiscription);
		TextView reference=(TextView) view.findViewById(R.id.reference);
		TextView initiatedBy=(TextView) view.findViewById(R.id.addACard);

		TextView baseAmountTitle = view.findViewById(R.id.baseamount);
		TextView feeTitle= view.findViewById(R.id.fee);
		TextView totalAmountTitle=view.findViewById(R.id.totalamount);

		TextView baseAmount = view.findViewById(R.id.baseamountAmount);
		TextView fee= view.findViewById(R.id.feeAmount);
		TextView totalAmount=view.findViewById(R.id.totalamountAmount);
		RestResponseCardTransaction localMobCardTransaction = new RestResponseCardTransaction();
		try {
			localMobCardTransaction = (RestResponseCardTransaction) actualListView.getExpandableListAdapter().getGroup(groupPosition);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// The hour and minute are read from fixed positions 11-13 and 14-16 of the date
			// string. Hours above 12 drop by 12 and read PM, hour 12 stays 12 and reads PM, and
			// lower hours read AM. For example, hour 15 becomes 3 PM and hour 0 stays 0 AM.
			int intHours = Integer.parseInt(localMobCardTransaction.getDate().substring(11, 13));
			int intMin = Integer.parseInt(Utils.formatTime(localMobCardTransaction.getDate().substring(14, 16)));
			String am = "AM";

			if (intHours > 12) {
				intHours -= 12;
				am = "PM";
			} else if (intHours == 12) {
				am = "PM";
			}
			// Any parse failure in this block skips the date line and also the description and
			// reference lines that follow it.
			dateTime.setText(Html.fromHtml("<b><font color=#000000>" + getText(R.string.DATE_TIME) + "</font></b><font color=#A6A6A6><small>" + localMobCardTransaction.getDate().substring(5, 7) + "/" + localMobCardTransaction.getDate().substring(8, 10) + "/" + localMobCardTransaction.getDate().subSequence(0, 4) + " " + Utils.formatTime(String.valueOf(intHours)) + ":" + Utils.formatTime(String.valueOf(intMin)) + " " + am + "</small></font>"));
			Log.i(TAG,localMobCardTransaction.getDate());
			transactionDesc.setText(Html.fromHtml("<b>" + getText(R.string.TRANSACTION_DESCRIPTION) + "</b>" + "<small><font color=#A6A6A6>" + localMobCardTransaction.getTransTypeDesc() + "</font></small>"));
			reference.setText(Html.fromHtml("<b>" + getText(R.string.REFERENCE)+ " - " + "</b>" + "<small><font color=#A6A6A6>" + localMobCardTransaction.getReference40() + "</font></small>"));

		} catch (Exception e) {
			e.printStackTrace();
		}


		// As in the list row, the fee total stays 0 unless all nine fee strings parse.
		Float totalFee=0f;
		try{
			totalFee=Float.parseFloat(localMobCardTransaction.getFee01())+Float.parseFloat(localMobCardTransaction.getFee02())
					+Float.parseFloat(localMobCardTransaction.getFee03())+Float.parseFloat(localMobCardTransaction.getFee04())+Float.parseFloat(localMobCardTransaction.getFee05())
					+Float.parseFloat(localMobCardTransaction.getFee06())+Float.parseFloat(localMobCardTransaction.getFee07())+Float.parseFloat(localMobCardTransaction.getFee08())
					+Float.parseFloat(localMobCardTransaction.getFee09());
		}
		catch (Exception e){e.printStackTrace();}

		String baseAmountText  = null;
		String feeAmount  = null;
		String totalAmountText = null;
		// If the base amount fails to parse, everything after that point in this block stays
		// unset, including the titles and the initiated-by line.
		try {
			baseAmountText = Utils.formatAmountSigned(localMobCardTransaction.getBaseAmount());
			feeAmount = Utils.formatAmountSigned(String.valueOf(totalFee));
			totalAmountText=Utils.formatAmountSigned(String.valueOf(Float.parseFloat(localMobCardTransaction.getBaseAmount()) + totalFee));

			baseAmountTitle.setText(Html.fromHtml("<b>"+getText(R.string.BASE_AMOUNT)+" - </b>"));
			feeTitle.setText(Html.fromHtml("<b>"+getText(R.string.FEE)+"</b>"));
			totalAmountTitle.setText(Html.fromHtml("<b>"+getText(R.string.TOTAL_AMOUNT)+"</b>"));

			baseAmount.setText(baseAmountText);
			fee.setText(feeAmount);
			totalAmount.setText(totalAmountText);

			if("true".equalsIgnoreCase(showInitiatedByField))
				initiatedBy.setText(Html.fromHtml("<b>"+getActivity().getText(R.string.TRANSACTION_INITIATED_BY)+" - </b>"+"<small><font color=#A6A6A6>"+localMobCardTransaction.getInitiatedByForMobile()+"</font></small>"));
			else
				initiatedBy.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * Shown when the filter finds no rows. The dialog uses the error layout on a transparent
	 * window background, and its button simply cancels it.
	 */
	private void showErrorDialog(){
		try {
			final Dialog dialog = new Dialog(getActivity());
			dialog.setContentView(R.layout.error_dialog);
			dialog.getWindow()
					.setBackgroundDrawable(new ColorDrawable(0));

			TextView titleText = (TextView) dialog.findViewById(R.id.title);
			titleText.setText(getString(R.string.no_transaction_found_sorry));

			TextView bodyText= (TextView) dialog.findViewById(R.id.body);
			bodyText.setText(getString(R.string.no_transaction_found));

			((Button) dialog.findViewById(R.id.button4)).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.cancel();
				}

			});
			dialog.show();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	// Places the search button at the bottom right with the given bottom margin
	private void setSearchLocation(int bottomMargin) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.bottomMargin = bottomMargin;
		search.setLayoutParams(params);
	}

	/**
	 * Truncates toward zero instead of rounding. For example, 2.679 with c = 2 becomes 267.9, is
	 * cut to 267, and returns 2.67; -2.679 gives -2.67. The scaled value is held in an int.
	 */
	public static double roundToDecimals(double d, int c) {
		int temp = (int)(d * Math.pow(10 , c));
		return ((double)temp)/Math.pow(10 , c);
	}

	static Calendar calendarcurrent;
	static int iterator=0;

	int VISIBLE=1;
	int INVISIBLE=0;
	/**
	 * Fragment-wide open or closed state of the header's details panel. It starts closed, and the
	 * header toggle and the group 0 binding both read it.
	 */
	int TOGGLE_VIEW=INVISIBLE;
	/**
	 * Set by getMoreTransactions and used by UpdateList for a load-more. The onScroll parameter of
	 * the same name does not update it.
	 */
	int firstVisibleItem;


	@Override
	public void onScroll(@NotNull AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {

	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
	/**
	 * The position of the last expanded group, or -1 before any group has been expanded.
	 */
	int previousItem = -1;
	/**
	 * Any message moves the search button back to the 40-pixel margin and shows the tab bar and
	 * the sub-tab.
	 */
	Handler showTab = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			setSearchLocation(40);
			Utils.showTabBar();
			Utils.subTab.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * Any message raises the search button to the 120-pixel margin and hides the tab bar and the
	 * sub-tab.
	 */
	Handler hideTab = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			setSearchLocation(120);
			Utils.hideTabBar();
			Utils.subTab.setVisibility(View.GONE);
		}
	};
	private boolean ignHidingUnhiding = false;
	/**
	 * Any message clears ignHidingUnhiding.
	 */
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


}
