/*
 * Robolectric tests for the alert settings screen: each signs in and opens the Alerts tile on the
 * third tab. It then edits rows through dialogs and a carrier picker, submits, and compares the
 * values stored in the backend's JSON. Rows are reached through TextAlert's static list.
 * TextAlert.alertsAdapter is cleared before each open, so the wait can tell when the screen has
 * built a new one. AsyncTask work runs inline on the calling thread, so server calls finish before
 * the next step.
 */
package com.mobile.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mobile.CardConnect.R;
import com.mobile.SignIn;
import com.mobile.activity.MainTabActivity;
import com.mobile.activity.SearchListImplActivity;

import host.Device;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

// A phone-height display: under the tab bar the alert list shows its first five rows
// (the default 470dp display leaves room for four).
@Config(qualifiers = "h640dp")
@RunWith(RobolectricTestRunner.class)
public class AlertsJobsTest {

    @Before
    public void reset() {
        Device.boot();
        backend.Backend.reset();
        // Background work of an AsyncTask runs as soon as it starts, before the main thread goes
        // on: a device's thread may do so before the pager has attached the page that started it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void alertSettingsAreEditedStoredOnTheServerAndShownAgain() {
        MainTabActivity home = SignIn.signIn("mlopez01", "Prepaid#2024", false);
        openAlerts(home);
        String screen = Device.screen(home);
        // These starting values come from the card's alerts data restored by Backend.reset.
        assertTrue(screen, screen.contains("512-555-0134") && screen.contains("Verizon")
                && screen.contains("maria.lopez@example.com") && screen.contains("English"));

        // phone (dialog 16)
        row(1);
        ((EditText) dialog().findViewById(R.id.phonenumber)).setText("512-555-0199");
        // button4 confirms each edit dialog in this file.
        dialog().findViewById(R.id.button4).performClick();
        Device.idleUntil(() -> true, 0);

        // carrier (picker)
        row(2);
        SearchListImplActivity picker = SignIn.next(home, SearchListImplActivity.class);
        ListView carriers = picker.findViewById(R.id.list_view);
        // The carrier picker fills its list after a fetch, so rows appear only later.
        Device.idleUntil(() -> carriers.getAdapter() != null && carriers.getChildCount() > 0, 20000);
        pick(carriers, "T-Mobile");
        // Picking a row closes the picker at once.
        assertTrue(picker.isFinishing());
        // Pausing and resuming home plays the lifecycle a return from the picker brings, where the
        // screen must keep the picked carrier.
        controller(home).pause().resume();

        // email (dialog 17)
        row(3);
        ((EditText) dialog().findViewById(R.id.email)).setText("maria.l@example.org");
        dialog().findViewById(R.id.button4).performClick();

        // language (dialog 19)
        row(4);
        ((CheckBox) dialog().findViewById(R.id.email_cb)).setChecked(true);
        dialog().findViewById(R.id.button4).performClick();

        // low balance alert (dialog 18, first alert row)
        row(6);
        ((CheckBox) dialog().findViewById(R.id.email_cb)).setChecked(true);
        ((EditText) dialog().findViewById(R.id.input_balance)).setText("40");
        dialog().findViewById(R.id.button4).performClick();
        Device.idleUntil(() -> true, 0);

        // The submit button lives in the list's own view tree, so it is found through
        // TextAlert.list.
        TextAlert.list.findViewById(R.id.submit).performClick();
        Device.idleUntil(Device::dialogShown, 20000);
        screen = Device.screen(home);
        assertTrue(screen, screen.contains("Your alert settings have been updated."));

        JsonObject stored = alerts("mlopez01");
        // The dashes are dropped: "512-555-0199" is stored as "5125550199"; the carrier T-Mobile
        // is stored as "TMO".
        assertEquals("5125550199", stored.get("mobileNumber").getAsString());
        assertEquals("TMO", stored.get("carrierType").getAsString());
        assertEquals("maria.l@example.org", stored.get("emailId").getAsString());
        // Ticking the language box stores "1", which reopening shows as Spanish.
        assertEquals("1", stored.get("languageCode").getAsString());
        // The entered "40" is stored with two decimals as "40.00".
        assertEquals("40.00", stored.get("minBalance").getAsString());
        assertTrue(stored.toString(), stored.getAsJsonArray("emailAlerts").toString().contains("1001"));

        // reopening reads the stored values back from the server
        ShadowDialog.getLatestDialog().dismiss();
        // Back closes the alert screen so openAlerts starts from the tab's tiles again.
        home.onBackPressed();
        Device.idleUntil(() -> true, 0);
        openAlerts(home);
        screen = Device.screen(home);
        assertTrue(screen, screen.contains("512-555-0199") && screen.contains("T-Mobile")
                && screen.contains("maria.l@example.org") && screen.contains("Spanish"));
    }

    @Test
    public void alertRowsNeedPhoneCarrierAndEmailAndSubmitSurvivesAResumeAndANetworkFailure() {
        // An empty phone number is set before sign-in, so the screen loads with no number and
        // alert rows are refused.
        alerts("mlopez01").addProperty("mobileNumber", "");
        MainTabActivity home = SignIn.signIn("mlopez01", "Prepaid#2024", false);
        openAlerts(home);

        // an alert row needs the phone number (also carrier and e-mail) first
        row(6);
        assertDialog(home, "Please enter your phone number, carrier and email address before you set up alerts.");
        // dialog 16 takes only a 10-digit number
        row(1);
        Dialog phone = dialog();
        ((EditText) phone.findViewById(R.id.phonenumber)).setText("512-555");
        phone.findViewById(R.id.button4).performClick();
        assertDialog(home, "Please enter a valid 10-digit phone number.");
        ((EditText) phone.findViewById(R.id.phonenumber)).setText("512-555-0134");
        phone.findViewById(R.id.button4).performClick();

        // the app goes to the background and comes back; no carrier was picked
        controller(home).pause().resume();
        // With the backend offline the submit fails; the settings entered so far must survive for
        // the retry.
        backend.Backend.data().getAsJsonObject("app").addProperty("offline", true);
        TextAlert.list.findViewById(R.id.submit).performClick();
        assertDialog(home, "We are unable to process your request at this time. Please try again later.");
        backend.Backend.data().getAsJsonObject("app").addProperty("offline", false);
        TextAlert.list.findViewById(R.id.submit).performClick();
        assertDialog(home, "Your alert settings have been updated.");
        assertEquals("5125550134", alerts("mlopez01").get("mobileNumber").getAsString());
        // No carrier was picked, so the stored VZW is sent back unchanged.
        assertEquals("VZW", alerts("mlopez01").get("carrierType").getAsString());
    }

    private static void assertDialog(Activity activity, String text) {
        // Waits for a dialog holding this exact text, then dismisses it so the next check cannot
        // match a stale dialog.
        Device.idleUntil(() -> Device.dialogShown() && Device.screen(activity).contains(text), 20000);
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** Taps the Features tab, then its Alerts tile, as a finger would; waits for the alert rows. */
    private static void openAlerts(MainTabActivity home) {
        // Cleared so the wait below cannot pass on an adapter left from an earlier open.
        TextAlert.alertsAdapter = null;
        View tab = home.getTabWidget().getChildTabViewAt(2);
        long now = SystemClock.uptimeMillis();
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.getmViewPager().computeScroll();
        Device.idleUntil(() -> true, 0);
        // Searched under root_frame2 only, which holds the third tab's page; the loop then climbs
        // to the ancestor that takes clicks.
        View tile = find(home.findViewById(R.id.root_frame2), "Alerts");
        while (!tile.hasOnClickListeners()) {
            tile = (View) tile.getParent();
        }
        tile.performClick();
        // More than four rows means the list has laid out at least the five rows the display
        // height allows.
        Device.idleUntil(() -> TextAlert.alertsAdapter != null && TextAlert.list.getChildCount() > 4, 20000);
    }

    private static View find(View view, String text) {
        // Unlike the settings tests' search, text must match exactly, untrimmed, and hidden views
        // are searched too.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void row(int position) {
        ListView list = TextAlert.list;
        // A ListView holds children only for visible rows, so the child index is the position
        // minus the first visible position; the position is also passed as the row id.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        Device.idleUntil(() -> true, 0);
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void pick(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.textView1);
            if (label != null && label.getText().toString().equals(text)) {
                // The child index is turned back into an adapter position by adding the first
                // visible position.
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static ActivityController<?> controller(Activity activity) {
        // Reads the shadow's private controller field, so the test can drive home's lifecycle
        // directly.
        return ReflectionHelpers.getField(shadowOf(activity), "controller");
    }

    private static JsonObject alerts(String user) {
        // Returns the live alerts object of the user's first card, so the tests can both set it
        // before sign-in and read what a submit stored.
        for (com.google.gson.JsonElement holder : backend.Backend.data().getAsJsonArray("cardholders")) {
            if (holder.getAsJsonObject().get("userId").getAsString().equals(user)) {
                return holder.getAsJsonObject().getAsJsonArray("cards").get(0).getAsJsonObject()
                        .getAsJsonObject("alerts");
            }
        }
        throw new AssertionError(user);
    }
}
