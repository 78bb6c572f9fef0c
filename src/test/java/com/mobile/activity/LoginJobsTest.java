/*
 * Drives the login screen end to end under Robolectric: empty and wrong passwords against the
 * server's failed count, the texted one-time code and its saved form, the remembered and masked
 * user id, fingerprint enrolment with the balance preview, and the version check. Each test
 * launches through SignIn and sets server-side states, such as failed counts, phone numbers or the
 * app's minimum version, by editing Backend.data before the launch. Robolectric never runs started
 * activities, so each step passes the current screen to a SignIn helper that returns the next one,
 * or reads the started intent itself. The biometric singleton is cleared before and after every
 * test.
 */
package com.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.biometric.BiometricPrompt;
import androidx.biometric.BiometricViewModel;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.util.BiometricManagerUtils;
import com.mobile.CardConnect.R;
import com.mobile.SignIn;

import backend.Backend;

import host.Device;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs before and at sign-in, each started from the launcher screen against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Must match a cardholder in the backend data; holder(USER) looks this id up there, and
     * PASSWORD is the password the tests expect to succeed.
     */
    private static final String USER = "mlopez01";
    private static final String PASSWORD = "Prepaid#2024";

    @Before
    public void freshInstall() throws ReflectiveOperationException {
        Device.boot();
        Backend.reset();
        newProcess();
    }

    /** A new install runs in a new process: the app's biometric state holder starts empty. */
    @After
    public void newProcess() throws ReflectiveOperationException {
        // The singleton is static and survives between tests, so without this reset getInstance
        // would hand back whatever an earlier test left in it.
        Field instance = BiometricManagerUtils.class.getDeclaredField("sSoleInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void emptyFieldsAndWrongPasswordsFollowTheServersFailedCount() {
        LoginActivity login = SignIn.launch();
        // A password of only a blank counts as empty and shows the empty-fields dialog; button4
        // closes it before the failed-attempt rounds.
        SignIn.submit(login, USER, " ");
        assertDialogSays(login, R.string.EMPTY_USER_ID_PASSWORD);
        ShadowDialog.getLatestDialog().findViewById(R.id.button4).performClick();

        View banner = login.findViewById(R.id.banner_view);
        // Failures one to three only show the banner and clear the password field. The wait also
        // ends on a dialog, so an early dialog stops it and the message "after n" names the round
        // that failed.
        for (int failed = 1; failed <= 3; failed++) {
            SignIn.submit(login, USER, "wrong" + failed);
            Device.idleUntil(() -> banner.getVisibility() == View.VISIBLE || Device.dialogShown(), 20000);
            assertEquals("after " + failed, View.VISIBLE, banner.getVisibility());
            assertEquals("", ((EditText) login.findViewById(R.id.txt_password)).getText().toString());
        }
        // The fourth failure shows a dialog instead and hides the banner; its confirm button opens
        // the forgot-id-or-password screen.
        SignIn.submit(login, USER, "wrong4");
        waitForDialog();
        assertDialogSays(login, R.string.another_failed_attempt);
        assertEquals(View.GONE, banner.getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertStarted(login, ForgotUserIdPassword.class);

        // The fifth failure reports the card locked, and confirm now opens the unlock screen.
        SignIn.submit(login, USER, "wrong5");
        waitForDialog();
        assertTrue(Device.screen(login), Device.screen(login).contains("locked"));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertStarted(login, UnlockCardEnteringScreen.class);
    }

    @Test
    public void firstSignInTakesTheTextedCodeAndSavedItLetsTheNextOneStraightThrough() {
        LoginActivity login = SignIn.launch();
        SignIn.submit(login, USER, PASSWORD);
        Mfa_user_input choice = SignIn.next(login, Mfa_user_input.class);
        assertEquals(View.VISIBLE, choice.findViewById(R.id.text).getVisibility());
        choice.findViewById(R.id.text).performClick();
        MFAActivity mfa = SignIn.next(choice, MFAActivity.class);
        // Read before the text arrives, so the field filled from the text can be compared with the
        // code the backend generated.
        String code = Backend.lastCode(USER);

        // The host delivers the text: SmsRetriever's broadcast, then its consent screen's result.
        Intent consentScreen = new Intent("com.google.android.gms.auth.api.phone.ACTION_USER_CONSENT");
        Intent retrieved = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, consentScreen);
        // Play services, which sends it, holds SmsRetriever's permission.
        shadowOf(mfa.getApplication()).grantPermissions(SmsRetriever.SEND_PERMISSION);
        // The app is expected to react to this broadcast by starting the consent intent it
        // carries, which the next lines check.
        mfa.sendBroadcast(retrieved);
        // An always-true condition with a zero limit, used here so the queued broadcast is handled
        // before the started activity is read.
        Device.idleUntil(() -> true, 0);
        Intent asked = shadowOf(mfa).getNextStartedActivity();
        assertEquals(consentScreen.getAction(), asked.getAction());
        List<String> sent = Backend.log();
        // The last log entry is the text just sent; its message starts after the first "): "
        // marker, three characters long. For an entry "x): 123", indexOf gives 1 and the substring
        // starts at 4.
        String text = sent.get(sent.size() - 1);
        // Returns the consent screen's answer as RESULT_OK with the message, as the consent screen
        // would; the app must take the code out of it into authentication_key.
        shadowOf(mfa).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, text.substring(text.indexOf("): ") + 3)));
        EditText field = mfa.findViewById(R.id.authentication_key);
        assertEquals(code, field.getText().toString());

        WebView web = SignIn.webView(mfa);
        // Finishes the page load in the MFA screen's WebView before the code is submitted with
        // save ticked.
        SignIn.pageFinished(mfa, web, null);
        ((CheckBox) mfa.findViewById(R.id.save_autkey)).setChecked(true);
        mfa.findViewById(R.id.start_login).performClick();
        MainTabActivity home = SignIn.home(mfa, web);
        Device.idleUntil(() -> Device.screen(home).contains("Maria"), 20000);
        assertTrue(Device.screen(home), Device.screen(home).contains("1543.27"));
        // The saved code must exist and must not contain the code as typed, so a plain-text copy
        // fails the next assertion.
        String stored = prefs(mfa).getString(Constant.PREFS_AUTH_KEY, "");
        assertFalse(stored.isEmpty());
        assertFalse("kept in clear: " + stored, stored.contains(code));

        // Counting log entries before the second sign-in shows that the saved code lets it through
        // without sending another text.
        int textsSent = Backend.log().size();
        LoginActivity again = SignIn.launch();
        SignIn.submit(again, USER, PASSWORD);
        SignIn.home(again, SignIn.webView(again));
        assertEquals(textsSent, Backend.log().size());

        // Another cardholder whose phone number is too short to text gets the e-mail choice only.
        holder("jsmith22").addProperty("phone", "55501");
        LoginActivity other = SignIn.launch();
        SignIn.submit(other, "jsmith22", "Payroll#2025");
        Mfa_user_input emailOnly = SignIn.next(other, Mfa_user_input.class);
        assertEquals(View.GONE, emailOnly.findViewById(R.id.text).getVisibility());
        assertEquals(View.VISIBLE, emailOnly.findViewById(R.id.email).getVisibility());
    }

    @Test
    public void rememberedUserIdIsShownMaskedAndTouchingTheFieldClearsIt() {
        LoginActivity login = SignIn.launch();
        // Ticking remember before signing in is what makes the next launch prefill the id.
        login.findViewById(R.id.cb_remember).performClick();
        signInByText(login);

        LoginActivity next = SignIn.launch();
        EditText id = next.findViewById(R.id.txt_username);
        // For this eight-character id the field shows its first four characters followed by four
        // stars.
        assertEquals("mlop****", id.getText().toString());
        assertTrue(((CheckBox) next.findViewById(R.id.cb_remember)).isChecked());
        // A touch-down event, not a click, is what clears the masked id.
        id.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals("", id.getText().toString());
    }

    @Test
    public void biometricEnrolmentAndBalancePreviewThenBiometricSignIn() throws Exception {
        LoginActivity login = SignIn.launch();
        // Ticking biometric also ticks remember, as the next line asserts.
        login.findViewById(R.id.cb_biometric).performClick();
        assertTrue(((CheckBox) login.findViewById(R.id.cb_remember)).isChecked());
        MainTabActivity home = signInByText(login);

        // After sign-in the home screen asks for the fingerprint; the reader accepts it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        fingerprintAccepted(home);
        // Enrolment is read from the singleton that newProcess clears, so this proves it was set
        // during this test.
        Device.idleUntil(() -> BiometricManagerUtils.getInstance(home).isUserEnrolledForBiometric(), 20000);

        // Balance Sneak Peek, in the settings tab.
        MainTabActivity.mTabHost.getTabWidget().getChildTabViewAt(Constant.TAB_SETTINGS).performClick();
        Device.idleUntil(() -> true, 0);
        // The balance preview setting is found by its view tag; check_box then switches it on.
        tapTag(home, Constant.ID_PRE_AUTH_BALANCE);
        home.findViewById(R.id.check_box).performClick();

        // Changing the card number in the backend before launch lets the title below show its last
        // four digits, 0472, so the value is seen to come from the server.
        holder(USER).getAsJsonArray("cards").get(0).getAsJsonObject().addProperty("cardNumber", "4111222233330472");
        LoginActivity next = SignIn.launch();
        View preview = next.findViewById(R.id.balance_layout);
        Device.idleUntil(() -> preview.getVisibility() == View.VISIBLE, 20000);
        View arrow = next.findViewById(R.id.image_view);
        TextView title = next.findViewById(R.id.balance_title);
        TextView balance = next.findViewById(R.id.balance_view);
        // The arrow toggles the balance: the first click hides it, the second shows it again.
        arrow.performClick();
        assertEquals(View.GONE, balance.getVisibility());
        arrow.performClick();
        assertEquals(View.VISIBLE, balance.getVisibility());
        // The title ends with the card's last four digits after four dots.
        assertEquals("My Balance....0472", title.getText().toString());
        assertEquals("$1543.27", balance.getText().toString());

        // No password: the signed challenge signs in.
        assertEquals(View.VISIBLE, next.findViewById(R.id.useBiometric).getVisibility());
        next.findViewById(R.id.useBiometric).performClick();
        fingerprintAccepted(next);
        assertEquals("", ((EditText) next.findViewById(R.id.txt_password)).getText().toString());
        SignIn.home(next, SignIn.webView(next));

        // Unchecking "remember" forgets the id, the biometric sign-in and the balance preview.
        LoginActivity last = SignIn.launch();
        // Unticking remember at once clears the id, hides useBiometric and shows cb_biometric
        // again.
        last.findViewById(R.id.cb_remember).performClick();
        assertEquals("", ((EditText) last.findViewById(R.id.txt_username)).getText().toString());
        assertEquals(View.GONE, last.findViewById(R.id.useBiometric).getVisibility());
        assertEquals(View.VISIBLE, last.findViewById(R.id.cb_biometric).getVisibility());
        // A second launch checks that the forgetting was stored, not only shown on the screen.
        LoginActivity after = SignIn.launch();
        assertFalse(((CheckBox) after.findViewById(R.id.cb_remember)).isChecked());
        assertEquals("", ((EditText) after.findViewById(R.id.txt_username)).getText().toString());
        assertEquals(View.GONE, after.findViewById(R.id.useBiometric).getVisibility());
        // The default true makes a missing key fail this check, so only an explicit false passes.
        assertFalse(prefs(after).getBoolean(Constant.PREFS_IS_PRE_BALANCE_ENABLED, true));
        assertEquals(View.GONE, after.findViewById(R.id.balance_layout).getVisibility());
    }

    @Test
    public void noAnswerToTheVersionCheckClosesTheScreenAndAnOldVersionAsksForTheUpdate() {
        // The offline flag makes the version check get no answer, which shows NETWORK_ERROR;
        // closing it finishes the login screen.
        Backend.data().getAsJsonObject("app").addProperty("offline", true);
        LoginActivity cut = SignIn.launch();
        assertDialogSays(cut, R.string.NETWORK_ERROR);
        ShadowDialog.getLatestDialog().findViewById(R.id.button4).performClick();
        assertTrue(cut.isFinishing());

        Backend.data().getAsJsonObject("app").addProperty("offline", false);
        // A minimum version above the installed one makes the launch ask for the update.
        Backend.data().getAsJsonObject("app").addProperty("minimumVersion", "99.0");
        LoginActivity old = SignIn.launch();
        assertDialogSays(old, R.string.UPDATE_APP);
        ShadowDialog.getLatestDialog().findViewById(R.id.button4).performClick();
        Intent store = shadowOf(old).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent is a market URI with the app's own package name.
        assertEquals("market://details?id=" + old.getPackageName(), store.getDataString());
        // Switching language while the update dialog shows, then launching again, makes the update
        // dialog show the backend's Spanish message.
        old.findViewById(R.id.languageSelector).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        String spanish = Device.screen(SignIn.launch());
        assertTrue(spanish, spanish.contains(Backend.data().getAsJsonObject("app").get("updateMessageSpanish").getAsString()));
    }

    // ---- helpers ----

    private static MainTabActivity signInByText(LoginActivity login) {
        // Full sign-in for USER by password and the texted code, with enterCode's last argument
        // false; returns the home screen.
        SignIn.submit(login, USER, PASSWORD);
        Mfa_user_input choice = SignIn.next(login, Mfa_user_input.class);
        choice.findViewById(R.id.text).performClick();
        MFAActivity mfa = SignIn.next(choice, MFAActivity.class);
        return SignIn.enterCode(mfa, Backend.lastCode(USER), false);
    }

    /** The fingerprint reader accepts a finger: the prompt's callback gets a result. */
    private static void fingerprintAccepted(FragmentActivity activity) throws Exception {
        // ViewModelProvider returns the model already held for this activity, so this is the one
        // its BiometricPrompt uses.
        BiometricViewModel model = new ViewModelProvider(activity).get(BiometricViewModel.class);
        // getClientCallback and the AuthenticationResult constructor are not accessible from this
        // package, hence reflection.
        Method callback = BiometricViewModel.class.getDeclaredMethod("getClientCallback");
        callback.setAccessible(true);
        Constructor<BiometricPrompt.AuthenticationResult> result = BiometricPrompt.AuthenticationResult.class
                .getDeclaredConstructor(BiometricPrompt.CryptoObject.class, int.class);
        result.setAccessible(true);
        ((BiometricPrompt.AuthenticationCallback) callback.invoke(model)).onAuthenticationSucceeded(
                result.newInstance(null, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC));
        // Lets the work the callback queued run before the caller checks its effects.
        Device.idleUntil(() -> true, 0);
    }

    private static void tapTag(Activity activity, String tag) {
        // Searches from the decor view, so views in any part of the window are found.
        View view = withTag(activity.getWindow().getDecorView(), tag);
        // On failure the message includes the screen's text, to show what was there instead.
        assertNotNull("no " + tag + " on " + Device.screen(activity), view);
        view.performClick();
        Device.idleUntil(() -> true, 0);
    }

    /**
     * Depth-first search for the first view whose tag equals the given one and that has a click
     * listener. A tagged view with no listener is passed over and its children are still searched,
     * so the listener may sit on a child. Returns null when nothing matches.
     */
    private static View withTag(View view, String tag) {
        // tag.equals handles views with no tag, since getTag may return null.
        if (tag.equals(view.getTag()) && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withTag(((ViewGroup) view).getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Linear scan of the backend's cardholders by userId; an id not found fails the test with an
     * AssertionError naming it. The tests change cardholder data by editing the object it returns.
     */
    private static JsonObject holder(String user) {
        for (JsonElement holder : Backend.data().getAsJsonArray("cardholders")) {
            if (user.equals(holder.getAsJsonObject().get("userId").getAsString())) {
                return holder.getAsJsonObject();
            }
        }
        throw new AssertionError(user);
    }

    private static SharedPreferences prefs(Context context) {
        // The app's preferences file named by Constant.PREFS_NAME, where the saved code and the
        // preview flag are read back.
        return context.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static void waitForDialog() {
        // Waits until a dialog shows, with 20000 as the limit passed to idleUntil.
        Device.idleUntil(Device::dialogShown, 20000);
    }

    private static void assertDialogSays(Activity activity, int text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails when no dialog was ever shown or the latest one has been closed.
        assertTrue(dialog != null && dialog.isShowing());
        String screen = Device.screen(activity);
        // The expected text is looked up through the activity, so it matches the activity's
        // current language.
        assertTrue(screen, screen.contains(activity.getString(text)));
    }

    private static void assertStarted(Activity from, Class<?> type) {
        // Each call consumes one started intent, so two calls in a row check two separate starts.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(type.getName(), started.getComponent().getClassName());
    }
}
