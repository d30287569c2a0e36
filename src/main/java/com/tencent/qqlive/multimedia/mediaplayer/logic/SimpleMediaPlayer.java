/*
 * Base player that implements TVK_IMediaPlayer with do-nothing defaults: setters, listener
 * registration and control methods have empty bodies, and queries return 0, false or null. A
 * concrete player extends it and overrides only the operations it really supports, so every other
 * call is silently accepted without effect.
 */
package com.tencent.qqlive.multimedia.mediaplayer.logic;

import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.multimedia.common.api.TVK_IVisionWidget;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.multimedia.mediaplayer.api.TVK_UserInfo;

import java.util.Map;

public abstract class SimpleMediaPlayer implements TVK_IMediaPlayer {

    /**
     * Empty body: nothing is opened and no listener is notified unless a subclass overrides it.
     */
    @Override
    public void openMediaPlayer(Context context, TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo, String definition, long startPosition,
            long skipEndPosition) {
    }

    @Override
    public void setAdRealTimeStrategy(Map<String, Object> strategy) {
    }

    @Override
    public void setNextLoopVideoInfo(TVK_PlayerVideoInfo videoInfo, String definition) {
    }

    @Override
    public void setOnAdClickedListener(OnAdClickedListener listener) {
    }

    @Override
    public void setOnAdCustonCommandListener(OnAdCustonCommandListener listener) {
    }

    public void setOnAudioPcmDataListener(onAudioPcmDataListener onAudioPcmDataListener) {
    }

    @Override
    public void setOnCaptureImageListener(OnCaptureImageListener listener) {
    }

    @Override
    public void setOnGetUserInfoListener(OnGetUserInfoListener listener) {
    }

    @Override
    public void setOnLogoPositonlistener(OnLogoPositonlistener listener) {
    }

    @Override
    public void setOnMidAdListener(OnMidAdListener listener) {
    }

    @Override
    public void setOnPostrollAdListener(OnPostrollAdListener listener) {
    }

    @Override
    public void setOnPreAdListener(OnPreAdListener listener) {
    }

    @Override
    public void setOnScrollAdListener(OnScrollAdListener listener) {
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }

    @Override
    public void updateUserInfo(TVK_UserInfo userInfo) {
    }

    @Override
    public void onClickPause(ViewGroup viewGroup) {
    }

    /**
     * Every numeric query in this class reports 0, so callers see no progress, speed or buffer
     * data from the default.
     */
    @Override
    public long getAdCurrentPosition() {
        return 0;
    }

    @Override
    public int getBufferPercent() {
        return 0;
    }

    @Override
    public int getDownloadSpeed(int iStreamType) {
        return 0;
    }

    /**
     * Returns null instead of an empty string; callers must handle null for any key.
     */
    @Override
    public String getHlsTagInfo(String key) {
        return null;
    }

    @Override
    public long getPlayedTime() {
        return 0;
    }

    @Override
    public String getStreamDumpInfo() {
        return null;
    }

    @Override
    public int getVideoRotation() {
        return 0;
    }

    /**
     * No widget by default; callers must check for null before using it.
     */
    @Override
    public TVK_IVisionWidget getVisionWidget() {
        return null;
    }

    /**
     * Ad state queries all answer false, so the default always looks like playback with no ad
     * present.
     */
    @Override
    public boolean isADRunning() {
        return false;
    }

    @Override
    public boolean isAdMidPagePresent() {
        return false;
    }

    @Override
    public boolean isNeedPlayPostrollAd() {
        return false;
    }

    @Override
    public boolean isPlayingAD() {
        return false;
    }

    @Override
    public void onClickPause() {
    }

    @Override
    public void onRealTimeInfoChange(int userDataTyp, Object userData) {

    }

    @Override
    public void onSkipAdResult(boolean result) {

    }

    @Override
    public void removeAdMidPagePresent() {

    }

    @Override
    public void seekForLive(long timeStamp) {
    }

    @Override
    public void setEnableClick(boolean value) {
    }

    @Override
    public void setVideoScaleParam(float extendRatio) {

    }

    @Override
    public void setXYaxis(int xyaxis) {
    }

    @Override
    public void skipAd() {

    }

    @Override
    public void switchDefinition(String definition) {
    }

    @Override
    public void switchDefinition(TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo, String definition) {
    }

    @Override
    public void switchDefinitionWithReopen(TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo, String definition) {
    }

    /**
     * Returns 0 without capturing anything and without calling a registered capture listener.
     */
    @Override
    public int captureImageInTime(int width, int height) {
        return 0;
    }

    @Override
    public void updateVideoParams(int vidParamsID, Map<String, String> videoParams) {

    }

    @Override
    public void pauseDownload() {
    }

    @Override
    public void resumeDownload() {
    }
    /**
     * Accepts the descriptor but neither reads nor closes it; ownership stays with the caller.
     */
    @Override
    public void openMediaPlayerByPfd(Context context, ParcelFileDescriptor pfd, long startPos, long duration) {
    }
    @Override
    public void saveReport() {
    }

    @Override
    public void userPlayScene(int playScene, int subSceneId){
    }

    /**
     * Returns false, reporting the touch as not handled so the caller can process it elsewhere.
     */
    @Override
    public boolean onTouchEvent(View view, MotionEvent motionEvent) {
        return false;
    }

    /**
     * Key events are likewise reported as not handled.
     */
    @Override
    public boolean onKeyEvent(KeyEvent event) {
        return false;
    }

    /**
     * Listener is dropped; no permission timeout is ever reported by the default.
     */
    @Override
    public void setOnPermissionTimeoutListener(OnPermissionTimeoutListener listener) {
    }
}
