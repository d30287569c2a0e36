/*
 * Builds the full-screen player's controller tree and plugin list from the same parts as the
 * compact factory, with a flatter tree. The root KeepScreenOnController gets a layout resource and
 * is bound to the caller's container. The guide, gesture, cover, loading and resident-tip
 * controllers are direct children of the root, with no NoOpController in between. A
 * PanelVisibilityController with its own layout holds the remaining UI, including a nested
 * PlayerCinemaOperateController with three children. The plugin list has nine entries: it adds
 * VideoTypeController and uses CompletionController2 in place of CompletionController.
 */
package com.tencent.firevideo.modules.player.controller.factory;

import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.controller.base.PlayerController;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.controller.extra.KeepScreenOnController;
import com.tencent.firevideo.modules.player.controller.extra.PanelVisibilityController;
import com.tencent.firevideo.modules.player.controller.plugin.AudioController;
import com.tencent.firevideo.modules.player.controller.plugin.CompletionController2;
import com.tencent.firevideo.modules.player.controller.plugin.DelayedRefreshPlugin;
import com.tencent.firevideo.modules.player.controller.plugin.FreeFlowController;
import com.tencent.firevideo.modules.player.controller.plugin.FullScreenGuideController;
import com.tencent.firevideo.modules.player.controller.plugin.NetworkController;
import com.tencent.firevideo.modules.player.controller.plugin.ReportController;
import com.tencent.firevideo.modules.player.controller.plugin.RotationController;
import com.tencent.firevideo.modules.player.controller.plugin.VideoStateController;
import com.tencent.firevideo.modules.player.controller.plugin.VideoTypeController;
import com.tencent.firevideo.modules.player.controller.ui.DefinitionEntryController;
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
import com.tencent.firevideo.modules.player.controller.ui.NonLiveController;
import com.tencent.firevideo.modules.player.controller.ui.YoutubeSmallTitleController;
import com.tencent.firevideo.modules.player.controller.ui.CompletionRcmdController;
import com.tencent.firevideo.modules.player.controller.ui.CompletionShareController;
import com.tencent.firevideo.modules.player.controller.ui.DoubleClickLikeController;
import com.tencent.firevideo.modules.player.controller.ui.FreeFlowViewController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerFullScreenShareController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerFullScreenButtonController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerCoverController3;
import com.tencent.firevideo.modules.player.controller.ui.PlayerCenterOperateController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerCinemaOperateController;

import java.util.ArrayList;

/**
 * Factory that hangs most single controllers straight off the root instead of under a main branch.
 */
public class FullPlayerControllerFactory implements ControllerFactory {
    @Override
    public ViewBoundController createController(IFirePlayerInfo playerInfo, View targetContainer) {
        // Unlike the compact and live factories, which pass 0 here, the root gets a layout
        // resource, R.layout.l8, in its third argument.
        KeepScreenOnController keepScreenOnController = new KeepScreenOnController(playerInfo, R.id.hs, R.layout.l8);
        // The root is bound before any child is added, the same order as in the other factories.
        keepScreenOnController.bindView(targetContainer);
        // FullScreenGuideController is imported from the plugin package but added to the view tree
        // here with a view id, as the root's first child.
        keepScreenOnController.addChild(new FullScreenGuideController(playerInfo, R.id.a_i));
        // The tap gesture controller uses R.id.a57 as in the compact tree, but no
        // GestureController is added here, so this tree has one gesture controller on that id
        // instead of two.
        keepScreenOnController.addChild(new PlayerGestureController(playerInfo, R.id.a57));

        // The cover and loading controllers are direct children of the root because this tree has
        // no NoOpController main branch.
        keepScreenOnController.addChild(new PlayerCoverController3(playerInfo, R.id.a3p));
        keepScreenOnController.addChild(new LoadingController(playerInfo, R.id.a_f));
        // 常驻提示
        keepScreenOnController.addChild(new PlayerResidentTipsController(playerInfo, R.id.a_g));
        // panel
        PanelVisibilityController panelVisibilityController = new PanelVisibilityController(playerInfo, R.id.a_h, R.layout.i6);
        // The panel uses its own layout, R.layout.i6, and is the root's sixth child, after the
        // guide, gesture, cover, loading and resident-tip controllers.
        keepScreenOnController.addChild(panelVisibilityController);

        // 选集
        panelVisibilityController.addChild(new PlayListController2(playerInfo, R.id.a32));
        // 双击点赞
        panelVisibilityController.addChild(new DoubleClickLikeController(playerInfo, R.id.a33));
        // 手势提示布局控制器
        panelVisibilityController.addChild(new PlayerGestureTipsController(playerInfo, R.id.a2d));
        // 进度条
        panelVisibilityController.addChild(new ProgressBarController(playerInfo, R.id.a34));
        // 推荐
        panelVisibilityController.addChild(new CompletionRcmdController(playerInfo, R.id.a36));
        // 完整分享
        panelVisibilityController.addChild(new CompletionShareController(playerInfo, R.id.a37));
        // 命中youtube编号时展示的标题
        panelVisibilityController.addChild(new YoutubeSmallTitleController(playerInfo, R.id.a4p));
        // 免流量提示控制器
        panelVisibilityController.addChild(new FreeFlowViewController(playerInfo, R.id.w3));
        // 非Live控制器
        panelVisibilityController.addChild(new NonLiveController(playerInfo, R.id.a2j));
        // 中控制器
        panelVisibilityController.addChild(new PlayerCenterOperateController(playerInfo, R.id.a1r));
        // 倍速播放
        panelVisibilityController.addChild(new SpeedUpController(playerInfo, R.id.x3));
        // 底部控制器
        PlayerCinemaOperateController cinemaOperateController = new PlayerCinemaOperateController(playerInfo, R.id.a1z, R.layout.gp);
        // The bottom bar uses the same id and layout as in the compact tree and is added to the
        // panel after the speed-up controller.
        panelVisibilityController.addChild(cinemaOperateController);
        // These three controllers are children of the bottom bar, not of the panel, so the
        // full-screen share added next goes back to the panel level.
        cinemaOperateController.addChild(new SeekBarController(playerInfo, R.id.a1n));
        cinemaOperateController.addChild(new PlayerFullScreenButtonController(playerInfo, R.id.a1l));
        // The definition entry closes the bottom bar's children; the definition panel is added to
        // the panel two steps later.
        cinemaOperateController.addChild(new DefinitionEntryController(playerInfo, R.id.a1m));
        // 全屏分享
        panelVisibilityController.addChild(new PlayerFullScreenShareController(playerInfo, R.id.a38));
        // 清晰度
        panelVisibilityController.addChild(new DefinitionPanelController(playerInfo, R.id.a2f));
        // 非常驻提示控制器
        panelVisibilityController.addChild(new PlayerUnResidentTipsController(playerInfo, R.id.a2g));
        // 选集
        panelVisibilityController.addChild(new PlayListController(playerInfo, R.id.a39));
        // The whole tree is reachable only through the returned root; no branch reference outlives
        // this method.
        return keepScreenOnController;
    }

    /**
     * Builds a new list of nine plugin instances on each call, all built from the same player
     * info.
     */
    @Override
    public ArrayList<PlayerController> createPlugins(IFirePlayerInfo playerInfo) {
        // Order is kept as added: index 0 VideoStateController, index 2 VideoTypeController, index
        // 8 CompletionController2.
        ArrayList<PlayerController> plugins = new ArrayList<>();
        plugins.add(new VideoStateController(playerInfo));
        plugins.add(new ReportController(playerInfo));
        // VideoTypeController appears only in this factory's plugin list, placed between
        // ReportController and RotationController.
        plugins.add(new VideoTypeController(playerInfo));
        plugins.add(new RotationController(playerInfo));
        plugins.add(new NetworkController(playerInfo));
        plugins.add(new FreeFlowController(playerInfo));
        plugins.add(new DelayedRefreshPlugin(playerInfo));
        plugins.add(new AudioController(playerInfo));
        // CompletionController2 is this factory's completion plugin, added last where the compact
        // factory adds CompletionController.
        plugins.add(new CompletionController2(playerInfo));
        // The caller owns the returned list and can change it without affecting other calls.
        return plugins;
    }
}
