/*
 * Minimal contract for share dialogs: show, dismiss, showing state and cancelability.
 */
package com.tencent.qqlive.share.ui;

/**
 * 分享面板的接口
 */
public interface ShareDialog {

    public void show() ;

    public void dismiss() ;

    public boolean isShowing();

    public void setCancelable(boolean cancelable);

}
