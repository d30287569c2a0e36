/*
 * Accepts a value when it converts to an int inside the inclusive range from min to max, and
 * describes the rule as that range in text.
 */
package com.tencent.qqlive.module.videoreport.validation.rule;

public class IntRangeValidator implements Validator {

    private final int min;
    private final int max;

    public IntRangeValidator(Integer min, Integer max) {
        // A null bound leaves that side open at the int extreme.
        this.min = min == null ? Integer.MIN_VALUE : min;
        this.max = max == null ? Integer.MAX_VALUE : max;
    }

    @Override
    public boolean validate(Object value) {
        Integer intValue = toInt(value);
        if (intValue == null) {
            return false;
        }
        return min <= intValue && intValue <= max;
    }

    /**
     * An Integer passes through; others are parsed from toString, so Long 7 becomes 7 but "7.5"
     * fails and gives null, which makes validate return false.
     */
    private Integer toInt(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Integer) {
            return (Integer) value;
        }
        try {
            String str = value.toString();
            return Integer.parseInt(str);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String describe() {
        return min + " <= value <= " + max;
    }

}
