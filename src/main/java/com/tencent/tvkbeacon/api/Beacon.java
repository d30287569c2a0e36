/*
 * Static facade for event reporting that forwards each call to a UserActionProxy implementation.
 * The implementation is loaded by name in the static initializer, or later through a ClassLoader
 * given to setClassLoader. While no proxy exists, setters store their values in pending fields,
 * reportEvent queues up to 100 events, and init records its arguments and starts an InitTask
 * thread once. When init runs with a proxy and is not yet initialized, it replays the stored
 * settings before calling the proxy's init. It then replays the report policy and the queued
 * events and sets initialized. All state is static, and only the event queue is guarded by a lock.
 */
package com.tencent.tvkbeacon.api;

import android.content.Context;

import com.tencent.tvkbeacon.callback.Interactable;
import com.tencent.tvkbeacon.callback.Listener;
import com.tencent.tvkbeacon.cover.InitTask;
import com.tencent.tvkbeacon.cover.Logger;
import com.tencent.tvkbeacon.cover.UserActionProxy;

import java.util.ArrayList;
import java.util.Map;

/**
 * 上报入口，实现类未加载前的调用会先缓存，初始化时再转交给实现类
 */
public class Beacon {
    /**
     * Stored once; later setClassLoader calls are ignored while a loader is held.
     */
    private static ClassLoader classLoader;
    /**
     * Holds events reported before the proxy exists, capped at 100. Its lock guards adding,
     * replaying, clearing and the initialized check in reportEvent.
     */
    private static final ArrayList<PendingEvent> pendingEvents = new ArrayList<PendingEvent>();
    private static UserActionProxy userActionProxy;
    /**
     * Each pending field holds the last value given to its setter while no proxy exists, and init
     * clears it after replay.
     */
    private static Boolean pendingDebugValue;
    private static Boolean pendingLogFlag;
    private static Boolean pendingEnabled;
    private static Map<String, String> pendingCommonParams;
    private static String pendingAppId;
    private static String pendingChannelId;
    private static String pendingUserId;
    private static String pendingQua;
    private static String pendingImei;
    /**
     * Only one key and value pair is held, so the second of two early setCustomParam calls
     * replaces the first.
     */
    private static String pendingKey;
    private static String pendingValue;
    private static String pendingSdkId;
    private static Boolean pendingPolicyFlag;
    private static Map<String, String> pendingPolicyParams;
    private static long pendingPolicyTime;
    /**
     * Defaults to true, matching the debug default of init(Context).
     */
    private static boolean pendingDebugFlag = true;
    /**
     * Ensures at most one InitTask thread is started across repeated deferred init calls.
     */
    private static boolean initRequested;
    /**
     * Once true, init skips replay and only forwards to the proxy's init.
     */
    private static boolean initialized;
    private static Listener pendingListener;
    private static Interactable pendingConfig;
    /**
     * Non-null means an init call was deferred; setClassLoader checks it to replay that call.
     */
    private static Context pendingContext;
    private static long pendingInterval;

    static {
        try {
            // Uses this class's own loader; on failure the error is logged, the proxy stays null,
            // and calls are buffered.
            userActionProxy = (UserActionProxy) Class.forName("com.tencent.tvkbeacon.core.a").newInstance();
        } catch (Throwable t) {
            Logger.log("D", "load UserActionProxy error: " + t.getMessage(), new Object[0]);
        }
    }

    /**
     * 设置用于加载实现类的classloader，若已有待处理的初始化则立即执行
     */
    public static void setClassLoader(ClassLoader cl) {

        // Passing null leaves the slot empty, so a later call can still set a loader.
        if (classLoader == null) {

            classLoader = cl;

            // Runs the deferred init with its stored arguments, then clears the context so it is
            // not replayed again. This also happens when the static initializer already loaded the
            // proxy.
            if (ensureProxyLoaded() && pendingContext != null) {

                init(pendingContext, pendingDebugFlag, pendingInterval, pendingConfig, pendingListener);
                pendingContext = null;
            }
        }
    }

    private static boolean ensureProxyLoaded() {
        if (userActionProxy != null) {
            return true;
        }

        // classloader为null
        if (classLoader == null) {
            return false;
        }
        try {
            // Any failure is printed, and the return value reports whether a proxy now exists.
            userActionProxy = (UserActionProxy) (classLoader.loadClass("com.tencent.tvkbeacon.core.a").newInstance());
        } catch (Throwable e2) {
            e2.printStackTrace();
        }
        return userActionProxy != null;
    }

    /**
     * 初始化
     *
     * @param context 这里context建议传递applicationContext
     */
    public static void init(Context context) {
        // Delegates down the overload chain, so init(context) ends as init(context, true, 0, null,
        // null).
        init(context, true);
    }

    /**
     * 初始化
     *
     * @param context 这里context建议传递applicationContext
     * @param debug   true 表示debug模式,false 表示release模式
     */
    public static void init(Context context, boolean debug) {
        init(context, debug, 0);
    }

    /**
     * 初始化
     *
     * @param context  这里context建议传递applicationContext
     * @param debug    true 表示debug模式
     * @param interval 时间间隔，单位毫秒
     */
    public static void init(Context context, boolean debug, long interval) {
        init(context, debug, interval, (Interactable) null);
    }

    /**
     * 初始化
     *
     * @param context  这里context建议传递applicationContext
     * @param debug    true 表示debug模式,false 表示release模式
     * @param interval 时间间隔，单位毫秒
     * @param config   {@link Interactable}
     */
    public static void init(Context context, boolean debug, long interval, Interactable config) {

        init(context, debug, interval, config, null);
    }

    /**
     * 初始化
     *
     * @param context  这里context建议传递applicationContext
     * @param debug    true 表示debug模式,false 表示release模式
     * @param interval 时间间隔，单位毫秒
     * @param config   {@link Interactable}
     * @param listener 回调
     */
    public static void init(Context context, boolean debug, long interval, Interactable config, Listener listener) {

        if (userActionProxy != null) {
            if (!initialized && userActionProxy != null) {
                // Debug mode is replayed only when both values are stored; setDebugMode always
                // stores them together.
                if (pendingDebugValue != null && pendingLogFlag != null) {
                    setDebugMode(pendingDebugValue, pendingLogFlag);
                    pendingDebugValue = null;
                    pendingLogFlag = null;
                }
                if (pendingEnabled != null) {
                    setEnabled(pendingEnabled);
                    pendingEnabled = null;
                }
                if (pendingCommonParams != null) {
                    setCommonParams(pendingCommonParams);
                    pendingCommonParams = null;
                }
                if (pendingAppId != null) {
                    // Replayed through setLegacyAppKey, whether the value came from setAppKey or
                    // setLegacyAppKey.
                    setLegacyAppKey(pendingAppId);
                    pendingAppId = null;
                }
                if (pendingChannelId != null) {
                    setChannelId(pendingChannelId);
                    pendingChannelId = null;
                }
                if (pendingUserId != null) {
                    setUserId(pendingUserId);
                    pendingUserId = null;
                }
                if (pendingQua != null) {
                    setQua(pendingQua);
                    pendingQua = null;
                }
                if (pendingImei != null) {
                    setImei(pendingImei);
                    pendingImei = null;
                }
                if (pendingSdkId != null) {
                    setSdkId(pendingSdkId);
                    pendingSdkId = null;
                }
                if (pendingKey != null && pendingValue != null) {
                    setCustomParam(pendingKey, pendingValue);
                    pendingKey = null;
                    pendingValue = null;
                }
            }

            // Runs after the settings replay but before the policy and event replay, so queued
            // events reach the proxy after its init.
            userActionProxy.init(context, debug, interval, config, listener);
            if (!initialized) {
                if (pendingPolicyFlag != null) {

                    // Reuses the stored time, which is not cleared.
                    setReportPolicy(pendingPolicyFlag, pendingPolicyTime, pendingPolicyParams);
                    pendingPolicyFlag = null;
                    pendingPolicyParams = null;
                }
                synchronized (pendingEvents) {
                    for (PendingEvent pendingEvent : pendingEvents) {
                        // PendingEvent keeps no size, so every replayed event passes 0; the stored
                        // timestamp is the elapse argument and urgent is the success flag.
                        reportEvent(pendingEvent.eventName, pendingEvent.realtime, pendingEvent.timestamp, 0L,
                                pendingEvent.params, pendingEvent.urgent, pendingEvent.sync);
                    }
                    pendingEvents.clear();
                    // Set inside the lock, so a reportEvent waiting on the lock sees it and
                    // forwards instead of queueing.
                    initialized = true;
                }
            }
            initialized = true;
            return;
        }

        // 实现类尚未加载，启动加载线程并缓存初始化参数
        if (!initRequested) {
            // The task comes from InitTask.create with the current context.
            new Thread(InitTask.create(context)).start();
            initRequested = true;
        }
        // Each deferred call overwrites the previous one, so only the last call's arguments are
        // replayed.
        pendingContext = context;
        pendingDebugFlag = debug;
        pendingInterval = interval;
        pendingConfig = config;
        pendingListener = listener;
    }

    // ------------------------事件上报
    public static boolean reportEvent(String eventName, boolean realtime, long elapse, long size,
                                      Map<String, String> params, boolean success) {

        // sync defaults to false.
        return reportEvent(eventName, realtime, elapse, size, params, success, false);
    }

    /**
     * @param eventName 事件名
     * @param realtime  true 表示实时上报,false表示批量上报
     * @param elapse    该事件耗时(ms)
     * @param size      该事件操作的数据量(byte)
     * @param success   该事件是否成功完成
     * @param sync      是否同步上报
     */
    public static boolean reportEvent(String eventName, boolean realtime, long elapse, long size,
                                      Map<String, String> params, boolean success, boolean sync) {
        if (userActionProxy != null) {
            // With a proxy present, the proxy's result is returned directly.
            return userActionProxy.reportEvent(eventName, realtime, elapse, size, params, success, sync);
        } else {
            // size is not stored, so a queued event is later replayed with size 0.
            PendingEvent event = new PendingEvent();
            event.eventName = eventName;
            event.realtime = realtime;
            event.timestamp = elapse;
            event.params = params;
            event.urgent = success;
            event.sync = sync;
            synchronized (pendingEvents) {
                if (initialized) {
                    // Reached only if init finished between the outer check and taking the lock;
                    // initialized is set only once a proxy exists.
                    return userActionProxy.reportEvent(eventName, realtime, elapse, size, params, success, sync);
                }
                // The 101st and later early events are dropped, and the method returns false
                // either way.
                if (pendingEvents.size() < 100) {
                    pendingEvents.add(event);
                }
            }
        }
        return false;
    }

    public static boolean setReportPolicy(boolean allow, long time, Map<String, String> dot) {
        if (userActionProxy != null) {
            return userActionProxy.setReportPolicy(allow, time, dot);
        }
        // Replayed by init only after the proxy's init has run.
        pendingPolicyFlag = allow;
        pendingPolicyTime = time;
        pendingPolicyParams = dot;
        return false;
    }

    // 调试模式开关
    public static void setDebugMode(boolean debugMode, boolean logSwitch) {
        // Written immediately, whether or not a proxy exists.
        Logger.debugMode = debugMode;
        if (userActionProxy != null) {
            userActionProxy.setDebugMode(debugMode, logSwitch);
        } else {
            pendingDebugValue = debugMode;
            pendingLogFlag = logSwitch;
        }
    }

    // Beacon 是否开启
    public static void setEnabled(boolean enabled) {
        if (userActionProxy != null) {
            userActionProxy.setEnabled(enabled);
        } else {
            pendingEnabled = enabled;
        }

    }

    public static void setAppKey(String appId) {
        // Written before the proxy check, so InitTask sees the key even when no proxy is loaded.
        InitTask.appKey = appId;
        if (userActionProxy != null) {
            userActionProxy.setAppKey(appId);
        } else {

            pendingAppId = appId;
        }
    }

    // 渠道ID
    public static void setChannelId(String channelId) {
        // Like the app key, written to InitTask before the proxy check.
        InitTask.channelId = channelId;
        if (userActionProxy != null) {
            userActionProxy.setChannelId(channelId);
        } else {
            pendingChannelId = channelId;
        }
    }

    // 用户ID
    public static void setUserId(String userId) {

        if (userActionProxy != null) {
            userActionProxy.setUserId(userId);
        } else {
            pendingUserId = userId;
        }
    }

    // 外部维护QUA，APP版本号
    public static void setQua(String qua) {
        if (userActionProxy != null) {
            userActionProxy.setQua(qua);
        } else {
            pendingQua = qua;
        }

    }

    // 设置imei
    public static void setImei(String imei) {
        if (userActionProxy != null) {
            userActionProxy.setImei(imei);
        } else {
            pendingImei = imei;
        }

    }

    @Deprecated
    public static void setLegacyAppKey(String appId) {
        InitTask.appKey = appId;
        if (userActionProxy != null) {
            userActionProxy.setLegacyAppKey(appId);
        } else {
            pendingAppId = appId;
        }
    }

    /**
     * Private; reached here only from the replay in init.
     */
    private static void setSdkId(String qimei) {
        if (userActionProxy != null) {
            userActionProxy.setSdkId(qimei);
        } else {
            pendingSdkId = qimei;
        }
    }

    public static void setCommonParams(Map<String, String> map) {
        if (userActionProxy != null) {
            userActionProxy.setCommonParams(map);
        } else {
            pendingCommonParams = map;
        }

    }

    public static void setCustomParam(String key, String value) {
        if (userActionProxy != null) {
            userActionProxy.setCustomParam(key, value);
        } else {
            pendingKey = key;
            pendingValue = value;
        }

    }

    /**
     * One buffered reportEvent call; timestamp holds elapse, urgent holds success, and size is not
     * kept.
     */
    private static final class PendingEvent {
        String eventName;
        boolean realtime;
        long timestamp;
        Map<String, String> params;
        boolean urgent;
        boolean sync;
    }
}
