/*
 * Holds one exposure record handed to IExposureHandler. It pairs a type, saying whether the record
 * stands alone or may combine with others, with the parameter strings to report.
 * ExposureReporterUtils.newIndependentData fills those strings as alternating key and value
 * entries.
 */
package com.tencent.qqlive.exposure_report;

import java.util.Arrays;
import java.util.List;

/**
 * <pre>
 *     desc   : 曝光数据
 * </pre>
 */
public class ExposureData {

    public enum Type {
        INDEPENDENT,    // 独立，仅仅当前有效
        COMMON  // 共通，可以跟其他Independent 或者 Common一起
    }

    public Type type;   // 数据类型
    public List<String> params; // 要上报的参数

    public static ExposureData independent(List<String> params) {
        return new ExposureData(Type.INDEPENDENT, params);
    }

    /**
     * Arrays.asList wraps the varargs array in a fixed-size list, so adding to or removing from
     * params throws.
     */
    public static ExposureData independent(String... params) {
        return independent(Arrays.asList(params));
    }

    public static ExposureData common(List<String> params) {
        return new ExposureData(Type.COMMON, params);
    }

    public static ExposureData common(String... params) {
        return common(Arrays.asList(params));
    }

    public ExposureData(Type type, List<String> params) {
        this.type = type;
        this.params = params;
    }

}
