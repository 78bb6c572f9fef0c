/*
 * Settings screen with three rows, each logging a button-press event to the analytics tracker
 * before acting. FAQ and issuer statement replace the current root container with a fragment and
 * mark the user as inside the help sub-feature through shared Utils flags. Contact us starts a
 * separate dialer activity, passing the shared contact number.
 */
package com.mobile.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.constants.UrlConstant;
import com.lanvovik.portal.util.Utils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mobile.CardConnect.R;
import com.mobile.activity.ContactUsDialer;

import org.jetbrains.annotations.NotNull;

public class Settings extends Fragment {
    View rootView;
    Tracker mTracker;
String featureName;
 
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.settings, container, false);
        Utils.setBodyHeight(rootView, true, true);
        if (getActivity() != null) {
            // The tracker is set only when the fragment has an activity, and the click handlers
            // below use it unguarded.
            mTracker = ((UrlConstant) getActivity().getApplicationContext()).getDefaultTracker();
        }

        // Shared flag telling other code that a sub-tab screen is showing.
        Utils.under_SubTab = true;
        InstrumentationCallbacks.setOnClickListenerCalled((RelativeLayout) rootView.findViewById(R.id.faq), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("UI_BUTTON_CLICKS")
                        .setAction("BUTTON_PRESS")
                        .setLabel("FAQS_BUTTON")
                        .build());

                // The FAQ URL is read at click time, so it reflects the language segment
                // SelectLanguage last wrote into it.
                WebActivity webView = new WebActivity(Constant.urlFaq);
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

                fragmentTransaction.setCustomAnimations(R.anim.zoomin, 0);
                // Utils.getRootXMLById picks which container is replaced, so the page opens in
                // whatever frame is current.
                fragmentTransaction.replace(Utils.getRootXMLById(), webView);

                Utils.under_SubTab_feature = true;
                // Both flags are set before commit; FAQ and issuer statement are both recorded
                // under the help feature ID.
                Utils.under_SubTab_feature_ID = Constant.ID_HELP;
                fragmentTransaction.commit();
            }
        });


        InstrumentationCallbacks.setOnClickListenerCalled((RelativeLayout) rootView.findViewById(R.id.contact_us), new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mTracker.send(new HitBuilders.EventBuilder().setCategory("UI_BUTTON_CLICKS").setAction("BUTTON_PRESS").setLabel("CONTACT_US_BUTTON").build());

                Intent newIntent = new Intent(getActivity(), ContactUsDialer.class);
                Bundle b = new Bundle();
                // The number travels in the intent extras under DIALOG_NUMBER for ContactUsDialer
                // to read.
                b.putString(Constant.DIALOG_NUMBER, Utils.ContactNumber);
                newIntent.putExtras(b);
                startActivity(newIntent);
                // Called right after startActivity, so the zoom-in animation applies to the dialer
                // opening.
                getActivity().overridePendingTransition(R.anim.zoomin, 0);
            }
        });


        InstrumentationCallbacks.setOnClickListenerCalled((RelativeLayout) rootView.findViewById(R.id.issuer_statement), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("UI_BUTTON_CLICKS")
                        .setAction("BUTTON_PRESS")
                        .setLabel("ISSUER_STATEMENT_BUTTON")
                        .build());



                IssuerStatement issuerStatement = new IssuerStatement();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

                fragmentTransaction.setCustomAnimations(R.anim.zoomin, 0);
                // Same container and animation as the FAQ row, so both pages open the same way.
                fragmentTransaction.replace(Utils.getRootXMLById(), issuerStatement);

                Utils.under_SubTab_feature = true;
                Utils.under_SubTab_feature_ID = Constant.ID_HELP;
                fragmentTransaction.commit();
            }
        });


        return rootView;
    }
}
