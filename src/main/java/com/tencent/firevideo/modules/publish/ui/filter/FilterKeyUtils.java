package com.tencent.firevideo.modules.publish.ui.filter;

/**
 * Cache keys of downloaded filters: one per filter id and version.
 */
public class FilterKeyUtils {
    public static String buildKey(String filterId, String filterVersion) {
        return "filter_" + filterId + "_" + filterVersion;
    }
}
