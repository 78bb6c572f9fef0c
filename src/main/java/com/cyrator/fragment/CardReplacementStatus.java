/*
 * Shows the result of a replacement order stored in the activity-scoped CardReplacementViewModel,
 * using the same status layout as the failure screen. On a "true" status, onCreateView fills the
 * banner, the mailing address from getAddress and the reminder list in green. Otherwise it hides
 * those parts and shows a red banner. onClick reads the kept fields again to report a Done or Exit
 * metric by reason and outcome, then closes the whole activity.
 */
package com.cyrator.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.cyrator.model.ReplacementOrderStatusResponse;
import com.cyrator.viewmodel.CardReplacementViewModel;
import com.lanvovik.portal.constants.AppDynamicsConstants;
import com.lanvovik.portal.managers.AppDynamicsManager;
import com.mobile.CardConnect.R;

import java.util.Objects;

public class CardReplacementStatus extends Fragment implements View.OnClickListener {
    
    /**
     * Kept in fields so onClick can reuse the reason and the status without fetching the view
     * model again.
     */
    private CardReplacementViewModel cardReplacementViewModel;
    private ReplacementOrderStatusResponse replacementOrderStatusResponse;
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.card_replacement_status_screen, container, false);
        
        cardReplacementViewModel = ViewModelProviders.of(Objects.requireNonNull(getActivity())).get(CardReplacementViewModel.class);
        replacementOrderStatusResponse = cardReplacementViewModel.getReplacementOrderLiveData();
        
        TextView screenTitle = view.findViewById(R.id.screen_title);
        TextView bannerText = view.findViewById(R.id.banner_text);
        View bannerLine = view.findViewById(R.id.banner_line);
        TextView reminderTitle = view.findViewById(R.id.reminder_title);
        TextView reminderText = view.findViewById(R.id.reminder_text);
        TextView address = view.findViewById(R.id.address);
        TextView button = view.findViewById(R.id.button);
        RelativeLayout bannerView = view.findViewById(R.id.banner_view);
    
        if (cardReplacementViewModel.cardType.equalsIgnoreCase("LOST")) {
            screenTitle.setText(getString(R.string.replace_a_lost_card));
        } else {
            screenTitle.setText(getString(R.string.replace_a_damaged_card));
        }
        
        bannerText.setText(replacementOrderStatusResponse.getMessageString());
    
        // Unlike the eligibility check, this status test ignores case, so "TRUE" also counts as
        // success.
        if (replacementOrderStatusResponse.getResponseStatus().equalsIgnoreCase("true")) {
            button.setText(getString(R.string.done));
            address.setText(getAddress().toString());
            // The reminders arrive as one string whose parts are separated by colons, and the
            // first part is the title.
            String message = replacementOrderStatusResponse.getSuccessRemainders();
            StringBuilder stringBuilder = new StringBuilder();
            if (message != null && message.contains(":")) {
                // For example "Remember:Keep card:Call us" gives the title "Remember" and the text
                // "Keep card\nCall us\n". String.split drops trailing empty parts, so "Remember:"
                // leaves the text empty. A message without a colon leaves the title as the layout
                // set it and the text empty.
                String[] warningMessages = message.split(":");
                reminderTitle.setText(warningMessages[0]);
                // Starting loop from 1 because element 0 is the title
                for (int i = 1; i < warningMessages.length; i++) {
                    stringBuilder.append(warningMessages[i]).append("\n");
                }
            }
            reminderText.setText(stringBuilder.toString());
            bannerView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent_green));
            bannerLine.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.green));
        } else {
            reminderText.setVisibility(View.GONE);
            reminderTitle.setVisibility(View.GONE);
            address.setVisibility(View.GONE);
            bannerView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent_red));
            bannerLine.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.red));
            button.setText(R.string.exit);
        }
    
        InstrumentationCallbacks.setOnClickListenerCalled(button, this);
    
        return view;
    }
    
    private StringBuilder getAddress() {
        StringBuilder address = new StringBuilder();
        address.append(replacementOrderStatusResponse.getChAddress().getAddressLine1());
        if (replacementOrderStatusResponse.getChAddress().getAddressLine2() != null && !replacementOrderStatusResponse.getChAddress().getAddressLine2().equals("")) {
            address.append("\n").append(replacementOrderStatusResponse.getChAddress().getAddressLine2());
        }
        if (replacementOrderStatusResponse.getChAddress().getAddressLine3() != null && !replacementOrderStatusResponse.getChAddress().getAddressLine3().equals("")) {
            address.append(" ").append(replacementOrderStatusResponse.getChAddress().getAddressLine3());
        }
        address.append("\n").append(replacementOrderStatusResponse.getChAddress().getCity()).append("\n");
        address.append(replacementOrderStatusResponse.getChAddress().getState()).append(" ");
        address.append(replacementOrderStatusResponse.getChAddress().getCountry()).append(" ");
        address.append(replacementOrderStatusResponse.getChAddress().getPostalCode());
    
        return address;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                // Picks one of four metrics from the reason and the outcome, matching the Done or
                // Exit label set in onCreateView.
                if (cardReplacementViewModel.cardType.equalsIgnoreCase("LOST")) {
                    if (replacementOrderStatusResponse.getResponseStatus().equalsIgnoreCase("true")) {
                        AppDynamicsManager.reportMetric(AppDynamicsConstants.ReplaceLostCardDoneClicked, 0L);
                    } else {
                        AppDynamicsManager.reportMetric(AppDynamicsConstants.ReplaceLostCardExitClicked, 0L);
                    }
                } else {
                    if (replacementOrderStatusResponse.getResponseStatus().equalsIgnoreCase("true")) {
                        AppDynamicsManager.reportMetric(AppDynamicsConstants.ReplaceDamagedCardDoneClicked, 0L);
                    } else {
                        AppDynamicsManager.reportMetric(AppDynamicsConstants.ReplaceDamagedCardExitClicked, 0L);
                    }
                }
                // finish closes the whole replacement activity; it does not step back to an
                // earlier screen as the failure screen's button does.
                Objects.requireNonNull(getActivity()).finish();
                break;
        }
    }
}
