/*
 * Builds, for one player, a tree of view-bound controllers whose root is a KeepScreenOnController
 * bound to the caller's container, and a flat list of plugin controllers that take only the player
 * info. The tree has two branches under the root. A NoOpController with its own layout holds the
 * gesture, cover, loading and resident-tip controllers. A PanelVisibilityController with another
 * layout holds the panel controllers, and one of those, a PlayerCinemaOperateController, has three
 * children of its own. Every controller gets the same IFirePlayerInfo instance, which is the state
 * the tree and the plugins share.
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
import com.tencent.firevideo.modules.player.controller.plugin.RotationController;
import com.tencent.firevideo.modules.player.controller.plugin.VideoStateController;
import com.tencent.firevideo.modules.player.controller.ui.GestureController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerResidentTipsController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerUnResidentTipsController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerGestureController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerGestureTipsController;
import com.tencent.firevideo.modules.player.controller.ui.LoadingController;
import com.tencent.firevideo.modules.player.controller.ui.DefinitionPanelController;
import com.tencent.firevideo.modules.player.controller.ui.ProgressBarController;
import com.tencent.firevideo.modules.player.controller.ui.SeekBarController;
import com.tencent.firevideo.modules.player.controller.ui.SpeedUpController;
import com.tencent.firevideo.modules.player.controller.ui.TopicTagController;
import com.tencent.firevideo.modules.player.controller.ui.CompletionRcmdController;
import com.tencent.firevideo.modules.player.controller.ui.CompletionShareController;
import com.tencent.firevideo.modules.player.controller.ui.DefinitionEntryController;
import com.tencent.firevideo.modules.player.controller.ui.FreeFlowViewController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerCoverController3;
import com.tencent.firevideo.modules.player.controller.ui.PlayerCenterOperateController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerCinemaOperateController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerTitleController2;
import com.tencent.firevideo.modules.player.controller.ui.PlayerSimpleShareController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerFullScreenButtonController;

import java.util.ArrayList;

/**
 * Factory whose view tree splits into a main branch and a panel branch side by side under one
 * root.
 */
public class CompactPlayerControllerFactory implements ControllerFactory {
    /**
     * Each call builds a new tree, so two calls with the same container give two separate sets of
     * controllers.
     */
    @Override
    public ViewBoundController createController(IFirePlayerInfo playerInfo, View targetContainer) {
        // The root gets R.id.hs and passes 0 as its third argument, where the branch nodes below
        // pass a layout resource in that slot.
        KeepScreenOnController keepScreenOnController = new KeepScreenOnController(playerInfo, R.id.hs, 0);
        // Only the root gets an explicit bindView call, and it happens before any addChild; no
        // child is bound in this method.
        keepScreenOnController.bindView(targetContainer);
        // main
        NoOpController mainController = new NoOpController(playerInfo, R.id.a2a, R.layout.l2);
        // The main branch is the root's first child and the panel branch at the later addChild is
        // its second, so the main branch comes first in the root's child order.
        keepScreenOnController.addChild(mainController);
        // 单击双击长按手势控制器
        mainController.addChild(new PlayerGestureController(playerInfo, R.id.a57));
        // 左右滑动调整进度手势控制器
        mainController.addChild(new GestureController(playerInfo, R.id.a57));
        // 底部封面控制器
        mainController.addChild(new PlayerCoverController3(playerInfo, R.id.a3p));
        // 缓冲控制器
        mainController.addChild(new LoadingController(playerInfo, R.id.a_f));
        // 常驻提示
        mainController.addChild(new PlayerResidentTipsController(playerInfo, R.id.a_g));
        // panel
        PanelVisibilityController panelVisibilityController = new PanelVisibilityController(playerInfo, R.id.a_h, R.layout.h4);
        // The panel is a sibling of the main branch, not a child of it, so its children are kept
        // apart from the cover, loading and gesture controllers.
        keepScreenOnController.addChild(panelVisibilityController);
        // |- 手势提示控制器
        panelVisibilityController.addChild(new PlayerGestureTipsController(playerInfo, R.id.a2d));
        // 免流量提示控制器
        panelVisibilityController.addChild(new FreeFlowViewController(playerInfo, R.id.w3));
        // 中间操作栏Controller
        panelVisibilityController.addChild(new PlayerCenterOperateController(playerInfo, R.id.a1r));
        // 倍速播放
        panelVisibilityController.addChild(new SpeedUpController(playerInfo, R.id.x3));
        // 相关话题标签
        panelVisibilityController.addChild(new TopicTagController(playerInfo, R.id.x0));
        // 底部操作栏
        PlayerCinemaOperateController cinemaOperateController = new PlayerCinemaOperateController(playerInfo, R.id.a1z, R.layout.gp);
        // The bottom operate bar is built with its own layout argument and added to the panel; the
        // next three controllers are added to this node, not to the panel.
        panelVisibilityController.addChild(cinemaOperateController);
        // The seek bar, full-screen button and definition entry are nested one level deeper than
        // the other panel children; moving any of these lines changes which parent owns that
        // controller.
        cinemaOperateController.addChild(new SeekBarController(playerInfo, R.id.a1n));
        cinemaOperateController.addChild(new PlayerFullScreenButtonController(playerInfo, R.id.a1l));
        // The definition entry sits in the bottom bar, while the definition panel it pairs with by
        // name is added straight to the panel further down.
        cinemaOperateController.addChild(new DefinitionEntryController(playerInfo, R.id.a1m));
        // 进度条控制器
        panelVisibilityController.addChild(new ProgressBarController(playerInfo, R.id.a34));
        // 标题布局控制器
        panelVisibilityController.addChild(new PlayerTitleController2(playerInfo, R.id.a35));
        // 推荐页
        panelVisibilityController.addChild(new CompletionRcmdController(playerInfo, R.id.a36));
        // 完整分享
        panelVisibilityController.addChild(new CompletionShareController(playerInfo, R.id.a37));
        // 正常分享
        panelVisibilityController.addChild(new PlayerSimpleShareController(playerInfo, R.id.a38));
        // 清晰度
        panelVisibilityController.addChild(new DefinitionPanelController(playerInfo, R.id.a2f));
        // 非常驻提示控制器
        panelVisibilityController.addChild(new PlayerUnResidentTipsController(playerInfo, R.id.a2g));
        // The caller reaches the whole tree only through this root; the main, panel and bottom-bar
        // references are local and are dropped here.
        return keepScreenOnController;
    }

    /**
     * Plugins get no view id or container, only the player info, so they sit outside the view tree
     * built above.
     */
    @Override
    public ArrayList<PlayerController> createPlugins(IFirePlayerInfo playerInfo) {
        // A fresh list and fresh plugin instances are made on every call, so no plugin object is
        // shared between two players.
        ArrayList<PlayerController> plugins = new ArrayList<>();
        // The list keeps insertion order: VideoStateController at index 0 through
        // CompletionController at index 7, eight entries in all.
        plugins.add(new VideoStateController(playerInfo));
        plugins.add(new ReportController(playerInfo));
        plugins.add(new RotationController(playerInfo));
        plugins.add(new NetworkController(playerInfo));
        plugins.add(new FreeFlowController(playerInfo));
        plugins.add(new DelayedRefreshPlugin(playerInfo));
        plugins.add(new AudioController(playerInfo));
        // CompletionController is the completion plugin this factory uses, added last.
        plugins.add(new CompletionController(playerInfo));
        // The caller owns the returned list and may change it without affecting later calls.
        return plugins;
    }
}
