/*
 * Builds one of four tab screens, chosen by the SELECTED_TAB argument. Each screen shows a welcome
 * line, card and savings balances read from static Utils fields, and a grid of feature tiles.
 * Tiles come from PopulateFeatureList for the tab; on tab 3, missing card replacement, balance
 * preview and biometric tiles may be put at the front before a LazyAdapter is bound. Taps come
 * back through CustomListener, which tags the analytics screen and calls startNew to swap a
 * fragment into the current tab's root frame. On tab 0, a bottom sheet can show insights fetched
 * over Retrofit and cached in the static MainTabActivity.insightsListResponse, and
 * MainTabActivity.isBottomSheetExpanded keeps the sheet's open state across view rebuilds.
 */
package com.mobile.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrator.activity.CardReplacementActivity;
import com.lanvovik.portal.constants.AppDynamicsConstants;
import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.constants.UrlConstant;
import com.lanvovik.portal.interfaces.HomeFeaturesInterface;
import com.lanvovik.portal.managers.AppDynamicsManager;
import com.lanvovik.portal.model.InsightsList;
import com.lanvovik.portal.model.InsightsUpdatesResponse;
import com.lanvovik.portal.model.MobileFeaturesDesc;
import com.lanvovik.portal.network.NetworkClient;
import com.lanvovik.portal.util.LazyAdapter;
import com.lanvovik.portal.util.PopulateFeatureList;
import com.lanvovik.portal.util.Utils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.mobile.CardConnect.R;
import com.mobile.activity.BiometricSettingsActivity;
import com.mobile.activity.MainTabActivity;
import com.mobile.activity.SubTabFragment;
import com.mobile.adapter.InsightsListAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.lanvovik.portal.constants.AppDynamicsConstants.DYNAMIC_INSIGHTS_FAILED;
import static com.lanvovik.portal.constants.AppDynamicsConstants.DYNAMIC_INSIGHTS_REQUESTED;
import static com.lanvovik.portal.constants.AppDynamicsConstants.DYNAMIC_INSIGHTS_SUCCESS;
import static com.lanvovik.portal.constants.AppDynamicsConstants.LoginWithBiometricNoFingerPrintEnrolled;
import static com.lanvovik.portal.constants.Constant.DIALOG_ACTION;
import static com.lanvovik.portal.constants.Constant.GOOGLE_ANALYTICS;
import static com.lanvovik.portal.constants.Constant.ID_BIOMETRICS;
import static com.lanvovik.portal.constants.Constant.ID_CARD_ACTIVITY;
import static com.lanvovik.portal.constants.Constant.ID_CARD_REPLACEMENT;
import static com.lanvovik.portal.constants.Constant.ID_CASH_BACK_REWARD;
import static com.lanvovik.portal.constants.Constant.ID_CUSTOMIZE_HOME_SCREEN;
import static com.lanvovik.portal.constants.Constant.ID_DIRECT_DEPOSIT;
import static com.lanvovik.portal.constants.Constant.ID_EPAY_STUB3;
import static com.lanvovik.portal.constants.Constant.ID_EPAY_STUB_PLUS;
import static com.lanvovik.portal.constants.Constant.ID_FAQ;
import static com.lanvovik.portal.constants.Constant.ID_HELP;
import static com.lanvovik.portal.constants.Constant.ID_LOAD_CHECKING;
import static com.lanvovik.portal.constants.Constant.ID_LOCATORS;
import static com.lanvovik.portal.constants.Constant.ID_PAY_PERKS;
import static com.lanvovik.portal.constants.Constant.ID_PRE_AUTH_BALANCE;
import static com.lanvovik.portal.constants.Constant.ID_SAVINGS;
import static com.lanvovik.portal.constants.Constant.ID_SELECT_LANGUAGE;
import static com.lanvovik.portal.constants.Constant.ID_TRANSFER_MONEY;
import static com.lanvovik.portal.constants.Constant.ID_UPDATE_CHALLENGE_QUESTION;
import static com.lanvovik.portal.constants.Constant.ID_UPDATE_PASSWORD;
import static com.lanvovik.portal.constants.Constant.ID_UPDATE_PERSONAL_INFO;
import static com.lanvovik.portal.constants.Constant.ID_UPDATE_PIN;
import static com.lanvovik.portal.constants.Constant.ID_UPDATE_USER_ID;
import static com.lanvovik.portal.constants.Constant.LOGGER_ENABLED;
import static com.lanvovik.portal.constants.Constant.RELIA_CARD_ORG;
import static com.lanvovik.portal.util.Utils.CONST_USER_FIRST_NAME;
import static com.lanvovik.portal.util.Utils.cardBalance;
import static com.lanvovik.portal.util.Utils.isEligibleForSavings;
import static com.lanvovik.portal.util.Utils.isEnrolledInSaving;
import static com.lanvovik.portal.util.Utils.issuingBankName;
import static com.lanvovik.portal.util.Utils.savingsBalance;

/**
 * This fragment will be set of tab fragment
 *
 */
public class HomeFragment extends Fragment implements HomeFeaturesInterface {
    /**
     * Fragment manager from getFragmentManager, taken in onCreateView and passed to every
     * LazyAdapter built by serUpGridTiles.
     */
    FragmentManager group;
    /**
     * Tab index read from the arguments. It picks the layout in onCreateView, the tile list in
     * serUpGridTiles, and whether the extra settings tiles are added (only when it is 3).
     */
    private int selectTab;
    /**
     * Analytics tracker taken from the application object. It is fetched again in CustomListener
     * before each tap is reported.
     */
    Tracker mTracker;
    private TextView balance,balanceLable,savingBalance,savingBalanceLable;
    private RelativeLayout savingParent;
    /**
     * Progress dialog shown while insights load. It is not cancelable, so only setAdapter or
     * showErrorDialog closes it; each fetch replaces it with a new instance.
     */
    private ProgressDialog dialog;
    /**
     * Static, so it is shared by every HomeFragment instance. It holds the biometric enrolment
     * dialog so that the dialog's own button listeners can cancel it.
     */
    private static Dialog showDialog;
    private LinearLayout bottom_sheet;
    /**
     * Behavior of the insights bottom sheet on tab 0. Its state drives the fetch and the close
     * button through the callback set in onCreateView, and showErrorDialog collapses it.
     */
    private BottomSheetBehavior sheetBehavior;
    private GridView gridView2;
    RelativeLayout insightsUpdatesLayout;
    RelativeLayout insightBottomSheetLayout;
    RecyclerView recyclerView;
    InsightsListAdapter mAdapter;
    RelativeLayout closeBtn;
    /**
     * Set to true when the home layout is built and to false for tabs 1 to 3.
     */
    boolean isFromHomeTab;


    public HomeFragment() {
    }

    /**
     * The pager may call this before onCreateView, so both refresh paths are guarded: the grid by
     * the check here and the balances by the null check inside hideUnhideUpdatebalance. The
     * refresh runs whether the tab is becoming visible or hidden, because isVisibleToUser is not
     * tested.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        hideUnhideUpdatebalance();
        if (gridView2 != null) {
            serUpGridTiles();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be created with arguments. A missing SELECTED_TAB key reads as 0 and
        // gives the home layout.
        selectTab = getArguments().getInt(Constant.SELECTED_TAB);
        View view = null;
        if (getActivity() != null) {
            // The application context is cast to UrlConstant to get the shared tracker. mTracker
            // is then used in every tab branch without a null check.
            mTracker = ((UrlConstant) getActivity().getApplicationContext()).getDefaultTracker();
        }
        group=getFragmentManager();
        // Each tab index inflates its own layout. Only tab 0 wires the issuer text and the
        // insights sheet, and only tab 3 wires the biometric button.
        if (selectTab == 0) {
            view = inflater.inflate(R.layout.tab0, container, false);
            TextView textViewSetup = (TextView) view.findViewById(R.id.tv_setUpOnlnAcct);
            isFromHomeTab = true;
            bottom_sheet = view.findViewById(R.id.insight_view);
            sheetBehavior = BottomSheetBehavior.from(bottom_sheet);
            recyclerView = view.findViewById(R.id.recyclerView);
            recyclerView.setVisibility(View.VISIBLE);
            // Fills the bank name into ISSUER_STATEMENT_HOME. When the name contains "Credit
            // Union", the ISSUER_STATEMENT_LAST suffix is left off; any other name, or a null one,
            // gets the suffix added.
            if (issuingBankName != null && issuingBankName.contains("Credit Union")) {
                textViewSetup.setText(String.format(getText(R.string.ISSUER_STATEMENT_HOME).toString(), issuingBankName));
            } else textViewSetup.setText(String.format(getText(R.string.ISSUER_STATEMENT_HOME).toString(), issuingBankName) + getText(R.string.ISSUER_STATEMENT_LAST));

            // A tap shows the full issuer statement through the activity's managed dialogs, in
            // Spanish when Spanish is selected and in English otherwise, with dialog action 0.
            textViewSetup.setOnClickListener(v -> {
                Bundle message = new Bundle();
                String messageString;
                if (!Utils.isSpanishSelected(getActivity())) {
                    messageString = Utils.issuerStatement;
                } else {
                    messageString = Utils.issuerStatementSpanish;
                }
                message.putString(Constant.DIALOG_MESSAGE, messageString);
                message.putString(Constant.DIALOG_TITLE, getActivity().getText(R.string.ISSUER_STATEMENT).toString());
                message.putInt(DIALOG_ACTION, 0);
                getActivity().showDialog(291, message);
            });
            // The insights sheet is wired only when the appName resource equals this literal;
            // otherwise the sheet views on tab 0 get no listeners.
            if (getResources().getText(R.string.appName).toString().equals("ReliaCard")) {
                insightsUpdatesLayout = view.findViewById(R.id.insights_view);
                insightBottomSheetLayout = view.findViewById(R.id.insight_toggle_view);
                closeBtn = view.findViewById(R.id.cross_image_view);
                // The close button starts hidden and is shown only while the sheet is expanded.
                // Tapping it collapses the sheet, and the callback below then hides the button and
                // clears the static flag.
                closeBtn.setVisibility(View.GONE);
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                });

                insightsUpdatesLayout.setVisibility(View.VISIBLE);
                // Restores an open sheet after the view is rebuilt, but only when a cached list
                // exists. If the language changed, the flag is cleared first so the refetch
                // happens once. Otherwise the cached list is bound again with no network call.
                if (MainTabActivity.isBottomSheetExpanded && getInsightsResponse() != null) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    if (((MainTabActivity) getActivity()).isAppLanguageChanged) {
                        ((MainTabActivity) getActivity()).isAppLanguageChanged = false;
                        getInsightsandUpdatesCall();
                    } else setAdapter();
                    closeBtn.setVisibility(View.VISIBLE);
                } else {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    closeBtn.setVisibility(View.GONE);
                }

                // Keeps MainTabActivity.isBottomSheetExpanded in step with the sheet. Every change
                // to EXPANDED starts a new fetch, so each opening reloads the insights in the
                // current language.
                sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        switch (newState) {
                            case BottomSheetBehavior.STATE_DRAGGING:
                                break;
                            case BottomSheetBehavior.STATE_COLLAPSED:
                                MainTabActivity.isBottomSheetExpanded = false;
                                closeBtn.setVisibility(View.GONE);
                                break;
                            case BottomSheetBehavior.STATE_EXPANDED:
                                MainTabActivity.isBottomSheetExpanded = true;
                                getInsightsandUpdatesCall();
                                closeBtn.setVisibility(View.VISIBLE);
                                break;
                            case BottomSheetBehavior.STATE_SETTLING:
                                break;
                            case BottomSheetBehavior.STATE_HIDDEN:
                                break;
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                    }
                });

                // Tapping the header toggles between expanded and collapsed. The expand path also
                // reaches getInsightsandUpdatesCall through the state callback.
                insightBottomSheetLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                            closeBtn.setVisibility(View.VISIBLE);
                        } else {
                            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                            closeBtn.setVisibility(View.GONE);
                        }
                    }
                });
            }
            mTracker.setScreenName("Home Screen" + "back");
        } else if (selectTab == 1) {
            mTracker.setScreenName("Accounts Screen" + "back");
            view = inflater.inflate(R.layout.tab1, container, false);
            isFromHomeTab = false;
        } else if (selectTab == 2) {
            mTracker.setScreenName("Features Screen" + "back");
            view = inflater.inflate(R.layout.tab2, container, false);
            isFromHomeTab = false;
        } else if (selectTab == 3) {
            mTracker.setScreenName("Settings Screen" + "back");
            view = inflater.inflate(R.layout.tab3, container, false);
            isFromHomeTab = false;

            // The Settings tab's button uses the same check as the biometric tile handled in
            // startNew.
            Button enableBiometrics = view.findViewById(R.id.biometric);
            enableBiometrics.setOnClickListener(v -> {
                openBiometricSetting();
            });
        }
        // One screen-view hit is sent for whichever screen name the tab branch set above.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // The name view and gridView2 are used without a null check, so every tab layout must
        // contain them. The balance views may be missing, because hideUnhideUpdatebalance checks
        // two of them before use.
        TextView textView = (TextView) view.findViewById(R.id.name);
        balance = (TextView) view.findViewById(R.id.tv_balance);
        balanceLable = (TextView) view.findViewById(R.id.tv_balance_lable);
        savingBalance = (TextView) view.findViewById(R.id.tv_savings_balance);
        savingBalanceLable = (TextView) view.findViewById(R.id.tv_savings_balance_lable);
        savingParent = (RelativeLayout) view.findViewById(R.id.saving_parent);

        gridView2 = (GridView) view.findViewById(R.id.gridView2);
        textView.setText(getActivity().getText(R.string.WELCOME).toString() + " " + CONST_USER_FIRST_NAME);

        // Must run after the view lookups above, since both helpers read the fields just assigned.
        hideUnhideUpdatebalance();
        serUpGridTiles();

        // Hands the grid to the main activity through the static Utils.mainTabActivity, which must
        // already be set when this tab is built.
        Utils.mainTabActivity.setGridView(gridView2);
        gridView2.setVerticalScrollBarEnabled(false);
        return view;
    }


    /**
     * Reports a request metric, shows the blocking progress dialog, then queues a request carrying
     * a fixed organisation name and the current app language. Retrofit calls the callback on the
     * main thread on Android. A non-null body replaces the static cache and binds it. A null body
     * shows NETWORK_ERROR and reports an error event. A transport failure shows NETWORK_FAILED and
     * reports the exception.
     */
    public void getInsightsandUpdatesCall() {
        AppDynamicsManager.reportMetric(DYNAMIC_INSIGHTS_REQUESTED, 1L);
        //show Progress Bar
        showProgressDialog();

        NetworkClient.getInstance().getService().getDynamicInsights("ReliaCard", Utils.getCurrentLanguage(getActivity())).enqueue(new Callback<InsightsUpdatesResponse>() {
            @Override
            public void onResponse(Call<InsightsUpdatesResponse> call, Response<InsightsUpdatesResponse> response) {
                if (response.body() != null) {
                    AppDynamicsManager.reportMetric(DYNAMIC_INSIGHTS_SUCCESS, 1L);
                    // Replacing the static cache lets a later onCreateView reopen the sheet with
                    // setAdapter and no fetch.
                    MainTabActivity.insightsListResponse = response.body().getInsightsList();
                    setAdapter();

                } else {
                    // An error that comes after the screen was destroyed has no screen to show on.
                    if (!isAdded()) return;
                    showErrorDialog(getString(R.string.NETWORK_ERROR));
                    HashMap<String, Object> eventInfo = new HashMap<>();
                    eventInfo.put("messageString", AppDynamicsConstants.DYNAMIC_INSIGHTS_FAILED);
                    eventInfo.put("errorCode", response.body() != null ? response.body().getErrorCode() : "");
                    // Records whether the app was in the foreground, taken from the static
                    // UrlConstant.isInBackground.
                    eventInfo.put("appForeground", !UrlConstant.isInBackground);
                    AppDynamicsManager.reportError(eventInfo, AppDynamicsConstants.DYNAMIC_INSIGHTS_FAILED, 1);
                }
            }

            @Override
            public void onFailure(Call<InsightsUpdatesResponse> call, Throwable e) {
                // Same guard as the error branch: a failure that arrives after the fragment is
                // detached shows nothing and reports nothing.
                if (!isAdded()) return;
                showErrorDialog(getString(R.string.NETWORK_FAILED));
                AppDynamicsManager.reportMetric(DYNAMIC_INSIGHTS_FAILED, 1L);
                AppDynamicsManager.reportNetworkError(e, 1);
            }
        });
    }

    /**
     * Binds the cached insights to recyclerView with a vertical LinearLayoutManager and a new
     * InsightsListAdapter, and shows the close button. This happens only when the list has at
     * least one item. An empty list skips the loop, and a null list throws inside the try and is
     * caught.
     */
    private void setAdapter() {
        try {
            for (int i = 0; i < getInsightsResponse().size(); i++) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(layoutManager);
                mAdapter = new InsightsListAdapter(getActivity(), getInsightsResponse());
                recyclerView.setAdapter(mAdapter);
                closeBtn.setVisibility(View.VISIBLE);
                if (dialog != null)
                    dialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // the progress dialog is not cancelable, so close it even for an empty or missing list
            if (dialog != null)
                dialog.cancel();
        }
    }

    /**
     * Builds a new indeterminate progress dialog each time and stores it in the shared field,
     * which replaces any earlier one. Because back and outside taps cannot close it, every fetch
     * path must end in setAdapter or showErrorDialog.
     */
    private void showProgressDialog() {
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getText(R.string.PLEASE_WAIT).toString());
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Queries BiometricManager twice. When no biometric is enrolled, it reports a metric and
     * offers the system security settings. On success, it opens BiometricSettingsActivity with the
     * auth code and user ID held by MainTabActivity. Any other result, such as missing hardware,
     * does nothing, and getActivity() must be a MainTabActivity.
     */
    private void openBiometricSetting() {
        final BiometricManager biometricManager = BiometricManager.from(getActivity());
        if (biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
            AppDynamicsManager.reportMetric(LoginWithBiometricNoFingerPrintEnrolled, 1L);
            showBiometricEnableDialog();
        }
        if (biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS) {
            Intent enable = new Intent(getActivity(), BiometricSettingsActivity.class);
            enable.putExtra("auth_code_passed", ((MainTabActivity) getActivity()).authCode);
            enable.putExtra("user_id_passed", ((MainTabActivity) getActivity()).userID);
            startActivity(enable);
        }
    }

    /**
     * Starts the card replacement activity with no extras.
     */
    private void openCardReplacement(){
        Intent replaceCard = new Intent(getActivity(), CardReplacementActivity.class);
        startActivity(replaceCard);
    }

    /**
     * Reuses the runtime-permission dialog layout: the button with id cancel becomes Enable and
     * the one with id confirm becomes Not now. Enable opens the system security settings and
     * closes the dialog. Not now only closes it. Any exception while building the dialog is
     * printed and the dialog is skipped.
     */
    private void showBiometricEnableDialog() {
        try {
            showDialog = new Dialog(getActivity());
            showDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            showDialog.setContentView(R.layout.dialog_runtime_permission);
            TextView title = (TextView) showDialog.findViewById(R.id.title);
            title.setText(getText(R.string.biometric_check_phone_settings));
            TextView body = (TextView) showDialog.findViewById(R.id.body);
            body.setText(getText(R.string.biometric_enroll_disabled_error));
            Button enableBtn = (Button) showDialog.findViewById(R.id.cancel);
            Button notNowBtn = (Button) showDialog.findViewById(R.id.confirm);
            notNowBtn.setText(getString(R.string.biometric_dialog_not_now));
            enableBtn.setText(getText(R.string.biometric_dialog_enable));

            enableBtn.setOnClickListener(v -> {
                startActivity(new Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS));
                showDialog.cancel();
            });
            notNowBtn.setOnClickListener(view -> showDialog.cancel());
            showDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the progress dialog first, because it cannot be dismissed by the user. It then shows
     * a non-cancelable error dialog whose only exit is OK, which also collapses the sheet. That
     * collapse runs the state callback, which hides the close button and clears the expanded flag.
     * The local showDialog here hides the static field of the same name.
     */
    private void showErrorDialog(String errorMessage) {
        dialog.cancel();
        try {
            Dialog showDialog = new Dialog(getActivity());
            showDialog.setContentView(R.layout.error_dialog);
            showDialog.setCancelable(false);
            showDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView title = (TextView) showDialog.findViewById(R.id.title);
            title.setText(getString(R.string.ERROR));
            TextView body = (TextView) showDialog.findViewById(R.id.body);
            body.setText(errorMessage);
            Button okBtn = (Button) showDialog.findViewById(R.id.button4);

            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDialog.cancel();
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            });
            showDialog.cancel();
            showDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop(){
        super.onStop();
    }


    /**
     * Copies the static card and savings balance strings into the views. The savings row is
     * visible only when the user is both enrolled and eligible, unless LOGGER_ENABLED forces it
     * on. For example, enrolled true and eligible false hides the row when logging is off.
     */
    private void hideUnhideUpdatebalance() {
        if (balance != null && savingBalance != null) {
            balance.setText(cardBalance);
            savingBalance.setText(savingsBalance);
            savingBalanceLable.setText(R.string.SAVING_BALANCE);
            balanceLable.setText(R.string.CARD_BALANCE);
            if (isEnrolledInSaving && isEligibleForSavings)
                savingParent.setVisibility(View.VISIBLE);
            else savingParent.setVisibility(View.GONE);
            if (LOGGER_ENABLED) {
                savingParent.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Linear scan for a tile with the biometric feature id. Every item must have a non-null id,
     * because equals is called on it.
     */
    private boolean listHasBiometric(List<MobileFeaturesDesc> featuresList) {
        for (MobileFeaturesDesc item : featuresList
             ) {
            if (item.getFeatureId().equals(ID_BIOMETRICS)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Linear scan for the balance preview tile, with the same non-null id requirement as
     * listHasBiometric.
     */
    private boolean listHasSneakPeak(List<MobileFeaturesDesc> featuresList) {
        for (MobileFeaturesDesc item : featuresList
             ) {
            if (item.getFeatureId().equals(ID_PRE_AUTH_BALANCE)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Linear scan for the card replacement tile, with the same non-null id requirement.
     */
    private boolean listHasCardReplacement(List<MobileFeaturesDesc> featuresList) {
        for (MobileFeaturesDesc item : featuresList
             ) {
            if (item.getFeatureId().equals(ID_CARD_REPLACEMENT)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null list leaves the grid's current adapter in place. On tab 3, the list is changed in
     * place: each add puts its tile at index 0, in the order card replacement, preview, biometric.
     * The front therefore ends up biometric, preview, card replacement. The presence checks stop
     * later calls on the same list from adding the tiles again.
     */
    private void serUpGridTiles() {
        List<MobileFeaturesDesc> featuresList = PopulateFeatureList.getListByTab(selectTab);
        if (featuresList != null) {
            if (selectTab == 3) {
                if (!listHasCardReplacement(featuresList)) {
                    addCardReplacement(featuresList);
                }

                if (!listHasSneakPeak(featuresList)) {
                    addPreBalanceSetting(featuresList);
                }

                if (!listHasBiometric(featuresList)) {
                    addBiometricSetting(featuresList);
                }
            }


            // Builds an image URL array parallel to featuresList, so index i of both describes the
            // same tile. Inserted tiles carry an empty URL.
            String[] IMAGES = new String[featuresList.size()];
            int i = 0;
            for (MobileFeaturesDesc items : featuresList) {
                IMAGES[i] = items.getFeatureSmallImageurl();
                i++;
            }
            // Passes this fragment as the HomeFeaturesInterface, so tile taps arrive at
            // CustomListener.
            LazyAdapter adapter = new LazyAdapter(getActivity(), IMAGES, featuresList, group, this);
            gridView2.setAdapter(adapter);
        }
    }

    /**
     * Added whenever it is missing, with English and Spanish names and no image.
     */
    private void addBiometricSetting(List<MobileFeaturesDesc> featuresList) {
        MobileFeaturesDesc bDesc = new MobileFeaturesDesc();
        bDesc.setFeatureSmallImageurl("");
        bDesc.setFeatureName("Enable Biometric");
        bDesc.setFeatureNameSpanish("Habilite el Biométrico");
        bDesc.setFeatureId(ID_BIOMETRICS);
        featuresList.add(0, bDesc);
    }

    /**
     * Added only when MainTabActivity holds a non-empty user ID that Utils.isUserIDEntered
     * accepts. requireNonNull throws if the fragment is detached.
     */
    private void addPreBalanceSetting(List<MobileFeaturesDesc> featuresList) {
        String userID = ((MainTabActivity) Objects.requireNonNull(getActivity())).userID;
        if (userID != null && !userID.equals("") && Utils.isUserIDEntered(userID)) {
            MobileFeaturesDesc bPreAuth = new MobileFeaturesDesc();
            bPreAuth.setFeatureSmallImageurl("");
            bPreAuth.setFeatureName("Balance Sneak Peak");
            bPreAuth.setFeatureNameSpanish("Vista rapida");
            bPreAuth.setFeatureId(ID_PRE_AUTH_BALANCE);
            featuresList.add(0, bPreAuth);
        }
    }

    /**
     * Added only when the appKey resource equals RELIA_CARD_ORG, ignoring case.
     */
    private void addCardReplacement(List<MobileFeaturesDesc> featuresList) {
        if (getText(R.string.appKey).toString().equalsIgnoreCase(RELIA_CARD_ORG)) {
            MobileFeaturesDesc bReplaceCard = new MobileFeaturesDesc();
            bReplaceCard.setFeatureSmallImageurl("");
            bReplaceCard.setFeatureName("Replace Card");
            bReplaceCard.setFeatureNameSpanish("Reemplazar tarjeta");
            bReplaceCard.setFeatureId(ID_CARD_REPLACEMENT);
            featuresList.add(0, bReplaceCard);
        }
    }

    /**
     * Returns the static cache as it stands. It stays null until the first successful fetch, which
     * callers handle with a null check or the catch in setAdapter.
     */
    private List<InsightsList> getInsightsResponse() {
        try {
            List<InsightsList> listInsights = MainTabActivity.insightsListResponse;
            return listInsights;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Called by LazyAdapter when a tile is tapped. The chain sets an analytics screen name for the
     * feature and calls startNew; the biometric, card replacement and preview ids set no name, so
     * their hit carries the tracker's previous name. The hit at the end is sent for every id,
     * including ids that match no branch.
     */
    @Override
    public void CustomListener(@NotNull String featureID, View view, FragmentManager group) {
        if (getActivity() != null) {
            mTracker = ((UrlConstant) getActivity().getApplicationContext()).getDefaultTracker();
        }
        if (featureID.equals("1")) {
            startNew(featureID);
            if (LOGGER_ENABLED) {
                Log.i(GOOGLE_ANALYTICS, "ALERTS");
            }
            mTracker.setScreenName("Alerts Screen");
        } else if (featureID.equals(ID_CARD_ACTIVITY)) {
            startNew(featureID);
            if (LOGGER_ENABLED) {
                Log.i(GOOGLE_ANALYTICS, "CARD_ACTIVITY");
            }
            mTracker.setScreenName("Card Activity Screen");
        } else if (featureID.equals(ID_DIRECT_DEPOSIT)) {
            startNew(featureID);
            if (LOGGER_ENABLED) {
                Log.i(GOOGLE_ANALYTICS, "DIRECT_DEPOSIT");
            }
            mTracker.setScreenName("Direct Deposit Screen");
        } else if (featureID.equals(ID_HELP)) {
            startNew(featureID);
            if (LOGGER_ENABLED) {
                Log.i(GOOGLE_ANALYTICS, "HELP");
            }
            mTracker.setScreenName("Help Screen");
        } else if (featureID.equals(ID_LOAD_CHECKING)) {
            if (LOGGER_ENABLED) {
                Log.i(GOOGLE_ANALYTICS, "LOAD_CHECKING");
            }
            startNew(featureID);
            mTracker.setScreenName("Load A Check Screen");
        } else if (featureID.equals(ID_LOCATORS)) {
            startNew(featureID);
            if (LOGGER_ENABLED) {
                Log.i(GOOGLE_ANALYTICS, "LOCATORS");
            }
            // Clears the static city and state selections before the locator screen is used.
            Utils.selectedCity = "";
            Utils.selectedState = "";
            mTracker.setScreenName("Locators Screen");
        } else if (featureID.equals(ID_TRANSFER_MONEY)) {
            if (LOGGER_ENABLED) {
                FundTransfer.toList = null;
            }
            startNew(featureID);
            if (LOGGER_ENABLED) {
                Log.i(GOOGLE_ANALYTICS, "TRANSFER_MONEY");
            }
            mTracker.setScreenName("Transfer Money Screen");
        } else if (featureID.equals(ID_UPDATE_CHALLENGE_QUESTION)) {
            mTracker.setScreenName("Update Challange question Screen");
            startNew(featureID);
        } else if (featureID.equals(ID_CUSTOMIZE_HOME_SCREEN)) {
            mTracker.setScreenName("Customize home Screen");
            startNew(featureID);
        } else if (featureID.equals(ID_PAY_PERKS)) {
            mTracker.setScreenName("Payperks Screen");
            startNew(featureID);
        } else if (featureID.equals(ID_UPDATE_PASSWORD)) {
            if (LOGGER_ENABLED) {
                Log.i(GOOGLE_ANALYTICS, "UPDATE_PASSWORD");
            }
            startNew(featureID);
            mTracker.setScreenName("Update Password Screen");
        } else if (featureID.equals(ID_UPDATE_PERSONAL_INFO)) {
            if (LOGGER_ENABLED) {
                Log.i(GOOGLE_ANALYTICS, "UPDATE_PERSONAL_INFO");
            }
            startNew(featureID);
            mTracker.setScreenName("Update Personal Info Screen");
        } else if (featureID.equals(ID_UPDATE_PIN)) {
            if (LOGGER_ENABLED) {
                Log.i(GOOGLE_ANALYTICS, "UPDATE_PIN");
            }
            startNew(featureID);
            mTracker.setScreenName("Update Pin Screen");
        } else if (featureID.equals(ID_UPDATE_USER_ID)) {
            if (LOGGER_ENABLED) {
                Log.i(GOOGLE_ANALYTICS, "UPDATE_USER_ID");
            }
            startNew(featureID);
            mTracker.setScreenName("Update User Id Screen");
        } else if (featureID.equals(ID_SAVINGS)) {
            if (LOGGER_ENABLED) {
                Log.i(GOOGLE_ANALYTICS, "SAVINGS");
            }
            startNew(featureID);
            mTracker.setScreenName("Savings Screen");
        } else if (featureID.equals(ID_FAQ)) {
            if (LOGGER_ENABLED) {
                Log.i(GOOGLE_ANALYTICS, "FAQ");
            }
            startNew(featureID);
            mTracker.setScreenName("Faq Screen");
        } else if (featureID.equals(ID_EPAY_STUB3)) {
            if (LOGGER_ENABLED) {
                Log.i(GOOGLE_ANALYTICS, "FAQ");
            }
            startNew(featureID);
            mTracker.setScreenName("ePaystub Screen");
        } else if (featureID.equals(ID_EPAY_STUB_PLUS)) {
            if (LOGGER_ENABLED) {
                Log.i(GOOGLE_ANALYTICS, "FAQ");
            }
            startNew(featureID);
            mTracker.setScreenName("ePaystubPLUS Screen");
        } else if (featureID.equals(ID_CASH_BACK_REWARD)) {
            if (LOGGER_ENABLED) {
                Log.i(GOOGLE_ANALYTICS, "FAQ");
            }
            startNew(featureID);
            mTracker.setScreenName("Faq Screen");
        } else if (featureID.equals(ID_SELECT_LANGUAGE)) {
            startNew(featureID);
            mTracker.setScreenName("Select Language Screen");
        } else if (featureID.equals(ID_BIOMETRICS)) {
            startNew(featureID);
        } else if (featureID.equals(ID_CARD_REPLACEMENT)) {
            startNew(featureID);
        } else if (featureID.equals(ID_PRE_AUTH_BALANCE)){
            startNew(featureID);
        }
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Moves to the feature's screen on the main activity's support fragment manager, using zoom
     * animations. getTabPositionfromfeature gives the feature's tab, with 0 as the fallback. The
     * routing follows Utils.CURRENT_TAB, the tab the user is on, and sets the static under_SubTab
     * flag first. Tabs 1 and 2 always show a SubTabFragment. Tabs 0 and 3 pick specific fragments
     * by feature id.
     */
    private void startNew(@NotNull String featureID) {
        Fragment newFragment;

        int selectedTab = PopulateFeatureList.getTabPositionfromfeature(featureID, 0);
        Utils.under_SubTab = true;
        FragmentTransaction ft = Utils.mainTabActivity.getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.zoomin, 0, R.anim.zoomout, 0);

        Fragment subTab = new SubTabFragment();
        Bundle b = new Bundle();
        // Setting the arguments before filling them still works, because the fragment keeps this
        // same Bundle instance. This subTab is only used for tabs 1 and 2.
        subTab.setArguments(b);
        b.putInt(Constant.SELECTED_TAB, Utils.CURRENT_TAB);
        b.putString(Constant.SELECTED_FEATURE, featureID);
        // On the home tab, the tab bar is first moved to the feature's own tab. Features that
        // belong to tab 3, and personal info, open a WebActivity with the feature's URL for the
        // current tab. Any other feature gets a SubTabFragment that carries the feature's tab
        // rather than the current one.
        if (Utils.CURRENT_TAB == 0) {
            Utils.setTabSelection(selectedTab);
            if (featureID.equalsIgnoreCase(ID_HELP)) {
                Utils.setTopImage(true);
                newFragment = new Settings();
                ft.replace(R.id.root_frame0, newFragment);
            } else if (featureID.equalsIgnoreCase(ID_CUSTOMIZE_HOME_SCREEN)) {
                Utils.setTopImage(true);
                newFragment = new CustomizeHomeScreen();
                ft.replace(R.id.root_frame0, newFragment);
            } else if (featureID.equalsIgnoreCase(ID_SELECT_LANGUAGE)) {
                Utils.setTopImage(true);
                newFragment = new SelectLanguage();
                ft.replace(R.id.root_frame0, newFragment);
            } else if (selectedTab == 3) {
                Utils.setTopImage(true);
                newFragment = new WebActivity(PopulateFeatureList.getfeatureUrlFormId(featureID, Utils.CURRENT_TAB));
                ft.replace(R.id.root_frame0, newFragment);
            } else if (featureID.equalsIgnoreCase(ID_UPDATE_PERSONAL_INFO)) {
                newFragment = new WebActivity(PopulateFeatureList.getfeatureUrlFormId(featureID, Utils.CURRENT_TAB));
                ft.replace(R.id.root_frame0, newFragment);
            } else {
                newFragment = new SubTabFragment();
                Bundle bundle = new Bundle();
                bundle.putInt(Constant.SELECTED_TAB, selectedTab);
                bundle.putString(Constant.SELECTED_FEATURE, featureID);
                newFragment.setArguments(bundle);
                ft.replace(R.id.root_frame0, newFragment);
            }
        } else if (Utils.CURRENT_TAB == 1) {
            ft.replace(R.id.root_frame1, subTab);
        } else if (Utils.CURRENT_TAB == 2) {
            ft.replace(R.id.root_frame2, subTab);
        } else if (Utils.CURRENT_TAB == 3) {
            Utils.setTopImage(true);
            Utils.showTabBar();
            if (featureID.equalsIgnoreCase(ID_HELP)) {
                newFragment = new Settings();
                ft.replace(R.id.root_frame3, newFragment);
            } else if (featureID.equalsIgnoreCase(ID_CUSTOMIZE_HOME_SCREEN)) {
                newFragment = new CustomizeHomeScreen();
                ft.replace(R.id.root_frame3, newFragment);
            } else if (featureID.equalsIgnoreCase(Constant.ID_SELECT_LANGUAGE)) {
                newFragment = new SelectLanguage();
                ft.replace(R.id.root_frame3, newFragment);
            } else if (featureID.equalsIgnoreCase(ID_BIOMETRICS)) {
                openBiometricSetting();
                return;
            } else if (featureID.equalsIgnoreCase(ID_CARD_REPLACEMENT)) {
                openCardReplacement();
                return;
            } else if (featureID.equalsIgnoreCase(ID_PRE_AUTH_BALANCE)) {
                newFragment = new PreAuthPreference();
                ft.replace(R.id.root_frame3, newFragment);
            } else {
                newFragment = new WebActivity(PopulateFeatureList.getfeatureUrlFormId(featureID, Utils.CURRENT_TAB));
                ft.replace(R.id.root_frame3, newFragment);
            }
        }
        // When CURRENT_TAB is outside 0 to 3, the transaction is committed with no operations in
        // it.
        ft.commit();
    }

}
