/*
 * Stand-in for the device: the host part that Robolectric leaves to us, for the start command and
 * the tests. It starts the backend replacement, lets the main looper run while background work
 * (AsyncTask, Retrofit) finishes, and reads what a screen shows. It does nothing the app's own code
 * does.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

public final class Device {

    private static boolean booted;

    private Device() {
    }

    /**
     * Starts the backend replacement and makes Retrofit deliver its callbacks on the main looper,
     * as it does on a device (Retrofit picks its Android platform by the VM's name; OkHttp keeps
     * the JVM platform it found first).
     */
    public static synchronized void boot() {
        backend.Backend.start();
        if (!booted) {
            okhttp3.internal.platform.Platform.Companion.get();
            String vm = System.getProperty("java.vm.name");
            System.setProperty("java.vm.name", "Dalvik");
            try {
                new retrofit2.Retrofit.Builder().baseUrl("https://localhost/").build();
            } finally {
                System.setProperty("java.vm.name", vm);
            }
            booted = true;
        }
    }

    /** Runs the main looper until the condition holds, while background threads do their work. */
    public static void idleUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Whether a dialog other than a progress dialog is showing. */
    public static boolean dialogShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && !(dialog instanceof android.app.ProgressDialog);
    }

    /** The texts, hints and buttons of the visible views, in order, and of a dialog on top. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        read(activity.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("-- dialog --\n");
            read(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    /** The texts a view shows, one a line, in order (fields as "[field hint] text"). */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        read(view, out);
        return out.toString();
    }

    private static void read(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().toString().trim();
            if (view instanceof EditText) {
                CharSequence hint = text.getHint();
                out.append("[field ").append(hint == null ? "" : hint).append("] ").append(shown).append('\n');
            } else if (view instanceof CheckBox) {
                out.append(((CheckBox) view).isChecked() ? "[x] " : "[ ] ").append(shown).append('\n');
            } else if (view instanceof Button) {
                out.append("[button] ").append(shown).append('\n');
            } else if (!shown.isEmpty()) {
                out.append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                read(group.getChildAt(i), out);
            }
        }
    }
}
