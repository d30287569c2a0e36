/*
 * Forwards a poster click to the owning select view's handlePosterClick, which calls the
 * subclass's onPosterClicked hook.
 */
package com.tencent.firevideo.modules.bottompage.normal.series.popup.view;

import android.view.View;

import com.tencent.firevideo.common.global.listener.HandledClickListener;

final class PosterClickListener implements HandledClickListener {
    private final AbstractOnaVideoSelectView selectView;

    PosterClickListener(AbstractOnaVideoSelectView selectView) {
        this.selectView = selectView;
    }

    @Override
    public void handleClick(View view) {
        selectView.handlePosterClick(view);
    }
}
