/*
 * Opens a fixed url with client data and a page title when its row is tapped. The three values are
 * set once in the constructor and passed unchanged to CommonHelper.openActionWithTitle.
 */
package com.tencent.firevideo.modules.setting.controller;

import android.view.View;

import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.modules.setting.view.SettingItemView;

class LinkController extends ClickableController<SettingItemView> {

    private String url;
    private String clientData;
    private String title;

    LinkController(SettingItemView targetView, String url, String clientData, String title) {
        super(targetView);
        this.url = url;
        this.clientData = clientData;
        this.title = title;
    }

    @Override
    public void handleClick(View view) {
        // Uses the context of the tapped view.
        CommonHelper.openActionWithTitle(view.getContext(), url, clientData, title);
    }
}
