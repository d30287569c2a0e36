/*
 * Singleton holding the playback speed options, built once from a remote JSON config. The
 * constructor parses the config and keeps only entries whose speed lies in (0, 3] and whose label
 * is nonempty. It records the position of the 1.0x entry as the normal index and takes the config
 * title as the label for normal speed. Callers cycle through options by index and map a speed back
 * to its index. A missing or empty config leaves no options, and an exception is only logged.
 */
package com.tencent.firevideo.modules.player.helper;

import android.text.TextUtils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.config.RemoteConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.JsonUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.player.constants.SpeedConfig;
import com.tencent.firevideo.modules.player.constants.SpeedConfig.SpeedRatio;
import com.tencent.qqlive.utils.BaseUtils;

import java.util.ArrayList;
import java.util.List;

public class SpeedRatioManager {
    private List<SpeedRatio> speedRatios = new ArrayList<>();
    /**
     * Default label for 1.0x, taken from a string resource and used when the config gives no
     * title.
     */
    private static final String normalSpeedText = MiscUtils.getStringSafe(R.string.i2);
    private String currentSpeedText = normalSpeedText;
    /**
     * Stays -1 until a 1.0x entry is parsed, and hasSpeedOptions treats -1 as having no options.
     */
    private int normalIndex = -1;

    private static final class InstanceHolder {
        private static final SpeedRatioManager instance = new SpeedRatioManager();
    }

    public static SpeedRatioManager getInstance() {
        return SpeedRatioManager.InstanceHolder.instance;
    }

    private SpeedRatioManager() {
        String speedRatioData = RemoteConfig.getPlaySpeedRatio();
        if (!TextUtils.isEmpty(speedRatioData)) {
            try {
                SpeedConfig speedConfig = JsonUtils.fromJson(speedRatioData, SpeedConfig.class);
                // Returning here keeps the default label and the empty list.
                if (speedConfig == null || BaseUtils.isEmpty(speedConfig.getSpeedRatios())) {
                    return;
                }
                parseSpeedRatios(speedConfig.getSpeedRatios());
                currentSpeedText = BaseUtils.emptyAs(speedConfig.getTitle(), normalSpeedText);
            } catch (Exception e) {
                LogUtils.log("SpeedRatioManager", e.getMessage());
            }
        }
    }

    public String getCurrentSpeedText() {
        return currentSpeedText;
    }

    public int getNormalIndex() {
        return normalIndex;
    }

    public int getNextIndex(int index) {
        // Wraps around, so with four options index 3 goes back to 0; at least one option is
        // assumed, because the list size is the divisor.
        return (index + 1) % speedRatios.size();
    }

    public SpeedRatio getSpeedRatio(int index) {
        return speedRatios.get(index);
    }

    public int indexOfSpeed(float speed) {
        // Falls back to the normal index when nothing matches exactly; for options 0.5, 1, 1.5 and
        // 2, asking for 1.75 returns 1.
        int index = normalIndex;
        for (SpeedRatio speedRatio : speedRatios) {
            if (Float.compare(speedRatio.getSpeed(), speed) == 0) {
                index = speedRatios.indexOf(speedRatio);
                break;
            }
        }
        return index;
    }

    public String getSpeedText(int index) {
        SpeedRatio speedRatio = getSpeedRatio(index);
        // The 1.0x entry shows the current speed text in place of its own label.
        String speedText = Float.compare(speedRatio.getSpeed(), 1.0f) == 0 ? getCurrentSpeedText() : speedRatio.getSpeedValue();
        return speedText;
    }

    public boolean hasSpeedOptions() {
        // Needs at least two valid options, one of them exactly 1.0x.
        return speedRatios != null && speedRatios.size() > 1 && normalIndex >= 0;
    }

    /**
     * 剔除速度值>3的倍速档位，剔除速度值<=0或文案为空的非法参数
     *
     * @param speedRatiosRemote 远端化的速度档位
     */
    private void parseSpeedRatios(List<SpeedRatio> speedRatiosRemote) {
        for (SpeedRatio speedRatio : speedRatiosRemote) {
            // For example, 3.0 is kept while 3.5, 0 and negative speeds are dropped, as is any
            // entry with an empty label.
            if (speedRatio.getSpeed() > 3 || speedRatio.getSpeed() <= 0 || TextUtils.isEmpty(speedRatio.getSpeedValue())) {
                continue;
            }
            speedRatios.add(speedRatio);
            if (Float.compare(speedRatio.getSpeed(), 1.0f) == 0) {
                normalIndex = speedRatios.indexOf(speedRatio);
            }
        }
    }
}
