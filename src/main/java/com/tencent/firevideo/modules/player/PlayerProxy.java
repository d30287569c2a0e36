/*
 * Adapts an ITVKMediaPlayer to the VideoPlayerHost interface. Almost every method forwards its
 * arguments in the same order to the player given to the constructor and returns the player's
 * result unchanged. Two pieces of state live only here and never reach the player: a video id that
 * is stored and read back, and a Callback. prepare() does not touch the player; it only fires that
 * callback, so the callback must be set before prepare() for the call to have any effect. Listener
 * setters hand each listener straight to the player, so events come from the player itself and not
 * through this class.
 */
package com.tencent.firevideo.modules.player;

import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.multimedia.tvkcommon.api.ITVKVisionWidget;
import com.tencent.qqlive.multimedia.tvkmonet.api.ITVKPlayerProcess;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;

/**
 * The player reference is set once in the constructor and never reassigned in this class, so it
 * backs every forwarding method for the proxy's whole life.
 */
public class PlayerProxy implements VideoPlayerHost {
    /**
     * Not null-checked anywhere, so a null player makes each forwarding method throw
     * NullPointerException on first use.
     */
    private ITVKMediaPlayer player;
    /**
     * Read only by getVideoId; setting it does not tell the player which video to open.
     */
    private String videoId;
    /**
     * Optional hook run by prepare(); while it is null, prepare() does nothing.
     */
    private Callback callback;

    public PlayerProxy(ITVKMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Runs the callback synchronously on the caller's thread, once per call, so repeated calls
     * fire it again. Nothing is opened or buffered here; that happens only through the
     * openMediaPlayer* methods.
     */
    @Override
    public void prepare() {
        if (callback != null)
            callback.onCallback();
    }

    @Override
    public String getVideoId() {
        return videoId;
    }

    /**
     * One of four open paths. Each maps to the player overload with the same parameters, and the
     * caller's choice decides the source: user and video info, a URL, a URL plus info, or a file
     * descriptor.
     */
    @Override
    public void openMediaPlayer(Context context, TVKUserInfo userInfo, TVKPlayerVideoInfo playerInfo, String tvkClearKeyCipher, long vthumbRandomSeed, long vthumbVideoOffset) {
        player.openMediaPlayer(context, userInfo, playerInfo, tvkClearKeyCipher, vthumbRandomSeed, vthumbVideoOffset);

    }

    @Override
    public void openMediaPlayerByUrl(Context context, String url, long startPos, long playableDuration) {
        player.openMediaPlayerByUrl(context, url, startPos, playableDuration);
    }

    /**
     * Same as the shorter URL overload, but also passes user and video info through to the player.
     */
    @Override
    public void openMediaPlayerByUrl(Context context, String url, long startPos, long playableDuration, TVKUserInfo userInfo, TVKPlayerVideoInfo playerInfo) {
        player.openMediaPlayerByUrl(context, url, startPos, playableDuration, userInfo, playerInfo);
    }

    /**
     * The descriptor is passed on as is; this class never closes it, so whoever opened it still
     * controls its lifetime.
     */
    @Override
    public void openMediaPlayerByPfd(Context context, ParcelFileDescriptor parcelFileDescriptor, long startPos, long playableDuration) {
        player.openMediaPlayerByPfd(context, parcelFileDescriptor, startPos, playableDuration);
    }

    @Override
    public void updatePlayerVideoView(ITVKVideoViewBase videoViewBase) {
        player.updatePlayerVideoView(videoViewBase);
    }

    @Override
    public void updateUserInfo(TVKUserInfo userInfo) {
        player.updateUserInfo(userInfo);
    }

    @Override
    public void setVideoScaleParam(float widthHeightRatio) {
        player.setVideoScaleParam(widthHeightRatio);
    }

    @Override
    public void setXYaxis(int XYaxis) {
        player.setXYaxis(XYaxis);
    }

    @Override
    public void setPlaySpeedRatio(float videoPlaySpeedRatio) {
        player.setPlaySpeedRatio(videoPlaySpeedRatio);
    }

    /**
     * Two pause-on-click overloads; the ViewGroup variant only adds the group argument to the
     * player call.
     */
    @Override
    public void onClickPause() {
        player.onClickPause();
    }

    @Override
    public void onClickPause(ViewGroup viewGroup) {
        player.onClickPause(viewGroup);
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void stop() {
        player.stop();
    }


    /**
     * The subtitle index is a String and is passed through with no parsing or range check.
     */
    @Override
    public void switchSubtitle(String index) {
        player.switchSubtitle(index);
    }

    @Override
    public void switchDefinition(String definition) {
        player.switchDefinition(definition);
    }

    /**
     * Unlike the one-argument overload, this one also hands the player fresh user and video info
     * along with the definition.
     */
    @Override
    public void switchDefinition(TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String definition) {
        player.switchDefinition(userInfo, videoInfo, definition);
    }

    @Override
    public void switchDefinitionWithReopen(TVKUserInfo tvkUserInfo, TVKPlayerVideoInfo tvkPlayerVideoInfo, String s) {
        player.switchDefinitionWithReopen(tvkUserInfo, tvkPlayerVideoInfo, s);
    }

    @Override
    public void switchAudioTrack(TVKUserInfo tvkUserInfo, TVKPlayerVideoInfo tvkPlayerVideoInfo) {
        player.switchAudioTrack(tvkUserInfo, tvkPlayerVideoInfo);
    }

    /**
     * The proxy keeps the same player reference after release, so any later call still reaches the
     * released player.
     */
    @Override
    public void release() {
        player.release();
    }

    @Override
    public void skipAd() {
        player.skipAd();
    }

    /**
     * Each seek variant reaches only the player method of the same name; no clamping or validation
     * of the position happens here.
     */
    @Override
    public void seekTo(int timePoint) {
        player.seekTo(timePoint);
    }

    @Override
    public void seekToAccuratePos(int msec) {
        player.seekToAccuratePos(msec);
    }

    @Override
    public void seekToAccuratePosFast(int msec) {
        player.seekToAccuratePosFast(msec);
    }

    @Override
    public void seekForLive(long l) {
        player.seekForLive(l);
    }

    /**
     * Returns the player's own result and caches nothing; getOutputMute likewise asks the player
     * each time.
     */
    @Override
    public boolean setOutputMute(boolean bIsMute) {
        return player.setOutputMute(bIsMute);
    }

    @Override
    public boolean getOutputMute() {
        return player.getOutputMute();
    }

    /**
     * Loopback state is held by the player; isLoopBack reads it back from there and not from a
     * local copy.
     */
    @Override
    public void setLoopback(boolean isLoopback) {
        player.setLoopback(isLoopback);
    }

    @Override
    public boolean isLoopBack() {
        return player.isLoopBack();
    }

    @Override
    public void setAudioGainRatio(float audioGainRatio) {
        player.setAudioGainRatio(audioGainRatio);
    }

    @Override
    public void onSkipAdResult(boolean b) {
        player.onSkipAdResult(b);
    }

    /**
     * Any IllegalAccessException from the player reaches the caller unchanged, and the int result
     * is returned with no mapping.
     */
    @Override
    public int captureImageInTime(int timeMs, int flags) throws IllegalAccessException {
        return player.captureImageInTime(timeMs, flags);
    }

    @Override
    public void pauseDownload() {
        player.pauseDownload();
    }

    @Override
    public void resumeDownload() {
        player.resumeDownload();
    }

    /**
     * Each getter from here on reads the player live on every call. Nothing is cached, so values
     * reflect the player's state at the moment of the call.
     */
    @Override
    public int getBufferPercent() {
        return player.getBufferPercent();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public int getDownloadSpeed(int unit) {
        return player.getDownloadSpeed(unit);
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public String getHlsTagInfo(String tvkcgiurl) {
        return player.getHlsTagInfo(tvkcgiurl);
    }

    @Override
    public long getAdCurrentPosition() {
        return player.getAdCurrentPosition();
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    @Override
    public int getVideoRotation() {
        return player.getVideoRotation();
    }

    @Override
    public long getPlayedTime() {
        return player.getPlayedTime();
    }

    @Override
    public TVKNetVideoInfo getCurNetVideoInfo() {
        return player.getCurNetVideoInfo();
    }

    @Override
    public boolean isADRunning() {
        return player.isADRunning();
    }

    @Override
    public boolean isPlayingAD() {
        return player.isPlayingAD();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public boolean isPausing() {
        return player.isPausing();
    }

    @Override
    public boolean isContinuePlaying() {
        return player.isContinuePlaying();
    }

    @Override
    public boolean isAdMidPagePresent() {
        return player.isAdMidPagePresent();
    }

    @Override
    public boolean isNeedPlayPostRollAd() {
        return player.isNeedPlayPostRollAd();
    }

    @Override
    public String getStreamDumpInfo() {
        return player.getStreamDumpInfo();
    }

    @Override
    public ITVKPlayerProcess getProcess() {
        return player.getProcess();
    }

    @Override
    public void removeAdMidPagePresent() {
        player.removeAdMidPagePresent();
    }

    @Override
    public void saveReport() {
        player.saveReport();
    }

    /**
     * The player's boolean comes back unchanged, so a caller can return it directly from its own
     * touch handling.
     */
    @Override
    public boolean onTouchEvent(View view, MotionEvent motionEvent) {
        return player.onTouchEvent(view, motionEvent);
    }

    @Override
    public boolean onKeyEvent(KeyEvent keyEvent) {
        return player.onKeyEvent(keyEvent);
    }

    /**
     * Registers on the player, not on this proxy, so callbacks are delivered by the player with
     * the player's own arguments.
     */
    @Override
    public void setOnPreAdListener(OnPreAdListener onPreAdListener) {
        player.setOnPreAdListener(onPreAdListener);
    }

    @Override
    public void setOnMidAdListener(OnMidAdListener onMidAdListener) {
        player.setOnMidAdListener(onMidAdListener);
    }

    @Override
    public void setOnPostRollAdListener(OnPostRollAdListener onPostRollAdListener) {
        player.setOnPostRollAdListener(onPostRollAdListener);
    }

    @Override
    public void setOnAdClickedListener(OnAdClickedListener onAdClickedListener) {
        player.setOnAdClickedListener(onAdClickedListener);
    }

    @Override
    public void setOnVideoPreparingListener(OnVideoPreparingListener onVideoPreparingListener) {
        player.setOnVideoPreparingListener(onVideoPreparingListener);
    }

    @Override
    public void setOnVideoPreparedListener(OnVideoPreparedListener onVideoPreparedListener) {
        player.setOnVideoPreparedListener(onVideoPreparedListener);
    }

    @Override
    public void setOnNetVideoInfoListener(OnNetVideoInfoListener onNetVideoInfoListener) {
        player.setOnNetVideoInfoListener(onNetVideoInfoListener);
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
        player.setOnCompletionListener(onCompletionListener);
    }

    @Override
    public void setOnLoopbackChangedListener(OnLoopBackChangedListener onLoopBackChangedListener) {
        player.setOnLoopbackChangedListener(onLoopBackChangedListener);
    }

    @Override
    public void setOnPermissionTimeoutListener(OnPermissionTimeoutListener onPermissionTimeoutListener) {
        player.setOnPermissionTimeoutListener(onPermissionTimeoutListener);
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener onSeekCompleteListener) {
        player.setOnSeekCompleteListener(onSeekCompleteListener);
    }

    @Override
    public void setOnCaptureImageListener(OnCaptureImageListener onCaptureImageListener) {
        player.setOnCaptureImageListener(onCaptureImageListener);
    }

    @Override
    public void setOnErrorListener(OnErrorListener onErrorListener) {
        player.setOnErrorListener(onErrorListener);
    }

    @Override
    public void setOnInfoListener(OnInfoListener onInfoListener) {
        player.setOnInfoListener(onInfoListener);
    }

    @Override
    public void setOnGetUserInfoListener(OnGetUserInfoListener onGetUserInfoListener) {
        player.setOnGetUserInfoListener(onGetUserInfoListener);
    }


    @Override
    public void setOnLogoPositionListener(OnLogoPositionListener positionListener) {
        player.setOnLogoPositionListener(positionListener);
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener onVideoSizeChangedListener) {
        player.setOnVideoSizeChangedListener(onVideoSizeChangedListener);
    }

    @Override
    public void setOnScrollAdListener(OnScrollAdListener onScrollAdListener) {
        player.setOnScrollAdListener(onScrollAdListener);
    }

    @Override
    public void setOnAdCustomCommandListener(OnAdCustomCommandListener onAdCustomCommandListener) {
        player.setOnAdCustomCommandListener(onAdCustomCommandListener);
    }

    @Override
    public void setOnVideoOutputFrameListener(OnVideoOutputFrameListener onVideoOutputFrameListener) {
        player.setOnVideoOutputFrameListener(onVideoOutputFrameListener);
    }

    @Override
    public void setOnAudioPcmDataListener(onAudioPcmDataListener onAudioPcmDataListener) {
        player.setOnAudioPcmDataListener(onAudioPcmDataListener);
    }


    @Override
    public ITVKVisionWidget getVisionWidget() {
        return player.getVisionWidget();
    }

    /**
     * Both arguments go to the player untouched; this class keeps no record of the next loop item.
     */
    @Override
    public void setNextLoopVideoInfo(TVKPlayerVideoInfo tvkPlayerVideoInfo, String s) {
        player.setNextLoopVideoInfo(tvkPlayerVideoInfo, s);
    }

    /**
     * The type code and untyped value are passed through raw; any interpretation belongs to the
     * player.
     */
    @Override
    public void onRealTimeInfoChange(int type, Object value) {
        player.onRealTimeInfoChange(type, value);
    }
}
