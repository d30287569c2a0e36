/*
 * Wraps a map in a Consumer that copies every entry of each map it receives into the wrapped map,
 * overwriting keys already there.
 */
package com.tencent.firevideo.common.base.share;

import com.tencent.firevideo.common.utils.Consumer;

import java.util.Map;

final class ParamsMergeConsumer implements Consumer {
    private final Map map;

    private ParamsMergeConsumer(Map map) {
        this.map = map;
    }

    static Consumer of(Map map) {
        return new ParamsMergeConsumer(map);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void accept(Object o) {
        // Each accepted object must be a Map, or the cast throws ClassCastException.
        map.putAll((Map) o);
    }
}
