/*
 * Robolectric tests of the money transfer hub: listing and deleting saved payees, choosing savings
 * as the source and swiping away and back, the amount field's digit limit, and card-to-card and
 * card-to-bank transfers with their checks, confirmations and newly saved payees. Tests choose
 * rows from popped-up drop-down lists, fill forms, tap buttons and answer dialogs, then read the
 * backend's JSON for balances, payee nicknames and the newest card transaction. The static helpers
 * at the end open the hub, pop up and choose from lists, delete payees, finish at the success
 * screen and read nicknames; SavingsJobsTest reuses them. Each test starts after a device and
 * backend reset.
 */
package com.mobile.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mobile.CardConnect.R;
import com.mobile.activity.MainTabActivity;

import host.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class TransferJobsTest {

    @Before
    public void reset() {
        // Runs before each test; transfers and deletions change the backend's data in place, so
        // each test depends on this reset to start from the same payees and balances.
        Device.boot();
        backend.Backend.reset();
    }

    @Test
    public void hubListsTheSavedPayeesAndDeletesThemOnTheServer() {
        MainTabActivity home = Jobs.signIn();
        FundTransfer hub = open(home);
        TextView to = (TextView) hub.getView().findViewById(R.id.to_dropdown);
        // The destination list shows three fixed rows, then each saved payee with its own Delete
        // text; Mom is a card payee and Checking a bank payee.
        View choices = choices(to);
        assertEquals("Recipient’s Card\nSavings **** 4821\nBank Account\nMom - Card\nDelete\nChecking - Bank\nDelete\n",
                Jobs.text(choices));
        // Makes Checking the chosen payee, so deleting it later also clears the drop-down.
        choose(choices, "Checking - Bank");
        Jobs.waitShown(home, CardtoBankTransfer.class);

        // The saved card listed above the chosen account, then the account, each after the
        // confirmation dialog: the form stays until its own payee goes.
        choices(to);
        delete(choices, "Mom - Card");
        // Deleting a card payee asks about a saved card; the bank payee below is asked about as a
        // bank account.
        assertTrue(Jobs.dialogText(), Jobs.dialogText().contains("Do you want to delete this saved card?"));
        Jobs.answer("Yes");
        // The list changes only after the server call, so the test waits on its text before
        // asserting.
        Jobs.waitFor(() -> !Jobs.text(choices).contains("Mom"));
        Jobs.idle();
        // Only Checking is left on the server, and the drop-down still shows it as the choice.
        assertEquals("[\"Checking\"]", payees());
        assertEquals("Checking", to.getText().toString());

        delete(choices, "Checking - Bank");
        assertTrue(Jobs.dialogText(), Jobs.dialogText().contains("Do you want to delete this saved bank account?"));
        Jobs.answer("Yes");
        Jobs.waitFor(() -> !Jobs.text(choices).contains("Checking"));
        Jobs.idle();
        assertEquals("[]", payees());
        // With the chosen payee gone the drop-down falls back to Select, and the list keeps only
        // its three fixed rows.
        assertEquals("Select", to.getText().toString());
        assertEquals("Recipient’s Card\nSavings **** 4821\nBank Account\n", Jobs.text(choices));
        // An empty dialog text means no dialog is left open.
        assertEquals("", Jobs.dialogText());
    }

    @Test
    public void savingsAsTheSourceThenASwipeAwayAndBackLeavesTheDestinationToChoose() {
        MainTabActivity home = Jobs.signIn();
        FundTransfer hub = open(home);
        // Choosing savings as the source opens the savings transfer form.
        choose(choices(hub.getView().findViewById(R.id.from_dropdown)), "Savings **** 4821");
        Jobs.waitShown(home, SavingsTransfer.class);

        // Back on the hub the source is the card again, and the destination list opens.
        Jobs.nextFeature();
        // Swiping to the next feature and back shows the hub again, which the test waits for
        // before reading it.
        Jobs.previousFeature();
        hub = Jobs.waitShown(home, FundTransfer.class);
        Jobs.idle();
        // The source is the card again, and the destination list offers every row rather than
        // staying set to the card as while savings was the source.
        assertEquals("Card **** 4821", ((TextView) hub.getView().findViewById(R.id.from_dropdown)).getText().toString());
        assertEquals("Recipient’s Card\nSavings **** 4821\nBank Account\nMom - Card\nDelete\nChecking - Bank\nDelete\n",
                Jobs.text(choices(hub.getView().findViewById(R.id.to_dropdown))));
    }

    @Test
    public void savingsAmountTakesOutTheRejectedDigitWhereItWasTypedAndChecksTheRestAgain() {
        MainTabActivity home = Jobs.signIn();
        FundTransfer hub = open(home);
        choose(choices(hub.getView().findViewById(R.id.from_dropdown)), "Savings **** 4821");
        EditText amount = (EditText) Jobs.waitShown(home, SavingsTransfer.class).getView().findViewById(R.id.input_amount);
        // Fills the ten digits the field allows.
        Jobs.type(amount, "1234567890");

        // An eleventh digit typed after "123" is the one taken out.
        amount.setSelection(3);
        // With the caret after 123 the text becomes 12394567890, eleven digits; the 9 at index 3
        // is removed, giving back 1234567890.
        Jobs.paste(amount, "9");
        assertTrue(Jobs.dialogText(), Jobs.dialogText().contains("The amount has too many digits."));
        Jobs.answer("OK");
        assertEquals("1234567890", amount.getText().toString());

        // Twelve digits pasted at once into the emptied field: both extra ones go.
        amount.setText("");
        // 123456789012 keeps its first ten digits, 1234567890.
        Jobs.paste(amount, "123456789012");
        assertTrue(Jobs.dialogText(), Jobs.dialogText().contains("The amount has too many digits."));
        Jobs.answer("OK");
        assertEquals("1234567890", amount.getText().toString());
    }

    @Test
    public void cardToCardThenCardToBankCheckTheFormMoveTheMoneyAndRememberThePayees() {
        MainTabActivity home = Jobs.signIn();
        FundTransfer hub = open(home);

        // Card to card: the form's checks, then a transfer to James Smith's card, remembered as "James".
        choose(choices(hub.getView().findViewById(R.id.to_dropdown)), "Recipient’s Card");
        CardtoCardTransfer toCard = Jobs.waitShown(home, CardtoCardTransfer.class);
        View form = toCard.getView();
        Jobs.tap(form, "Continue");
        // An empty form lists the last name, card number and amount errors in one dialog, one per
        // line.
        assertTrue(Jobs.dialogText(), Jobs.dialogText().contains("Invalid Last Name\nInvalid Card Number\nPlease enter a valid amount."));
        Jobs.answer("OK");
        EditText amount = (EditText) form.findViewById(R.id.input_amount);
        Jobs.type(amount, "12345678901");
        assertTrue(Jobs.dialogText(), Jobs.dialogText().contains("The amount has too many digits."));
        Jobs.answer("OK");
        assertEquals("1234567890", amount.getText().toString());
        amount.setText("");
        // The recipient is the backend's card(1), whose balance is checked after sending.
        Jobs.type((EditText) form.findViewById(R.id.input_card_number), "4111222233337105");
        Jobs.type((EditText) form.findViewById(R.id.input_last_name), "Smith");
        Jobs.type(amount, "25");
        Jobs.type((EditText) form.findViewById(R.id.input_memo), "Lunch");
        ((CheckBox) form.findViewById(R.id.save_transfer)).performClick();
        // With save_transfer ticked, the remember field names the new payee, James.
        Jobs.type((EditText) form.findViewById(R.id.input_remember), "James");
        Jobs.tap(form, "Continue");
        CardtoCardConfirmation confirm = Jobs.waitShown(home, CardtoCardConfirmation.class);
        String shown = Jobs.text(confirm.getView());
        // The confirmation repeats every entered field before Send money.
        assertTrue(shown, shown.contains("4111222233337105\n"));
        assertTrue(shown, shown.contains("Smith\n"));
        assertTrue(shown, shown.contains("$25.00\n"));
        assertTrue(shown, shown.contains("Lunch\n"));
        assertTrue(shown, shown.contains("James\n"));
        Jobs.tap(confirm.getView(), "Send money");
        hub = done(home);
        // The card falls to 1517.27 and the recipient's card rises to 337.40.
        assertEquals("1517.27", Jobs.card(0).get("balance").getAsString());
        assertEquals("337.40", Jobs.card(1).get("balance").getAsString());
        // The new nickname comes after the two payees already saved.
        assertEquals("[\"Mom\", \"Checking\", \"James\"]", payees());
        View from = choices(hub.getView().findViewById(R.id.from_dropdown));
        assertEquals("Card **** 4821\nAvailable balance: $1,517.27\nSavings **** 4821\nAvailable balance: $250.00\n",
                Jobs.text(from));

        // Choosing the card again closes the source list without changing the source.
        choose(from, "Card **** 4821");

        // A saved card needs only the amount: its number and last name come with the payee.
        choose(choices(hub.getView().findViewById(R.id.to_dropdown)), "Mom - Card");
        toCard = Jobs.waitShown(home, CardtoCardTransfer.class);
        shown = Jobs.text(toCard.getView());
        // The saved card's form starts at the amount, so no card number or last name is asked for.
        assertTrue(shown, shown.startsWith("Amount\n"));
        assertTrue(shown, shown.contains("Mom\n"));
        Jobs.type((EditText) toCard.getView().findViewById(R.id.input_amount), "10");
        Jobs.tap(toCard.getView(), "Continue");
        confirm = Jobs.waitShown(home, CardtoCardConfirmation.class);
        Jobs.tap(confirm.getView(), "Send money");
        hub = done(home);
        // The card falls by 11.00, from 1517.27 to 1506.27, while the recipient's card rises by
        // the 10.00 sent.
        assertEquals("1506.27", Jobs.card(0).get("balance").getAsString());
        assertEquals("347.40", Jobs.card(1).get("balance").getAsString());

        // Card to bank: the same with routing and account number; the ACH payment waits as pending.
        choose(choices(hub.getView().findViewById(R.id.to_dropdown)), "Bank Account");
        CardtoBankTransfer toBank = Jobs.waitShown(home, CardtoBankTransfer.class);
        form = toBank.getView();
        // On the bank form input_card_number takes the bank account number, which the confirmation
        // shows beside the routing number.
        Jobs.type((EditText) form.findViewById(R.id.input_card_number), "000987654321");
        Jobs.type((EditText) form.findViewById(R.id.input_last_name), "Maria Lopez");
        amount = (EditText) form.findViewById(R.id.input_amount);
        Jobs.type(amount, "40");
        Jobs.tap(form, "Continue");
        // With no routing number that is the only error, so the whole dialog is compared.
        assertEquals("Error\nInvalid Routing Number\n[button] OK\n", Jobs.dialogText());
        Jobs.answer("OK");
        amount.setText("");
        // Three decimals raise the dialog and the third is dropped: 40.123 becomes 40.12.
        Jobs.type(amount, "40.123");
        assertTrue(Jobs.dialogText(), Jobs.dialogText().contains("Please enter no more than two digits after the decimal point"));
        Jobs.answer("OK");
        assertEquals("40.12", amount.getText().toString());
        amount.setText("");
        Jobs.type(amount, "40");
        Jobs.type((EditText) form.findViewById(R.id.input_routing), "111000025");
        ((CheckBox) form.findViewById(R.id.save_transfer)).performClick();
        Jobs.type((EditText) form.findViewById(R.id.input_remember), "Credit union");
        Jobs.tap(form, "Continue");
        CardtoBankConfirmation bankConfirm = Jobs.waitShown(home, CardtoBankConfirmation.class);
        shown = Jobs.text(bankConfirm.getView());
        assertTrue(shown, shown.contains("111000025\n"));
        assertTrue(shown, shown.contains("000987654321\n"));
        assertTrue(shown, shown.contains("Maria Lopez\n"));
        assertTrue(shown, shown.contains("$40.00\n"));
        assertTrue(shown, shown.contains("Credit union\n"));
        Jobs.tap(bankConfirm.getView(), "Send money");
        hub = done(home);
        // 1506.27 - 1464.27 = 42.00 leaves the card for the 40.00 sent.
        assertEquals("1464.27", Jobs.card(0).get("balance").getAsString());
        JsonArray history = Jobs.card(0).getAsJsonArray("transactions");
        // The last element of the card's transactions is taken as the new ACH payment; baseAmount
        // and the pending flag are joined so one assertion checks both.
        JsonObject ach = history.get(history.size() - 1).getAsJsonObject();
        assertEquals("-40.00 pending", ach.get("baseAmount").getAsString() + (ach.get("pending").getAsBoolean() ? " pending" : ""));
        assertEquals("[\"Mom\", \"Checking\", \"James\", \"Credit union\"]", payees());
        assertEquals("Card **** 4821\nAvailable balance: $1,464.27\nSavings **** 4821\nAvailable balance: $250.00\n",
                Jobs.text(choices(hub.getView().findViewById(R.id.from_dropdown))));
    }

    /** Waits for the success screen and taps Done, which goes back to the transfer hub. */
    static FundTransfer done(MainTabActivity home) {
        // Card-to-card, card-to-bank and savings transfers all end on this success screen, since
        // every test that sends money finishes through this helper.
        CardtoCardTransferSuccess success = Jobs.waitShown(home, CardtoCardTransferSuccess.class);
        Jobs.idle();
        assertTrue(Jobs.text(success.getView()), Jobs.text(success.getView()).contains("Your transfer has been sent."));
        Jobs.tap(success.getView(), "Done");
        // Lets 1000 ms of clock run for the return to the hub before waiting for it.
        Jobs.pass(1000);
        Jobs.idle();
        return Jobs.waitShown(home, FundTransfer.class);
    }

    /** Taps the row of a popped-up list that shows this text. */
    static void choose(View choices, String text) {
        ListView list = (ListView) choices.findViewById(R.id.list);
        // Only rows currently drawn are children, so a row scrolled out of view is not found and
        // ends in the AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            // Adding the newline compares the whole first line: Checking - Bank matches its row,
            // but Checking alone would not.
            if (Jobs.text(list.getChildAt(i)).startsWith(text + "\n")) {
                // Child indexes count from the first drawn row, so the adapter position adds
                // getFirstVisiblePosition.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                // Gives the click's follow-up work 100 ms of clock.
                Jobs.pass(100);
                return;
            }
        }
        throw new AssertionError("no row for " + text + ":\n" + Jobs.text(choices));
    }

    /** Taps Delete on the row of the list that shows this payee. */
    static void delete(View choices, String payee) {
        ListView list = (ListView) choices.findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Jobs.text(list.getChildAt(i)).startsWith(payee + "\n")) {
                // The tap looks for Delete within this row only, so another payee's Delete is not
                // hit.
                Jobs.tap(list.getChildAt(i), "Delete");
                Jobs.pass(100);
                return;
            }
        }
        throw new AssertionError("no row for " + payee + ":\n" + Jobs.text(choices));
    }

    /** The nicknames of Maria's saved payees on the server. */
    static String payees() {
        // Builds a JSON-like list from each nickName in card 0's nicknames: a comma goes before
        // every name but the first, since only then is the builder longer than its opening
        // bracket; no payees give [].
        StringBuilder out = new StringBuilder("[");
        for (JsonElement payee : Jobs.card(0).getAsJsonArray("nicknames")) {
            out.append(out.length() > 1 ? ", " : "").append('"').append(payee.getAsJsonObject().get("nickName").getAsString()).append('"');
        }
        return out.append(']').toString();
    }

    static FundTransfer open(MainTabActivity home) {
        Jobs.open(home, "Transfer Money");
        FundTransfer hub = Jobs.waitShown(home, FundTransfer.class);
        // Waits until the static FundTransfer.toList is set; the hub tests rely on it before
        // opening the destination list.
        Jobs.waitFor(() -> FundTransfer.toList != null);
        Jobs.idle();
        return hub;
    }

    /** Taps a drop-down and returns the list it pops up. */
    static View choices(View dropDown) {
        // Robolectric's application shadow keeps the latest PopupWindow, so it is read right after
        // the click that shows this drop-down's list.
        dropDown.performClick();
        Jobs.pass(100);
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no list popped up", window);
        assertTrue(window.isShowing());
        return window.getContentView();
    }
}
