package com.mobile.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.mobile.CardConnect.R;
import com.mobile.activity.DisputeProcessForm;
import com.mobile.activity.MainTabActivity;

import host.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class CardActivityJobsTest {

    @Before
    public void reset() {
        Device.boot();
        backend.Backend.reset();
    }

    @Test
    public void cardActivityShowsSectionsFeesRowsAndDetailsAndLoadsPagesAtTheBottomAndOnPull() {
        // The server sends one fee of the newest row empty; the row still shows, at its base amount.
        Jobs.card(0).getAsJsonArray("transactions").get(0).getAsJsonObject().getAsJsonArray("fees").set(0,
                new JsonPrimitive(""));
        // Without its four oldest rows the card holds 41: the last page is one row.
        JsonArray rows = Jobs.card(0).getAsJsonArray("transactions");
        for (int i = 0; i < 4; i++) {
            rows.remove(rows.size() - 1);
        }
        MainTabActivity home = Jobs.signIn();
        CardHistoryActivity history = open(home);
        ExpandableListView list = Jobs.list(history.getView());

        String top = Jobs.text(history.getView());
        assertTrue(top, top.contains("Card Balance\n$1,543.27\nYear-to-date fees\n"));
        assertTrue(top, top.contains("Prior month fees\n"));
        assertTrue(top, top.contains("Pending\n12/16/2026 - POS Purchase\n-$18.09\nCITY PHARMACY\n1,543.27\nRound Rock, TX\n"));
        assertTrue(top, top.contains("12/16/2026 - Direct Deposit\n$842.16\nPAYROLL ACME STAFFING\n1,561.36\n"));
        assertEquals(21, Jobs.groups(list));

        // Posted rows follow the pending ones; an ATM withdrawal shows its amount plus its fee.
        String posted = Jobs.text(Jobs.scrollTo(list, "Posted"));
        assertTrue(posted, posted.startsWith("Posted\n12/03/2026 - POS Purchase\n-$117.96\nBURGER STOP\n"));
        View atm = Jobs.scrollTo(list, "11/21/2026 - ATM Withdrawal");
        String row = Jobs.text(atm);
        assertTrue(row, row.contains("-$62.50\nATM MAIN ST\n"));
        String details = Jobs.expand(list, atm);
        assertTrue(details, details.contains("11/21/2026 12:53 PM"));
        assertTrue(details, details.contains("Description: ATM Withdrawal"));
        assertTrue(details, details.contains("Base Amount -\n-$60.00\nFee\n-$2.50\nTotal Amount\n-$62.50"));

        // At the bottom of the list the next 20 rows come: a try that fails shows the network
        // error and adds nothing, the next one loads them. Pulling the top down loads the first
        // page again.
        Jobs.failedPageThenRetry(list, 41);
        Jobs.scrollTo(list, "10/21/2026 - Direct Deposit");
        // The bottom then brings the last page, the oldest row alone.
        Jobs.toBottom(list);
        assertEquals(42, Jobs.groups(list));
        assertTrue(Jobs.text(list), Jobs.text(list).endsWith("09/25/2026 - POS Purchase\n-$113.40\nHOME GOODS OUTLET\n"
                + "-1,627.56\nPflugerville, TX\n"));
        Jobs.failedPull(list);
        Jobs.pull(list, 21);
        top = Jobs.text(history.getView());
        assertTrue(top, top.contains("Pending\n12/16/2026 - POS Purchase\n-$18.09\n"));
        String first = Jobs.expand(list, Jobs.scrollTo(list, "12/16/2026 - POS Purchase"));
        assertTrue(first, first.contains("Base Amount -\n-$18.09\nFee\n$0.00\nTotal Amount\n-$18.09"));
    }

    @Test
    public void filterShowsEachMatchingRowOnceWithItsOwnDetailsItsBottomBringsTheNextRowsAndTheFeeLinkOpensTheDisputeForm() {
        MainTabActivity home = Jobs.signIn();
        CardHistoryActivity history = open(home);
        ExpandableListView list = Jobs.list(history.getView());

        // "st" is in the city and in the name of several rows (Austin, BURGER STOP, ATM MAIN ST).
        EditText filter = (EditText) history.getView().findViewById(R.id.search_EditText);
        Jobs.type(filter, "st");
        filter.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Jobs.waitFor(() -> Jobs.groups(list) != 21);
        assertEquals(1 + 13, Jobs.groups(list));
        String shown = Jobs.text(list);
        assertFalse(shown, shown.contains("CITY PHARMACY"));
        String details = Jobs.expand(list, Jobs.scrollTo(list, "12/16/2026 - Direct Deposit"));
        assertTrue(details, details.contains("12/16/2026 06:02 AM"));
        assertTrue(details, details.contains("Description: Direct Deposit"));
        assertTrue(details, details.contains("Reference - PAYROLL ACME STAFFING"));

        // The bottom of the filtered list brings the 20 rows after those held, not held ones again.
        Jobs.toBottom(list);
        Jobs.waitFor(() -> Jobs.groups(list) == 41);
        Jobs.idle();
        assertTrue(Jobs.text(list), Jobs.text(list).contains("11/13/2026 - POS Purchase\n-$96.46\nBURGER STOP\n-29.32\n"
                + "Austin, TX\n11/12/2026 - ATM Withdrawal\n"));

        // The fee header's "more information" link opens the dispute form on the card-activity page.
        Jobs.toTop(list);
        Jobs.tap(history.getView(), "More Details");
        TextView link = (TextView) history.getView().findViewById(R.id.feeDescription2);
        ClickableSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class);
        assertEquals("more information", link.getText().subSequence(((Spanned) link.getText()).getSpanStart(spans[0]),
                ((Spanned) link.getText()).getSpanEnd(spans[0])).toString());
        spans[0].onClick(link);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(DisputeProcessForm.class.getName(), started.getComponent().getClassName());
        assertEquals("https://uat1-mobile.prepaid-portal.example/group/paysupreme/card-activity",
                started.getStringExtra("url"));
    }

    @Test
    public void searchChecksDatesAndAmountsThenListsTheRowsOfThePeriodAndAmountRange() {
        MainTabActivity home = Jobs.signIn();
        CardHistoryActivity history = open(home);
        history.getView().findViewById(R.id.search).performClick();
        SearchActivity search = Jobs.waitShown(home, SearchActivity.class);
        View form = search.getView();

        // A period needs both dates.
        Jobs.pickDate(form.findViewById(R.id.from_dropdown), 2026, 11, 1);
        Jobs.tap(form, "Search");
        assertTrue(Jobs.dialogText(), Jobs.dialogText().contains("Please select a To date."));
        Jobs.answer("OK");

        // An amount has at most ten digits: the eleventh is refused and taken off again.
        EditText min = (EditText) form.findViewById(R.id.min_amount);
        Jobs.type(min, "12345678901");
        assertTrue(Jobs.dialogText(), Jobs.dialogText().contains("The amount has too many digits."));
        Jobs.answer("OK");
        assertEquals("1234567890", min.getText().toString());

        min.setText("");
        Jobs.type(min, "50");
        Jobs.type((EditText) form.findViewById(R.id.max_amount), "100");
        Jobs.pickDate(form.findViewById(R.id.to_dropdown), 2026, 11, 30);
        Jobs.tap(form, "Search");
        CardHistoryActivity results = Jobs.waitShown(home, CardHistoryActivity.class);
        Jobs.idle();
        ExpandableListView list = Jobs.list(results.getView());
        assertEquals(1 + 8, Jobs.groups(list));
        String shown = Jobs.text(list);
        assertTrue(shown, shown.contains("Posted\n11/29/2026 - POS Purchase\n-$66.07\nQUICKFUEL 0931\nAustin, TX\n"));
        assertTrue(shown, shown.contains("11/26/2026 - POS Purchase\n-$91.03\nMETRO TRANSIT\nAustin, TX\n"));
        String last = Jobs.text(Jobs.scrollTo(list, "11/06/2026 - POS Purchase"));
        assertTrue(last, last.contains("-$92.06\nMETRO TRANSIT\n"));
        assertFalse(Jobs.text(list), Jobs.text(list).contains("Direct Deposit"));
    }

    @Test
    public void aDatedSearchPagesOnlyTheRowsOfItsPeriodEachOnce() {
        MainTabActivity home = Jobs.signIn();
        CardHistoryActivity history = open(home);
        history.getView().findViewById(R.id.search).performClick();
        SearchActivity search = Jobs.waitShown(home, SearchActivity.class);
        Jobs.pickDate(search.getView().findViewById(R.id.from_dropdown), 2026, 11, 1);
        Jobs.pickDate(search.getView().findViewById(R.id.to_dropdown), 2026, 12, 8);
        Jobs.tap(search.getView(), "Search");
        CardHistoryActivity results = Jobs.waitShown(home, CardHistoryActivity.class);
        Jobs.idle();
        ExpandableListView list = Jobs.list(results.getView());
        assertEquals(21, Jobs.groups(list));

        // The period holds 22 rows, 3 of them pending: the next page brings the last two, and no
        // pending row of the period again or of a later day.
        Jobs.toBottom(list);
        assertEquals(1 + 22, Jobs.groups(list));
        assertTrue(Jobs.text(list), Jobs.text(list).endsWith("11/04/2026 - Direct Deposit\n$842.16\n"
                + "PAYROLL ACME STAFFING\n11/01/2026 - Monthly Maintenance Fee\n-$3.00\nMONTHLY FEE\n"));
    }

    static CardHistoryActivity open(MainTabActivity home) {
        Jobs.open(home, "Card Activity");
        CardHistoryActivity history = Jobs.waitShown(home, CardHistoryActivity.class);
        Jobs.waitFor(() -> Jobs.groups(Jobs.list(history.getView())) > 1);
        Jobs.idle();
        return history;
    }
}
