package com.tencent.qqlive.share.ui;

import android.view.View;

/**
 * 分享面板消息接收器。
 */
public interface ShareActionListener {

    /**
     * Callbacks from a share panel for item taps, view taps, cancel and dismiss.
     */
    void onItemClick(int position, ShareIcon shareIcon);

    void onViewClick(View view);

    void onItemViewClick(View view, ShareIcon shareIcon);

    void onCancel();

    void onDismiss2();
}
