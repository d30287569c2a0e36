package com.tencent.firevideo.modules.publish.ui.videorecord.beautymenu;

import com.tencent.firevideo.common.global.manager.PrefsHelper;

import java.util.Map;

/**
 * The beauty levels of the camera, 0 to 100 each: skin smoothing (buffing), face slimming and eye
 * enlarging. They are kept in the app's preferences, and, when made from a weight map (0 to 1 a
 * key), written back to it on commit.
 */
public class BeautyWeights {
    public static final String KEY_BUFFING = "buffing";
    public static final String KEY_FACE = "face";
    public static final String KEY_EYES = "eyes";
    private static final String PREFS_PREFIX = "record_beauty_";

    private final Map<String, Float> weightMap;
    private int buffing;
    private int face;
    private int eyes;

    public BeautyWeights(Map<String, Float> weightMap) {
        this.weightMap = weightMap;
        buffing = toLevel(weightMap, KEY_BUFFING);
        face = toLevel(weightMap, KEY_FACE);
        eyes = toLevel(weightMap, KEY_EYES);
    }

    private BeautyWeights(int buffing, int face, int eyes) {
        this.weightMap = null;
        this.buffing = buffing;
        this.face = face;
        this.eyes = eyes;
    }

    /**
     * The levels saved last, 0 for those never saved.
     */
    public static BeautyWeights load() {
        return new BeautyWeights(PrefsHelper.getInt2(PREFS_PREFIX + KEY_BUFFING, 0),
                PrefsHelper.getInt2(PREFS_PREFIX + KEY_FACE, 0),
                PrefsHelper.getInt2(PREFS_PREFIX + KEY_EYES, 0));
    }

    public void save() {
        PrefsHelper.putInt2(PREFS_PREFIX + KEY_BUFFING, buffing);
        PrefsHelper.putInt2(PREFS_PREFIX + KEY_FACE, face);
        PrefsHelper.putInt2(PREFS_PREFIX + KEY_EYES, eyes);
    }

    /**
     * Writes the levels back to the weight map this was made from, and saves them.
     */
    public void commit() {
        if (weightMap != null) {
            weightMap.put(KEY_BUFFING, buffing / 100f);
            weightMap.put(KEY_FACE, face / 100f);
            weightMap.put(KEY_EYES, eyes / 100f);
        }
        save();
    }

    public int getBuffing() {
        return buffing;
    }

    public void setBuffing(int buffing) {
        this.buffing = clamp(buffing);
    }

    public int getFace() {
        return face;
    }

    public void setFace(int face) {
        this.face = clamp(face);
    }

    public int getEyes() {
        return eyes;
    }

    public void setEyes(int eyes) {
        this.eyes = clamp(eyes);
    }

    private static int toLevel(Map<String, Float> map, String key) {
        Float value = map == null ? null : map.get(key);
        return value == null ? 0 : clamp(Math.round(value * 100));
    }

    private static int clamp(int level) {
        return Math.max(0, Math.min(100, level));
    }
}
