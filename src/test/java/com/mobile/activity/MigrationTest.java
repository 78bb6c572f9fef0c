/*
 * Checks the three migration dialogs a cardholder's backend flags bring up after sign-in:
 * optional, forced and already migrated. The test first confirms which brand the build uses; then,
 * for each kind, it sets flags on the holder's backend JSON, signs in, waits for the dialog and
 * taps its main button, reading the intent the home screen started. The other app is registered
 * with Robolectric's package manager between the first and second kind, which changes what that
 * button starts from a web link to the installed app.
 */
package com.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mobile.CardConnect.R;
import com.mobile.SignIn;

import host.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Migration to the other bank's app. Only the usb brand reads the migration
 * flags, so this runs in the build made with -Dbrand=usb (.ci/run's second Maven call); the
 * default build leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class MigrationTest {

    /**
     * Package of the other app; install registers it and the assertions compare started intents
     * against it.
     */
    private static final String OTHER_APP = "com.usbank.omnimobileapp";

    @Before
    public void reset() {
        Device.boot();
        backend.Backend.reset();
    }

    @Test
    public void loginFlagsShowTheMigrationDialogAndOpenStartsTheOtherAppOrItsLink() {
        // The message names the build flag to use when the wrong brand is built.
        assertEquals("run with -Dbrand=usb", "usb",
                RuntimeEnvironment.getApplication().getString(R.string.appKey));
        JsonObject holder = holder("mlopez01");
        // This code is carried as af_sub2 in both the web link and the app link asserted below.
        holder.addProperty("migrationAuthCode", "MIG-7731");

        // type 0 (pilot program): optional, Later closes it; the other app is not installed
        holder.addProperty("pilotProgram", true);
        MainTabActivity home = SignIn.signIn("mlopez01", "Prepaid#2024", true);
        Dialog dialog = migrationDialog(home);
        assertTrue(shown(dialog, R.id.later) && shown(dialog, R.id.close_image_view));
        assertEquals("A New App Is Available", text(dialog, R.id.title));
        dialog.findViewById(R.id.download_now).performClick();
        Intent link = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://app.appsflyer.com/" + OTHER_APP + "?pid=flagship&af_dp=usbank%3A%2F%2Fpartnerlogin"
                + "&af_sub1=usb_mobile&af_sub2=MIG-7731&af_sub3=en&af_sub4=FOCUS", link.getDataString());
        // On the optional dialog the main button also closes it.
        assertFalse(dialog.isShowing());

        // type 1 (forced): no way to close it; Open starts the installed app with the partner login
        install(OTHER_APP);
        holder.addProperty("pilotProgram", false);
        holder.addProperty("forceMigrate", true);
        // The flags change between sign-ins only; the same holder object is edited each time.
        home = signInAgain();
        dialog = migrationDialog(home);
        assertFalse(shown(dialog, R.id.later) || shown(dialog, R.id.close_image_view));
        dialog.findViewById(R.id.download_now).performClick();
        Intent app = shadowOf(home).getNextStartedActivity();
        assertEquals(OTHER_APP, app.getComponent().getPackageName());
        assertEquals("usbank://partnerlogin?af_sub1=usb_mobile&af_sub2=MIG-7731&af_sub3=en&af_sub4=FOCUS", app.getDataString());
        // The forced dialog stays open after starting the other app, so the test closes it itself.
        assertTrue(dialog.isShowing());
        dialog.dismiss(); // the app is closed and started again

        // type 2 (already migrated): Open starts the installed app plainly
        holder.addProperty("forceMigrate", false);
        holder.addProperty("migrated", true);
        home = signInAgain();
        dialog = migrationDialog(home);
        assertEquals("Your Account Has Moved", text(dialog, R.id.title));
        assertEquals("Open", text(dialog, R.id.download_now));
        assertFalse(shown(dialog, R.id.later) || shown(dialog, R.id.close_image_view));
        dialog.findViewById(R.id.download_now).performClick();
        app = shadowOf(home).getNextStartedActivity();
        assertEquals(OTHER_APP, app.getComponent().getPackageName());
        // The already-migrated case starts the app with no data, unlike the forced case's partner
        // login link.
        assertNull(app.getData());
    }

    /** Signs in again on this device: the remembered authentication code skips MFA. */
    private static MainTabActivity signInAgain() {
        LoginActivity login = SignIn.launch();
        SignIn.submit(login, "mlopez01", "Prepaid#2024");
        // Goes straight from the login screen to home with no MFA screen in between.
        return SignIn.home(login, SignIn.webView(login));
    }

    private static Dialog migrationDialog(MainTabActivity home) {
        // Waits for a dialog that has download_now, so another dialog shown first does not end the
        // wait; 5000 is the limit passed.
        Device.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.download_now) != null, 5000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** The other app is on the device (the host's part). */
    private static void install(String packageName) {
        // Registers a main activity under the package, which the package manager then knows as
        // installed.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(packages).addActivityIfNotPresent(main);
        // MAIN with LAUNCHER is the pair PackageManager.getLaunchIntentForPackage looks for, so
        // the package can be started as an app.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(packages).addIntentFilterForActivity(main, launcher);
    }

    private static boolean shown(Dialog dialog, int id) {
        return dialog.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(Dialog dialog, int id) {
        return ((android.widget.TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Linear scan by userId; an unknown id fails the test with an AssertionError naming it.
     */
    private static JsonObject holder(String user) {
        for (JsonElement holder : backend.Backend.data().getAsJsonArray("cardholders")) {
            if (user.equals(holder.getAsJsonObject().get("userId").getAsString())) {
                return holder.getAsJsonObject();
            }
        }
        throw new AssertionError(user);
    }
}
