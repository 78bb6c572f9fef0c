/*
 * Abstract base activity that supplies the shared title bar: page titles, a slide-out menu popup
 * with logout, contact, FAQ and feedback actions, an ATM search button, a list/map checkbox and a
 * drop-down for choosing between ATM and reload-center results. A subclass must set a layout
 * containing the bar's view ids and call initializeMenu before anything else, because that call
 * looks up every view, builds the option list and inflates both popup layouts. The drop-down
 * choice is kept in Utils.selectedType and passed to the subclass through RefreshResult. The menu
 * handlers clickOne to clickFour use pw and mTracker, so they need showPopup to have run first.
 */
package com.lanvovik.portal.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.constants.UrlConstant;
import com.lanvovik.portal.helper.SharedPreferenceHelper;
import com.lanvovik.portal.managers.FeedbackManager;
import com.lanvovik.portal.model.RestResponseAtmLocation;
import com.lanvovik.portal.model.RestResponseAtmLocationList;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mobile.CardConnect.R;
import com.mobile.activity.ATMSearch;
import com.mobile.activity.ContactUsDialer;
import com.mobile.activity.WebActivityPublic;

import java.util.ArrayList;
import java.util.List;

public abstract class TopUtilityIcon extends FragmentActivity {
    public TextView dropDown;
    public ImageButton btnSlide;
    public String ATMs = "ATMs";
    public String Reload = "Reload Centers";
    public ImageView back;
    TextView pagetitle;
    TextView pageTitleForTab;
    ImageButton search;
    /**
     * Option labels for the drop-down, built by populateToListFromCard; the ATM label comes first
     * when both exist, and the field stays null when neither eligibility flag is set.
     */
    String[] from;
    /**
     * Static, so one reference is shared by every instance and each initializeMenu call overwrites
     * it.
     */
    static ImageView dropDownImage;
    public CheckBox atmViewSelector;
    /**
     * Managed-dialog ids passed to showDialog and handled in onCreateDialog; the two values
     * differ, 1 for logout and 0 for progress.
     */
    private final static int LOGOUT_CONFIRMATION_DIALOG = 1;
    final int PROGRESS_DIALOG_GENERAL = 0;
    private LayoutInflater inflater;
    /**
     * Both popup layouts are inflated once in initializeMenu and reused as the content of every
     * PopupWindow created later.
     */
    private View popupView;
    private View popupATM;
    /**
     * Recreated by each showPopup or showListDialog call, so it always refers to the most recent
     * popup that the click handlers dismiss.
     */
    private PopupWindow pw;
    /**
     * Logout confirmation dialog, kept here so onDestroy can dismiss it.
     */
    Dialog showDialog;
    ProgressDialog dialog;
    /**
     * Analytics tracker fetched in showPopup; the menu click handlers use it without a null check.
     */
    Tracker mTracker;

    //-----SETS THE TITLE OF THE TAB AT FEATURE ACTIVITIES
    public void setTitleForTabs(String a) {
        // The null checks let this run before initializeMenu has found the views; clearing the
        // other title leaves only one title visible.
        if (pageTitleForTab != null)
            pageTitleForTab.setText(a);
        if (pagetitle != null)
            pagetitle.setText("");
    }

    //--SETS THE TITLE AT FEATURES ACTIVITIES
    public void setTitleForFeatures(String a) {
        // Mirror of setTitleForTabs: the tab title is cleared and the feature title is set.
        if (pageTitleForTab != null)
            pageTitleForTab.setText("");
        if (pagetitle != null)
            pagetitle.setText(a);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog window does not outlive its activity.
        if (showDialog != null && showDialog.isShowing()) {
            showDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Suppresses the system transition, runs ActivitySwitcher's clockwise or plain out-animation
     * on the view with id relativeLayout1, and starts the intent only from the finish callback.
     * The layout must contain that view.
     */
    public void animatedStartActivity(final Intent intent, boolean isClosedClockWise) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        if (isClosedClockWise) {
            ActivitySwitcher.animationOutClockWise(
                    findViewById(R.id.relativeLayout1), getWindowManager(),
                    new ActivitySwitcher.AnimationFinishedListener() {
                        public void onAnimationFinished() {
                            startActivity(intent);
                        }
                    });
        } else {
            ActivitySwitcher.animationOut(
                    findViewById(R.id.relativeLayout1), getWindowManager(),
                    new ActivitySwitcher.AnimationFinishedListener() {
                        public void onAnimationFinished() {
                            startActivity(intent);
                        }
                    });
        }
    }
    /**
     * Must run after setContentView with a layout holding every id looked up here.
     * populateToListFromCard runs first so that from is ready before getDropDownText reads it.
     */
    public void initializeMenu(String title) {
        populateToListFromCard();
        pagetitle = (TextView) findViewById(R.id.txtTitle);
        pageTitleForTab = (TextView) findViewById(R.id.txtTitleTab);
        pagetitle.setText(title);
        btnSlide = (ImageButton) this.findViewById(R.id.BtnSlide);
        dropDown = (TextView) findViewById(R.id.from_dropdown);
        dropDownImage = (ImageView) findViewById(R.id.dropdown_drawable_from);
        atmViewSelector = (CheckBox) findViewById(R.id.list_map_selector);
        // Checked before the listener is attached, so this initial state does not trigger
        // showMapView.
        atmViewSelector.setChecked(true);
        search = (ImageButton) findViewById(R.id.searchAtm);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets shared Utils state before opening search: the ATM list scroll position
                // goes back to the first item and backToATMFinder is set.
                Utils.atmFirstVisibleItem = 0;
                Utils.backToATMFinder = true;
                Intent atmSearchIntent = new Intent(TopUtilityIcon.this, ATMSearch.class);
                startActivity(atmSearchIntent);
                // Slide-in-left for the entering screen; 0 means the current screen has no exit
                // animation.
                overridePendingTransition(R.anim.slide_in_left, 0);
            }
        });

        dropDown.setText(getDropDownText());

        dropDown.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // With a single option there is nothing to choose, so the list opens only for two
                // or more labels.
                if (from != null && from.length > 1) {
                    showListDialog(arg0, from);
                }
            }
        });

        if (from != null) {
            // A single option also hides the arrow image through Utils.removeDropDown.
            if (from.length == 1) {
                Utils.removeDropDown(dropDownImage);
            }
        }

        atmViewSelector.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                // Fires on every check change in either direction. Utils.type is cleared, then
                // showMapView runs, which is a no-op unless a subclass overrides it.
                Utils.type = "";
                showMapView();
            }
        });

        // Null root with attachToRoot false gives detached views that can later be set as popup
        // content.
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(R.layout.menu_layout, null, false);
        popupATM = inflater.inflate(R.layout.list_dialog, null, false);

        btnSlide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showPopup(v);
            }
        });
        back = (ImageView) this.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // onBackPressed is empty in this class, so the back arrow does nothing unless a
                // subclass overrides it.
                onBackPressed();

            }
        });

        if (Constant.LOGGER_ENABLED) {
            Toast.makeText(getBaseContext(), "callSumit", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called with the chosen drop-down index, 0 or 1, so the subclass can reload its results.
     */
    public abstract void RefreshResult(int count);

    /**
     * Builds a wrap-content popup anchored under v that lists array. The touch interceptor
     * dismisses it on ACTION_OUTSIDE and consumes that touch.
     */
    private void showListDialog(View v, String[] array) {
        pw = new PopupWindow(this);
        pw.setTouchable(true);
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
        pw.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    pw.dismiss();
                    return true;
                }
                return false;
            }
        });
        pw.setWidth(LayoutParams.WRAP_CONTENT);
        pw.setHeight(LayoutParams.WRAP_CONTENT);
        pw.setOutsideTouchable(false);
        ListView lv = (ListView) popupATM.findViewById(R.id.list);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                pw.dismiss();
                // Labels are read from from, which is the same array passed in by the drop-down
                // listener. For example, tapping the second row sets the reload label, stores 1 in
                // Utils.selectedType so getDropDownText restores it later, and calls
                // RefreshResult(1).
                dropDown.setText(from[position]);
                Utils.selectedType = position;
                RefreshResult(position);
            }
        });
        ArrayAdapter<String> myArr = new ArrayAdapter<String>(this, R.layout.custom_textview, array);
        lv.setAdapter(myArr);
        pw.setContentView(popupATM);
        // Shown directly below the anchor with no offset.
        pw.showAsDropDown(v, 0, 0);
    }

    /**
     * Logout menu item. removeDialog discards any cached instance so showDialog makes
     * onCreateDialog build the confirmation again each time. Requires pw and mTracker, which
     * showPopup sets.
     */
    public void clickOne(View v) {

        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("UI_MENU_CLICKS")
                .setAction("MENU_CLICK")
                .setLabel("LOGOUT")
                .build());

        pw.dismiss();
        removeDialog(LOGOUT_CONFIRMATION_DIALOG);
        showDialog(LOGOUT_CONFIRMATION_DIALOG);
        if (Constant.LOGGER_ENABLED) {
            Toast.makeText(getBaseContext(), "Tapped Logout",
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void clickTwo(View v) {

        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("UI_MENU_CLICKS")
                .setAction("MENU_CLICK")
                .setLabel("CONTACT_US")
                .build());

        // CLEAR_TOP brings an existing ContactUsDialer in the back stack forward and clears the
        // activities above it. Utils.ContactNumber travels under the Constant.DIALOG_NUMBER key.
        Intent openContactUsDialer = new Intent(this,
                ContactUsDialer.class);
        openContactUsDialer.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Bundle b1 = new Bundle();
        b1.putString(Constant.DIALOG_NUMBER, Utils.ContactNumber);
        openContactUsDialer.putExtras(b1);
        startActivity(openContactUsDialer);
        pw.dismiss();
        if (Constant.LOGGER_ENABLED) {
            Toast.makeText(getBaseContext(), "Tapped Contact Us",
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void clickThree(View v) {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("UI_MENU_CLICKS")
                .setAction("MENU_CLICK")
                .setLabel("FAQS")
                .build());

        Intent openAgreementsIntent = new Intent(this,
                WebActivityPublic.class);
        openAgreementsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Bundle b = new Bundle();
        // WebActivityPublic receives the FAQ address under the "url" key.
        b.putString("url", Constant.urlFaq);
        openAgreementsIntent.putExtras(b);

        startActivity(openAgreementsIntent);
        pw.dismiss();
        if (Constant.LOGGER_ENABLED) {
            Toast.makeText(getBaseContext(), "Tapped FAQs",
                    Toast.LENGTH_SHORT).show();
        }
    }


    public void clickFour(View v) {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("UI_MENU_CLICKS")
                .setAction("MENU_CLICK")
                .setLabel("FEEDBACK")
                .build());

        SharedPreferenceHelper preferenceHelper = new SharedPreferenceHelper(this);
        // The stored user id under "key_user_id" is handed to FeedbackManager, which opens the
        // feedback screen.
        String userId = preferenceHelper.getStringValue("key_user_id");
        FeedbackManager feedbackManager = new FeedbackManager(this, this.getApplication(), userId);
        feedbackManager.openFeedbackActivity();
        pw.dismiss();
        if (Constant.LOGGER_ENABLED) {
            Toast.makeText(getBaseContext(), "Tapped FAQs",
                    Toast.LENGTH_SHORT).show();
        }
    }


    public void showPopup(View v) {
        // Fetches the tracker when none is held yet, or always when Utils.mainTabActivity is set.
        // The application object must be a UrlConstant or the cast fails.
        if (mTracker == null || Utils.mainTabActivity != null) {
            // Get tracker.
            mTracker = ((UrlConstant) getApplication()).getDefaultTracker();
        }
        // Unlike showListDialog, this popup is built on the application context; it shows the menu
        // layout inflated once in initializeMenu.
        pw = new PopupWindow(getApplicationContext());
        pw.setTouchable(true);
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
        pw.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    pw.dismiss();
                    return true;
                }
                return false;
            }
        });
        pw.setWidth(LayoutParams.WRAP_CONTENT);
        pw.setHeight(LayoutParams.WRAP_CONTENT);
        pw.setOutsideTouchable(false);
        pw.setContentView(popupView);
        pw.showAsDropDown(v, 0, 0);
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // The logout case shows its own dialog and then falls through to return null, so the
        // framework does not manage it. The progress case returns its dialog for the framework to
        // show and cache.
        switch (id) {
            case LOGOUT_CONFIRMATION_DIALOG:
                showDialog = new Dialog(this);
                showDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                showDialog.setContentView(R.layout.dialog_confirm_exit);
                TextView body = ((TextView) showDialog.findViewById(R.id.body));
                body.setText(getText(R.string.LOGOUT_CONFIRMATION));

                Button confirm = (Button) showDialog.findViewById(R.id.confirm);
                Button cancel = (Button) showDialog.findViewById(R.id.cancel);

                confirm.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Shows the non-cancelable progress dialog, runs Utils.logOut with the
                        // application context, then closes the confirmation.
                        showDialog(PROGRESS_DIALOG_GENERAL);
                        Utils.logOut(getApplicationContext());
                        showDialog.cancel();
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        showDialog.cancel();
                    }
                });
                showDialog.show();
                break;

            case PROGRESS_DIALOG_GENERAL:
                dialog = new ProgressDialog(this);
                dialog.setMessage(getText(R.string.PLEASE_WAIT));
                dialog.setIndeterminate(true);
                // Not cancelable, so back cannot close it while it waits.
                dialog.setCancelable(false);
                return dialog;
        }
        return null;
    }

    /**
     * With exactly two options, Utils.selectedType picks the label and must be 0 or 1. For
     * example, when both flags are set and selectedType is 1, the reload label is returned. With
     * one option, index 0 is returned whatever the selection; with no options, an empty string.
     */
    public String getDropDownText() {
        if (from != null && from.length == 2) {
            return from[Utils.selectedType];
        } else {
            return from != null ? from[0] : "";
        }
    }

    /**
     * Hook for subclasses, called from the list/map checkbox listener.
     */
    public void showMapView() {

    }


    private void populateToListFromCard() {
        String labelBranch = getText(R.string.OPTION_ATM).toString();
        String labelReload = getText(R.string.OPTION_RELOAD).toString();
        // ATM is checked first so it always takes index 0. If neither flag is set, from keeps its
        // previous value.
        if (Utils.isEligibleForAtm && Utils.isEligibleForReloadCenter) {
            from = new String[2];
            from[0] = labelBranch;
            from[1] = labelReload;
        } else if (Utils.isEligibleForAtm) {
            from = new String[1];
            from[0] = labelBranch;
        } else if (Utils.isEligibleForReloadCenter) {
            from = new String[1];
            from[0] = labelReload;
        }
    }

    /**
     * Picks the response's ATM list for Constant.ATM or its reload-center list for
     * Constant.RELOAD. Any other type gets a new empty list, and mArrResponse is never touched in
     * that case.
     */
    public List<RestResponseAtmLocation> getListOnType(RestResponseAtmLocationList mArrResponse, int type) {
        List<RestResponseAtmLocation> mArrRArray = new ArrayList<RestResponseAtmLocation>();
        if (type == Constant.ATM) {
            mArrRArray = mArrResponse.getRestResponseAtmLocation();
        } else if (type == Constant.RELOAD) {
            mArrRArray = mArrResponse.getRestResponseReloadCenter();
        }
        return mArrRArray;
    }

    /**
     * Does not call super, so the system back key never finishes the activity unless a subclass
     * overrides this.
     */
    @Override
    public void onBackPressed() {
    }
}
