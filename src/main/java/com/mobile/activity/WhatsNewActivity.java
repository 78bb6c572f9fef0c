/*
 * Shows a fixed list of feature cards, each an included layout whose image, title and description
 * are filled from string and drawable resources. The card tracker and velocity limits cards and
 * their dividers are shown only when the app key matches Constant.RELIA_CARD_ORG, ignoring case.
 * On creation it reports a display metric and sets the WhatsNewManager status to true. Each of the
 * three controls then reports its own metric, sets the status again, sets a result code for the
 * caller and closes the screen.
 */
package com.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.lanvovik.portal.constants.AppDynamicsConstants;
import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.managers.AppDynamicsManager;
import com.lanvovik.portal.managers.WhatsNewManager;
import com.mobile.CardConnect.R;

public class WhatsNewActivity extends AppCompatActivity implements
		View.OnClickListener {

	public static final int LAUNCH_SECOND_ACTIVITY = 10009;
	/**
	 * Result code set by both the "show me later" text and the close icon, so a caller cannot tell
	 * those two apart by this code alone.
	 */
	public static final int WHATS_NEW_SCREEN_LATER = 10010;
	/**
	 * Result code set only by the done text.
	 */
	public static final int WHATS_NEW_SCREEN_DONE = 10011;

	/**
	 * Created in onCreate and used again in onClick, so clicks depend on onCreate having run
	 * first.
	 */
	private WhatsNewManager whatsNewManager;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.whats_new_layout);
		whatsNewManager = new WhatsNewManager(this);
		TextView done = (TextView) findViewById(R.id.done);
		TextView later = (TextView) findViewById(R.id.show_me_later);
		ImageView close = (ImageView) findViewById(R.id.cross_image_view);

		// The activity itself listens to all three controls, and onClick tells them apart by view
		// id.
		InstrumentationCallbacks.setOnClickListenerCalled(done, this);
		InstrumentationCallbacks.setOnClickListenerCalled(later, this);
		InstrumentationCallbacks.setOnClickListenerCalled(close, this);

		// Every card layout reuses the ids image_view, title and description, so each lookup is
		// made on the card view rather than the activity; an activity-wide findViewById would
		// return only the first match in the tree.
		View whatsnew_card_tracker = findViewById(R.id.card_tracker_layout);
		View whatsnew_card_pin = findViewById(R.id.reset_pin_layout);
		View whatsnew_card_pre_login_balance = findViewById(R.id.pre_login_balance_layout);
		View whatsnew_card_transaction_search = findViewById(R.id.transaction_search_layout);
		View whatsnew_velocitylimits = findViewById(R.id.velocity_limits_layout);
		View shareFeedBack = findViewById(R.id.share_feedback_layout);
		ImageView imageViewCardTracker = (ImageView) whatsnew_card_tracker
				.findViewById(R.id.image_view);
		TextView textViewCardTrackerTitle = (TextView) whatsnew_card_tracker
				.findViewById(R.id.title);
		textViewCardTrackerTitle
				.setText(R.string.whatsnew_card_tracker_title);
		TextView textViewCardTrackerDesc = (TextView) whatsnew_card_tracker
				.findViewById(R.id.description);
		textViewCardTrackerDesc.setText(R.string.whatsnew_card_tracker);
		ImageView imageViewVelocitylimits = (ImageView) whatsnew_velocitylimits
				.findViewById(R.id.image_view);
		TextView textViewVelocitylimitsTitle = (TextView) whatsnew_velocitylimits
				.findViewById(R.id.title);
		textViewVelocitylimitsTitle
				.setText(R.string.whatsnew_velocity_limits_title);
		TextView textViewVelocitylimitsDesc = (TextView) whatsnew_velocitylimits
				.findViewById(R.id.description);
		textViewVelocitylimitsDesc.setText(R.string.whatsnew_velocity_limits);
		imageViewCardTracker.setImageResource(R.drawable.mailbox);
		imageViewVelocitylimits.setImageResource(R.drawable.limits);

		ImageView imageViewPINReset = (ImageView) whatsnew_card_pin
				.findViewById(R.id.image_view);
		TextView textViewPINResetTitle = (TextView) whatsnew_card_pin
				.findViewById(R.id.title);
		textViewPINResetTitle.setText(R.string.whatsnew_pin_reset_title);
		TextView textViewPINResetDesc = (TextView) whatsnew_card_pin
				.findViewById(R.id.description);
		textViewPINResetDesc.setText(R.string.whatsnew_pin_reset);

		ImageView imageViewPreLoginBalance = (ImageView) whatsnew_card_pre_login_balance
				.findViewById(R.id.image_view);
		TextView textViewPreLoginBalanceitle = (TextView) whatsnew_card_pre_login_balance
				.findViewById(R.id.title);
		textViewPreLoginBalanceitle
				.setText(R.string.whatsnew_pre_login_balance_title);
		TextView textViewPreLoginBalanceDesc = (TextView) whatsnew_card_pre_login_balance
				.findViewById(R.id.description);
		textViewPreLoginBalanceDesc
				.setText(R.string.whatsnew_pre_login_balance);

		ImageView imageViewTransactionSearch = (ImageView) whatsnew_card_transaction_search
				.findViewById(R.id.image_view);
		TextView textViewTransactionSTitle = (TextView) whatsnew_card_transaction_search
				.findViewById(R.id.title);
		textViewTransactionSTitle
				.setText(R.string.whatsnew_transaction_search_title);
		TextView textViewTransactionSDesc = (TextView) whatsnew_card_transaction_search
				.findViewById(R.id.description);
		textViewTransactionSDesc
				.setText(R.string.whatsnew_transaction_search);

		ImageView imageViewFeedback = (ImageView) shareFeedBack
				.findViewById(R.id.image_view);
		TextView textViewFeedbackTitle = (TextView) shareFeedBack
				.findViewById(R.id.title);
		textViewFeedbackTitle
				.setText(R.string.share_youe_feedback);
		TextView textViewFeedbackDesc = (TextView) shareFeedBack
				.findViewById(R.id.description);
		textViewFeedbackDesc
				.setText(R.string.have_an_idea_or_comment);


		View view_divider_velocitylimits = findViewById(R.id.velocity_limits_divider);
		View view_divider_card_tracker = findViewById(R.id.card_tracker_divider);

		// The card tracker and velocity limits cards are toggled together with their dividers, so
		// no divider is left over a hidden card.
		if (getText(R.string.appKey).toString()
				.equalsIgnoreCase(Constant.RELIA_CARD_ORG)) {
			whatsnew_card_tracker.setVisibility(View.VISIBLE);
			whatsnew_velocitylimits.setVisibility(View.VISIBLE);
			view_divider_velocitylimits.setVisibility(View.VISIBLE);
			view_divider_card_tracker.setVisibility(View.VISIBLE);
		} else {
			whatsnew_card_tracker.setVisibility(View.GONE);
			whatsnew_velocitylimits.setVisibility(View.GONE);
			view_divider_card_tracker.setVisibility(View.GONE);
			view_divider_velocitylimits.setVisibility(View.GONE);
		}

		imageViewPINReset.setImageResource(R.drawable.pin_reset_atm);
		imageViewPreLoginBalance.setImageResource(R.drawable.balance);
		imageViewTransactionSearch.setImageResource(R.drawable.search_new);
		imageViewFeedback.setImageResource(R.drawable.feedback_whats_new);

		// The metric is reported with value 0, and the status is set to true as soon as the screen
		// opens. Leaving with the system back key therefore keeps it true and sets no result, so
		// the caller receives the default RESULT_CANCELED.
		AppDynamicsManager.reportMetric(
				AppDynamicsConstants.WhatsNewScreenDisplay, 0);
		// whats new in card connect
		whatsNewManager.setWhatsNewDialogStatus(true);
	}

	/**
	 * Each branch reports its metric, sets the status, then calls setResult before onBackPressed.
	 * The result must be set before the activity finishes for the caller to receive it.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.done) {
			AppDynamicsManager.reportMetric(
					AppDynamicsConstants.WhatsNewScreenDisplayDone, 0);
			whatsNewManager.setWhatsNewDialogStatus(true);
			setResult(WHATS_NEW_SCREEN_DONE, new Intent());
			onBackPressed();
		} else if (v.getId() == R.id.show_me_later) {
			AppDynamicsManager.reportMetric(
					AppDynamicsConstants.WhatsNewScreenDisplayLater, 0);
			// This is the only place that passes false, overriding the true set in onCreate.
			whatsNewManager.setWhatsNewDialogStatus(false);
			setResult(WHATS_NEW_SCREEN_LATER, new Intent());
			onBackPressed();
		} else if (v.getId() == R.id.cross_image_view) {
			AppDynamicsManager.reportMetric(
					AppDynamicsConstants.WhatsNewScreenDisplayCancel, 0);
			// The close icon reports the Cancel metric and sets the status to true like done, yet
			// returns the same result code as "show me later".
			whatsNewManager.setWhatsNewDialogStatus(true);
			setResult(WHATS_NEW_SCREEN_LATER, new Intent());
			onBackPressed();
		}
	}

}
