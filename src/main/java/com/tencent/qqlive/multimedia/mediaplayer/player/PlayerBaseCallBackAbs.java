package com.tencent.qqlive.multimedia.mediaplayer.player;

import android.graphics.Bitmap;

/**
 * Only onEvent is abstract. Every other callback has a no-op default, so a subclass overrides just
 * what it needs.
 */
public abstract class PlayerBaseCallBackAbs implements IPlayerBase.IPlayerBaseCallBack
{

	
	public	abstract void	onEvent(int nEventID,int nParam1,int nParam2,Object param);
	
	/**
	 * This overrides the interface's (buffer, width, height, size, timestamp) by position. The
	 * second, third and fourth arguments arrive as width, height and size, whatever they are
	 * called here.
	 */
	public	void onVideoFrameOut_RGB(
			final byte[] buffer,int iLineSize,int width,int height,long timestamp)
	{
		return;
	}
	
	/*
	 * onVideoFrameOut_YUV : 输出YUV原始数据，Y/U/V 三个参数分别对应三个平面的数据。
	 */
	public	void	onVideoFrameOut_YUV(  final byte[] bufferAddressY,
			final byte[]	bufferAddressU,
			final byte[]	bufferAddressV,
			int linesize,
			int width,
			int height,
			long timestamp)
	{
	};
	
	public	void	onAudioFrameOut_PCM(final byte[] buffer, int size,int sampleRate,long timestamp)
	{
		return;
	}

	/**
	 * All three decrypt hooks return -1 by default.
	 */
	public long decryptIOOpen(final String key)
	{
		return -1;
	}
	
	public long decryptIORead(final String url, byte[] buffer, int size, long timestamp)
	{
		return -1;
	}
	
	public long decryptIOClose(final String key)
	{
		return -1;
	}

	/**
	 * This binds by position to (nWidth, llTimeUS, outHeight, outWidth, bitmap, nReqID). The
	 * request id therefore arrives in the last argument.
	 */
	@Override
	public void onCaptureSucceed(int nReqID, long timestamp, int width,
			int height, final Bitmap bitmap, int nSrvTime) {
		return;
	}

	@Override
	public void onCaptureFailed(int nReqID, int errType) {
		return;
	}
	
}
