/*
 * Static shortcut that forwards a jump to the listener's flagged variant with forcePlayInline
 * fixed to false. The listener must be non-null, because it is called without a check.
 */
package com.tencent.firevideo.modules.view.onaview.listener;

import android.view.View;

import com.tencent.firevideo.modules.bottompage.normal.base.data.BoardWithReport;

public abstract class JumpToBottomPageHelper {
    public static void jumpToBottomPage(final JumpToBottomPageListener listener,
                                        final View v, final boolean firstPlayVideo,
                                        BoardWithReport boardWithReport,
                                        final long postPosition,
                                        final String reportKey) {
        listener.onJumpToBottomPageWithFlag(v, firstPlayVideo, boardWithReport, postPosition, reportKey, false);
    }
}
