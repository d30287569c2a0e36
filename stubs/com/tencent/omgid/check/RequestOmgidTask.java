// Stand-in for the device-id (omgid) SDK's id fetch: no id server can be reached, so the ids are
// made on the device (kept once made) and saved to the local store.
package com.tencent.omgid.check;

import android.content.Context;

import com.tencent.omgid.OmgidManager;
import com.tencent.omgid.model.OmgidHolder;
import com.tencent.omgid.store.LocalStore;

import java.util.UUID;

public class RequestOmgidTask implements Runnable {
    private final Context appContext;
    private final ResultCallback callback;

    public RequestOmgidTask(Context context, String url, ResultCallback callback) {
        this.appContext = context.getApplicationContext();
        this.callback = callback;
    }

    @Override
    public void run() {
        OmgidHolder holder = OmgidHolder.instance != null ? OmgidHolder.instance : new OmgidHolder();
        long now = System.currentTimeMillis();
        if (holder.omgidItem == null) {
            holder.omgidItem = new OmgidHolder.Item(UUID.randomUUID().toString().replace("-", ""), now);
        }
        if (holder.otheridItem == null) {
            String biz = OmgidManager.getBizId();
            holder.otheridItem = new OmgidHolder.Item(biz.isEmpty() ? holder.omgidItem.value : biz, now);
        }
        OmgidHolder.instance = holder;
        LocalStore.getInstance(appContext).save(holder);
        if (callback != null) {
            callback.onComplete(true);
        }
    }
}
