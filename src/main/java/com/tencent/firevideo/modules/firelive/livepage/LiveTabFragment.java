/*
 * Base fragment for one tab of a live page. Its pid comes from the "pid" argument when the
 * fragment is created, and its dataKey and tabId are copied from the tab info set on it. It also
 * counts PollTimer ticks against clickLimit and sends view action clicks to ActionManager.
 */
package com.tencent.firevideo.modules.firelive.livepage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.modules.live.b.PollTimer;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.LiveTabModuleInfo;

public class LiveTabFragment extends CommonFragment implements PollTimer.Tick, IActionListener {
    /**
     * Ticks counted since the last time onTick returned true.
     */
    protected int clickCount = 0;

    protected String dataKey;
    protected String tabId;
    protected LiveTabModuleInfo tabInfo;
    /**
     * While this stays 0, onTick never returns true.
     */
    protected int clickLimit = 0;
    protected String pid;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadPid();
    }

    private void loadPid() {
        // With no arguments, pid stays null.
        if (getArguments() != null) {
            pid = getArguments().getString("pid");
        }
    }

    public void setTabInfo(LiveTabModuleInfo tabInfo) {
        // A null tab info keeps the previous tab values.
        if (tabInfo == null) {
            return;
        }
        this.tabInfo = tabInfo;
        dataKey = this.tabInfo.dataKey;
        tabId = this.tabInfo.tabId;
    }

    // Returns true once every clickLimit calls, when a limit is set.
    @Override
    public boolean onTick() {
        if (clickLimit > 0) {
            clickCount++;
            // With a limit of 3, ticks 1 and 2 return false, and tick 3 returns true and resets
            // the count.
            if (clickCount >= clickLimit) {
                clickCount = 0;
                return true;
            }
        }
        return false;
    }

    @Override
    public void onViewActionClick(Action action, View view, Object object) {
        // The action runs against the host activity, so it needs the fragment to be attached.
        ActionManager.doAction2(action, getActivity());
    }
}
