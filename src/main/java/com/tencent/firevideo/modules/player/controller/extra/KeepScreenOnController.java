/*
 * Keeps the screen awake while the player's view plays, by setting setKeepScreenOn from event-bus
 * callbacks. Load and play events turn it on, and pause and stop events turn it off. Gaining focus
 * also turns it on and, when the view is a PlayerView, registers this controller to forward
 * configuration changes as OnConfigurationChangedEvent. Losing focus reverses both steps.
 */
package com.tencent.firevideo.modules.player.controller.extra;

import android.content.res.Configuration;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;

import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerView;
import com.tencent.firevideo.modules.player.controller.base.ViewGroupController;
import com.tencent.firevideo.modules.player.event.pageevent.OnConfigurationChangedEvent;
import com.tencent.firevideo.modules.player.event.playerevent.LoadVideoEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PauseEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PlayEvent;
import com.tencent.firevideo.modules.player.event.playerevent.StopEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * 控制屏幕常亮
 */
public class KeepScreenOnController extends ViewGroupController
        implements PlayerView.ConfigurationChangeListener {
    public KeepScreenOnController(IFirePlayerInfo playerInfo, @IdRes int idRes, @LayoutRes int layoutId) {
        super(playerInfo, idRes, layoutId);
    }

    @Subscribe
    public void onLoadVideoEvent(LoadVideoEvent event) {
        applyKeepScreenOn(true);
    }

    @Subscribe
    public void onPauseEvent(PauseEvent event) {
        applyKeepScreenOn(false);
    }

    @Subscribe
    public void onPlayEvent(PlayEvent event) {
        applyKeepScreenOn(true);
    }

    @Subscribe
    public void onStopEvent(StopEvent event) {
        applyKeepScreenOn(false);
    }

    /**
     * Each call sets the flag outright rather than counting calls, so two play events followed by
     * one pause leave the screen free to sleep.
     */
    private void applyKeepScreenOn(boolean enable) {
        getView().setKeepScreenOn(enable);
    }

    @Override
    protected void onFocus() {
        applyKeepScreenOn(true);
        // Only a PlayerView accepts the listener. For any other view, configuration changes are
        // not forwarded.
        if (getView() instanceof PlayerView) {
            ((PlayerView) getView()).setOnConfigurationChangedListener(this);
        }
    }

    @Override
    public void onConfigurationChanged2(Configuration configuration) {
        // Passes the PlayerView callback on as a bus event, so other controllers receive it
        // without holding the view.
        postEvent(new OnConfigurationChangedEvent(configuration));
    }

    @Override
    protected void onUnFocus() {
        applyKeepScreenOn(false);
        // Clearing with null stops forwarding while unfocused, and the next onFocus registers
        // again.
        if (getView() instanceof PlayerView) {
            ((PlayerView) getView()).setOnConfigurationChangedListener(null);
        }
    }

    @Override
    protected void onReset() {

    }

    @Override
    protected void onVideoInfoReady() {

    }
}
