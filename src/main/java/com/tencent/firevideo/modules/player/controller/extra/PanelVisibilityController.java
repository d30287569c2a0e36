/*
 * Links the player's mute state to the control panel, and answers a definition-entry click by
 * posting a ShowControllerEvent. Both are event-bus subscribers, and the lifecycle hooks do
 * nothing.
 */
package com.tencent.firevideo.modules.player.controller.extra;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;

import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.controller.base.ViewGroupController;
import com.tencent.firevideo.modules.player.event.pluginevent.DefinitionEntryClickEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ShowControllerEvent;

import org.greenrobot.eventbus.Subscribe;

//Panel可见性控制
public class PanelVisibilityController extends ViewGroupController {
    public PanelVisibilityController(IFirePlayerInfo playerInfo, @IdRes int idRes, @LayoutRes int layoutId) {
        super(playerInfo, idRes, layoutId);
    }

    @Subscribe
    public void onControllerShowEvent(ShowControllerEvent event) {
        // Every ShowControllerEvent sets the mute state outright. For example, isFullPanel true
        // gives setMuted(true), and any other panel gives setMuted(false).
        if (event.isFullPanel()) {
            getPlayerInfo().setMuted(true);
        } else {
            getPlayerInfo().setMuted(false);
        }
    }

    @Subscribe
    public void onDefinitionEntryClickEvent(DefinitionEntryClickEvent event) {
        // The click itself changes nothing here. It only posts a ShowControllerEvent built with
        // false and 4.
        postEvent(new ShowControllerEvent(false, 4));
    }

    @Override
    protected void onFocus() {

    }

    @Override
    protected void onUnFocus() {

    }

    @Override
    protected void onReset() {

    }

    @Override
    protected void onVideoInfoReady() {

    }
}
