/*
 * Receives the success or failure result of loading a subtitle.
 */
package com.tencent.qqlive.multimedia.mediaplayer.tvsubtitlenative;

public interface ITVSubtitleNativeCallBack
{
    public void onSuccLoaded(String subtitle);
    public void onFailedLoaded(String error);
}
