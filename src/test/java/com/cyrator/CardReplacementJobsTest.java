/*
 * Drives card replacement end to end in a Robolectric app: the user signs in, opens the
 * replacement tile from the home pager, and is taken through eligibility, an optional address
 * change, and choosing and entering a one-time code. Changes to the backend's data are read back
 * to check what was ordered. Each test starts from a freshly booted device and reset backend. The
 * helpers wait on the paused main looper through Device until given text is on screen, then
 * settle, so each tap's background request has answered before the next assertion.
 */
package com.cyrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import com.cyrator.activity.CardReplacementActivity;
import com.google.gson.JsonElement;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CardReplacementJobsTest {

    @Before
    public void reset() {
        // Boots the host device again and resets the backend's data before each test, so that
        // changes from an earlier test are gone, such as a lowered balance or a removed e-mail.
        Device.boot();
        backend.Backend.reset();
        // Background work of an AsyncTask starts once the main thread has finished what it is
        // doing, as on a device.
        Handler main = new Handler(Looper.getMainLooper());
        // Tasks are posted to the main handler, so they reach the thread pool only when the test
        // idles the paused main looper in settle or Device.idleUntil.
        ShadowPausedAsyncTask.overrideExecutor(work -> main.post(() -> AsyncTask.THREAD_POOL_EXECUTOR.execute(work)));
        // The flag is static, so it would carry an earlier test's address change into the next
        // test; it is cleared so each test starts as a fresh process does.
        CardReplacementActivity.isAddressChangedNow = false;
    }

    @Test
    public void lostCardWithNewAddressIsOrderedAfterTheCodeSentByText() {
        // This is a full first sign-in with the code sent by text; false leaves the code unsaved.
        MainTabActivity home = SignIn.signIn("mlopez01", "Prepaid#2024", false);
        // The returned activity is already set up and settled, so its buttons can be clicked
        // straight away.
        CardReplacementActivity card = openCardReplacement(home);

        card.findViewById(R.id.lost_button).performClick();
        // The fee only shows once the eligibility reply has arrived.
        waitFor(card, "$5.00");
        assertScreen(card, "Replace a Lost or Stolen Card", "1200 Barton Springs Rd", "Apt 4B", "TX US 78704",
                "The $5.00 fee will be taken from your card balance.");

        // a new mailing address: country and state from the pickers
        card.findViewById(R.id.edit).performClick();
        // Settling lets the edit form appear before its fields are looked up.
        settle();
        // Country and state are set through a picker screen, not typed; pickFor returns the
        // picker's result to this activity.
        card.findViewById(R.id.country).findViewById(R.id.relativeLayout).performClick();
        pickFor(card, "United States");
        card.findViewById(R.id.state).findViewById(R.id.relativeLayout).performClick();
        pickFor(card, "Texas");
        ((EditText) card.findViewById(R.id.address).findViewById(R.id.edit_text)).setText("77 Rainey St");
        ((EditText) card.findViewById(R.id.city).findViewById(R.id.edit_text)).setText("Austin");
        ((EditText) card.findViewById(R.id.postal_code).findViewById(R.id.edit_text)).setText("78701");
        // Submitting the address sends a request; the confirmation message comes back in a dialog.
        card.findViewById(R.id.done_button).performClick();
        Device.idleUntil(() -> Device.dialogShown() && Device.screen(card).contains("Your address has been updated."), 20000);
        // The dialog's button closes the message, which makes the screen ask for eligibility
        // again.
        ShadowDialog.getLatestDialog().findViewById(R.id.button4).performClick();
        // eligibility is asked again and shows the new address
        waitFor(card, "77 Rainey St");
        // The city and postal code come from the new address, and the fee has not changed.
        assertScreen(card, "Austin", "TX US 78701", "$5.00");

        // the code goes by text, is typed in, and the card is ordered
        card.findViewById(R.id.confirm_button).performClick();
        // The delivery choices screen lists the phone number on file.
        waitFor(card, "Text me at 5125550134");
        card.findViewById(R.id.text).performClick();
        // The code entry field exists only after the text has been sent.
        Device.idleUntil(() -> card.findViewById(R.id.authentication_key) != null, 20000);
        settle();
        // The last backend log entry must be the text message; the whole log is the failure
        // message, to help diagnosis.
        assertTrue(backend.Backend.log().toString(), backend.Backend.log().get(backend.Backend.log().size() - 1).startsWith("SMS to 5125550134"));
        ((EditText) card.findViewById(R.id.authentication_key)).setText(backend.Backend.lastCode("mlopez01"));
        card.findViewById(R.id.start_login).performClick();
        waitFor(card, "Done");
        assertScreen(card, "Replace a Lost or Stolen Card", "Your replacement card has been ordered.",
                "77 Rainey St", "TX US 78701", "Reminders", "It will be mailed to 77 Rainey St, Austin, TX 78701.",
                "Your old card can no longer be used.");
        // The order is read back from the backend's data, so the check covers what was sent, not
        // only what the screen shows.
        JsonObject order = holderCard("mlopez01").getAsJsonObject("replacementOrder");
        assertEquals("LOST", order.get("reason").getAsString());
        assertEquals("77 Rainey St", order.getAsJsonObject("address").get("addressLine1").getAsString());
    }

    @Test
    public void refusedLostCardShowsTheFailScreenAndAWrongCodeOrdersNothing() {
        // The balance is set below the fee before sign-in, so the eligibility request for a lost
        // card is refused.
        holderCard("mlopez01").addProperty("balance", "3.00");
        MainTabActivity home = SignIn.signIn("mlopez01", "Prepaid#2024", false);
        CardReplacementActivity card = openCardReplacement(home);

        // the server refuses a lost card (the fee is more than the balance): fail screen, Exit goes back
        card.findViewById(R.id.lost_button).performClick();
        // The refusal screen shows an Exit button, and waiting for it means the reply has arrived.
        waitFor(card, "Exit");
        assertScreen(card, "Replace a Lost or Stolen Card", "Your balance is not enough to pay the $5.00 replacement fee.");
        // Exit returns to the choice buttons on the same activity, and the damaged-card path then
        // starts there.
        card.findViewById(R.id.button).performClick();
        settle();

        // a damaged card is replaced free; the cardholder has no e-mail address on file
        cardholder("mlopez01").remove("email");
        card.findViewById(R.id.damage_button).performClick();
        waitFor(card, "$0.00*");
        assertScreen(card, "Replace a Damaged Card", "*There is no fee to replace a damaged card.");
        card.findViewById(R.id.confirm_button).performClick();
        waitFor(card, "Text me at 5125550134");
        assertTrue(Device.screen(card), !Device.screen(card).contains("Email me at"));
        card.findViewById(R.id.text).performClick();
        Device.idleUntil(() -> card.findViewById(R.id.authentication_key) != null, 20000);
        settle();

        // the code is checked: none typed, then a wrong one
        card.findViewById(R.id.start_login).performClick();
        assertMessage(card, "Please enter the authentication code");
        // Picks a code that can never match the one sent: when the sent code is 000000 it uses
        // 111111, otherwise 000000.
        String wrong = backend.Backend.lastCode("mlopez01").equals("000000") ? "111111" : "000000";
        ((EditText) card.findViewById(R.id.authentication_key)).setText(wrong);
        card.findViewById(R.id.start_login).performClick();
        assertMessage(card, "The authentication code you entered is not valid.");
        // The order field stays JSON null, so neither attempt ordered a card.
        assertTrue(holderCard("mlopez01").get("replacementOrder").isJsonNull());
    }

    @Test
    public void eligibilityReplyThatComesWhileTheAppIsInTheBackgroundShowsTheNextScreenOnReturn() {
        MainTabActivity home = SignIn.signIn("mlopez01", "Prepaid#2024", false);
        CardReplacementActivity card = openCardReplacement(home);
        // The controller is read by reflection from the activity's shadow, so the test can drive
        // the lifecycle of the activity it already has.
        ActivityController<?> app = ReflectionHelpers.getField(shadowOf(card), "controller");

        // the user taps Lost and switches to another app before the reply comes
        card.findViewById(R.id.lost_button).performClick();
        // Pausing, stopping and saving state is what happens when the user switches to another
        // app.
        app.pause().stop().saveInstanceState(new Bundle());
        // The latest dialog closing shows the reply was handled while the activity was stopped.
        Device.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 20000);
        // Back in the foreground, the next screen must show without another tap.
        app.start().resume();
        waitFor(card, "$5.00");
        assertScreen(card, "Replace a Lost or Stolen Card", "1200 Barton Springs Rd");
    }

    @Test
    public void eligibilityFailureThatComesAfterTheScreenWasDestroyedIsDroppedWithoutACrash() {
        MainTabActivity home = SignIn.signIn("mlopez01", "Prepaid#2024", false);
        CardReplacementActivity card = openCardReplacement(home);
        ActivityController<?> app = ReflectionHelpers.getField(shadowOf(card), "controller");

        // the screen is destroyed, as on a rotation, before the failed request answers
        backend.Backend.data().getAsJsonObject("app").addProperty("offline", true);
        card.findViewById(R.id.lost_button).performClick();
        // The activity is destroyed before the failure is handled.
        app.pause().stop().destroy();
        long answered = System.currentTimeMillis() + 3000;
        // Idles for three seconds of wall-clock time so the failure reaches the destroyed
        // activity; the test passes if nothing throws.
        Device.idleUntil(() -> System.currentTimeMillis() > answered, 20000);
    }

    private static void assertMessage(Activity activity, String text) {
        // Waits for a dialog that shows the given text, then closes it with its button and
        // settles.
        Device.idleUntil(() -> Device.dialogShown() && Device.screen(activity).contains(text), 20000);
        ShadowDialog.getLatestDialog().findViewById(R.id.button4).performClick();
        settle();
    }

    private static CardReplacementActivity openCardReplacement(MainTabActivity home) {
        // Moves the pager to tab index 3 and taps the tile tagged with that feature id.
        SignIn.tapTile(home, 3, "72");
        CardReplacementActivity card = SignIn.next(home, CardReplacementActivity.class);
        settle();
        return card;
    }

    /** Picks a row in the picker the screen opened for a result, then hands the result back. */
    private static void pickFor(Activity from, String text) {
        SearchListImplActivity picker = SignIn.next(from, SearchListImplActivity.class);
        ListView listView = picker.findViewById(R.id.list_view);
        // Rows load in the background, so the test waits for the adapter and at least one child.
        Device.idleUntil(() -> listView.getAdapter() != null && listView.getChildCount() > 0, 20000);
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            // Each row is built from the adapter, so labels of rows that are off screen are
            // checked too.
            TextView label = listView.getAdapter().getView(i, null, listView).findViewById(R.id.textView1);
            if (label != null && label.getText().toString().equals(text)) {
                // Scrolling attaches the row, so the child lookup below finds it.
                listView.setSelection(i);
                settle();
                // The child index is the adapter position minus the first visible position:
                // position 43 with row 40 first on screen is child 3.
                listView.performItemClick(listView.getChildAt(i - listView.getFirstVisiblePosition()), i, i);
                assertTrue(picker.isFinishing());
                // The picker's result code and intent are handed to the opener's onActivityResult.
                shadowOf(from).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(),
                        shadowOf(picker).getResultIntent());
                settle();
                return;
            }
        }
        // No adapter row had a label with exactly this text.
        throw new AssertionError("no row " + text);
    }

    private static void waitFor(Activity activity, String text) {
        Device.idleUntil(() -> Device.screen(activity).contains(text), 20000);
        settle();
    }

    private static void assertScreen(Activity activity, String... texts) {
        // The whole screen text is read once and shown in any failure message.
        String screen = Device.screen(activity);
        for (String text : texts) {
            assertTrue(text + " not in\n" + screen, screen.contains(text));
        }
    }

    private static void settle() {
        // Runs 500 ms of the paused main looper's posted and delayed tasks, then lets Device idle
        // once with a condition that is already true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Device.idleUntil(() -> true, 0);
    }

    private static JsonObject holderCard(String user) {
        // Returns the first card of the cardholder.
        return cardholder(user).getAsJsonArray("cards").get(0).getAsJsonObject();
    }

    private static JsonObject cardholder(String user) {
        // Searches the backend's cardholders by userId and fails the test if none matches.
        for (JsonElement holder : backend.Backend.data().getAsJsonArray("cardholders")) {
            if (holder.getAsJsonObject().get("userId").getAsString().equals(user)) {
                return holder.getAsJsonObject();
            }
        }
        throw new AssertionError(user);
    }
}
