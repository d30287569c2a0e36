// Stand-in for the device-id SDK's display helper (named d in the SDK build the app links): f(context) is the screen width in pixels.
package com.tencent.omgid.f;

import android.content.Context;

public class d {
    public static int f(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
