/*
 * Tests the ATM and reload locator from the home screen's Features tab: search by state and city,
 * by ZIP code, and by the device's location. It also tests switching between the list and map
 * results and between ATMs and reload centres. Each step taps real views, then follows the
 * activity it starts with SignIn.next and settles the paused main looper before reading screen
 * text. Pickers are stepped through their list rows, and the results drop-down through its popup
 * list. The backend is reset before every test and can be put offline to check error handling.
 */
package com.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;


import com.google.android.gms.maps.SupportMapFragment;
import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.util.Utils;
import com.mobile.CardConnect.R;
import com.mobile.SignIn;

import host.Device;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AtmJobsTest {

    @Before
    public void reset() {
        // Boots a fresh device and resets the backend's data, so that changes from an earlier
        // test, such as the offline flag, are gone.
        Device.boot();
        backend.Backend.reset();
        // Background work of an AsyncTask starts once the main thread has finished what it is
        // doing (as on a device, where the pager attaches its page before the task's thread runs).
        Handler main = new Handler(Looper.getMainLooper());
        // Tasks are posted to the main handler, so they start only when the test idles the paused
        // main looper.
        ShadowPausedAsyncTask.overrideExecutor(work -> main.post(() -> AsyncTask.THREAD_POOL_EXECUTOR.execute(work)));
        // the type picked last lives in the process; each test starts as a fresh process does
        Utils.selectedType = Constant.ATM;
    }

    @Test
    public void findsAtmsAndReloadCentresByStateAndCityAndByZipWithListMapAndTypeSwitch() {
        MainTabActivity home = SignIn.signIn("mlopez01", "Prepaid#2024", false);
        // Opens the Locators page and waits until its search controls exist.
        openLocators(home);

        // state and city are picked in SearchListImplActivity, then searched
        home.findViewById(R.id.select_state).performClick();
        // pickIn does not deliver a result; the home page is paused and resumed, as when the
        // picker closes over it.
        pickIn(home, "Texas");
        home.findViewById(R.id.select_city).performClick();
        pickIn(home, "Austin");
        assertScreen(home, "Texas", "Austin");
        home.findViewById(R.id.search_city).performClick();
        // A city search opens a new results list screen.
        AtmfinderResultsListActivity list = SignIn.next(home, AtmfinderResultsListActivity.class);
        settle();
        assertScreen(list, "ATMs", "Example Bank ATM - Congress Ave", "600 Congress Ave,Austin TX 78701", "0 mi",
                "Allpoint ATM - Fresh Mart", "MoneyPass ATM - Credit Union");
        // The list screen must not open another screen on its own.
        assertNull(shadowOf(list).peekNextStartedActivity());

        // the ATM/reload switch shows the reload centres of the same search
        switchType(list, 1);
        assertScreen(list, "Reload Locations", "Western Union - Fresh Mart");
        assertTrue(!Device.screen(list).contains("Congress Ave"));

        // a row opens the map screen with the reload map fragment
        ListView rows = list.findViewById(android.R.id.list);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        settle();
        // A row tap opens the map screen for the current type.
        AtmfinderResultsMapViewActivity map = SignIn.next(list, AtmfinderResultsMapViewActivity.class);
        assertEquals("ATM Location", ((TextView) map.findViewById(R.id.txtTitle)).getText().toString());
        // The reload map fragment is shown and the ATM map's parent is hidden.
        assertTrue(map.getSupportFragmentManager().findFragmentById(R.id.the_map_reload) instanceof SupportMapFragment);
        assertEquals(View.VISIBLE, map.findViewById(R.id.the_map_reload_parent).getVisibility());
        assertEquals(View.GONE, map.findViewById(R.id.the_map_parent).getVisibility());

        // switching back to ATMs on the map, then to the list, keeps the state/city results
        switchType(map, 0);
        // Changing the type on the map starts a new map activity.
        AtmfinderResultsMapViewActivity atmMap = SignIn.next(map, AtmfinderResultsMapViewActivity.class);
        assertEquals(View.VISIBLE, atmMap.findViewById(R.id.the_map_parent).getVisibility());
        // The list/map selector returns to a new list activity.
        atmMap.findViewById(R.id.list_map_selector).performClick();
        settle();
        list = SignIn.next(atmMap, AtmfinderResultsListActivity.class);
        settle();
        // The city search results are still shown after these switches.
        assertScreen(list, "ATMs", "Example Bank ATM - Congress Ave");

        // a new search by ZIP code from the search icon
        list.findViewById(R.id.searchAtm).performClick();
        // The search icon opens a separate search screen.
        ATMSearch search = SignIn.next(list, ATMSearch.class);
        ((EditText) search.findViewById(R.id.input_zip)).setText("78704");
        search.findViewById(R.id.search_zip).performClick();
        list = SignIn.next(search, AtmfinderResultsListActivity.class);
        settle();
        // The ZIP search gives each row a distance, which differs from the city search's.
        assertScreen(list, "Allpoint ATM - Fresh Mart", "0 mi", "Example Bank ATM - Congress Ave", "1.6 mi",
                "MoneyPass ATM - Credit Union", "3.5 mi");
    }

    @Test
    public void finderChecksStateCityZipAndLocationThenFindsAtmsNearby() {
        MainTabActivity home = SignIn.signIn("mlopez01", "Prepaid#2024", false);
        openLocators(home);
        EditText zip = home.findViewById(R.id.input_zip);

        home.findViewById(R.id.search_city).performClick();
        // With no state picked, both the city search and the city picker show the same message.
        assertMessage(home, "Please select your state or province.");
        home.findViewById(R.id.select_city).performClick();
        assertMessage(home, "Please select your state or province.");
        zip.setText("7870");
        home.findViewById(R.id.search_zip).performClick();
        // Four digits fail the five-digit check before any search is made.
        assertMessage(home, "Please enter a 5-digit ZIP code.");
        zip.setText("99999");
        home.findViewById(R.id.search_zip).performClick();
        // A well-formed ZIP code with no matches gives its own message, which includes the code.
        assertMessage(home, "No ATMs or reload centers were found near ZIP code 99999.");

        // near me: the location permission is asked for; the user allows it, but no position is known yet
        home.findViewById(R.id.atm_near_me).performClick();
        // Near me first asks for fine location permission.
        Device.idleUntil(() -> shadowOf(home).getLastRequestedPermission() != null, 20000);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // the system's permission screen (the host's part) was opened
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The test grants the permission, then delivers the result itself; grant result 0 is
        // granted.
        home.onRequestPermissionsResult(shadowOf(home).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {0});
        // With the permission granted but no position known, the user is told to allow location
        // use.
        assertMessage(home, "To find ATMs and reload locations near you, allow the app to use your location.");

        // the device knows where it is
        LocationManager locations = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.2907);
        here.setLongitude(-81.5706);
        // The fix carries the current time and is set as the last known GPS location.
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // With a position known, near me opens the results list.
        home.findViewById(R.id.atm_near_me).performClick();
        AtmfinderResultsListActivity list = SignIn.next(home, AtmfinderResultsListActivity.class);
        settle();
        assertScreen(list, "ATMs", "Allpoint ATM - Town Center", "3.4 mi", "Example Bank ATM - Riverside", "6.9 mi");
        switchType(list, 1);
        assertScreen(list, "Reload Locations", "Green Dot Reload - Beach Blvd");

        // the state list can't load: the error shows, and typing in the picker's search box changes nothing
        backend.Backend.data().getAsJsonObject("app").addProperty("offline", true);
        home.findViewById(R.id.select_state).performClick();
        SearchListImplActivity picker = SignIn.next(home, SearchListImplActivity.class);
        assertMessage(picker, "We are unable to process your request at this time.");
        ((EditText) picker.findViewById(R.id.inputSearch)).setText("Tex");
        assertEquals(View.VISIBLE, picker.findViewById(R.id.list_view).getVisibility());
    }

    private static void assertScreen(Activity activity, String... texts) {
        // The screen text is read once and shown in any failure message.
        String screen = Device.screen(activity);
        for (String text : texts) {
            assertTrue(text + " not in\n" + screen, screen.contains(text));
        }
    }

    private static void assertMessage(Activity activity, String text) {
        // Waits for any dialog, then requires the text; the first dialog to appear must be the one
        // with this message.
        Device.idleUntil(Device::dialogShown, 20000);
        assertScreen(activity, text);
        // The dialog is dismissed directly, not by a button.
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** Picks ATMs (0) or reload centres (1) in the results screens' drop-down. */
    private static void switchType(Activity results, int type) {
        results.findViewById(R.id.from_dropdown).performClick();
        // The drop-down opens a popup window, found as the application's latest.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView types = popup.getContentView().findViewById(R.id.list);
        // The row index is the type: 0 for ATMs, 1 for reload centres.
        types.performItemClick(types.getChildAt(type), type, type);
        settle();
    }

    private static void settle() {
        // Runs 500 ms of the paused main looper's tasks, then lets Device idle once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Device.idleUntil(() -> true, 0);
    }

    /** Opens the Locators tile of the Features tab. */
    private static void openLocators(MainTabActivity home) {
        // Tab index 2, the tile tagged with this feature id.
        SignIn.tapTile(home, 2, "7");
        // The page appears after the tap, so the wait is for its state control.
        Device.idleUntil(() -> home.findViewById(R.id.select_state) != null, 20000);
        settle();
    }

    /** Picks a row of the state or city picker the page opened, then the page comes back. */
    private static void pickIn(Activity from, String text) {
        SearchListImplActivity picker = SignIn.next(from, SearchListImplActivity.class);
        ListView listView = picker.findViewById(R.id.list_view);
        Device.idleUntil(() -> listView.getAdapter() != null && listView.getChildCount() > 0, 20000);
        pick(listView, text);
        // A tapped row finishes the picker.
        assertTrue(picker.isFinishing());
        // Pausing and resuming the opener is the return from the picker; no result intent is
        // passed.
        controller(from).pause().resume();
    }

    /** Scrolls the list to the row showing the text and taps it. */
    private static void pick(ListView listView, String text) {
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            // Rows are built from the adapter, so labels that are off screen are checked too.
            TextView label = listView.getAdapter().getView(i, null, listView).findViewById(R.id.textView1);
            if (label != null && label.getText().toString().equals(text)) {
                // Scrolling attaches the row so it can be found as a child.
                listView.setSelection(i);
                settle();
                // The child index is the adapter position minus the first visible position.
                View row = listView.getChildAt(i - listView.getFirstVisiblePosition());
                listView.performItemClick(row, i, i);
                return;
            }
        }
        // No adapter row had a label with exactly this text.
        throw new AssertionError("no row " + text);
    }

    private static ActivityController<?> controller(Activity activity) {
        // Reads the controller from the activity's shadow by reflection, to drive the lifecycle of
        // an activity already set up.
        return ReflectionHelpers.getField(shadowOf(activity), "controller");
    }
}
