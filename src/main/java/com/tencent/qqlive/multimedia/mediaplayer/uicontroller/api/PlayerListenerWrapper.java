/*
 * Groups abstract classes that each implement one player listener interface without adding
 * members. A subclass must therefore still supply the interface's methods itself. Because they are
 * non-static inner classes, creating one needs an enclosing PlayerListenerWrapper instance, for
 * example wrapper.new CompletionListener() { ... }.
 */
package com.tencent.qqlive.multimedia.mediaplayer.uicontroller.api;

import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_IMediaPlayer;

public class PlayerListenerWrapper {
    public abstract class PreAdListener implements TVK_IMediaPlayer.OnPreAdListener {
    }

    public abstract class MidAdListener implements TVK_IMediaPlayer.OnMidAdListener {
    }

    public abstract class PostrollAdListener implements TVK_IMediaPlayer.OnPostrollAdListener {
    }

    public abstract class VideoPreparingListener implements TVK_IMediaPlayer.OnVideoPreparingListener {
    }

    public abstract class VideoPreparedListener implements TVK_IMediaPlayer.OnVideoPreparedListener {
    }

    public abstract class NetVideoInfoListener implements TVK_IMediaPlayer.OnNetVideoInfoListener {
    }

    /**
     * Implements OnMidAdListener, the same interface as MidAdListener, so either class can be used
     * wherever that listener type is expected.
     */
    public abstract class ScrollAdListener implements TVK_IMediaPlayer.OnMidAdListener {
    }

    public abstract class CustonCommandListener implements TVK_IMediaPlayer.OnAdCustonCommandListener {
    }

    public abstract class CompletionListener implements TVK_IMediaPlayer.OnCompletionListener {
    }

    public abstract class PermissionTimeoutListener implements TVK_IMediaPlayer.OnPermissionTimeoutListener {
    }

    public abstract class SeekCompleteListener implements TVK_IMediaPlayer.OnSeekCompleteListener {
    }

    public abstract class CaptureImageListener implements TVK_IMediaPlayer.OnCaptureImageListener {
    }

    public abstract class ErrorListener implements TVK_IMediaPlayer.OnErrorListener {
    }

    public abstract class InfoListener implements TVK_IMediaPlayer.OnInfoListener {
    }

    public abstract class AdClickedListener implements TVK_IMediaPlayer.OnAdClickedListener {
    }

    public abstract class LogoPositonlistener implements TVK_IMediaPlayer.OnLogoPositonlistener {
    }

    public abstract class VideoSizeChangedListener implements TVK_IMediaPlayer.OnVideoSizeChangedListener {
    }

    /**
     * Written without a matching static modifier like the others, so it also needs an enclosing
     * instance.
     */
    public abstract class ExternalSubtitleInfoListener implements TVK_IMediaPlayer.OnExternalSubtitleInfoListener {
    }
}
