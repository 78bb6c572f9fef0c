/*
 * Base activity that supplies the shared page header to the screens extending it. A subclass must
 * call initializeMenu after setting its content view. That call finds the title, back, refresh and
 * slide views, inflates the menu layout once, and makes the slide button open the menu in a
 * PopupWindow through showPopup. The clickOne to clickFour handlers each dismiss that popup, so
 * they depend on showPopup having run. Each handler also sends an analytics event when a tracker
 * was obtained. Logout goes through the deprecated managed-dialog calls into onCreateDialog, and
 * onDestroy dismisses the resulting dialog.
 */
package com.lanvovik.portal.util;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.constants.UrlConstant;
import com.lanvovik.portal.helper.SharedPreferenceHelper;
import com.lanvovik.portal.managers.FeedbackManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mobile.CardConnect.R;
import com.mobile.activity.ContactUsDialer;
import com.mobile.activity.WebActivityPublic;

/**
 * The activity TopUtilityFragmentIcon is basically the header of the application which contain icons like back,
 * refresh and title of page etc...
 */
public class TopUtilityFragmentIcon extends AppCompatActivity {

    /**
     * Dialog id used with removeDialog, showDialog and onCreateDialog; it is the only id for which
     * onCreateDialog builds a dialog.
     */
    private static final int LOGOUT_CONFIRMATION_DIALOG = 1;

    public ImageView back;
    public ImageView refresh;
    public ImageView refreshSavings;
    public ImageButton btnSlide;
    TextView pagetitle;
    TextView pageTitleForTab;
    TextView dropDown;
    private PopupWindow pw;
    private View popupView;
    private LayoutInflater inflater;
    /**
     * The only handle to the logout confirmation, because onCreateDialog returns null and the
     * framework keeps no copy; its buttons and onDestroy use it.
     */
    Dialog showDialog;
    /**
     * Set only in showPopup and only while Utils.mainTabActivity is non-null, so every send checks
     * it for null first.
     */
    Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Dismissing a dialog that is still on screen before the activity is destroyed keeps its
        // window from leaking.
        if (showDialog != null && showDialog.isShowing()) {
            showDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * initalize the various components in the header of the every activity
     *
     * @param title a string which is need to appear on header
     */
    public void initializeMenu(String title) {
        // findViewById returns null until the layout holding these ids has been set, and the show
        // and hide methods below would then throw.
        pagetitle = (TextView) findViewById(R.id.txtTitle);
        pageTitleForTab = (TextView) findViewById(R.id.txtTitleTab);
        setTitleForTabs(title);
        btnSlide = (ImageButton) findViewById(R.id.BtnSlide);
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated once, without a parent, and reused as the content of each popup that showPopup
        // creates.
        popupView = inflater.inflate(R.layout.menu_layout, null, false);
        back = (ImageView) findViewById(R.id.back);
        refresh = (ImageView) findViewById(R.id.refresh);
        refreshSavings = (ImageView) findViewById(R.id.refreshSavings);
        btnSlide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any failure while opening the menu is printed instead of crashing the click.
                    showPopup(v);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Make the back key invisible in header of every activity
     */
    public void hidebackKey() {
        back.setVisibility(View.INVISIBLE);
    }

    /**
     * Make the slide down utility key invisible in header of every activity
     */
    public void hideUtilityKey() {
        btnSlide.setVisibility(View.INVISIBLE);
    }

    /**
     * Make the back key visible in header of every activity
     */
    public void showbackKey() {
        back.setVisibility(View.VISIBLE);
    }

    /**
     * Make the slide down utility key visible in header of every activity
     */
    public void showUtilityKey() {
        btnSlide.setVisibility(View.VISIBLE);
    }

    public void showRefresh() {
        refresh.setVisibility(View.VISIBLE);
    }

    public void showRefreshSavings() {
        refreshSavings.setVisibility(View.VISIBLE);
    }

    /**
     * GONE removes both refresh icons from the layout, whereas the back and slide keys use
     * INVISIBLE and keep their space.
     */
    public void hideRefresh() {
        refresh.setVisibility(View.GONE);
        refreshSavings.setVisibility(View.GONE);
    }

    public void refresh() {

    }

    @SuppressWarnings("deprecation")
    public void clickOne(View v) {
        if (mTracker != null) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("UI_MENU_CLICKS")
                    .setAction("MENU_CLICK")
                    .setLabel("LOGOUT")
                    .build());
        }

        // Only showPopup sets pw, so this assumes the menu was opened first.
        pw.dismiss();
        Utils.exitFromSubTab();
        // Removing first discards any dialog the framework cached under this id, so onCreateDialog
        // runs again.
        removeDialog(LOGOUT_CONFIRMATION_DIALOG);
        showDialog(LOGOUT_CONFIRMATION_DIALOG);

        if (Constant.LOGGER_ENABLED)
            Toast.makeText(getBaseContext(), "Tapped Logout", Toast.LENGTH_SHORT).show();
    }

    public void clickTwo(View v) {
        if (mTracker != null) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("UI_MENU_CLICKS")
                    .setAction("MENU_CLICK")
                    .setLabel("CONTACT_US")
                    .build());
        }
        pw.dismiss();

        Intent contact = new Intent(this, ContactUsDialer.class);
        Bundle b = new Bundle();
        // The contact number from Utils.ContactNumber is passed under the key
        // Constant.DIALOG_NUMBER.
        b.putString(Constant.DIALOG_NUMBER, Utils.ContactNumber);
        // With FLAG_ACTIVITY_CLEAR_TOP, an instance of the target already in the task is brought
        // forward and the activities above it are cleared, instead of a new one being stacked.
        contact.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        contact.putExtras(b);
        startActivity(contact);
        if (Constant.LOGGER_ENABLED)
            Toast.makeText(getBaseContext(), "Tapped Contact Us", Toast.LENGTH_SHORT).show();
    }

    public void clickThree(View v) {
        if (mTracker != null) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("UI_MENU_CLICKS")
                    .setAction("MENU_CLICK")
                    .setLabel("FAQS")
                    .build());
        }
        pw.dismiss();
        Intent callGTV = new Intent(this, WebActivityPublic.class);
        callGTV.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle b = new Bundle();
        // The FAQ address is passed under the plain key "url".
        b.putString("url", Constant.urlFaq);
        callGTV.putExtras(b);
        startActivity(callGTV);
        if (Constant.LOGGER_ENABLED)
            Toast.makeText(getBaseContext(), "Tapped FAQs", Toast.LENGTH_SHORT).show();
    }

    public void clickFour(View v) {
        if (mTracker != null) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("UI_MENU_CLICKS")
                    .setAction("MENU_CLICK")
                    .setLabel("MOBILE_APP_TOUR")
                    .build());
        }
        SharedPreferenceHelper sp = new SharedPreferenceHelper(this);
        // The user id stored under "key_user_id" is handed to FeedbackManager. Unlike the other
        // handlers, this one dismisses the popup only after the feedback screen is requested.
        String custId = sp.getStringValue("key_user_id");
        FeedbackManager manager = new FeedbackManager(this, getApplication(), custId);
        manager.openFeedbackActivity();
        pw.dismiss();

    }

    public void showPopup(View anchor) throws Exception {

        // The application object is cast to UrlConstant to get the tracker, so it must be of that
        // type.
        if (Utils.mainTabActivity != null)
            mTracker = ((UrlConstant) getApplication())
                    .getDefaultTracker();

        // Each call creates a new PopupWindow and stores it in pw, while the same popupView is set
        // as its content every time.
        pw = new PopupWindow(getApplicationContext());
        pw.setTouchable(true);
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
        pw.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A touch outside the popup dismisses it and is consumed. Any other touch returns
                // false, so the menu's own views handle it.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    pw.dismiss();
                    return true;
                }
                return false;
            }
        });
        pw.setWidth(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // Overrides the earlier setOutsideTouchable(true); the value in place when the popup is
        // shown is the one applied.
        pw.setOutsideTouchable(false);
        pw.setContentView(popupView);
        // Drops the menu directly below the slide button, with no offset.
        pw.showAsDropDown(anchor, 0, 0);
    }

    /**
     * Only one header title shows text at a time: here the tab title gets it and the feature title
     * is cleared, and setTitleForFeatures does the reverse. The null checks let either run before
     * initializeMenu has found the views.
     */
    public void setTitleForTabs(String title) {
        if (pageTitleForTab != null)
            pageTitleForTab.setText(title);
        if (pagetitle != null)
            pagetitle.setText("");
    }

    public void setTitleForFeatures(String title) {
        if (pageTitleForTab != null)
            pageTitleForTab.setText("");
        if (pagetitle != null)
            pagetitle.setText(title);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        if (id == LOGOUT_CONFIRMATION_DIALOG) {
            showDialog = new Dialog(this);
            // A transparent window background leaves only the dialog_confirm_exit layout visible.
            showDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            showDialog.setContentView(R.layout.dialog_confirm_exit);
            final TextView body = (TextView) showDialog.findViewById(R.id.body);
            body.setText(getText(R.string.LOGOUT_CONFIRMATION));
            final Button confirm = (Button) showDialog.findViewById(R.id.confirm);
            final Button cancel = (Button) showDialog.findViewById(R.id.cancel);

            confirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // A failing logout is printed, and the dialog is cancelled whether or not
                        // logout succeeded.
                        Utils.logOut(getApplicationContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showDialog.cancel();
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showDialog.cancel();
                }
            });
            showDialog.show();
        }
        return null;
    }
}
