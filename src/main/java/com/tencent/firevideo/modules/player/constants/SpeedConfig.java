/*
 * Gson-mapped playback speed configuration. It holds a title under the JSON key "a" and a list of
 * speed entries under "speedRatio", each entry with a numeric speed and its display string.
 */
package com.tencent.firevideo.modules.player.constants;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SpeedConfig {
    @SerializedName("a")
    private String title;
    @SerializedName("speedRatio")
    private List<SpeedRatio> speedRatios;

    public String getTitle() {
        return title;
    }

    /**
     * Null when the "speedRatio" key is missing from the parsed JSON, because Gson leaves absent
     * fields at their defaults.
     */
    public List<SpeedRatio> getSpeedRatios() {
        return speedRatios;
    }

    public class SpeedRatio {
        @SerializedName("speed")
        private float speed;
        @SerializedName("speedValue")
        private String speedValue;

        public float getSpeed() {
            return speed;
        }

        public String getSpeedValue() {
            return speedValue;
        }
    }
}
