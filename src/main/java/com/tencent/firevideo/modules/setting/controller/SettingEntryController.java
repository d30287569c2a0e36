/*
 * Settings-entry row in a configurable list. It shows the dynamic item's title and icon, plus a
 * red dot when any settings item has one. A click marks the item as clicked in the config, opens
 * SettingActivity and reports the action.
 */
package com.tencent.firevideo.modules.setting.controller;

import android.content.Intent;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.modules.setting.SettingRedDotManager;
import com.tencent.firevideo.modules.setting.activity.SettingActivity;
import com.tencent.firevideo.modules.setting.view.SettingItemRedDotView;
import com.tencent.firevideo.protocol.qqfire_jce.DynamicItemInfo;

/**
 * 设置入口
 */
public class SettingEntryController extends ConfigItemController<SettingItemRedDotView> {
    /**
     * May be null, in which case the row keeps its layout defaults and the red dot is not
     * refreshed.
     */
    private DynamicItemInfo dynamicItem;

    public SettingEntryController(SettingItemRedDotView targetView, DynamicItemInfo info, int position) {
        super(targetView, position);
        this.dynamicItem = info;
        if (dynamicItem != null) {
            refreshRedDot();
            view.setDesc(dynamicItem.title);
            // The fallback id is non-negative, so the icon stays visible with that resource even
            // when iconUrl is empty.
            view.setIcon(dynamicItem.iconUrl, R.drawable.ke);
        }
    }

    @Override
    public void handleClick(View v) {
        config.markItemClicked(dynamicItem);
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        getActivity().startActivity(intent);
        ActionReporter.reportUserAction(buildReportData());
    }


    private String buildReportData() {
        return UserActionParamBuilder.create()
                .area("3")
                .bigPosition("4")
                .actionId(100201)
                .type(1)
                .buildClientData();
    }

    private void refreshRedDot() {
        // Aggregate state from the red-dot manager, evaluated only here at construction.
        boolean hasRedDot = SettingRedDotManager.getInstance().hasAnyRedDot();
        view.setRedDotVisible(hasRedDot);
    }
}
