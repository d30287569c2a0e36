/*
 * Sends share-related user actions through ActionReporter with area "98". reportShareAction fills
 * big position, action id and an optional status from ShareReportCodes by icon id, while
 * reportShareClick uses fixed codes. Both read extra as key/value pairs.
 */
package com.tencent.firevideo.common.base.share;

import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.qqlive.share.ui.ShareIcon;

import java.util.List;

public class ShareReportHelper {
    public static void reportShareAction(int position, ShareIcon icon, String feedId, String pageId, List<String> extra) {
        UserActionParamBuilder builder = UserActionParamBuilder.create()
                .area("98")
                .bigPosition(ShareReportCodes.bigPositionMap.get(icon.getId()))
                .smallPosition(String.valueOf(position + 1))
                .actionId(ShareReportCodes.actionIdMap.get(icon.getId()));

        if (ShareReportCodes.actionStatusMap.indexOfKey(icon.getId()) != -1) {
            // For 207 this adds status 1 and for 206 status 2.
            builder.actionStatus(ShareReportCodes.actionStatusMap.get(icon.getId()));
        }

        // Reads extra as alternating key and value: a list of five items yields pairs (0,1) and
        // (2,3), and the unpaired fifth item is ignored.
        for (int i = 1; i < MiscUtils.size(extra); i += 2) {
            builder.typeExtra(extra.get(i - 1), extra.get(i));
        }

        ActionReporter.reportUserAction(builder, feedId, pageId);
    }

    public static void reportShareClick(String feedId, String pageId, List<String> extra) {
        UserActionParamBuilder builder = UserActionParamBuilder.create()
                .area("98")
                .bigPosition("3")
                .smallPosition("1")
                .actionId(100101);

        for (int i = 1; i < MiscUtils.size(extra); i += 2) {
            builder.typeExtra(extra.get(i - 1), extra.get(i));
        }

        ActionReporter.reportUserAction(builder, feedId, pageId);
    }

}
