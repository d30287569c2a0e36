/*
 * Template for opening a popup from a URL. open is rate limited per concrete router class; it
 * parses the URL's query, then either shows the subclass's popup or hands the URL to onFallback.
 */
package com.tencent.firevideo.common.component.popup;

import android.content.Context;
import android.support.annotation.NonNull;

import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.device.AppUtils2;

import java.util.HashMap;

public abstract class PopupRouter<T> {

    public boolean open(Context context, String url, T callback) {
        if (AppUtils2.isRateLimited(getClass())) {
            return false;
        }
        HashMap<String, String> params = ActionManager.parseQuery(url);
        if (params != null && canHandle(params)) {
            PopupManager.show(context, buildPopup(params, callback));
        } else {
            onFallback(context, url);
        }

        // True whenever the call was not rate limited, even when the fallback ran instead of a
        // popup.
        return true;
    }

    protected abstract boolean canHandle(HashMap<String, String> params);

    @NonNull
    protected abstract BasePopupDialog buildPopup(HashMap<String, String> params, T callback);

    protected void onFallback(Context context, String url) {
        ActionManager.jump(url, context);
    }

}
