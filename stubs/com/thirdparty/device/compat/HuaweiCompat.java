// Stand-in for the Huawei device compatibility patch: it patches Huawei system quirks, and this host has none to patch.
package com.thirdparty.device.compat;

import android.content.Context;

public class HuaweiCompat {
    public static void init(Context context) {
    }
}
