/*
 * Binds a server-supplied dynamic item to the operation-slot gallery view, while the row itself
 * has no click behaviour, because the listener is cleared and handleClick is empty.
 */
package com.tencent.firevideo.modules.setting.controller;

import android.view.View;

import com.tencent.firevideo.modules.setting.view.OperateItemV2View;
import com.tencent.firevideo.protocol.qqfire_jce.DynamicItemInfo;

/**
 * 运营位
 */
public class OperateItemController extends ConfigItemController<OperateItemV2View> {
    public OperateItemController(OperateItemV2View targetView, DynamicItemInfo info, int position) {
        super(targetView, position);
        this.view.setOnClickListener(null);
        // A null info leaves the gallery unfilled, because setData is skipped rather than called
        // with null.
        if (info != null) {
            this.view.setData(info);
        }
    }

    @Override
    public void handleClick(View v) {
    }
}
