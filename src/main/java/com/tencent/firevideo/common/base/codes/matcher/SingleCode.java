package com.tencent.firevideo.common.base.codes.matcher;

/**
 * 匹配单个错误码的匹配器
 */
public class SingleCode implements CodeMatcher {

    private final int code;

    /**
     * Matches by exact equality only. CodeConfig uses it when a row has c_code.
     */
    public SingleCode(int code) {
        this.code = code;
    }

    /**
     * 获取用于信息展示的内容
     * eg. «single: 100»
     *
     * @return toString
     */
    @Override
    public String toString() {
        return "single: " + code;
    }

    /**
     * 匹配判断
     *
     * @param errorCode 错误码
     * @return 是否匹配
     */
    @Override
    public boolean matches(int errorCode) {
        // Any other code, including neighbouring ones, does not match.
        return code == errorCode;
    }

}
