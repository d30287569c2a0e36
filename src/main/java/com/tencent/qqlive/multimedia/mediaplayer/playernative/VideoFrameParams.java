/*
 * Holds one frame's source and target sizes, rotation, track id and separate Y, U, V planes.
 */
package com.tencent.qqlive.multimedia.mediaplayer.playernative;

//视频帧的相关参数
public class VideoFrameParams{
	public int srcWidth;
	public int srcHeight;
	public int dstWidth;
	public int dstHeight;
	public int rotation;
    public int trackID;
    public byte[] yData ;
    public byte[] uData;
    public byte[] vData ;
}
