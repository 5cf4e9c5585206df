package com.elrevio;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host part: Robolectric's own TabHost shadow keeps tabs in a list of its own and has no TabWidget
 * before the host is in an activity's window; these empty shadows replace it
 * (robolectric.properties), so TabHost and its TabSpec run the framework's code as on a device.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /**
     * Empty as well, so TabSpec's indicator and content code runs unshadowed.
     */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
