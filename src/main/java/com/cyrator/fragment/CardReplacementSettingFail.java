/*
 * Shows the refusal when the server says a card cannot be replaced. It reads the eligibility reply
 * and reason that CardReplacementSetting stored in the activity-scoped CardReplacementViewModel.
 * It fills the shared status layout in its red failure style and goes back when Exit is tapped.
 * The view model must already hold a reply before this fragment's view is created.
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
import com.cyrator.model.CardEligibilityResponse;
import com.cyrator.viewmodel.CardReplacementViewModel;
import com.mobile.CardConnect.R;

import java.util.Objects;

public class CardReplacementSettingFail extends Fragment implements View.OnClickListener {
    
    /**
     * Reply read from the view model in onCreateView. CardReplacementSetting opens this screen
     * only after storing a reply that had a body.
     */
    private CardEligibilityResponse cardEligibilityResponse;
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.card_replacement_status_screen, container, false);
        
        CardReplacementViewModel cardReplacementViewModel =
                ViewModelProviders.of(Objects.requireNonNull(getActivity())).get(CardReplacementViewModel.class);
        cardEligibilityResponse = cardReplacementViewModel.getCardEligibilityResponseLiveData();
        
        TextView screenTitle = view.findViewById(R.id.screen_title);
        TextView bannerText = view.findViewById(R.id.banner_text);
        View bannerLine = view.findViewById(R.id.banner_line);
        TextView reminderTitle = view.findViewById(R.id.reminder_title);
        TextView reminderText = view.findViewById(R.id.reminder_text);
        TextView address = view.findViewById(R.id.address);
        TextView button = view.findViewById(R.id.button);
        RelativeLayout bannerView = view.findViewById(R.id.banner_view);
        
        // cardType holds the reason CardReplacementSetting sent; anything other than "LOST"
        // (ignoring case) gets the damaged-card title.
        if (cardReplacementViewModel.cardType.equalsIgnoreCase("LOST")) {
            screenTitle.setText(getString(R.string.replace_a_lost_card));
        } else {
            screenTitle.setText(getString(R.string.replace_a_damaged_card));
        }
        
        bannerText.setText(cardEligibilityResponse.getMessageString());
        // CardReplacementStatus uses the same layout, so the reminder and address parts are hidden
        // here and the banner is tinted red to mark a refusal.
        reminderText.setVisibility(View.GONE);
        reminderTitle.setVisibility(View.GONE);
        address.setVisibility(View.GONE);
        bannerView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent_red));
        bannerLine.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.red));
        button.setText(R.string.exit);

        InstrumentationCallbacks.setOnClickListenerCalled(button, this);

        return view;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                // Goes through the activity's back handling, which by default pops the entry
                // CardReplacementSetting added to the back stack and returns to the
                // lost-or-damaged choice.
                Objects.requireNonNull(getActivity()).onBackPressed();
                break;
        }
    }
}
