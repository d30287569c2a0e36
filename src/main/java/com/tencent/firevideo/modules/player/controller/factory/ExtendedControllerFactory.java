/*
 * Builds a flat controller tree and a five-entry plugin list for one player. The root
 * KeepScreenOnController (R.id.hs, layout 0) is bound to the container and gets fifteen view-bound
 * children directly, with no NoOp or panel group in between. The plugin set is its own: it
 * includes VideoSupportController, the plugin-package AuditStatusController and
 * RotationController, but no network, free-flow, report or audio plugin. Every controller receives
 * the same IFirePlayerInfo.
 */
package com.tencent.firevideo.modules.player.controller.factory;

import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.controller.base.PlayerController;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.controller.extra.KeepScreenOnController;
import com.tencent.firevideo.modules.player.controller.plugin.AuditStatusController;
import com.tencent.firevideo.modules.player.controller.plugin.DelayedRefreshPlugin;
import com.tencent.firevideo.modules.player.controller.plugin.RotationController;
import com.tencent.firevideo.modules.player.controller.plugin.VideoStateController;
import com.tencent.firevideo.modules.player.controller.plugin.VideoSupportController;
import com.tencent.firevideo.modules.player.controller.ui.PendantController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerCinemaBoardController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerCinemaBoardController2;
import com.tencent.firevideo.modules.player.controller.ui.PlayerInteractController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerOrientationController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerOverlayController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerTextController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerTitleController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerTitleController2;
import com.tencent.firevideo.modules.player.controller.ui.PlayerTopicTagController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerUpdateUIController;
import com.tencent.firevideo.modules.player.controller.ui.PrivacyVisibilityController;
import com.tencent.firevideo.modules.player.controller.ui.SafeAreaController;
import com.tencent.firevideo.modules.player.controller.ui.SeriesPopupController;

import java.util.ArrayList;

public class ExtendedControllerFactory implements ControllerFactory {

    /**
     * Each child is a leaf created with an id only. The root is bound to the container before the
     * first addChild call, and the fifteen children are attached in the order written.
     */
    @Override
    public ViewBoundController createController(IFirePlayerInfo playerInfo, View container) {
        KeepScreenOnController keepScreenOnController = new KeepScreenOnController(playerInfo, R.id.hs, 0);
        keepScreenOnController.bindView(container);

        // PlayerInteractController is given R.id.hs, the same id the root was created with.
        keepScreenOnController.addChild(new PlayerInteractController(playerInfo, R.id.hs));
        keepScreenOnController.addChild(new PlayerCinemaBoardController(playerInfo, R.id.a9s));
        keepScreenOnController.addChild(new PlayerTitleController2(playerInfo, R.id.a35));
        keepScreenOnController.addChild(new PendantController(playerInfo, R.id.a9l));
        keepScreenOnController.addChild(new PlayerOrientationController(playerInfo, R.id.a0));
        keepScreenOnController.addChild(new PlayerOverlayController(playerInfo, R.id.a9v));
        keepScreenOnController.addChild(new PlayerTextController(playerInfo, R.id.a1w));
        // The fully qualified name is needed because the plugin package's AuditStatusController is
        // imported under the simple name. This line builds the ui-package class, while
        // createPlugins builds the plugin-package one.
        keepScreenOnController.addChild(new com.tencent.firevideo.modules.player.controller.ui.AuditStatusController(playerInfo, R.id.a1y));
        keepScreenOnController.addChild(new PrivacyVisibilityController(playerInfo, R.id.a43));
        // Both PlayerTitleController (R.id.oc) and PlayerTitleController2 (R.id.a35) are attached,
        // on different ids.
        keepScreenOnController.addChild(new PlayerTitleController(playerInfo, R.id.oc));
        keepScreenOnController.addChild(new PlayerTopicTagController(playerInfo, R.id.a1v));
        // The two cinema-board controllers are likewise both present, on R.id.a9s and R.id.a9w.
        keepScreenOnController.addChild(new PlayerCinemaBoardController2(playerInfo, R.id.a9w));
        keepScreenOnController.addChild(new SeriesPopupController(playerInfo, R.id.a20));
        keepScreenOnController.addChild(new SafeAreaController(playerInfo, R.id.a9y));
        keepScreenOnController.addChild(new PlayerUpdateUIController(playerInfo, R.id.a9m));

        return keepScreenOnController;
    }

    /**
     * Returns a fresh list with VideoStateController first and DelayedRefreshPlugin last. The
     * AuditStatusController here resolves to the imported plugin-package class.
     */
    @Override
    public ArrayList<PlayerController> createPlugins(IFirePlayerInfo playerInfo) {
        ArrayList<PlayerController> controllers = new ArrayList<>();
        controllers.add(new VideoStateController(playerInfo));
        controllers.add(new VideoSupportController(playerInfo));
        controllers.add(new AuditStatusController(playerInfo));
        controllers.add(new RotationController(playerInfo));
        controllers.add(new DelayedRefreshPlugin(playerInfo));
        return controllers;
    }
}
