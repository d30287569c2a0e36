/*
 * Binds one server-described setting row. The constructor shows the title, detail, icon and right
 * image from a DynamicItemInfo, sets the red dot and rewrites feedback links to carry a scene
 * argument. A tap hides the dots, records the click and opens the item's action, behind a login
 * prompt when the item asks for one. Between start and stop, the controller listens to
 * UpdateManager and refreshes the red dot on each state change.
 */
package com.tencent.firevideo.modules.setting.controller;

import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.AsynLogReporter;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.setting.view.SettingTextItemView;
import com.tencent.firevideo.modules.update.base.UpdateManager;
import com.tencent.firevideo.protocol.qqfire_jce.DynamicItemInfo;

public class DynamicItemController extends ConfigItemController<SettingTextItemView> implements UpdateManager.StateListener {

    private DynamicItemInfo itemInfo;
    private boolean isFeedback = false;

    public DynamicItemController(SettingTextItemView targetView, DynamicItemInfo itemInfo, int redtype) {
        super(targetView, redtype);
        this.itemInfo = itemInfo;
        if (this.itemInfo == null) {
            // A null item leaves the row unbound; refreshRedDot and openAction also guard against
            // a null item.
            return;
        }

        refreshRedDot();

        view.setDesc(this.itemInfo.title);
        view.setInfo(this.itemInfo.detail);

        int defaultIcon = -1;
        // Only links whose route path is exactly "FeedBack" get the extra scene argument and the
        // fallback feedback icon.
        if (itemInfo.action != null && "FeedBack".equals(ActionManager.getRoutePath(itemInfo.action.url))) {
            StringBuilder urlSb = new StringBuilder(itemInfo.action.url);
            // Picks the separator: "&" joins an existing query, and "?" starts a new one.
            urlSb.append(ActionManager.hasQuery(itemInfo.action.url) ? "&" : "?");
            urlSb.append(com.tencent.qqlive.action.jump.JumpParamUtils.buildQueryArgs("custom", "{\"反馈场景\":\"个人页\"}"));
            // The url is rewritten on the passed itemInfo object itself, so every holder of that
            // object sees the longer link.
            itemInfo.action.url = urlSb.toString();
            isFeedback = true;
            defaultIcon = R.drawable.kb;
        }

        view.setIcon(itemInfo.iconUrl, defaultIcon);
        view.loadIconOrDefault(itemInfo.rightImageUrl, -1);
    }

    @Override
    public void handleClick(View v) {
        view.hideAllRedDots();
        config.markItemClicked(itemInfo);
        if (this.itemInfo != null) {
            if (this.itemInfo.isNeedLogin) {
                // The action is handed to requireLogin as a callback instead of being run here.
                CommonHelper.requireLogin(FireApplication.getInstance(), LoginSource.USER_CENTER, () -> openAction());
            } else {
                openAction();
            }
        }

        if (isFeedback) {
            // Runs for feedback rows even when a login prompt holds back the action.
            AsynLogReporter.report();
        }
    }

    private void openAction() {
        if (this.itemInfo != null && this.itemInfo.action != null) {
            ActionManager.doAction2(itemInfo.action, getActivity());
        } else {
            LogUtils.logError("DynamicSettingController", "handleClick but action is not valid");
        }
    }

    @Override
    public void start() {
        super.start();
        UpdateManager.getInstance().addListener(this);
    }

    @Override
    public void stop() {
        super.stop();
        UpdateManager.getInstance().removeListener(this);
    }

    @Override
    public void onStateChanged(int newState) {
        refreshRedDot();
    }

    private void refreshRedDot() {
        if (itemInfo == null) {
            return;
        }
        boolean isResponding = config.isRedDotVisible(this.itemInfo);
        // Type 0 shows a plain dot, 1 a dot with text and 2 a numeric dot, and any other value
        // leaves the dots unchanged. Text is set only when the dot is visible.
        switch (itemInfo.redDotType) {
            case 0:
                view.showRedDotOnly(isResponding);
                break;
            case 1:
                view.showTextRedDotOnly(isResponding);
                if (isResponding) {
                    view.setTextRedDotContent(itemInfo.redDotText);
                }

                break;
            case 2:
                view.showNumRedDotOnly(isResponding);
                if (isResponding) {
                    view.setNumRedDotTipsContent(itemInfo.redDotText);
                }

                break;
            default:
                break;
        }
    }
}
