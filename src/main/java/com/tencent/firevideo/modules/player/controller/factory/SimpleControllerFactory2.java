/*
 * Builds a two-level controller tree and a six-entry plugin list for one player. The root
 * KeepScreenOnController (R.id.hs, layout 0) is bound to the container. It holds a NoOpController
 * inflating R.layout.l4, which takes the loading, track-bottom and progress-bar controllers, and
 * it also holds PlayerCoverController3 directly. Every controller gets the same IFirePlayerInfo,
 * and the plugin list matches DefaultControllerFactory's.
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
import com.tencent.firevideo.modules.player.controller.ui.LoadingController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerCoverController3;
import com.tencent.firevideo.modules.player.controller.ui.ProgressBarController;
import com.tencent.firevideo.modules.player.controller.ui.TrackBottomController;

import java.util.ArrayList;

public class SimpleControllerFactory2 implements ControllerFactory {

    /**
     * Returns the root after building its two direct children and the NoOp group's three leaves.
     */
    @Override
    public ViewBoundController createController(IFirePlayerInfo playerInfo, View container) {
        KeepScreenOnController keepScreenOnController = new KeepScreenOnController(playerInfo, R.id.hs, 0);
        keepScreenOnController.bindView(container);

        NoOpController noOpController = new NoOpController(playerInfo, R.id.a2a, R.layout.l4);
        keepScreenOnController.addChild(noOpController);

        // The cover controller is added to the root rather than to the NoOp group, unlike the
        // other NoOp-based factories. Because it is added after the group, it is the root's second
        // child.
        keepScreenOnController.addChild(new PlayerCoverController3(playerInfo, R.id.a3p));
        noOpController.addChild(new LoadingController(playerInfo, R.id.a_f));
        // TrackBottomController, with R.id.a_k, appears only in this factory.
        noOpController.addChild(new TrackBottomController(playerInfo, R.id.a_k));
        noOpController.addChild(new ProgressBarController(playerInfo, R.id.a34));

        return keepScreenOnController;
    }

    /**
     * The plugin list is built as in DefaultControllerFactory and MinimalControllerFactory, with
     * the same six entries in the same order.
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
