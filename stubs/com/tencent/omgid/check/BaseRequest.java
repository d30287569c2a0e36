// Stand-in for the device-id (omgid) SDK's report: a named payload about this device's ids.
package com.tencent.omgid.check;

import android.content.Context;

import com.tencent.omgid.OmgidManager;
import com.tencent.omgid.data.OmgidHolder;

public abstract class BaseRequest {
    protected final Context appContext;
    protected final String name;
    protected final OmgidHolder holder;

    protected BaseRequest(Context context, String name, OmgidHolder holder) {
        this.appContext = context.getApplicationContext();
        this.name = name;
        this.holder = holder;
    }

    protected String getOmgid() {
        return holder != null && holder.omgidItem != null ? holder.omgidItem.value : "";
    }

    protected String getOmgbizid() {
        return OmgidManager.getBizId();
    }

    protected abstract byte[] buildPayload();
}
