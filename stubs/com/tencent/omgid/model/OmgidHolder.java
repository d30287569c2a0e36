// Stand-in for the device-id (omgid) SDK's loaded ids: the holder of this process (instance), once loaded or fetched.
package com.tencent.omgid.model;

public class OmgidHolder extends com.tencent.omgid.data.OmgidHolder {
    public static volatile OmgidHolder instance;
}
