/*
 * Registers with the com.coloros.mcssdk client: register takes the Context from PushHub and, when
 * a_2.a accepts it, passes the manifest appKey and appSecret plus pushCallback to a_2.c().a.
 * Results come back through pushCallback, which sends a successful id to PushManager.onToken and
 * retries failures; one shared instance is held by a holder class.
 */
package com.tencent.firevideo.push.oppo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.coloros.mcssdk.a_2;
import com.coloros.mcssdk.e.e;
import com.tencent.firevideo.push.PushHub;
import com.tencent.firevideo.push.PushLogger;

import java.util.Arrays;
import java.util.List;

class OppoPushManager {
    /**
     * Counts consecutive failed results; it is reset on each success and on each register call
     * that passes a_2.a, so each attempt gets at most three retries.
     */
    private int failureCount = 0;

    private OppoPushManager() {
    }

    /**
     * INSTANCE is built when getInstance first loads this holder, and class initialisation makes
     * that happen only once, even across threads.
     */
    private static class OppoSingleton {
        private static OppoPushManager INSTANCE = new OppoPushManager();
    }

    static OppoPushManager getInstance() {
        return OppoSingleton.INSTANCE;
    }

    /**
     * Exceptions from the SDK calls are caught and logged, so callers never see them; the
     * registration result arrives later through pushCallback.
     */
    void register() {
        Context mContext = PushHub.getContext();
        try {
            if (a_2.a(mContext)) {
                failureCount = 0;
                PushLogger.info("zmh_push_OppoPushManager", " oppo push register pid："
                        + android.os.Process.myPid());
                PushLogger.error("zmh_push_OppoPushManager", "getMetaInfo(context, APP_KEY) : "
                        + getMetaData(mContext, "appKey"));
                // Meta-data is read again for this call; a key absent from the manifest gives
                // null.
                a_2.c().a(mContext, getMetaData(mContext, "appKey"),
                        getMetaData(mContext, "appSecret"), pushCallback);

            } else {
                PushLogger.debug("zmh_push_OppoPushManager", "do not isSupportPush");
            }

        } catch (Exception e) {
            e.printStackTrace();
            PushLogger.error("zmh_push_OppoPushManager", "regist exception " + e.getMessage());

        }
    }

    /**
     * Returns the named string from this app's manifest meta-data, or null when the package lookup
     * throws NameNotFoundException, which is only printed.
     */
    @SuppressLint("WrongConstant")
    private static String getMetaData(Context context, String which) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String appKey = null;
        if (appInfo != null) {
            appKey = appInfo.metaData.getString(which);
        }
        return appKey;
    }

    /**
     * Listener given to the SDK; only a(int, String) acts, and every other override just logs.
     */
    private com.coloros.mcssdk.d.c pushCallback = new com.coloros.mcssdk.d.b() {

        // Handles the registration result. On failure failureCount grows and a_2.c().e() is called
        // while the count is at most 3: failures 1, 2 and 3 each call it, and the fourth does not.
        @Override
        public void a(int code, String registerID) {
            PushLogger.info("zmh_push_OppoPushManager", "onRegister, code=" + code + ",msg=" + registerID);
            // TextUtils.isEmpty covers both null and empty, so code 0 with no id still counts as a
            // failure.
            if (code == 0 && !TextUtils.isEmpty(registerID)) {
                //注册成功
                failureCount = 0;
                PushManager.onToken(registerID);
            } else {
                //注册失败
                failureCount = failureCount + 1;
                if (failureCount <= 3) {
                    //重试三次
                    a_2.c().e();
                }
            }
        }

        @Override
        public void a(int code) {
            PushLogger.info("zmh_push_OppoPushManager", "onUnRegister: code=" + code);
        }

        @Override
        public void a(int i, List<e> list) {
            PushLogger.info("zmh_push_OppoPushManager", "onGetAliases: code=" + i + ",msg=" + Arrays.toString(list.toArray()));
        }

        @Override
        public void b(int i, List<e> list) {
            PushLogger.info("zmh_push_OppoPushManager", "onSetAliases: code=" + i + ",msg=" + Arrays.toString(list.toArray()));
        }

        @Override
        public void c(int i, List<e> list) {
            PushLogger.info("zmh_push_OppoPushManager", "onUnsetAliases: code=" + i + ",msg=" + Arrays.toString(list.toArray()));
        }

        @Override
        public void d(int i, List<e> list) {
            PushLogger.info("zmh_push_OppoPushManager", "onSetUserAccounts: code=" + i + ",msg=" + Arrays.toString(list.toArray()));
        }

        @Override
        public void e(int i, List<e> list) {
            PushLogger.info("zmh_push_OppoPushManager", "onUnsetUserAccounts: code=" + i + ",msg=" + Arrays.toString(list.toArray()));
        }

        @Override
        public void f(int i, List<e> list) {
            PushLogger.info("zmh_push_OppoPushManager", "onGetUserAccounts: code=" + i + ",msg=" + Arrays.toString(list.toArray()));
        }

        @Override
        public void g(int i, List<e> list) {
            PushLogger.info("zmh_push_OppoPushManager", "onSetTags: code=" + i + ",msg=" + Arrays.toString(list.toArray()));
        }

        @Override
        public void h(int i, List<e> list) {
            PushLogger.info("zmh_push_OppoPushManager", "onUnsetTags: code=" + i + ",msg=" + Arrays.toString(list.toArray()));
        }

        @Override
        public void i(int i, List<e> list) {
            PushLogger.info("zmh_push_OppoPushManager", "onGetTags: code=" + i + ",msg=" + Arrays.toString(list.toArray()));
        }

        @Override
        public void a(int i, int i1) {
            PushLogger.info("zmh_push_OppoPushManager", "onSetPushStatus: code=" + i);
        }

        @Override
        public void b(int i, int i1) {
            PushLogger.info("zmh_push_OppoPushManager", "onGetNotificationStatus: code=" + i);
        }

        @Override
        public void b(int code, String s) {
            PushLogger.info("zmh_push_OppoPushManager", "onSetPushTime: code=" + code + ",s:" + s);
        }

    };

}
