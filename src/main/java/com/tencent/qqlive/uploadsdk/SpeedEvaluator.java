/*
 * Estimates upload speed in bytes per second from cumulative byte counts. A new sample is taken at
 * most once per second and blended with the previous estimate to smooth jitter.
 */
package com.tencent.qqlive.uploadsdk;

import android.text.format.Time;

public class SpeedEvaluator
{
    /**
     * Minimum number of milliseconds between two recalculations.
     */
    static public final long	DEFAULT_CALCULATE_INTERNAL = 1000;
    private long 				mLastCalTime = 0;		// 上一次计算的时间
    private long				mLastCalSize = 0;		// 上一次计算的大小，用于计算上次到此次的平均速度
    private double				mLastCalSpeed = 0;		// 上一次计算得到的速度， 用于滤波计算（减小抖动）
    private long				mTotalUploadBytes = 0;  // 当前已经上传的字节数
    
    /**
     * Must be called before getCurrentSpeed; until then mLastCalTime is 0 and the speed is 0.
     */
    public void initSpeedCalculate()
    {
    	mLastCalSize = 0;
    	
    	mTotalUploadBytes = 0;
    	
    	mLastCalTime = getCurrentMilliSeconds();
    	
    	mLastCalSpeed = 0;
    }
    
	public double getCurrentSpeed(long curUploadBytes)
	{
		if (mLastCalTime == 0)
		{
			return 0f;
		}
		
		mTotalUploadBytes = curUploadBytes;
		
		long currentTime = getCurrentMilliSeconds();
		
		// Within the interval, the last estimate is returned unchanged.
		if (currentTime - mLastCalTime < DEFAULT_CALCULATE_INTERNAL)
		{
			mLastCalSpeed = Math.max(mLastCalSpeed, 0.0);
			
			return mLastCalSpeed;
		}
		
		// Example: 2000000 more bytes over 2000 ms gives 1000000 bytes per second.
		double speed = (double)(mTotalUploadBytes - mLastCalSize)* 1000.0 / (currentTime - mLastCalTime);
		
		mLastCalTime = currentTime;
		mLastCalSize = mTotalUploadBytes;
		// Example: a previous 100000 and a new sample of 200000 give 0.3*200000 + 0.7*100000 =
		// 130000.
		mLastCalSpeed = 0.3*speed + 0.7*mLastCalSpeed;
		// A cumulative count lower than the last one would give a negative sample, so the result
		// is clamped at 0.
		mLastCalSpeed = Math.max(mLastCalSpeed, 0.0);
		
		return mLastCalSpeed;
	}

	static public long getCurrentMilliSeconds()
	{
		Time now = new Time();
		now.setToNow();
		
		long currentTime = now.toMillis(false);
		
		return currentTime;
	}
}
