/*
 * Gives empty bodies for a wide range of ITVKMediaPlayer methods so a concrete subclass needs to
 * supply only what is left abstract. Every listener setter here discards its argument. The boolean
 * queries return false, the numeric ones 0, and the object and string getters null. Void
 * operations such as opening, ad control, definition switching and download control do nothing, so
 * callers see no effect and no callback unless a subclass overrides them.
 */
package com.tencent.qqlive.multimedia.tvkplayer.logic;

import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.multimedia.tvkcommon.api.ITVKVisionWidget;
import com.tencent.qqlive.multimedia.tvkmonet.api.ITVKPlayerProcess;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;

/**
 * Stays abstract because these stubs do not cover the whole interface.
 */
public abstract class TVKSimpleMediaPlayer implements ITVKMediaPlayer{
    /*
    ###################free and reserved apis#################
     */

    @Override
    public void openMediaPlayer(Context context, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo,
                                String cookie, long offsetHead, long offsetTail) {
    }

    /**
     * The descriptor and offsets are ignored; no media is opened and no state changes.
     */
    @Override
    public void openMediaPlayerByPfd(Context context, ParcelFileDescriptor pfd, long offsetHead, long offsetTail) {
    }

    /**
     * The user info is dropped, so later calls here behave the same regardless of it.
     */
    @Override
    public void updateUserInfo(TVKUserInfo userInfo) {
    }

    @Override
    public void onRealTimeInfoChange(int id, Object param) {

    }

    /**
     * Always returns false for every view and event.
     */
    @Override
    public boolean onTouchEvent(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void setXYaxis(int iXaxis) {
    }

    @Override
    public void onClickPause(ViewGroup container) {
    }

    @Override
    public void onClickPause() {
    }

    /**
     * Returns null, so callers must check before using the process.
     */
    @Override
    public ITVKPlayerProcess getProcess() {
        return null;
    }

    @Override
    public void onSkipAdResult(boolean tipShown) {
    }

    /**
     * Always returns false for every key event.
     */
    @Override
    public boolean onKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public void saveReport() {
    }

    @Override
    public void resumeDownload() {
    }

    @Override
    public void pauseDownload() {
    }

    @Override
    public void setVideoScaleParam(float velocity) {
    }

    /**
     * Both ad checks here and isADRunning report no ad, and getAdCurrentPosition reports 0.
     */
    @Override
    public boolean isPlayingAD() {
        return false;
    }

    @Override
    public long getAdCurrentPosition() {
        return 0;
    }

    /**
     * Each listener setter in this class keeps no reference, so the listener is never called.
     */
    @Override
    public void setOnPermissionTimeoutListener(OnPermissionTimeoutListener listener) {
    }

    @Override
    public void setOnGetUserInfoListener(OnGetUserInfoListener listener) {
    }

    @Override
    public void setOnAdClickedListener(OnAdClickedListener listener) {
    }

    @Override
    public void setOnLogoPositionListener(OnLogoPositionListener listener) {
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }

    @Override
    public void setOnAudioPcmDataListener(onAudioPcmDataListener listener) {
    }

    @Override
    public void setOnVideoOutputFrameListener(OnVideoOutputFrameListener listener) {
    }

    @Override
    public boolean isADRunning() {
        return false;
    }

    @Override
    public void skipAd() {
    }

    @Override
    public void setOnScrollAdListener(OnScrollAdListener listener) {
    }

    @Override
    public void setOnMidAdListener(OnMidAdListener listener) {
    }

    @Override
    public void setOnPreAdListener(OnPreAdListener listener) {
    }

    @Override
    public void setOnPostRollAdListener(OnPostRollAdListener listener) {
    }

    @Override
    public void setOnCaptureImageListener(OnCaptureImageListener listener) {
    }

    /**
     * Returns null; callers must handle the missing widget.
     */
    @Override
    public ITVKVisionWidget getVisionWidget() {
        return null;
    }

    /**
     * All definition-switch variants here do nothing, so the current definition is kept.
     */
    @Override
    public void switchDefinition(TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo,
                                 String definition) {

    }

    @Override
    public void switchDefinitionWithReopen(TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo,
                                           String definition) {
    }

    @Override
    public void setOnAdCustomCommandListener(OnAdCustomCommandListener listener) {
    }

    @Override
    public void switchDefinition(String definition)
    {

    }

    /**
     * Always false, so callers relying on it never start a post-roll ad.
     */
    @Override
    public boolean isNeedPlayPostRollAd() {
        return false;
    }

    @Override
    public void setNextLoopVideoInfo(TVKPlayerVideoInfo nextVideoInfo,String historyForPreview)
    {

    }

    @Override
    public void removeAdMidPagePresent() {
    }

    @Override
    public boolean isAdMidPagePresent() {
        return false;
    }

    /**
     * Played time is always 0.
     */
    @Override
    public long getPlayedTime()
    {
        return 0;
    }

    /**
     * Both info getters return null rather than an empty string, so callers must null-check.
     */
    @Override
    public String getStreamDumpInfo()
    {
        return null;
    }

    @Override
    public String getHlsTagInfo(String trackTag)
    {
        return null;
    }

    @Override
    public int getVideoRotation() {
        return 0;
    }

    /**
     * Captures nothing for any interval or count and returns 0.
     */
    @Override
    public int captureImageInTime(int timeInterval, int imageCount)
    {
        return 0;
    }

    /**
     * Reports 0 buffered percent regardless of state.
     */
    @Override
	public int getBufferPercent()
	{
		return 0;
	}

    /**
     * Returns null, so no net video info is ever available from this base.
     */
    @Override
    public TVKNetVideoInfo getCurNetVideoInfo()
    {
        return null;
    }

    @Override
    public void seekForLive(long utcTime) {

    }


    /**
     * The interval is ignored and the speed is always 0.
     */
    @Override
    public int getDownloadSpeed(int interval)
    {

        return 0;
    }
}
