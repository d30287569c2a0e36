/*
 * Holds static UI settings: the selected scheme, feature flags, a shared option set, and subtitle
 * layout values for phone and TV. The fields are public and mutable, and are read and written
 * directly rather than through methods.
 */
package com.tencent.qqlive.multimedia.common.config;

import java.util.Properties;

public class UIconfig {
	public  static enum SCHEME{
		NONE_STYLE,
		COMMON_STYLE,
		LIMIT_STYPE,
		RECOMMAND_STYLE
	};
	
	public static void dealUIConfig(Properties mProConfig) {
	}
	
	private static boolean setConfig(String key, Properties mProConfig, String defValue) {
		String value = mProConfig.getProperty(key, defValue);
		return value.equals("true");
	}

    public static enum RESPANSESTATE{
        BACK_CLICK,
	    BACK_CLICK_ON_FULLSCREEN,
	    CACHE_CLICK,
	    ATTATION_CLICK,
	    ITEM_CLICK,
	    REOPEN_CLICK,
        FEEDBACK_CLICK,
        SCREENSHOT_CLICK

    }
	
	/**
	 * True for every scheme except NONE_STYLE; because mScheme starts as LIMIT_STYPE, the UI is on
	 * by default.
	 */
	public static boolean isUseUI() {
		return mScheme != SCHEME.NONE_STYLE;
	}

    /*
     * 字幕配置信息
     */
    public static class SubTitleConfig {
        public static int mTextSize = 15;// 字号大小
        /**
         * Computed once at class load from the starting mTextSize, 15 - 1 = 14; changing mTextSize
         * later does not update it.
         */
        public static int mEnTextSize = mTextSize - 1;// 英文显示字号
        public static int mTextSpace = 5;// 行间距
        public static int mTextAlignBotton = 19;// 距离底部位置
        public static int mTextAlignLeft = 100;// 距离左边位置
        public static int mTextAlignRight = 100;// 距离右边位置
        public static int mRefWidth = 1920;//参考宽度
        public static int mRefHeigth = 1080;//参考高度
        /**
         * 1920 - 200 = 1720, fixed at class load in the same way as mEnTextSize.
         */
        public static int mFrameLayoutWidht = mRefWidth - 200;
        public static int MAX_COUNT = 30;// 每行最大个数
        public static int MAX_EN_COUNT = 60;// 每行最大个数
    }
	public static class SubTitleTVConfig {
		public static int mTextSize = 36;//字号大小
		/**
		 * 36 - 12 = 24, computed once at class load.
		 */
		public static int mEnTextSize = mTextSize - 12;//英文显示字号
		public static int mTextSpace = 12;//行间距
		public static int mTextAlignBotton = 60;//距离底部位置
		public static int mTextAlignLeft = 100;//距离左边位置
		public static int mTextAlignRight = 100;//距离右边位置
        public static int mRefWidth = 1920;//参考宽度
        public static int mRefHeigth = 1080;//参考高度
		/**
		 * 1920 - 200 = 1720, also fixed at class load.
		 */
		public static int mFrameLayoutWidht = mRefWidth-200;
		public static int MAX_COUNT = 30;//每行最大个数
		public static int MAX_EN_COUNT = 60;//每行最大个数
	}
	
	public static SCHEME mScheme = SCHEME.LIMIT_STYPE;//UI类型
	public static boolean BULLET_ENABLE = false; //是否显示第三方弹幕，默认不显示
	public static boolean MIN_WINDOW_TOUCH = true;//是否支持小窗点击播放，默认开启(false为关闭支持)
	/**
	 * A single instance shared by all readers; every flag in it starts false.
	 */
	public static CONFIG mCurrentConfig = new CONFIG();
	public static boolean mVideoHasDanmu = false;
	public static boolean mIsAutoPlay = true;
	public static boolean mUseNewsRecommand = false;
    public static class CONFIG{
    	public boolean mHaveBannar = false;//是否显示Banner
    	public boolean mIsUseRecommend = false;//是否需要推荐视频栏相关
    	public boolean mUseNewRecommend = false;//是否需要推荐视频栏相关
    	public boolean mUseDownloadApp = false;//是否使用应用下载和安装
    	public boolean mUsePullApp = false;//是否使用应用拉活
    	public boolean mHaveRDBack = false;//是否有返回
    	public boolean mHaveRDFullScreenBack = false;//全屏下是否有返回键
    }
}
