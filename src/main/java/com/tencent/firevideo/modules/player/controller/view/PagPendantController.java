/*
 * The contract for an overlay pendant player: it downloads its pendant files, plays them, replays
 * or cancels playback, clears cached files and releases. Its listener sizes each view, learns when
 * play starts and picks the playback mode.
 */
package com.tencent.firevideo.modules.player.controller.view;

import android.view.View;
import android.widget.FrameLayout;

import com.tencent.firevideo.protocol.qqfire_jce.PendantItem;

public interface PagPendantController {
    interface PagPendantListener {
        FrameLayout.LayoutParams createLayoutParams(PendantItem item, View pagView);

        void onPlayStarted();

        /**
         * 决定播放方式，false——同步，true——分开播放
         */
        boolean shouldPlaySeparately();
    }

    void downloadPendants();

    void clearCache();

    void replay();

    void cancelPlay();

    void release();
}
