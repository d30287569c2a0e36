/*
 * Shows an audit-status banner, inflated lazily from a ViewStub, whenever a
 * VideoAuditStatusShowEvent arrives. The status code picks the banner's text, icon and colors, and
 * codes it does not handle hide the banner. The inflated container is kept so later events reuse
 * it, and onReset hides it. The other lifecycle hooks do nothing.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.support.annotation.IdRes;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.modules.pag.view.TxPAGView;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.event.pluginevent.VideoAuditStatusShowEvent;

import org.greenrobot.eventbus.Subscribe;

public class AuditStatusController2 extends ViewBoundController<ViewStub> {

    /**
     * Null until the first status event inflates the stub. After that the same container is
     * reused, because a ViewStub can only be inflated once.
     */
    private ViewGroup auditContainer;

    public AuditStatusController2(IFirePlayerInfo playerInfo, @IdRes int id) {
        super(playerInfo, id);
    }

    @Subscribe
    public void onVideoAuditStatusShowEvent(VideoAuditStatusShowEvent event) {
        updateAuditStatus(event.getAuditStatus());
    }

    /**
     * Each call first makes the container visible, then a branch sets its content or hides it
     * again. For example, status 7 ends with the container gone.
     */
    private void updateAuditStatus(int auditStatus) {
        if (auditContainer == null) {
            auditContainer = (ViewGroup) getView().inflate();
        }
        auditContainer.setVisibility(View.VISIBLE);

        TextView textView = auditContainer.findViewById(R.id.a4h);
        TxPAGView animView = auditContainer.findViewById(R.id.a4f);
        ImageView iconView = auditContainer.findViewById(R.id.a4g);

        // Codes 3 and 1 take this branch only when the video type is not 1. With type 1 they fall
        // through to the last branch, which hides the banner.
        if ((auditStatus == 3 || auditStatus == 1)
                && getVideoInfo().getType() != 1) {
            animView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.GONE);
            animView.setVisibility(View.GONE);
            textView.setText(StringUtils2.getResString(R.string.nz));
        } else if (auditStatus == 4 || auditStatus == 2) {
            animView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.GONE);
            animView.setVisibility(View.GONE);
            textView.setText(StringUtils2.getResString(R.string.ny));
        } else if (auditStatus == 5) {
            animView.setVisibility(View.GONE);
            iconView.setVisibility(View.VISIBLE);
            textView.setText(R.string.as);
            textView.setTextColor(ColorUtils2.parseColor("#8F8F8F"));
            iconView.setBackgroundResource(R.drawable.hb);
            auditContainer.setBackgroundColor(ColorUtils2.parseColor("#111111"));
        } else {
            auditContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onFocus() {

    }

    @Override
    protected void onUnFocus() {

    }

    @Override
    protected void onReset() {
        // Skips the hide when no event has inflated the container yet.
        NullSafe.ifPresent(auditContainer, container -> AppUiUtils.setVisible(container, false));

    }

    @Override
    protected void onViewBound() {

    }

    @Override
    protected void onVideoInfoReady() {

    }
}
