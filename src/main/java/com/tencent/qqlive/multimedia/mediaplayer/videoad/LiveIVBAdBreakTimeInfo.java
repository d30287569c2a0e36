package com.tencent.qqlive.multimedia.mediaplayer.videoad;

/**
 * Live IVB 广告信息 
 *
 */
public class LiveIVBAdBreakTimeInfo
{
	/**
	 * 手动wrap类型广告：1，顶部广 | 2，后贴前贴 种广告：3
	 */	
	public int requestAdType;
	
	/**
	 * 广告开始时间点
	*/
	public int startBreakTime;
	
	
	/**
	 * 广告播放时间点间隔
	 */		
	public int adInterval;	
}
