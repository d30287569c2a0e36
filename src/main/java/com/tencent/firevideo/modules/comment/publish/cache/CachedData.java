/*
 * Wraps a cached value with a creation time, set at construction, and a sequence string used for
 * matching.
 */
package com.tencent.firevideo.modules.comment.publish.cache;

public abstract class CachedData<T> {
    public T data;
    public long createTime;

    CachedData(T data) {

        this.data = data;
        this.createTime = System.currentTimeMillis();
    }

    abstract String getSeq();
}
