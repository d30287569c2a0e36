/*
 * Builds small ArrayMap-backed maps and walks map entries through a two-argument callback.
 */
package com.tencent.firevideo.common.utils.collection;

import android.support.annotation.NonNull;
import android.util.ArrayMap;

import com.tencent.firevideo.common.utils.BiConsumer;

import java.util.Map;

public class Maps {

    @NonNull
    public static <K, V> Map<K, V> of(@NonNull K k1, @NonNull V v1) {
        ArrayMap<K, V> map = new ArrayMap<>();
        map.put(k1, v1);
        return map;
    }

    /**
     * Reads the arguments as alternating key and value. A trailing unpaired key is dropped, so
     * ("a","1","b") gives {a=1}, and a repeated key keeps its last value.
     */
    @NonNull
    public static Map<String, String> ofPairs(String ... pairs) {
        ArrayMap<String, String> map = new ArrayMap<>();
        if (pairs != null && pairs.length > 1) {
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                map.put(pairs[i], pairs[i + 1]);
            }
        }
        return map;
    }

    /**
     * Does nothing when the map or the consumer is null.
     */
    public static <K, V> void forEach(Map<K, V> map, BiConsumer<K, V> consumer) {
        if (map == null || consumer == null) {
            return;
        }
        for (Map.Entry<K, V> entry : map.entrySet()) {
            consumer.accept(entry.getKey(), entry.getValue());
        }
    }

}
