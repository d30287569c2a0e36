/*
 * A LinkController preset to the video rules page. Its client data is built for area "2", big
 * position "4" and type 1, and its title is read from resources through the view's context.
 */
package com.tencent.firevideo.modules.setting.controller;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.modules.setting.view.SettingItemView;

/**
 * 视频发布规范
 */
public class VideoRuleController extends LinkController {

    public VideoRuleController(SettingItemView targetView) {
        super(targetView,
                "https://pages.example/m/static/video_rule.html",
                UserActionParamBuilder.create().area("2").bigPosition("4").type(1).buildClientData(),
                targetView.getContext().getResources().getString(R.string.dk));
    }
}
