/*
 * Contract for the detail screen: a data source controller that can also be told to play a video
 * by vid.
 */
package com.tencent.firevideo.modules.bottompage.videodetail;

import com.tencent.firevideo.modules.player.repository.DataSourceController;

/**
 * 详情界面视图
 */
public interface VideoDetailView extends DataSourceController {

    void playVid(String vid);
}
