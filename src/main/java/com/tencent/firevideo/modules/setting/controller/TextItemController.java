/*
 * Text row driven by a dynamic item. It shows the item's title, hides every red dot, and sets info
 * text chosen by whether teenager mode is on. A click runs the item's action with the clicked
 * view's context.
 */
package com.tencent.firevideo.modules.setting.controller;

import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.modules.setting.view.SettingTextItemView;
import com.tencent.firevideo.modules.teenager.mode.TeenagerModeManager;
import com.tencent.firevideo.protocol.qqfire_jce.DynamicItemInfo;

public class TextItemController extends ClickableController<SettingTextItemView> {
    private final DynamicItemInfo dynamicItem;

    public TextItemController(SettingTextItemView targetView, DynamicItemInfo dynamicItem) {
        super(targetView);
        this.dynamicItem = dynamicItem;
        // Needs a non-null dynamicItem, because its title is read here.
        targetView.setDesc(dynamicItem.title);
        targetView.hideAllRedDots();
        // The info text is fixed when the row is built; start() only delegates to the base, so
        // later mode changes do not update it.
        targetView.setInfo(StringUtils2.getResString(TeenagerModeManager.getInstance().isModeEnabled()
                ? R.string.mi : R.string.m4));
    }

    @Override
    public void handleClick(View v) {
        if (dynamicItem != null) {
            ActionManager.doAction2(dynamicItem.action, v.getContext());
        }
    }

    @Override
    public void start() {
        super.start();
    }
}
