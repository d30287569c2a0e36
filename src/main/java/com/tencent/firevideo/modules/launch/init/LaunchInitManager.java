/*
 * Drives app start-up as numbered stages of init tasks. At class load each enabled task is filed
 * by stage and then by threadType into a main-thread map or a background map. startStageN runs
 * that stage's main-thread tasks on the caller, then gives threadType 0 background tasks to a
 * main-looper handler and threadType 1 ones to a thread pool. Stages 3 to 8 each run at most once;
 * stage 4 schedules stages 5, 6 and 7 for 15 seconds later, and stage 7 registers its background
 * tasks only when it starts. Double back-press exit and app shutdown live here too.
 */
package com.tencent.firevideo.modules.launch.init;

import android.util.Log;
import android.util.SparseArray;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.crash.AppUncaughtExceptionHandler;
import com.tencent.firevideo.common.base.crash.CrashExtraInfoProvider;
import com.tencent.firevideo.common.base.logreport.AppLaunchReporter;
import com.tencent.firevideo.common.base.logreport.MTAReport;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.launch.init.task.VideoReportInitTask;
import com.tencent.firevideo.modules.launch.init.task.AppConfigInitTask;
import com.tencent.firevideo.modules.launch.init.task.SaveGuidInitTask;
import com.tencent.firevideo.modules.launch.init.task.CommonBaseInitTask;
import com.tencent.firevideo.modules.launch.init.task.ConfigLoadInitTask;
import com.tencent.firevideo.modules.launch.init.task.CommentInitTask;
import com.tencent.firevideo.modules.launch.init.task.DeepLinkInitTask;
import com.tencent.firevideo.modules.launch.init.task.FetchSettingInitTask;
import com.tencent.firevideo.modules.launch.init.task.FetchUserCenterInitTask;
import com.tencent.firevideo.modules.launch.init.task.PluginInitTask;
import com.tencent.firevideo.modules.launch.init.task.ModuleInitTask;
import com.tencent.firevideo.modules.launch.init.task.FileManagerInitTask;
import com.tencent.firevideo.modules.launch.init.task.PendingFileInitTask;
import com.tencent.firevideo.modules.launch.init.task.HuaweiAdapterInitTask;
import com.tencent.firevideo.modules.launch.init.task.HuaweiChannelInitTask;
import com.tencent.firevideo.modules.launch.init.task.ConfigSyncInitTask;
import com.tencent.firevideo.modules.launch.init.task.ServerConfigInitTask;
import com.tencent.firevideo.modules.launch.init.task.EventInitTask;
import com.tencent.firevideo.modules.launch.init.task.LeakCanaryInitTask;
import com.tencent.firevideo.modules.launch.init.task.LocalStickerInitTask;
import com.tencent.firevideo.modules.launch.init.task.ModuleInitTask2;
import com.tencent.firevideo.modules.launch.init.task.LoggerInitTask;
import com.tencent.firevideo.modules.launch.init.task.LoginInitTask;
import com.tencent.firevideo.modules.launch.init.task.MtaInitTask;
import com.tencent.firevideo.modules.launch.init.task.PlayerInitTask;
import com.tencent.firevideo.modules.launch.init.task.ServiceInitTask;
import com.tencent.firevideo.modules.launch.init.task.ConfigInitTask;
import com.tencent.firevideo.modules.launch.init.task.OmgIdInitTask;
import com.tencent.firevideo.modules.launch.init.task.HomeInitTask;
import com.tencent.firevideo.modules.launch.init.task.OnePrefsInitTask;
import com.tencent.firevideo.modules.launch.init.task.PagInitTask;
import com.tencent.firevideo.modules.launch.init.task.TvkSdkInitTask;
import com.tencent.firevideo.modules.launch.init.task.PluginInitTask2;
import com.tencent.firevideo.modules.launch.init.task.GlobalInitTask;
import com.tencent.firevideo.modules.launch.init.task.PullToRefreshInitTask;
import com.tencent.firevideo.modules.launch.init.task.PushInitTask;
import com.tencent.firevideo.modules.launch.init.task.PushRegisterInitTask;
import com.tencent.firevideo.modules.launch.init.task.EmptyInitTask;
import com.tencent.firevideo.modules.launch.init.task.AppLaunchInitTask;
import com.tencent.firevideo.modules.launch.init.task.GlobalConfigInitTask;
import com.tencent.firevideo.modules.launch.init.task.LocationPermissionInitTask;
import com.tencent.firevideo.modules.launch.init.task.ServiceStartInitTask;
import com.tencent.firevideo.modules.launch.init.task.ViewToolsInitTask;
import com.tencent.firevideo.modules.launch.init.task.SearchInitTask;
import com.tencent.firevideo.modules.launch.init.task.GlobalInitTask2;
import com.tencent.firevideo.modules.launch.init.task.ShareInitTask;
import com.tencent.firevideo.modules.launch.init.task.ImageLoaderInitTask;
import com.tencent.firevideo.modules.launch.init.task.AppShortcutInitTask;
import com.tencent.firevideo.modules.launch.init.task.SplashAdvertInitTask;
import com.tencent.firevideo.modules.launch.init.task.AppConfigInitTask2;
import com.tencent.firevideo.modules.launch.init.task.GlobalDataInitTask;
import com.tencent.firevideo.modules.launch.init.task.UserInterestTagListInitTask;
import com.tencent.firevideo.modules.launch.init.task.UserInterestTagListShowTask;
import com.tencent.firevideo.modules.launch.init.task.PersonalInitTask;
import com.tencent.firevideo.modules.launch.init.task.ConfigInitTask2;
import com.tencent.firevideo.modules.launch.init.task.ReportConfigInitTask;
import com.tencent.firevideo.modules.launch.init.task.NetworkInitTask;
import com.tencent.firevideo.modules.launch.init.task.VideoReportVerifyInitTask;
import com.tencent.firevideo.modules.launch.init.task.WebAppInitTask;
import com.tencent.firevideo.modules.launch.init.task.JsApiInitTask;
import com.tencent.firevideo.modules.launch.init.task.EmptyInitTask2;
import com.tencent.firevideo.modules.launch.init.task.UpdateInitTask;
import com.tencent.firevideo.modules.launch.init.task.AppSwitchCallbackInitTask;
import com.tencent.firevideo.modules.launch.init.task.MediaDownloadInitTask;
import com.tencent.firevideo.modules.launch.init.task.UserActionInitTask;
import com.tencent.firevideo.modules.launch.init.task.ConfigCenterInitTask;
import com.tencent.firevideo.modules.launch.init.task.CarrierInitTask;
import com.tencent.firevideo.modules.launch.init.task.FreeFlowInitTask;
import com.tencent.firevideo.modules.launch.init.task.ConfigManagerInitTask;
import com.tencent.firevideo.modules.launch.init.task.HomeManagerInitTask;
import com.tencent.firevideo.modules.launch.init.task.ChatIpcInitTask;
import com.tencent.firevideo.modules.launch.init.task.LoginInitTask2;
import com.tencent.firevideo.modules.launch.init.task.CacheClearInitTask;
import com.tencent.firevideo.modules.launch.init.task.SettingsInitTask;
import com.tencent.firevideo.modules.launch.init.task.LoginStateInitTask;
import com.tencent.firevideo.modules.launch.init.task.TeenagerInitTask;
import com.tencent.firevideo.modules.launch.init.task.UpdateSwitchInitTask;
import com.tencent.firevideo.modules.launch.init.task.LikeCommentInitTask;
import com.tencent.firevideo.modules.launch.init.task.NetworkCleanupInitTask;
import com.tencent.firevideo.modules.launch.init.task.FireAppInitTask;
import com.tencent.firevideo.modules.launch.init.task.ReportOldVersionInitTask;
import com.tencent.firevideo.modules.launch.init.task.DebugReceiverInitTask;
import com.tencent.firevideo.modules.launch.init.task.DebugResourceMonitorInitTask;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;

import java.util.ArrayList;

public class LaunchInitManager {

    /**
     * Single handler shared by all stages, so threadType 0 background tasks from several stages
     * join one queue and run in the order they were enqueued.
     */
    private static InitTaskHandler taskHandler = new InitTaskHandler();
    private static InitTaskExecutor threadTaskExecutor = new InitTaskExecutor();
    /**
     * Outer key is the stage, inner key the threadType; only lists under threadType 0 and 1 are
     * ever dispatched.
     */
    private static SparseArray<SparseArray<ArrayList<BaseInitTask>>> backgroundTasks = new SparseArray<>(10);
    /**
     * Same shape as backgroundTasks, but runMainThreadStage only runs the threadType 0 list of
     * each stage.
     */
    private static SparseArray<SparseArray<ArrayList<BaseInitTask>>> mainThreadTasks = new SparseArray<>(10);

    // indicates whether stage has been started or not
    private static volatile boolean stage3Started = false;
    private static volatile boolean stage4Started = false;
    private static volatile boolean stage5Started = false;
    private static volatile boolean stage6Started = false;
    private static volatile boolean stage7Started = false;
    private static volatile boolean stage8Started = false;

    static {
        // Runs on first use of the class, so every task object here is built, and its isEnabled
        // checked, once and before any stage starts.
        registerBackgroundTasks();
        registerMainThreadTasks();
    }

    private static void registerBackgroundTasks() {
        // Within one stage and threadType, the order of these calls is the order of queueing or
        // submission.
        addBackgroundTask(new GlobalDataInitTask(1, 2));
        addBackgroundTask(new MtaInitTask(ProcessStrategy.ALL, 1, 2));
        addBackgroundTask(new FireAppInitTask(ProcessStrategy.ALL, 1, 2));
        addBackgroundTask(new AppLaunchInitTask(1, 2));
        addBackgroundTask(new NetworkCleanupInitTask(1, 2));
        addBackgroundTask(new PluginInitTask(1, 2));
        addBackgroundTask(new LocalStickerInitTask(1, 2));
        addBackgroundTask(new TvkSdkInitTask(1, 2));
        addBackgroundTask(new GlobalInitTask(1, 2));
        addBackgroundTask(new HuaweiChannelInitTask(1, 2));
        addBackgroundTask(new PersonalInitTask(1, 3));
        addBackgroundTask(new LikeCommentInitTask(1, 3));
        addBackgroundTask(new CarrierInitTask(1, 3));
        addBackgroundTask(new SearchInitTask(1, 3));
        addBackgroundTask(new OmgIdInitTask(1, 4));
        addBackgroundTask(new ModuleInitTask(1, 4));
        addBackgroundTask(new MediaDownloadInitTask(1, 4));
        addBackgroundTask(new HomeInitTask(1, 4));
        addBackgroundTask(new CacheClearInitTask(1, 5));
        addBackgroundTask(new UserInterestTagListShowTask(0, 8));
        addBackgroundTask(new UpdateSwitchInitTask(1, 8));
        addBackgroundTask(new LoginStateInitTask(ProcessStrategy.ALL, 1, 8));
        addBackgroundTask(new LoginInitTask2(1, 8));
        addBackgroundTask(new TeenagerInitTask(0, 8));
    }

    private static void registerMainThreadTasks() {
        // Within one stage these run in list order, synchronously and one after another, on the
        // thread that starts the stage.
        addMainThreadTask(new LoggerInitTask(ProcessStrategy.ALL, 0, 1));
        addMainThreadTask(new OnePrefsInitTask(ProcessStrategy.ALL, 0, 1));
        addMainThreadTask(new ServiceInitTask(ProcessStrategy.ALL, 0, 1));
        addMainThreadTask(new NetworkInitTask(ProcessStrategy.ALL, 0, 1));
        addMainThreadTask(new FreeFlowInitTask(ProcessStrategy.ALL, 0, 1));
        addMainThreadTask(new LoginInitTask(ProcessStrategy.ALL, 0, 1));
        addMainThreadTask(new SaveGuidInitTask(0, 1));
        addMainThreadTask(new GlobalConfigInitTask(ProcessStrategy.ALL, 0, 1));
        addMainThreadTask(new AppConfigInitTask(ProcessStrategy.ALL, 0, 1));
        addMainThreadTask(new ConfigCenterInitTask(0, 1));
        addMainThreadTask(new AppConfigInitTask2(ProcessStrategy.ALL, 0, 1));
        addMainThreadTask(new ConfigLoadInitTask(0, 1));
        addMainThreadTask(new CommentInitTask(0, 1));
        addMainThreadTask(new ServerConfigInitTask(ProcessStrategy.ALL, 0, 1));
        addMainThreadTask(new ConfigInitTask(ProcessStrategy.ALL, 0, 1));
        addMainThreadTask(new ConfigInitTask2(ProcessStrategy.ALL, 0, 1));
        addMainThreadTask(new PluginInitTask2(ProcessStrategy.ALL, 0, 1));
        addMainThreadTask(new PagInitTask(0, 1));
        addMainThreadTask(new DebugReceiverInitTask(0, 1));
        addMainThreadTask(new SplashAdvertInitTask(0, 1));
        addMainThreadTask(new JsApiInitTask(0, 1));
        addMainThreadTask(new EventInitTask(0, 1));
        addMainThreadTask(new UpdateInitTask(0, 1));
        addMainThreadTask(new PushRegisterInitTask(0, 1));
        addMainThreadTask(new PlayerInitTask(0, 1));
        addMainThreadTask(new ServiceStartInitTask(0, 1));

        addMainThreadTask(new SettingsInitTask(0, 2));
        addMainThreadTask(new VideoReportInitTask(0, 2));
        addMainThreadTask(new GlobalInitTask2(ProcessStrategy.ALL, 0, 2));
        addMainThreadTask(new ReportOldVersionInitTask(0, 2));
        addMainThreadTask(new UserActionInitTask(0, 2));
        addMainThreadTask(new DeepLinkInitTask(0, 2));
        addMainThreadTask(new HuaweiAdapterInitTask(0, 2));
        addMainThreadTask(new ViewToolsInitTask(0, 2));
        addMainThreadTask(new LeakCanaryInitTask(0, 2));
        addMainThreadTask(new ShareInitTask(0, 2));
        addMainThreadTask(new AppSwitchCallbackInitTask(0, 2));
        addMainThreadTask(new VideoReportVerifyInitTask(0, 2));
        addMainThreadTask(new UserInterestTagListInitTask(0, 2));
        addMainThreadTask(new HomeManagerInitTask(0, 3));
        addMainThreadTask(new PullToRefreshInitTask(0, 3));
        addMainThreadTask(new ImageLoaderInitTask(0, 3));
        addMainThreadTask(new AppShortcutInitTask(0, 3));
        addMainThreadTask(new ConfigManagerInitTask(ProcessStrategy.ALL, 0, 2));
        addMainThreadTask(new FetchUserCenterInitTask(0, 6));
        addMainThreadTask(new FetchSettingInitTask(0, 6));
        addMainThreadTask(new DebugResourceMonitorInitTask(0, 7));
    }

    private static void addBackgroundTask(BaseInitTask task) {
        addTask(task, backgroundTasks);
    }

    private static void addMainThreadTask(BaseInitTask task) {
        addTask(task, mainThreadTasks);
    }

    /**
     * Lazily creates the inner SparseArray and the list, each with capacity 100; a task whose
     * isEnabled is false at this moment is never stored. For example, a task with stage 2 and
     * threadType 1 lands in tasks.get(2).get(1). Nothing rejects duplicates, so adding the same
     * task twice runs it twice.
     */
    private static void addTask(BaseInitTask task, SparseArray<SparseArray<ArrayList<BaseInitTask>>> tasks) {
        if (!task.isEnabled()) {
            return;
        }
        SparseArray<ArrayList<BaseInitTask>> stagedTasks = tasks.get(task.stage);
        if (stagedTasks == null) {
            stagedTasks = new SparseArray<>(100);
            tasks.put(task.stage, stagedTasks);
        }
        ArrayList<BaseInitTask> stagedTaskList = stagedTasks.get(task.threadType);
        if (stagedTaskList == null) {
            stagedTaskList = new ArrayList<>(100);
            stagedTasks.put(task.threadType, stagedTaskList);
        }
        stagedTaskList.add(task);
    }

    public static void startStage1() {
        // Unlike stages 3 to 8 there is no once-guard, so a second call reruns every stage-1 task.
        runStage(1);
    }

    public static void startStage2() {
        // Both marks come before runStage so the stage-2 tasks fall inside the measured start-up
        // time; markStart keeps only the first call's time.
        CrashExtraInfoProvider.markAppStart();

        StartupTimer.markStart();

        runStage(2);
    }

    /**
     * Double-checked guard: the volatile read is a lock-free fast path, and the flag is set under
     * the class lock so exactly one caller proceeds. runStage is outside the lock, so the lock is
     * not held while tasks run.
     */
    public static void startStage3() {
        if (stage3Started) {
            return;
        }
        synchronized (LaunchInitManager.class) {
            if (stage3Started) {
                return;
            }
            stage3Started = true;
        }

        runStage(3);
    }

    /**
     * 阶段 5、6、7 在 15 秒后自动启动
     */
    public static void startStage4() {
        // Same once-guard as stage 3. The 15-second post is scheduled before stage 4 runs, and
        // because stages 5 to 7 have their own guards, the delayed call does nothing for any of
        // them already started earlier.
        if (stage4Started) {
            return;
        }
        synchronized (LaunchInitManager.class) {
            if (stage4Started) {
                return;
            }
            stage4Started = true;
        }

        FireApplication.postToMainThreadDelayed(() -> {
            startStage5();
            startStage6();
            startStage7();
        }, 1000 * 15);

        runStage(4);
    }

    public static void startStage5() {
        if (stage5Started) {
            return;
        }
        synchronized (LaunchInitManager.class) {
            if (stage5Started) {
                return;
            }
            stage5Started = true;
        }

        runStage(5);
    }

    /**
     * resumeInit comes first so the shared handler is unpaused and posting again before stage 6's
     * own tasks are queued.
     */
    public static void startStage6() {
        if (stage6Started) {
            return;
        }
        synchronized (LaunchInitManager.class) {
            if (stage6Started) {
                return;
            }
            stage6Started = true;
        }

        resumeInit();
        runStage(6);
    }

    /**
     * Stage 7 does not use runStage: its background tasks are registered only now, after the
     * once-guard, so they are built once and never at class load, and dispatchStage7 staggers the
     * pool tasks.
     */
    public static void startStage7() {
        if (stage7Started) {
            return;
        }
        synchronized (LaunchInitManager.class) {
            if (stage7Started) {
                return;
            }
            stage7Started = true;
        }

        registerDelayedTasks();
        runMainThreadStage(7);
        dispatchStage7();
    }

    /**
     * Only reachable through startStage7's guard; a second call would append a second copy of each
     * task to stage 7.
     */
    private static void registerDelayedTasks() {
        addBackgroundTask(new LocationPermissionInitTask(1, 7));
        addBackgroundTask(new EmptyInitTask2(1, 7));
        addBackgroundTask(new CommonBaseInitTask(1, 7));
        addBackgroundTask(new PushInitTask(1, 7));
        addBackgroundTask(new EmptyInitTask(1, 7));
        addBackgroundTask(new ChatIpcInitTask(1, 7));
        addBackgroundTask(new FileManagerInitTask(1, 7));
        addBackgroundTask(new WebAppInitTask(1, 7));
        addBackgroundTask(
                new ModuleInitTask2(0, 7));
        addBackgroundTask(new ReportConfigInitTask(1, 7));
        addBackgroundTask(new PendingFileInitTask(1, 7));
        addBackgroundTask(new ConfigSyncInitTask(1, 7));
    }

    public static void startStage8() {
        if (stage8Started) {
            return;
        }
        synchronized (LaunchInitManager.class) {
            if (stage8Started) {
                return;
            }
            stage8Started = true;
        }

        runStage(8);
    }

    /**
     * Like runBackgroundStage, but pool tasks are released two at a time, 200 ms apart; five
     * threadType 1 tasks start at 0, 0, 200, 200 and 400 ms.
     */
    private static void dispatchStage7() {
        SparseArray<ArrayList<BaseInitTask>> stagedTasks = backgroundTasks.get(7);
        if (MiscUtils.isEmpty(stagedTasks)) {
            return;
        }
        taskHandler.enqueue(stagedTasks.get(0));

        threadTaskExecutor.executeDelayed(stagedTasks.get(1), 2);
    }

    /**
     * Main-thread tasks of the stage finish before any background task of the same stage is queued
     * or submitted.
     */
    private static void runStage(int stage) {
        runMainThreadStage(stage);
        runBackgroundStage(stage);
    }

    /**
     * In debug builds a call off the main looper logs a stack trace and throws; otherwise the
     * tasks run on whichever thread called.
     */
    private static void runMainThreadStage(int stage) {
        // 检查是否在主线程，提示开发者优化
        if (DebugConfig.isDebugEnabled()) {
            if (!MiscUtils.isMainLooperThread()) {
                LogUtils.logStackTraceIfEnabled("InstantTask");
                throw new RuntimeException("InstantTask is not in main thread");
            }
        }

        SparseArray<ArrayList<BaseInitTask>> stagedInstantTasks = mainThreadTasks.get(stage);
        if (MiscUtils.isEmpty(stagedInstantTasks)) {
            return;
        }
        ArrayList<BaseInitTask> instantTasks = stagedInstantTasks.get(0);

        if (MiscUtils.isEmpty(instantTasks)) {
            return;
        }
        for (BaseInitTask instantTask : instantTasks) {
            instantTask.run();
        }
    }

    private static void runBackgroundStage(int stage) {
        SparseArray<ArrayList<BaseInitTask>> stagedTasks = backgroundTasks.get(stage);
        if (MiscUtils.isEmpty(stagedTasks)) {
            return;
        }
        // threadType 0 tasks go to the main-looper handler one per message, and threadType 1 tasks
        // go straight to the pool.
        taskHandler.enqueue(stagedTasks.get(0));
        threadTaskExecutor.execute(stagedTasks.get(1));
    }

    /**
     * 执行任务
     */
    private static void resumeInit() {
        Log.e("TAG", "resumeInit");
        // Clears the handler's paused flag and posts a message so any queued tasks continue to
        // drain.
        taskHandler.resume();

        threadTaskExecutor.prepare();
    }

    /**
     * exiting is checked and set under the class lock so the body of exitApp runs once;
     * lastBackPressTime starts at 0, so the first back press always takes the toast branch.
     */
    private static boolean exiting = false;
    private static long lastBackPressTime = 0;

    public static void exitApp() {
        LogUtils.logError("LaunchInitManager", "-----------onAppExit---------");
        Log.i("launchdev", "onAppExit 0");
        synchronized (LaunchInitManager.class) {
            if (exiting) {
                Log.i("launchdev", "onAppExit 0-0");
                return;
            }
            exiting = true;
        }

        // The "before" and "after" events bracket the two exit reports.
        MTAReport.reportUserEventInMainThread("boss_app_action_gate", "timing", "before");
        double random = Math.random();
        // Math.random() is in [0, 1), so each of the two call orders is picked with equal
        // probability.
        if (random >= 0.5) {
            ReportUtil2.startReport();
            AppLaunchReporter.reportAppExit();
        } else {
            AppLaunchReporter.reportAppExit();
            ReportUtil2.startReport();
        }
        MTAReport.reportUserEventInMainThread("boss_app_action_gate", "timing", "after");

        // Activities are released and the logger quit before the process ends; System.exit runs
        // 100 ms later through a main-thread post rather than inline.
        ActivityListManager.releaseActivity();

        LogUtils.quitLogger();

        AppUncaughtExceptionHandler.postToMainThreadDelayed(() -> System.exit(0), 100);
    }

    public static void handleBackPress(Runnable task) {
        long now = System.currentTimeMillis();
        // The bound is inclusive: a press at 10000 ms then 12000 ms exits, while 10000 then 12500
        // shows the toast again and records 12500.
        if (now - lastBackPressTime <= 2000) {
            // 二次按返回键退出应用 -> 关闭当前Toast
            ToastHelper.cancel();
            exitApp();
        } else {
            if (task != null) {
                task.run();
            }
            // 一次按返回键退出应用 -> 弹出Toast
            ToastHelper.show(R.string.ak);
            // Only the first-press branch records the time, so the exit branch leaves the previous
            // timestamp unchanged.
            lastBackPressTime = now;
        }
    }

}
