/*
 * Builds a two-level controller tree and a six-entry plugin list. The root KeepScreenOnController
 * (R.id.hs, layout 0) is bound to the container and holds one NoOpController inflating
 * R.layout.l0. That group's children are the cover, loading, resident-tip and progress-bar
 * controllers. The plugins are built separately and carry no view id. Every controller receives
 * the same IFirePlayerInfo, and apart from that layout the tree and plugin list match
 * DefaultControllerFactory entry for entry.
 */
package com.tencent.firevideo.modules.player.controller.factory;

import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.controller.base.PlayerController;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.controller.extra.KeepScreenOnController;
import com.tencent.firevideo.modules.player.controller.extra.NoOpController;
import com.tencent.firevideo.modules.player.controller.plugin.AudioController;
import com.tencent.firevideo.modules.player.controller.plugin.DelayedRefreshPlugin;
import com.tencent.firevideo.modules.player.controller.plugin.FreeFlowController;
import com.tencent.firevideo.modules.player.controller.plugin.NetworkController;
import com.tencent.firevideo.modules.player.controller.plugin.ReportController;
import com.tencent.firevideo.modules.player.controller.plugin.VideoStateController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerResidentTipsController;
import com.tencent.firevideo.modules.player.controller.ui.LoadingController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerCoverController3;
import com.tencent.firevideo.modules.player.controller.ui.ProgressBarController;

import java.util.ArrayList;

public class MinimalControllerFactory implements ControllerFactory {

    /**
     * Each call creates new controller instances; only playerInfo and container come from the
     * caller. The root is bound before the NoOp group is attached to it.
     */
    @Override
    public ViewBoundController createController(IFirePlayerInfo playerInfo, View container) {
        KeepScreenOnController keepScreenOnController = new KeepScreenOnController(playerInfo, R.id.hs, 0);
        keepScreenOnController.bindView(container);

        // The NoOp group's layout, R.layout.l0, is the one point where this tree differs from
        // DefaultControllerFactory's.
        NoOpController noOpController = new NoOpController(playerInfo, R.id.a2a, R.layout.l0);
        keepScreenOnController.addChild(noOpController);

        // The four children are leaves built with an id only, attached in the order cover,
        // loading, resident tips, progress bar.
        noOpController.addChild(new PlayerCoverController3(playerInfo, R.id.a3p));
        noOpController.addChild(new LoadingController(playerInfo, R.id.a_f));
        noOpController.addChild(new PlayerResidentTipsController(playerInfo, R.id.a_g));
        noOpController.addChild(new ProgressBarController(playerInfo, R.id.a34));

        return keepScreenOnController;
    }

    /**
     * Returns a fresh list in the order VideoState, Report, Network, FreeFlow, DelayedRefresh,
     * Audio.
     */
    @Override
    public ArrayList<PlayerController> createPlugins(IFirePlayerInfo playerInfo) {
        ArrayList<PlayerController> controllers = new ArrayList<>();
        controllers.add(new VideoStateController(playerInfo));
        controllers.add(new ReportController(playerInfo));
        controllers.add(new NetworkController(playerInfo));
        controllers.add(new FreeFlowController(playerInfo));
        controllers.add(new DelayedRefreshPlugin(playerInfo));
        controllers.add(new AudioController(playerInfo));
        return controllers;
    }
}
