/*
 * Wraps a map in a Consumer that adds all entries of each map it is given to the wrapped map,
 * replacing existing values for equal keys.
 */
package com.tencent.firevideo.common.base.share;

import com.tencent.firevideo.common.utils.Consumer;

import java.util.Map;

final class ParamsPutConsumer implements Consumer {
    private final Map map;

    private ParamsPutConsumer(Map map) {
        this.map = map;
    }

    static Consumer of(Map map) {
        return new ParamsPutConsumer(map);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void accept(Object o) {
        // The argument must be a Map; anything else fails the cast with ClassCastException.
        map.putAll((Map) o);
    }
}
