/*
 * Controls the title text view. It sets the text and visibility when video info is ready, reacts
 * to scale and orientation events, and picks the view's RelativeLayout ABOVE anchor. onViewBound
 * captures the layout's own anchor so onVideoInfoReady can restore it, which relies on binding
 * happening first. Cinema UI uses a 16dp text size.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.support.annotation.IdRes;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.event.pageevent.OrientationChangeEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ScaleVideoViewEvent;

import org.greenrobot.eventbus.Subscribe;

public class PlayerTitleController extends ViewBoundController<TextView> {

    /**
     * The ABOVE anchor the layout gives the title, restored when the topic tag rule does not apply.
     */
    private int layoutAboveId;

    public PlayerTitleController(IFirePlayerInfo playerInfo, @IdRes int id) {
        super(playerInfo, id);
    }

    @Override
    protected void onViewBound() {
        // getRules() holds an anchor id per verb, with 0 for none. This reads whatever ABOVE
        // anchor the layout declared.
        layoutAboveId = ((RelativeLayout.LayoutParams) getView().getLayoutParams()).getRules()[RelativeLayout.ABOVE];
        if (getPlayerInfo().getUiType() == UIType.Cinema) {
            getView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }
    }

    @Override
    protected void onReset() {

    }

    @Override
    protected void onFocus() {

    }

    @Override
    protected void onUnFocus() {

    }

    @Subscribe
    public void onScaleVideoEvent(final ScaleVideoViewEvent event) {
        if (event.isScaleLarge()) {
            getView().setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the title's space while hidden, unlike the GONE used by the
            // orientation handler.
            getView().setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe
    public void onOrientationChangeEvent(OrientationChangeEvent event) {
        boolean shouldHide = event.isHorizontalScreen();
        if (shouldHide) {
            getView().setVisibility(View.GONE);
        } else {
            getView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onVideoInfoReady() {
        // Audit status 5 hides the title and skips all text and layout work.
        if (getVideoInfo().getExtra().auditStatus == 5) {
            getView().setVisibility(View.GONE);
            return;
        }
        getView().setVisibility(View.VISIBLE);
        if (getVideoInfo().getExtra().title != null) {
            AppUiUtils.setHtmlText(getView(), getVideoInfo().getExtra().title.toString());
        }
        // Interact UI stops here, leaving the layout params untouched; only the text and
        // visibility above apply.
        if (isCurrentUIType(UIType.Interact)) {
            return;
        }
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) getView().getLayoutParams();
        // The right margin is set on every call, whichever anchor is chosen next.
        rlp.rightMargin = AppUiUtils.getDimenPixelSize(R.dimen.el);
        // The title is placed above R.id.a4c only when extra info is present, portrait is locked
        // and shouldHandle accepts the video. Otherwise the layout's own rule is put back.
        if (!MiscUtils.isEmpty(getVideoInfo().getExtra().topicTags) && getPlayerInfo().isPortraitLocked() && shouldHandle(getVideoInfo())) {
            rlp.addRule(RelativeLayout.ABOVE, R.id.a4c);
        } else {
            rlp.addRule(RelativeLayout.ABOVE, layoutAboveId);
        }
        // The changed params take effect in layout only once they are set back on the view.
        getView().setLayoutParams(rlp);
    }
}
