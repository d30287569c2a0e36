/*
 * Keeps a phone bind row in step with the bind state and runs bind and unbind through
 * PhoneBindManager. registerToken stores the phone and Action and draws the row. When unbound, the
 * parent of bindLabel gets a click listener that calls startBind; when bound, the unbind label
 * gets one that opens a one-item dialog leading to unbind. startBind and unbind both register the
 * shared bindListener before calling the manager. The listener redraws the row and removes itself
 * after one success or failure, and on success it also asks UserProfileManager to refresh.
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
import com.tencent.firevideo.protocol.qqfire_jce.Action;

import java.util.ArrayList;
import java.util.List;

public class PhoneBindHelper {
    private TextView titleView;
    private TextView bindLabel;
    private TextView unbindLabel;
    private ImageView iconView;
    private String phone;
    /**
     * Passed to the manager on both bind and unbind and set only by registerToken, so a bind
     * before registerToken sends null, which the manager answers with an error toast.
     */
    private Action action;

    private View.OnClickListener bindClickListener = new PhoneBindClickListener(this);

    private View.OnClickListener unbindClickListener = new PhoneUnbindClickListener(this);

    /**
     * One instance serves both bind and unbind, so the removeListener at the end of either
     * callback detaches whichever request registered it.
     */
    private PhoneBindManager.PhoneBindListener bindListener = new PhoneBindManager.PhoneBindListenerAdapter() {

        @Override
        public void onSuccess(int bindType, int errCode, String errMsg, int scene, String phone) {
            LogUtils.logError("dev000_PhoneBindHelper", "onSuccess ...");
            // bindType 1 equals PhoneBindManager.TYPE_BIND, and then the phone from the result
            // becomes the shown number; any other type, such as an unbind, clears the number and
            // shows the unbound row.
            if (bindType == 1) {
                PhoneBindHelper.this.phone = phone;
                updateViews(true);
            } else {
                PhoneBindHelper.this.phone = "";
                updateViews(false);
            }
            PhoneBindManager.getInstance().removeListener(bindListener);
            LogUtils.logDebug("dev000_PhoneBindHelper", "开始刷新个人数据～");
            UserProfileManager.getInstance().refreshProfile();
        }

        @Override
        public void onFailed(int bindType, String errMsg) {
            LogUtils.logError("dev000_PhoneBindHelper", "onFailed ...");
            String msg = errMsg;
            // An empty message is replaced by a fallback chosen by bindType, so the toast text is
            // never empty.
            if (TextUtils.isEmpty(errMsg)) {
                if (bindType == PhoneBindManager.TYPE_BIND) {
                    msg = "绑定失败";
                } else {
                    msg = "解绑失败";
                }
            }
            ToastHelper.showToast(msg);
            PhoneBindManager.getInstance().removeListener(bindListener);

        }
    };

    public PhoneBindHelper(TextView titleView, TextView bindLabel, TextView unbindLabel, ImageView iconView) {
        this.titleView = titleView;
        this.iconView = iconView;
        this.bindLabel = bindLabel;
        this.unbindLabel = unbindLabel;
    }

    public void registerToken(String phone, Action action) {
        PhoneBindHelper.this.phone = phone;
        PhoneBindHelper.this.action = action;
        LogUtils.logDebug("dev000_PhoneBindHelper", "registerOEMToken " + phone);
        // TextUtils.isEmpty treats null and "" alike, so either shows the unbound row.
        updateViews(!TextUtils.isEmpty(PhoneBindHelper.this.phone));
    }

    final void startBind(View view) {
        LogUtils.logError("dev000_PhoneBindHelper", "startBind ...");
        // Registered before bind so the result that PhoneBindManager later delivers through
        // onLinkFinish and notifyResult reaches this helper.
        PhoneBindManager.getInstance().addListener(bindListener);
        PhoneBindManager.getInstance().bind(action, phone, PhoneBindManager.SCENE_USER_CENTER);

    }

    final void showUnbindDialog(View view) {
        List<ListDialogFragment.ListItem> itemList = new ArrayList<>();
        itemList.add(new ListDialogFragment.ListItem("解除绑定"));
        ListDialogFragment.newBuilder(GlideUtils.getBaseActivity(view.getContext()))
                .setItems(itemList)
                .setItemClickListener((position, item) -> {
                    // The list has a single item, so position 0 is the only choice and it sends
                    // the unbind.
                    if (position == 0) {
                        unbind();
                    }
                })
                .show();

    }

    private void unbind() {
        LogUtils.logError("dev000_PhoneBindHelper", "doUnBind ...");
        PhoneBindManager.getInstance().addListener(bindListener);
        PhoneBindManager.getInstance().unbind(action, phone, PhoneBindManager.SCENE_USER_CENTER);
    }

    private void updateViews(boolean bind) {
        if (bind) {
            titleView.setText(phone);
            unbindLabel.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.INVISIBLE);
            bindLabel.setVisibility(View.INVISIBLE);
            // In the bound state only the unbind label takes clicks, and the parent row's listener
            // is cleared so tapping the row cannot start a bind.
            unbindLabel.setOnClickListener(unbindClickListener);
            ((View) bindLabel.getParent()).setOnClickListener(null);
        } else {
            // In the unbound state the title is cleared and the parent of bindLabel gets the bind
            // listener; the hidden unbind label keeps whatever listener it had.
            titleView.setText("");
            unbindLabel.setVisibility(View.INVISIBLE);
            iconView.setVisibility(View.VISIBLE);
            bindLabel.setVisibility(View.VISIBLE);
            ((View) bindLabel.getParent()).setOnClickListener(bindClickListener);
        }
    }

}
