/*
 * Drives the push-notification switch row, whose checked state mirrors the system notification
 * permission instead of a stored preference. The state is read from the system at construction and
 * again on every start() call, without animation. Flipping the switch reports a click and, if an
 * activity is on top, opens the system notification settings; the switch is then brought back in
 * line on the next start().
 */
package com.tencent.firevideo.modules.setting.controller;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.base.push.NotificationHelper;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.setting.view.SettingSwitchItemView;
import com.tencent.firevideo.modules.view.SettingSwitchView;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;

/**
 * push开关控件
 */

public class PushSwitchController extends ClickableController<SettingSwitchItemView> implements SettingSwitchView.CheckedChangeListener {

    /**
     * Same object handed to the base controller, kept with its concrete type so switchView can be
     * reached.
     */
    private SettingSwitchItemView switchItem;

    public PushSwitchController(SettingSwitchItemView targetView) {
        super(targetView);
        switchItem = targetView;
        switchItem.setInfo(FireApplication.getInstance().getString(R.string.iw));
        // An empty URL with a negative fallback id hides the icon entirely.
        switchItem.setIcon("", -1);
        initSwitch();
    }


    private void initSwitch() {
        switchItem.switchView.setOnCheckedChangeListener(this);
        syncSwitchState();
    }

    @Override
    public void start() {
        super.start();
        syncSwitchState();
    }

    @Override
    public boolean canToggle() {
        // The controller reports that it cannot toggle the row itself; the switch value comes only
        // from the system check.
        return false;
    }

    @Override
    public void onCheckedChanged(SettingSwitchView targetView, boolean isChecked) {
        reportSwitchClick();
        // With no activity on top, the click is still reported but no settings screen opens.
        FragmentActivity topActivity = ActivityListManager.getTopActivity();
        if (topActivity != null) {
            NotificationHelper.openNotificationSettings(topActivity);
        }
    }

    @Override
    public void handleClick(View v) {

    }

    private void reportSwitchClick() {
        String data = UserActionParamBuilder.create()
                .area("2")
                .bigPosition("7")
                .actionId(100201)
                .type(1)
                .buildClientData();
        ActionReporter.reportUserAction(data);
    }

    private void syncSwitchState() {
        // A status code of 1 from the system check counts as enabled, and any other code shows the
        // switch off.
        switchItem.switchView.setSwitchStateWithoutAnimation(
                NotificationHelper.checkNotificationState(FireApplication.getInstance()).code == 1);
    }
}
