/*
 * Stand-in for the device's launcher, run by the README's start command: it starts the backend
 * replacement, creates LoginActivity as the launcher icon would, lets the app's own start run
 * (the version check included) and prints what the screen shows.
 */
package host;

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
    public void start() {
        Device.boot();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View splash = login.findViewById(R.id.splash);
        Device.idleUntil(() -> splash.getVisibility() == View.GONE || Device.dialogShown(), 30000);
        System.out.println("==== " + login.getTitle() + " ====");
        System.out.print(Device.screen(login));
        System.out.println("====");
    }
}
