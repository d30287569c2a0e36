package com.tencent.firevideo.modules.setting.controller;

import android.content.Intent;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.chat.activity.MessageSessionListActivity;
import com.tencent.firevideo.modules.chat.manager.ChatRedHotManager;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.setting.PersonalRedDotManager;
import com.tencent.firevideo.modules.setting.view.SettingItemNumRedDotView;
import com.tencent.firevideo.protocol.qqfire_jce.DynamicItemInfo;

/**
 * 消息中心入口
 */
public class MessageEntryController extends ConfigItemController<SettingItemNumRedDotView> implements ChatRedHotManager.RedHotListener {
    private DynamicItemInfo dynamicItem;


    public MessageEntryController(SettingItemNumRedDotView targetView, DynamicItemInfo info, int position) {
        super(targetView, position);
        this.dynamicItem = info;
        if (dynamicItem != null) {
            view.setDesc(dynamicItem.title);
            view.setIcon(dynamicItem.iconUrl, R.drawable.kd);
        }

        // Register before refreshing, so the change that refresh() triggers is not missed. Logged
        // out, the badge comes from the locally cached read records instead.
        ChatRedHotManager.getInstance().addRedHotListener(this);
        if (LoginManager.getInstance().isLogined()) {
            ChatRedHotManager.getInstance().refresh();
        } else {
            refreshUnreadCount();
        }
    }

    /**
     * Runs only when the cached records carry a count badge; otherwise the current tips stay as
     * they are. The cache has no plain-dot count, so it passes 0.
     */
    private void refreshUnreadCount() {
        // 读取红点缓存逻辑
        if (PersonalRedDotManager.getInstance().hasCountBadge()) {
            int messageCount = PersonalRedDotManager.getInstance().getRedDotCount(dynamicItem);
            ChatRedHotManager.getInstance().notifyRedHotChange(messageCount, 0);
            LogUtils.logDebug("MsgCenterReddotController", " msgRedNumCount=" + messageCount + " msgRedDotCount=" + 0);
        }
    }

    @Override
    public void handleClick(View v) {
        // Opening the list waits for requireLogin's callback, but the click is reported right
        // away, whatever the login outcome.
        CommonHelper.requireLogin(v.getContext(), LoginSource.SESSION_LIST, () -> openSessionList(), null);
        ActionReporter.reportUserAction(buildReportData());
    }

    private void openSessionList() {
        Intent intent = new Intent(getActivity(), MessageSessionListActivity.class);
        getActivity().startActivity(intent);

    }

    private String buildReportData() {
        return UserActionParamBuilder.create()
                .area("3")
                .bigPosition("2")
                .actionId(100201)
                .type(1)
                .buildClientData();
    }

    /**
     * The number takes precedence over the dot: (3, 5) shows "3", (0, 5) shows only the dot, and
     * (0, 0) hides both.
     */
    @Override
    public void onRedHotChanged(int msgNum, int dotNum) {
        if (msgNum > 0) {
            view.setNumRedDotTipsContent(msgNum);
            view.showNumberTips();
        } else if (dotNum > 0) {
            view.showRedDot();
        } else {
            view.hideAllTips();
        }
    }

    @Override
    public void stop() {
        // Unregister here, or the ChatRedHotManager singleton keeps this controller and keeps
        // calling it with updates after the page stops.
        super.stop();
        ChatRedHotManager.getInstance().removeRedHotListener(this);
    }


}
