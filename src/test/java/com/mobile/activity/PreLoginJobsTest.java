/*
 * Exercises what the login screen offers before a normal sign-in: the contact lookup and dialer,
 * card unlock, first-time set-up through the portal's WebView, the forgot and terms links, the
 * card tracker, the temporary-password change and the What's New screen. Tests set cardholder
 * states by editing Backend.data through cardholder, then drive screens with SignIn helpers that
 * return each next activity. Pages are not loaded over the network; where the app waits for one,
 * the test calls the WebView client or SignIn.pageFinished itself. Utils.loginWebService is
 * static, so the @After clears it for the next test.
 */
package com.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.network.Program;
import com.lanvovik.portal.util.Utils;
import com.mobile.CardConnect.R;
import com.mobile.SignIn;

import backend.Backend;
import host.Device;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** Jobs at the login screen before sign-in: contact, unlock, set-up, forgot links, tracker, temporary password, What's New. */
@RunWith(RobolectricTestRunner.class)
public class PreLoginJobsTest {

    /** The organisation's public web pages, English. */
    private static final String PAGES = Constant.BASE_WEB_URL + "en/web/" + Constant.ORG_URL_RELIA + "/";

    @Before
    public void reset() {
        Device.boot();
        Backend.reset();
    }

    /** The next test starts as a new process would: the first-time login leaves the REST-login flag set. */
    @After
    public void endProcess() {
        // Without this the flag one test sets would still be set when the next test's login screen
        // starts.
        Utils.loginWebService = false;
    }

    @Test
    public void contactUsAsksForTheCardWithoutARememberedIdAndDialsTheServersNumber() {
        LoginActivity login = SignIn.launch();
        login.findViewById(R.id.tv_contact_us).performClick();
        ContactUs contact = SignIn.next(login, ContactUs.class);
        EditText card = contact.findViewById(R.id.input_userid_cardnumber);
        // A card number the backend has no account for; the error dialog clears the field.
        card.setText("4111999900000000");
        contact.findViewById(R.id.submit).performClick();
        Device.idleUntil(Device::dialogShown, 20000);
        assertTrue(Device.screen(contact), Device.screen(contact).contains("could not find an account"));
        assertEquals("", card.getText().toString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        card.setText("4111222233334821");
        contact.findViewById(R.id.submit).performClick();
        // This number belongs to a cardholder, so the dialer screen opens and dials the phone
        // number the server returns.
        assertEquals("tel:8005550199", dial(SignIn.next(contact, ContactUsDialer.class)));

        ((CheckBox) login.findViewById(R.id.cb_remember)).setChecked(true);
        SignIn.submit(login, "mlopez01", "Prepaid#2024");
        Mfa_user_input choice = SignIn.next(login, Mfa_user_input.class);
        choice.findViewById(R.id.text).performClick();
        SignIn.enterCode(SignIn.next(choice, MFAActivity.class), Backend.lastCode("mlopez01"), false);

        LoginActivity again = SignIn.launch();
        again.findViewById(R.id.tv_contact_us).performClick();
        // With an id remembered, contact goes straight to the dialer without asking for a card.
        assertEquals("tel:8005550199", dial(SignIn.next(again, ContactUsDialer.class)));
    }

    @Test
    public void unlockValidatesTheCardThenTheAnswersAndTheNextSignInWorks() {
        // Five failures mean the card is locked, so the first submit shows the lock dialog whose
        // confirm opens the unlock screen.
        cardholder("mlopez01").addProperty("failedCount", 5);
        LoginActivity login = SignIn.launch();
        SignIn.submit(login, "mlopez01", "Prepaid#2024");
        Device.idleUntil(Device::dialogShown, 20000);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        UnlockCardEnteringScreen unlock = SignIn.next(login, UnlockCardEnteringScreen.class);

        ((EditText) unlock.findViewById(R.id.input_card_number)).setText("4111222233334821");
        unlock.findViewById(R.id.submit).performClick();
        View fields = unlock.findViewById(R.id.validation_fields);
        // The answer fields appear only after the card check; the wait also ends on a dialog, so a
        // rejected card fails the next lines.
        Device.idleUntil(() -> fields.getVisibility() == View.VISIBLE || Device.dialogShown(), 20000);
        List<EditText> answers = inputs((ViewGroup) fields);
        // Two answers are asked for; the first is numeric and hidden as a password.
        assertEquals(2, answers.size());
        assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, answers.get(0).getInputType());

        // A wrong first answer is refused and the date field is cleared; the first field keeps its
        // text for the next try.
        answers.get(0).setText("1111");
        answers.get(1).setText("04/12/1985");
        String shown = answer(unlock);
        assertTrue(shown, shown.contains("does not match"));
        assertEquals("", answers.get(1).getText().toString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // With the right answers the card is unlocked, and the screen finishes once the dialog is
        // confirmed.
        answers.get(0).setText("6789");
        answers.get(1).setText("04/12/1985");
        shown = answer(unlock);
        assertTrue(shown, shown.contains("unlocked"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idleUntil(unlock::isFinishing, 5000);

        // The same login screen is reused; the correct password now reaches the MFA choice instead
        // of the lock dialog.
        SignIn.submit(login, "mlopez01", "Prepaid#2024");
        assertNotNull(SignIn.next(login, Mfa_user_input.class));
    }

    @Test
    public void setUpOnlineAccessLoadsTheFirstTimeLoginPageAndItsResponseSignsIn() {
        LoginActivity login = SignIn.launch();
        login.findViewById(R.id.tv_set_up).performClick();
        FirstTimeLogin setUp = SignIn.next(login, FirstTimeLogin.class);
        WebView web = SignIn.webView(setUp);
        // Set-up opens the organisation's login page in the screen's WebView.
        assertEquals(PAGES + "login", shadowOf(web).getLastLoadedUrl());

        // Host: the portal's set-up ends at its mobile login response page, whose title holds the
        // JSON (Robolectric's WebView reports its last history entry as the title).
        String key = cardholder("rpatel").get("ftlKey").getAsString();
        shadowOf(web).pushEntryToHistory("{\"cardid\":\"4111222233339961\",\"userId\":\"rpatel\",\"ftlKey\":\""
                + key + "\",\"remembered\":\"true\"}");
        // Reporting the mobile login response page as finished is what makes the app read the
        // title's JSON and sign in.
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGES + Constant.MOBILE_LOGIN_RESPONSE);
        MainTabActivity home = SignIn.next(setUp, MainTabActivity.class);
        Device.idleUntil(() -> Device.screen(home).contains("Riya"), 20000);
    }

    @Test
    public void forgotLinksOpenTheOrganisationsPagesInTheChosenLanguageAndTermsOpenPrivacy() {
        LoginActivity login = SignIn.launch();
        // Both forgot links go through the same forgot screen to WebActivityPublic; forgotPage
        // returns the URL it loaded.
        assertEquals(PAGES + "forgot-password", forgotPage(login, R.id.parent_paasowrd));
        assertEquals(PAGES + "forgot-user-id", forgotPage(login, R.id.parent_userid));
        // Terms: the browser (the host's part) is asked to open the privacy page.
        login.findViewById(R.id.tv_terms).performClick();
        // Terms start an outside activity with the English privacy page as its data.
        assertEquals(Constant.PRIVACY_FIRST_TIME_LOGIN_ENGLISH, shadowOf(login).getNextStartedActivity().getDataString());

        login.findViewById(R.id.languageSelector).performClick();
        // The language switch restarts the login screen, read here as the next started activity.
        LoginActivity spanish = SignIn.next(login, LoginActivity.class);
        // The Spanish page URL is the English one with its "/en/" part replaced by "/es/".
        assertEquals(PAGES.replace("/en/", "/es/") + "forgot-password", forgotPage(spanish, R.id.parent_paasowrd));
        spanish.findViewById(R.id.tv_terms).performClick();
        assertEquals(Constant.PRIVACY_FIRST_TIME_LOGIN_SPANISH, shadowOf(spanish).getNextStartedActivity().getDataString());
    }

    @Test
    public void cardTrackerChecksBirthDateAndSsnShowsTheShipmentAndOffersTrackOrActivate() {
        LoginActivity login = SignIn.launch();
        CardTrackerActivity tracker = tracker(login);
        Spinner programs = tracker.findViewById(R.id.spinnerProgram);
        // Index 1 is the second of the three programs tracker has already waited for.
        assertEquals("Bayside Logistics", ((Program) programs.getAdapter().getItem(1)).getName());
        TextView status = tracker.findViewById(R.id.status);
        String invalid = tracker.getString(R.string.card_status_error);

        // No birth date yet: even a nine-digit SSN is refused with the card status error.
        typeSsn(tracker, "123456789");
        tracker.findViewById(R.id.submit).performClick();
        assertTrue(Device.screen(tracker).contains(invalid));
        ShadowDialog.getLatestDialog().dismiss();
        pickBirthDate(tracker, 1985, 4, 12);
        // With a date picked, a five-digit SSN is still refused, so both fields must be complete.
        typeSsn(tracker, "12345");
        tracker.findViewById(R.id.submit).performClick();
        assertTrue(Device.screen(tracker).contains(invalid));
        ShadowDialog.getLatestDialog().dismiss();

        // Two well-formed SSNs get different statuses, "Check your program" then "Your card has
        // shipped", so the status comes from the backend's answer, not from the format.
        typeSsn(tracker, "987654321");
        tracker.findViewById(R.id.submit).performClick();
        Device.idleUntil(() -> status.getText().toString().contains("Check your program"), 20000);
        typeSsn(tracker, "123456789");
        tracker.findViewById(R.id.submit).performClick();
        Device.idleUntil(() -> status.getText().toString().contains("Your card has shipped"), 20000);
        // A shipped card offers tracking but not activation.
        assertEquals(View.GONE, tracker.findViewById(R.id.activate).getVisibility());
        tracker.findViewById(R.id.track_status).performClick();
        CardTrackerWebview track = SignIn.next(tracker, CardTrackerWebview.class);
        // The tracking page URL ends with the shipment's tLabels number.
        assertTrue(track.getIntent().getStringExtra("url").endsWith("tLabels=9400100000000000000001"));

        // A new tracker screen with the second program selected; this cardholder's card is
        // delivered, so track is hidden and activate opens set-up at the login page.
        tracker = tracker(login);
        ((Spinner) tracker.findViewById(R.id.spinnerProgram)).setSelection(1);
        pickBirthDate(tracker, 1990, 9, 30);
        typeSsn(tracker, "987654321");
        tracker.findViewById(R.id.submit).performClick();
        TextView delivered = tracker.findViewById(R.id.status);
        Device.idleUntil(() -> delivered.getText().toString().contains("delivered"), 20000);
        assertEquals(View.GONE, tracker.findViewById(R.id.track_status).getVisibility());
        tracker.findViewById(R.id.activate).performClick();
        FirstTimeLogin setUp = SignIn.next(tracker, FirstTimeLogin.class);
        assertEquals(PAGES + "login", shadowOf(SignIn.webView(setUp)).getLastLoadedUrl());
    }

    @Test
    public void temporaryPasswordOpensChangePasswordWhoseNewPasswordSignsInNextTime() {
        LoginActivity login = SignIn.launch();
        SignIn.submit(login, "akumar", "Temp#1234");
        Mfa_user_input choice = SignIn.next(login, Mfa_user_input.class);
        choice.findViewById(R.id.text).performClick();
        MFAActivity mfa = SignIn.next(choice, MFAActivity.class);
        WebView web = SignIn.webView(mfa);
        // Finishes the MFA page load before the code is entered and saved.
        SignIn.pageFinished(mfa, web, null);
        ((EditText) mfa.findViewById(R.id.authentication_key)).setText(Backend.lastCode("akumar"));
        ((CheckBox) mfa.findViewById(R.id.save_autkey)).setChecked(true);
        mfa.findViewById(R.id.start_login).performClick();
        // Waits until the app sets the REST-login flag or shows a dialog, then finishes the page
        // at the cardholder home path; with a temporary password that opens ChangePassword.
        Device.idleUntil(() -> Utils.loginWebService || Device.dialogShown(), 20000);
        SignIn.pageFinished(mfa, web, "group/cardholder/home");
        ChangePassword change = SignIn.next(mfa, ChangePassword.class);

        // Different new and confirm passwords are refused; button4 closes the message.
        assertTrue(newPassword(change, "Fresh#2027", "Fresh#2028").contains("do not match"));
        ShadowDialog.getLatestDialog().findViewById(R.id.button4).performClick();
        assertTrue(newPassword(change, "Fresh#2027", "Fresh#2027").contains("changed"));
        ShadowDialog.getLatestDialog().findViewById(R.id.button4).performClick();
        MainTabActivity home = SignIn.next(change, MainTabActivity.class);
        // The user id reaches the home screen through the LoginActivity.USER_ID_PASSED extra.
        assertEquals("akumar", home.getIntent().getStringExtra(LoginActivity.USER_ID_PASSED));
        Device.idleUntil(() -> Device.screen(home).contains("Anil"), 20000);

        LoginActivity next = SignIn.launch();
        SignIn.submit(next, "akumar", "Temp#1234");
        // The temporary password no longer works and shows the failure banner.
        Device.idleUntil(() -> next.findViewById(R.id.banner_view).getVisibility() == View.VISIBLE, 20000);
        SignIn.pageFinished(next, SignIn.webView(next), null);
        // The new password goes straight to home, with no MFA, since the code was saved on the
        // first sign-in.
        SignIn.submit(next, "akumar", "Fresh#2027");
        MainTabActivity again = SignIn.home(next, SignIn.webView(next));
        Device.idleUntil(() -> Device.screen(again).contains("Anil"), 20000);
    }

    @Test
    public void whatsNewOpensAfterANewVersionUntilDoneAndItsResultsReachLogin() {
        // On the first start What's New is started for a result with LAUNCH_SECOND_ACTIVITY; "show
        // me later" returns WHATS_NEW_SCREEN_LATER.
        LoginActivity login = start();
        IntentForResult shown = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(WhatsNewActivity.LAUNCH_SECOND_ACTIVITY, shown.requestCode);
        assertEquals(WhatsNewActivity.WHATS_NEW_SCREEN_LATER, close(login, shown, R.id.show_me_later));

        // After "later" it is shown again; after "done" the next start shows nothing.
        login = start();
        shown = shadowOf(login).getNextStartedActivityForResult();
        assertNotNull("later shows it on the next start", shown);
        assertEquals(WhatsNewActivity.WHATS_NEW_SCREEN_DONE, close(login, shown, R.id.done));
        assertNull(shadowOf(start()).getNextStartedActivityForResult());

        // Host: the store installs the next version.
        String app = RuntimeEnvironment.getApplication().getPackageName();
        // Raising the installed versionCode in the package manager makes the next start count as a
        // new version, which shows What's New again.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(app).versionCode++;
        shown = shadowOf(start()).getNextStartedActivityForResult();
        assertNotNull("a new version shows it again", shown);
    }

    // ---- helpers ----

    private static JsonObject cardholder(String userId) {
        // Linear scan by userId; an unknown id fails the test with an AssertionError naming it.
        for (com.google.gson.JsonElement holder : Backend.data().getAsJsonArray("cardholders")) {
            if (holder.getAsJsonObject().get("userId").getAsString().equals(userId)) {
                return holder.getAsJsonObject();
            }
        }
        throw new AssertionError(userId);
    }

    /** Taps the number on the dialer screen and confirms; returns what the dial intent holds. */
    private static String dial(ContactUsDialer dialer) {
        // Dialling takes two taps: submit, then confirm in the dialog it opens.
        dialer.findViewById(R.id.submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Intent dial = shadowOf(dialer).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        return dial.getDataString();
    }

    /**
     * Takes one input from each child row by the shared unlock_field_input id, so the list follows
     * the rows' order in the layout.
     */
    private static List<EditText> inputs(ViewGroup fields) {
        List<EditText> inputs = new ArrayList<>();
        for (int i = 0; i < fields.getChildCount(); i++) {
            inputs.add(fields.getChildAt(i).findViewById(R.id.unlock_field_input));
        }
        return inputs;
    }

    /** Submits the unlock answers and returns the message shown. */
    private static String answer(UnlockCardEnteringScreen unlock) {
        // Keeps the latest dialog before submitting and waits for a different one, so the dialog
        // from an earlier round does not end the wait.
        Dialog before = ShadowDialog.getLatestDialog();
        unlock.findViewById(R.id.submit).performClick();
        Device.idleUntil(() -> ShadowDialog.getLatestDialog() != before && Device.dialogShown(), 20000);
        return Device.screen(unlock);
    }

    private static String forgotPage(LoginActivity login, int link) {
        // Goes through the forgot screen each time, so every call reads a fresh set of started
        // intents.
        login.findViewById(R.id.tv_forgot_pswd).performClick();
        ForgotUserIdPassword forgot = SignIn.next(login, ForgotUserIdPassword.class);
        forgot.findViewById(link).performClick();
        WebActivityPublic page = SignIn.next(forgot, WebActivityPublic.class);
        return shadowOf(SignIn.webView(page)).getLastLoadedUrl();
    }

    private static CardTrackerActivity tracker(LoginActivity login) {
        login.findViewById(R.id.tv_card_tracker).performClick();
        CardTrackerActivity tracker = SignIn.next(login, CardTrackerActivity.class);
        Spinner programs = tracker.findViewById(R.id.spinnerProgram);
        // Waits until the program list has exactly three entries, loaded from the backend.
        Device.idleUntil(() -> programs.getAdapter() != null && programs.getAdapter().getCount() == 3, 20000);
        return tracker;
    }

    /** Touches the birth date field and picks the date in the picker it opens. */
    private static void pickBirthDate(CardTrackerActivity tracker, int year, int month, int day) {
        // The touch event gets the current uptime as its time, as a real touch would have.
        long now = SystemClock.uptimeMillis();
        tracker.findViewById(R.id.dob).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so a one-based month 4 is passed as 3.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the date field holds ten characters, showing that the picked date was
        // written.
        Device.idleUntil(() -> ((TextView) tracker.findViewById(R.id.dob)).length() == 10, 5000);
    }

    /** Types the SSN digit by digit, as the keyboard does. */
    private static void typeSsn(CardTrackerActivity tracker, String digits) {
        EditText ssn = tracker.findViewById(R.id.ssn);
        // Clearing first lets the same field be typed again between submits; each append is a
        // separate text change for any watcher on the field.
        ssn.setText("");
        for (char digit : digits.toCharArray()) {
            ssn.append(String.valueOf(digit));
        }
    }

    private static String newPassword(ChangePassword change, String password, String confirm) {
        ((EditText) change.findViewById(R.id.input_new_password)).setText(password);
        ((EditText) change.findViewById(R.id.input_confirm_new_password)).setText(confirm);
        // Same pattern as answer: wait for a dialog other than the one already there.
        Dialog before = ShadowDialog.getLatestDialog();
        change.findViewById(R.id.submit).performClick();
        Device.idleUntil(() -> ShadowDialog.getLatestDialog() != before && Device.dialogShown(), 20000);
        return Device.screen(change);
    }

    /** Starts the app at the launcher and waits for the version check, leaving What's New to the test. */
    private static LoginActivity start() {
        // Built without an intent and not through SignIn.launch, so the What's New start stays
        // queued for the test to read.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View splash = login.findViewById(R.id.splash);
        // Waits until the splash is hidden or a dialog shows, whichever comes first.
        Device.idleUntil(() -> splash.getVisibility() == View.GONE || Device.dialogShown(), 20000);
        return login;
    }

    /** Opens What's New, taps a button and hands its result back to the login screen. */
    private static int close(LoginActivity login, IntentForResult shown, int button) {
        // Builds What's New from the very intent the login screen started.
        WhatsNewActivity whatsNew = Robolectric.buildActivity(WhatsNewActivity.class, shown.intent).setup().get();
        whatsNew.findViewById(button).performClick();
        assertTrue(whatsNew.isFinishing());
        // Hands the button's result code and intent back to the login screen, as the system would
        // on finish.
        shadowOf(login).receiveResult(shown.intent, shadowOf(whatsNew).getResultCode(), shadowOf(whatsNew).getResultIntent());
        // Getting the result must not close the login screen.
        assertFalse(login.isFinishing());
        return shadowOf(whatsNew).getResultCode();
    }
}
