/*
 * Assembles the compact player UI as a three-level controller tree over the player layout, plus a
 * list of plugins that have no view. createController binds the root first and adds each group
 * before that group's children. This order matters because addChild binds a child at once, inside
 * its parent's already bound and inflated view. The returned tree holds no context, bus or video
 * info yet. Those values reach each node only when the matching calls are made on the root, which
 * forwards them down.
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
import com.tencent.firevideo.modules.player.controller.plugin.FreeFlowController;
import com.tencent.firevideo.modules.player.controller.plugin.NetworkController;
import com.tencent.firevideo.modules.player.controller.plugin.ReportController;
import com.tencent.firevideo.modules.player.controller.plugin.RotationController;
import com.tencent.firevideo.modules.player.controller.plugin.VideoStateController;
import com.tencent.firevideo.modules.player.controller.ui.DanmakuForbidController;
import com.tencent.firevideo.modules.player.controller.ui.DefinitionEntryController;
import com.tencent.firevideo.modules.player.controller.ui.DefinitionPanelController;
import com.tencent.firevideo.modules.player.controller.ui.LiveTitleBarController;
import com.tencent.firevideo.modules.player.controller.ui.LoadingController;
import com.tencent.firevideo.modules.player.controller.ui.NonLiveController;
import com.tencent.firevideo.modules.player.controller.ui.PlayPauseButtonController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerCinemaOperateController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerCoverController3;
import com.tencent.firevideo.modules.player.controller.ui.PlayerFullScreenButtonController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerGestureController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerGestureTipsController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerResidentTipsController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerUnResidentTipsController;
import com.tencent.firevideo.modules.player.controller.ui.ReplayController;

import java.util.ArrayList;

public class CompactControllerFactory implements ControllerFactory {

    @Override
    public ViewBoundController createController(IFirePlayerInfo playerInfo, View playerLayout) {
        // Layout id 0 means the root inflates nothing and works with the views already in the
        // player layout.
        KeepScreenOnController root = new KeepScreenOnController(playerInfo, R.id.hs, 0);
        root.bindView(playerLayout);
        // This group inflates its layout into its own view, and the four controllers added next
        // look up their ids inside it.
        NoOpController bg = new NoOpController(playerInfo, R.id.a2a, R.layout.kx);
        root.addChild(bg);
        bg.addChild(new PlayerGestureController(playerInfo, R.id.a57));
        bg.addChild(new PlayerCoverController3(playerInfo, R.id.a3p));
        bg.addChild(new LoadingController(playerInfo, R.id.a_f));
        bg.addChild(new PlayerResidentTipsController(playerInfo, R.id.a_g));
        // It is added to the root before its own children, so its layout is inflated before they
        // search for their views.
        PanelVisibilityController info = new PanelVisibilityController(playerInfo, R.id.a_h, R.layout.gz);
        root.addChild(info);
        info.addChild(new PlayerGestureTipsController(playerInfo, R.id.a2d));
        info.addChild(new LiveTitleBarController(playerInfo, R.id.a2e));
        info.addChild(new NonLiveController(playerInfo, R.id.a2j));
        // Nested group: it is bound inside the info group's inflated view, then inflates its own
        // layout for the five button controllers below it.
        PlayerCinemaOperateController operate = new PlayerCinemaOperateController(playerInfo, R.id.a1z, R.layout.gy);
        info.addChild(operate);
        operate.addChild(new PlayPauseButtonController(playerInfo, R.id.a1k));
        operate.addChild(new ReplayController(playerInfo, R.id.a2b));
        operate.addChild(new DanmakuForbidController(playerInfo, R.id.a2c));
        operate.addChild(new PlayerFullScreenButtonController(playerInfo, R.id.a1l));
        operate.addChild(new DefinitionEntryController(playerInfo, R.id.a1m));
        // These two are added to info after the operate group, so they bind within the info view,
        // not inside the operate view.
        info.addChild(new DefinitionPanelController(playerInfo, R.id.a2f));
        info.addChild(new PlayerUnResidentTipsController(playerInfo, R.id.a2g));
        return root;
    }

    @Override
    public ArrayList<PlayerController> createPlugins(IFirePlayerInfo playerInfo) {
        // Six plugins, each given the same player info; none is bound to a view.
        ArrayList<PlayerController> plugins = new ArrayList<>();
        plugins.add(new VideoStateController(playerInfo));
        plugins.add(new ReportController(playerInfo));
        plugins.add(new RotationController(playerInfo));
        plugins.add(new NetworkController(playerInfo));
        plugins.add(new FreeFlowController(playerInfo));
        plugins.add(new AudioController(playerInfo));
        return plugins;
    }

}
