package com.tencent.firevideo.common.base.codes;

import com.tencent.firevideo.common.base.codes.matcher.CodeMatcher;

/**
 * <code>Code</code>查找器
 */
public interface CodeLookup {

    /**
     * 使用默认<code>CodeMatcher</code>添加一个rule
     *
     * @param str    value
     * @param module module
     */
    void add(String str, int module);

    /**
     * Adds a rule that applies only to codes the matcher accepts; CodeRegistry tries a module's
     * rules in the order they were added.
     */
    void add(String s, int i, CodeMatcher codeMatcher);

    /**
     * @param type 模块
     * @param code 代码
     * @return 如果找到匹配，返回{@link ConfigValue}，否则返回<code>null</code>
     */
    public abstract ConfigValue lookup(int type, int code);

}
