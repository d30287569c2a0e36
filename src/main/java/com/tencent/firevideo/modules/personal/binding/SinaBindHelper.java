/*
 * Mirrors the phone helper for a Sina account. registerToken stores the account name and id and
 * draws the bound or unbound row. startBind and the one-item unbind dialog register the shared
 * bindListener and then call SinaBindManager. Unlike the phone flow, the listener writes the
 * result into UserProfileManager itself under account type 55: the returned bindInfo after a bind
 * and null after an unbind. It shows a toast on both success and failure. The listener removes
 * itself after either callback, so each request registers it again.
 */
package com.tencent.firevideo.modules.personal.binding;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.component.dialog.ListDialogFragment;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.imagelib.util.GlideUtils;
import com.tencent.firevideo.modules.personal.model.UserProfileManager;
import com.tencent.firevideo.protocol.qqfire_jce.UserBindInfo;

import java.util.ArrayList;
import java.util.List;

public class SinaBindHelper {
    private TextView titleView;
    private TextView bindLabel;
    private TextView unbindLabel;
    private ImageView iconView;
    /**
     * accountName is shown as the title when bound; accountId decides the bound state in
     * registerToken, and both are sent on unbind.
     */
    private String accountName;
    private String accountId;

    private View.OnClickListener bindClickListener = new SinaBindClickListener(this);

    private View.OnClickListener unbindClickListener = new SinaUnbindClickListener(this);

    private SinaBindManager.SinaBindListener bindListener = new SinaBindManager.SinaBindListenerAdapter() {

        @Override
        public void onSuccess(int bindType, UserBindInfo bindInfo) {
            super.onSuccess(bindType, bindInfo);
            LogUtils.logError("dev000_SinaBindHelper", "onSuccess ...");
            // Both fields come from the returned entry for bind and unbind alike; the manager
            // calls onSuccess only with a non-null bindInfo.
            accountName = bindInfo.accountName;
            accountId = bindInfo.accountInfo.id;
            // TYPE_BIND shows the bound row and stores the entry under type 55; any other type
            // shows the unbound row and passes null for type 55.
            if (bindType == SinaBindManager.TYPE_BIND) {
                updateViews(true);
                UserProfileManager.getInstance().updateBindInfo(bindInfo, 55);
                ToastHelper.showToast("绑定成功");
            } else {
                updateViews(false);
                UserProfileManager.getInstance().updateBindInfo(null, 55);
                ToastHelper.showToast("解绑成功");
            }
            SinaBindManager.getInstance().removeListener(bindListener);
        }

        @Override
        public void onFailed(int bindType, String errMsg) {
            super.onFailed(bindType, errMsg);
            LogUtils.logError("dev000_SinaBindHelper", "onFailed ...");
            String msg = errMsg;
            // An empty errMsg, which the manager sends when no response arrived, is replaced by a
            // fallback chosen by bindType.
            if (TextUtils.isEmpty(errMsg)) {
                if (bindType == SinaBindManager.TYPE_BIND) {
                    msg = "绑定失败";
                } else {
                    msg = "解绑失败";
                }
            }
            ToastHelper.showToast(msg);
            SinaBindManager.getInstance().removeListener(bindListener);
        }
    };

    public SinaBindHelper(TextView titleView, TextView bindLabel, TextView unbindLabel, ImageView iconView) {
        this.titleView = titleView;
        this.bindLabel = bindLabel;
        this.unbindLabel = unbindLabel;
        this.iconView = iconView;
    }

    public void registerToken(String accountName, String accountId) {
        this.accountName = accountName;
        this.accountId = accountId;

        LogUtils.logDebug("dev000_SinaBindHelper", "registerOEMToken " + accountId);
        // Bound state depends on accountId alone: a name with an empty id still shows the unbound
        // row.
        updateViews(!TextUtils.isEmpty(this.accountId));
    }

    final void startBind(View view) {
        LogUtils.logError("dev000_SinaBindHelper", "startBind ...");
        // Registered before bind so a result from a login error, a login cancel or the server
        // response reaches this helper.
        SinaBindManager.getInstance().addListener(bindListener);
        SinaBindManager.getInstance().bind();
    }

    final void showUnbindDialog(View view) {
        List<ListDialogFragment.ListItem> itemList = new ArrayList<>();
        itemList.add(new ListDialogFragment.ListItem("解除绑定"));
        ListDialogFragment.newBuilder(GlideUtils.getBaseActivity(view.getContext()))
                .setItems(itemList)
                .setItemClickListener((position, item) -> {
                    // The list's only item is at position 0, and choosing it sends the unbind.
                    if (position == 0) {
                        unbind();
                    }
                })
                .show();

    }

    private void unbind() {
        LogUtils.logError("dev000_SinaBindHelper", "doUnBind ...");
        SinaBindManager.getInstance().addListener(bindListener);
        // Sends the stored name and id; for unbind the manager skips login and sends the server
        // request directly.
        SinaBindManager.getInstance().unbind(accountName, accountId);
    }

    private void updateViews(boolean bind) {
        if (bind) {
            titleView.setText(accountName);
            unbindLabel.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.INVISIBLE);
            bindLabel.setVisibility(View.INVISIBLE);
            // Bound: the unbind label takes clicks, and the parent row's listener is cleared so a
            // row tap cannot start a bind.
            unbindLabel.setOnClickListener(unbindClickListener);
            ((View) bindLabel.getParent()).setOnClickListener(null);
        } else {
            // Unbound: the title is cleared and the parent of bindLabel gets the bind listener;
            // the hidden unbind label keeps its listener.
            titleView.setText("");
            unbindLabel.setVisibility(View.INVISIBLE);
            iconView.setVisibility(View.VISIBLE);
            bindLabel.setVisibility(View.VISIBLE);
            ((View) bindLabel.getParent()).setOnClickListener(bindClickListener);
        }
    }


}
