/*
 * Builds a three-level controller tree and an eight-entry plugin list for one player. The root
 * KeepScreenOnController (R.id.hs, layout 0) is bound to the container and gets two groups. The
 * first is a NoOpController inflating R.layout.l1, which holds the gesture, cover, loading and
 * resident-tip controllers. The second is a PanelVisibilityController inflating R.layout.h4, which
 * holds the gesture-tip, free-flow, centre-operate, speed-up, topic-tag and progress controllers,
 * plus a PlayerCinemaOperateController that wraps the seek bar. All controllers share the one
 * IFirePlayerInfo passed in.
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
import com.tencent.firevideo.modules.player.controller.plugin.ReportController;
import com.tencent.firevideo.modules.player.controller.plugin.TeenagerPlayerController;
import com.tencent.firevideo.modules.player.controller.plugin.VideoStateController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerResidentTipsController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerGestureTipsController;
import com.tencent.firevideo.modules.player.controller.ui.LoadingController;
import com.tencent.firevideo.modules.player.controller.ui.ProgressBarController;
import com.tencent.firevideo.modules.player.controller.ui.SeekBarController;
import com.tencent.firevideo.modules.player.controller.ui.SpeedUpController;
import com.tencent.firevideo.modules.player.controller.ui.TopicTagController;
import com.tencent.firevideo.modules.player.controller.ui.FreeFlowViewController;
import com.tencent.firevideo.modules.player.controller.ui.GestureController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerCenterOperateController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerCinemaOperateController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerCoverController3;
import com.tencent.firevideo.modules.player.controller.ui.PlayerGestureController;

import java.util.ArrayList;

public class CompactControllerFactory2 implements ControllerFactory {

    /**
     * Each group controller is attached to its parent before its own children are added, so the
     * tree is built top-down. The deepest path is root, panel group, cinema-operate group, seek
     * bar.
     */
    @Override
    public ViewBoundController createController(IFirePlayerInfo playerInfo, View container) {
        // The root gets layout 0; real layouts are given only to the group controllers below it.
        KeepScreenOnController keepScreenOnController = new KeepScreenOnController(playerInfo, R.id.hs, 0);
        keepScreenOnController.bindView(container);

        // Group controllers are built with three arguments (player info, id, layout), while leaf
        // controllers get only an id.
        NoOpController noOpController = new NoOpController(playerInfo, R.id.a2a, R.layout.l1);
        keepScreenOnController.addChild(noOpController);

        // PlayerGestureController and GestureController are both given R.id.a57, so the two are
        // constructed against the same view id.
        noOpController.addChild(new PlayerGestureController(playerInfo, R.id.a57));
        noOpController.addChild(new GestureController(playerInfo, R.id.a57));
        noOpController.addChild(new PlayerCoverController3(playerInfo, R.id.a3p));
        noOpController.addChild(new LoadingController(playerInfo, R.id.a_f));
        noOpController.addChild(new PlayerResidentTipsController(playerInfo, R.id.a_g));

        // The panel group uses the id and layout pair R.id.a_h and R.layout.h4;
        // ListControllerFactory uses the same pair for its panel group.
        PanelVisibilityController panelVisibilityController = new PanelVisibilityController(playerInfo, R.id.a_h, R.layout.h4);
        keepScreenOnController.addChild(panelVisibilityController);

        panelVisibilityController.addChild(new PlayerGestureTipsController(playerInfo, R.id.a2d));
        panelVisibilityController.addChild(new FreeFlowViewController(playerInfo, R.id.w3));
        panelVisibilityController.addChild(new PlayerCenterOperateController(playerInfo, R.id.a1r));
        panelVisibilityController.addChild(new SpeedUpController(playerInfo, R.id.x3));
        panelVisibilityController.addChild(new TopicTagController(playerInfo, R.id.x0));

        // The cinema-operate controller is itself a group with layout R.layout.gp. It is added to
        // the panel before its seek-bar child is attached to it.
        PlayerCinemaOperateController playerCinemaOperateController = new PlayerCinemaOperateController(playerInfo, R.id.a1z, R.layout.gp);
        panelVisibilityController.addChild(playerCinemaOperateController);

        playerCinemaOperateController.addChild(new SeekBarController(playerInfo, R.id.a1n));

        // ProgressBarController is added to the panel after the cinema-operate group, so it
        // follows that group in the panel's child order.
        panelVisibilityController.addChild(new ProgressBarController(playerInfo, R.id.a34));


        return keepScreenOnController;
    }

    /**
     * Returns a fresh eight-entry list. Its first six entries are the same as
     * DefaultControllerFactory's, in the same order, and CompletionController and
     * TeenagerPlayerController follow them at the end.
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
        controllers.add(new CompletionController(playerInfo));
        controllers.add(new TeenagerPlayerController(playerInfo));
        return controllers;
    }
}
