/*
 * Holds rules per module in an ArrayMap, with each module's list kept in the order rules were
 * added. lookup scans only that module's list and returns the value of the first rule whose
 * matcher accepts the code. Order of adding therefore decides which of two overlapping rules wins.
 */
package com.tencent.firevideo.common.base.codes;

import android.support.v4.util.ArrayMap;

import com.tencent.firevideo.common.base.codes.matcher.AllCodes;
import com.tencent.firevideo.common.base.codes.matcher.CodeMatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 存放并管理Code信息
 */
public class CodeRegistry implements CodeLookup {

    /**
     * 根据模块存放
     */
    private final ArrayMap<Integer, List<Rule>> rulesByModule = new ArrayMap<>();

    /**
     * Package-private, so only code in this package can create a registry.
     */
    CodeRegistry() {
    }

    @Override
    public void add(String value, int module) {
        // Uses the shared AllCodes instance, so this rule accepts every code in its module.
        addRule(value, module, AllCodes.getInstance());
    }

    @Override
    public void add(String value, int module, CodeMatcher matcher) {
        addRule(value, module, matcher);
    }

    private void addRule(String value, int module, CodeMatcher matcher) {
        rulesFor(module).add(new Rule(matcher, new ConfigValue(value)));
    }

    /**
     * Creates and stores the module's list on first use, so the rules later added to it land in
     * the map.
     */
    private List<Rule> rulesFor(int module) {
        List<Rule> out = rulesByModule.get(module);
        if (out == null) {
            out = new ArrayList<>();
            rulesByModule.put(module, out);
        }
        return out;
    }

    @Override
    public ConfigValue lookup(int module, int errorCode) {
        List<Rule> rules = rulesByModule.get(module);
        if (rules == null) {
            return null;
        }
        // Example: module 1 has [SingleCode(5), AllCodes] in that order. lookup(1, 5) returns the
        // first value, lookup(1, 9) returns the second, and lookup(2, 9) returns null.
        for (Rule rule : rules) {
            if (rule.matcher.matches(errorCode)) {
                return rule.value;
            }
        }
        return null;
    }


    /**
     * 包含一个<code>CodeMatcher</code>和一个<code>ConfigValue</code>
     */
    public static class Rule {
        public final CodeMatcher matcher;
        public final ConfigValue value;

        public Rule(CodeMatcher matcher, ConfigValue value) {
            this.matcher = matcher;
            this.value = value;
        }
    }
}
