package com.mobile.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mobile.CardConnect.R;
import com.mobile.activity.MainTabActivity;

import host.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class PayJobsTest {

    @Before
    public void reset() {
        Device.boot();
        backend.Backend.reset();
        // Background work of an AsyncTask runs as soon as it starts, before the main thread goes
        // on: a device's thread may do so before the pager has attached the page that started it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void payStubsShowOnTheirFirstOpeningWithEveryPageAndAFailedPageLoadsOnTheNextScroll() {
        // Without their four oldest, 21 stubs of each kind: the last page holds one.
        for (String kind : new String[] {"payStubsV3", "payStubsPlus"}) {
            JsonArray stubs = Jobs.card(0).getAsJsonArray(kind);
            for (int i = 0; i < 4; i++) {
                stubs.remove(stubs.size() - 1);
            }
        }
        MainTabActivity home = Jobs.signIn();

        // ePaystub opened from its tile lists 20 stubs; a stub opens to its details.
        Jobs.open(home, "Accounts", "ePaystub");
        EpayStubPlus stubs = Jobs.waitShown(home, EpayStubPlus.class);
        ExpandableListView list = Jobs.list(stubs.getView());
        Jobs.waitFor(() -> Jobs.groups(list) == 20);
        Jobs.idle();
        assertTrue(Jobs.text(list), Jobs.text(list).startsWith("12/11/2026\n$841.72\n11/27/2026\n$824.12\n"));
        assertEquals("Hours Worked: 80.77\nGross Pay: $1,026.49\nNet Pay: $841.72\nDetails: STUB-20261211\n",
                Jobs.expand(list, list.getChildAt(0)));

        // The next page fails: the network error shows and nothing is added. Scrolling down
        // again brings that page, the last stub.
        Jobs.failedPageThenRetry(list, 21);
        assertEquals("03/06/2026\n$874.99\n", Jobs.text(Jobs.scrollTo(list, "03/06/2026")));
        // Held in full, one more scroll at the end, a failed pull, then a pull: 20 come back and the bottom brings the last.
        Jobs.toBottom(list);
        Jobs.failedPull(list);
        Jobs.pull(list, 20);
        Jobs.toBottom(list);
        assertEquals(21, Jobs.groups(list));

        // Direct Deposit is the feature before.
        Jobs.previousFeature();
        DirectDeposit deposit = Jobs.waitShown(home, DirectDeposit.class);
        Jobs.waitFor(() -> Jobs.text(deposit.getView()).contains("7301004821"));
        Jobs.idle();
        assertEquals("Give these numbers to your employer to have your pay loaded to your card.\n"
                + "Account number\n7301004821\nRouting number\n021000021\nBank name\nExample Community Bank\n"
                + "Last load date\n12/16/2026\nLast load amount\n$842.16\n", Jobs.text(deposit.getView()));

        // ePaystub PLUS opened from its tile lists its own stubs from the newest, 20 and then the last.
        Jobs.open(home, "Accounts", "ePaystub PLUS");
        EpayStubsPlus plus = Jobs.waitShown(home, EpayStubsPlus.class);
        ExpandableListView plusList = Jobs.list(plus.getView());
        Jobs.waitFor(() -> Jobs.groups(plusList) == 20);
        Jobs.idle();
        assertTrue(Jobs.text(plusList), Jobs.text(plusList).startsWith("12/11/2026\n$835.01\n11/27/2026\n$809.21\n"));
        assertEquals("Hours Worked: 81.93\nGross Pay: $1,030.88\nNet Pay: $835.01\nDetails: PLUS-20261211\n",
                Jobs.expand(plusList, plusList.getChildAt(0)));
        Jobs.toBottom(plusList);
        Jobs.waitFor(() -> Jobs.groups(plusList) == 21);
        Jobs.idle();
        assertEquals("03/06/2026\n$807.00\n", Jobs.text(Jobs.scrollTo(plusList, "03/06/2026")));
        Jobs.failedPull(plusList);
    }

    @Test
    public void cashBackRewardsShowTheStubsInThreesPageByPageEachOpensAndEarnedOffersTheirSections() {
        // With copies of the newest sixteen, a year older, 41 stubs: the last page holds one.
        JsonArray stubs = Jobs.card(0).getAsJsonArray("payStubsV3");
        for (int i = 0; i < 16; i++) {
            JsonObject stub = stubs.get(i).getAsJsonObject().deepCopy();
            stub.addProperty("date", stub.get("date").getAsString().replace("2026", "2025"));
            stubs.add(stub);
        }
        MainTabActivity home = Jobs.signIn();
        Jobs.open(home, "Features", "Cash Back Rewards");
        CashBackRewardFragment rewards = Jobs.waitShown(home, CashBackRewardFragment.class);
        ExpandableListView list = Jobs.list(rewards.getView());
        Jobs.waitFor(() -> Jobs.groups(list) > 0);
        Jobs.idle();
        assertTrue(Jobs.text(rewards.getView()), Jobs.text(rewards.getView()).startsWith("$123.45 earned\nView earned offers\n"
                + "12/11/2026Pos0 1026.49\n11/27/2026Pos1 1005.03\n11/13/2026Pos2 1030.57\n10/30/2026Pos3 1064.51\n"));

        // The next page fails, and comes on the next scroll; the 31st stub opens to its details.
        Jobs.failedPageThenRetry(list, 14);
        Jobs.scrollTo(list, "10/02/2025Pos30 1062.15").findViewById(R.id.image1).performClick();
        Jobs.pass(1000);
        assertTrue(Jobs.text(list), Jobs.text(list).contains("Hours: 77.44\nGross Pay: $1,062.15\nNet Pay: $870.96\n"));
        // The bottom then brings the last stub, the 41st.
        Jobs.toBottom(list);
        Jobs.scrollTo(list, "05/15/2025Pos40 1003.75");
        Jobs.failedPull(list);

        Jobs.tap(rewards.getView(), "View earned offers");
        EarnedOffers offers = Jobs.waitShown(home, EarnedOffers.class);
        assertTrue(Jobs.text(offers.getView()), Jobs.text(offers.getView()).startsWith("$71.49\n$100\n"
                + "Merchant Name\nMerchant Name\nMerchant Name\n$71.49\n$100\nMerchant Name\nMerchant Name\n"));
        assertEquals(29 + 8, ((ListView) offers.getView().findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void cashBackRewardsStillListTheStubsWhenTheirPageIsDrawnAgainAfterOtherFeatures() {
        MainTabActivity home = Jobs.signIn();
        Jobs.open(home, "Features", "Cash Back Rewards");
        CashBackRewardFragment rewards = Jobs.waitShown(home, CashBackRewardFragment.class);
        Jobs.waitFor(() -> Jobs.groups(Jobs.list(rewards.getView())) > 0);
        Jobs.idle();
        // To the next feature and back; then two on, where the pager drops the page's view, and back.
        Jobs.nextFeature();
        Jobs.previousFeature();
        Jobs.nextFeature();
        Jobs.nextFeature();
        Jobs.previousFeature();
        Jobs.previousFeature();
        Jobs.idle();
        String shown = Jobs.text(Jobs.waitShown(home, CashBackRewardFragment.class).getView());
        assertTrue(shown, shown.startsWith("$123.45 earned\nView earned offers\n12/11/2026Pos0 1026.49\n"));
    }
}
