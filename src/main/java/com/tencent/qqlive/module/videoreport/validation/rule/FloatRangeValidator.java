/*
 * Accepts a value when it converts to a float inside the inclusive range from min to max, and
 * describes the rule as that range in text.
 */
package com.tencent.qqlive.module.videoreport.validation.rule;

public class FloatRangeValidator implements Validator {

    private final float min;
    private final float max;

    public FloatRangeValidator(Float min, Float max) {
        // Null bounds fall back to Float constants; ValidatorFactory only builds this with both
        // bounds parsed and min strictly below max.
        this.min = min == null ? Float.MIN_VALUE : min;
        this.max = max == null ? Float.MAX_VALUE : max;
    }

    @Override
    public boolean validate(Object value) {
        Float floatValue = toFloat(value);
        if (floatValue == null) {
            return false;
        }
        return min <= floatValue && floatValue <= max;
    }

    /**
     * A Float passes through; any other object goes through toString and Float.parseFloat, so
     * Integer 3 becomes 3.0 and "abc" gives null, which validate rejects.
     */
    private Float toFloat(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Float) {
            return (Float) value;
        }
        try {
            String str = value.toString();
            return Float.parseFloat(str);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String describe() {
        return min + " <= value <= " + max;
    }

}
