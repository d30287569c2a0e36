/*
 * Singleton that counts play time toward a play-time task and reports completion to the server.
 * Each updateProgress call adds one unit to the per-video count and to playCount, up to
 * taskItem.playTotalTime. Reaching that total marks the task done and, if the user is logged in,
 * refreshes PlayTimeTaskReportModel with the task's dataKey; otherwise the report waits for
 * onLoginFinish. A successful reply replaces taskItem and gives the listener a ResetCallback to
 * start a new round. A failed reply resets the counters directly.
 */
package com.tencent.firevideo.modules.search.operation;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.login.LoginManager.AccountLoginCallback;
import com.tencent.firevideo.modules.login.LoginNotifier;
import com.tencent.firevideo.protocol.qqfire_jce.PlayTimeTaskItem;
import com.tencent.firevideo.protocol.qqfire_jce.PlayTimeTaskReportResponse;
import com.tencent.qqlive.model.AbstractModel;

public class PlayTimeTaskReportManager implements AbstractModel.IModelListener, AccountLoginCallback {

    private PlayTimeTaskItem taskItem;
    private PlayTimeTaskReportModel reportModel;
    private PlayTimeTaskListener progressListener;

    private String vid;
    /**
     * Units counted for the current vid only; compared with videoLengthSeconds to spot looping
     * playback.
     */
    private long vidPlayTime;
    private boolean taskDone = false;

    /**
     * Units counted across videos in this round, capped at taskItem.playTotalTime.
     */
    private int playCount = 0;

    public interface PlayTimeTaskListener {
        void onTaskUpdated(PlayTimeTaskItem taskItem, ResetCallback resetCallback);

        void onPlayTimeChanged(int time);
    }

    public interface ResetCallback {
        void onReset();
    }

    /**
     * Handed to the listener with an updated task. Calling it reopens counting, which stays
     * blocked while taskDone is true.
     */
    private ResetCallback resetCallback = new ResetCallback() {
        @Override
        public void onReset() {
            taskDone = false;
            playCount = 0;
        }
    };

    /**
     * init runs in the static block after construction, so registering with the model and
     * LoginManager happens on first getInstance.
     */
    private static class InstanceHolder {
        private static final PlayTimeTaskReportManager INSTANCE = new PlayTimeTaskReportManager();

        static {
            INSTANCE.init();
        }
    }

    public static PlayTimeTaskReportManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private PlayTimeTaskReportManager() {
    }

    private void init() {
        reportModel = new PlayTimeTaskReportModel();
        reportModel.register(this);
        LoginManager.getInstance().addLoginListener(this);
    }

    public void setTaskItem(PlayTimeTaskItem taskItem) {
        this.taskItem = taskItem;
    }

    public void reset() {
        vid = null;
        vidPlayTime = 0;
        taskDone = false;
        playCount = 0;
        taskItem = null;
        progressListener = null;
    }

    public void updateProgress(String vid, long videoLengthSeconds) {
        if (taskItem == null) {
            return;
        }
        // Stops counting when no more tasks can be taken, or the round is already done. Example:
        // currentDoneTaskCount 2 plus toTakeCount 1 against totalTaskCount 3 returns here.
        if (taskItem.currentDoneTaskCount + taskItem.toTakeCount >= taskItem.totalTaskCount || taskDone) {
            return;
        }
        boolean isSameVid = StringUtils2.isEqual(this.vid, vid);
        // The same video counted past its length is treated as a loop and no longer counts.
        // Example: length 10; the 12th call on that vid sees vidPlayTime 11 > 10 and returns.
        if (isSameVid && vidPlayTime > videoLengthSeconds) {
            LogUtils.logInfoFormat(TAG, "循环播 updateProgress: vid=" + vid + ", vidPlayTime=" + vidPlayTime + ", videoLength=" + videoLengthSeconds);
            return;
        }
        if (!isSameVid) {
            LogUtils.logInfoFormat(TAG, "updateProgress: vid=" + this.vid + ", currentVid=" + vid);
            // Switching videos restarts the per-video count but keeps playCount.
            vidPlayTime = 0;
        }
        this.vid = vid;
        vidPlayTime += 1;
        if (playCount < taskItem.playTotalTime) {
            playCount++;
            if (progressListener != null) {
                progressListener.onPlayTimeChanged(playCount);
            }
        }
        // Because of the guard above, taskDone blocks later calls, so this path sends at most one
        // report per round.
        if (playCount == taskItem.playTotalTime) {
            taskDone = true;
        }
        if (taskDone && LoginManager.getInstance().isLogined()) {
            reportPlayTime();
        }
    }

    private void reportPlayTime() {
        LogUtils.logInfoFormat(TAG, "sendRequest: ");
        // The key comes from the task being completed; a later reply may replace taskItem.
        reportModel.setDataKey(taskItem.dataKey);
        reportModel.refresh();
    }

    public void setProgressListener(PlayTimeTaskListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean isTimeOut, Object data) {
        onReportResponse(model, errCode, isTimeOut, (PlayTimeTaskReportResponse) data);
    }

    public void onReportResponse(AbstractModel model, int errCode, boolean isTimeOut, PlayTimeTaskReportResponse response) {
        LogUtils.logInfoFormat(TAG, "onLoadFinish: errCode=" + errCode + ", info=" + response);
        if (errCode == 0 && response != null && response.playTimeTaskItem != null) {
            // taskDone stays true after a success until the listener invokes resetCallback.
            this.taskItem = response.playTimeTaskItem;
            if (progressListener != null) {
                progressListener.onTaskUpdated(taskItem, resetCallback);
            }
        } else {
            // On failure the round restarts from zero rather than retrying the report.
            this.taskDone = false;
            this.playCount = 0;
        }
    }

    @Override
    public void onLoginFinish(boolean succ, int type, int errCode, String msg) {
        LogUtils.logInfoFormat(TAG, "onLoginFinish: errCode=" + errCode);
        // Sends the report that was held back because the user was not logged in when the task
        // finished.
        if (errCode == 0 && taskDone) {
            reportPlayTime();
        }
    }

    @Override
    public void onLoginCancel(boolean succ, int type) {
        LoginNotifier.notifyLoginResult(this, succ, type);
    }

    @Override
    public void onLogoutFinish(boolean succ, int type, int errCode) {
        LoginNotifier.notifyLoginResultWithCode(this, succ, type, errCode);
    }

    private static final String TAG = "PlayTimeTaskReportManager";
}
