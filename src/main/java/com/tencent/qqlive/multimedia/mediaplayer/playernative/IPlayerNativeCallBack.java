/*
 * Declares callbacks for opening, reading and closing a decrypting input source by path, for
 * delivering decoded PCM audio, RGB, YUV or multi-track video frames, subtitles and frame-capture
 * results, and for generic events; implementers supply the bodies.
 */
package com.tencent.qqlive.multimedia.mediaplayer.playernative;

import android.graphics.Bitmap;

public abstract interface IPlayerNativeCallBack
{
  public abstract long decryptIOClose(String path);
  
  public abstract long decryptIOOpen(String path);
  
  public abstract long decryptIORead(String path, byte[] buffer, int size, long offset);
  
  public abstract void onAudioData_PCM(byte[] data, int size, int format, long pts);
  
  public abstract void onCaptureFailed(int captureId, int errorCode);
  
  /**
   * The capture id lets a result be matched with its request; the failure callback carries the
   * same id.
   */
  public abstract void onCaptureSucceed(int captureId, long position, int width, int height, Bitmap bitmap, int costTime);
  
  public abstract void onEvent(int event, byte[] data, long arg1, long arg2);
  
  public abstract void onSubtitleData(byte[] data, int size, int type, byte[] extraData, int extraSize);
  
  public abstract void onVideoData_RGB(byte[] data, int size, int width, int height, int rotation, long pts);
  
  /**
   * The Y plane has its own line stride, while one shared stride covers both the U and V planes.
   */
  public abstract void onVideoData_YUV(byte[] yData, byte[] uData, byte[] vData, int yLineSize, int uvLineSize, int width, int height, int rotation, long pts, int format);
  
  public abstract void onVideoData_multitrack(VideoFrameParams[] frames, long pts, int trackCount);
}
