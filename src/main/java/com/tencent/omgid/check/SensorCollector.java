/*
 * Collects a short burst of motion sensor readings and hands them to a callback as one JSON
 * string. start registers the listener for the accelerometer and gyroscope, and on API 19 and
 * above for the step sensors. onSensorChanged stores at most one accelerometer and one gyroscope
 * sample per second into indexed JSON objects, and finish unregisters everything and calls back
 * once. A session ends when both sensors have 10 samples or when a 12-second timer on the main
 * looper fires, whichever comes first. The running flag allows one session at a time, and each
 * start that begins a session resets all recording fields.
 */
package com.tencent.omgid.check;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;

import com.tencent.omgid.util.Logger2;

import java.text.DecimalFormat;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 传感器数据收集器
 */
public class SensorCollector {

    private SensorManager sensorManager;

    /**
     * The final report: "am" and "gs" are added only when both sample counts reach 10, and "stc"
     * whenever a step-counter event arrives.
     */
    private JSONObject result = new JSONObject();
    private JSONObject accelData = new JSONObject();
    private JSONObject gyroData = new JSONObject();
    //加速度记录开始时间
    private long accelStartTime = -1;
    //陀螺仪数据记录开始时间
    private long gyroStartTime = -1;
    //加速度记录条数
    private AtomicInteger accelCount = new AtomicInteger(0);
    //陀螺仪数据记录条数
    private AtomicInteger gyroCount = new AtomicInteger(0);

    /**
     * Prints at most eight fraction digits and drops trailing zeros, e.g. 2.0 becomes "2";
     * separator symbols follow the default locale.
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("##.########");
    /**
     * Set by start and cleared by finish; a null callback makes finish skip the report.
     */
    private SensorCallback callback = null;

    /**
     * True from a successful start until finish or the no-sensor exit. compareAndSet on it makes
     * start and finish each act once per session.
     */
    private AtomicBoolean running = new AtomicBoolean(false);

    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event == null) {
                Logger2.debug("onSensorChanged event == null");
                return;
            }
            if (event.values == null) {
                return;
            }
            try {
                long ctime = System.currentTimeMillis();
                switch (event.sensor.getType()) {
                    case Sensor.TYPE_ACCELEROMETER:
                        // The first event of this type sets the start time, not start(), so the
                        // one-second slots count from the first reading.
                        if (accelStartTime == -1) {
                            accelStartTime = System.currentTimeMillis();
                        }

                        //每秒记录一条加速度数据
                        int cnt = accelCount.get();
                        // Slot cnt opens cnt seconds after the first reading, and getAndIncrement
                        // returning cnt lets only one event claim that slot. Example: events at 0,
                        // 400 and 1020 ms store samples "0" and "1" and skip the 400 ms one, so
                        // ten samples need at least nine seconds.
                        if (ctime - accelStartTime >= cnt*1000) {
                            if (accelCount.getAndIncrement() == cnt) {
                                JSONObject obj = toSampleJson(event);
                                accelData.put(String.valueOf(cnt), obj);
                            }
                        }

                        break;
                    case Sensor.TYPE_GYROSCOPE:
                        if (gyroStartTime == -1) {
                            gyroStartTime = System.currentTimeMillis();
                        }

                        int cnt2 = gyroCount.get();
                        if (ctime - gyroStartTime >= cnt2*1000) {
                            if (gyroCount.getAndIncrement() == cnt2) {
                                JSONObject obj = toSampleJson(event);
                                gyroData.put(String.valueOf(cnt2), obj);
                            }
                        }
                        break;
                    default:
                        if (Build.VERSION.SDK_INT >= 19) {
                            // Step detector events also land here but are ignored.
                            if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) { //计步传感器
                                // Each step-counter event overwrites "stc" with its first value.
                                result.put("stc", event.values[0]);
                            }
                        }
                        break;
                }

                //采集完毕停止
                if (accelCount.get() >= 10 && gyroCount.get() >= 10) {
                    result.put("am" , accelData);
                    result.put("gs" , gyroData);
                    finish();
                }
            } catch (Throwable e) {
                // Errors, including a value array shorter than three, are only logged, and the
                // event is dropped.
                Logger2.error("", e);
            }
        }

        // Reads values[0] to values[2] as x, y and z, each formatted to a string by decimalFormat.
        public JSONObject toSampleJson(SensorEvent event) throws JSONException {
            JSONObject obj = new JSONObject();
            obj.put("x", decimalFormat.format(event.values[0]));
            obj.put("y", decimalFormat.format(event.values[1]));
            obj.put("z", decimalFormat.format(event.values[2]));
            return obj;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    @SuppressLint("InlinedApi")
    public void start(Context context, SensorCallback callback) {
        // A null callback makes the call do nothing. A non-null one replaces the stored callback
        // even while a session runs, so that session reports to the new callback.
        if (callback == null) return;
        this.callback = callback;

        // Only the call that flips running from false to true resets state and registers
        // listeners.
        if (running.compareAndSet(false, true)) {
            result = new JSONObject();
            accelData = new JSONObject();
            gyroData = new JSONObject();
            accelStartTime = -1;
            gyroStartTime = -1;
            accelCount.set(0);
            gyroCount.set(0);
            // The sensor manager is kept for unregisterSensors, which relies on it being set here
            // first.
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            Sensor accelSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

            // Step sensors use the faster UI delay, and they do not count towards completion.
            if (Build.VERSION.SDK_INT >= 19) {
                Sensor sensor1 = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
                Sensor sensor2 = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
                if (sensor1 != null) {
                    sensorManager.registerListener(sensorListener, sensor1, SensorManager.SENSOR_DELAY_UI);
                }
                if (sensor2 != null) {
                    sensorManager.registerListener(sensorListener, sensor2, SensorManager.SENSOR_DELAY_UI);
                }
            }

            if (accelSensor != null) {
                sensorManager.registerListener(sensorListener, accelSensor, SensorManager.SENSOR_DELAY_NORMAL);
            } else {
                Logger2.debug("no TYPE_GYROSCOPE");
                // Without an accelerometer, its sample quota counts as already met.
                accelCount.set(10);
            }
            if (gyroSensor != null) {
                sensorManager.registerListener(sensorListener, gyroSensor, SensorManager.SENSOR_DELAY_NORMAL);
            } else {
                Logger2.debug("no TYPE_GYROSCOPE");
                gyroCount.set(10);
            }

            // With neither motion sensor, registration is undone, including any step sensors, and
            // the callback gets false with null data at once.
            if (accelSensor == null && gyroSensor == null) {
                unregisterSensors();
                running.set(false);
                callback.onResult(false, null);
                return;
            }

            // The timeout ends the session after 12 seconds even if fewer than 10 samples arrived.
            // The result then holds no "am" or "gs", only "stc" if a step count came in, or
            // otherwise "{}".
            new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        finish();
                    } catch (Exception e) {
                        Logger2.error("",e);
                    }
                }
            }, 12 * 1000);
        }
    }

    private void finish() {
        // Whichever of the completion check and the timeout arrives first reports. The later call
        // finds running false and only clears the callback.
        if (running.compareAndSet(true, false)) {
            unregisterSensors();
            SensorCallback current = callback;
            if (current != null) {
                current.onResult(true, result.toString());
            }
        }
        callback = null;
    }

    @SuppressLint("InlinedApi")
    private void unregisterSensors() {
        // Looks up the default sensors again rather than keeping the registered instances, and
        // unregisters each one it finds.
        Sensor accelSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if (Build.VERSION.SDK_INT >= 19) {
            Sensor sensor1 = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            Sensor sensor2 = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
            if (sensor2 != null) {
                Logger2.debug("unregiser TYPE_STEP_DETECTOR");
                sensorManager.unregisterListener(sensorListener,sensor2);
            }
            if (sensor1 != null) {
                Logger2.debug("unregiser TYPE_STEP_COUNTER");
                sensorManager.unregisterListener(sensorListener,sensor1);
            }
        }
        if (accelSensor != null) {
            Logger2.debug("unregiser TYPE_ACCELEROMETER");
            sensorManager.unregisterListener(sensorListener, accelSensor);
        }
        if (gyroSensor != null) {
            Logger2.debug("unregiser TYPE_GYROSCOPE");
            sensorManager.unregisterListener(sensorListener, gyroSensor);
        }
    }

    public interface SensorCallback {
        /**
         * isSuccess is true with the result JSON from finish, or false with null data when the
         * device has neither an accelerometer nor a gyroscope.
         */
        void onResult(Boolean isSuccess, String data);
    }
}
