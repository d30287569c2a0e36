/*
 * Report payload made of a page id and a string-keyed parameter map. It is reused through
 * ReusablePool, and clear resets both fields.
 */
package com.tencent.qqlive.module.videoreport.model;

import android.support.v4.util.ArrayMap;

import java.util.Map;

/**
 * 上报数据模型
 */
public class ReportData {

    public String pageId;

    public Map<String, Object> params = new ArrayMap<>();

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    /**
     * Null keys are dropped silently, and null values are stored as an empty string.
     */
    public void putParam(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            value = ""; // 如果value为null，统一替换为空字符串
        }
        params.put(key, value);
    }

    /**
     * Unlike putParam, this copies entries as they are, null values included. A null map is
     * ignored.
     */
    public void putAllParams(Map<String, ?> map) {
        if (map != null) {
            params.putAll(map);
        }
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void clear() {
        pageId = null;
        params.clear();
    }

}
