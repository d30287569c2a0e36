/*
 * Loading dialog that shows a LoadingView and optional text. onCreate picks one of two layouts
 * depending on whether a title was set before creation, then shrinks the window to wrap its
 * content. show starts the animation and dismiss stops it. onKeyUp swallows BACK unless
 * backKeyAllowed is set, which only build can do.
 */
package com.tencent.firevideo.common.component.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.Consumer;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.view.LoadingView;

/**
 * 用于显示加载中的Dialog
 */
public class LoadingDialog extends BaseDialog {

    private TextView messageView;
    // 加载动画的View
    private LoadingView loadingView;

    private CharSequence title; // 显示文字

    private boolean backKeyAllowed = false;

    public LoadingDialog(Context context) {
        super(context, R.style.kv);
    }

    /**
     * Before onCreate only the field is stored, and it later picks the layout. Afterwards the text
     * view is updated only if it exists. A dialog created without a title has a null messageView,
     * so a later title does not appear.
     */
    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        if (messageView != null) {
            messageView.setText(title);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initContent();

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    private void initContent() {
        // The layout is chosen once: k1 when a title exists, bj otherwise; both provide the
        // LoadingView j2.
        if (!TextUtils.isEmpty(title)) {
            setContentView(R.layout.k1);
            loadingView = (LoadingView) findViewById(R.id.j2);
            messageView = (TextView) findViewById(R.id.a8_);
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(title);
        } else {
            setContentView(R.layout.bj);
            loadingView = (LoadingView) findViewById(R.id.j2);
        }
    }

    @Override
    public void show() {
        if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
            return;
        }
        super.show();
        // loadingView is set by onCreate, which Dialog.show runs on first show; it stays null if
        // show returned before creation.
        if (loadingView != null) {
            loadingView.start();
        }
    }

    /**
     * back键是否能取消这个LoadingDialog
     */
    private void setBackKeyAllowed(boolean allowed) {
        backKeyAllowed = allowed;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only key-up is intercepted. Returning true marks BACK as handled, so the base Dialog's
        // back handling does not run for that press.
        if (!backKeyAllowed && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void dismiss() {
        // The null check covers a dialog dismissed before onCreate ever ran.
        NullSafe.ifPresent(loadingView, (Consumer<LoadingView>) LoadingView::stop);
        super.dismiss();
    }

    /**
     * 通过配置创建Dialog
     */
    public static LoadingDialog build(DialogParams params) {
        LoadingDialog dialog = new LoadingDialog(params.context);
        // Set before onCreate, so the title decides which layout initContent uses.
        dialog.setTitle(params.title);
        dialog.setCancelable(params.cancelable);
        dialog.setCanceledOnTouchOutside(params.canceledOnTouchOutside);

        dialog.setBackKeyAllowed(params.backKeyAllowed);

        return dialog;
    }
}
