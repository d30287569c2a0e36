/*
 * Subclasses the platform MediaPlayer so that finalize, setDisplay and the two size getters catch
 * any Exception thrown by the superclass and log it under one tag instead of letting it propagate.
 */
package com.tencent.qqlive.multimedia.tvkplayer.player.system;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLogUtil;

public class TVKMediaPlayerImpl extends MediaPlayer {
    @Override
    protected void finalize() {
        try {
            super.finalize();
        } catch (Exception e) {
            TVKLogUtil.e("MediaPlayerMgr", e);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        try {
            super.setDisplay(sh);
        } catch (Exception e) {
            TVKLogUtil.e("MediaPlayerMgr", e);
        }
    }

    @Override
    public int getVideoWidth() {
        // 0 is also what comes back when the superclass throws, so a caller cannot tell a failure
        // from a reported width of 0.
        int ret = 0;
        try {
            ret = super.getVideoWidth();
        } catch (Exception e) {
            TVKLogUtil.e("MediaPlayerMgr", e);
        }
        return ret;
    }

    @Override
    public int getVideoHeight() {
        int ret = 0;
        try {
            ret = super.getVideoHeight();
        } catch (Exception e) {
            TVKLogUtil.e("MediaPlayerMgr", e);
        }
        return ret;
    }
}
