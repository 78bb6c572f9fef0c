package com.mobile.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;
import com.lanvovik.portal.util.PullToRefreshListView;
import com.mobile.CardConnect.R;
import com.mobile.SignIn;
import com.mobile.activity.MainTabActivity;
import com.mobile.activity.SubTabFragment;

import host.Device;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

/**
 * What the jobs' tests do as the user: sign in, open a feature from the home screen, read what a
 * screen shows, tap, type and drag. Time passes on the main looper while the app's background
 * work runs, so the app's own delayed steps happen as they would on a device.
 */
final class Jobs {

    private Jobs() {
    }

    /** Maria signs in through the login screen and lands on the home screen. */
    static MainTabActivity signIn() {
        MainTabActivity home = SignIn.signIn("mlopez01", "Prepaid#2024", true);
        waitFor(() -> Device.screen(home).contains("Welcome, Maria"));
        return home;
    }

    /** Taps a feature on the page of the main tab that shows. */
    static void open(MainTabActivity home, String feature) {
        tap(shown(home, HomeFragment.class).getView(), feature);
    }

    /** Touches a main tab (Home, Accounts, Features, Settings) and taps a feature on its page. */
    static void open(MainTabActivity home, String tab, String feature) {
        TabWidget tabs = MainTabActivity.mTabHost.getTabWidget();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (text(tabs.getChildAt(i)).contains(tab)) {
                touch(tabs.getChildAt(i));
            }
        }
        waitFor(() -> MainTabActivity.mTabHost.getCurrentTabTag() != null
                && text(tabs.getChildAt(MainTabActivity.mTabHost.getCurrentTab())).contains(tab));
        pass(1000);
        open(home, feature);
    }

    /** Taps the title of the next feature at the right end of the feature strip. */
    static void nextFeature() {
        feature(SubTabFragment.subTab.getWidth() - 4);
    }

    /** Taps the title of the previous feature at the left end of the feature strip. */
    static void previousFeature() {
        feature(4);
    }

    private static void feature(float x) {
        View strip = SubTabFragment.subTab;
        long down = SystemClock.uptimeMillis();
        float y = strip.getHeight() / 2f;
        strip.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        pass(1000);
    }

    /** A finger tap on the view. */
    static void touch(View view) {
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        pass(100);
    }

    /** The first card of a cardholder of the data file (0 Maria, 1 James), as the server holds it now. */
    static JsonObject card(int holder) {
        return backend.Backend.data().getAsJsonArray("cardholders").get(holder).getAsJsonObject()
                .getAsJsonArray("cards").get(0).getAsJsonObject();
    }

    /** Lets time pass until the condition holds (20 s of real time at most). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Lets the given time pass on the device. */
    static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The fragment of this type that the user sees now. */
    static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        T found = find(activity.getSupportFragmentManager(), type);
        assertNotNull("not on screen: " + type.getSimpleName(), found);
        return found;
    }

    /** Waits until a fragment of this type is on screen and returns it. */
    static <T extends Fragment> T waitShown(FragmentActivity activity, Class<T> type) {
        try {
            waitFor(() -> find(activity.getSupportFragmentManager(), type) != null);
        } catch (AssertionError e) {
            throw new AssertionError("no " + type.getSimpleName() + " on screen:\n"
                    + fragments(activity.getSupportFragmentManager(), "") + text(activity.getWindow().getDecorView()), e);
        }
        return shown(activity, type);
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isResumed() && fragment.getUserVisibleHint()
                    && fragment.getView() != null && fragment.getView().isShown()) {
                return type.cast(fragment);
            }
            if (fragment.isAdded() && fragment.getUserVisibleHint()) {
                T inner = find(fragment.getChildFragmentManager(), type);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    /** The fragments of an activity, nested, with their state (for failure messages). */
    static String fragments(FragmentManager manager, String indent) {
        StringBuilder out = new StringBuilder();
        for (Fragment fragment : manager.getFragments()) {
            out.append(indent).append(fragment.getClass().getSimpleName()).append(fragment.isResumed() ? " resumed" : "")
                    .append(fragment.getUserVisibleHint() ? " visible" : "")
                    .append(fragment.getView() != null && fragment.getView().isShown() ? " shown" : "").append('\n');
            if (fragment.isAdded()) {
                out.append(fragments(fragment.getChildFragmentManager(), indent + "  "));
            }
        }
        return out.toString();
    }

    /** The texts a view shows, one a line, in order (fields as "[field hint] text"). */
    static String text(View view) {
        return Device.text(view);
    }


    /** The shown view whose text is exactly this, or null. */
    static View view(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = view(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps what shows this text (the nearest clickable view holding it). */
    static void tap(View root, String text) {
        View view = view(root, text);
        assertNotNull("nothing shows \"" + text + "\":\n" + text(root), view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Types into a field as the keyboard would: one character after the other. */
    static void type(EditText field, String text) {
        field.requestFocus();
        for (char c : text.toCharArray()) {
            field.getText().append(c);
        }
    }

    /** Puts text in at the cursor of a field in one change, as a paste or the keyboard's commit does. */
    static void paste(EditText field, String text) {
        field.requestFocus();
        field.getText().replace(field.getSelectionStart(), field.getSelectionEnd(), text);
    }

    /** A finger drag over the view, from one height to another, in several moves. */
    static void drag(View view, float fromY, float toY) {
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            float y = fromY + (toY - fromY) * i / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, x, y, 0));
            pass(16);
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x, toY, 0));
    }

    /** The expandable list of a list screen (card activity, savings, pay stubs, cash back). */
    static ExpandableListView list(View screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.list)).getRefreshableView();
    }

    /** How many rows the list has. */
    static int groups(ExpandableListView list) {
        return list.getExpandableListAdapter() == null ? 0 : list.getExpandableListAdapter().getGroupCount();
    }

    /** Drags the list up until a row showing this text is fully on screen, and returns that row. */
    static View scrollTo(ExpandableListView list, String text) {
        for (int i = 0; i < 40; i++) {
            View row = row(list, text);
            if (row != null && row.getBottom() <= list.getHeight()) {
                return row;
            }
            drag(list, list.getHeight() * 0.8f, list.getHeight() * 0.3f);
            pass(300);
            idle();
        }
        throw new AssertionError("no row shows " + text + ":\n" + text(list));
    }

    /** Drags the list up until more rows come, a dialog comes up or ten drags are done. */
    static void toBottom(ExpandableListView list) {
        for (int i = 0; i < 10 && dialog() == null; i++) {
            int rows = groups(list);
            drag(list, list.getHeight() * 0.8f, list.getHeight() * 0.2f);
            pass(300);
            idle();
            if (groups(list) != rows) {
                return;
            }
        }
    }

    /**
     * The next page fails (the backend offline): the network error shows and no row is added.
     * Back online, the next scroll loads that page, to this many rows.
     */
    static void failedPageThenRetry(ExpandableListView list, int rowsAfter) {
        int rows = groups(list);
        backend.Backend.data().getAsJsonObject("app").addProperty("offline", true);
        toBottom(list);
        assertTrue(dialogText(), dialogText().contains("We are unable to process your request at this time."));
        answer("OK");
        assertEquals(rows, groups(list));
        backend.Backend.data().getAsJsonObject("app").remove("offline");
        toBottom(list);
        waitFor(() -> groups(list) == rowsAfter);
        idle();
    }

    /** Drags the list down until its first row shows at the top. */
    static void toTop(ExpandableListView list) {
        for (int i = 0; i < 40 && (list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < 0); i++) {
            drag(list, list.getHeight() * 0.2f, list.getHeight() * 0.9f);
            pass(300);
        }
    }

    /** A pull while the backend is offline: the network error shows, the spinner stops and the rows stay. */
    static void failedPull(ExpandableListView list) {
        int rows = groups(list);
        backend.Backend.data().getAsJsonObject("app").addProperty("offline", true);
        toTop(list);
        drag((View) list.getParent(), 10, 500);
        waitFor(() -> dialogText().contains("We are unable to process your request at this time."));
        assertFalse(((PullToRefreshListView) list.getParent()).isRefreshing());
        answer("OK");
        assertEquals(rows, groups(list));
        backend.Backend.data().getAsJsonObject("app").remove("offline");
    }

    /** Pulls the top of the list down: the first page comes again, to this many rows. */
    static void pull(ExpandableListView list, int rowsAfter) {
        toTop(list);
        drag((View) list.getParent(), 10, 500);
        waitFor(() -> groups(list) == rowsAfter && !((PullToRefreshListView) list.getParent()).isRefreshing());
        idle();
    }

    /** The row on screen that shows this text on a line of its own, or null. */
    static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child.getTop() >= 0 && text(child).contains(text + "\n")) {
                return child;
            }
        }
        return null;
    }

    /** Taps a row; the details it opens below it are returned. */
    static String expand(ExpandableListView list, View row) {
        int position = list.getPositionForView(row);
        int group = ExpandableListView.getPackedPositionGroup(list.getExpandableListPosition(position));
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        pass(100);
        View child = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            long at = list.getExpandableListPosition(list.getFirstVisiblePosition() + i);
            if (ExpandableListView.getPackedPositionType(at) == ExpandableListView.PACKED_POSITION_TYPE_CHILD
                    && ExpandableListView.getPackedPositionGroup(at) == group) {
                child = list.getChildAt(i);
            }
        }
        assertNotNull("no details under the row", child);
        return text(child);
    }

    /** Waits while the app's wait spinner (a modal dialog) is up: the screen takes no touch then. */
    static void idle() {
        waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /** Taps a date field and picks the date (month 1 to 12) in the picker it opens, then Done. */
    static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog
                && ShadowDialog.getLatestDialog().isShowing());
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(100);
    }

    /** The dialog on top, or null. */
    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog) ? dialog : null;
    }

    /** The texts of the dialog on top ("" with none). */
    static String dialogText() {
        Dialog dialog = dialog();
        return dialog == null ? "" : text(dialog.getWindow().getDecorView());
    }

    /** Closes the dialog on top with its button of this text. */
    static void answer(String button) {
        Dialog dialog = dialog();
        assertNotNull("no dialog", dialog);
        tap(dialog.getWindow().getDecorView(), button);
    }
}
