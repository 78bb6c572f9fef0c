/*
 * Hosts the card replacement flow in a single frame layout, starting with the settings fragment
 * and swapping screens through replaceFragment. It also keeps the shared idle timer in
 * Utils.lastActivityTime. onCreate seeds the timer, and every user interaction either refreshes it
 * or, if the gap is over the logout limit, logs the user out. The static isAddressChangedNow flag
 * is raised by the address edit screen after a successful update.
 */
package com.cyrator.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.cyrator.fragment.CardReplacementSetting;
import com.cyrator.fragment.CardReplacementStatus;
import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.util.TopUtilityFragmentIcon;
import com.lanvovik.portal.util.Utils;
import com.mobile.CardConnect.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class CardReplacementActivity extends TopUtilityFragmentIcon {


    /**
     * Static, so onCreate and onUserInteraction share it. Each call replaces it with a fresh
     * calendar, which is used only to read the current time.
     */
    static Calendar current;
    /**
     * CardReplacementAddressEdit sets this to true after the server accepts a new address. Nothing
     * in this class resets it.
     */
    public static boolean isAddressChangedNow = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.restrictSecreenshot(this);
        setContentView(R.layout.card_replacement_activity);
        try {
            current = new GregorianCalendar();
            // Starts the idle timer when the screen opens, so the first touch is measured from
            // this moment.
            Utils.lastActivityTime = current.getTimeInMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The toolbar back arrow goes through onBackPressed, so it follows the same status-screen
        // and back-stack rules as the system back button.
        InstrumentationCallbacks.setOnClickListenerCalled((ImageView) findViewById(R.id.back), (View.OnClickListener)v -> onBackPressed());
        initializeMenu(getString(R.string.replace_a_card));
        replaceFragment(new CardReplacementSetting(),null);
    }


    @Override
    public void onUserInteraction() {
        try {
            current = new GregorianCalendar();
            // The test is strict. A touch that comes exactly the limit after the last one only
            // refreshes the timer; one millisecond more logs out. In both cases the timestamp is
            // updated first.
            if (current.getTimeInMillis() - Utils.lastActivityTime > Constant.logoutTimeInMillisecond) {
                Utils.lastActivityTime = current.getTimeInMillis();
                Utils.logOut(getApplicationContext());
            } else {
                Utils.lastActivityTime = current.getTimeInMillis();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void replaceFragment(Fragment fragment, Bundle bundle) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            try {
                // commit can throw once the activity has saved its state. The fallback then starts
                // a new transaction rather than reusing the failed one, and accepts possible state
                // loss.
                fragmentTransaction.replace(R.id.frameLayout, fragment).commit();
            } catch (Exception e) {
                fragmentManager.beginTransaction().replace(R.id.frameLayout, fragment).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
       // Treats the status fragment as the end of the flow: back closes the whole activity instead
       // of returning to earlier screens.
       if( getSupportFragmentManager().findFragmentById(R.id.frameLayout)instanceof CardReplacementStatus) {
           finish();
           return;
       }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // replaceFragment never adds to the back stack. So this pops only entries added some other
        // way; otherwise default back handling runs.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {


            getSupportFragmentManager().popBackStack();

        } else {
            super.onBackPressed();
        }
    }
}
