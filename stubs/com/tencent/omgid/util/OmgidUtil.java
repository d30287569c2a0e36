// Stand-in for the device-id (omgid) SDK's helper setup: nothing to prepare.
package com.tencent.omgid.util;

public class OmgidUtil {
    public static void init() {
    }
}
