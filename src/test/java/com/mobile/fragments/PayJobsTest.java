package com.mobile.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.mobile.CardConnect.R;
import com.mobile.activity.MainTabActivity;

import host.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class PayJobsTest {

    @Before
    public void reset() {
        Device.boot();
        backend.Backend.reset();
    }

    @Test
    public void directDepositThenPayStubsWithPagesDetailsAndAFailedPageLoadedOnTheNextTry() {
        MainTabActivity home = Jobs.signIn();
        Jobs.open(home, "Accounts", "Direct Deposit");
        DirectDeposit deposit = Jobs.waitShown(home, DirectDeposit.class);
        Jobs.waitFor(() -> Jobs.text(deposit.getView()).contains("7301004821"));
        Jobs.idle();
        assertEquals("Give these numbers to your employer to have your pay loaded to your card.\n"
                + "Account number\n7301004821\nRouting number\n021000021\nBank name\nExample Community Bank\n"
                + "Last load date\n12/16/2026\nLast load amount\n$842.16\n", Jobs.text(deposit.getView()));

        // ePaystub comes next: 20 stubs, a stub opens to its details.
        Jobs.nextFeature();
        EpayStubPlus stubs = Jobs.waitShown(home, EpayStubPlus.class);
        ExpandableListView list = Jobs.list(stubs.getView());
        Jobs.waitFor(() -> Jobs.groups(list) == 20);
        Jobs.idle();
        assertTrue(Jobs.text(list), Jobs.text(list).startsWith("12/11/2026\n$841.72\n11/27/2026\n$824.12\n"));
        assertEquals("Hours Worked: 80.77\nGross Pay: $1,026.49\nNet Pay: $841.72\nDetails: STUB-20261211\n",
                Jobs.expand(list, list.getChildAt(0)));

        // The next page fails: the network error shows and nothing is added. Back on the list
        // later, its bottom brings that page, the last five stubs.
        backend.Backend.data().getAsJsonObject("app").addProperty("offline", true);
        Jobs.toBottom(list);
        assertTrue(Jobs.dialogText(), Jobs.dialogText().contains("We are unable to process your request at this time."));
        Jobs.answer("OK");
        assertEquals(20, Jobs.groups(list));
        backend.Backend.data().getAsJsonObject("app").remove("offline");

        // ePaystub PLUS lists its own stubs from the newest, with their details, 20 and then the last five.
        Jobs.nextFeature();
        EpayStubsPlus plus = Jobs.waitShown(home, EpayStubsPlus.class);
        ExpandableListView plusList = Jobs.list(plus.getView());
        Jobs.waitFor(() -> Jobs.groups(plusList) == 20);
        Jobs.idle();
        assertTrue(Jobs.text(plusList), Jobs.text(plusList).startsWith("12/11/2026\n$835.01\n11/27/2026\n$809.21\n"));
        assertEquals("Hours Worked: 81.93\nGross Pay: $1,030.88\nNet Pay: $835.01\nDetails: PLUS-20261211\n",
                Jobs.expand(plusList, plusList.getChildAt(0)));
        Jobs.toBottom(plusList);
        Jobs.waitFor(() -> Jobs.groups(plusList) == 25);

        // Two features on and back again, the ePaystub list is built anew from the stubs it
        // holds; its bottom now brings the page that failed.
        Jobs.nextFeature();
        Jobs.waitShown(home, CardHistoryActivity.class);
        Jobs.idle();
        Jobs.previousFeature();
        Jobs.previousFeature();
        EpayStubPlus again = Jobs.waitShown(home, EpayStubPlus.class);
        Jobs.idle();
        ExpandableListView stubList = Jobs.list(again.getView());
        assertEquals(20, Jobs.groups(stubList));
        Jobs.toBottom(stubList);
        Jobs.waitFor(() -> Jobs.groups(stubList) == 25);
        Jobs.toBottom(stubList);
        assertTrue(Jobs.text(stubList), Jobs.text(stubList).endsWith("01/23/2026\n$823.85\n01/09/2026\n$835.90\n"));
    }

    @Test
    public void cashBackRewardsShowTheStubsInThreesAndEarnedOffersTheirSections() {
        MainTabActivity home = Jobs.signIn();
        Jobs.open(home, "Features", "Cash Back Rewards");
        CashBackRewardFragment rewards = Jobs.waitShown(home, CashBackRewardFragment.class);
        Jobs.waitFor(() -> Jobs.groups(Jobs.list(rewards.getView())) > 0);
        Jobs.idle();
        assertTrue(Jobs.text(rewards.getView()), Jobs.text(rewards.getView()).startsWith("$123.45 earned\nView earned offers\n"
                + "12/11/2026Pos0 1026.49\n11/27/2026Pos1 1005.03\n11/13/2026Pos2 1030.57\n10/30/2026Pos3 1064.51\n"));

        Jobs.tap(rewards.getView(), "View earned offers");
        EarnedOffers offers = Jobs.waitShown(home, EarnedOffers.class);
        assertTrue(Jobs.text(offers.getView()), Jobs.text(offers.getView()).startsWith("$71.49\n$100\n"
                + "Merchant Name\nMerchant Name\nMerchant Name\n$71.49\n$100\nMerchant Name\nMerchant Name\n"));
        assertEquals(29 + 8, ((ListView) offers.getView().findViewById(R.id.list)).getAdapter().getCount());
    }
}
