/*
 * Builds the live-room player's controller tree and plugin list. The root KeepScreenOnController
 * is bound to the caller's container and has two children: a NoOpController with its own layout
 * and LiveSwipeController. All thirteen remaining UI controllers go under the NoOpController, and
 * there is no PanelVisibilityController or bottom operate bar. The nine plugins include the
 * barrage-key, live and H5 controllers, leave out rotation and completion, and put
 * ReportController last.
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
import com.tencent.firevideo.modules.player.controller.plugin.BarrageKeyController;
import com.tencent.firevideo.modules.player.controller.plugin.DelayedRefreshPlugin;
import com.tencent.firevideo.modules.player.controller.plugin.FreeFlowController;
import com.tencent.firevideo.modules.player.controller.plugin.LiveH5Controller;
import com.tencent.firevideo.modules.player.controller.plugin.NetworkController;
import com.tencent.firevideo.modules.player.controller.plugin.ReportController;
import com.tencent.firevideo.modules.player.controller.plugin.VideoStateController;
import com.tencent.firevideo.modules.player.controller.plugin.YooLiveController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerLiveVNController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerResidentTipsController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerCoverController3;
import com.tencent.firevideo.modules.player.controller.ui.PlayerH5Controller;
import com.tencent.firevideo.modules.player.controller.ui.PlayerLiveActorController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerBarrageController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerActorRankController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerLiveBottomEditController;
import com.tencent.firevideo.modules.player.controller.ui.PlayerLiveBottomPickController;
import com.tencent.firevideo.modules.player.controller.ui.LiveBottomShareController;
import com.tencent.firevideo.modules.player.controller.ui.LiveHostController;
import com.tencent.firevideo.modules.player.controller.ui.LiveTitleController;
import com.tencent.firevideo.modules.player.controller.ui.LoadingController;
import com.tencent.firevideo.modules.player.controller.ui.LiveSwipeController;

import java.util.ArrayList;

/**
 * Factory for the live tree, which hangs its UI controllers on one main branch with no panel
 * level.
 */
public class LivePlayerControllerFactory implements ControllerFactory {
    @Override
    public ViewBoundController createController(IFirePlayerInfo playerInfo, View targetContainer) {
        // The root again passes 0 as the layout argument and R.id.hs as its id.
        KeepScreenOnController keepScreenOnController = new KeepScreenOnController(playerInfo, R.id.hs, 0);
        // The root is bound before any child is added, and no other node is bound in this method.
        keepScreenOnController.bindView(targetContainer);
        // main
        NoOpController mainController = new NoOpController(playerInfo, R.id.a4n, R.layout.l5);
        // The main branch uses R.layout.l5 and is the root's first child.
        keepScreenOnController.addChild(mainController);
        // LiveSwipeController is a second root child and gets R.id.hs, the same id the root itself
        // was given, while every other child here has its own id.
        keepScreenOnController.addChild(new LiveSwipeController(playerInfo, R.id.hs));
        // 底部封面控制器
        mainController.addChild(new PlayerCoverController3(playerInfo, R.id.a3p));
        // 缓冲控制器
        mainController.addChild(new LoadingController(playerInfo, R.id.a_f));
        // 播放失败、弱网控制器
        mainController.addChild(new PlayerResidentTipsController(playerInfo, R.id.a_g));
        // 标题栏控制器
        mainController.addChild(new LiveTitleController(playerInfo, R.id.a_e));
        //底部竖向控制器左边编辑框
        mainController.addChild(new PlayerLiveBottomEditController(playerInfo, R.id.a_6));
        //底部竖向控制器左边挑战
        mainController.addChild(new PlayerLiveBottomPickController(playerInfo, R.id.a_7));
        //底部竖向控制器右下局部缩略分享控制器
        mainController.addChild(new LiveBottomShareController(playerInfo, R.id.wo));
        //底部竖向控制器右下主播功能
        mainController.addChild(new PlayerLiveActorController(playerInfo, R.id.a9z));
        //弹幕控制器
        mainController.addChild(new PlayerBarrageController(playerInfo, R.id.a1x));
        //H5控制器
        mainController.addChild(new PlayerH5Controller(playerInfo, R.id.a_l));
        // The rank controller sits in the main branch like its neighbours; counting from the
        // cover, it is the eleventh of the branch's thirteen children.
        mainController.addChild(new PlayerActorRankController(playerInfo, R.id.a_2));
        //房间左上角头像控制器
        mainController.addChild(new LiveHostController(playerInfo, R.id.a_1));
        //VN控制器
        mainController.addChild(new PlayerLiveVNController(playerInfo, R.id.a_m));

        // The returned root gives access to both children, the main branch and the swipe
        // controller.
        return keepScreenOnController;
    }

    /**
     * Builds nine new plugin instances per call, all built from the same player info.
     */
    @Override
    public ArrayList<PlayerController> createPlugins(IFirePlayerInfo playerInfo) {
        // Order is kept as added: VideoStateController at index 0, ReportController at index 8.
        ArrayList<PlayerController> plugins = new ArrayList<>();
        plugins.add(new VideoStateController(playerInfo));
        plugins.add(new NetworkController(playerInfo));
        plugins.add(new FreeFlowController(playerInfo));
        plugins.add(new DelayedRefreshPlugin(playerInfo));
        // BarrageKeyController, YooLiveController and LiveH5Controller appear only in this
        // factory's plugin list.
        plugins.add(new BarrageKeyController(playerInfo));
        plugins.add(new YooLiveController(playerInfo));
        plugins.add(new AudioController(playerInfo));
        plugins.add(new LiveH5Controller(playerInfo));
        // ReportController is added last here, while the compact and full factories add it second.
        plugins.add(new ReportController(playerInfo));
        // The caller owns the returned list, and no RotationController or completion plugin is in
        // it.
        return plugins;
    }
}
