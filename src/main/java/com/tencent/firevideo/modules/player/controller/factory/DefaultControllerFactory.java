/*
 * Assembles a two-level controller tree and a six-entry plugin list for one player. The root
 * KeepScreenOnController (R.id.hs, layout 0) is bound to the container and holds a single
 * NoOpController with layout R.layout.ky. That NoOpController in turn holds the cover, loading,
 * resident-tip and progress-bar controllers. The plugins are created separately and take no view
 * id. The same IFirePlayerInfo is handed to every controller.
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
import com.tencent.firevideo.modules.player.controller.ui.PlayerResidentTipsController;
import com.tencent.firevideo.modules.player.controller.ui.ProgressBarController;

import java.util.ArrayList;

/**
 * UI控制器和插件集合
 */

public class DefaultControllerFactory implements ControllerFactory {

    /**
     * Returns the root. The NoOp group is attached to the root before its four children are added,
     * and all four are built with an id and no layout of their own.
     */
    @Override
    public ViewBoundController createController(IFirePlayerInfo playerInfo, View container) {
        KeepScreenOnController keepScreenOnController = new KeepScreenOnController(playerInfo, R.id.hs, 0);
        keepScreenOnController.bindView(container);

        // R.layout.ky is the one value that separates this tree from MinimalControllerFactory's,
        // which uses R.layout.l0 in the same position.
        NoOpController noOpController = new NoOpController(playerInfo, R.id.a2a, R.layout.ky);
        keepScreenOnController.addChild(noOpController);

        noOpController.addChild(new PlayerCoverController3(playerInfo, R.id.a3p));
        noOpController.addChild(new LoadingController(playerInfo, R.id.a_f));
        noOpController.addChild(new PlayerResidentTipsController(playerInfo, R.id.a_g));
        // ProgressBarController sits in the NoOp group here, whereas the panel-based factories
        // place it under a PanelVisibilityController.
        noOpController.addChild(new ProgressBarController(playerInfo, R.id.a34));

        return keepScreenOnController;
    }

    /**
     * Each call returns a new list. It matches MinimalControllerFactory's and
     * SimpleControllerFactory2's plugin lists entry for entry, in the same order.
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
