/*
 * Builds the largest controller tree among these factories, plus an eight-entry plugin list. The
 * root KeepScreenOnController (R.id.hs, layout 0) is bound to the container and gets two groups.
 * The first is a NoOpController (R.layout.l1) holding the network-view, gesture, cover, loading
 * and resident-tip controllers. The second is a PanelVisibilityController (R.layout.h4) holding
 * the remaining UI, including a PlayerCinemaOperateController (R.layout.gp) that wraps the seek
 * bar, full-screen button and definition entry. The layout follows CompactControllerFactory2's,
 * extended with playlist, double-click-like, completion, share, definition and non-resident-tip
 * controllers. Each controller gets the same IFirePlayerInfo.
 */
package com.tencent.firevideo.modules.player.controller.factory;

import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.controller.base.PlayerController;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.controller.extra.KeepScreenOnController;
import com.tencent.firevideo.modules.player.controller.extra.NoOpController;
import com.tencent.firevideo.modules.player.controller.extra.PanelVisibilityController;
import com.tencent.firevideo.modules.player.controller.plugin.AudioController;
import com.tencent.firevideo.modules.player.controller.plugin.CompletionController;
import com.tencent.firevideo.modules.player.controller.plugin.DelayedRefreshPlugin;
import com.tencent.firevideo.modules.player.controller.plugin.FreeFlowController;
import com.tencent.firevideo.modules.player.controller.plugin.NetworkController;
import com.tencent.firevideo.modules.player.controller.plugin.NetworkViewController;
import com.tencent.firevideo.modules.player.controller.plugin.ReportController;
import com.tencent.firevideo.modules.player.controller.plugin.RotationController;
import com.tencent.firevideo.modules.player.controller.plugin.VideoStateController;
import com.tencent.firevideo.modules.player.controller.ui.PlayListController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerResidentTipsController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerUnResidentTipsController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerGestureController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerGestureTipsController;
import com.tencent.firevideo.modules.player.controller.ui.LoadingController;
import com.tencent.firevideo.modules.player.controller.ui.DefinitionPanelController;
import com.tencent.firevideo.modules.player.controller.ui.PlayListController2;
import com.tencent.firevideo.modules.player.controller.ui.ProgressBarController;
import com.tencent.firevideo.modules.player.controller.ui.SeekBarController;
import com.tencent.firevideo.modules.player.controller.ui.SpeedUpController;
import com.tencent.firevideo.modules.player.controller.ui.TopicTagController;
import com.tencent.firevideo.modules.player.controller.ui.CompletionRcmdController;
import com.tencent.firevideo.modules.player.controller.ui.CompletionShareController;
import com.tencent.firevideo.modules.player.controller.ui.DefinitionEntryController;
import com.tencent.firevideo.modules.player.controller.ui.DoubleClickLikeController;
import com.tencent.firevideo.modules.player.controller.ui.FreeFlowViewController;
import com.tencent.firevideo.modules.player.controller.ui.GestureController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerCenterOperateController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerCinemaOperateController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerCoverController3;
import com.tencent.firevideo.modules.player.controller.ui.PlayerFullScreenShareController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerTitleController2;
import com.tencent.firevideo.modules.player.controller.ui.PlayerFullScreenButtonController;

import java.util.ArrayList;

public class ListControllerFactory implements ControllerFactory {

    /**
     * Groups are attached to their parent before their children are added, so the tree is built
     * top-down. The deepest path is root, panel group, cinema-operate group, and one of its three
     * leaves.
     */
    @Override
    public ViewBoundController createController(IFirePlayerInfo playerInfo, View container) {
        KeepScreenOnController keepScreenOnController = new KeepScreenOnController(playerInfo, R.id.hs, 0);
        keepScreenOnController.bindView(container);

        // The NoOp group uses R.layout.l1, the same layout CompactControllerFactory2 gives its
        // NoOp group.
        NoOpController noOpController = new NoOpController(playerInfo, R.id.a2a, R.layout.l1);
        keepScreenOnController.addChild(noOpController);

        // NetworkViewController is imported from the plugin package, but it is attached here as a
        // view-bound child with id R.id.a_i rather than returned from createPlugins.
        noOpController.addChild(new NetworkViewController(playerInfo, R.id.a_i));
        // PlayerGestureController and GestureController are both constructed with R.id.a57.
        noOpController.addChild(new PlayerGestureController(playerInfo, R.id.a57));
        noOpController.addChild(new GestureController(playerInfo, R.id.a57));
        noOpController.addChild(new PlayerCoverController3(playerInfo, R.id.a3p));
        noOpController.addChild(new LoadingController(playerInfo, R.id.a_f));
        noOpController.addChild(new PlayerResidentTipsController(playerInfo, R.id.a_g));

        PanelVisibilityController panelVisibilityController = new PanelVisibilityController(playerInfo, R.id.a_h, R.layout.h4);
        keepScreenOnController.addChild(panelVisibilityController);

        // PlayListController2 (R.id.a32) is the first panel child and PlayListController
        // (R.id.a39) is the last; both are attached.
        panelVisibilityController.addChild(new PlayListController2(playerInfo, R.id.a32));
        panelVisibilityController.addChild(new DoubleClickLikeController(playerInfo, R.id.a33));
        panelVisibilityController.addChild(new PlayerGestureTipsController(playerInfo, R.id.a2d));
        panelVisibilityController.addChild(new FreeFlowViewController(playerInfo, R.id.w3));
        panelVisibilityController.addChild(new PlayerCenterOperateController(playerInfo, R.id.a1r));
        panelVisibilityController.addChild(new SpeedUpController(playerInfo, R.id.x3));
        panelVisibilityController.addChild(new TopicTagController(playerInfo, R.id.x0));

        // The cinema-operate group uses id R.id.a1z and layout R.layout.gp, the same pair
        // LiveControllerFactory gives its ScaleVideoController.
        PlayerCinemaOperateController playerCinemaOperateController = new PlayerCinemaOperateController(playerInfo, R.id.a1z, R.layout.gp);
        panelVisibilityController.addChild(playerCinemaOperateController);

        playerCinemaOperateController.addChild(new SeekBarController(playerInfo, R.id.a1n));
        // Besides the seek bar that CompactControllerFactory2 also places here, this group gets
        // the full-screen button and the definition entry.
        playerCinemaOperateController.addChild(new PlayerFullScreenButtonController(playerInfo, R.id.a1l));
        playerCinemaOperateController.addChild(new DefinitionEntryController(playerInfo, R.id.a1m));

        // ProgressBarController is added right after the cinema-operate group, so it follows that
        // group in the panel's child order.
        panelVisibilityController.addChild(new ProgressBarController(playerInfo, R.id.a34));
        panelVisibilityController.addChild(new PlayerTitleController2(playerInfo, R.id.a35));
        panelVisibilityController.addChild(new CompletionRcmdController(playerInfo, R.id.a36));
        panelVisibilityController.addChild(new CompletionShareController(playerInfo, R.id.a37));
        panelVisibilityController.addChild(new PlayerFullScreenShareController(playerInfo, R.id.a38));
        // DefinitionEntryController is a child of the cinema-operate group, while
        // DefinitionPanelController (R.id.a2f) is a direct child of the panel.
        panelVisibilityController.addChild(new DefinitionPanelController(playerInfo, R.id.a2f));
        panelVisibilityController.addChild(new PlayerUnResidentTipsController(playerInfo, R.id.a2g));
        panelVisibilityController.addChild(new PlayListController(playerInfo, R.id.a39));

        return keepScreenOnController;
    }

    /**
     * Returns eight plugins, with RotationController third. Compared with
     * CompactControllerFactory2, this list has RotationController where that one has
     * TeenagerPlayerController, and CompletionController is last here.
     */
    @Override
    public ArrayList<PlayerController> createPlugins(IFirePlayerInfo playerInfo) {
        ArrayList<PlayerController> controllers = new ArrayList<>();
        controllers.add(new VideoStateController(playerInfo));
        controllers.add(new ReportController(playerInfo));
        controllers.add(new RotationController(playerInfo));
        controllers.add(new NetworkController(playerInfo));
        controllers.add(new FreeFlowController(playerInfo));
        controllers.add(new DelayedRefreshPlugin(playerInfo));
        controllers.add(new AudioController(playerInfo));
        controllers.add(new CompletionController(playerInfo));
        return controllers;
    }
}
