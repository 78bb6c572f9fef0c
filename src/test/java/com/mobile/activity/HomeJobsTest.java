/*
 * Drives the signed-in main tab screen end to end under Robolectric: each test signs in through
 * SignIn, then walks the home tiles, the tab pager, back navigation, outgoing intents, the
 * settings features, the language switch and the three ways a session ends. The helpers share the
 * main looper and Robolectric's shadows. Each action is followed by idle() so posted work, pager
 * scrolls and dialogs settle before the next assertion. drainStarted() empties the
 * started-activity queue before an action, so the first intent read afterwards is the one that
 * action started.
 */
package com.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.helper.SharedPreferenceHelper;
import com.lanvovik.portal.network.NetworkClient;
import com.lanvovik.portal.util.Utils;
import com.mobile.CardConnect.R;
import com.mobile.SignIn;
import com.mobile.fragments.CardHistoryActivity;
import com.mobile.fragments.HomeFragment;
import com.mobile.fragments.LoadACheck;
import com.mobile.fragments.PayPerks;
import com.mobile.fragments.Settings;

import host.Device;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Root frame id of each of the four tabs, indexed by tab number 0 to 3; fragment() looks tabs
     * up through it, so a tab outside that range throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] ROOTS = {R.id.root_frame0, R.id.root_frame1, R.id.root_frame2, R.id.root_frame3};

    /**
     * Runs before every test, so each test starts from the device and backend state these two
     * calls set up rather than from what an earlier test left behind.
     */
    @Before
    public void reset() {
        Device.boot();
        backend.Backend.reset();
    }

    /**
     * Covers the home tab values, tile and tab navigation, the two outbound features and the
     * logout confirmed from the home root.
     */
    @Test
    public void homeTilesTabsBackLoadACheckPayPerksAndConfirmedLogout() throws Exception {
        MainTabActivity home = SignIn.signIn("mlopez01", "Prepaid#2024", true);
        idle(500);
        View page = home.findViewById(R.id.root_frame0);
        assertEquals("Welcome, Maria", text(page, R.id.name));
        assertEquals("1543.27", text(page, R.id.tv_balance));
        assertEquals(View.VISIBLE, page.findViewById(R.id.saving_parent).getVisibility());
        assertEquals("250.00", text(page, R.id.tv_savings_balance));
        assertEquals(List.of("Card Activity", "Transfer Money", "Locators", "Alerts"), tiles(page));
        assertEquals(List.of("Home", "Accounts", "Features", "Settings"), tabTitles(home));

        // A tile opens its feature as a sub-tab page; back pops it to the home page.
        tapTile(page, "Card Activity");
        // The tile's feature is a page of tab 0's sub-tab pager, and title() now gives the section
        // header "Accounts" instead of "Home".
        assertTrue(currentPage(home, 0) instanceof CardHistoryActivity);
        assertEquals("Accounts", title(home));
        back(home);
        assertTrue(fragment(home, 0) instanceof HomeFragment);
        assertEquals("Home", title(home));

        // A tapped tab moves the endless pager; a swiped pager moves the tab; back returns home.
        tapTab(home, 2);
        assertTab(home, 2, "Features");
        ViewPager pager = home.getmViewPager();
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        idle(500);
        assertTab(home, 3, "Settings");
        // Back from the Settings tab returns to tab 0, not to the Features tab it was swiped from.
        back(home);
        assertTab(home, 0, "Home");

        // Load a check: the other app's store page, then the app itself once it is installed.
        tapTab(home, 2);
        tapTile(home.findViewById(R.id.root_frame2), "Load a Check");
        Fragment check = currentPage(home, 2);
        assertTrue(check instanceof LoadACheck);
        // Clears earlier starts so that get(0) below is the intent this click started.
        drainStarted(home);
        check.getView().findViewById(R.id.button1).performClick();
        confirm(home, "You are about to leave this app. Do you want to continue?");
        // With the other app not installed, the button opens its store page.
        assertEquals("market://details?id=com.example.checkload", drainStarted(home).get(0).getDataString());
        // After the package gets a launcher activity, the same button starts that app directly
        // instead.
        installApp(home, "com.example.checkload");
        check.getView().findViewById(R.id.button1).performClick();
        confirm(home, "You are about to leave this app. Do you want to continue?");
        assertEquals("com.example.checkload", drainStarted(home).get(0).getComponent().getPackageName());

        // PayPerks: its text, then its page in the browser.
        back(home);
        tapTile(home.findViewById(R.id.root_frame2), "PayPerks");
        Fragment perks = currentPage(home, 2);
        assertTrue(perks instanceof PayPerks);
        assertEquals("Learn about your card and earn rewards.", text(perks.getView(), R.id.body_text));
        perks.getView().findViewById(R.id.button1).performClick();
        confirm(home, "You are about to leave this app. Do you want to continue?");
        Intent browser = drainStarted(home).get(0);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://uat1-mobile.prepaid-portal.example/group/paysupreme/payperks", browser.getDataString());

        // Back to the features page, home, then at the home root: confirm, and the session ends.
        back(home);
        back(home);
        assertTab(home, 0, "Home");
        // The session values are captured before logout because logout clears them; authStatus
        // replays them to show the server now refuses the old session.
        String card = Utils.CONST_CARD_ID;
        String key = Utils.sessionKey;
        String jsession = Utils.jsessionId;
        assertEquals("true", authStatus(card, key, jsession));
        // Back at the home root asks to sign out instead of leaving.
        back(home);
        confirm(home, "Are you sure you want to sign out?");
        assertLoginOpensOnce(home);
        assertEquals("false", authStatus(card, key, jsession));
    }

    /**
     * Covers a web feature, the help rows, switching to Spanish and back, and logout after idling
     * past the limit.
     */
    @Test
    public void settingsWebFeatureHelpLanguageAndIdleLogout() throws Exception {
        MainTabActivity home = SignIn.signIn("mlopez01", "Prepaid#2024", true);
        idle(500);
        tapTile(home.findViewById(R.id.root_frame0), "Card Activity");
        back(home);
        tapTab(home, 3);
        assertTab(home, 3, "Settings");

        // A web feature opens in WebActivity with its page.
        tapTile(home.findViewById(R.id.root_frame3), "Update Password");
        assertEquals("https://uat1-mobile.prepaid-portal.example/group/paysupreme/update-password", loadedUrl(home, 3));
        back(home);
        assertTrue(fragment(home, 3) instanceof HomeFragment);

        // Help: the FAQ page, the card's contact number to dial, the issuer statement.
        assertTrue(Constant.urlFaq.contains("/en/"));
        help(home, "Help", R.id.faq);
        assertEquals(Constant.urlFaq, loadedUrl(home, 3));
        back(home);
        drainStarted(home);
        help(home, "Help", R.id.contact_us);
        Intent contact = drainStarted(home).get(0);
        // The contact intent is replayed into a ContactUsDialer built from it; the dial intent is
        // then read from that activity's shadow, not from home.
        ContactUsDialer dialer = Robolectric.buildActivity(ContactUsDialer.class, contact).setup().get();
        assertEquals("8005550199", text(dialer, R.id.submit));
        dialer.findViewById(R.id.submit).performClick();
        confirm(dialer, "You are about to leave this app. Do you want to continue?");
        Intent dial = shadowOf(dialer).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:8005550199", dial.getDataString());
        help(home, "Help", R.id.issuer_statement);
        assertEquals("This card is issued by Example Community Bank, Member FDIC.", text(fragment(home, 3).getView(), R.id.issuerstatement));
        // Two backs: from the issuer statement to the Help screen, then to the settings tab root.
        back(home);
        back(home);

        // Spanish: the replacement stores it; tabs, labels, FAQ and issuer statement follow.
        chooseLanguage(home, "Select Language", R.id.email_cb);
        assertEquals("1", cardLanguage("900100200"));
        assertEquals(List.of("Inicio", "Cuentas", "Funciones", "Configuración"), tabTitles(home));
        // The language screen is still open, so txtTitle shows its title in the new language.
        assertEquals("Seleccionar idioma", text(home, R.id.txtTitle));
        // The URL is the failure message, so a failing run shows which FAQ address was set.
        assertTrue(Constant.urlFaq, Constant.urlFaq.contains("/es/"));
        back(home);
        assertTab(home, 0, "Inicio");
        assertEquals(List.of("Actividad de la tarjeta", "Transferir dinero", "Localizadores", "Alertas"),
                tiles(home.findViewById(R.id.root_frame0)));
        tapTab(home, 3);
        help(home, "Ayuda", R.id.issuer_statement);
        assertEquals("Esta tarjeta es emitida por Example Community Bank, miembro de FDIC.", text(fragment(home, 3).getView(), R.id.issuerstatement));
        back(home);
        back(home);

        // And back to English.
        chooseLanguage(home, "Seleccionar idioma", R.id.phone_cb);
        assertEquals("0", cardLanguage("900100200"));
        assertEquals(List.of("Home", "Accounts", "Features", "Settings"), tabTitles(home));
        assertTrue(Constant.urlFaq, Constant.urlFaq.contains("/en/"));
        back(home);
        assertTab(home, 0, "Home");
        assertEquals(List.of("Card Activity", "Transfer Money", "Locators", "Alerts"),
                tiles(home.findViewById(R.id.root_frame0)));

        // Idle past the limit: the next touch logs out.
        String card = Utils.CONST_CARD_ID;
        String key = Utils.sessionKey;
        String jsession = Utils.jsessionId;
        // The limit is a shared static; it is saved here and restored in finally so later tests
        // keep the normal limit even if an assertion fails.
        long limit = Constant.logoutTimeInMillisecond;
        // A touch within the normal limit keeps the session, as the "true" below confirms; any
        // start it caused is drained.
        touch(home);
        drainStarted(home);
        assertEquals("true", authStatus(card, key, jsession));
        try {
            Constant.logoutTimeInMillisecond = 300;
            // Thread.sleep passes 400 ms of wall-clock time, more than the 300 ms limit just set,
            // so the next touch counts as idle.
            Thread.sleep(400);
            touch(home);
            assertLoginOpensOnce(home);
            assertEquals("false", authStatus(card, key, jsession));
        } finally {
            Constant.logoutTimeInMillisecond = limit;
        }
    }

    /**
     * Covers a customized home kept per customer across logins, the default home for another
     * customer, and the rating question on the third sign-in of the test.
     */
    @Test
    public void customizedHomeIsKeptForTheCustomerAndTheThirdLoginAsksForARating() throws Exception {
        MainTabActivity home = SignIn.signIn("mlopez01", "Prepaid#2024", true);
        idle(1500);
        // No rating question on the first sign-in.
        assertNull(ratingDialog());

        // Customize: only the ticked features stay on the home tab.
        tapTab(home, 3);
        customize(home, "Load a Check", "Savings");
        back(home);
        tapTab(home, 0);
        assertEquals(List.of("Load a Check", "Savings"), tiles(home.findViewById(R.id.root_frame0)));

        // Logout from the menu; another customer sees the default home, without a savings row.
        LoginActivity login = logoutFromMenu(home);
        home = signInAgain(login, "jsmith22", "Payroll#2025");
        idle(1500);
        assertNull(ratingDialog());
        View page = home.findViewById(R.id.root_frame0);
        assertEquals("Welcome, James", text(page, R.id.name));
        assertEquals(List.of("Card Activity", "Transfer Money", "Locators", "Alerts"), tiles(page));
        // This customer has no savings row, so it is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.saving_parent).getVisibility());

        // The first customer again: her home; the third login asks for a rating.
        login = logoutFromMenu(home);
        home = signInAgain(login, "mlopez01", "Prepaid#2024");
        idle(1500);
        assertEquals(List.of("Load a Check", "Savings"), tiles(home.findViewById(R.id.root_frame0)));
        // Third sign-in in this test: the rating question is shown.
        AlertDialog rating = ratingDialog();
        assertEquals("Enjoying the app?", shadowOf(rating).getTitle().toString());
        drainStarted(home);
        rating.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals("market://details?id=com.mobile.CardConnect", drainStarted(home).get(0).getDataString());
        // Accepting opens the app's store page and resets the stored rating counter to 0.
        assertEquals(0, new SharedPreferenceHelper(home).getIntValue("app_rating_counter"));

        // Nothing ticked: the default home comes back.
        tapTab(home, 3);
        // With no names given, every box is unticked, which restores the default home tiles.
        customize(home);
        back(home);
        tapTab(home, 0);
        assertEquals(List.of("Card Activity", "Transfer Money", "Locators", "Alerts"), tiles(home.findViewById(R.id.root_frame0)));
    }

    /** The rating question, when it shows. */
    private static AlertDialog ratingDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || dialog instanceof ProgressDialog || !dialog.isShowing() ? null : dialog;
    }

    /** Customize Home Screen from the settings tab: ticks exactly the named features and updates. */
    private static void customize(MainTabActivity home, String... features) {
        tapTile(home.findViewById(R.id.root_frame3), "Customize Home Screen");
        ListView list = fragment(home, 3).getView().findViewById(R.id.listView1);
        for (int row = 0; row < list.getAdapter().getCount(); row++) {
            View view = list.getAdapter().getView(row, null, list);
            CheckBox box = view.findViewById(R.id.customize_feature_check);
            String name = text(view, R.id.customize_feature_name);
            if (box.isChecked() != List.of(features).contains(name)) {
                box.performClick();
            }
        }
        fragment(home, 3).getView().findViewById(R.id.button1).performClick();
        // After Update, the confirmation dialog must show its text; button4 closes it.
        Dialog done = dialog();
        assertEquals("Your home screen has been updated.", text(done.getWindow().getDecorView(), R.id.body));
        done.findViewById(R.id.button4).performClick();
    }

    /** The header's menu, Log out, Yes: the session ends and the login screen opens once. */
    private static LoginActivity logoutFromMenu(MainTabActivity home) throws Exception {
        String card = Utils.CONST_CARD_ID;
        String key = Utils.sessionKey;
        String jsession = Utils.jsessionId;
        home.findViewById(R.id.BtnSlide).performClick();
        ViewGroup menu = (ViewGroup) shadowOf(home.getApplication()).getLatestPopupWindow().getContentView();
        tapText(menu, "Log out");
        confirm(home, "Are you sure you want to sign out?");
        Intent login = assertLoginOpensOnce(home);
        assertEquals("false", authStatus(card, key, jsession));
        return Robolectric.buildActivity(LoginActivity.class, login).setup().get();
    }

    /** Signs in on the login screen the logout opened, with a new code by text. */
    private static MainTabActivity signInAgain(LoginActivity login, String user, String password) {
        // Waits up to 20000 ms for the splash to go or for a dialog, then sign-in continues with
        // the code the backend last issued for this user.
        View splash = login.findViewById(R.id.splash);
        Device.idleUntil(() -> splash.getVisibility() != View.VISIBLE || Device.dialogShown(), 20000);
        SignIn.pageFinished(login, SignIn.webView(login), null);
        SignIn.submit(login, user, password);
        Mfa_user_input choice = SignIn.next(login, Mfa_user_input.class);
        choice.findViewById(R.id.text).performClick();
        return SignIn.enterCode(SignIn.next(choice, MFAActivity.class), backend.Backend.lastCode(user), true);
    }

    /** Taps the entry of a menu that shows the text. */
    private static void tapText(ViewGroup menu, String text) {
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (text.equals(((TextView) menu.getChildAt(i)).getText().toString())) {
                menu.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    /** Opens the Help tile of the settings tab (by its name in the language shown) and taps a row. */
    private static void help(MainTabActivity home, String tile, int row) {
        tapTile(home.findViewById(R.id.root_frame3), tile);
        assertTrue(fragment(home, 3) instanceof Settings);
        fragment(home, 3).getView().findViewById(row).performClick();
        idle(100);
    }

    /** Select Language from the settings tab: ticks a box and confirms; the server answers. */
    private static void chooseLanguage(MainTabActivity home, String tile, int box) {
        tapTile(home.findViewById(R.id.root_frame3), tile);
        View screen = fragment(home, 3).getView();
        ((CheckBox) screen.findViewById(box)).setChecked(true);
        screen.findViewById(R.id.button4).performClick();
        Device.idleUntil(() -> !Device.dialogShown() && fragment(home, 3) != null
                && fragment(home, 3).getView() != screen, 20000);
        idle(1000);
    }

    /** The language the backend replacement holds for the card ("0" English, "1" Spanish). */
    private static String cardLanguage(String cardId) {
        for (JsonElement holder : backend.Backend.data().getAsJsonArray("cardholders")) {
            for (JsonElement card : holder.getAsJsonObject().getAsJsonArray("cards")) {
                if (cardId.equals(card.getAsJsonObject().get("cardId").getAsString())) {
                    return card.getAsJsonObject().get("language").getAsString();
                }
            }
        }
        throw new AssertionError("no card " + cardId);
    }

    /** The page the web view of the tab's WebActivity was given. */
    private static String loadedUrl(MainTabActivity home, int tab) {
        // The tab's fragment must have an R.id.webview; the shadow reports the last URL it loaded.
        WebView web = fragment(home, tab).getView().findViewById(R.id.webview);
        return shadowOf(web).getLastLoadedUrl();
    }

    /** A finger on the screen. */
    private static void touch(Activity activity) {
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idle(100);
    }

    /** The server's answer to a call with the given session: "true" accepted, "false" refused. */
    private static String authStatus(String card, String key, String jsession) throws Exception {
        return NetworkClient.getInstance().getService().getAlertDetails(card, "en", key, jsession)
                .execute().body().getAuthStatus();
    }

    /** After a logout, exactly one login screen is started, and the session state is cleared. */
    private static Intent assertLoginOpensOnce(MainTabActivity home) {
        Device.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null, 20000);
        idle(1000);
        List<Intent> started = drainStarted(home);
        assertEquals(1, started.size());
        assertEquals(LoginActivity.class.getName(), started.get(0).getComponent().getClassName());
        assertEquals("", Utils.CONST_CARD_ID);
        return started.get(0);
    }

    /**
     * Pops every queued started intent in start order, leaving the queue empty; returns an empty
     * list when nothing was started.
     */
    private static List<Intent> drainStarted(Activity activity) {
        List<Intent> started = new ArrayList<>();
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            started.add(next);
        }
        return started;
    }

    /** The host's part: another app is installed, with its launcher entry. */
    private static void installApp(Activity activity, String pkg) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    /** Checks the dialog on top shows the message and taps its Yes. */
    private static void confirm(Activity activity, String message) {
        // The latest dialog must be showing and its body must match exactly before its confirm
        // button is clicked.
        Dialog dialog = dialog();
        assertEquals(message, ((TextView) dialog.findViewById(R.id.body)).getText().toString());
        dialog.findViewById(R.id.confirm).performClick();
        idle(100);
    }

    /**
     * All four must agree: the pager item modulo 4, the tab host, Utils.CURRENT_TAB and the header
     * title.
     */
    private static void assertTab(MainTabActivity home, int tab, String title) {
        assertEquals(tab, home.getmViewPager().getCurrentItem() % 4);
        assertEquals(tab, MainTabActivity.mTabHost.getCurrentTab());
        assertEquals(tab, Utils.CURRENT_TAB);
        assertEquals(title, title(home));
    }

    /**
     * Reads each tab indicator's title in tab widget order.
     */
    private static List<String> tabTitles(MainTabActivity home) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < home.getTabWidget().getChildCount(); i++) {
            titles.add(text(home.getTabWidget().getChildAt(i), R.id.title));
        }
        return titles;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Null when the tab's root frame holds no fragment.
     */
    private static Fragment fragment(MainTabActivity home, int tab) {
        return home.getSupportFragmentManager().findFragmentById(ROOTS[tab]);
    }

    /**
     * Waits 1500 ms after back so fragment transitions and pager moves finish.
     */
    private static void back(MainTabActivity home) {
        home.onBackPressed();
        idle(1500);
    }

    /**
     * Advances the main looper by ms, then, while a main tab activity is set, runs up to three
     * draw passes with 50 ms after each; idle(500) thus advances between 500 and 650 ms.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        for (int frame = 0; frame < 3 && Utils.mainTabActivity != null; frame++) {
            draw(Utils.mainTabActivity.getWindow().getDecorView());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        Device.idleUntil(() -> true, 0);
    }

    /** The host's drawing pass: views that scroll (the pagers) move to where their scroll ends. */
    private static void draw(View view) {
        view.computeScroll();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                draw(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The header's title: the tab's name, or the open feature's. */
    private static String title(MainTabActivity home) {
        String tab = text(home, R.id.txtTitleTab);
        return tab.isEmpty() ? text(home, R.id.txtTitle) : tab;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fails unless a dialog exists and is showing.
     */
    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    /** The page the sub-tab pager of the tab's SubTabFragment shows. */
    private static Fragment currentPage(MainTabActivity home, int tab) {
        Fragment subTab = fragment(home, tab);
        ViewPager pager = ((SubTabFragment) subTab).getScrollView();
        return subTab.getChildFragmentManager().findFragmentByTag(
                "android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
    }

    /** Taps a tab as a finger would: down and up on its indicator. */
    private static void tapTab(MainTabActivity home, int tab) {
        View indicator = home.getTabWidget().getChildAt(tab);
        long now = SystemClock.uptimeMillis();
        indicator.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        indicator.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idle(1000);
    }

    /** The feature tiles of a tab page, as its grid adapter lays them out. */
    private static List<TextView> tileViews(View page) {
        GridView grid = page.findViewById(R.id.gridView2);
        ListAdapter adapter = grid.getAdapter();
        List<TextView> out = new ArrayList<>();
        for (int row = 0; row < adapter.getCount(); row++) {
            collect(adapter.getView(row, null, grid), out);
        }
        return out;
    }

    private static List<String> tiles(View page) {
        List<String> names = new ArrayList<>();
        for (TextView tile : tileViews(page)) {
            names.add(tile.getText().toString());
        }
        return names;
    }

    /**
     * The first label with the exact name is matched; its parent cell is clicked. A miss fails
     * with the tiles that exist.
     */
    private static void tapTile(View page, String name) {
        for (TextView tile : tileViews(page)) {
            if (tile.getText().toString().equals(name)) {
                ((View) tile.getParent()).performClick();
                idle(100);
                return;
            }
        }
        throw new AssertionError("no tile " + name + " in " + tiles(page));
    }

    /**
     * Only the TextView's own visibility is checked; the children of a hidden container are still
     * walked and collected if they are visible.
     */
    private static void collect(View view, List<TextView> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
