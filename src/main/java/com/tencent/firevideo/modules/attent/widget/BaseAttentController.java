/*
 * Base for like controllers. It registers with the AttentModel singleton on construction and
 * redraws through the abstract updateView both when an item is bound and when the model reports
 * changes. setAttent writes the new state to the model, asking for a login first when logged out.
 * A first-like toast is shown once, guarded by a preference flag.
 */
package com.tencent.firevideo.modules.attent.widget;

import android.content.Context;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.global.manager.PrefsHelper;
import com.tencent.firevideo.modules.attent.model.AttentModel;
import com.tencent.firevideo.modules.attent.model.AttentNotifier;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.protocol.qqfire_jce.AttentItem;

public abstract class BaseAttentController implements AttentModel.AttentListener {

    protected AttentItem mAttentItem;

    private Context mContext;

    /**
     * registerAttentModel runs inside this constructor, so a subclass override executes before the
     * subclass's own fields are initialised.
     */
    BaseAttentController(Context context) {
        super();
        mContext = context;
        registerAttentModel();
    }

    protected void registerAttentModel() {
        AttentModel.getInstance().addListener(this);
    }

    /**
     * Redraws at once; updateView reads mAttentItem, so bind before calling setAttent.
     */
    public void bindAttentItem(AttentItem attentItem) {
        mAttentItem = attentItem;
        updateView();
    }

    public void setAttent(final boolean attent) {
        if (!LoginManager.getInstance().isLogined()) {
            CommonHelper.requireLogin(mContext, LoginSource.ATTENT, () -> {
                AttentModel.getInstance().updateAttent(mAttentItem, attent);
                checkIsFirstLikeAndToast();
            });
        } else {
            AttentModel.getInstance().updateAttent(mAttentItem, attent);
            if (attent) {
                checkIsFirstLikeAndToast();
            }
        }
    }

    @Override
    public void onAllAttentChange(int errCode) {
        // Only errCode 0 triggers a redraw; every other value is ignored.
        if (errCode == 0) {
            updateView();
        }
    }

    @Override
    public void onAttentChange() {
        updateView();
    }

    protected abstract void updateView();

    private boolean isFirstLike() {
        return PrefsHelper.getBoolean2("first_attent", true);
    }

    private void setNotFirstLike() {
        PrefsHelper.putBoolean2("first_attent", false);
    }

    /**
     * The flag defaults to true and is cleared before the toast, so later calls skip it while the
     * preference stays false.
     */
    void checkIsFirstLikeAndToast() {
        if (isFirstLike()) {
            setNotFirstLike();
            ToastHelper.showTextToast(mContext.getString(R.string.dy));
        }
    }

    @Override
    public void onAttentRemoteChange(AttentItem attentItem, boolean status) {
        AttentNotifier.notifyAttentRemoteChange(this, attentItem, status);
    }
}
