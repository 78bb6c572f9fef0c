package com.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.mobile.CardConnect.R;
import com.mobile.activity.LoginActivity;
import com.mobile.activity.MFAActivity;
import com.mobile.activity.MainTabActivity;
import com.mobile.activity.Mfa_user_input;
import com.mobile.activity.WhatsNewActivity;

import host.Device;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;

/**
 * Signs in from the launcher as a user would, against the backend replacement. The web portal's
 * page loads are the host's part: the hidden web views' clients are told which pages finished.
 */
public final class SignIn {

    private SignIn() {
    }

    /** Starts the app at its launcher screen and waits for the version check. */
    public static LoginActivity launch() {
        Device.boot();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View splash = login.findViewById(R.id.splash);
        Device.idleUntil(() -> splash.getVisibility() == View.GONE || Device.dialogShown(), 20000);
        pageFinished(login, webView(login), null);
        closeWhatsNew(login);
        return login;
    }

    /** Types the credentials and taps Sign In. */
    public static void submit(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.txt_username)).setText(user);
        ((EditText) login.findViewById(R.id.txt_password)).setText(password);
        login.findViewById(R.id.btn_sign_in).performClick();
    }

    /** Full first sign-in on this device: password, MFA code by text, home screen. */
    public static MainTabActivity signIn(String user, String password, boolean saveCode) {
        LoginActivity login = launch();
        submit(login, user, password);
        Mfa_user_input choice = next(login, Mfa_user_input.class);
        choice.findViewById(R.id.text).performClick();
        MFAActivity mfa = next(choice, MFAActivity.class);
        return enterCode(mfa, backend.Backend.lastCode(user), saveCode);
    }

    /** Enters the code sent by the backend on the MFA screen and follows it to the home screen. */
    public static MainTabActivity enterCode(MFAActivity mfa, String code, boolean saveCode) {
        WebView web = webView(mfa);
        pageFinished(mfa, web, null);
        ((EditText) mfa.findViewById(R.id.authentication_key)).setText(code);
        ((CheckBox) mfa.findViewById(R.id.save_autkey)).setChecked(saveCode);
        mfa.findViewById(R.id.start_login).performClick();
        return home(mfa, web);
    }

    /** After the REST login, the web portal lands on a group page; the home screen opens. */
    public static MainTabActivity home(Activity from, WebView web) {
        Device.idleUntil(() -> com.lanvovik.portal.util.Utils.loginWebService || Device.dialogShown(), 20000);
        pageFinished(from, web, "group/cardholder/home");
        return next(from, MainTabActivity.class);
    }

    /** Starts the activity the given one asked for, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] started = new Intent[1];
        Device.idleUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null
                || Device.dialogShown(), 20000);
        assertNotNull("no screen opened: " + Device.screen(from), started[0]);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** The host tells a hidden web view's client that a page finished (the login page when path is null). */
    public static void pageFinished(Activity activity, WebView web, String path) {
        String loginUrl = shadowOf(web).getLastLoadedUrl();
        String url = path == null ? loginUrl : com.lanvovik.portal.constants.Constant.BASE_WEB_URL + path;
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        Device.idleUntil(() -> true, 0);
    }

    public static WebView webView(Activity activity) {
        try {
            Field field = activity.getClass().getDeclaredField("_WebView");
            field.setAccessible(true);
            return (WebView) field.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** On a new version What's New opens once after the version check; the user taps Done. */
    public static void closeWhatsNew(LoginActivity login) {
        Intent shown = shadowOf(login).peekNextStartedActivity();
        if (shown != null && WhatsNewActivity.class.getName().equals(shown.getComponent().getClassName())) {
            WhatsNewActivity whatsNew = next(login, WhatsNewActivity.class);
            whatsNew.findViewById(R.id.done).performClick();
            shadowOf(login).receiveResult(shown, shadowOf(whatsNew).getResultCode(), shadowOf(whatsNew).getResultIntent());
        }
    }

    /** Swipes the home pager to the given tab (0-3) and taps the tile with this feature id there. */
    public static void tapTile(MainTabActivity home, int tab, String featureId) {
        androidx.viewpager.widget.ViewPager pager = home.findViewById(R.id.viewpager);
        pager.setCurrentItem(pager.getCurrentItem() + (tab + 4 - pager.getCurrentItem() % 4) % 4, false);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        Device.idleUntil(() -> true, 0);
        View tile = null;
        for (int i = 0; i < pager.getChildCount() && tile == null; i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                tile = page.findViewWithTag(featureId);
            }
        }
        tile.performClick();
    }
}
