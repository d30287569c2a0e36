package com.tencent.firevideo.common.base.codes.matcher;

/**
 * 匹配一个闭区间内错误码的匹配器，例如 [100, 200]
 */
public class RangeCodes implements CodeMatcher {
    private final int min;
    private final int max;

    public RangeCodes(int min, int max) {
        this.min = min;
        this.max = max;
    }

    /**
     * 获取用于信息展示的内容
     * eg. «range: 100 ~ 200»
     */
    @Override
    public String toString() {
        return "range: " + min + " ~ " + max;
    }

    @Override
    public boolean matches(int errorCode) {
        return errorCode >= min && errorCode <= max;
    }
}
