/*
 * Fetches server-defined activity tasks and runs each task's action once the app state allows it,
 * saving the ids of shown tasks in default preferences so a task is not run again on later
 * launches. load registers for login and front/back switch callbacks and fetches; switching to
 * front, login and logout each refetch after 100 ms. Fetched tasks are filtered against the shown
 * and queued ids, then either held as pending or delivered later through a main-looper message.
 * Home lifecycle calls update the visible, blocked and playing flags, and each change that could
 * unblock a task reruns showPendingTasks, which runs what canShow allows and saves the new shown
 * ids.
 */
package com.tencent.firevideo.modules.home;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.firevideo.common.base.notify.EventAdapter;
import com.tencent.firevideo.common.component.activity.AppSwitchManager;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.global.manager.ExternalActionManager;
import com.tencent.firevideo.common.global.manager.PrefsHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.TimeUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.protocol.qqfire_jce.ActivityTask;
import com.tencent.firevideo.protocol.qqfire_jce.GetActivityTaskRequest;
import com.tencent.firevideo.protocol.qqfire_jce.GetActivityTaskResponse;
import com.tencent.qqlive.route.ProtocolManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ActivityTaskManager implements AppSwitchManager.IFrontBackSwitchListener, HomeView, LoginManager.LoginCallback {

    /**
     * Set by onResume and cleared by onPause; together with blocked and playing it decides in
     * canShow whether home-page-only tasks may run.
     */
    private boolean frontVisible = false;
    /**
     * While true, no task runs, whatever its type; onBlockEnd clears it and retries the pending
     * tasks.
     */
    private boolean blocked = false;
    private boolean playing = false;
    /**
     * Tasks whose delay, if any, has passed but which canShow has not yet allowed; an entry leaves
     * only when its action is executed.
     */
    private List<ActivityTask> pendingTasks = new ArrayList<>();
    /**
     * Ids of tasks already scheduled or pending, so a refetch does not queue them again.
     */
    private Set<String> queuedTaskIds = new HashSet<>();

    private static final String TAG = "ActivityTaskHelper";
    private static final String SP_KEY_NAME = "activity_task";

    private static class InstanceHolder {
        private static final ActivityTaskManager instance = new ActivityTaskManager();
    }

    public static ActivityTaskManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Ids of tasks whose action has run, seeded from preferences in the constructor and written
     * back whenever showPendingTasks executes a task.
     */
    private Set<String> shownTaskIds;
    /**
     * Bound to the main looper, so delayed tasks arrive on the main thread; message 10000 carries
     * an ActivityTask whose delay has passed and moves it into the pending list.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10000 && msg.obj instanceof ActivityTask) {
                logDebug("add Task to Pending List:" + ((ActivityTask) msg.obj).taskId);
                pendingTasks.add((ActivityTask) msg.obj);
                showPendingTasks();
            }
        }
    };

    /**
     * Copies the stored set into a new HashSet, so later adds go to this copy and not to the set
     * object returned by preferences; a missing key gives an empty set.
     */
    private ActivityTaskManager() {
        Set<String> taskIds = PrefsHelper.getDefaultPrefs().getStringSet(SP_KEY_NAME, null);
        shownTaskIds = new HashSet<>();
        if (taskIds != null) {
            shownTaskIds.addAll(taskIds);
        }
    }

    @Override
    public void onBlockStart() {
        blocked = true;
    }

    @Override
    public void onSwitchToFront() {
        LogUtils.logDebug(TAG, "onSwitchFront getActivityTask");

        FireApplication.postToMainThreadDelayed(() -> {
            fetchTasks();
        }, 100);
    }

    @Override
    public void onResume() {
        frontVisible = true;
        showPendingTasks();
    }

    @Override
    public void onPause() {
        frontVisible = false;
    }

    @Override
    public void setPlaying(boolean isPlaying) {
        playing = isPlaying;
        showPendingTasks();
    }

    @Override
    public void onBlockEnd() {
        blocked = false;
        showPendingTasks();
    }

    /**
     * Entry point: registers this instance for login and front/back switch callbacks, then does
     * the first fetch.
     */
    public void load() {
        LogUtils.logDebug(TAG, "load");
        LoginManager.getInstance().addLoginListener(this);
        AppSwitchManager.registerListener(this);
        fetchTasks();
    }

    /**
     * Returns the request id from ProtocolManager, which no caller here uses. Only a successful
     * GetActivityTaskResponse is used and failures are only logged; the task list is posted to the
     * handler so loadTasks and the pending list are handled on the main looper.
     */
    private int fetchTasks() {
        GetActivityTaskRequest request = new GetActivityTaskRequest();
        return ProtocolManager.getInstance().sendRequest(
                ProtocolManager.createRequestId(), request, (type, errCode, request1, response, head) -> {
                    LogUtils.logDebug(TAG, "onLoadFinish errCode:" + errCode);
                    if (errCode == 0 && response instanceof GetActivityTaskResponse) {
                        handler.post(() -> {
                            List<ActivityTask> activityTasks = ((GetActivityTaskResponse) response).taskList;
                            loadTasks(activityTasks);

                        });
                    }
                });
    }

    /**
     * Walks the list with an explicit iterator so executed tasks can be removed during the loop;
     * each task that canShow accepts has its action handled, its id recorded and is removed, while
     * the others stay for the next call.
     */
    public void showPendingTasks() {
        Iterator<ActivityTask> taskIterator = pendingTasks.iterator();
        boolean hasChanged = false;
        while (taskIterator.hasNext()) {
            ActivityTask curTask = taskIterator.next();
            if (canShow(curTask)) {
                logDebug("execute action id:" + curTask.taskId +
                        " is home page only:" + (isHomePageOnly(curTask.type)) +
                        " url:" + (curTask.action == null ? "null" : curTask.action.url));
                ExternalActionManager.getInstance().handleAction(curTask.action, FireApplication.getInstance(), 2);
                shownTaskIds.add(curTask.taskId);
                hasChanged = true;
                taskIterator.remove();
            }
        }
        if (hasChanged) {
            // Preferences are written only when at least one task ran, using commit so the write
            // completes before returning.
            PrefsHelper.getDefaultPrefs().edit().putStringSet(SP_KEY_NAME, shownTaskIds).commit();
        }
    }

    /**
     * Being blocked always gives false. Example: a type 1 task while a video plays gives false,
     * while a type 3 task in the same state gives true as long as nothing blocks.
     */
    public boolean canShow(ActivityTask task) {
        if (task == null) {
            return false;
        }
        // Home-page-only tasks (types 1 and 2) wait until the home page is visible and nothing is playing
        if (frontVisible && !blocked && !playing) {
            return true;
        } else return !isHomePageOnly(task.type) && !blocked;
    }

    /**
     * A task is accepted only if its id is not in shownTaskIds and is new to queuedTaskIds; the
     * add call both tests and records the id. A positive time is converted by
     * TimeUtils.secondsToMillis into the message delay, while 0 or less puts the task straight
     * into pending, and the showPendingTasks call after the loop can run it at once.
     */
    private void loadTasks(List<ActivityTask> tasks) {
        if (tasks != null) {
            for (ActivityTask task : tasks) {
                if (task == null) {
                    return;
                }
                if (!shownTaskIds.contains(task.taskId) && queuedTaskIds.add(task.taskId)) {
                    if (task.time > 0) {
                        handler.sendMessageDelayed(handler.obtainMessage(10000, task), TimeUtils.secondsToMillis(task.time));
                    } else {
                        pendingTasks.add(task);
                    }
                } else {
                    logDebug("loadActivityTask abandon task id:" + task.taskId);
                }
            }
            showPendingTasks();
        }
    }

    private void logDebug(String msg) {
        if (DebugConfig.isDebugEnabled()) {
            LogUtils.logDebug(TAG, msg);
        }
    }


    /**
     * Any login result, successful or not, triggers a refetch after 100 ms, since succ is not
     * checked.
     */
    @Override
    public void onLoginFinish(boolean succ, int userType, int errCode, String errMsg) {
        LogUtils.logDebug(TAG, "onLoginFinish getActivityTask");
        FireApplication.postToMainThreadDelayed(() -> {
            fetchTasks();
        }, 100);
    }

    @Override
    public void onLoginCancel(boolean succ, int userType) {
    }


    @Override
    public void onLogoutFinish(boolean succ, int userType, int errCode) {
        LogUtils.logDebug(TAG, "onLogoutFinish getActivityTask");
        FireApplication.postToMainThreadDelayed(() -> {
            fetchTasks();
        }, 100);
    }

    /**
     * Any other type can run outside the home page when nothing blocks.
     */
    private boolean isHomePageOnly(int taskType) {
        return taskType == 1 || taskType == 2;
    }


    @Override
    public void register() {
        EventAdapter.register(this);
    }

    @Override
    public void unregister() {
        EventAdapter.unregister(this);
    }

    @Override
    public void onSwitchToBack() {

    }
}
