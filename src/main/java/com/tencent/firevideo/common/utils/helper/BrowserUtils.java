package com.tencent.firevideo.common.utils.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.firevideo.common.utils.LogUtils;

/**
 * Opens a web address in the phone's own browser.
 */
public class BrowserUtils {

    public static void startActivity(Context context, String url) {
        openInBrowser(context, url);
    }

    /**
     * A VIEW intent for the address; with no browser to take it, the failure is only logged.
     */
    public static void openInBrowser(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.logError("BrowserUtils", "no browser for " + url);
        }
    }
}
