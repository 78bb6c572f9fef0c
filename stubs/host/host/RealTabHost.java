/*
 * Host part: Robolectric's own TabHost shadow keeps the tabs in a list of its own and never puts
 * their indicator views into the TabWidget, so a screen with tabs shows no tab to tap. These
 * shadows implement nothing: the framework's TabHost and TabSpec run as they do on a device.
 * Tests that host tabbed screens name both in @Config(shadows = ...).
 */
package host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
