/*
 * Robolectric tests drive the signed-in app through the savings screens: the savings menu and its
 * paged history, history paging after card activity was read to its end, transfers from card to
 * savings and back, and the open-an-account offer for a cardholder without savings. Each test
 * signs in, opens a feature by tab and name, waits for its fragment, and checks screen text from
 * Jobs.text, whose lines the assertions expect to end in a newline. Balances are read straight
 * from the backend's JSON. The transfer test reuses the hub helpers of TransferJobsTest.
 */
package com.mobile.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.mobile.CardConnect.R;
import com.mobile.SignIn;
import com.mobile.activity.MainTabActivity;

import host.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class SavingsJobsTest {

    @Before
    public void reset() {
        // Runs before each test; the tests remove rows and move balances in the backend's JSON, so
        // each one depends on this reset to start from the same data.
        Device.boot();
        backend.Backend.reset();
    }

    @Test
    public void enrolledCardholderSeesTheSavingsMenuAndHistoryPagesWithoutRepeatsAndSearch() {
        // Without its three oldest rows the account holds 21: the last page is one row.
        JsonArray rows = Jobs.card(0).getAsJsonObject("savings").getAsJsonArray("transactions");
        for (int i = 0; i < 3; i++) {
            rows.remove(rows.size() - 1);
        }
        MainTabActivity home = Jobs.signIn();
        Jobs.open(home, "Accounts", "Savings");
        Savings menu = Jobs.waitShown(home, Savings.class);
        Jobs.idle();
        String shown = Jobs.text(menu.getView());
        assertTrue(shown, shown.contains("Savings activity\n"));
        assertTrue(shown, shown.contains("Close savings account\n"));
        assertTrue(shown, shown.contains("Savings FAQs\n"));

        Jobs.tap(menu.getView(), "Savings activity");
        SavingsHistoryActivity history = Jobs.waitShown(home, SavingsHistoryActivity.class);
        ExpandableListView list = Jobs.list(history.getView());
        // The first page holds 20 of the 21 rows, so this wait ends before the next page is asked
        // for.
        Jobs.waitFor(() -> Jobs.groups(list) == 20);
        Jobs.idle();
        // The fourth line of a history row is the running balance: 250.00 after the 0.21 interest,
        // and 250.00 - 0.21 = 249.79 before it.
        assertTrue(Jobs.text(list), Jobs.text(list).startsWith("12/14/2026\nInterest Paid\n$0.21\n250.00\n"
                + "12/07/2026\nTransfer from Card\n$10.00\n249.79\n"));

        // The next page fails: the network error shows and no row comes twice. Scrolling down
        // again brings that page, the last row.
        Jobs.failedPageThenRetry(list, 21);
        // 07/27/2026 is the 21st row, the only one on the second page.
        String last = Jobs.text(Jobs.scrollTo(list, "07/27/2026"));
        assertTrue(last, last.startsWith("07/27/2026\nTransfer from Card\n$15.00\n"));

        // Search by dates lists that period's rows, without running balances.
        history.getView().findViewById(R.id.search).performClick();
        SearchActivity search = Jobs.waitShown(home, SearchActivity.class);
        // The from and to dates bound the search, and every expected row below falls between them.
        Jobs.pickDate(search.getView().findViewById(R.id.from_dropdown), 2026, 11, 1);
        Jobs.pickDate(search.getView().findViewById(R.id.to_dropdown), 2026, 11, 30);
        Jobs.tap(search.getView(), "Search");
        SavingsHistoryActivity results = Jobs.waitShown(home, SavingsHistoryActivity.class);
        Jobs.waitFor(() -> Jobs.groups(Jobs.list(results.getView())) == 5);
        Jobs.idle();
        // Search rows have three lines, with no running balance as on the history page; a transfer
        // to the card shows a negative amount, -$20.00.
        assertEquals("11/30/2026\nTransfer from Card\n$40.00\n11/23/2026\nTransfer from Card\n$15.00\n"
                + "11/16/2026\nTransfer from Card\n$15.00\n11/09/2026\nTransfer to Card\n-$20.00\n"
                + "11/02/2026\nTransfer from Card\n$15.00\n", Jobs.text(Jobs.list(results.getView())));
    }

    @Test
    public void savingsHistoryLoadsAllItsRowsAfterCardActivityWasReadToItsEndAndAgainAfterAPull() {
        MainTabActivity home = Jobs.signIn();
        // Card activity read to its end: its 45 rows held, then one more scroll at the bottom.
        Jobs.open(home, "Accounts", "Card Activity");
        ExpandableListView card = Jobs.list(Jobs.waitShown(home, CardHistoryActivity.class).getView());
        // 21 groups make the first card page; the three scrolls to the bottom load the rest and
        // then try once more past the end.
        Jobs.waitFor(() -> Jobs.groups(card) == 21);
        Jobs.idle();
        for (int i = 0; i < 3; i++) {
            Jobs.toBottom(card);
        }
        // After the extra scroll the count stays at 45 rows plus one group, so scrolling at the
        // end adds nothing.
        assertEquals(1 + 45, Jobs.groups(card));

        Jobs.open(home, "Accounts", "Savings");
        Savings menu = Jobs.waitShown(home, Savings.class);
        Jobs.idle();
        Jobs.tap(menu.getView(), "Savings activity");
        SavingsHistoryActivity history = Jobs.waitShown(home, SavingsHistoryActivity.class);
        ExpandableListView list = Jobs.list(history.getView());
        Jobs.waitFor(() -> Jobs.groups(list) == 20);
        Jobs.idle();
        Jobs.toBottom(list);
        // One scroll to the bottom brings the last four of the 24 savings rows, so card activity
        // read to its end does not stop savings paging.
        assertEquals(24, Jobs.groups(list));

        // One more scroll at the end, a failed pull, then a pull: the first 20 come back and the bottom brings the rest.
        Jobs.toBottom(list);
        Jobs.failedPull(list);
        Jobs.pull(list, 20);
        Jobs.toBottom(list);
        // The list again holds all 24, so paging after the pull starts over from the first page.
        assertEquals(24, Jobs.groups(list));
    }

    @Test
    public void transfersMoveMoneyFromCardToSavingsAndBackAfterTheAmountChecks() {
        MainTabActivity home = Jobs.signIn();
        // Opens the transfer hub with TransferJobsTest's helper, which also waits for its
        // destination list.
        FundTransfer hub = TransferJobsTest.open(home);

        TransferJobsTest.choose(TransferJobsTest.choices(hub.getView().findViewById(R.id.to_dropdown)), "Savings **** 4821");
        SavingsTransfer toSavings = Jobs.waitShown(home, SavingsTransfer.class);
        View form = toSavings.getView();
        // Continue with no amount gives the amount error dialog.
        Jobs.tap(form, "Continue");
        assertEquals("Error\nPlease enter a valid amount.\n[button] OK\n", Jobs.dialogText());
        Jobs.answer("OK");
        EditText amount = (EditText) form.findViewById(R.id.input_amount);
        // Eleven digits raise the dialog; the field keeps only the first ten, as checked after the
        // dialog is answered.
        Jobs.type(amount, "12345678901");
        assertTrue(Jobs.dialogText(), Jobs.dialogText().contains("The amount has too many digits."));
        Jobs.answer("OK");
        assertEquals("1234567890", amount.getText().toString());
        // Cleared so the next typing starts from an empty field.
        amount.setText("");
        Jobs.type(amount, "30");
        Jobs.tap(form, "Continue");
        SavingsTransferConfirmation confirm = Jobs.waitShown(home, SavingsTransferConfirmation.class);
        String shown = Jobs.text(confirm.getView());
        assertTrue(shown, shown.contains("Card ****4821\n"));
        assertTrue(shown, shown.contains("Savings **** 4821\n"));
        assertTrue(shown, shown.contains("$30.00\n"));
        Jobs.tap(confirm.getView(), "Send money");
        hub = TransferJobsTest.done(home);
        // The 30.00 moves savings from 250.00 to 280.00 and leaves the card at 1513.27.
        assertEquals("1513.27", Jobs.card(0).get("balance").getAsString());
        assertEquals("280.00", Jobs.card(0).getAsJsonObject("savings").get("balance").getAsString());

        View from = TransferJobsTest.choices(hub.getView().findViewById(R.id.from_dropdown));
        assertEquals("Card **** 4821\nAvailable balance: $1,513.27\nSavings **** 4821\nAvailable balance: $280.00\n",
                Jobs.text(from));
        TransferJobsTest.choose(from, "Savings **** 4821");
        SavingsTransfer toCard = Jobs.waitShown(home, SavingsTransfer.class);
        // Choosing savings as the source sets the destination drop-down to the card.
        assertEquals("Card **** 4821", ((TextView) hub.getView().findViewById(R.id.to_dropdown)).getText().toString());
        Jobs.type((EditText) toCard.getView().findViewById(R.id.input_amount), "20");
        Jobs.tap(toCard.getView(), "Continue");
        confirm = Jobs.waitShown(home, SavingsTransferConfirmation.class);
        Jobs.tap(confirm.getView(), "Send money");
        hub = TransferJobsTest.done(home);
        // 20.00 goes back: card 1513.27 + 20 = 1533.27, savings 280.00 - 20 = 260.00.
        assertEquals("1533.27", Jobs.card(0).get("balance").getAsString());
        assertEquals("260.00", Jobs.card(0).getAsJsonObject("savings").get("balance").getAsString());
        assertEquals("Card **** 4821\nAvailable balance: $1,533.27\nSavings **** 4821\nAvailable balance: $260.00\n",
                Jobs.text(TransferJobsTest.choices(hub.getView().findViewById(R.id.from_dropdown))));
    }

    @Test
    public void cardholderWithoutSavingsIsOfferedToOpenAnAccount() {
        // A second cardholder, signed in by user ID and password through SignIn's helper, who has
        // no savings account.
        MainTabActivity home = SignIn.signIn("jsmith22", "Payroll#2025", true);
        Jobs.waitFor(() -> Device.screen(home).contains("Welcome, James"));
        Jobs.open(home, "Accounts", "Savings");
        SavingEnrolment offer = Jobs.waitShown(home, SavingEnrolment.class);
        // The tap below needs the cont view on screen, so the test waits until it is shown.
        Jobs.waitFor(() -> offer.getView().findViewById(R.id.cont).isShown());
        Jobs.idle();
        Jobs.tap(offer.getView(), "Open a savings account");
        WebActivity page = Jobs.waitShown(home, WebActivity.class);
        // The offer opens in the app's WebView; Robolectric's WebView shadow reports the last URL
        // it was asked to load.
        assertEquals("https://uat1-mobile.prepaid-portal.example/group/paysupreme/savings/open",
                shadowOf((WebView) page.getView().findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
