/*
 * Drives the one-time interest-tag dialog for new users. loadData fetches tags through
 * InterestTagListModel, and loadListener stores them and calls tryShowDialog, which queues this
 * object in DialogScheduleManager under the key "user_interest". When onStart runs, the dialog
 * appears only over a portrait HomeActivity on top, after a normal launch, with a saved tab type
 * of 1 or -1; a preference flag is then written so later loadData calls return early. Nothing is
 * queued unless setReadyToStart(true) was called first. Confirming with tags, skipping, dismissing
 * and a failed onStart check each end in release, which clears state and finishes the scheduler
 * task.
 */
package com.tencent.firevideo.modules.home.interest;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.component.dialog.DialogScheduleManager;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.eventbus.EventBus;
import com.tencent.firevideo.common.global.manager.PrefsHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.device.ActivityTranslucency;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.home.activity.HomeActivity;
import com.tencent.firevideo.modules.home.manager.HomeTabBackExperimentManager;
import com.tencent.firevideo.modules.launch.init.LaunchFlag;
import com.tencent.firevideo.protocol.qqfire_jce.UserInterestTag;
import com.tencent.firevideo.protocol.qqfire_jce.UserInterestTagListResponse;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.report.AKeyValue;
import com.tencent.task.schedule.TaskScheduler2;
import com.tencent.task.schedule.task.TaskItem;
import com.tencent.task.schedule.task.TaskOptions;
import com.tencent.task.schedule.task.TaskProtocol;

import java.util.ArrayList;
import java.util.List;

public class UserInterestManager implements TaskProtocol, InterestDialogHelper.InterestDialogListener {
    private static final String TAG = "UserInterestManager";

    private static final String KEY_SHOW_DIALOG = "hasShowUserInterestDialog";

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final UserInterestManager INSTANCE = new UserInterestManager();
    }

    public static UserInterestManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private InterestTagListModel tagModel = new InterestTagListModel();
    /**
     * The caller must set this to true before tryShowDialog will queue anything; release resets it
     * to false.
     */
    private boolean readyToStart;
    /**
     * True while a request is in flight, so repeated loadData calls don't start a second load;
     * loadListener clears it first thing.
     */
    private boolean loading;
    private List<UserInterestTag> tagList = new ArrayList<>();
    private String tagImgUrl;
    private InterestDialogHelper dialogPresenter = new InterestDialogHelper();

    private UserInterestManager() {
        readyToStart = false;
        loading = false;
    }

    public void loadData() {
        if (loading) {
            return;
        }

        // Users who have already seen the dialog, or who are not new, never trigger a request.
        boolean hasShowDialog = hasShownDialog();
        boolean isNewUser = NewUserUtil.isNewUser();
        if (hasShowDialog || !isNewUser) {
            LogUtils.logDebug(TAG, "loadData hasShowDialog = " + hasShowDialog + " isNewUser = " + isNewUser + " return");
            return;
        }

        LogUtils.logDebug(TAG, "loadData");
        loading = true;
        // The listener is registered before loading starts, so a result delivered straight away is
        // not missed; it is removed only in release.
        tagModel.register(loadListener);
        tagModel.loadData();
    }

    public void setReadyToStart(boolean readyToStart) {
        this.readyToStart = readyToStart;
    }

    private boolean hasShownDialog() {
        return PrefsHelper.getBoolean2(KEY_SHOW_DIALOG, false);
    }

    /**
     * Does not show anything itself; it only queues this manager, and the dialog is shown later
     * from onStart.
     */
    public void tryShowDialog(Activity targetActivity) {
        if (!isDataReady(targetActivity)) {
            return;
        }
        TaskOptions taskOptions = new TaskOptions();
        taskOptions.setKey("user_interest");
        DialogScheduleManager.getInstance().addTask(this, taskOptions);
    }

    /**
     * All four conditions must hold. For example, a landscape activity or a top activity other
     * than HomeActivity logs the states and calls release, which also calls finishTask on the
     * scheduler.
     */
    private boolean canShowDialog(Activity activity) {
        int tabType = HomeTabBackExperimentManager.getInstance().getSavedTabType();
        // Only saved tab types 1 and -1 pass; any other value blocks the dialog.
        boolean mustRefresh = (tabType == 1 || tabType == -1);
        boolean normalLaunch = LaunchFlag.isFlagEnabled();
        final Activity topActivity = ActivityListManager.getTopActivity();
        boolean isTopHomeActivity = topActivity instanceof HomeActivity;
        // A null activity counts as not portrait.
        final boolean isPortrait = activity != null && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (normalLaunch && isTopHomeActivity && mustRefresh && isPortrait) {
            return true;
        }
        LogUtils.logWarn(TAG, "isNormalLaunch = " + normalLaunch + " isHomeActivity = "
                + isTopHomeActivity + " isHomeTab " + mustRefresh + " portrait " + isPortrait  + ", not show, return");
        release();
        return false;
    }

    private boolean isDataReady(Activity targetActivity) {
        // Requires both readyToStart and a non-empty tag list, so the list emptied by release also
        // blocks showing.
        if (!readyToStart || MiscUtils.isEmpty(tagList)) {
            LogUtils.logDebug(TAG, "isDataReady return, mReadyStart = " + readyToStart);
            return false;
        }
        // A null or finishing activity cannot host the dialog.
        if (targetActivity == null || ActivityTranslucency.isActivityFinishing((Context) targetActivity)) {
            LogUtils.logDebug(TAG, "isDataReady return, activity error  = " + targetActivity);
            return false;
        }
        return true;
    }

    private void markDialogShown() {
        // Called when the dialog is shown, not when the user answers, so a dismissed dialog is not
        // offered again either.
        PrefsHelper.putBoolean2(KEY_SHOW_DIALOG, true);
    }

    @Override
    public void onSure(List<UserInterestTag> selectedTags, View confirmButton) {
        LogUtils.logDebug(TAG, "onSureClick");
        // With nothing selected, this returns without posting an event or calling release.
        if (MiscUtils.isEmpty(selectedTags)) {
            return;
        }
        logSelectedTags(selectedTags);
        // Subscribers get the selection through UserInterestEvent before the jump to the home tab.
        EventBus.post(new UserInterestEvent(selectedTags));
        openHomeTab();
        ToastHelper.show(R.string.ol);
        release();
    }

    @Override
    public void onSkip() {
        LogUtils.logDebug(TAG, "onSkipClick");
        release();
    }

    @Override
    public void onDismiss() {
        LogUtils.logDebug(TAG, "onSelectedSendCancel");
        release();
    }

    /**
     * Resets per-show state: empties the tag list, clears readyToStart, dismisses the dialog and
     * unregisters the model listener. dialogPresenter is set to null, so later onStart calls show
     * nothing in this process. finishTask then ends the scheduled task.
     */
    private void release() {
        LogUtils.logDebug(TAG, "release");
        tagList.clear();
        readyToStart = false;
        NullSafe.ifPresent(dialogPresenter, InterestDialogHelper::dismissDialog);
        NullSafe.ifPresent(tagModel, tagModel -> tagModel.unregister(loadListener));
        dialogPresenter = null;
        DialogScheduleManager.getInstance().finishTask(this);
    }

    private void openHomeTab() {
        // 跳转首页推荐tab并刷新
        ArrayList<AKeyValue> params = new ArrayList<>();
        params.add(new AKeyValue("tabName", "HomeRecommend"));
        // 强制刷新的字段。
        params.add(new AKeyValue("HomeRefresh", "true"));
        String refreshModel = String.valueOf(5);
        // 刷新方式
        params.add(new AKeyValue("HomeRefreshModel", refreshModel));

        String url = ActionManager.buildUrl("HomeTab", params);

        // The params become a HomeTab action URL, and the jump happens only when some activity is
        // on top.
        NullSafe.ifPresent(ActivityListManager.getTopActivity(),
                topActivity -> ActionManager.jumpToHome(url, topActivity, null, null, null));
    }

    /**
     * Prefixes each non-null title with '_', e.g. titles A and B log as "SelectedTag = _A_B".
     */
    private void logSelectedTags(List<UserInterestTag> tagList) {
        StringBuilder builder = new StringBuilder();
        for (UserInterestTag tag : tagList) {
            if (tag == null) {
                continue;
            }
            builder.append("_").append(tag.title);
        }
        LogUtils.logDebug(TAG, "SelectedTag = " + builder);
    }

    @Override
    public void onStart(TaskScheduler2 taskScheduler2, TaskItem taskItem) {
        Log.i(TAG, "onStart mTagList = " + tagList);
        // Reads the top activity again at this point, because the scheduler may run this task
        // after the activity given to tryShowDialog has changed.
        final Activity topActivity = ActivityListManager.getTopActivity();
        if (!canShowDialog(topActivity)) {
            return;
        }

        NullSafe.ifPresent(dialogPresenter,
                presenter -> presenter.showDialog(topActivity, tagList, tagImgUrl, this));
        markDialogShown();
    }

    /**
     * Nothing to do here; all cleanup happens in release.
     */
    @Override
    public void onEnd(TaskScheduler2 taskScheduler2, TaskItem taskItem) {

    }

    /**
     * Called when tagModel finishes. A request error, a null result or a nonzero server errCode
     * ends the load with nothing stored. Because loading is cleared first, a later loadData can
     * try again.
     */
    private AbstractModel.IModelListener<UserInterestTagListResponse> loadListener
            = (model, errCode, isCache, result) -> {
        loading = false;
        if (errCode != 0 || result == null || result.errCode != 0) {
            LogUtils.logDebug(TAG, "mUserTagListener onLoadFinish, result error\uff0c info = " + result + " errCode = "
                    + errCode);
            return;
        }

        if (MiscUtils.isEmpty(result.interestTagList)) {
            LogUtils.logDebug(TAG, "mUserTagListener onLoadFinish, no data");
            return;
        }

        // The response list is kept by reference; the dialog is then offered to whichever activity
        // is on top now.
        tagList = result.interestTagList;
        tagImgUrl = result.imgUrl;
        tryShowDialog(ActivityListManager.getTopActivity());
    };
}
