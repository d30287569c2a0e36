package com.tencent.firevideo.common.base.codes.matcher;

/**
 * 错误码匹配器
 */
public interface CodeMatcher {

    /**
     * 检测匹配
     *
     * @param code code
     * @return 是否匹配
     */
    boolean matches(int code);

}
