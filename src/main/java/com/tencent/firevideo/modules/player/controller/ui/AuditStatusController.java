/*
 * Shows or hides an audit-status banner over the player when a VideoAuditStatusShowEvent arrives,
 * and picks one of two text resources from the event's status code. onViewBound looks up the two
 * child views once, and the event handlers and onReset reuse them. Orientation events move the
 * whole layout by changing which sibling it sits above, except while the Interact UI type is
 * current.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.support.annotation.IdRes;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.event.pageevent.OrientationChangeEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.VideoAuditStatusShowEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * 视频审核状态Controller
 */

public class AuditStatusController extends ViewBoundController<RelativeLayout> {

    private TextView auditTextView;
    private View interactView;

    public AuditStatusController(IFirePlayerInfo playerInfo, @IdRes int viewId) {
        super(playerInfo, viewId);
    }

    @Override
    protected void onViewBound() {
        // Later handlers dereference both fields without null checks, so binding must happen
        // before any audit event with status 1, 3 or 6 and before onReset.
        interactView = getView().findViewById(R.id.a45);
        auditTextView = (TextView) getView().findViewById(R.id.a46);
    }

    @Override
    protected void onVideoInfoReady() {
    }

    @Override
    protected void onUnFocus() {
    }

    /**
     * 展示审核状态提示栏
     */
    @Subscribe
    public void onVideoAuditStatusShowEvent(VideoAuditStatusShowEvent videoInfoPackageEvent) {
        // Status 3 or 1 shows the first text only when the video info exists and its type is 1;
        // otherwise the banner keeps its current visibility. Status 6 shows the second text
        // whatever the type, and any other status hides the banner.
        if (videoInfoPackageEvent.getAuditStatus() == 3
                || videoInfoPackageEvent.getAuditStatus() == 1) {
            if (getVideoInfo() != null && getVideoInfo().getType() == 1) {
                interactView.setVisibility(View.VISIBLE);
                auditTextView.setText(R.string.nz);
            }

        } else if (videoInfoPackageEvent.getAuditStatus() == 6) {
            interactView.setVisibility(View.VISIBLE);
            auditTextView.setText(R.string.o9);
        } else {
            if (interactView != null) {
                interactView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onReset() {
        interactView.setVisibility(View.GONE);
    }

    @Subscribe
    public void onOrientationChangeEvent(OrientationChangeEvent changeEvent) {
        if (isCurrentUIType(UIType.Interact)) {
            return;
        }

        // addRule with ABOVE overwrites the earlier ABOVE anchor on the same params, so switching
        // orientation swaps the anchor instead of piling up rules. setLayoutParams is called again
        // so the new rule is applied.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getView().getLayoutParams();
        if (changeEvent.isHorizontalScreen()) {
            params.addRule(RelativeLayout.ABOVE, R.id.a1z);
        } else {
            params.addRule(RelativeLayout.ABOVE, R.id.oc);
        }
        getView().setLayoutParams(params);
    }

    @Override
    protected void onFocus() {
    }
}
