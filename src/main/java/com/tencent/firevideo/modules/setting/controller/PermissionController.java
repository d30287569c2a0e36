/*
 * A LinkController preset to the permission page. Its client data is built for area "2", big
 * position "3" and type 1, and it uses the shared default title.
 */
package com.tencent.firevideo.modules.setting.controller;

import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.modules.setting.view.SettingItemView;

/**
 * 隐私权限
 */
public class PermissionController extends LinkController {

    public PermissionController(SettingItemView targetView) {
        super(targetView,
                "https://pages.example/m/static/permission.html",
                UserActionParamBuilder.create().area("2").bigPosition("3").type(1).buildClientData(),
                CommonHelper.defaultTitle);
    }
}
