/*
 * An event carrying an Int status; the companion defines 0 as show begin and 1 as show end.
 */
package com.tencent.firevideo.modules.player.event.pluginevent

/**
 * AB多样引导的状态变化
 */
class ABEntryGuideStatusChangeEvent(@Status val status: Int) {
    /**
     * A bare marker annotation that lists no allowed values, so status goes unchecked.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class Status

    companion object {
        const val STATUS_SHOW_BEGIN = 0
        const val STATUS_SHOW_END = 1
    }
}
