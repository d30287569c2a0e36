// Stand-in for the device-id (omgid) SDK's daily id check report.
package com.tencent.omgid.check;

import android.content.Context;

import com.tencent.omgid.OmgidManager;
import com.tencent.omgid.data.OmgidHolder;

public class CheckOmgidEvent extends BaseRequest {
    public CheckOmgidEvent(Context context, OmgidHolder holder) {
        super(context, "check omgid", holder);
    }

    @Override
    public byte[] buildPayload() {
        return ("appid=" + OmgidManager.getAppId() + "&omgid=" + getOmgid() + "&guid=" + OmgidManager.getGuid()).getBytes();
    }
}
