package com.tencent.qqlive.multimedia.tvkcommon.api;

import java.util.Map;

/**
 * The vision widget of a player (face and scene detection on the played picture).
 */
public interface ITVKVisionWidget {

    /**
     * Events of the vision engine: 1 and 2 carry two values, 3 a map of detected items, 4 one value.
     */
    interface IEventCallback {
        void onEvent(int what, int arg1, int arg2, Map<String, Object> extra);
    }
}
