/*
 * Namespace interface whose empty nested ReportHost marks types such as PersonalView as report
 * hosts.
 */
package com.tencent.firevideo.modules.personal.contract;

public interface Reportable {

    interface ReportHost {

    }
}
