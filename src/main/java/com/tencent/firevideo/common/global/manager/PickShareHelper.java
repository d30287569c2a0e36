/*
 * Turns the server's answer to a share into feedback for the user. On success it shows a toast
 * naming the added votes, puts the returned account balances into PickManager's cache, and tells
 * PickManager's listeners to query their balances again; otherwise it logs the codes and shows a
 * failure toast.
 */
package com.tencent.firevideo.common.global.manager;

import android.text.SpannableString;
import android.text.Spanned;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.component.span.FontIdSpan;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.protocol.qqfire_jce.YooGetMorePickResponse;

/**
 * 分享结果
 *
 */
public class PickShareHelper {

    public static void handleShareResult(int errorCode, YooGetMorePickResponse info) {
        // Both the transport code and the reply's errCode must be zero, and the reply must be
        // present, for the added votes to count.
        if (errorCode == 0 && info != null && info.errCode == 0) {
            String text = String.format(StringUtils2.getResString(R.string.l9), info.morePicks);
            SpannableString toastText = new SpannableString(text);
            // The span starts five characters before the end and stops before the last one; on a
            // 20-character text it covers indexes 15 to 18.
            toastText.setSpan(new FontIdSpan(0), text.length() - 5, text.length() -1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ToastHelper.showMessageToastText(toastText);
            LogUtils.logDebug("PickManager", "分享加票成功，更新账户余额");
            // The cache is updated before listeners are notified, so listeners that query again
            // read the new balances.
            PickManager.getInstance().updateAccountBalances(info.pickAccountInfo);
            PickManager.getInstance().notifyAllListeners();
        } else {
            LogUtils.logDebug("PickManager", "分享成功，但是加票失败了：" + "errCode:" + errorCode);
            if (info != null) {
                LogUtils.logDebug("PickManager", "info.errCode:" + info.errCode);
            }
            ToastHelper.showMessageToast(R.string.lj);
        }
    }
}
