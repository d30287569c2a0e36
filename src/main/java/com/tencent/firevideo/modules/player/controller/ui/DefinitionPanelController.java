/*
 * Drives a slide-in panel for choosing the video definition, inflated from a ViewStub the first
 * time a ShowControllerEvent asks for the definition panel. onViewBound creates a TouchTapDetector
 * and hands it to the panel at inflation; a tap on it posts a new ShowControllerEvent. Hide
 * events, non-definition show events, orientation changes outside full screen and leaving vertical
 * full screen all go through hidePanel, which does nothing until the panel exists. When the user
 * picks an entry, the panel calls onDefinitionSelected, which closes the panel and requests a
 * change only when the type differs from the current one.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.support.annotation.IdRes;
import android.view.View;
import android.view.ViewStub;

import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.constants.VideoDefinition;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.controller.view.PlayerLwDefinitionSelectPanelView;
import com.tencent.firevideo.modules.player.event.pageevent.OrientationChangeEvent;
import com.tencent.firevideo.modules.player.event.pageevent.VerticalStreamFullScreenEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.HideControllerEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.RequestDefinitionChangeEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ShowControllerEvent;
import com.tencent.firevideo.modules.player.playerui.TouchTapDetector;
import com.tencent.firevideo.modules.player.playerui.TranslateSlideAnimator;

import org.greenrobot.eventbus.Subscribe;

/**
 * 选择清晰度面板
 */

public class DefinitionPanelController extends ViewBoundController<ViewStub>
        implements PlayerLwDefinitionSelectPanelView.DefinitionSelectListener {

    /**
     * Created in onViewBound and passed to the panel when it is inflated, so binding must happen
     * before the first definition show event.
     */
    private TouchTapDetector eventHelper;
    private PlayerLwDefinitionSelectPanelView definitionPanel;
    /**
     * Set in the same branch that inflates definitionPanel, so it is non-null exactly when the
     * panel exists; hidePanel relies on this to skip hiding before inflation.
     */
    private TranslateSlideAnimator panelHelper;

    public DefinitionPanelController(IFirePlayerInfo playerInfo, @IdRes int viewId) {
        super(playerInfo, viewId);
    }

    @Override
    protected void onViewBound() {
        eventHelper = new TouchTapDetector(getView().getContext());
        eventHelper.setListener(new TouchTapDetector.TouchEventListener() {
            @Override
            public void onTab() {
                postEvent(new ShowControllerEvent(true, 2));
            }

            @Override
            public void onDown() {
            }

            @Override
            public void onNoUseActionFinish() {
            }
        });
    }

    @Subscribe
    public void onControllerShowEvent(ShowControllerEvent controllerShowEvent) {
        if (controllerShowEvent.isDefinition()) {
            // With an empty playlist there is nothing to list, so the panel is neither created nor
            // shown.
            if (MiscUtils.isEmpty(getPlayerInfo().getPlaylist())) {
                return;
            }
            // A ViewStub can be inflated only once, so the inflated panel is cached and later show
            // events reuse it.
            if (definitionPanel == null) {
                definitionPanel = (PlayerLwDefinitionSelectPanelView) getView().inflate();
                definitionPanel.setPlayerFullViewEventHelper(eventHelper);

                panelHelper = new TranslateSlideAnimator(definitionPanel, 1, 0);
            }
            // The callback and the definition list are set on every show, so each opening reflects
            // the current playlist and the definition now selected.
            definitionPanel.setDefinitionClickCallback(this);
            definitionPanel.setDefinitions(getPlayerInfo().getPlaylist(), getPlayerInfo().getDefinition());

            panelHelper.show();
        } else {
            hidePanel();
        }
    }

    @Subscribe
    public void onControllerHideEvent(HideControllerEvent controllerHideEvent) {
        hidePanel();
    }

    @Subscribe
    public void onOrientationChangeEvent(OrientationChangeEvent changeEvent) {
        // The panel stays open only while the player reports full-screen mode when the orientation
        // event is handled.
        if (!getPlayerInfo().isFullScreenMode()) {
            hidePanel();
        }
    }

    @Subscribe
    public void onVerticalStreamEvent(VerticalStreamFullScreenEvent verticalStreamFullScreenEvent) {
        if (!verticalStreamFullScreenEvent.isFullScreen) {
            hidePanel();
        }
    }

    private void hidePanel() {
        if (panelHelper != null) {
            panelHelper.hide();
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
        // Sets the panel GONE directly rather than through panelHelper, so losing focus hides it
        // at once.
        if (definitionPanel != null) {
            definitionPanel.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onVideoInfoReady() {

    }

    @Override
    public void onDefinitionSelected(VideoDefinition definitionInfo) {
        // The panel is closed first, so even a selection ignored below still dismisses it.
        hidePanel();
        VideoDefinition currentDefinitionInfo = getPlayerInfo().getDefinition();
        // Nothing is posted when either definition is null or both have equal types; picking the
        // definition already playing just closes the panel.
        if (currentDefinitionInfo == null || definitionInfo == null
                || currentDefinitionInfo.getType().equals(definitionInfo.getType())) {
            return;
        }
        postEvent(new RequestDefinitionChangeEvent(definitionInfo));
    }
}
