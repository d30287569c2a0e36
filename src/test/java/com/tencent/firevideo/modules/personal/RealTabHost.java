package com.tencent.firevideo.modules.personal;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets android.widget.TabHost run its own code: Robolectric's default TabHost and TabSpec shadows
 * keep tabs in lists of their own and find the tab widget only through an activity, unlike Android.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** The tab spec's own code, as on Android. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
