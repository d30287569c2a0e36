/*
 * Matcher that accepts every code. One instance, created on first getInstance through a holder
 * class, is shared by every match-all rule, and the private constructor keeps other code from
 * making more.
 */
package com.tencent.firevideo.common.base.codes.matcher;

/**
 * 无论<code>code</code>是什么都能匹配成功的匹配器
 */
public class AllCodes implements CodeMatcher {

    private AllCodes() {
    }

    public static AllCodes getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final AllCodes instance = new AllCodes();
    }

    @Override
    public boolean matches(int errorCode) {
        return true;
    }

    @Override
    public String toString() {
        return "AllCode";
    }

}
