/*
 * Static shortcuts that map interaction kinds to operation type codes and pass them to
 * UserOpReporter. The codes are like 3, share 4, comment 5, disinterest 6 and complaint 7, and all
 * of them share the interaction bucket in UserOpBuckets.
 */
package com.tencent.firevideo.common.global.debug3;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.common.utils.helper.JceUtils;
import com.tencent.firevideo.protocol.qqfire_jce.VideoInterestTag;

import java.util.List;

public class InteractionReporter {

    public static void reportLike(String pageId, String reporterInfo) {
        UserOpReporter.recordOp(pageId, 3, reporterInfo);
    }

    public static void retractLike(String pageId, String reportInfo) {
        // Removal matches on type and report string only, so this undoes a reportLike with the
        // same page and info.
        UserOpReporter.retractOp(pageId, 3, reportInfo);
    }


    public static void reportDisinterest(String pageId, String reporterInfo, List<VideoInterestTag> tags) {


        // The tag list is raw-cast to JceStruct so that each tag can be serialized to bytes. The
        // resulting byte arrays travel in the op's datas field.
        UserOpReporter.recordOpWithData(pageId, 6, reporterInfo,
                Collections2.map((List<JceStruct>) (List)tags, JceUtils::toBytes));
    }

    public static void reportComment(String pageId, String reportInfo) {
        UserOpReporter.recordOp(pageId, 5, reportInfo);
    }

    public static void reportShare(String pageId, String reportInfo) {
        UserOpReporter.recordOp(pageId, 4, reportInfo);
    }

    public static void reportComplaint(String pageId, String reportInfo) {
        UserOpReporter.recordOp(pageId, 7, reportInfo);
    }
}
