/*
 * Drives the definition button: it shows the current definition's short name, posts a
 * DefinitionEntryClickEvent when tapped, and shows or hides itself as the player enters or leaves
 * full screen. The text is refreshed when definitions are fetched and when the large controller is
 * shown. Visibility changes are skipped while the text is empty, so those events do not reveal a
 * blank label.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.constants.VideoDefinition;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.event.pageevent.OrientationChangeEvent;
import com.tencent.firevideo.modules.player.event.pageevent.VerticalStreamFullScreenEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.DefinitionEntryClickEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.DefinitionFetchedEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ShowControllerEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * 清晰度按钮
 */
public class DefinitionEntryController extends ViewBoundController<TextView> implements View.OnClickListener {
    public DefinitionEntryController(IFirePlayerInfo player, int layoutId) {
        super(player, layoutId);
    }

    @Override
    protected void onVideoInfoReady() {

    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onViewBound() {
        // The click listener only fires when the touch listener below lets the touch through.
        getView().setOnClickListener(this);
        // Returning true consumes the touch, so clicks are swallowed while the player is in
        // full-screen mode.
        getView().setOnTouchListener((v, event) -> !canInteract());
    }

    @Override
    protected void onReset() {

    }

    @Override
    protected void onFocus() {

    }

    private boolean canInteract() {
        // Interaction is allowed only when the player is not in full-screen mode.
        return !getPlayerInfo().isFullScreenMode();
    }

    @Override
    protected void onUnFocus() {

    }

    @Override
    public void onClick(View v) {
        // The click is reported to the video report agent after the event is posted, once for each
        // tap that passes the touch filter.
        postEvent(new DefinitionEntryClickEvent());
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }

    @Subscribe
    public void onDefinitionFetchedEvent(DefinitionFetchedEvent event) {
        updateText();
    }

    /**
     * Only the large controller refreshes the label; other controller modes leave it as it is.
     */
    @Subscribe
    public void onControllerShowEvent(ShowControllerEvent event) {
        if (event.isLarge()) {
            updateText();
        }
    }

    @Subscribe
    public void onOrientationChangeEvent(OrientationChangeEvent event) {
        // Uses the player's full-screen state rather than anything carried by the event.
        updateVisibility(getPlayerInfo().isFullscreen());
    }

    @Subscribe
    public void onVerticalStreamFullScreenEvent(VerticalStreamFullScreenEvent event) {
        updateVisibility(event.isFullScreen);
    }

    /**
     * The flag means "should be visible". For example, a vertical stream leaving full screen
     * passes false and sets GONE, but with empty text nothing changes.
     */
    private void updateVisibility(boolean visibility) {
        if (MiscUtils.isEmpty(getView().getText())) return;
        getView().setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the label from getSName of the current definition; a null definition or an empty name
     * leaves the old label. This method only makes the view visible (in full screen) and never
     * hides it.
     */
    private void updateText() {
        if (getView() != null) {
            VideoDefinition definition = getPlayerInfo().getCurrentDefinition();
            if (definition != null) {
                String des = definition.getSName();
                if (!MiscUtils.isEmpty(des)) {
                    getView().setText(des);
                    if (getPlayerInfo().isFullscreen()) {
                        getView().setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
