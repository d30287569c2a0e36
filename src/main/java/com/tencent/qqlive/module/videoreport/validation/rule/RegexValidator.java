/*
 * Checks a value's text against a compiled regular expression, and describes the rule as the
 * pattern source.
 */
package com.tencent.qqlive.module.videoreport.validation.rule;

import com.tencent.qqlive.module.videoreport.Logger2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexValidator implements Validator {

    private final String regex;
    private final Pattern pattern;

    private RegexValidator(String regex, Pattern pattern) {
        this.regex = regex;
        this.pattern = pattern;
    }

    /**
     * Compiles the pattern once; a pattern that fails to compile, or a null one, is logged and
     * gives null, which RegexCreator replaces with accept-all.
     */
    public static RegexValidator create(String regex) {
        try {
            Pattern pattern = Pattern.compile(regex);
            return new RegexValidator(regex, pattern);
        } catch (Exception e) {
            Logger2.debug("RegexValidator", "create Pattern failed from: " + regex);
        }
        return null;
    }

    /**
     * Uses matches(), so the whole toString() text must match: with pattern \d+, "12" passes and
     * "12a" fails. Null is rejected.
     */
    @Override
    public boolean validate(Object value) {
        if (value == null) {
            return false;
        }
        String valueStr = value.toString();
        Matcher matcher = pattern.matcher(valueStr);
        return matcher.matches();
    }

    @Override
    public String describe() {
        return regex;
    }

}
