/*
 * Shows the video's debug text in a TextView inflated from a ViewStub the first time it is needed.
 * Each time video info is ready, refreshText reads the extra's debugText. It shows the text only
 * when logging is enabled and the text is non-empty; otherwise a view already inflated is set
 * GONE.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.Consumer;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;

public class PlayerTextController extends ViewBoundController<ViewStub> {

    private TextView textView;

    public PlayerTextController(IFirePlayerInfo playerInfo, @IdRes int controllerId) {
        super(playerInfo, controllerId);
    }

    /**
     * The stub is inflated only on the first call with show set to true, and the view is kept,
     * since a ViewStub can be inflated only once. A hide request before then does nothing because
     * there is no view yet.
     */
    private void updateText(boolean show, Consumer<TextView> onUpdate) {
        if (textView == null && show) {
            textView = (TextView) getView().inflate();
        }
        NullSafe.ifPresent(textView, onUpdate);
    }

    @Override
    protected void onReset() {

    }

    @Override
    protected void onFocus() {

    }

    @Override
    protected void onVideoInfoReady() {
        refreshText();
    }

    @Override
    protected void onUnFocus() {

    }

    @Override
    protected void onViewBound() {

    }

    private void refreshText() {
        String text = NullSafe.mapNonNull(getVideoInfo().getExtra(), extra -> extra.debugText);
        if (DebugConfig.isLogEnabled() && !TextUtils.isEmpty(text)) {
            updateText(true, textView -> {
                textView.setText(text);
                textView.setVisibility(View.VISIBLE);
            });
        } else {
            updateText(false, textView -> textView.setVisibility(View.GONE));
        }
    }
}
