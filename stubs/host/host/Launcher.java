/*
 * Stand-in for the device's launcher, run by the README's start command: it starts the backend
 * replacement, creates LoginActivity as the launcher icon would, lets the app's own start run
 * (the version check included) and prints what the screen shows.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mobile.activity.LoginActivity;
import com.mobile.CardConnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws ClassNotFoundException {
        Device.boot();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View splash = login.findViewById(R.id.splash);
        Device.idleUntil(() -> splash.getVisibility() == View.GONE || Device.dialogShown(), 30000);
        System.out.println("==== " + login.getTitle() + " ====");
        System.out.print(Device.screen(login));
        // a screen the app opened on top (What's New after a new version) is what the device shows
        Intent next = shadowOf(login).getNextStartedActivity();
        if (next != null) {
            Activity top = Robolectric.buildActivity(
                    Activity.class.getClassLoader().loadClass(next.getComponent().getClassName())
                            .asSubclass(Activity.class), next).setup().get();
            System.out.println("==== on top: " + top.getClass().getSimpleName() + " ====");
            System.out.print(Device.screen(top));
        }
        System.out.println("====");
    }
}
