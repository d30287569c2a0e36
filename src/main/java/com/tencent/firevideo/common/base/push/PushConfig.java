/*
 * Holds the push settings, loaded once from the "push_config" preferences store into a singleton
 * that is created when the class loads, and writes changes back through the same store.
 * updateConfig merges a map of remote values into the fields, saves only the entries that changed,
 * and applies the editor once at the end. Static helpers keep one list of notification ids per
 * message type as a comma-separated string. getUsableNotifyId and deleteNotifyState read, change
 * and rewrite these lists under the class lock. The host and port getters pick their values from
 * the debug-server switch, not from the loaded fields.
 */
package com.tencent.firevideo.common.base.push;

import android.text.TextUtils;

import com.tencent.firevideo.common.global.manager.PrefsHelper;
import com.tencent.firevideo.common.global.manager.ServerSwitchManager;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.qqlive.oneprefs.OnePrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Push的配置，单例
 */
public class PushConfig {

    /**
     * Created eagerly, so the constructor's preference reads run the first time the class is
     * touched.
     */
    private static volatile PushConfig sInstance = new PushConfig();

    /** 是否允许push */
    private static final String KEY_ALLOW_PUSH = "key_allow_push";
    private static final String KEY_ALLOW_OPERATE_PUSH = "key_allow_operate_push";
    /** 当前用户id */
    private static final String KEY_UIN = "key_uin";
    /** omg id */
    private static final String KEY_OMG_ID = "key_omg_id";
    // 跟push服务相关的配置

    /** Push长连接轮询间隔:毫秒; 默认3分钟 */
    private static final String KEY_PUSH_ALARM_INTERVAL = "key_push_alarm_interval";
    /** 轮询间隔:毫秒; 默认1分钟 */
    private static final String KEY_POLL_ALARM_INTERVAL = "key_poll_alarm_interval";
    /** 轮询域名端口 */
    private static final String KEY_POLL_HOST = "key_poll_host";
    /** Push长连接服务器地址 */
    private static final String KEY_PUSH_HOST = "key_push_host";
    /** Push长连接服务器端口:默认7801 */
    private static final String KEY_PUSH_PORT = "key_push_port";
    /**
     * Key for the pin-to-top flag, which defaults to true when nothing has been stored.
     */
    private static final String KEY_PIN_LAST_TOP = "key_pin_last_top";
    private boolean allowPush;
    private boolean allowOperatePush;
    private String uin;
    private String omgId;
    private long pushAlarmInterval;
    private long pollAlarmInterval;
    private String pollHost;
    private String pushHost;
    /**
     * Not persisted: it starts at 1 in each process and only updateConfig changes it.
     */
    private int registerJceEnable = 1;
    private int pushPort;
    private boolean pinLastTop;

    /**
     * The defaults are 3*60*1000 = 180000 ms for the push interval and 60*1000 = 60000 ms for the
     * poll interval.
     */
    private PushConfig() {
        OnePrefs p = PrefsHelper.getPrefs("push_config");
        allowPush = p.getBoolean(KEY_ALLOW_PUSH, false);
        allowOperatePush = p.getBoolean(KEY_ALLOW_OPERATE_PUSH, false);
        uin = p.getString(KEY_UIN, "");
        omgId = p.getString(KEY_OMG_ID, "");
        pushAlarmInterval = p.getLong(KEY_PUSH_ALARM_INTERVAL, 3 * 60 * 1000);
        pollAlarmInterval = p.getLong(KEY_POLL_ALARM_INTERVAL, 60 * 1000);
        pollHost = p.getString(KEY_POLL_HOST, "poll.push-service.example:80");
        pushHost = p.getString(KEY_PUSH_HOST, "conn.push-service.example");
        pushPort = p.getInt(KEY_PUSH_PORT, 7801);
        pinLastTop = p.getBoolean(KEY_PIN_LAST_TOP, true);
    }

    public static PushConfig getInstance() {
        return sInstance;
    }

    /**
     * A null or empty tag gives an empty list. Otherwise the stored string is split on ';', so
     * "a;b" gives [a, b]. A missing key also yields an empty list, and a new mutable list is
     * returned each call.
     */
    public List<String> getPrivateList(String busiTag) {
        List<String> privateList = new ArrayList<>();
        if (!TextUtils.isEmpty(busiTag)) {
            String key = "key_private_list_" + busiTag;
            String content = PrefsHelper.getPrefs("push_config")
                    .getString(key, null);
            if (content != null) {
                String[] array = content.split(";");
                if (array.length > 0) {
                    privateList.addAll(Arrays.asList(array));
                }
            }
        }
        return privateList;
    }

    /**
     * Empty entries are skipped and the rest are joined with ';', so ["a", "", "b"] is stored as
     * "a;b". A null list, an empty list, or a list with only empty entries removes the key
     * instead.
     */
    public void setPrivateList(String busiTag, List<String> privateList) {
        if (TextUtils.isEmpty(busiTag)) {
            return;
        }
        String key = "key_private_list_" + busiTag;
        OnePrefs.Editor editor = PrefsHelper
                .getPrefs("push_config").edit();
        if (null == privateList || privateList.size() == 0) {
            editor.remove(key);
        } else {
            StringBuilder sb = new StringBuilder();
            for (String s : privateList) {
                if (TextUtils.isEmpty(s)) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(';');
                }
                sb.append(s);
            }
            if (sb.length() > 0) {
                editor.putString(key, sb.toString());
            } else {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    public boolean isAllowPush() {
        return allowPush;
    }

    public boolean isAllowOperatePush() {
        return allowOperatePush;
    }

    public String getOmgId() {
        return omgId;
    }

    /**
     * Only the value 1 counts as enabled. Any other int that updateConfig sets disables it.
     */
    public boolean isRegisterJceEnabled() {
        return registerJceEnable == 1;
    }

    public boolean isTopOn() {
        return pinLastTop;
    }

    public long getPushAlarmInterval() {
        return pushAlarmInterval;
    }

    public long getPollAlarmInterval() {
        return pollAlarmInterval;
    }

    /**
     * Only the debug-server switch decides the result, and it is read on every call.
     */
    public String getPollHost() {
        return ServerSwitchManager.getInstance().isDebugServer() ?
                "poll-staging.push-service.example" : "poll.push-service.example:80";
    }

    public String getPushHost() {
        return ServerSwitchManager.getInstance().isDebugServer() ?
                "conn-staging.push-service.example" : "conn.push-service.example";
    }

    public int getPushPort() {
        return ServerSwitchManager.getInstance().isDebugServer() ? 9977 : 7801;
    }

    /**
     * A null or empty map returns without touching anything. Each value is cast to its expected
     * type, and any exception is caught and logged. Keys handled before the failure stay changed
     * in the fields and are still saved if dirty. Keys after it are skipped.
     */
    public void updateConfig(Map cloudConfig) {
        if (cloudConfig == null || cloudConfig.size() == 0) {
            return;
        }
        boolean dirty = false;
        OnePrefs.Editor editor = PrefsHelper.getPrefs("push_config")
                .edit();
        try {
            Boolean allowPush = (Boolean) cloudConfig.get(KEY_ALLOW_PUSH);
            // The Boolean is unboxed, so this compares values, not references.
            if (allowPush != null && (allowPush != this.allowPush)) {
                LogUtils.logDebugFormat("PushConfig", "updateConfig() allowPush=%b", allowPush);
                this.allowPush = allowPush;
                editor.putBoolean(KEY_ALLOW_PUSH, allowPush);
                dirty = true;
            }
            Boolean allowOperatePush = (Boolean) cloudConfig.get(KEY_ALLOW_OPERATE_PUSH);
            if (allowOperatePush != null && (allowOperatePush != this.allowOperatePush)) {
                LogUtils.logDebugFormat("PushConfig", "updateConfig() allowOperatePush=%b",
                        allowOperatePush);
                this.allowOperatePush = allowOperatePush;
                editor.putBoolean(KEY_ALLOW_OPERATE_PUSH, allowOperatePush);
                dirty = true;
            }

            String uin = (String) cloudConfig.get(KEY_UIN);
            if (!TextUtils.isEmpty(uin) && !uin.equals(this.uin)) {
                this.uin = uin;
                editor.putString(KEY_UIN, uin);
                dirty = true;
            }

            // The raw value is cast to Integer and unboxed. A missing key therefore throws, which
            // skips the omg id and pin updates below.
            this.registerJceEnable = (int) cloudConfig.get("push_register_jce_enable");


            String omgId = (String) cloudConfig.get(KEY_OMG_ID);
            // A missing omg id clears the stored value and marks the config dirty, even when it
            // was already empty.
            if (omgId == null) {
                this.omgId = "";
                editor.remove(KEY_OMG_ID);
                dirty = true;
            } else if (!omgId.equals(this.omgId)) {
                this.omgId = omgId;
                editor.putString(KEY_OMG_ID, omgId);
                dirty = true;
            }

            Boolean pinLastTop = (Boolean) cloudConfig.get(KEY_PIN_LAST_TOP);
            if (pinLastTop != null && pinLastTop != this.pinLastTop) {
                this.pinLastTop = pinLastTop;
                editor.putBoolean(KEY_PIN_LAST_TOP, pinLastTop);
                dirty = true;
            }

        } catch (Throwable t) {
            LogUtils.logErrorThrowable("PushConfig", t);
        }
        // The editor is applied only when at least one field changed. Otherwise the edits are
        // dropped.
        if (dirty) {
            editor.apply();
        }
    }

    /**
     * Ids are joined with ',', so [5, 7] becomes "5,7". A null or empty list stores "" under
     * "notify_state_" + msgType. The method itself is not synchronized; the synchronized helpers
     * call it while holding the class lock.
     */
    public static void setCurrentNotifyState(int msgType, List<Integer> notifyIds) {
        LogUtils.logInfoFormat("PushConfig", "start setCurrentNotifyState, msgType : " + msgType + ", list : " + notifyIds);
        StringBuilder builder = new StringBuilder();
        if (notifyIds != null && !notifyIds.isEmpty()) {
            for (int i = 0; i < notifyIds.size(); i++) {
                builder.append(notifyIds.get(i));
                if (i < (notifyIds.size() - 1)) {
                    builder.append(",");
                }
            }
        }
        PrefsHelper.getPrefs("push_config").edit().putString("notify_state_" + msgType,
                builder.toString()).apply();
        LogUtils.logInfoFormat("PushConfig", "end setCurrentNotifyState : " + builder);
    }

    /**
     * 删除指定类型下的一条notifyId记录，有变化时重新保存
     *
     * @param msgType 类型
     * @param deleteId 要删除的notifyId
     */
    public static synchronized void deleteNotifyState(int msgType, int deleteId) {
        LogUtils.logInfoFormat("PushConfig", "start deleteNotifyState, msgType : " + msgType + ", notifyId : " + deleteId);
        List<Integer> list = getCurrentNotifyState(msgType);
        boolean change = false;
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                // The Integer is unboxed, so this is a value comparison. list.remove(i) removes by
                // index, and only the first match goes.
                if (list.get(i) == deleteId) {
                    LogUtils.logInfoFormat("PushConfig", "找到记录，删除 : " + deleteId);
                    list.remove(i);
                    change = true;
                    break;
                }
            }
        }
        // The list is rewritten only when a matching id was found.
        if (change) {
            setCurrentNotifyState(msgType, list);
        }
        LogUtils.logInfoFormat("PushConfig", "end deleteNotifyState : " + list);
    }

    /**
     * Reads the comma-separated ids for a type. A missing or empty value gives an empty list.
     * Tokens that fail to parse are logged and skipped, so "5,x,7" gives [5, 7].
     */
    private static List<Integer> getCurrentNotifyState(int msgType) {
        List<Integer> list = new ArrayList<>();
        LogUtils.logInfoFormat("PushConfig", "start getCurrentNotifyState : " + msgType);
        String content = PrefsHelper.getPrefs("push_config")
                .getString("notify_state_" + msgType, "");
        LogUtils.logInfoFormat("PushConfig", "本地存储的原始数据 : " + list);
        if (!TextUtils.isEmpty(content)) {
            String[] array = content.split(",");
            if (array.length > 0) {
                for (String a : array) {
                    try {
                        list.add(Integer.valueOf(Integer.valueOf(a)));
                    } catch (Exception e) {
                        LogUtils.logErrorThrowable("PushConfig", e);
                    }
                }
            }
        }
        LogUtils.logInfoFormat("PushConfig", "end getCurrentNotifyState : " + list);
        return list;
    }

    /**
     * Message type 1 starts at a fixed base id. Every other type starts at 0.
     */
    private static int getNotifyStartId(int msgType) {
        switch (msgType) {
            case 1:
                return 1047483637;

            default:
                return 0;
        }
    }

    /**
     * 获取该消息类型可用的notifyId数量
     *
     * @return 可用notifyId数量
     */
    public static int getNotifyCapacity(int msgType) {
        // Only type 1 has room (1000 ids). For other types, any non-empty list fails the size
        // check in getUsableNotifyId and takes the rotation branch.
        switch (msgType) {
            case 1:
                return 1000;

            default:
                return 0;
        }
    }

    /**
     * 取一个可用的NotifyId并追加到本地记录的末尾。
     * 会判断本地保存的record长度
     *
     * @param msgType push消息类型
     * @return 新增一条后的notifyId列表
     */
    public static synchronized List<Integer> getUsableNotifyId(int msgType) {
        LogUtils.logInfoFormat("PushConfig", "start getUsableNotifyId : " + msgType);
        // The updated list is returned but not saved here. The new id is always the last element.
        List<Integer> list = getCurrentNotifyState(msgType);
        int start = getNotifyStartId(msgType);
        int capacity = getNotifyCapacity(msgType);
        if (list.isEmpty()) {
            LogUtils.logInfoFormat("PushConfig", "还没推送过,用起始id : " + start);
            list.add(start);
        } else if (list.size() < capacity) {
            LogUtils.logInfoFormat("PushConfig", capacity + "当前使用情况 : " + list);
            int i = start;
            // start + capacity stays well below Integer.MAX_VALUE for type 1.
            for (; i < start + capacity; i++) {
                if (!list.contains(i)) {
                    LogUtils.logInfoFormat("PushConfig", "notify id [" + i + "] 可以使用");
                    list.add(i);
                    break;
                } else {
                    LogUtils.logInfoFormat("PushConfig", "notify id [" + i + "] 已经被用了");
                }
            }
        } else {
            // 已经全部占满，使用最底部的那条并重新排列
            int first = list.remove(0);
            LogUtils.logInfoFormat("PushConfig", capacity + "条已经全部占满，使用最底部的那条 : " + first);
            list.add(first);
        }
        LogUtils.logInfoFormat("PushConfig", "新增一条push后的排列情况 : " + list);
        return list;
    }

    /**
     * Read from the default preferences, separate from the allowPush field, and true when unset.
     */
    public static boolean isPushStateEnabled() {
        return PrefsHelper.getDefaultPrefs().getBoolean("push_state", true);
    }
}
