/*
 * A stateless Runnable that flushes pending reports; refreshWithType posts it to the main handler.
 */
package com.tencent.firevideo.modules.home.fragment

import com.tencent.firevideo.modules.report2.ReportUtil2

internal object ExposureReportTask : Runnable {
    override fun run() {
        ReportUtil2.flushReport()
    }
}
