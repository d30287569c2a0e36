/*
 * Drives one live page. loadLiveData fetches the live details through LiveModel, and a successful
 * result fills a reused LiveDetailInfo, stores the poll key and creates LivePollModel. Poll
 * results fill a reused LivePollInfo and recompute pollTimeout, the number of one-second PollTimer
 * ticks between polls; onTick counts ticks and fires a poll when the count reaches it. Both model
 * callbacks arrive through onLoadFinish, and every outcome, errors included, goes to the single
 * YooLiveListener. Polling needs loadLiveData before startTimer, since the timer is created there
 * and the poll model only after a successful load.
 */
package com.tencent.firevideo.modules.live.b;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.live.a.LiveDetailInfo;
import com.tencent.firevideo.modules.live.a.LivePollInfo;
import com.tencent.firevideo.modules.live.model.LivePollModel;
import com.tencent.firevideo.modules.live.model.LiveModel;
import com.tencent.firevideo.protocol.qqfire_jce.LivePollResponse;
import com.tencent.firevideo.protocol.qqfire_jce.LiveResponse;
import com.tencent.firevideo.protocol.qqfire_jce.YooLiveInfo;
import com.tencent.qqlive.model.AbstractModel;

public class YooLiveManager implements PollTimer.Tick, AbstractModel.IModelListener {
    private LiveModel liveModel;
    private LivePollModel pollModel;

    private LiveDetailInfo liveDetail;
    private LivePollInfo pollInfo;

    private String pollDataKey;

    /**
     * Seconds between polls, counted in timer ticks; stays 15 until a poll response sets it.
     */
    private int pollTimeout = 15; // 轮询时间单位s
    private PollTimer timer;
    /**
     * Ticks since the last poll, or since the timer was started or stopped.
     */
    private int timeCount = 0;
    private YooLiveListener listener;

    public interface YooLiveListener {
        void onLiveDetailLoaded(int errorCode, LiveDetailInfo liveDetail);
        void onLivePollLoaded(int errorCode, LivePollInfo pollInfo);
        void onPollTick(); //tick 1s
    }

    /**
     * The first call creates the model and timer and registers this manager with both. Later calls
     * only reload with the new pid. The timer does not run until startTimer is called.
     */
    public void loadLiveData(String pid) {
        if (liveModel == null) {
            LogUtils.logInfoFormat("YooLiveManager", "loadLiveModelData: pid = " + pid);
            liveModel = new LiveModel();
            liveModel.register(this);

            timer = new PollTimer();
            timer.addTick(this);
        }

        liveModel.loadLive(pid);
    }

    public void startTimer() {
        if (timer != null) {
            LogUtils.logInfoFormat("YooLiveManager", "startTimer");
            // stop clears the timer's ticks, so the manager registers itself again before each
            // start.
            timer.addTick(this);
            timer.start();
            timeCount = 0;
        }
    }

    public void stopTimer() {
        if (timer != null) {
            LogUtils.logInfoFormat("YooLiveManager", "stopTimer");
            timer.stop();
            timeCount = 0;
        }
    }

    private void initPollModel() {
        if (pollModel == null) {
            LogUtils.logInfoFormat("YooLiveManager", "initLivePollModel");
            pollModel = new LivePollModel();
            pollModel.register(this);
        }
    }

    private void onLiveDataLoaded(@NonNull LiveResponse response) {
        LogUtils.logInfoFormat("YooLiveManager", "onLiveMainDataLoadFinish: errorCode = " + response.errCode);
        // An ended live (status 0) is reported as 441, and a scene with only one of trackId and
        // optionId as 442. In both cases the stored detail is left as it was.
        if (response.errCode == 0) {
            if (response.liveStatus == 0) {
                notifyLiveError(441);
                return;
            }

            if (!isLiveStateValid(response.liveStatus, response.yooLiveInfo)) {
                notifyLiveError(442);
                return;
            }

            if (liveDetail == null) {
                liveDetail = new LiveDetailInfo();
            }

            LogUtils.logInfoFormat("YooLiveManager", "onLiveMainDataLoadFinish: onlineNumber = " + response.onlineNumber);
            liveDetail.onlineNumber = response.onlineNumber;
            liveDetail.liveStatus = response.liveStatus;
            liveDetail.shareItem = response.shareItem;
            liveDetail.liveStartTime = response.liveStartTime;

            // Without item data, pid, streamId, content key and title keep their values from an
            // earlier load.
            if (response.liveItemData != null) {
                liveDetail.pid = response.liveItemData.pid;
                liveDetail.streamId = response.liveItemData.streamId;
                liveDetail.dmContentKey = response.liveItemData.DMContentKey;
                liveDetail.title = response.liveItemData.title;
            }

            liveDetail.yooLiveInfo = response.yooLiveInfo;

            //流程图
            liveDetail.liveProcessInfo = response.liveProcessInfo;

            pollDataKey = response.pollDataKey;

            // The poll model exists only after a successful load, so onTick sends no poll before
            // this point.
            initPollModel();

            // 判断是否立即发起一次poll请求(不用等第一次定时器执行)
            if (shouldPollImmediately(response)) {
                pollModel.loadPoll(pollDataKey);
            }

            logYooLiveInfo( "onLiveMainDataLoadFinish", response.yooLiveInfo);
        }
        // Also reached on success, where the listener receives code 0 and the filled detail. A
        // non-zero response code is passed on with whatever detail was stored earlier.
        notifyLiveError(response.errCode);
    }

    private void notifyLiveError(int errorCode) {
        if (listener != null) {
            listener.onLiveDetailLoaded(errorCode, liveDetail);
        }
    }

    /**
     * Returns true when there is no current scene or the status is 3. Otherwise trackId and
     * optionId must be both empty or both non-empty; for example, trackId set with optionId empty
     * gives false.
     */
    private boolean isLiveStateValid(int liveStatus, YooLiveInfo yooLiveInfo) {
        if (yooLiveInfo == null || yooLiveInfo.currentYoo == null || yooLiveInfo.currentYoo.scence == null) {
            return true;
        }

        if (liveStatus == 3) {
            return true;
        }

        // trackId与optionId只有一个非空时视为无效
        String trackId = yooLiveInfo.currentYoo.scence.trackId;
        String optionId = yooLiveInfo.currentYoo.scence.optionId;
        return !(isNotEmpty(trackId) && !isNotEmpty(optionId)) && !(!isNotEmpty(trackId) && isNotEmpty(optionId));
    }

    private boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * Polls at once when live (status 2), or when waiting (status 1) and the start is at most
     * 7,200,000 (two hours in milliseconds) after the server time. An ended live waits for the
     * timer. Example: a start 30 minutes ahead gives 1,800,000, so the poll is sent now.
     */
    private boolean shouldPollImmediately(@NonNull LiveResponse response) {
        LogUtils.logDebugFormat("YooLiveManager", "doImmediatePoll: status = %d, serverTime = %d, starTime = %d", response.liveStatus, response.serverTime, response.liveStartTime);
        if (response.liveStatus == 2) {
            return true;
        }

        if (response.liveStatus == 1) {
            long serverTime = response.serverTime;
            long startTime = response.liveStartTime;

            return (startTime - serverTime <= 2 * 60 * 60 * 1000);
        }

        return false;
    }

    private void onLivePollDataLoaded(@NonNull LivePollResponse response) {
        LogUtils.logInfoFormat("YooLiveManager", "onLivePollDataLoadFinish: errorCode = " + response.errCode);
        if (response.errCode == 0) {
            LogUtils.logInfoFormat("YooLiveManager", "onLivePollDataLoadFinish: onlineNumber = " + response.onlineNumber + ", srvTime = " + response.serverTime + ", startTime = " + response.liveStartTime);

            // An inconsistent scene is reported as 442 with a null info, and the stored pollInfo
            // and timeout stay unchanged.
            if (!isLiveStateValid(response.liveStatus, response.yooLiveInfo)) {
                LogUtils.logInfoFormat("YooLiveManager", "params not valid,return");
                notifyPollResult(442, (LivePollInfo)null);
                return;
            }

            if (pollInfo == null) {
                pollInfo = new LivePollInfo();
            }
            pollInfo.liveStatus = response.liveStatus;
            pollInfo.onlineNumber = response.onlineNumber;
            pollInfo.yooLiveInfo = response.yooLiveInfo;
            pollInfo.refreshTimeOuts = response.refreshTimeOut;
            pollInfo.liveStartTime = response.liveStartTime;

            // Status 2 uses the server's pollTimeOut, falling back to 15 when it is zero or
            // negative. Any status other than 1 or 2 keeps the previous value.
            if (response.liveStatus == 2) {
                if (response.pollTimeOut <= 0) {
                    pollTimeout = 15;
                } else {
                    pollTimeout = response.pollTimeOut;
                }
                LogUtils.logDebugFormat("YooLiveManager", "onLivePollDataLoadFinish: case 1: mPollTime = %d", pollTimeout);
            } else if (response.liveStatus == 1) {
                long serverTime = response.serverTime;
                long starTime = response.liveStartTime;

                // With 3 hours to go, (10,800,000 - 7,200,000) / 1000 = 3600 s, so the next poll
                // lands near the two-hour mark. With 20 minutes to go, 1,200,000 / 2 / 1000 = 600
                // s. A start already past gives a negative half, which max lifts to 15.
                long timeDiff = starTime - serverTime;
                if (timeDiff >= 2 * 60 * 60 * 1000) {
                    pollTimeout = (int) ((timeDiff - 2 * 60 * 60 * 1000) / 1000);
                    LogUtils.logDebugFormat("YooLiveManager", "onLivePollDataLoadFinish: case 2: mPollTime = %d", pollTimeout);
                } else {
                    // diff * 1 / 2
                    pollTimeout = (int) Math.max(15, timeDiff / 2 / 1000);
                    LogUtils.logDebugFormat("YooLiveManager", "onLivePollDataLoadFinish: case 3: mPollTime = %d", pollTimeout);
                }
            } else {
                LogUtils.logDebugFormat("YooLiveManager", "onLivePollDataLoadFinish: case 4 live end: mPollTime = %d", pollTimeout);
                //直播结束
            }

            logYooLiveInfo("onLivePollDataLoadFinish", response.yooLiveInfo);
        }
        // Success passes code 0 with the updated info; a non-zero response code passes whatever
        // info was stored from an earlier poll.
        notifyPollResult(response.errCode, pollInfo);
    }

    private void notifyPollResult(int errorCode, LivePollInfo pollInfo) {
        if (listener != null) {
            listener.onLivePollLoaded(errorCode, pollInfo);
        }
    }

    @Override
    public void onLoadFinish(AbstractModel model, int errorCode, boolean isExpired, Object data) {
        // Models are told apart by type. A failed load or an unexpected data type reaches the
        // listener with the model's error code, and with a null info for the poll model.
        if (model instanceof LiveModel) {
            LogUtils.logInfoFormat("YooLiveManager", "onLoadFinish: LiveModel, errorCode = " + errorCode);
            if (errorCode == 0 && data instanceof LiveResponse) {
                onLiveDataLoaded((LiveResponse) data);
            } else {
                notifyLiveError(errorCode);
            }
        } else if (model instanceof LivePollModel) {
            LogUtils.logInfoFormat("YooLiveManager", "onLoadFinish: LivePollModel, errCode = " + errorCode);
            if (errorCode == 0 && data instanceof LivePollResponse) {
                onLivePollDataLoaded((LivePollResponse) data);
            } else {
                notifyPollResult(errorCode, (LivePollInfo) null);
            }
        }
    }

    public void setListener(YooLiveListener listener) {
        this.listener = listener;
    }

    /**
     * Unregisters from both models and stops the timer, which also clears its registered ticks.
     */
    public void release() {
        if (liveModel != null) {
            liveModel.unregister(this);
        }

        if (pollModel != null) {
            pollModel.unregister(this);
        }

        stopTimer();
    }

    @Override
    public boolean onTick() {
        if (listener != null) {
            listener.onPollTick();
        }

        timeCount ++;
        LogUtils.logInfoFormat("YooLiveManager", "onTime: mTimeCount = " + timeCount + ", mPollTimeout = " + pollTimeout);
        // With the default of 15, every fifteenth tick resets the count and polls with the key
        // from the last live load. Before the poll model exists, the count still resets but
        // nothing is sent.
        if (timeCount >= pollTimeout) {
            timeCount = 0;
            if (pollModel != null) {
                pollModel.loadPoll(pollDataKey);
            }
        }

        return false;
    }

    /**
     * Logs the first missing link in the chain liveInfo, livingActor, action, url, or the url
     * itself when all of them are present.
     */
    private void logYooLiveInfo(String logTag, @Nullable YooLiveInfo liveInfo) {
        LogUtils.logDebugFormat("YooLiveManager", "%s: logYooLiveInfo, %s", logTag, NullSafe.buildString(sb -> {
            if (liveInfo == null) {
                sb.append("null liveInfo");
            } else if (liveInfo.livingActor == null) {
                sb.append("null liveInfo.livingActor");
            } else if (liveInfo.livingActor.action == null) {
                sb.append("null liveInfo.livingActor.action");
            } else {
                String url = liveInfo.livingActor.action.url;
                if (url == null) {
                    sb.append("null liveInfo.livingActor.action.url");
                } else {
                    sb.append("url = " + url);
                }
            }
        }));
    }
}
