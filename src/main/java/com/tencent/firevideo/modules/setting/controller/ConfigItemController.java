/*
 * Gives clickable rows a red-dot manager, picked once in the constructor by page type, so
 * subclasses can ask which dots to show and record clicks.
 */
package com.tencent.firevideo.modules.setting.controller;

import android.view.View;

import com.tencent.firevideo.modules.setting.PersonalRedDotManager;
import com.tencent.firevideo.modules.setting.RedDotManager;
import com.tencent.firevideo.modules.setting.SettingRedDotManager;

public abstract class ConfigItemController<T extends View> extends ClickableController<T> {

    protected RedDotManager config = null;

    ConfigItemController(T targetView, int redtype) {
        super(targetView);

        initConfig(redtype);
    }

    // 0 为设置页，1 为个人页
    private void initConfig(int type) {
        // Only types 0 and 1 are mapped; any other type leaves config null.
        if (type == 0) {
            config = SettingRedDotManager.getInstance();
        } else if (type == 1) {
            config = PersonalRedDotManager.getInstance();
        }
    }
}
