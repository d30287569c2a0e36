/*
 * Turns player and page events from the EventBus into paired video_start and video_finish
 * user-event reports. The reportState field allows a finish report only after a start report. A
 * start report needs the player to be focused and in INIT, so each start pairs with at most one
 * finish. Positions sampled at start and at finish give the watched duration, which is written to
 * the player info and posted in a VideoFinishEvent.
 */
package com.tencent.firevideo.modules.player.controller.plugin;

import android.support.annotation.NonNull;
import android.util.ArrayMap;

import com.tencent.firevideo.common.base.logreport.MTAReport;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.collection.PropertiesUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringFormatter;
import com.tencent.firevideo.modules.player.FireVideoInfo;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.controller.BasePlayerController;
import com.tencent.firevideo.modules.player.event.pageevent.PagePauseEvent;
import com.tencent.firevideo.modules.player.event.playerevent.CompletionEvent;
import com.tencent.firevideo.modules.player.event.playerevent.LoadVideoEvent;
import com.tencent.firevideo.modules.player.event.playerevent.OneLoopCompleteEvent;
import com.tencent.firevideo.modules.player.event.playerevent.OneLoopRestartEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PlayEvent;
import com.tencent.firevideo.modules.player.event.playerevent.RefreshEvent;
import com.tencent.firevideo.modules.player.event.playerevent.StopEvent;
import com.tencent.firevideo.modules.player.event.playerevent.VideoFinishEvent;
import com.tencent.firevideo.modules.player.event.playerevent.VideoPreparedEvent;
import com.tencent.firevideo.modules.player.event.playerevent.VideoStartEvent;
import com.tencent.qqlive.report.AKeyValue;

import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlayerReportController extends BasePlayerController {

    /**
     * Captured in reportVideoStart and replayed as key-value pairs in reportVideoFinish, so the
     * finish report carries the start's common properties.
     */
    private Properties commonProperties;

    /**
     * Starting a report requires focus; finishing one does not.
     */
    private boolean focused = false;

    private FireVideoInfo fireVideoInfo;

    public enum ReportState {
        INIT,
        START_REPORTED
    }

    /**
     * INIT means no start is pending; START_REPORTED means a finish report is still owed.
     */
    private ReportState reportState = ReportState.INIT;

    /**
     * startPosition is recorded at the last start report; currentPosition keeps the last positive
     * position read from the player.
     */
    private long startPosition = 0;
    private long currentPosition = 0;
    private long videoLength = 0;

    public PlayerReportController(EventBus mEventBus, IFirePlayerInfo playerInfo) {
        super(mEventBus, playerInfo);
    }

    /**
     * Loading a new video resets state to INIT, so a start still pending for the previous video
     * never gets a finish report.
     */
    @Subscribe
    public void onLoadVideoEvent(LoadVideoEvent event) {
        fireVideoInfo = event.getFireVideoInfo();
        startPosition = 0;
        currentPosition = 0;
        videoLength = 0;
        reportState = ReportState.INIT;
    }

    @Override
    protected void resetState() {
        startPosition = 0;
        currentPosition = 0;
        videoLength = 0;
        reportState = ReportState.INIT;
    }

    @Subscribe
    public void onPlayEvent(PlayEvent event) {
        LogUtils.d("PlayerReportController", "onPlayEvent");
        tryReportStart();
    }

    @Subscribe
    public void onVideoPreparedEvent(VideoPreparedEvent event) {
        videoLength = getPlayerInfo().getDuration();
    }

    @Override
    protected void onFocus(FireVideoInfo fireVideoInfo) {
        LogUtils.d("PlayerReportController", "onFocus");
        // Only a change from unfocused resets the state, so repeated focus calls keep a pending
        // START_REPORTED and the start is not reported twice.
        if (!focused) {
            focused = true;
            reportState = ReportState.INIT;
        }
    }

    @Override
    protected void onUnFocus() {
        LogUtils.d("PlayerReportController", "onUnFocus");
        // tryReportFinish ignores the call if no start is pending.
        if (focused) {
            focused = false;
            tryReportFinish();
        }
    }

    @Override
    protected void onAttach(FireVideoInfo fireVideoInfo) {
    }

    @Subscribe
    public void onPagePauseEvent(PagePauseEvent event) {
        LogUtils.d("PlayerReportController", "onPagePauseEvent");
        tryReportFinish();
    }

    @Subscribe
    public void onStopEvent(StopEvent event) {
        LogUtils.d("PlayerReportController", "onStopEvent");
        tryReportFinish();
    }

    @Subscribe
    public void onCompletionEvent(CompletionEvent event) {
        LogUtils.d("PlayerReportController", "onCompletionEvent");
        tryReportFinish();
    }

    /**
     * Each loop restart opens a new start and finish pair, so a looping video reports one pair per
     * loop.
     */
    @Subscribe
    public void onOneLoopRestartEvent(OneLoopRestartEvent event) {
        LogUtils.d("PlayerReportController", "onOneLoopRestartEvent");
        tryReportStart();
    }

    @Subscribe
    public void onOneLoopCompletionEvent(OneLoopCompleteEvent event) {
        LogUtils.d("PlayerReportController", "OneLoopCompleteEvent");
        tryReportFinish();
    }

    @Subscribe
    public void onRefreshEvent(RefreshEvent refreshEvent) {
        updateCurrentPosition();
    }

    /**
     * A zero or negative reading is ignored, so the previous position is kept.
     */
    private void updateCurrentPosition() {
        long currentPosition = getPlayerInfo().getCurrentPosition();
        if (currentPosition > 0) {
            this.currentPosition = currentPosition;
        }
    }

    private void tryReportStart() {
        // For example, when focused in INIT, a start is reported and the state moves to
        // START_REPORTED. A second PlayEvent then does nothing until a finish returns the state to
        // INIT.
        boolean canReportStart = focused && reportState == ReportState.INIT;
        if (canReportStart) {
            reportVideoStart();
            reportState = ReportState.START_REPORTED;
        }
    }

    private void tryReportFinish() {
        LogUtils.d("PlayerReportController", "tryReportFinish");
        boolean canReportFinish = reportState == ReportState.START_REPORTED;
        if (canReportFinish) {
            reportVideoFinish();
            reportState = ReportState.INIT;
        }
    }

    private void reportVideoStart() {
        LogUtils.d("PlayerReportController", "reportVideoStart");
        // Without video info nothing is sent, but tryReportStart still moves the state to
        // START_REPORTED.
        if (fireVideoInfo != null) {
            updateCurrentPosition();
            startPosition = currentPosition;
            commonProperties = MTAReport.getImmediateCommonProperties();
            String clientData = StringFormatter.format("video_id", fireVideoInfo.getVideoId());
            String[] params = {
                    "reportParams", fireVideoInfo.getReportParams(),
                    "client_data", buildClientData(clientData)
            };
            MTAReport.reportUserEvent("video_start", params);
            Map<String, String> moduleParams = new ArrayMap<>();
            // is_auto_play is 0 in full-screen mode and 1 otherwise.
            moduleParams.put("is_auto_play", getPlayerInfo().isFullScreenMode() ? "0" : "1");
            postEvent(new VideoStartEvent(moduleParams));
        }
    }

    private void reportVideoFinish() {
        if (fireVideoInfo != null) {
            updateCurrentPosition();
            // Clamped at zero. For example, a finish position of 3000 after a start position of
            // 5000 yields 0 instead of -2000.
            long playDuration = Math.max(0, currentPosition - startPosition);
            getPlayerInfo().setPlayDuration(playDuration);
            String clientData = StringFormatter.format("video_id", fireVideoInfo.getVideoId(),
                    "duration", String.valueOf(playDuration),
                    "video_length", String.valueOf(videoLength));
            ArrayList<AKeyValue> kvList = new ArrayList<>();
            PropertiesUtils.forEachProperty(commonProperties, (k, v) -> {
                // Pairs with a null key or value are skipped.
                if (k != null && v != null) {
                    kvList.add(new AKeyValue(k.toString(), v.toString()));
                }
            });
            String[] params = {
                    "reportParams", fireVideoInfo.getReportParams(),
                    "client_data", buildClientData(clientData)
            };
            MTAReport.reportUserEvent("video_finish", kvList, params);
            Map<String, String> moduleParams = new ArrayMap<>();
            moduleParams.put("play_duration", String.valueOf(playDuration));
            moduleParams.put("is_auto_play", getPlayerInfo().isFullScreenMode() ? "0" : "1");
            postEvent(new VideoFinishEvent(moduleParams));
        }
    }

    @NonNull
    private String buildClientData(String _clientData) {
        // Joins the video's own client data and the given pairs with "&". Existing data X gives
        // "X&" followed by the pairs. An empty default adds no separator. Callers must ensure
        // fireVideoInfo is non-null; both report methods check this.
        StringBuilder sb = new StringBuilder(MiscUtils.getStringOrDefault(fireVideoInfo.getClientData(), ""));
        if (sb.length() != 0) {
            sb.append("&");
        }
        sb.append(_clientData);
        return sb.toString();
    }

}
