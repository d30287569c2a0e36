/*
 * Settings row that opens a fixed privacy policy page through LinkController, handing it a
 * prebuilt report payload (area 2, big position 2, type 1) and an empty final argument.
 */
package com.tencent.firevideo.modules.setting.controller;

import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.modules.setting.view.SettingItemView;

/**
 * 隐私政策
 */
public class PrivacyPolicyController extends LinkController {
    public PrivacyPolicyController(SettingItemView view) {
        super(view, "https://www.privacy.example/yszc-m.htm",
                UserActionParamBuilder.create()
                        .area("2")
                        .bigPosition("2")
                        .type(1)
                        .buildClientData(),"");
    }
}
