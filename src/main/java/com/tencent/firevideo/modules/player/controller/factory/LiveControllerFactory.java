/*
 * Builds the controller tree and plugin list for a player whose UI includes actor-pick,
 * hot-comment barrage and comment-entry controllers. The root KeepScreenOnController (R.id.hs,
 * layout 0) is bound to the container and gets four children. Two are direct leaves, gesture and
 * bottom bar. The third is a NoOpController with R.layout.l6 for the loading and tip controllers.
 * The fourth is a PanelVisibilityController with R.layout.l7 for the remaining UI; inside it, a
 * ScaleVideoController (R.id.a1z, R.layout.gp) groups the seek bar and play/pause button. All
 * controllers share the one IFirePlayerInfo.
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
import com.tencent.firevideo.modules.player.controller.plugin.DelayedRefreshPlugin;
import com.tencent.firevideo.modules.player.controller.plugin.FreeFlowController;
import com.tencent.firevideo.modules.player.controller.plugin.LoopController;
import com.tencent.firevideo.modules.player.controller.plugin.NetworkController;
import com.tencent.firevideo.modules.player.controller.plugin.ReportController;
import com.tencent.firevideo.modules.player.controller.plugin.SnapAudioController;
import com.tencent.firevideo.modules.player.controller.plugin.VideoStateController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerResidentTipsController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerGestureController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerGestureTipsController;
import com.tencent.firevideo.modules.player.controller.ui.ProgressBarController;
import com.tencent.firevideo.modules.player.controller.ui.LoadingController;
import com.tencent.firevideo.modules.player.controller.ui.BottomBarController;
import com.tencent.firevideo.modules.player.controller.ui.ScaleVideoController;
import com.tencent.firevideo.modules.player.controller.ui.SeekBarController;
import com.tencent.firevideo.modules.player.controller.ui.CommentEntryController;
import com.tencent.firevideo.modules.player.controller.ui.HotCommentBarrageController;
import com.tencent.firevideo.modules.player.controller.ui.LiveActorPickController;
import com.tencent.firevideo.modules.player.controller.ui.LiveLayoutVisibilityController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerClickController;
import com.tencent.firevideo.modules.player.controller.ui.PendantController;
import com.tencent.firevideo.modules.player.controller.ui.PlayPauseButtonController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerTitleController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerTopicTagController;

import java.util.ArrayList;

public class LiveControllerFactory implements ControllerFactory {

    /**
     * Two leaves are attached to the root before the groups, so the root's children are, in order,
     * gesture, bottom bar, NoOp group, panel group.
     */
    @Override
    public ViewBoundController createController(IFirePlayerInfo playerInfo, View container) {
        KeepScreenOnController keepScreenOnController = new KeepScreenOnController(playerInfo, R.id.hs, 0);
        keepScreenOnController.bindView(container);

        keepScreenOnController.addChild(new PlayerGestureController(playerInfo, R.id.a57));
        // BottomBarController is given R.id.a3p, the id the other factories give
        // PlayerCoverController3; this factory builds no cover controller.
        keepScreenOnController.addChild(new BottomBarController(playerInfo, R.id.a3p));

        // The NoOp group here holds only loading and the two tip controllers, with the gesture-tip
        // controller in it rather than in the panel.
        NoOpController noOpController = new NoOpController(playerInfo, R.id.a2a, R.layout.l6);
        keepScreenOnController.addChild(noOpController);

        noOpController.addChild(new LoadingController(playerInfo, R.id.a_f));
        noOpController.addChild(new PlayerGestureTipsController(playerInfo, R.id.a2d));
        noOpController.addChild(new PlayerResidentTipsController(playerInfo, R.id.a_g));

        // The panel group uses R.id.a58 and R.layout.l7, not the R.id.a_h and R.layout.h4 pair
        // used by CompactControllerFactory2 and ListControllerFactory.
        PanelVisibilityController panelVisibilityController = new PanelVisibilityController(playerInfo, R.id.a58, R.layout.l7);
        keepScreenOnController.addChild(panelVisibilityController);

        // PlayerClickController is given R.id.a_n here, whereas AudioControllerFactory binds it to
        // R.id.a_j.
        panelVisibilityController.addChild(new PlayerClickController(playerInfo, R.id.a_n));
        panelVisibilityController.addChild(new PendantController(playerInfo, R.id.a9l));
        panelVisibilityController.addChild(new LiveActorPickController(playerInfo, R.id.a9z));
        panelVisibilityController.addChild(new LiveLayoutVisibilityController(playerInfo, R.id.a_o));

        panelVisibilityController.addChild(new HotCommentBarrageController(playerInfo, R.id.a1x));
        panelVisibilityController.addChild(new PlayerTitleController(playerInfo, R.id.oc));
        panelVisibilityController.addChild(new PlayerTopicTagController(playerInfo, R.id.a1v));
        panelVisibilityController.addChild(new CommentEntryController(playerInfo, R.id.a3t));

        // ScaleVideoController is built with three arguments and receives its own children, so it
        // acts as a group in this tree.
        ScaleVideoController scaleVideo = new ScaleVideoController(playerInfo, R.id.a1z, R.layout.gp);
        panelVisibilityController.addChild(scaleVideo);

        scaleVideo.addChild(new SeekBarController(playerInfo, R.id.a1n));
        scaleVideo.addChild(new PlayPauseButtonController(playerInfo, R.id.a1k));

        // ProgressBarController is added after the ScaleVideoController group and is a direct
        // panel child.
        panelVisibilityController.addChild(new ProgressBarController(playerInfo, R.id.a34));

        return keepScreenOnController;
    }

    /**
     * Returns seven plugins, with DelayedRefreshPlugin third, ahead of NetworkController.
     * SnapAudioController and LoopController appear only in this factory's list, and it has no
     * AudioController.
     */
    @Override
    public ArrayList<PlayerController> createPlugins(IFirePlayerInfo playerInfo) {
        ArrayList<PlayerController> controllers = new ArrayList<>();
        controllers.add(new VideoStateController(playerInfo));
        controllers.add(new ReportController(playerInfo));
        controllers.add(new DelayedRefreshPlugin(playerInfo));
        controllers.add(new NetworkController(playerInfo));
        controllers.add(new FreeFlowController(playerInfo));
        controllers.add(new SnapAudioController(playerInfo));
        controllers.add(new LoopController(playerInfo));
        return controllers;
    }
}
