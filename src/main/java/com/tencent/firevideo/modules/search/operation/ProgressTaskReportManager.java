/*
 * Singleton that credits weight toward a progress task when a video is played past the task's
 * percentage. updateProgress computes the play percentage. For a vid other than the last credited
 * one, it either reports a weight of 1 through ProgressTaskReportModel when logged in, or adds 1
 * to today's count in dailyWeights for display. On login, the day's stored count is sent in one
 * report and zeroed. A successful report hands the server's updated task to the listener.
 */
package com.tencent.firevideo.modules.search.operation;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.TimeUtils;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.login.LoginManager.AccountLoginCallback;
import com.tencent.firevideo.modules.login.LoginNotifier;
import com.tencent.firevideo.protocol.qqfire_jce.ProgressTaskItem;
import com.tencent.firevideo.protocol.qqfire_jce.ProgressTaskReportResponse;
import com.tencent.qqlive.model.AbstractModel;

import java.util.Map;

public class ProgressTaskReportManager implements AbstractModel.IModelListener, AccountLoginCallback {

    /**
     * Set only when a video is credited. A→B→A therefore credits A twice, while repeated calls for
     * A alone credit it once.
     */
    private String lastVid;

    /**
     * Keyed by TimeUtils.getTodayString(); getTodayWeight reads only today's entry, so earlier
     * days are never sent.
     */
    private Map<String, Integer> dailyWeights = new ArrayMap<>();

    private ProgressTaskItem taskItem;

    private ProgressTaskReportModel reportModel;

    private ProgressTaskListener weightListener;

    public interface ProgressTaskListener {
        void onWeightChanged(int weight);

        void onTaskUpdated(ProgressTaskItem progressTaskItem);
    }

    private static class InstanceHolder {
        private static final ProgressTaskReportManager INSTANCE = new ProgressTaskReportManager();

        static {
            INSTANCE.init();
        }
    }

    public static ProgressTaskReportManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ProgressTaskReportManager() {
    }

    private void init() {
        reportModel = new ProgressTaskReportModel();
        reportModel.register(this);
        LoginManager.getInstance().addLoginListener(this);
    }

    public void setTaskItem(ProgressTaskItem taskItem) {
        this.taskItem = taskItem;
    }

    public void reset() {
        taskItem = null;
        weightListener = null;
        lastVid = "";
        dailyWeights.clear();
    }

    public void updateProgress(String vid, long playTime, long videoLength) {
        if (taskItem == null) {
            return;
        }
        // 单视频播放到设置百分比时计1权重，连续重复同一视频不会再增加权重；
        // 防止videoLength为0
        long playPercentage = videoLength == 0 ? 100 : 100 * playTime / videoLength;
        LogUtils.logInfoFormat(TAG, "updateProgress: playPercentage=" + playPercentage
                + ", videoPlayPercentage=" + taskItem.videoPlayPercentage
                + ", vid=" + vid + ", playTime=" + playTime + ", totalTime=" + videoLength);
        // Integer division: playTime 45 of videoLength 60 gives 4500/60 = 75, which is not
        // credited when videoPlayPercentage is 80.
        if (!TextUtils.equals(lastVid, vid) && playPercentage >= taskItem.videoPlayPercentage) {
            // Set before reporting, so later calls for the same video stop crediting even if the
            // report fails.
            lastVid = vid;
            if (LoginManager.getInstance().isLogined()) {
                sendReport(1);
            } else {
                //没登陆时，只增加Map里的权重，用来显示
                int weight = getTodayWeight() + 1;
                dailyWeights.put(TimeUtils.getTodayString(), weight);
                if (weightListener != null) {
                    weightListener.onWeightChanged(weight);
                }
            }
        }
    }

    private void sendReport(int weight) {
        LogUtils.logInfoFormat(TAG, "sendRequest: weight=" + weight + ", dataKey=" + taskItem.dataKey);
        reportModel.setWeight(weight);
        reportModel.setDataKey(taskItem.dataKey);
        reportModel.refresh();
    }

    private int getTodayWeight() {
        Integer weight = dailyWeights.get(TimeUtils.getTodayString());
        return weight == null ? 0 : weight;
    }

    public void setWeightListener(ProgressTaskListener weightListener) {
        this.weightListener = weightListener;
    }

    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean isTimeOut, Object data) {
        onReportResponse(model, errCode, isTimeOut, (ProgressTaskReportResponse) data);
    }

    public void onReportResponse(AbstractModel model, int errCode, boolean isTimeOut, ProgressTaskReportResponse response) {
        LogUtils.logInfoFormat(TAG, "onLoadFinish: errCode=" + errCode + ", info=" + response);
        // On failure nothing is passed on; a null response sends a null task to the listener.
        if (errCode == 0 && weightListener != null) {
            weightListener.onTaskUpdated(response == null ? null : response.progressTaskItem);
        }
    }

    @Override
    public void onLoginFinish(boolean succ, int type, int errCode, String msg) {
        LogUtils.logInfoFormat(TAG, "onLoginFinish: errCode=" + errCode);
        int weight = getTodayWeight();
        // Example: three offline credits today send one report with weight 3, and today's entry is
        // then set to 0.
        if (errCode == 0 && taskItem != null && weight > 0) {
            sendReport(weight);
            dailyWeights.put(TimeUtils.getTodayString(), 0);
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

    private static final String TAG = "ProgressTaskReportManager";
}
