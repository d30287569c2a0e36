package com.tencent.qqlive.model;

/**
 * 模型数据的磁盘缓存：先读缓存展示，网络返回后写回缓存。
 */
public interface IModelCacheCallback<T> {
    T loadDataFromDisk();

    void writeDataToDisk(T data);
}
