/*
 * Records exposures per page by forwarding each report string to UserOpReporter as operation type
 * 0. In UserOpBuckets that type goes to the exposure bucket, which holds 30.
 */
package com.tencent.firevideo.common.global.debug3;

import com.tencent.firevideo.common.utils.collection.Collections2;

import java.util.Collection;
import java.util.Collections;

public class ExposureOpReporter {

    public void reportExposure(String pageIdentifier, String exposureReportInfo) {
        reportExposures(pageIdentifier, Collections.singletonList(exposureReportInfo));
    }

    public void reportExposures(String pageIdentifier, Collection<String> exposureReportInfo) {
        // An empty page identifier makes UserOpReporter drop each entry, and so does an empty
        // report string, which UserOpBucket drops.
        Collections2.forEach(exposureReportInfo, reportInfo -> UserOpReporter.recordOp(
                pageIdentifier, 0, reportInfo));
    }
}
