// Stand-in for the device-id (omgid) SDK's error report.
package com.tencent.omgid.check;

import android.content.Context;

import com.tencent.omgid.data.OmgidHolder;
import com.tencent.omgid.exception.IllegalParamException;

public class ErrorEvent2 extends BaseRequest {
    private final IllegalParamException error;

    public ErrorEvent2(Context context, IllegalParamException error, OmgidHolder holder) {
        super(context, "error", holder);
        this.error = error;
    }

    @Override
    public byte[] buildPayload() {
        return ("omgid=" + getOmgid() + "&code=" + error.getErrorCode() + "&msg=" + error.getMessage()).getBytes();
    }
}
