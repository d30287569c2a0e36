package com.tencent.qqlive.multimedia.mediaplayer.videoad;

/**
 * Plain public fields with no checks; code reading adBreakTime has to handle the -1 value.
 */
public class AdBreakTimeInfo 
{
	/**
	 * 手动wrap类型广告：1，顶部广 | 2，后贴前贴 种广告：3
	 */	
	public int requestAdType;
	
	/**
	 * 播放模式：1 金刚贴片 | 2 硬解贴片 | 3 软解贴片
	 */	
	public int mPlayMode;
	
	public Object adBreakKey;
	
	/**
	 * 贴片广告序列中索引编号
	 */	
	public int index;	
	
	
	/**
	 * 贴广告时间点，时间单位为毫秒;  adBreakTime = -1 表示后片广
	 */	
	public int adBreakTime;
}
