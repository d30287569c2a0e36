/*
 * Reports video start and finish analytics and posts matching VideoStartEvent and VideoFinishEvent
 * data. reportState gates the pair. tryReportStart reports only when focused with state 0 and then
 * sets 1; tryReportFinish reports only in state 1 and then sets 0, so each finish matches one
 * earlier start. Play and loop-restart events try to start, while page pause, stop, completion,
 * loop completion and unfocus try to finish. Positions come from the player's getTotalDuration,
 * read at start, at finish and on each refresh, and the played time is their difference. Loading a
 * video or resetting clears every counter.
 */
package com.tencent.firevideo.modules.player.controller.plugin;

import android.support.annotation.NonNull;
import android.util.ArrayMap;

import com.tencent.firevideo.common.base.logreport.AsynLogReporter;
import com.tencent.firevideo.common.base.logreport.MTAReport;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.collection.Maps;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.controller.base.PlayerController;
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
import com.tencent.firevideo.modules.search.operation.PlayTimeTaskReportManager;
import com.tencent.firevideo.modules.search.operation.ProgressTaskReportManager;
import com.tencent.qqlive.report.AKeyValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.greenrobot.eventbus.Subscribe;

public class ReportController extends PlayerController {
    // 是否focus
    private boolean focused = false;

    // 上报状态:0未上报,1已上报start
    private int reportState = 0;

    // 上报参数
    private long startPosition = 0;

    /**
     * Holds the last positive reading taken in updatePlayPosition; a reading of zero or less keeps
     * the old value.
     */
    private long playPosition = 0;

    /**
     * Captured at each start and replayed in the finish report without its event_ts, so both
     * reports carry the same common properties.
     */
    private Properties commonProperties;

    // 视频长度
    private long videoLength = 0;

    public ReportController(IFirePlayerInfo playerInfo) {
        super(playerInfo);
    }

    @Override
    protected void onVideoInfoReady() {

    }

    @Override
    protected void onReset() {
        // Counters and state are cleared exactly as on a new video load, so an open start is
        // dropped without a finish report.
        startPosition = 0;
        playPosition = 0;
        videoLength = 0;
        reportState = 0;
    }

    @Subscribe
    public void onLoadVideoEvent(LoadVideoEvent event) {
        startPosition = 0;
        playPosition = 0;
        videoLength = 0;
        reportState = 0;
    }

    @Subscribe
    public void onPlayEvent(PlayEvent event) {
        LogUtils.logDebug("PlayerReportController", "onPlayEvent");
        tryReportStart();
    }

    @Subscribe
    public void onVideoPreparedEvent(VideoPreparedEvent event) {
        // The cached duration is stored even for live streams, where it feeds the video_length
        // fields; only the zero check below is skipped for live.
        videoLength = getPlayerInfo().getCacheDuration();
        if (getPlayerInfo().isLive()) {
            return;
        }
        // A zero duration throws in debug builds; in other builds it triggers an asynchronous log
        // upload and a log line instead.
        if (videoLength == 0) {
            if (DebugConfig.isDebugEnabled()) {
                throw new RuntimeException("videoLength=0,please contact jdoe to analyze this exception,thank u");
            } else {
                AsynLogReporter.report();
                LogUtils.logInfoFormat("PlayerReportController", "videoLength=" + videoLength);
            }
        }
    }

    @Override
    protected void onFocus() {
        LogUtils.logDebug("PlayerReportController", "onFocus");
        // Only the move from unfocused to focused resets the state; a repeated focus leaves an
        // open start untouched.
        if (!focused) {
            focused = true;
            reportState = 0;
        }
    }

    @Override
    protected void onUnFocus() {
        LogUtils.logDebug("PlayerReportController", "onUnFocus");
        // Only the move from focused to unfocused finishes, and clearing focused also blocks later
        // starts, since tryReportStart requires it.
        if (focused) {
            focused = false;
            tryReportFinish();
        }
    }

    @Subscribe
    public void onPagePauseEvent(PagePauseEvent event) {
        LogUtils.logDebug("PlayerReportController", "onPagePauseEvent");
        tryReportFinish();
    }

    @Subscribe
    public void onStopEvent(StopEvent event) {
        LogUtils.logDebug("PlayerReportController", "onStopEvent");
        tryReportFinish();
    }

    @Subscribe
    public void onCompletionEvent(CompletionEvent event) {
        LogUtils.logDebug("PlayerReportController", "onCompletionEvent");
        tryReportFinish();
    }

    @Subscribe
    public void onOneLoopRestartEvent(OneLoopRestartEvent event) {
        LogUtils.logDebug("PlayerReportController", "onOneLoopRestartEvent");
        tryReportStart();
    }

    @Subscribe
    public void onOneLoopCompletionEvent(OneLoopCompleteEvent event) {
        LogUtils.logDebug("PlayerReportController", "OneLoopCompleteEvent");
        tryReportFinish();
    }

    @Subscribe
    public void onRefreshEvent(RefreshEvent event) {
        updatePlayPosition();
        // Progress is sent only between a start and its finish, with the length divided by 1000
        // using integer division; for example 125400 becomes 125.
        if (reportState == 1 && getVideoInfo() != null) {
            PlayTimeTaskReportManager.getInstance().updateProgress(getVideoInfo().getDisplayTitle(),
                    videoLength / 1000);
        }
    }

    private void updatePlayPosition() {
        long position = getPlayerInfo().getTotalDuration();
        // Non-positive readings are ignored, so a player that is not ready cannot wipe the last
        // known position.
        if (position > 0) {
            playPosition = position;
        }
    }

    private void tryReportStart() {
        // For example, focus followed by a play event reports start and sets state 1; a second
        // play event does nothing until a finish has run.
        boolean shouldReportStart = focused && reportState == 0;
        if (shouldReportStart) {
            reportVideoStart();
            // The state becomes 1 even when reportVideoStart returned early for missing video
            // info; the matching finish then also returns early and sets 0.
            reportState = 1;
        }
    }

    private void tryReportFinish() {
        LogUtils.logDebug("PlayerReportController", "tryReportFinish");
        if (reportState == 1) {
            reportVideoFinish();
            reportState = 0;
        }
    }

    private void reportVideoStart() {
        LogUtils.logDebug("PlayerReportController", "reportVideoStart");
        if (getVideoInfo() == null) {
            return;
        }
        updatePlayPosition();
        // This reading is the baseline that reportVideoFinish subtracts from.
        startPosition = playPosition;
        commonProperties = MTAReport.getImmediateCommonProperties();
        String clientData = StringUtils2.buildQuery(new Object[]{"video_id",
                getVideoInfo().getDisplayTitle()});
        MTAReport.reportUserEvent("video_start", new String[]{
                "reportParams", getVideoInfo().getString("reportParams"),
                "client_data", appendClientData(clientData)});

        ArrayMap<String, Object> data = new ArrayMap<>();
        fillPlayParams(data);
        postEvent(new VideoStartEvent(data));
    }

    private void fillPlayParams(Map<String, Object> data) {
        // is_auto_play is "0" for a manual-play player, else "1". play_status is "fullscreen"
        // whenever isFullScreenMode is true.
        data.put("is_auto_play", getPlayerInfo().isManualPlay() ? "0" : "1");
        data.put("play_status", getPlayerInfo().isFullScreenMode() ? "fullscreen" : "normal");
        data.put("video_length", String.valueOf(videoLength));
        data.put("new_video_type", getPlayerInfo().isLive() ? "live" : "normal");
    }

    private void reportVideoFinish() {
        if (getVideoInfo() == null) {
            return;
        }
        updatePlayPosition();
        // For example, a start at 3000 and a finish at 18000 give 15000; a lower finish reading,
        // such as after a seek back, is clamped to 0.
        long playTime = Math.max(0, playPosition - startPosition);
        // The played time is also written back to player info as its position.
        getPlayerInfo().setPosition(playTime);
        String clientData = StringUtils2.buildQuery(new Object[]{"video_id",
                getVideoInfo().getDisplayTitle(),
                "duration",
                String.valueOf(playTime),
                "video_length",
                String.valueOf(videoLength)});
        ArrayList<AKeyValue> keyValues = new ArrayList<>();
        // The start-time event_ts is filtered out, and a fresh timestamp is appended below, so the
        // finish event carries its own time.
        Maps.forEach(commonProperties, (key, value) -> {
            if (key != null && value != null && !key.equals("event_ts")) {
                keyValues.add(new AKeyValue(key.toString(), value.toString()));
            }
        });
        keyValues.add(new AKeyValue("event_ts", String.valueOf(System.currentTimeMillis())));
        MTAReport.reportUserEvent("video_finish",
                keyValues,
                new String[]{"reportParams", getVideoInfo().getString("reportParams"),
                        "client_data", appendClientData(clientData)});

        Map<String, Object> data = new ArrayMap<>();
        data.put("play_duration", String.valueOf(playTime));
        fillPlayParams(data);
        postEvent(new VideoFinishEvent(data));

        // Play time and length are passed unscaled here, unlike the divided length sent on
        // refresh.
        ProgressTaskReportManager.getInstance().updateProgress(getVideoInfo().getDisplayTitle(),
                playTime,
                videoLength);
    }

    @NonNull
    private String appendClientData(String clientData) {
        // Any client_data already on the video comes first, joined with "&". For example, existing
        // "a=1" plus new "b=2" gives "a=1&b=2", while a missing value leaves just "b=2".
        StringBuilder builder = new StringBuilder(MiscUtils.getStringOrDefault(getVideoInfo().getString("client_data"), ""));
        if (builder.length() != 0) {
            builder.append("&");
        }
        builder.append(clientData);
        return builder.toString();
    }
}
