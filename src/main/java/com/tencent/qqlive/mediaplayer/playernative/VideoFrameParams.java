/*
 * Mutable holder for one frame's Y, U and V planes, sizes, track ID and rotation.
 */
package com.tencent.qqlive.mediaplayer.playernative;

public class VideoFrameParams {
	public byte[] yData;
	public byte[] uData;
	public byte[] vData;
	public int srcWidth;
	public int srcHeight;
	public int dstWidth;
	public int dstHeight;
	public int trackID;
	public int rotation;
}
