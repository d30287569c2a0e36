/*
 * Sends user actions, mainly shares, to the server as an ActionReportRequest and reacts to the
 * reply. reportShareAction converts the client's platform number with toSharePlatform and passes
 * the work to sendActionReport. sendActionReport fills the request and sends it through
 * ProtocolManager with the single shared reportListener. When the server answers successfully,
 * that listener runs the action carried in the response.
 */
package com.tencent.firevideo.common.base;

import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.protocol.qqfire_jce.ActionReportRequest;
import com.tencent.firevideo.protocol.qqfire_jce.ActionReportResponse;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;
import com.tencent.qqlive.route.IProtocolListener;
import com.tencent.qqlive.route.ProtocolManager;

public class UserActionReport {
    private static final String TAG = "UserActionReportUtils";

    /**
     * Every request shares this listener, so it keeps no per-request state. A nonzero errCode is
     * only logged, and a successful reply that is not an ActionReportResponse is logged as an
     * error with no action run.
     */
    private static IProtocolListener reportListener = (i, errCode, request, response, head) -> {
        LogUtils.logDebug(TAG, "onLoadFinish errCode:" + errCode);
        if (errCode == 0) {
            if (response instanceof ActionReportResponse) {
                ActionReportResponse actionReportResponse = (ActionReportResponse) response;
                LogUtils.logDebug(TAG, " errCode:" + actionReportResponse.errCode + " msg:" + actionReportResponse.errMsg);
                // The action runs against whichever activity is on top when the reply arrives,
                // which may not be the one that sent the report.
                ActionManager.doAction2(actionReportResponse.action, ActivityListManager.getTopActivity());
            } else {
                LogUtils.logError(TAG, "invalid response");
            }
        }
    };

    /**
     * 上报一次分享行为，actionType 固定为 0
     */
    public static void reportShareAction(int shareType, int platform, String vid, String shareUrl) {
        sendActionReport(0,
                shareType,
                toSharePlatform(platform), vid, shareUrl);
    }

    /**
     * 上报一次用户行为
     */
    public static void sendActionReport(int actionType, int shareType, int sharePlatform, String vid, String shareUrl) {
        if (DebugConfig.isDebugEnabled()) {
            LogUtils.logDebug(TAG, "reportUserAction actionType:" + actionType
                    + " shareType:" + shareType
                    + " sharePlatform:" + sharePlatform
                    + " vid:" + vid
                    + " shareUrl:" + shareUrl);
        }
        ActionReportRequest request = new ActionReportRequest();
        request.actionType = actionType;
        request.sharePlatform = sharePlatform;
        request.shareType = shareType;
        request.vid = vid;
        request.shareUrl = shareUrl;
        // Each call takes a new id from createRequestId and returns without waiting; the result
        // arrives later in reportListener.
        ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, reportListener);
    }

    // 将客户端的分享平台编号转换为上报用的编号，未知平台返回 -1
    public static int toSharePlatform(final int sharePlatform) {
        int realSharePlatform = -1;
        // Example: platform 103 yields 1 and 105 yields 64. Any unlisted value, such as 0, keeps
        // -1, and sendActionReport sends that -1 unchanged because it does no checking.
        switch (sharePlatform) {
            case 101:
                realSharePlatform = 2;
                break;
            case 102:
                realSharePlatform = 128;
                break;
            case 103:
                realSharePlatform = 1;
                break;
            case 104:
                realSharePlatform = 32;
                break;
            case 105:
                realSharePlatform = 64;
                break;
        }
        return realSharePlatform;
    }
}
