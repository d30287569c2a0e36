/*
 * Runs as an Android ContentProvider that tracks carrier subscription state for the SIM carrying
 * mobile data (major) and a second SIM (minor), and exposes it only through call(), not through
 * table queries. onCreate resolves a Context, starts TMSDK dual-SIM initialisation, builds the
 * task graphs and two WorkFlowEngine instances, then registers for connectivity and subscription
 * events. IMSIs are read through fallbacks: SubscriptionManager on Nougat and later, then TMSDK,
 * then plain TelephonyManager. Each IMSI is compared with the one stored in the matching engine; a
 * mismatch or a changed carrier state rebuilds the major engine, otherwise the engine is
 * restarted. Refresh-finish events carry the outcome back to CarrierNotifier, and the validation
 * methods and the commitSub branch all lock the provider instance.
 */
package com.tencent.qqlive.services.carrier.internal;

import android.annotation.TargetApi;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.qqlive.services.carrier.CarrierFacade;
import com.tencent.qqlive.services.carrier.CarrierNotifier;
import com.tencent.qqlive.services.carrier.CarrierSubscription;
import com.tencent.qqlive.services.carrier.internal.scheduling.CarrierFlowHelper;
import com.tencent.qqlive.services.carrier.internal.workflow.CarrierTaskFactory;
import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.services.carrier.internal.workflow.event.RefreshSubscriptionEvent;
import com.tencent.qqlive.services.carrier.internal.workflow.event.RefreshSubscriptionFinishEvent;
import com.tencent.qqlive.services.carrier.internal.workflow.event.SubscriptionEventDispatcher;
import com.tencent.qqlive.services.carrier.internal.workflow.event.SubscriptionEventListener;
import com.tencent.qqlive.utils.AndroidUtils;
import com.tencent.qqlive.utils.AppNetworkUtils;
import com.tencent.qqlive.utils.NetworkMonitor;
import com.tencent.qqlive.utils.ThreadManager;
import com.tencent.qqlive.vworkflow.TaskNodeBuilder;
import com.tencent.qqlive.vworkflow.TransitionBuilder;
import com.tencent.qqlive.vworkflow.WorkFlowEngine;
import com.tencent.qqlive.vworkflow.WorkFlowLog;
import com.tencent.qqlive.vworkflow.WorkFlowNode;
import com.tencent.qqlive.vworkflow.helper.TransitionGroup;
import com.tencent.qqlive.vworkflow.impl.DefaultWorkFlowContext;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;

import dualsim.common.DualSimManager;
import dualsim.common.ISimInterface;
import dualsim.common.InitCallback;
import dualsim.common.TmsDualConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tmsdk.common.TMDUALSDKContext;
import tmsdk.common.dual.module.phoneadapter.PhoneAdapterUtil;

public class CarrierProvider extends ContentProvider implements SubscriptionEventListener,
    NetworkMonitor.ConnectivityChangeListener {

  private static final String TAG = "CarrierProvider";

  /**
   * Once-only guard, so carrier_sg_sdk_wrong is logged at most once per provider instance however
   * often getActiveImsi falls back.
   */
  private boolean mSgWrongReported = false;
  /**
   * Same once-only guard for the carrier_cannot_get_sim_imsi event raised in getOldImsi.
   */
  private boolean mNoSimImsiReported = false;

  /**
   * Shared by both engines and by every rebuilt major engine, because createWorkflow always passes
   * this factory.
   */
  private ITaskFactory mTaskFactory;
  private WorkFlowEngine mMajorWorkflow; // 主卡工作流
  private WorkFlowEngine mMinorWorkflow; // 副卡工作流
  /**
   * Both templates are kept so validateActiveSubscription2 can rebuild the major engine from the
   * same graph after an IMSI change.
   */
  private WorkFlowNode mMajorFlowTemplate;
  private WorkFlowNode mMinorFlowTemplate;
  /**
   * A node graph, not an engine: commitSub starts it as a sub-flow inside whichever engine already
   * holds the committed subscription's IMSI.
   */
  private WorkFlowNode mRefreshWorkflow;

  private Context mContext;
  /**
   * Set only in the TMSDK init callback and used only in log output.
   */
  private String mTmsdkGuid;
  /**
   * Written from the TMSDK callback; configureWorkflow copies it into each engine when the engine
   * is created.
   */
  private boolean mTmsdkInited;
  /**
   * Reflective handle resolved on first use in getImsiBySubscription and then reused; volatile so
   * a handle set on one thread is seen by the others.
   */
  private volatile Method getSubscriberIdMethod;

  /**
   * Static, so carrier_get_imsi is reported once per process even when several provider instances
   * exist; reportImsiInfo checks it before and after taking the class lock.
   */
  private static volatile boolean imsiReported = false;

  // 最后一次程序启动的时间
  private volatile long mLastStartupTime;

  @Override
  public boolean onCreate() {
    WorkFlowLog.info(TAG, "onCreate()");
    // Baseline for the 90-minute and day-change checks in onAppStart.
    mLastStartupTime = SystemClock.elapsedRealtime();

    // The context must be resolved first: initTmsdk passes mContext to TMDUALSDKContext.init, and
    // every IMSI reader uses it.
    initContext2();
    initTmsdk();
    // configureWorkflow reads mTmsdkInited here. If the TMSDK callback has already run, the
    // engines start with the flag set; otherwise the callback pushes it in later through
    // CarrierFlowHelper.putFlowData.
    initWorkflows();

    // Registration comes after the engines exist, because connectivity callbacks go straight to
    // validateSubscriptions, which uses them.
    NetworkMonitor.getInstance().register(this);
    SubscriptionEventDispatcher.getInstance().addListener(this);

    // 初始启动时尝试通知一下
    CarrierNotifier.notifyCarrierChange2(mContext, "create",
        false, "");

    // Returning true tells Android that the provider loaded.
    return true;
  }

  /**
   * Runs on the IO pool rather than on the caller's thread, after a 2-second delay. Only engines
   * that report idle are validated, so a check that is already running is not restarted. An
   * interrupt during the sleep is logged and both checks are skipped.
   */
  public void scheduleOrderCheck() {
    ThreadManager.getInstance().execIo(new Runnable() {
      @Override
      public void run() {
        try {
          Thread.sleep(2000);
          if ((mMajorWorkflow != null) && mMajorWorkflow.isIdle()) {
            validateActiveSubscription2(false);
          }
          if ((mMinorWorkflow != null) && mMinorWorkflow.isIdle()) {
            validateMinorSubscription2(false);
          }
        } catch (InterruptedException e) {
          WorkFlowLog.error(TAG, e);
        }
      }
    });
  }

  private void initWorkflows() {
    initSubscriptionStore();

    mTaskFactory = new CarrierTaskFactory();

    // This one group object is added under tasks 20, 21 and 24 below, so those three tasks share a
    // single target list.
    TransitionGroup sharedTargets = new TransitionBuilder()
      .addTarget(43)
      .addTarget(44)
      .addTarget(45)
      .addTarget(42)
      .addTarget(22)
      .getTransitionGroup();

    // The branch nodes are not used on their own; branchRoot merges all four of them.
    WorkFlowNode firstBranch = new TaskNodeBuilder()
        .setCurrentTask(6)
        .addTransition(27)
        .addTransition(20)
        .setCurrentTask(20)
        .addTransition(21)
        .addTransition(28)
        .addTransitions(sharedTargets)
        .setCurrentTask(21)
        .addTransition(39)
        .addTransition(30)
        .addTransitions(sharedTargets)
        .setCurrentTask(27)
        .addTransition(40)
        .addTransition(41)
        .setCurrentTask(24)
        .addTransition(29)
        .addTransitions(sharedTargets)
        .setCurrentTask(22)
        .addTransition(32)
        .build();

    WorkFlowNode secondBranch = new TaskNodeBuilder()
        .setCurrentTask(7)
        .addTransition(60)
        .addTransition(61)
        .addTransition(62)
        .setCurrentTask(40)
        .addTransition(63)
        .addTransition(64)
        .setCurrentTask(42)
        .addTransition(65)
        .setCurrentTask(41)
        .build();

    WorkFlowNode thirdBranch = new TaskNodeBuilder()
        .setCurrentTask(8)
        .addTransition(52)
        .addTransition(50)
        .addTransition(51)
        .setCurrentTask(30)
        .addTransition(53)
        .addTransition(54)
        .setCurrentTask(32)
        .addTransition(55)
        .setCurrentTask(31)
        .build();

    // Reused under tasks 50, 51 and 52 in fourthBranch, so each of them gets the same three
    // targets.
    TransitionGroup loopTargets = new TransitionBuilder()
      .addTarget(5)
      .addTarget(6)
      .addTarget(7)
      .getTransitionGroup();

    WorkFlowNode fourthBranch = new TaskNodeBuilder()
        .setCurrentTask(9)
        .addTransition(70)
        .setCurrentTask(50)
        .addTransitions(loopTargets)
        .addTransition(71)
        .setCurrentTask(51)
        .addTransitions(loopTargets)
        .addTransition(72)
        .setCurrentTask(52)
        .addTransitions(loopTargets)
        .build();

    // Merging the four branches into one node lets the major and minor templates share the whole
    // graph that follows their start tasks.
    WorkFlowNode branchRoot = new TaskNodeBuilder()
      .setCurrentTask(10)
      .addTransition(5)
      .addTransition(6)
      .addTransition(7)
      .addTransition(8)
      .mergeTransitions(firstBranch)
      .mergeTransitions(secondBranch)
      .mergeTransitions(thirdBranch)
      .mergeTransitions(fourthBranch)
      .build();

    // The major and minor templates differ only in their start task and first transition; both
    // then merge the same branchRoot.
    mMajorFlowTemplate = new TaskNodeBuilder()
        .setStartTask(2)
        .addTransition(3)
        .setCurrentTask(4)
        .addTransition(9)
        .mergeTransitions(branchRoot)
        .build();

    // requireIMSI true is stored by configureWorkflow as IS_ACTIVE_SIM; the minor engine gets
    // false.
    mMajorWorkflow = createWorkflow(true, "majorFlow", mMajorFlowTemplate);

    mMinorFlowTemplate = new TaskNodeBuilder()
        .setStartTask(3)
        .addTransition(4)
        .setCurrentTask(5)
        .addTransition(9)
        .mergeTransitions(branchRoot)
        .build();

    mMinorWorkflow = createWorkflow(false, "minorFlow", mMinorFlowTemplate);

    // Separate graph starting at task 11. It never runs as its own engine and is used only through
    // startSubFlow in the commitSub branch of call().
    mRefreshWorkflow = new TaskNodeBuilder()
      .setStartTask(11)
      .addTransition(37)
      .addTransition(56)
      .addTransition(66)
      .setCurrentTask(26)
      .addTransition(38)
      .setCurrentTask(43)
      .addTransition(67)
      .build();
  }

  private void initSubscriptionStore() {
    CarrierFlowHelper.init();
  }

  /**
   * All engines are created here, including the replacements made in validateActiveSubscription2,
   * so each one gets the same factory and base data.
   */
  private WorkFlowEngine createWorkflow(boolean requireIMSI, String workflowName, WorkFlowNode template) {
    WorkFlowEngine engine = new WorkFlowEngine(workflowName, template, mTaskFactory);
    configureWorkflow(engine, requireIMSI);
    return engine;
  }

  /**
   * TMSDK_INITED is a snapshot taken at creation, so a rebuilt engine picks up the current flag.
   * The context comes from getContext() directly rather than from mContext.
   */
  private void configureWorkflow(WorkFlowEngine engine, boolean requireIMSI) {
    engine.setData(WorkflowKeys.IS_ACTIVE_SIM, requireIMSI);
    engine.setData(WorkflowKeys.CONTEXT, getContext());
    engine.setData(WorkflowKeys.TMSDK_INITED, mTmsdkInited);
    engine.setData(WorkflowKeys.LOG_V, true);
  }

  /**
   * The whole setup sits in a Throwable catch. An SDK failure is only logged and leaves
   * mTmsdkInited false, which makes every TMSDK branch in the IMSI readers fall back.
   */
  private void initTmsdk() {
    try {
      TMDUALSDKContext.setTMSDKLogEnable(true);
      TMDUALSDKContext.setConfig(new TmsDualConfig());
      TMDUALSDKContext.init(mContext, new InitCallback() {
        @Override
        public void onInitFinished() {

          // Runs when TMSDK reports init finished. The GUID and dual flag read here are used for
          // logging.
          ISimInterface dualSim = DualSimManager.getSinglgInstance();
          mTmsdkGuid = dualSim.getGuid();
          boolean isDual = dualSim.isDual();

          // From this point getActiveImsi and getMinorImsi may query TMSDK, provided
          // CarrierFacade.isStatEnabled() also returns true.
          mTmsdkInited = true;
          CarrierFlowHelper.putFlowData(mMajorWorkflow, WorkflowKeys.TMSDK_INITED, true);
          CarrierFlowHelper.putFlowData(mMinorWorkflow, WorkflowKeys.TMSDK_INITED, true);

          WorkFlowLog.info(TAG, "initTMSdk() done! mIsDual=%b tmsdkGuid=%s",
              isDual, mTmsdkGuid);

          // we dont wait for network change.
          validateActiveSubscription2(false);
        }

        @Override
        public void onAdapterFetchFinished(boolean isAdapter) {
          // Only logged; the adapter result does not change any state here.
          WorkFlowLog.info(TAG, "initTMSdk() isAdapter = %b", isAdapter);
        }
      });
    } catch (Throwable e) {
      WorkFlowLog.error(TAG, e);
    }
  }

  /**
   * Falls back to CarrierFacade's context when the provider's own context is null; all IMSI
   * lookups depend on the mContext chosen here.
   */
  private void initContext2() {
    Context context = getContext();
    if (context == null) {
      context = CarrierFacade.getContext();
    }
    mContext = context;
    WorkFlowLog.info(TAG, "initContext() mContext=%s", mContext);
  }

  @Override
  public Bundle call(String method, String arg, Bundle extars) {
    WorkFlowLog.info(TAG, "call(method=%s, arg=%s)", method, arg);

    String imsi = null;

    // Boxed so it stays null unless set. It is only ever set to true, so non_dual appears in the
    // result only when the minor IMSI is empty.
    Boolean nonDual = null;
    CarrierSubscription retSub = null;
    if ("getSub".equals(method)) {
      // arg "minor" selects the second SIM; any other arg, including null, selects the active SIM.
      if ("minor".equals(arg)) {
        imsi = getMinorImsi();
        boolean callValidate = false;
        if (TextUtils.isEmpty(imsi)) {
          nonDual = true;
        }
        if (mMinorWorkflow != null) {
          boolean needRefresh = false;
          boolean isAppConfigChanged = CarrierFlowHelper.isCarrierStateChanged(mMinorWorkflow);
          WorkFlowLog.info(TAG, "call getSub(minor) isAppConfigChanged = %b", isAppConfigChanged);

          // The cached subscription is returned only when the engine holds the same IMSI and
          // CarrierFlowHelper reports no carrier-state change. For example, if the engine holds
          // IMSI A and the device now reports B, validation runs first and the subscription is
          // re-read afterwards.
          if (TextUtils.equals(imsi, mMinorWorkflow.getData(WorkflowKeys.IMSI)) && !isAppConfigChanged) {
            retSub = CarrierFlowHelper.getCurrentSubscription(mMinorWorkflow);
          } else {
            needRefresh = true;
          }
          callValidate = needRefresh;
        } else {
          // With no engine, validation runs only when an IMSI was actually found.
          callValidate = !TextUtils.isEmpty(imsi);
        }

        if (callValidate) {
          // Validation runs synchronously, so the re-read below sees whatever the engine holds
          // when it returns.
          validateMinorSubscription2(false);

          if (mMinorWorkflow != null) {
            retSub = CarrierFlowHelper.getCurrentSubscription(mMinorWorkflow);
          }
        }
      } else {
        // Passes null because this caller does not need the fallback flag.
        imsi = getActiveImsi(null);
        boolean callValidateActive = false;
        if (mMajorWorkflow != null) {
          boolean needRefresh = false;
          boolean isAppConfigChanged = CarrierFlowHelper.isCarrierStateChanged(mMajorWorkflow);
          WorkFlowLog.info(TAG, "call getSub(active) isAppConfigChanged = %b", isAppConfigChanged);

          if (TextUtils.equals(imsi, mMajorWorkflow.getData(WorkflowKeys.IMSI))
              && !isAppConfigChanged) {
            retSub = CarrierFlowHelper.getCurrentSubscription(mMajorWorkflow);
          } else {
            needRefresh = true;
          }
          callValidateActive = needRefresh;
        } else {
          callValidateActive = !TextUtils.isEmpty(imsi);
        }

        if (callValidateActive) {
          // This call may replace mMajorWorkflow with a rebuilt engine, so the subscription is
          // read from the field afterwards.
          validateActiveSubscription2(false);

          if (mMajorWorkflow != null) {
            retSub = CarrierFlowHelper.getCurrentSubscription(mMajorWorkflow);
          }
        }
      }
    } else if ("refreshSub".equals(method)) {
      // refreshSub only acts on the active SIM; arg "minor" is ignored.
      if (!"minor".equals(arg)) {
        refreshSubscription(mMajorWorkflow, true);
      }
    } else if ("commitSub".equals(method)) {
      if (extars != null) {
        // The class loader must be set before getParcelable so the Bundle can instantiate
        // CarrierSubscription when it arrives from another process.
        extars.setClassLoader(CarrierSubscription.class.getClassLoader());
        CarrierSubscription newSub = extars.getParcelable("sub");
        if (newSub != null) {
          String subIMSI = newSub.getImsi();

          // A fresh context that carries the committed subscription into the refresh sub-flow.
          DefaultWorkFlowContext context = new DefaultWorkFlowContext();
          CarrierFlowHelper.setCurrentSubscription(newSub, context);

          boolean added = false;
          // Uses the same monitor as the synchronized validate methods, so mMajorWorkflow cannot
          // be swapped out between the IMSI check and startSubFlow.
          synchronized (this) {
            // The major engine is checked first; if both engines held the IMSI, only the major one
            // gets the sub-flow. A subscription whose IMSI matches neither engine is dropped.
            if ((mMajorWorkflow != null)
                && (TextUtils.equals(mMajorWorkflow.getData(WorkflowKeys.IMSI), subIMSI))) {
              mMajorWorkflow.startSubFlow(mRefreshWorkflow, context);
              added = true;
            }

            if (!added && (mMinorWorkflow != null)
                && (TextUtils.equals(mMinorWorkflow.getData(WorkflowKeys.IMSI), subIMSI))) {
              mMinorWorkflow.startSubFlow(mRefreshWorkflow, context);
            }
          }

        }
      }
    } else if ("validateSub".equals(method)) {
      // userFlag true becomes FORCE when the major engine is restarted with an unchanged IMSI.
      validateSubscriptions(true);
    } else if ("appStart".equals(method)) {
      onAppStart();
    } else if ("checkOrderStatus".equals(method)) {
      scheduleOrderCheck();
    }

    // The Bundle is built lazily and stays null when none of the three values was produced.
    Bundle retBundle = null;
    if (!TextUtils.isEmpty(imsi)) {
      retBundle = new Bundle();
      retBundle.putString("imsi", imsi);
    }
    if (nonDual != null) {
      if (retBundle == null) {
        retBundle = new Bundle();
      }
      retBundle.putBoolean("non_dual", nonDual);
    }
    if (retSub != null) {
      if (retBundle == null) {
        retBundle = new Bundle();
      }
      retBundle.putParcelable("value", retSub);
    }
    WorkFlowLog.info(TAG, "call(method=%s, arg=%s) retSub = %s, retImsi = %s", method, arg, retSub,
        imsi);
    return retBundle;
  }


  // 在APP启动时自动触发订购检查
  private void onAppStart() {
    // Example: 100 minutes since the last startup gives 6,000,000 ms, which exceeds 5,400,000 (90
    // minutes), so the refresh branch is taken.
    long now = CarrierFacade.currentTimeMillis();
    long v = now - mLastStartupTime;

    // The current major subscription is marked inactive on every call, whether or not a refresh
    // follows.
    CarrierSubscription sub = CarrierFlowHelper.getCurrentSubscription(mMajorWorkflow);
    if (sub != null) {
      sub.setActive(false);
    }

    boolean doRefresh = false;
    if (v > 90 * 60 * 1000) {
      // 90 min later
      fetchDualSimSolution2();
      if (mMajorWorkflow != null) {
        // Clearing this flag makes the next run of the major engine treat the phone-number check
        // as not yet successful.
        mMajorWorkflow.setData(WorkflowKeys.CHECK_PHONE_NUMBER_SUC, false);
      }
      doRefresh = true;
    }

    if (!doRefresh) {
      Date lastDate = new Date(mLastStartupTime);
      Date curDate = new Date(now);

      // Date.getDay() returns the weekday (0–6), so weekdays are compared. For example, last
      // startup Monday (1) and now Tuesday (2) triggers a refresh.
      if (lastDate.getDay() != curDate.getDay()) {
        doRefresh = true;
      }
    }

    WorkFlowLog.info(TAG, "callAppStartup() diff=%d interval=%d lastStartupTime=%d doRefresh=%b", v,
        90 * 60 * 1000L, mLastStartupTime, doRefresh);

    // 触发一次订购关系检查
    if (doRefresh) {
      // Stamped only when refreshing, so both the interval and the day check count from the last
      // refresh.
      mLastStartupTime = now;

      // true becomes FORCE if the IMSI is unchanged; a changed IMSI always rebuilds the engine
      // with FORCE true.
      validateActiveSubscription2(true);
    }
  }

  // 获取双卡方案
  private void fetchDualSimSolution2() {
    WorkFlowLog.info(TAG, "fetchDualSimSolution() tmsdkInited=%b", mTmsdkInited);
    // Skipped without a log error when TMSDK is not initialised. The fetch runs on the IO pool,
    // and any Throwable from it is logged.
    if (mTmsdkInited) {
      ThreadManager.getInstance().execIo(new Runnable() {
        @Override
        public void run() {
          long s = System.currentTimeMillis();
          try {
            PhoneAdapterUtil.fetchSoluAndSave();
            WorkFlowLog.info(TAG, "fetchDualSimSolution() elapsed %d ms ( isDual = %b )",
                (System.currentTimeMillis() - s), DualSimManager.getSinglgInstance().isDual());
          } catch (Throwable e) {
            WorkFlowLog.error(TAG, e);
          }
        }
      });
    }
  }

  /**
   * Restarts the given engine with the FORCE flag in the start data; a null engine makes this a
   * no-op.
   */
  private void refreshSubscription(WorkFlowEngine targetWorkflow, boolean force) {
    WorkFlowLog.info(TAG, "-------------------refreshSubscription");
    if (targetWorkflow != null) {
      DefaultWorkFlowContext extras = new DefaultWorkFlowContext();
      extras.setData(WorkflowKeys.FORCE, force);
      targetWorkflow.start(extras);
    }
  }

  /**
   * Counts the available SIM slots for the report. A null list counts as "0", and a zero count
   * with the SIM state READY becomes "-1" to tell the two cases apart. The event is logged even if
   * the state lookup throws.
   */
  private void reportImsiInfo(ISimInterface sim) {
    if (!imsiReported) {
      synchronized (CarrierProvider.class) {
        if (!imsiReported) {
          imsiReported = true;

          ArrayList<Integer> simPosList = sim.getAvailableSimPosList(mContext);
          String imsiCount;
          if (simPosList == null) {
            imsiCount = "0";
          } else {
            imsiCount = Integer.toString(simPosList.size());
          }

          if ("0".equals(imsiCount)) {
            try {
              TelephonyManager tm = (TelephonyManager) mContext.getSystemService("phone");
              int state = tm.getSimState();
              if (state == TelephonyManager.SIM_STATE_READY) {
                imsiCount = "-1";
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
          CarrierFacade.logEvent("carrier_get_imsi", new String[]{"isDual", sim.isDual() ? "1" : "0",
              "imsiCount", imsiCount});
        }
      }
    }
  }

  /**
   * Single-SIM read through TelephonyManager. The Throwable catch also covers permission denial,
   * and the result is "" rather than null. When the SIM is ready but no IMSI comes back, an event
   * is logged once.
   */
  private String getOldImsi() {
    String imsi = null;
    boolean isSimReady = false;
    if (mContext != null) {
      try {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
          int state = tm.getSimState();
          isSimReady = (state == TelephonyManager.SIM_STATE_READY);
          imsi = tm.getSubscriberId();
        }
      } catch (Throwable e) {
        WorkFlowLog.error(TAG, e);
      }
    }
    if (imsi == null) {
      imsi = "";
    }
    WorkFlowLog.info(TAG, "getOldIMSI() imsi=%s simReady=%b", imsi, isSimReady);
    if ((imsi.length() == 0) && isSimReady && !mNoSimImsiReported) {
      mNoSimImsiReported = true;
      CarrierFacade.logEvent("carrier_cannot_get_sim_imsi", (String[]) null);
    }
    return imsi;
  }

  /**
   * Tries three sources in order: SubscriptionManager, TMSDK, then getOldImsi. The result is never
   * null, because an empty or all-zero value always ends in getOldImsi, which returns "".
   * validateActiveSubscription2 relies on this when it calls length().
   */
  private String getActiveImsi(boolean[] fromOldImsiRet) {
    boolean tmsdkAvailable;
    String imsi = null;
    boolean dual = false;
    // Placeholder shown in the log when TMSDK was not queried.
    int activeSlot = -100;
    boolean enableTmsdk = CarrierFacade.isStatEnabled();
    tmsdkAvailable = (mContext != null) && (mTmsdkInited) && enableTmsdk;
    // Stays null when TMSDK was not queried, and is then passed as null into the event array.
    String imsiCount = null;

    // Gated on Nougat because getNougatImsi2 calls
    // SubscriptionManager.getDefaultDataSubscriptionId, which was added in API 24.
    boolean useAPIGetImsi = AndroidUtils.hasNougat();
    if (useAPIGetImsi) {
      imsi = getNougatImsi2(true);
    }

    // 在未能从API获取到IMSI，改用TMSDK
    if (TextUtils.isEmpty(imsi) && tmsdkAvailable) {
      try {
        ISimInterface sim = DualSimManager.getSinglgInstance();
        activeSlot = sim.getActiveDataTrafficSimID(mContext);
        dual = sim.isDual();
        // TMSDK's IMSI is read only on a device it reports as dual; a single-SIM device drops
        // through to the TelephonyManager fallback.
        if (dual) {
          imsi = sim.getIMSI(activeSlot, mContext);
        }
        ArrayList<Integer> simPosList = sim.getAvailableSimPosList(mContext);
        if (simPosList == null) {
          // Here a null slot list is reported as "-1", while reportImsiInfo counts it as "0".
          imsiCount = "-1";
        } else {
          imsiCount = Integer.toString(simPosList.size());
        }
        reportImsiInfo(sim);
      } catch (Throwable e) {
        WorkFlowLog.error(TAG, e);
      }
    }

    // An all-zero string is treated the same as an empty result.
    if (TextUtils.isEmpty(imsi) || ("000000000000000".equals(imsi))) {
      WorkFlowLog.info(TAG, "getActiveIMSI() is invalid. tmsdkInited=%b  enableTMSDK=%b Got IMSI=%s, dual=%b, activeSlot=%d, tmsdkGuid=%s",
          mTmsdkInited, enableTmsdk, imsi, dual, activeSlot, mTmsdkGuid);
      imsi = getOldImsi();
      // 当TMSDK已初始化完成，仍然取不到，意味着出错
      if (!TextUtils.isEmpty(imsi) && (tmsdkAvailable)) {
        // Tells the caller that the IMSI came from the fallback even though TMSDK was usable;
        // validateActiveSubscription2 only logs it.
        if ((fromOldImsiRet != null) && (fromOldImsiRet.length > 0)) {
          fromOldImsiRet[0] = true;
        }
        if (!mSgWrongReported) {
          mSgWrongReported = true;
          CarrierFacade.logEvent("carrier_sg_sdk_wrong", new String[]{"isDual", dual ? "1" : "0",
              "activeSlot", String.valueOf(activeSlot), "imsiCount", imsiCount});
        }
      }
    }
    return imsi;
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
  private String getImsiBySubscription(SubscriptionInfo info) {
    String imsi = null;
    if (info != null) {
      try {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService("phone");
        if (getSubscriberIdMethod == null) {
          getSubscriberIdMethod = TelephonyManager.class
              .getDeclaredMethod("getSubscriberId", int.class);
        }
        imsi = (String) getSubscriberIdMethod.invoke(tm, info.getSubscriptionId());
      } catch (Exception e) {
        WorkFlowLog.error(TAG, e);
      }
    }
    WorkFlowLog.info(TAG, "getSubscriptionInfoIMSI(info=" + info + ") imsi="
        + imsi + ", getSubscriptionIdMethod=" + getSubscriberIdMethod);
    return imsi;
  }

  @TargetApi(Build.VERSION_CODES.N)
  private String getNougatImsi2(boolean getDataImsi) {
    //noinspection WrongConstant
    SubscriptionManager subscriptionManager = SubscriptionManager.from(mContext);

    // noinspection WrongConstant
    int defaultDataSubId = SubscriptionManager.getDefaultDataSubscriptionId();

    // -1 in the log means the list was unavailable.
    int size = -1;
    List<SubscriptionInfo> infoList = null;
    try {
      // If this throws, for example on a permission error, the list stays null, foundInfo stays
      // null and the result is null.
      infoList = subscriptionManager.getActiveSubscriptionInfoList();
    } catch (Exception e) {
      e.printStackTrace();
    }
    SubscriptionInfo foundInfo = null;
    if (infoList != null) {
      size = infoList.size();
      for (int index = 0; index < size; index++) {
        SubscriptionInfo info = infoList.get(index);
        // 获取 data 卡 IMSI
        if (getDataImsi) {
          if ((info != null)
              && (info.getSubscriptionId() == defaultDataSubId)) {
            foundInfo = info;
            break;
          }
        } else {
          if ((info != null)
              && (info.getSubscriptionId() != defaultDataSubId)) {
            foundInfo = info;
            break;
          }
        }
      }
    }

    WorkFlowLog.info(TAG, "getNougatImsi(dataSim=" + getDataImsi + ") infoListSize=" + size
        + ", defaultDataSubId=" + defaultDataSubId + ", foundInfo=" + foundInfo);
    return getImsiBySubscription(foundInfo);
  }

  /**
   * Returns the IMSI of a non-data SIM taken from TMSDK, or "" when TMSDK is unusable, the device
   * is not dual, fewer than two slots are available or no slot gives a usable IMSI.
   */
  private String getMinorImsi() {
    String imsi = null;
    int activeSlot = -100;
    int minorDataSimSlot = -100;
    boolean dual = false;
    int count = 0;
    boolean enableTmsdk = CarrierFacade.isStatEnabled();
    if (mContext != null && mTmsdkInited && enableTmsdk) {
      try {
        ISimInterface sim = DualSimManager.getSinglgInstance();
        ArrayList<Integer> simPosList = sim.getAvailableSimPosList(mContext);
        activeSlot = sim.getActiveDataTrafficSimID(mContext);
        dual = sim.isDual();
        reportImsiInfo(sim);
        if ((simPosList != null) && dual) {
          count = simPosList.size();
          if (count > 1) {
            // Scans slots from the last one down, skipping the active data slot; the first
            // non-null, non-zero IMSI wins. Example: slots [0, 1] with active slot 0 check only
            // slot 1, and if it gives zeros the result is "".
            for (int i = simPosList.size() - 1; i >= 0; --i) {
              int slot = simPosList.get(i);
              if (slot != activeSlot) {
                imsi = sim.getIMSI(slot, mContext);
                if ((imsi != null) && !"000000000000000".equals(imsi)) {
                  minorDataSimSlot = slot;
                  break;
                }
              }
            }
          }
        }
      } catch (Throwable e) {
        WorkFlowLog.error(TAG, e);
      }
    }

    // Normalised to "" so callers can call length() without a null check.
    if ((imsi == null) || "000000000000000".equals(imsi)) {

      WorkFlowLog.info(TAG, "getMinorIMSI() is invalid. tmsdkInited=%b enableTMSDK=%b Got IMSI=%s, dual=%b, count=%d, activeSlot=%d, minorSlot=%d",
          mTmsdkInited, enableTmsdk, imsi, dual, count, activeSlot, minorDataSimSlot);
      imsi = "";
    }

    return imsi;
  }

  /**
   * Validates the active SIM before the minor one. The lock keeps a network callback and
   * call("validateSub") from validating at the same time.
   */
  private synchronized void validateSubscriptions(boolean userFlag) {
    validateActiveSubscription2(userFlag);
    validateMinorSubscription2(userFlag);
  }

  /**
   * Always returns true; the real outcome is the engine start or the notifyCallback below.
   */
  private synchronized boolean validateActiveSubscription2(boolean userFlag) {
    boolean fetched = false;
    boolean[] fromOldImsi = new boolean[1];
    String imsi = getActiveImsi(fromOldImsi);
    boolean validIMSI = (imsi.length() > 0);
    WorkFlowLog.info(TAG, "validateActiveSubscription(force=%b) imsi=%s fromOldImsi=%b",
        userFlag, imsi, fromOldImsi[0]);
    if (validIMSI && (mMajorWorkflow != null)) {
      // Same IMSI and no carrier-state change: the existing engine is restarted, with FORCE set to
      // userFlag.
      if ((imsi.equals(mMajorWorkflow.getData(WorkflowKeys.IMSI))
          && !CarrierFlowHelper.isCarrierStateChanged(mMajorWorkflow))) {
        fetched = true;
        DefaultWorkFlowContext data = new DefaultWorkFlowContext();
        data.setData(WorkflowKeys.FORCE, userFlag);
        mMajorWorkflow.start(data);
      } else {
        // Otherwise the old engine is stopped, subscription checks are paused, and a new engine is
        // built from the template with the new IMSI. Here FORCE is always true, whatever userFlag
        // says.
        mMajorWorkflow.stop();
        CarrierFlowHelper.pauseSubscriptionCheck(true);
        mMajorWorkflow = createWorkflow(true, "majorFlow", mMajorFlowTemplate);
        mMajorWorkflow.setData(WorkflowKeys.IMSI, imsi);
        DefaultWorkFlowContext data = new DefaultWorkFlowContext();
        data.setData(WorkflowKeys.FORCE, true);
        mMajorWorkflow.start(data);
        fetched = true;
      }
    }
    // A valid IMSI with no major engine leads to an active-SIM notification with no subscription,
    // meaning available false and an empty param.
    if (!fetched && validIMSI) {
      notifyCallback(true, null);
    }
    WorkFlowLog.info(TAG, "validateActiveSubscription() = %b; %s ", true,
        fetched ? "" : "NOT FOUND");
    return true;
  }

  private synchronized void validateMinorSubscription2(boolean force) {
    String imsi = getMinorImsi();
    // getMinorImsi returns "" rather than null, so length() cannot throw here.
    boolean validIMSI = imsi.length() > 0;

    WorkFlowLog.info(TAG, "validateMinorSubscription(force=%b) imsi=%s", force, imsi);
    WorkFlowLog.info(TAG, "validateMinorSubscription() NOT Found  imsi=%s", imsi);
  }


  @Override
  public void onConnected(AppNetworkUtils.NetInfo newInfo) {
    WorkFlowLog.info(TAG, "onConnected(isMobile=%b)", newInfo.isMobile());
    if (newInfo.isMobile()) {
      validateSubscriptions(false);
    }
  }

  @Override
  public void onDisconnected(AppNetworkUtils.NetInfo lastInfo) {
    WorkFlowLog.info(TAG, "onDisconnected(isMobile=%b)", lastInfo.isMobile());
  }

  @Override
  public void onConnectivityChanged(AppNetworkUtils.NetInfo lastInfo, AppNetworkUtils.NetInfo curInfo) {
    WorkFlowLog.info(TAG, "onConnectivityChanged(isMobile=%b)", curInfo.isMobile());
    // The same rule applies on a connectivity change: only a mobile current network validates.
    if (curInfo.isMobile()) {
      validateSubscriptions(false);
    }
  }

  /**
   * A null subscription, or a null carrier param, is reported as available false with an empty
   * param string; isActive chooses the "active" or "minor" label.
   */
  private void notifyCallback(boolean isActive, CarrierSubscription sub) {
    boolean available = false;
    String param = "";
    if (sub != null) {
      available = sub.isAvailable();
      String carrierParam = sub.getCarrierParam();
      if (carrierParam != null) {
        param = carrierParam;
      }
    }

    WorkFlowLog.info(TAG, "callback() active=%b sub=%s", isActive, sub);
    if (isActive) {
      CarrierNotifier.notifyCarrierChange2(mContext, "active",
          available, param);
    } else {
      CarrierNotifier.notifyCarrierChange2(mContext, "minor",
          available, param);
    }
  }

  @Override
  public void onRefreshSubscriptionFinishEvent(RefreshSubscriptionFinishEvent event) {
    if (event == null) {
      return;
    }
    CarrierSubscription sub = null;
    if (event.subscribed) {
      sub = CarrierFlowHelper.getCurrentSubscription(mMajorWorkflow);
    } else {
      sub = CarrierFlowHelper.getCurrentSubscription(mMinorWorkflow);
    }
    if (sub != null) {
      WorkFlowLog.info(TAG, "onRefreshSubscriptionFinish(serviceIMSI=%s, changed=%b) active=%b",
          sub.getImsi(), event.changed, event.subscribed);
    }
    notifyCallback(event.subscribed, sub);
  }

  @Override
  public void onRefreshSubscriptionEvent(RefreshSubscriptionEvent event) {
    if (event.enabled) {
      refreshSubscription(mMajorWorkflow, true);
    }
  }

  /**
   * No table data is exposed, since everything goes through call(). The CRUD overrides report zero
   * rows for delete and update and return null for getType, insert and query.
   */
  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    return null;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }
}
