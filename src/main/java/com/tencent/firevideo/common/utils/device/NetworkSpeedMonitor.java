/*
 * Samples received bytes about once a second and reports the rate to a listener as a formatted
 * string. start posts the sampling task, which reposts itself every 1000 ms until stop removes it.
 * The first run only records a baseline. The last sample time and byte count are kept per instance
 * between runs.
 */
package com.tencent.firevideo.common.utils.device;

import android.net.TrafficStats;
import android.os.Handler;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;

import java.math.BigDecimal;

/**
 * 网速监控工具
 */

public class NetworkSpeedMonitor {

    private static String TAG = "u";
    /**
     * Created when the class loads, so it runs tasks on that thread's looper. All instances share
     * it.
     */
    private static Handler handler = new Handler();
    private SpeedListener listener;
    private double lastRxKb = 0;
    /**
     * -1 marks that no baseline sample has been taken yet.
     */
    private long lastTime = -1;

    public void setListener(SpeedListener listener) {
        this.listener = listener;
    }

    public void start() {
        handler.post(speedTask);
    }

    public void stop() {
        handler.removeCallbacks(speedTask);
    }

    private Runnable speedTask = new Runnable() {
        @Override
        public void run() {
            double curRxKb = getRxKb();
            long curTime = System.currentTimeMillis();
            if (lastTime == -1) {
                // 首次采样，只记录基准值
                lastTime = curTime;
                lastRxKb = curRxKb;
                handler.postDelayed(speedTask, 1000);
                return;
            }
            try {
                // Kilobytes times 1000, divided by the interval in milliseconds, gives KB per
                // second. For example, 512 KB more after 1000 ms gives 512.
                double speed = (curRxKb - lastRxKb) * 1000;
                long interval;
                if (curTime == lastTime) {
                    // 防止时间间隔为0
                    interval = curTime;
                } else {
                    // 时间间隔有差距
                    interval = curTime - lastTime;
                }

                BigDecimal bd = new BigDecimal((float) (speed / interval));
                // Rounded half up to whole KB/s and formatted with R.string.gy.
                int speedValue = bd.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                String speedStr = MiscUtils.getFormattedString(R.string.gy, speedValue);
                // From 1024 KB/s up, the value is divided by 1024 and formatted with R.string.gz.
                // For example, 2560 becomes 2.5, which rounds to 3.
                if (speedValue / 1024.0f >= 1) {
                    BigDecimal bdToMega = new BigDecimal(speedValue / 1024.0f);
                    int valueMega = bdToMega.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                    speedStr = MiscUtils.getFormattedString(R.string.gz, valueMega);
                }

                if (listener != null) {
                    listener.networkSpeedChanged(speedStr);
                }

                // The baseline moves only after a successful report, so after an exception the
                // next run measures from the older sample.
                lastTime = curTime;
                lastRxKb = curRxKb;
            } catch (Exception e) {
                LogUtils.logError(TAG, "An unknown error has occurred");
                e.printStackTrace();
            }

            // Reposted even after a failure, so sampling continues until stop.
            handler.postDelayed(speedTask, 1000);
        }
    };

    private double getRxKb() {
        long rx = TrafficStats.getUidRxBytes(FireApplication.getInstance().getApplicationInfo().uid);
        // Returns 0 when per-uid stats are unsupported; otherwise returns the device-wide received
        // total in kilobytes.
        return (rx == TrafficStats.UNSUPPORTED) ? 0.0 : TrafficStats.getTotalRxBytes() / 1024.0f;
    }

    public interface SpeedListener {
        void networkSpeedChanged(String str);
    }

}
