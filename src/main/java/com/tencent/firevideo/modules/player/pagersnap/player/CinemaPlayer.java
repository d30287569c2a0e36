/*
 * Page player that inflates its own layout, uses the full controller set and reports itself as the
 * Cinema UI type. It tracks a playback position in lastPosition and hands it to
 * PlayerProgressNotifier for the current vid on start and on page pause. The value is seeded from
 * the buffered position when the player info is ready and set to -2 when the video completes; -1
 * means there is nothing to record.
 */
package com.tencent.firevideo.modules.player.pagersnap.player;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerProgressNotifier;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.VideoPlayerHost;
import com.tencent.firevideo.modules.player.attachable.config.PlayerLayoutConfig;
import com.tencent.firevideo.modules.player.controller.factory.ControllerFactory;
import com.tencent.firevideo.modules.player.controller.factory.FullControllerFactory;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.protocol.qqfire_jce.Action;

public class CinemaPlayer extends AbstractPageSnapPlayer implements CinemaPlayerApi {
    /**
     * -1 means nothing to record and -2 marks a completed video; any other value is the buffered
     * position captured in onPlayerInfoReady.
     */
    private long lastPosition = -1L;

    public CinemaPlayer(Context context, ViewGroup container, VideoPlayerHost playerHost, IFirePlayerInfo playerInfo,
                        PageSnapCallback callback, PlayerLayoutConfig attachInfo) {
        super(context, container, playerHost, playerInfo, callback, attachInfo);
    }

    @Override
    protected View createRootView(Context context, ViewGroup container) {
        return inflateRootView(context, container, R.layout.fh);
    }

    @Override
    public UIType getPlayerType() {
        return UIType.Cinema;
    }

    @Override
    @NonNull
    protected ControllerFactory createControllers() {
        return new FullControllerFactory();
    }

    @Override
    public void handleAction(Action action) {
        // Every action tags the root as the immersive card and applies the none policy. Element
        // params are reported as null when the action or its element data is missing.
        ReportUtil2.reportElementId(getPlayerRoot(), "videocard_immersive");
        ReportUtil2.setNonePolicy(getPlayerRoot());
        if (action == null || action.elementData == null) {
            ReportUtil2.reportElementParams(getPlayerRoot(), null);
        } else {
            ReportUtil2.reportElementParams(getPlayerRoot(), action.elementData.elementParams);
        }
    }

    @Override
    protected void onPlayerInfoReady(IFirePlayerInfo playerInfo) {
        super.onPlayerInfoReady(playerInfo);
        lastPosition = playerInfo.getBufferedPosition();
    }

    @Override
    protected void onVideoComplete() {
        super.onVideoComplete();
        // Completion overwrites the buffered position, so the next record sends -2 instead of a
        // stale offset.
        lastPosition = -2L;
    }

    @Override
    public void onPagePause() {
        super.onPagePause();
        // Records and then resets to -1, so a second pause in a row sends nothing. After
        // completion, for example, the first pause sends -2 once.
        recordPosition(lastPosition);
        lastPosition = -1L;
    }

    @Override
    public void start() {
        super.start();
        // Start records without resetting, so repeated starts send the same value again.
        recordPosition(lastPosition);
    }

    private void recordPosition(long lastPosition) {
        if (lastPosition != -1L) {
            PlayerProgressNotifier.getInstance().notifyProgress(getVid(), lastPosition);
        }
    }

    @Override
    public View getContentView() {
        // Returns the player view once the video is prepared and the cover view before that, or
        // null when there is no player view.
        if (getPlayerView() == null) return null;
        if (getPlayerInfoData().isVideoPrepared()) {
            return getPlayerView();
        } else {
            return getCoverView();
        }
    }
}
