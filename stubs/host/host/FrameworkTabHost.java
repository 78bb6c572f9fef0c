/*
 * Host part: a TabHost as a device runs it. Robolectric's default TabHost and TabSpec shadows
 * keep the tab specs in a list of their own and never add the tab indicators to the TabWidget,
 * so the tab bar a user taps was empty. With these shadows, which implement nothing, every
 * TabHost and TabSpec method runs the framework's own code. Registered in
 * robolectric.properties.
 */
package host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class FrameworkTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
