/*
 * Bottom-anchored, full-screen share dialog that shows a link panel, a poster panel or both.
 * Callers must call applyConfig before the dialog is first shown, and should set the share item
 * and listeners then too, because onCreate reads the stored share type, icon lists and share item
 * to build the panels. Both panels report icon clicks back through onItemClick, which runs the
 * icon's own action or the outer listener, then either switches to the poster or dismisses. Cancel
 * events and detaching from the window are passed on to the outer listener when one is set.
 */
package com.tencent.firevideo.common.base.share.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.dialog.BaseDialog;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.ShareUtils;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;
import com.tencent.moka.statusbarcompat.StatusBarCompat;
import com.tencent.qqlive.share.ShareConfig;
import com.tencent.qqlive.share.ui.ShareActionListener;
import com.tencent.qqlive.share.ui.ShareIcon;
import com.tencent.qqlive.share.util.AppUtils2;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends BaseDialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener, ShareActionListener {

    private ShareNormalView normalView;
    private SharePosterView posterView;

    private ShareActionListener listener;
    private DismissListener dismissListener;
    private int flag = 0;

    /**
     * Filled by applyConfig from the config's built share items and shown by both panels;
     * extraItems holds the custom items, which only the link panel gets.
     */
    private ArrayList<ShareIcon> iconItems = new ArrayList<>();
    private ArrayList<ShareIcon> extraItems = new ArrayList<>();
    private ShareDialogConfig.Payload posterData;
    private ShareDialogConfig.ShareType shareType;
    /**
     * Passed unchanged to both panels when they are bound; it starts at 0.
     */
    private int layoutMode = 0;

    private ShareItem shareItem;

    private ShareDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

    }

    public ShareDialog(@NonNull Context context) {
        this(context, R.style.es);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ir);
        setupWindow();
        configureDialog();
        showContentByType();
    }

    /**
     * Stretches the window to the full screen, anchors it to the bottom, keeps the soft keyboard
     * from resizing it and makes the status bar transparent; with no window yet, nothing is
     * changed.
     */
    private void setupWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        StatusBarCompat.setStatusBarColor(window, Color.TRANSPARENT, true);
    }

    /**
     * If applyConfig was never called, shareType is null and the switch throws a
     * NullPointerException. TYPE_POSTER shows the poster at once; TYPE_BOTH opens on the link
     * panel, and the poster only appears after icon 106 is clicked.
     */
    private void showContentByType() {
        switch (shareType) {
            case TYPE_LINK:
                setupNormalView();
                break;
            case TYPE_POSTER:
                setupPosterView();
                showPoster();
                break;
            case TYPE_BOTH:
                setupNormalView();
                setupPosterView();
                break;
            default:
                throw new RuntimeException("分享类型异常");
        }
    }

    private void setupNormalView() {
        normalView = (ShareNormalView) findViewById(R.id.a5t);
        normalView.setShareIconListener(this);
        normalView.bindData(iconItems, extraItems, layoutMode, shareItem);
        normalView.setVisibility(View.VISIBLE);
    }

    /**
     * Binds only the icon list and the banner URL taken from the share item; the poster itself is
     * drawn later by showPoster.
     */
    private void setupPosterView() {
        posterView = (SharePosterView) findViewById(R.id.a5u);
        posterView.setShareIconListener(this);
        posterView.showShareList(iconItems, layoutMode, ShareUtils.getBannerUrl(shareItem));
    }

    /**
     * The default lets both the back key and a touch outside the window cancel the dialog;
     * subclasses may override this.
     */
    protected void configureDialog() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Both lists are cleared before they are refilled, so repeated calls replace the items rather
     * than add to them, and a null or empty source list leaves its list empty. For example, with
     * no custom items and showCopyLink false, extraItems stays empty and layoutMode is set to 0.
     */
    public void applyConfig(ShareDialogConfig config) {
        List<ShareIcon> items = config.buildShareItems();
        List<ShareIcon> customs = config.getCustomItems();
        posterData = config.shareInfo;
        shareType = config.shareType;

        extraItems.clear();
        iconItems.clear();

        if (AppUtils2.isCollectionEmpty(customs)) {
            if (!config.showCopyLink) {
                layoutMode = 0;
            }
        } else {
            extraItems.addAll(customs);
        }

        if (!AppUtils2.isCollectionEmpty(items)) {
            iconItems.addAll(items);
        }
    }

    public void setShareItem(ShareItem shareItem) {
        this.shareItem = shareItem;
    }

    public void setListener(ShareActionListener listener) {
        this.listener = listener;
    }

    void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Without poster data, a debug build throws so the missing setup is noticed, while a release
     * build closes the dialog.
     */
    private void showPoster() {
        if (posterData == null) {
            if (DebugConfig.isDebugEnabled()) {
                throw new RuntimeException("未添加分享海报数据，请确认是否需要显示分享海报");
            } else {
                dismiss();
                return;
            }
        }
        posterView.showPoster(posterData, shareItem);
    }

    /**
     * An icon's own action takes priority, and the outer listener is only asked when the icon has
     * none.
     */
    @Override
    public void onItemClick(int i, ShareIcon payload) {
        if (payload.getAction() != null) { //如果自定义了分享路径
            payload.getAction().onAction(payload);
        } else if (listener != null) {
            listener.onItemClick(i, payload);//自定义回调处理
        }
        // Icon 106 keeps the dialog open and swaps the link panel for the poster. Any other icon
        // first tells the dismiss listener and then closes the dialog.
        if (payload.getId() == 106) {
            normalView.setVisibility(View.INVISIBLE);
            showPoster();
        } else {
            if (dismissListener != null) { // 用户点击分享平台的处理
                dismissListener.onShareDismissed();
            }
            dismiss();
        }
    }

    /**
     * Closes the dialog first and only then tells the outer listener.
     */
    @Override
    public void onCancel() {
        dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public void onDismiss2() {
        dismiss();
        if (listener != null) {
            listener.onDismiss2();
        }
    }

    @Override
    public void onItemViewClick(View view, ShareIcon payload) {
        if (listener != null) {
            listener.onItemViewClick(view, payload);
        }
    }

    @Override
    public void onViewClick(View view) {
        if (listener != null) {
            listener.onViewClick(view);
        }
    }

    /**
     * Told when a non-poster icon is clicked, just before the dialog closes.
     */
    public interface DismissListener {
        void onShareDismissed();
    }

    /**
     * Called when the dialog is canceled.
     *
     * @param dialog the dialog that was canceled
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // Only notifies the listener, because the framework goes on to dismiss the cancelled
        // dialog itself.
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Called when the dialog is dismissed.
     *
     * @param dialog the dialog that was dismissed
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Releases the input method's hold on the host activity once the dialog is gone.
        AppUtils2.fixInputMethodLeak(getHostActivity());
    }

    /**
     * Unwraps one level of ContextThemeWrapper to reach the owning activity. When the context is
     * still not an Activity, it falls back to ShareConfig's current activity.
     */
    private Activity getHostActivity() {
        Context context = getContext();
        if (context instanceof ContextThemeWrapper) { // 该Dialog所属Activity会被包装成ContextThemeWrapper
            context = ((ContextThemeWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            return (Activity) context;
        } else {
            return ShareConfig.getCurrentActivity();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Notifies the outer listener whenever the dialog's window is detached, however it was
        // closed.
        super.onDetachedFromWindow();
        if (listener != null) {
            listener.onDismiss2();
        }
    }
}
