/*
 * Holds mutable static layout values for subtitles against a 1920 by 1080 reference canvas, one
 * set for the regular playback page and one for TV.
 */
package com.tencent.qqlive.multimedia.tvkcommon.config;

public class TVKUIconfig
{
	 // 字幕相关 配置播放页面
    public static class SubTitleConfig 
    {
    	public static int mRefWidth = 1920;
    	public static int mRefHeigth = 1080;
    	
    	public static int mTextSize = 15;
    	public static int mTextSpace = 5;
    	public static int mTextAlignBotton = 19;
    	public static int mTextAlignLeft = 100;
    	public static int mTextAlignRight = 100;
    
    	/**
    	 * Computed once at class initialization as 1920 - 100 - 100 = 1720. Changing mRefWidth or
    	 * the side margins later does not update it.
    	 */
    	public static int mFrameLayoutWidht = mRefWidth - mTextAlignLeft - mTextAlignRight;
    	
    	// 英语字符
    	public static int mEnTextSize = 14;
    	    	
    	public static int MAX_COUNT = 30;
    	/**
    	 * Both limits are derived once at initialization as twice MAX_COUNT, which gives 60 with
    	 * the default of 30. They do not follow later changes to MAX_COUNT.
    	 */
    	public static int MAX_EN_COUNT = 2 * MAX_COUNT; 
    	public static int MAX_THAI_COUNT = 2 * MAX_COUNT;
    }

    
    // 字幕相关 电视配置播放页面
    public static class SubTitleTVConfig 
    {
    	public static int mRefWidth = 1920;
    	public static int mRefHeigth = 1080;
    	
    	/**
    	 * Uses larger text, spacing and bottom margin than SubTitleConfig but the same reference
    	 * size and side margins, so its frame width also starts at 1720.
    	 */
    	public static int mTextSize = 36;
    	public static int mTextSpace = 12;
    	public static int mTextAlignBotton = 60;
    	public static int mTextAlignLeft = 100;
    	public static int mTextAlignRight = 100;
    	
    	public static int mFrameLayoutWidht = mRefWidth - mTextAlignLeft - mTextAlignRight;
    	
    	// 英语字符
    	public static int mEnTextSize = 24;
    	
		public static int MAX_COUNT = 30;
    	public static int MAX_EN_COUNT = 2 * MAX_COUNT; 
    	public static int MAX_THAI_COUNT = 2 * MAX_COUNT;
    }
}
