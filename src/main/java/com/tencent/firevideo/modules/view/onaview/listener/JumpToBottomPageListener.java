/*
 * Callback for opening the bottom page from a view. PosterCardItemView calls the plain method,
 * while the flagged variant adds forcePlayInline, which JumpToBottomPageHelper passes as false.
 */
package com.tencent.firevideo.modules.view.onaview.listener;

import android.view.View;

import com.tencent.firevideo.modules.bottompage.normal.base.data.BoardWithReport;

public interface JumpToBottomPageListener {

    void onJumpToBottomPage(View v, boolean firstPlayVideo,
                            BoardWithReport boardWithReport, long postPosition, String reportKey);

    void onJumpToBottomPageWithFlag(View v, boolean firstPlayVideo,
                                    final BoardWithReport boardWithReport,
                                    final long postPosition,
                                    final String reportKey,
                                    boolean forcePlayInline);
}
