/*
 * Defines what ActivityListManager needs from a tracked page: its id, its finishing state, and
 * both finish and superFinish.
 */
package com.tencent.qqlive.action.lifecycle;

import android.view.Window;

/**
 * 提供一个和具体的Activity解耦类
 */
public interface IActivity {
    public ClassLoader getClassLoader ();
    public void finish();
    public boolean isFinishing();
    public void superFinish();
    public int getActivityId();
    public Window getWindow();
}
