/*
 * Controls the followed-users row. When there is an item, the constructor shows its title and icon
 * and sets the red dot from the page's red-dot manager. A tap clears the dot and records the
 * click. It then runs the item's action with report client data, or, without an item or action,
 * opens UserAttendVidoActivity behind the login gate.
 */
package com.tencent.firevideo.modules.setting.controller;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.personal.activity.UserAttendVidoActivity;
import com.tencent.firevideo.modules.setting.view.SettingItemRedDotView;
import com.tencent.firevideo.protocol.qqfire_jce.DynamicItemInfo;

public class UserAttendController extends ConfigItemController<SettingItemRedDotView> {

    private DynamicItemInfo itemInfo;

    public UserAttendController(SettingItemRedDotView targetView, DynamicItemInfo itemInfo, int redtype) {
        super(targetView, redtype);
        this.itemInfo = itemInfo;
        if (this.itemInfo == null) {
            // A null item skips all binding, and taps then always go through jumpToAttend.
            return;
        }
        view.setRedDotVisible(config.isRedDotVisible(itemInfo));
        view.setDesc(this.itemInfo.title);
        view.setIcon(this.itemInfo.iconUrl, R.drawable.kc);
    }

    @Override
    public void handleClick(View view) {
        this.view.setRedDotVisible(false);
        config.markItemClicked(itemInfo);

        if (this.itemInfo == null || this.itemInfo.action == null) {
            jumpToAttend(getActivity());
        } else {
            ActionManager.doActionWithClientData(this.itemInfo.action, getActivity(), buildActionParam());
        }
    }

    private void jumpToAttend(Context context) {
        if (context == null) {
            // Falls back to the application context when no activity can be resolved from the
            // view.
            context = FireApplication.getInstance();
        }
        // The lambda needs an effectively final copy because context may be reassigned above.
        final Context finalContext = context;
        CommonHelper.requireLoginWithCallbacks(context, LoginSource.USER_CENTER, () -> {
            Intent intent = new Intent(finalContext, UserAttendVidoActivity.class);
            finalContext.startActivity(intent);
        }, null);
    }

    private String buildActionParam() {
        return UserActionParamBuilder.create()
                .area("3")
                .bigPosition("1")
                .actionId(100201)
                .type(1)
                .buildClientData();
    }
}
