package com.tencent.firevideo.modules.jsapi.titlebar;

import com.tencent.firevideo.common.base.share.data.ShareData;

/**
 * Used to interact with caller
 */

public interface Interactable {
    /**
     * when user click 'close', let the caller to handle the close flow
     * @return    whether the event is handled by the caller
     */
    boolean onHandleClose();

    /**
     * when user click 'share', let the caller to handle the share flow
     * @param shareData    the data to share
     */
    void onShare(ShareData shareData);

    /**
     * when user click 'share image', let the caller to handle the share flow
     */
    void onShareImage();

    /**
     * setup the title bar
     * @param title    the title name or other identifier
     */
    void setTitle(String title);

    /**
     * setup the visibility of the title bar
     * @param visible    the visibility flag
     */
    void setTitleBarVisible(boolean visible);

    /**
     * @return    whether this view is visible
     */
    boolean isViewVisible();

    /**
     * setup the visibility of the back button
     * @param visible    the visibility flag
     */
    void setBackVisible(boolean visible);

    /**
     * setup the visibility of the back text button
     * @param visible    the visibility flag
     */
    void setBackTextVisible(boolean visible);
}
