package android.support.v4.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Window;

import com.tencent.firevideo.common.component.popup.PopupManager;
import com.tencent.firevideo.common.component.popup.PopupState;

/**
 * 应用对话框 Fragment 的基类：可设置取消 / 关闭监听；show(activity) 在状态已保存时也能安全提交；
 * mNotifyPopup 为 true 时，显示与关闭会通知页面的弹窗管理(PopupManager)。
 */
public class BaseDialogFragment extends DialogFragment {

    public boolean mNotifyPopup = false;

    private DialogInterface.OnCancelListener cancelListener;
    private DialogInterface.OnDismissListener dismissListener;
    private PopupState popupState;

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        cancelListener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    /** 对话框的窗口；对话框尚未创建时为 null */
    @Nullable
    public Window getWindow() {
        Dialog dialog = getDialog();
        return dialog == null ? null : dialog.getWindow();
    }

    /** 在 activity 上显示；activity 不是 FragmentActivity 或已销毁时不显示 */
    public void show(Context context) {
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        FragmentActivity activity = (FragmentActivity) context;
        if (activity.isFinishing()) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        manager.beginTransaction().add(this, getClass().getSimpleName()).commitAllowingStateLoss();
    }

    public void show(Activity activity) {
        show((Context) activity);
    }

    /** 关闭；调用方也会关闭从未显示过的对话框(如离开页面时的加载框)，此时没有可关闭的 */
    @Override
    public void dismiss() {
        if (getFragmentManager() != null) {
            super.dismiss();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mNotifyPopup && context instanceof FragmentActivity) {
            popupState = PopupManager.getPopupState((FragmentActivity) context, this);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (popupState != null && popupState.callback != null) {
            popupState.callback.onPopupShow(this);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
        if (popupState != null && popupState.callback != null) {
            popupState.callback.onPopupClose(this);
            popupState = null;
        }
    }
}
