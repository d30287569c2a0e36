/*
 * Builds LastUserOp objects stamped with the current local time and adds them to, or removes them
 * from, a page's ops in UserOpManager.
 */
package com.tencent.firevideo.common.global.debug3;

import android.text.TextUtils;

import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.protocol.qqfire_jce.LastUserOp;

import java.util.ArrayList;

/**
 * 关于用户行为的简单上报，如点击，曝光，点赞等
 */
public final class UserOpReporter {

    public static void recordOp(String pageId, int opType, String opId) {
        recordOpWithData(pageId, opType, opId, null);
    }

    public static void recordOpWithData(String pageId, int opType, String opId, ArrayList<byte[]> data) {
        // An empty page id is dropped silently here, whereas retractOp throws in debug mode.
        if (TextUtils.isEmpty(pageId)) {
            return;
        }

        LastUserOp op = new LastUserOp();
        op.opType = opType;
        op.reportInfo = opId;
        op.start_time = System.currentTimeMillis();
        op.duration = 0;
        op.datas = data;

        UserOpManager.getInstance().addOp(pageId, op);
    }

    public static void retractOp(String pageId, int opType, String opId) {
        if (TextUtils.isEmpty(pageId)) {
            // Throws only in debug mode; in release the retraction is skipped.
            if (DebugConfig.isDebugEnabled()) {
                throw new IllegalArgumentException("pageIdentifier is null");
            }
            return;
        }

        // Only opType and reportInfo affect the match, because buckets key ops on these two
        // fields; the timing fields are ignored.
        LastUserOp op = new LastUserOp();
        op.opType = opType;
        op.reportInfo = opId;
        op.start_time = System.currentTimeMillis();
        op.duration = 0;
        UserOpManager.getInstance().removeOp(pageId, op);
    }
}
