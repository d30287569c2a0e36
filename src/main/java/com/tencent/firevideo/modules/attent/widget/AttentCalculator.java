/*
 * Turns an AttentItem plus the local like state into the count and liked flag to display. A null
 * item yields 0 and not liked; logged-out users always count as not liked.
 */
package com.tencent.firevideo.modules.attent.widget;

import com.tencent.firevideo.modules.attent.model.AttentModel;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.protocol.qqfire_jce.AttentItem;

public class AttentCalculator {
    public static void computeResult(AttentItem attentItem, AttentResult result) {
        long count = 0;
        boolean actualAttented = false;
        boolean attentedGained = false;
        if (attentItem != null) {
            actualAttented = LoginManager.getInstance().isLogined() && AttentModel.getInstance().isAttented(attentItem);
            attentedGained = attentItem.attentState == 1;
            count = attentItem.count;
        }
        // The server count already includes the server-side state; adjust it by the local state
        long offset = toLong(actualAttented) - toLong(attentedGained);
        long attentCount = Math.max(0, count + offset);
        boolean isAttented = actualAttented;
        result.isAttented = isAttented;
        result.attentCount = attentCount;
    }

    private static long toLong(boolean value) {
        return value ? 1 : 0;
    }
}
