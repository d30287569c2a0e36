/*
 * Builds the content Uri for carrier state and broadcasts changes under it as the path segments
 * type/enabled/param, which CarrierManager's observer splits apart again.
 */
package com.tencent.qqlive.services.carrier;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.tencent.qqlive.vworkflow.WorkFlowLog;

public final class CarrierNotifier {

    // 运营商状态通知

    private static volatile Uri uri;

    public static Uri getCarrierUri(Context context) {
        if (uri == null) {
            synchronized (CarrierNotifier.class) {
                if (uri == null) {
                    uri = Uri.parse("content://" + context.getPackageName() + ".CarrierProvider");
                }
            }
        }

        return uri;
    }

    /**
     * appendPath encodes each value as a single segment, so a param containing a slash still
     * arrives as one segment.
     */
    public static void notifyCarrierChange2(Context context, String type, boolean enabled, String param) {
        Uri uri = getCarrierUri(context).buildUpon().appendPath(type).appendPath(String.valueOf(enabled)).appendPath(param).build();

        WorkFlowLog.info("CarrierUtils", "notifyCarrierChange() uri=%s", uri);

        if (uri != null) {
            ContentResolver resolver = context.getContentResolver();
            resolver.notifyChange(uri, null);
        }
    }
}
