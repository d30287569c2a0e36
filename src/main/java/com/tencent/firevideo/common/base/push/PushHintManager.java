/*
 * Decides whether to prompt the user to turn on system notifications and shows that prompt.
 * shouldShowPushHint refuses if a hint was shown today, if a type-0 hint was shown this week, or
 * if notifications are already enabled. showPushHintDialog records the time before it checks for
 * an activity, so the cooldown starts even if no dialog appears. The positive button opens the
 * system notification settings through whatever activity is on top when it is pressed.
 */
package com.tencent.firevideo.common.base.push;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationManagerCompat;

import com.tencent.firevideo.common.component.dialog.CommonDialogFragment;
import com.tencent.firevideo.common.global.manager.PrefsHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.TimeUtils;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;

/**
 * 跟Push相关的提醒管理类
 */
public class PushHintManager {

    /**
     * The daily limit applies to every hint type. The weekly limit applies only to type 0. The
     * notification check comes last, so a recent hint blocks the prompt regardless of the
     * notification state.
     */
    public static boolean shouldShowPushHint(Context context, int hintType) {
        long currentTime = System.currentTimeMillis();
        long lastPushTime = PrefsHelper.getLong2("lastPushTime", 0L);
        if (TimeUtils.isToday(lastPushTime)) {
            LogUtils.logDebug("PushHintManager", "今天已提醒过了" + TimeUtils.formatDateTime(lastPushTime)
                    + " 传入时间：" + TimeUtils.formatDateTime(currentTime));
            return false;
        }

        if (hintType == 0) {
            long lastFollowHintTime = PrefsHelper.getLong2("lastFollowPushTime", 0L);
            if (TimeUtils.isSameWeek(lastFollowHintTime)) {
                LogUtils.logDebug("PushHintManager", "本周已提醒过了" + TimeUtils.formatDateTime(lastFollowHintTime)
                        + " 传入时间：" + TimeUtils.formatDateTime(currentTime));
                return false;
            }
        }

        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            LogUtils.logDebug("PushHintManager", "系统通知已打开，不需弹窗");
            return false;
        }

        return true;
    }

    public static void showPushHintDialog(int hintType) {
        // Saved first, so a missing top activity still counts as today's hint.
        saveHintTime(System.currentTimeMillis(), hintType);
        final FragmentActivity activity = ActivityListManager.getTopActivity();
        if (activity == null) {
            return;
        }
        final DialogInterface.OnClickListener positiveClickListener =
                (dialogInterface, which) -> {
                    // The top activity is checked again at click time because the one captured
                    // when the dialog opened may be gone.
                    if (ActivityListManager.getTopActivity() == null) {
                        return;
                    }
                    openPushSettings();
                };
        CommonDialogFragment.createBuilder(activity)
                .setTitle((CharSequence) getHintTitle(hintType))
                .setNotifyPopup(true)
                .setMessage(getHintMessage(hintType))
                .setPositiveButton("好的", positiveClickListener)
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * lastPushTime is always updated. lastFollowPushTime is updated only for type 0, which feeds
     * the weekly check.
     */
    private static void saveHintTime(long currentTime, int hintType) {
        LogUtils.logDebug("PushHintManager", "保存弹窗时间 " + TimeUtils.formatDateTime(currentTime));
        PrefsHelper.putLong2("lastPushTime", currentTime);
        if (hintType == 0) {
            PrefsHelper.putLong2("lastFollowPushTime", currentTime);
        }
    }

    /**
     * 打开系统通知设置
     */
    private static void openPushSettings() {
        FragmentActivity activity = ActivityListManager.getTopActivity();
        if (activity == null) {
            LogUtils.logDebug("PushHintManager", "jump2SettingOpenPush activity ==null");
            return;
        }
        NotificationHelper.openNotificationSettings(activity);
    }


    /**
     * Only type 0 has text. Other types get an empty title and message.
     */
    private static String getHintTitle(int hintType) {
        switch (hintType) {
            case 0:
                return "您是否需要启用消息通知功能?";
            default:
                return "";
        }
    }

    private static String getHintMessage(int hintType) {
        switch (hintType) {
            case 0:
                return "开启后就能在TA更新作品时第一时间收到提示哦~";
            default:
                return "";
        }
    }
}
