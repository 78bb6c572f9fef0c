/*
 * Lets the user pick English or Spanish and applies the choice only after the server accepts it.
 * Two check boxes act as a radio pair, with the shared ignore flags keeping their listeners from
 * undoing each other. For the listed app keys, the button starts a postData task that sends the
 * chosen locale in the background. updateUI then handles the RestResponse: it shows an error
 * dialog, or it saves the preference and calls restartFragment. That method sets the locale, puts
 * a fresh SelectLanguage into the current tab's frame, and rewrites tab labels, icons, the menu
 * and the FAQ URL.
 */
package com.mobile.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.lanvovik.portal.constants.AppDynamicsConstants;
import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.constants.FeaturesName;
import com.lanvovik.portal.constants.UrlConstant;
import com.lanvovik.portal.managers.AppDynamicsManager;
import com.lanvovik.portal.model.RestResponse;
import com.lanvovik.portal.util.NetworkCall;
import com.lanvovik.portal.util.Utils;
import com.google.android.gms.analytics.Tracker;
import com.mobile.CardConnect.R;
import com.mobile.activity.MainTabActivity;

import java.io.IOException;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SelectLanguage extends Fragment {
    View rootView;

    String language = "";

    Tracker mTracker;

    /**
     * Each flag is set just before its listener calls setChecked(false) on the other box, so the
     * other listener skips its "keep one checked" branch. Tapping English while Spanish is checked
     * sets ignoreEnglish; Spanish then fires with false, sees the flag, skips the re-check and
     * clears it.
     */
    boolean ignoreSpanish = false;
    boolean ignoreEnglish = false;
String featureName;
 
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // All view setup lives in setViewForFragment; this only hands the inflater and container
        // on.
        return setViewForFragment(inflater, container, savedInstanceState);
    }

    private View setViewForFragment(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {

        rootView = inflater.inflate(
                R.layout.select_language, container, false);
        Utils.setBodyHeight(rootView, true, true);
        if (getActivity() != null) {
            // The application object must be a UrlConstant, or this cast throws
            // ClassCastException.
            mTracker = ((UrlConstant) getActivity().getApplicationContext()).getDefaultTracker();
        }

        Utils.mainTabActivity.setTitleForFeatures(getActivity().getText(
                R.string.SELECT_LANGUAGE).toString());

        final CheckBox cbEnglish = (CheckBox) rootView.findViewById(R.id.phone_cb);
        final CheckBox cbSpanish = (CheckBox) rootView.findViewById(R.id.email_cb);

        // The starting state comes from the saved language choice, and English is checked whenever
        // Spanish is not selected.
        if(Utils.isSpanishSelected(getActivity()))
            cbSpanish.setChecked(true);
        else
            cbEnglish.setChecked(true);


        // The two check boxes act as a radio group: exactly one stays checked.
        cbEnglish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // If the user unchecks the only checked box, this else branch checks it again, so
                // one box stays checked.
                if (!ignoreSpanish) {
                    if (isChecked) {
                        ignoreEnglish = true;
                        cbSpanish.setChecked(false);
                    } else
                        cbEnglish.setChecked(true);
                }

                // Clears the flag the Spanish listener set before unchecking this box, so the next
                // real tap is handled normally.
                ignoreSpanish = false;
            }
        });
        cbSpanish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!ignoreEnglish) {
                    if (isChecked) {
                        ignoreSpanish = true;
                        cbEnglish.setChecked(false);
                    } else
                        cbSpanish.setChecked(true);
                }

                ignoreEnglish = false;
            }
        });

        // Only the four app keys tested below send a request; for any other key the button does
        // nothing.
        InstrumentationCallbacks.setOnClickListenerCalled((Button) rootView.findViewById(R.id.button4), new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if ((getActivity().getText(R.string.appKey).toString().equalsIgnoreCase(Constant.RAPID_ORG) || getActivity()
                        .getText(R.string.appKey).toString().equalsIgnoreCase(Constant.RELIA_CARD_ORG)) || getActivity().getText(R.string.appKey).toString().equalsIgnoreCase(Constant.TURBO_PAY_ORG) || getActivity().getText(R.string.appKey).toString().equalsIgnoreCase(Constant.PAY_SUPREME_ORG)) {
                    // The locale comes from whichever box is checked, and English wins the test if
                    // both are checked.
                    String language = "";
                    if(cbEnglish.isChecked())
                        language = Constant.ENGLIGH_LOCALE;
                    else if(cbSpanish.isChecked())
                        language = Constant.SPANISH_LOCALE;
                    // The wait dialog stays up until updateUI calls removeDialog(0) when the task
                    // finishes.
                    Utils.showWaitDialog(getActivity());

                    postData postActivateCard = new postData();
                    String[] params3 = {language};
                    // The locale is the only parameter; doInBackground reads it as params[0] and
                    // keeps it for onPostExecute.
                    postActivateCard.execute(params3);

                }
            }
        });

        return rootView;
    }

    private void restartActivity(){
        Intent i = new Intent(getActivity(), MainTabActivity.class);

        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Bundle b = new Bundle();
        b.putString(Constant.FEATURE_ID_SELECTED, "56");
        b.putInt(Constant.FEATURE_ID_INDEX_SELECTED, Constant.UTILITY_THRIRD_INDEX_FEATURE_TAB);

        i.putExtras(b);

        startActivity(i);
    }
    /**
     * Runs on the main thread after a successful server response; the replacement fragment is
     * inflated under the new locale.
     */
    private void restartFragment(String locale){
        Utils.setLocale(locale, getActivity());

        FragmentTransaction fragmentTransaction = Utils.mainTabActivity.getSupportFragmentManager().beginTransaction();
        // Tab 0 has its own container, and every other tab index shares root_frame3.
        if (Utils.CURRENT_TAB == 0) {
            fragmentTransaction.replace(R.id.root_frame0,
                    new SelectLanguage());

        } else {
            fragmentTransaction.replace(R.id.root_frame3,
                    new SelectLanguage());


        }
        fragmentTransaction.commit();

        Utils.getLocale(getActivity());
        Utils.mainTabActivity.getmTabHost().newTabSpec("1")
                .setIndicator("", getResources().getDrawable(Utils.getId("home_selector")));
        TabHost mTabHost = Utils.mainTabActivity.getmTabHost();
        // Refresh tab titles and icons for the new locale.
        for (int i = 0; i < Utils.mainTabActivity.getmTabHost().getTabWidget().getChildCount(); i++) {
            ImageView icon = (ImageView) mTabHost.getTabWidget().getChildAt(i).findViewById(R.id.icon);
            TextView txt = (TextView) mTabHost.getTabWidget().getChildAt(i).findViewById(R.id.title);
            // getTabName and the icon chain cover indexes 0 to 3; a higher index gets an empty
            // title and keeps its icon.
            txt.setText(getTabName(i));
            if (i == 0) {
                icon.setImageDrawable(getResources().getDrawable(Utils.getId("home_selector")));
            } else if (i == 1) {
                icon.setImageDrawable(getResources().getDrawable(Utils.getId("accounts_selector")));
            } else if (i == 2) {
                icon.setImageDrawable(getResources().getDrawable(Utils.getId("features_selector")));
            } else if (i == 3) {
                icon.setImageDrawable(getResources().getDrawable(Utils.getId("settings_selector")));
            }

        }

        Utils.mainTabActivity.getBack().setImageDrawable(getResources().getDrawable(Utils.getId(FeaturesName.BACK)));
        // Menu, back icon and tab selection are rebuilt so text already on screen switches to the
        // new language.
        Utils.mainTabActivity.initializeMenu("");
        Utils.localeChanged = true;
        // With the home icon selected, the virtual tab index is restored instead of CURRENT_TAB.
        Utils.setTabSelectionOnSelectlanguage(Utils.homeIconSelected ? Utils.tabSelectedVirtual : Utils.CURRENT_TAB);

        // Swaps the language path segment of the shared FAQ URL. For example, if getLocale returns
        // "es", ".../en/faq" becomes ".../es/faq": the first replace changes nothing and the
        // second swaps "/en/".
        Constant.urlFaq = Constant.urlFaq.replace("/es/", "/" + Utils.getLocale(getActivity())+ "/");
        Constant.urlFaq = Constant.urlFaq.replace("/en/", "/" + Utils.getLocale(getActivity())+ "/");

    }

    /**
     * Index matches the tab widget's child order; any index outside 0 to 3 gives an empty title.
     */
    private String getTabName(int position) {
        if (position == 0) {
            return getText(R.string.Tab1).toString();
        } else if (position == 1) {
            return getText(R.string.Tab2).toString();
        } else if (position == 2) {
            return getText(R.string.Tab3).toString();
        } else if (position == 3) {
            return getText(R.string.Tab4).toString();
        }
        return "";
    }

    /**
     * Runs the language update off the main thread. The locale is kept in a field because
     * onPostExecute receives only the response.
     */
    private class postData extends AsyncTask<String, Integer, RestResponse> {

        String selectedLocale = "";
        @Nullable
        @Override
        protected RestResponse doInBackground(String... params) {
            selectedLocale = params[0];

            try {
                // Every caught exception is reported and falls through to return null, which
                // updateUI treats as a network failure.
                return NetworkCall.selectLanguage(getActivity(), selectedLocale);
            } catch (IllegalStateException el) {

                el.printStackTrace();
                AppDynamicsManager.reportNetworkError(el, 1);


            } catch (IOException e) {

                e.printStackTrace();
                AppDynamicsManager.reportNetworkError(e, 1);


            } catch (Exception e) {
                e.printStackTrace();
                AppDynamicsManager.reportNetworkError(e, 1);


            }
            return null;
        }

        @Override
        protected void onPostExecute(RestResponse result) {

            try {
                // Exceptions thrown by updateUI, such as from a null auth status, are caught here
                // and go no further.
                updateUI(result, selectedLocale);
            } catch (Exception e) {
            }

        }

    }

    /**
     * A null result means the network call failed. Otherwise authStatus "false" leads to an error
     * dialog and a detailed error report, and "true" leads to a check of responseStatus. Any other
     * status only dismisses the wait dialog.
     */
    private void updateUI(RestResponse result, String locale) {

        getActivity().removeDialog(0);
        if (result == null) {
            /*For AppDynamics*/
            AppDynamicsManager.reportMetric(AppDynamicsConstants.UpdateLanguageNetFail,1L);

            Utils.showErrorDialog(getActivity(),getText(R.string.NETWORK_ERROR).toString());
        } else if (result.getAuthStatus().equalsIgnoreCase("false")) {
            /*For AppDynamics*/
            AppDynamicsManager.reportMetric(AppDynamicsConstants.UpdateLanguageFail,1L);

            Utils.showErrorDialog(getActivity(),result.getMessageString());

            HashMap<String, Object> info = new HashMap<>();
            info.put("messageString", result.getMessageString());
            info.put("authStatus", result.getAuthStatus());
            info.put("responseStatus", result.getResponseStatus());
            info.put("appForeground", !UrlConstant.isInBackground);
            info.put("requestUrl", Constant.SELECT_LANGUAGE_URL);

            AppDynamicsManager.reportError(info, result.getMessageString(), 1);


        } else if (result.getAuthStatus().equalsIgnoreCase("true")) {
            // The session key is stored whenever auth passes, even if the response status then
            // reports failure.
            Utils.sessionKey = result.getSessionkey();

            if (result.getResponseStatus().equalsIgnoreCase("false")) {

                Utils.showErrorDialog(getActivity(),result.getMessageString());


            } else if (result.getResponseStatus().equalsIgnoreCase("true")) {
                /*For AppDynamics*/
                AppDynamicsManager.reportMetric(AppDynamicsConstants.UpdateLanguageSuccess,1L);
                // Any locale other than the English constant is saved as Spanish selected.
                if(locale.equalsIgnoreCase(Constant.ENGLIGH_LOCALE))
                    Utils.saveToSharedPreference(Constant.PREFS_IS_SPANISH_SELECTED, false,getActivity());
                else
                    Utils.saveToSharedPreference(Constant.PREFS_IS_SPANISH_SELECTED, true,getActivity());

                Utils.setLocale(locale, getActivity());
                restartFragment(locale);
                ((MainTabActivity)getActivity()).isAppLanguageChanged = true;



            }
        }
    }

}
