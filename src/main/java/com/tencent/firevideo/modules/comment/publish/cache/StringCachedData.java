/*
 * Caches a plain string that also serves as its own sequence.
 */
package com.tencent.firevideo.modules.comment.publish.cache;

public class StringCachedData extends CachedData<String> {
    StringCachedData(String data) {
        super(data);
    }

    @Override
    String getSeq() {
        return data;
    }
}
