// Stand-in for the device-id (omgid) SDK's sensor check result report.
package com.tencent.omgid.check;

import android.content.Context;

import com.tencent.omgid.data.OmgidHolder;

public class OmgidResultEvent extends BaseRequest {
    private final String hashKey;
    private final String result;

    public OmgidResultEvent(Context context, OmgidHolder holder, String hashKey, String result) {
        super(context, "omgid result", holder);
        this.hashKey = hashKey;
        this.result = result;
    }

    @Override
    public byte[] buildPayload() {
        return ("omgid=" + getOmgid() + "&key=" + hashKey + "&result=" + result).getBytes();
    }
}
