/*
 * Tracks device attitude for VR playback from the platform rotation-vector sensor. start registers
 * this listener once, delivering events on MDMainHandler's shared handler, and stop unregisters
 * it. Each reliable event becomes a 4x4 matrix adjusted for the current display rotation and is
 * copied under mMatrixLock into mTmpMatrix. A Runnable is then handed to the refresh callback, and
 * when it runs it passes that buffer to VRRenderBase. The azimuths of the first seven events are
 * summed, and the Runnable stores their average once in VRRenderBase.mInitY.
 */
package com.tencent.qqlive.multimedia.mediaplayer.vr.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.WindowManager;

import com.tencent.qqlive.multimedia.common.config.TencentVideo;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.mediaplayer.vr.render.VRRenderBase;
import com.tencent.qqlive.multimedia.mediaplayer.vr.tools.Vector3d;
import com.tencent.qqlive.multimedia.mediaplayer.vr.vrlib.common.MDMainHandler;
import com.tencent.qqlive.multimedia.mediaplayer.vr.vrlib.common.VRUtil;

public class VRSensorListener implements SensorEventListener {

	private static final String TAG = "MediaPlayerMgr[VRSensorListener.java]";

	private static final boolean USE_FILTER = true;
	private static final int DEFAULT_FRAME_RATE = 40;
	private static final int MAX_FRAME_RATE = 100;
	private static final float NS2S = 1.0f/1000000000.0f;
	/**
	 * The display rotation is read again on every event, so the matrix follows screen rotation
	 * changes.
	 */
	private int mDeviceRotation = 0;

	//SensorManager
    private SensorManager mSensorManager;
    private Sensor mGyroscope;
    private Sensor mAccelerator;
    private int mFrameInterval;
	
	private final Vector3d gyroBias = new Vector3d();
	private final Vector3d latestGyro = new Vector3d();
	private final Vector3d latestAcc = new Vector3d();


	private long mLastTriggerTime = 0;

	private float mLastAzimuth = 0;
	private float mLastPitch = 0;
	private float mLastRoll = 0;
	private boolean mFirstTime = true;

    private boolean isStarted = false;
    private IRefreshCallback mRefreshCallback;
    
	private long lastTimestamp = -1;
	
	private Vector3d mLatestAcc = new Vector3d();
	private final Vector3d mGyroBias = new Vector3d();
	private final Vector3d mLatestGyro = new Vector3d();
	private float[] mResultMatrix = new float[16];
	private float[] mTmpMatrix = new float[16];
	/**
	 * mTmpMatrix is the buffer shared between the sensor handler thread and the Runnable, and
	 * every access to it holds mMatrixLock.
	 */
	private float[] mRotateMatrix = new float[16];
	private float[] mEkfToHeadTracker = new float[16];
	private float[] mSensorMatrix = new float[16];
	private final Object mMatrixLock = new Object();
	/**
	 * Running sum of the azimuth, in degrees, over the opening samples; stop does not reset it.
	 */
	private float mInitAzi = 0;
	/**
	 * Counts the samples from 0 up to 7; the Runnable then raises it to 8 to mark the average as
	 * published.
	 */
	private float mSampleAzitime = 0;
	private GypBiasEstimator mBiasEstimator;
	private static final float sampleCount = 7;
    public VRSensorListener(Context context, IRefreshCallback refreshCallback) {
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		mGyroscope = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
		mAccelerator = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mRefreshCallback = refreshCallback;

		// 1000 / 40 gives an interval of 25 ms.
		mFrameInterval =  1000/DEFAULT_FRAME_RATE;
		mLastTriggerTime = 0;
		mBiasEstimator = new GypBiasEstimator();
	}

	/**
	 * Out-of-range rates (≤0 or >100) fall back to 40; the interval uses integer division, so a
	 * rate of 30 gives 33 ms.
	 */
	public void setFrameRate(int frameRate) {
		if (frameRate <= 0 || frameRate > MAX_FRAME_RATE) {
			frameRate = DEFAULT_FRAME_RATE;
		}
		mFrameInterval =  1000/frameRate;
	}
	/**
	 * Calling this again while started returns true without registering twice. It returns false
	 * when the device lacks a rotation-vector sensor, and isStarted then stays false so a later
	 * call can retry.
	 */
	public boolean start() {
		if (isStarted) {
			return  isStarted;
		}

		// 使用 rotation vector 传感器得到设备的姿态矩阵
		Sensor mRotationVector = null;
		boolean ret = true;
		mRotationVector = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
		if (mRotationVector == null) {
			QLogUtil.i(TAG, "sensor do not support TYPE_ROTATION_VECTOR");
			ret = false;
		} else {
			// Events arrive through the shared main handler, so onSensorChanged runs on that
			// handler's thread at game rate.
			ret = mSensorManager.registerListener(this, mRotationVector, SensorManager.SENSOR_DELAY_GAME, MDMainHandler.sharedHandler());
			isStarted = ret;
		}
		return ret;
	}

	/**
	 * isStarted is reset so that a later start registers the listener again.
	 */
	public void stop() {
		if(isStarted) {
			isStarted = false;
			mSensorManager.unregisterListener(this);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		QLogUtil.i(TAG, "onAccuracyChanged, " + accuracy);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Events marked unreliable are dropped before they can change the matrix.
		if (event.accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE) {
			return;
		}
		int sensorType = event.sensor.getType();
		switch(sensorType){
            case Sensor.TYPE_ROTATION_VECTOR:
				mDeviceRotation = ((WindowManager) TencentVideo.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
				try {
					VRUtil.sensorRotationVector2Matrix(event.values,mDeviceRotation,mSensorMatrix);
				} catch (IllegalArgumentException e) {
					// 参数长度不被接受时，只取前三个值重试
                    if (event.values.length > 3) {
                        final float[] values = new float[]{event.values[0], event.values[1], event.values[2]};
                        VRUtil.sensorRotationVector2Matrix(values,mDeviceRotation,mSensorMatrix);
                        QLogUtil.w(TAG, "retry vector2mat after changing the event values' length" + event);
                    }
				}
				// 在开局的7次样本中累计方位角，用于计算平均初始角度
                if (mSampleAzitime < sampleCount) {
                    float[] sCurOrientation = new float[3];
                    // getOrientation fills azimuth, pitch and roll in radians; only index 0, the
                    // azimuth, is added to the sum.
                    SensorManager.getOrientation(mSensorMatrix, sCurOrientation);

                    sCurOrientation[0] = (float) Math.toDegrees(sCurOrientation[0]);
                    sCurOrientation[1] = (float) Math.toDegrees(sCurOrientation[1]);
                    sCurOrientation[2] = (float) Math.toDegrees(sCurOrientation[2]);

                    mInitAzi += sCurOrientation[0];
                    mSampleAzitime++;
                    QLogUtil.i(TAG, "mSampleAzitime, Azi:" + mInitAzi);
                }
				synchronized(mMatrixLock) {
					// 保存矩阵，由回调执行的 Runnable 去更新
					System.arraycopy(mSensorMatrix, 0, mTmpMatrix, 0, 16);
				}
				if (mRefreshCallback != null) {
					// The same Runnable instance is passed each time and reads mTmpMatrix only
					// when it runs, so it sees the latest copy, which may come from a later event.
					mRefreshCallback.updateSensorRun(updateSensorRunnableS);
				}
				break;
			default:
				break;
		}
	}

	private Runnable updateSensorRunnableS = new Runnable(){

		@Override
		public void run() {
			// The lock is held while the renderer reads the buffer, so a concurrent copy cannot
			// interleave with that read.
			synchronized (mMatrixLock){
				VRRenderBase.updateSensorMat(mTmpMatrix);
				// 开局样本采集完成后计算平均初始角度
				if (mSampleAzitime == sampleCount) {
					// Raising the counter past 7 makes this run once; for example, a sum of 70°
					// gives an average of 10°.
					mSampleAzitime += 1;
					VRRenderBase.mInitY = mInitAzi / sampleCount;
				}
			}
		}
	};
}
