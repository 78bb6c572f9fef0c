/*
 * Robolectric tests that sign in a cardholder through SignIn, drive the main tab screen with
 * simulated taps, and check the screen against the in-memory backend's JSON data. Each test starts
 * from a fresh device and backend, reset in the @Before method. Some tests change that data
 * mid-run, such as the offline flag, the session timeout or a card balance, to steer the app's
 * server calls. The private helpers find views by shown text or id in the live view tree and tap
 * them. They then idle through Device so queued main-thread work runs before the next assertion.
 */
package com.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.util.BiometricManagerUtils;
import com.mobile.CardConnect.R;
import com.mobile.SignIn;
import com.qualtrics.digital.QualtricsSurveyActivity;

import host.Device;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;

/** Home, settings and web-feature jobs after sign-in, relia brand. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @Before
    public void reset() throws ReflectiveOperationException {
        Device.boot();
        backend.Backend.reset();
        // a new app process: the biometric state singleton starts empty
        Field instance = BiometricManagerUtils.class.getDeclaredField("sSoleInstance");
        instance.setAccessible(true);
        // The null receiver works because the field is static; clearing it makes the next
        // getInstance build a new object, so enrolment left by an earlier test in the same JVM
        // cannot leak in.
        instance.set(null, null);
    }

    @Test
    public void feedbackMenuOpensTheSurveyWithItsTargetUrl() {
        MainTabActivity home = SignIn.signIn("mlopez01", "Prepaid#2024", false);
        home.findViewById(R.id.BtnSlide).performClick();
        // The slide button shows its menu as a PopupWindow outside the activity's view tree, so
        // the menu is taken from the application shadow rather than searched under home.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tapText(menu.getContentView(), "Feedback");

        // getNextStartedActivity hands back the intent fired by the Feedback tap; if nothing was
        // started it is null and the next line throws.
        Intent survey = shadowOf(home).getNextStartedActivity();
        assertEquals(QualtricsSurveyActivity.class.getName(), survey.getComponent().getClassName());
        String url = survey.getStringExtra("targetURL");
        // The URL is passed as the failure message so a mismatch prints the whole address.
        assertTrue(url, url.startsWith("https://feedback.example/jfe/form/"));
        assertTrue(url, url.contains("UID=mlopez01") && url.contains("Q_Language=EN")
                && url.contains("appBrand=ReliaCard") && url.contains("appVersion=6.15"));
    }

    @Test
    public void insightsSheetListsTheInsightsAndTheTransferSheetTheTransferTip() {
        MainTabActivity home = SignIn.signIn("mlopez01", "Prepaid#2024", false);
        View page = page(home);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // The list has no adapter until the insight toggle is tapped, which proves the insights
        // are fetched on demand.
        assertNull(list.getAdapter());

        page.findViewById(R.id.insight_toggle_view).performClick();
        // Three rows are expected, one for each insight text checked below.
        Device.idleUntil(() -> list.getAdapter() != null && list.getChildCount() == 3, 20000);
        String sheet = Device.screen(home);
        assertTrue(sheet, sheet.contains("Save a little every payday\nMove money to your savings account")
                && sheet.contains("Skip the ATM fee") && sheet.contains("Turn on alerts"));

        tapText(page, "Transfer Money");
        Device.idleUntil(() -> find(home.getWindow().getDecorView(), "Transfer Funds to Your Bank") != null, 20000);
        View tip = find(home.getWindow().getDecorView(), "Transfer Funds to Your Bank");
        assertTrue(tip.isShown());
        // The tip's text sits two levels below its sheet; the id check proves the tip appeared
        // inside the insight_view sheet and not somewhere else in the window.
        View transferSheet = (View) tip.getParent().getParent();
        assertEquals(R.id.insight_view, transferSheet.getId());
        assertNotNull(find(transferSheet, "Funds are deducted from your card right away and may take 1 to 3 business days to reach your bank account."));
    }

    @Test
    public void biometricSettingEnrolsAndUnenrolsAndTheBoxFollowsTheServer() {
        MainTabActivity home = SignIn.signIn("mlopez01", "Prepaid#2024", false);
        // Index 3 is the fourth tab, which holds the settings tiles used here and in the other
        // settings tests.
        tapTab(home, 3);
        tapText(page(home), "Enable Biometric");
        BiometricSettingsActivity settings = SignIn.next(home, BiometricSettingsActivity.class);
        CheckBox box = settings.findViewById(R.id.check_box);
        assertFalse(box.isChecked());
        // holder is the live backend object, not a copy taken now, so the waits below see the
        // server side change as the app calls it.
        JsonObject holder = holder("mlopez01");

        switchOn(box);
        // On enrolment the server stores an object under "biometric"; unenrolling sets it to JSON
        // null, which the wait at the second tap looks for.
        Device.idleUntil(() -> holder.get("biometric").isJsonObject(), 20000);
        Device.idleUntil(() -> BiometricManagerUtils.getInstance(settings).isUserEnrolledForBiometric(), 20000);
        assertTrue(box.isChecked());
        // The device token kept on the phone must equal the one the server recorded, or later
        // biometric sign-ins could not match.
        assertEquals(holder.getAsJsonObject("biometric").get("deviceToken").getAsString(),
                BiometricManagerUtils.getInstance(settings).getDeviceToken());

        tap(box);
        Device.idleUntil(() -> holder.get("biometric").isJsonNull(), 20000);
        Device.idleUntil(() -> !BiometricManagerUtils.getInstance(settings).isUserEnrolledForBiometric(), 20000);
        assertFalse(box.isChecked());

        // the server refuses (session over): the box goes back to what the server holds
        switchOn(box);
        Device.idleUntil(() -> holder.get("biometric").isJsonObject() && box.isChecked(), 20000);
        // With a session timeout of zero, the next call from the settings screen fails as an
        // expired session.
        backend.Backend.data().getAsJsonObject("app").addProperty("sessionTimeoutSeconds", 0);
        tap(box);
        Device.idleUntil(() -> box.isChecked(), 20000);
        // The server record stays an object, so the box and the server still agree after the
        // failed unenrol.
        assertTrue(holder.get("biometric").isJsonObject());
    }

    @Test
    public void balanceSneakPeekShowsTheBalanceOnTheLoginScreenOnlyWhileOn() {
        MainTabActivity home = SignIn.signIn("mlopez01", "Prepaid#2024", true);
        tapTab(home, 3);
        tapText(page(home), "Balance Sneak Peak");
        // One tap turns the sneak peek on; the later part of the test reopens the same screen to
        // find the box still checked.
        tap(sneakPeekBox(home));

        // A fresh login screen, with no sign-in yet, must show the balance card once its fetch
        // completes.
        LoginActivity login = SignIn.launch();
        View balance = login.findViewById(R.id.balance_layout);
        Device.idleUntil(() -> balance.isShown(), 20000);
        TextView shown = balance.findViewById(R.id.balance_view);
        // The expected amount and the last four digits, 4821, come from the card data restored by
        // Backend.reset.
        assertEquals("$1543.27", shown.getText().toString());
        assertEquals("My Balance....4821", ((TextView) balance.findViewById(R.id.balance_title)).getText().toString());

        SignIn.submit(login, "mlopez01", "Prepaid#2024");
        home = SignIn.home(login, SignIn.webView(login));
        tapTab(home, 3);
        tapText(page(home), "Balance Sneak Peak");
        CheckBox box = sneakPeekBox(home);
        assertTrue(box.isChecked());
        tap(box);

        LoginActivity after = SignIn.launch();
        // The condition is already true, so this only runs queued work within the limit before the
        // negative check, giving the login screen a chance to show the card if it wrongly would.
        Device.idleUntil(() -> true, 2000);
        assertFalse(after.findViewById(R.id.balance_layout).isShown());
    }

    @Test
    public void insightOpensTheCardLimitsFromVelocityRules() {
        MainTabActivity home = SignIn.signIn("mlopez01", "Prepaid#2024", false);
        View page = page(home);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        page.findViewById(R.id.insight_toggle_view).performClick();
        Device.idleUntil(() -> list.getChildCount() > 0, 20000);
        list.getChildAt(0).performClick();

        VelocityLimitsActivity limits = SignIn.next(home, VelocityLimitsActivity.class);
        View layout = limits.findViewById(R.id.velocity_layout);
        Device.idleUntil(layout::isShown, 20000);
        // Each limit row joins a count, a period and an amount from the velocity rules; bill pay
        // shows its daily, weekly and monthly limits one per line.
        assertEquals("$15,000.00", text(limits, R.id.maximum_card_balance));
        assertEquals("30 transactions, up to $3,000.00 per day", text(limits, R.id.max_daily_debits));
        assertEquals("25 per day, up to $2,500.00 per transaction", text(limits, R.id.purchases_transaction_details));
        assertEquals("6 per day, up to $1,000.00 per day", text(limits, R.id.atm_withdrawals));
        assertTrue(limits.findViewById(R.id.bill_pay_transaction_layout).isShown());
        assertEquals("5 per day, up to $2,000.00\n15 per week, up to $5,000.00\n40 per month, up to $10,000.00",
                text(limits, R.id.bill_pay_transaction_limit));
    }

    @Test
    public void webFeatureFollowsThePortalTitleAndMarkers() {
        MainTabActivity home = SignIn.signIn("mlopez01", "Prepaid#2024", false);
        tapTab(home, 3);

        // title protocol: "...##title*-*animation*-*backToHome"
        WebView web = openWebFeature(home, "Update Password");
        assertEquals(Constant.BASE_WEB_URL + "group/paysupreme/update-password", shadowOf(web).getLastLoadedUrl());
        // The pushed entry supplies the page title the client reads; with "Portal##Change Your
        // Password*-*slideLeft*-*false" only the part between "##" and the first "*-*" reaches the
        // title bar.
        shadowOf(web).pushEntryToHistory("Portal##Change Your Password*-*slideLeft*-*false");
        // Robolectric's WebView loads nothing, so the test calls the client's page callbacks
        // itself, as the host would.
        shadowOf(web).getWebViewClient().onPageFinished(web, Constant.BASE_WEB_URL + "group/paysupreme/update-password");
        Device.idleUntil(() -> true, 0);
        assertEquals("Change Your Password", text(home, R.id.txtTitle));

        // "redirect-to-native" goes back to the tab's tiles
        pageStarted(web, Constant.BASE_WEB_URL + "group/paysupreme/redirect-to-native");
        // The web view hides when the tab returns to its tiles, and the Update Password tile is
        // visible again.
        Device.idleUntil(() -> !web.isShown(), 5000);
        assertNotNull(find(page(home), "Update Password"));

        // the savings pages' marker fetches the balances again and returns to the tab's tiles
        tapTab(home, 1);
        tapText(page(home), "Savings");
        Device.idleUntil(() -> find(page(home), "Schedule automatic transfer") != null, 20000);
        tapText(page(home), "Schedule automatic transfer");
        // findShown returns the visible web view only, since more than one page can hold a view
        // with this id.
        WebView savings = (WebView) findShown(page(home), R.id.webview);
        assertEquals(Constant.BASE_WEB_URL + "group/paysupreme/savings/auto-transfer", shadowOf(savings).getLastLoadedUrl());
        // with the network down the fetch fails: the wait dialog goes and the page stays
        backend.Backend.data().getAsJsonObject("app").addProperty("offline", true);
        pageStarted(savings, Constant.BASE_WEB_URL + "group/paysupreme/send-response-to-savings-tile");
        Device.idleUntil(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof ProgressDialog && d.isShowing()), 20000);
        assertTrue(savings.isShown());
        backend.Backend.data().getAsJsonObject("app").remove("offline");
        // Changing the balance before the marker proves the marker fetches again: the home tab
        // must then show 1600.00, not the old amount.
        balance("mlopez01", "1600.00");
        pageStarted(savings, Constant.BASE_WEB_URL + "group/paysupreme/send-response-to-savings-tile");
        Device.idleUntil(() -> !savings.isShown(), 20000);
        // Direct Deposit is one of the savings tiles, so its presence shows the page returned to
        // the tab's tiles.
        assertNotNull(find(page(home), "Direct Deposit"));
        tapTab(home, 0);
        assertNotNull(find(page(home), "1600.00"));

        // the logout marker logs out
        tapTab(home, 3);
        WebView last = openWebFeature(home, "Update Password");
        pageStarted(last, Constant.BASE_WEB_URL + "c/portal/logout?render=redirect-to-logout");
        // Passes only if the logout marker started the LoginActivity that SignIn.next looks for
        // from home.
        SignIn.next(home, LoginActivity.class);
    }

    // ---- helpers ----

    /** The user turns a box on and the fingerprint reader (the host) accepts the finger. */
    private static void switchOn(CheckBox box) {
        // Clearing earlier prompts makes the wait below see only the prompt opened by this tap.
        ShadowBiometricPrompt.reset();
        tap(box);
        Device.idleUntil(() -> ShadowBiometricPrompt.getCurrentPrompt() != null, 5000);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        // Runs the success callbacks, which send the enrolment to the server.
        Device.idleUntil(() -> true, 0);
    }

    private static CheckBox sneakPeekBox(MainTabActivity home) {
        // The whole window is searched because only the shown box counts; on failure the message
        // dumps the screen text.
        CheckBox box = (CheckBox) findShown(home.getWindow().getDecorView(), R.id.check_box);
        assertNotNull(Device.screen(home), box);
        return box;
    }

    private static WebView openWebFeature(MainTabActivity home, String tile) {
        tapText(page(home), tile);
        // Like the sneak peek box, only a shown web view is taken, so a hidden one elsewhere in
        // the pager is skipped.
        WebView web = (WebView) findShown(home.getWindow().getDecorView(), R.id.webview);
        assertNotNull(web);
        return web;
    }

    /** The host starts loading a page in the web view (the portal's redirect). */
    private static void pageStarted(WebView web, String url) {
        // A null favicon is what a page without one passes.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        Device.idleUntil(() -> true, 0);
    }

    private static JsonObject holder(String user) {
        // Scans the cardholders by userId and returns the live object, so edits made through it
        // change what the backend serves; an unknown user fails the test with its name.
        for (JsonElement holder : backend.Backend.data().getAsJsonArray("cardholders")) {
            if (user.equals(holder.getAsJsonObject().get("userId").getAsString())) {
                return holder.getAsJsonObject();
            }
        }
        throw new AssertionError(user);
    }

    /** The card's balance changes at the bank (e.g. a load). */
    private static void balance(String user, String amount) {
        // Only the first card is changed; the tests here use no second card.
        holder(user).getAsJsonArray("cards").get(0).getAsJsonObject().addProperty("balance", amount);
    }

    private static String text(android.app.Activity activity, int id) {
        // Throws ClassCastException if the id is not a TextView, which fails the test.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The page of the main pager the user sees. */
    private static View page(MainTabActivity home) {
        // Pending work runs first so that fragment visibility is settled after the last tap.
        Device.idleUntil(() -> true, 0);
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            // Pager fragments share the pager's container id, so the user visible hint picks the
            // current page; a fragment without a view yet is skipped.
            if (fragment.getId() == R.id.viewpager && fragment.getUserVisibleHint() && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page shown");
    }

    /** A finger taps a main tab; the display draws the pager's scroll to its end. */
    private static void tapTab(MainTabActivity home, int tab) {
        View view = home.getTabWidget().getChildTabViewAt(tab);
        long now = SystemClock.uptimeMillis();
        // Down and up at the same time and point make a tap rather than a drag, so the tab bar
        // switches tabs.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // One second of looper time lets the pager's scroll animation run out; computeScroll then
        // applies the final position, since nothing draws here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.getmViewPager().computeScroll();
        Device.idleUntil(() -> true, 0);
    }

    /** A finger taps a check box or button (pressed while its click runs). */
    private static void tap(View view) {
        // Pressed state is set around the click because some listeners read it to tell a user tap
        // from a change made in code.
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
        Device.idleUntil(() -> true, 0);
    }

    /** Taps the shown text (the nearest view holding it that takes clicks). */
    private static void tapText(View root, String text) {
        View view = find(root, text);
        assertNotNull("no " + text, view);
        // Climbs from the text to the nearest ancestor that has a click listener; if none has one,
        // the top of the view tree is clicked.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        Device.idleUntil(() -> true, 0);
    }

    private static View find(View view, String text) {
        // Hidden and gone views stop the search for their whole subtree, so text in a closed sheet
        // is not found.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Text is trimmed, so padded labels still match; the first depth-first match wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View findShown(View view, int id) {
        // isShown needs every ancestor visible too, so an id inside a hidden page is passed over.
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findShown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
