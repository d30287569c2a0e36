/*
 * Publishes two launcher shortcuts, one for search and one for the message session list, on
 * Android 7.1 (API 25) and later. execute hands createDynamicShortcuts to a ThreadManager task, so
 * the work runs off the calling thread. createDynamicShortcuts builds each ShortcutInfo with
 * buildShortcut, whose intent views a URI from searchShortcutUrl or messageShortcutUrl, and then
 * replaces the dynamic shortcut set in one call.
 */
package com.tencent.firevideo.modules.launch.init.task;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.RequiresApi;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.firevideo.modules.search.SearchHelper;
import com.tencent.qqlive.utils.ThreadManager;

import java.util.Arrays;

/**
 * 应用图标长按功能初始化
 * 7.1版本以上
 */
public class AppShortcutInitTask extends BaseInitTask {

    public AppShortcutInitTask(int priority, int group) {
        super(priority, group);
    }

    @Override
    protected void execute() {
        // The measured time covers only submitting the task, because the shortcut work itself runs
        // asynchronously on the ThreadManager thread.
        long startTime = System.currentTimeMillis();

        ThreadManager.getInstance().execTask(() -> {
            Context context = FireApplication.getInstance();
            createDynamicShortcuts(context);
        });

        long executeTime = System.currentTimeMillis() - startTime;
        LogUtils.logError("zmh000_ShortCutTask", "execute time:" + executeTime);
    }

    /**
     * Below API 25 ShortcutManager does not exist, so this returns before any shortcut API or
     * buildShortcut, which requires that level, is touched.
     */
    public static void createDynamicShortcuts(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return;
        }
        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        ShortcutInfo searchShortcut = buildShortcut(context, "id_search", "搜索", R.drawable.n4, searchShortcutUrl());
        ShortcutInfo messageShortcut = buildShortcut(context, "id_watch_msg", "查看消息", R.drawable.n3, messageShortcutUrl());
        if (shortcutManager != null) {
            try {
                // setDynamicShortcuts replaces all dynamic shortcuts, so calling this again leaves
                // exactly these two rather than adding copies; an exception from the system is
                // printed and otherwise ignored.
                shortcutManager.setDynamicShortcuts(Arrays.asList(new ShortcutInfo[]{searchShortcut, messageShortcut}));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N_MR1)
    private static ShortcutInfo buildShortcut(Context context, String id, String desc,
                                              @DrawableRes int iconResId, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // NEW_TASK together with CLEAR_TASK makes the target start in a fresh task, clearing any
        // existing task it belongs to.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return new ShortcutInfo.Builder(context, id)
                .setShortLabel(desc)
                .setLongLabel(desc)
                .setDisabledMessage("Disabled")
                .setIcon(Icon.createWithResource(context, iconResId))
                .setIntent(intent)
                .build();
    }

    private static String searchShortcutUrl() {
        return SearchHelper.getSearchClientData();
    }

    private static String messageShortcutUrl() {
        return ActionManager.buildFirevideoUrl("SessionList");
    }
}
