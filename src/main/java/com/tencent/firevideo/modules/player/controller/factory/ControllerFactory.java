package com.tencent.firevideo.modules.player.controller.factory;

import android.view.View;

import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.controller.base.PlayerController;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;

import java.util.ArrayList;

/**
 * 创建控制器
 */
public interface ControllerFactory {
    /**
     * 创建根部UI
     * @param playerInfo 播放器信息
     * @return 根部的ViewBoundController
     */
    ViewBoundController createController(IFirePlayerInfo playerInfo, View playerLayout);

    /**
     * 创建插件列表
     * @param playerInfo 该插件是和player对应的 不是和view对应的
     * @return 插件列表
     */
    ArrayList<PlayerController> createPlugins(IFirePlayerInfo playerInfo);

}
