/*
 * Callback that an item click in the popup uses to dismiss the popup.
 */
package com.tencent.firevideo.modules.bottompage.normal.series.popup;

public interface SeriesPopupListener {
    void onPopupDismiss();
}
