/*
 * Matches a code only when it is in a fixed set, filled once from the constructor's list. The
 * ArraySet stores each value once, so duplicate codes in the list collapse.
 */
package com.tencent.firevideo.common.base.codes.matcher;

import android.support.v4.util.ArraySet;

import java.util.List;

/**
 * 匹配一系列错误码的匹配器
 */
public class DiscreteCodes implements CodeMatcher {
    private final ArraySet<Integer> codes = new ArraySet<>();

    /**
     * addAll copies the elements into this set, so later changes to the caller's list do not
     * change matching.
     */
    public DiscreteCodes(List<Integer> codes) {
        this.codes.addAll(codes);
    }

    /**
     * 获取用于信息展示的内容
     * eg. «discrete: 1, 2, 3»
     *
     * @return toString
     */
    @Override
    public String toString() {
        // Example: a set holding only 7 gives "discrete: 7", and an empty set gives just
        // "discrete:".
        StringBuilder out = new StringBuilder("discrete:");
        boolean first = true;
        for (int code : codes) {
            out.append(first ? " " : ", ").append(code);
            first = false;
        }
        return out.toString();
    }

    /**
     * 匹配判断
     *
     * @param errorCode 错误码
     * @return 是否匹配
     */
    @Override
    public boolean matches(int errorCode) {
        // The int is boxed to an Integer for the set lookup.
        return codes.contains(errorCode);
    }

}
