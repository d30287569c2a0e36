/*
 * Contract for setting an app icon's badge count on a launcher, plus the launcher packages each
 * implementation supports.
 */
package com.tencent.firevideo.common.base.push.Badger;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public interface LauncherBadger {

    void applyBadgeCount(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException;

    List<String> getSupportedLaunchers();

}
