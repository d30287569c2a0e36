/*
 * Builds the controller set for one player: a one-level view tree and a separate list of five
 * plugins that take no view id. The root is a KeepScreenOnController with id R.id.hs and layout
 * R.layout.l3. It is bound to the caller's container and then gets six view-bound children. There
 * is no NoOpController or PanelVisibilityController group, so every UI child is attached directly
 * to the root. Every controller receives the same IFirePlayerInfo, which is the only state this
 * factory hands them.
 */
package com.tencent.firevideo.modules.player.controller.factory;

import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.controller.base.PlayerController;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.controller.extra.KeepScreenOnController;
import com.tencent.firevideo.modules.player.controller.plugin.AudioController;
import com.tencent.firevideo.modules.player.controller.plugin.DelayedRefreshPlugin;
import com.tencent.firevideo.modules.player.controller.plugin.FreeFlowController;
import com.tencent.firevideo.modules.player.controller.plugin.NetworkController;
import com.tencent.firevideo.modules.player.controller.plugin.VideoStateController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerResidentTipsController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerGestureTipsController;
import com.tencent.firevideo.modules.player.controller.ui.LoadingController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerCoverController3;
import com.tencent.firevideo.modules.player.controller.ui.PlayerClickController;
import com.tencent.firevideo.modules.player.controller.ui.BottomOperateController;

import java.util.ArrayList;

public class AudioControllerFactory implements ControllerFactory {

    /**
     * Each call builds a fresh tree from new controller instances and takes only playerInfo and
     * container from the caller. The root is bound to the container before any child is attached,
     * and the root is the one object returned.
     */
    @Override
    public ViewBoundController createController(IFirePlayerInfo playerInfo, View container) {
        // The third argument is a layout resource; this root gets R.layout.l3, while every other
        // factory here passes 0 for its root.
        KeepScreenOnController keepScreenOnController = new KeepScreenOnController(playerInfo, R.id.hs, R.layout.l3);
        keepScreenOnController.bindView(container);

        // PlayerClickController (a_j) and BottomOperateController (a1z) are separate
        // children on different ids.
        keepScreenOnController.addChild(new PlayerClickController(playerInfo, R.id.a_j));
        // Each child is built with only playerInfo and an id, with no layout of its own. Children
        // are attached in the order written, so the cover controller is the root's second child,
        // after the click controller.
        keepScreenOnController.addChild(new PlayerCoverController3(playerInfo, R.id.a3p));
        keepScreenOnController.addChild(new LoadingController(playerInfo, R.id.a_f));
        keepScreenOnController.addChild(new PlayerResidentTipsController(playerInfo, R.id.a_g));
        keepScreenOnController.addChild(new PlayerGestureTipsController(playerInfo, R.id.a2d));
        keepScreenOnController.addChild(new BottomOperateController(playerInfo, R.id.a1z));

        // The concrete root is returned as its base type ViewBoundController, so the caller works
        // with the tree through that type.
        return keepScreenOnController;
    }

    /**
     * Returns a new list on each call, so one caller's list is a different object from another's.
     * The five entries run from VideoStateController first to AudioController last. None of them
     * takes a view id or a container.
     */
    @Override
    public ArrayList<PlayerController> createPlugins(IFirePlayerInfo playerInfo) {
        ArrayList<PlayerController> controllers = new ArrayList<>();
        controllers.add(new VideoStateController(playerInfo));
        controllers.add(new NetworkController(playerInfo));
        controllers.add(new FreeFlowController(playerInfo));
        controllers.add(new DelayedRefreshPlugin(playerInfo));
        controllers.add(new AudioController(playerInfo));
        return controllers;
    }
}
