/*
 * Chooses how a ParamRule's raw strings become a Validator. Type "int" or "float" selects a range
 * creator, and any other type selects the regex creator. The range creators fall back to regex
 * handling when the bounds don't form a usable range, and the regex creator falls back to
 * accept-all. Each creator is a lazily built singleton.
 */
package com.tencent.qqlive.module.videoreport.validation.source;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tencent.qqlive.module.videoreport.validation.rule.AcceptAllValidator;
import com.tencent.qqlive.module.videoreport.validation.rule.FloatRangeValidator;
import com.tencent.qqlive.module.videoreport.validation.rule.IntRangeValidator;
import com.tencent.qqlive.module.videoreport.validation.rule.ParamRule;
import com.tencent.qqlive.module.videoreport.validation.rule.RegexValidator;
import com.tencent.qqlive.module.videoreport.validation.rule.Validator;

class ValidatorFactory {

    /**
     * Never returns null, because every creator path ends in a real validator or accept-all.
     */
    public static Validator create(ParamRule rule) {
        ValidatorCreator creator = selectCreator(rule);
        return creator == null ? AcceptAllValidator.getInstance() : creator.createValidator(rule);
    }

    private static ValidatorCreator selectCreator(ParamRule rule) {
        // The type must be non-null, since a switch on a null String throws NullPointerException;
        // the JSON parser always supplies a string. Matching is exact and case-sensitive, so "Int"
        // takes the regex path.
        String type = rule.getType();
        switch (type){
            case "int":
                return IntRangeCreator.getInstance();
            case "float":
                return FloatRangeCreator.getInstance();
            default:
                return RegexCreator.getInstance();
        }
    }

    private static class FloatRangeCreator extends RangeCreator<Float> {

        @Override
        protected Float parseValue(String valueStr) {
            return parseFloat(valueStr);
        }

        /**
         * The comparison is strictly less, so equal bounds such as 2.5 and 2.5 fall back to the
         * regex path.
         */
        @Override
        protected boolean isOrdered(@NonNull Float min, @NonNull Float max) {
            return min < max;
        }

        @NonNull
        @Override
        protected Validator createRange(Float min, Float max) {
            return new FloatRangeValidator(min, max);
        }

        /**
         * Empty text, or text that doesn't parse such as "x", gives null, which makes RangeCreator
         * fall back.
         */
        protected Float parseFloat(String valueStr) {
            Float value;
            try {
                value = TextUtils.isEmpty(valueStr) ? null : Float.parseFloat(valueStr);
            } catch (Exception e) {
                value = null;
            }
            return value;
        }

        public static FloatRangeCreator getInstance() {
            return InstanceHolder.INSTANCE;
        }

        private FloatRangeCreator() {
        }

        private static class InstanceHolder {
            static final FloatRangeCreator INSTANCE = new FloatRangeCreator();
        }
    }

    private static class IntRangeCreator extends RangeCreator<Integer> {

        @Override
        protected Integer parseValue(String valueStr) {
            return parseInt(valueStr);
        }

        @Override
        protected boolean isOrdered(@NonNull Integer min, @NonNull Integer max) {
            return min < max;
        }

        @NonNull
        @Override
        protected Validator createRange(Integer min, Integer max) {
            return new IntRangeValidator(min, max);
        }

        /**
         * Only plain integers parse: "10" gives 10, while "1.5" or "" give null and trigger the
         * regex fallback.
         */
        protected Integer parseInt(String valueStr) {
            Integer value;
            try {
                value = TextUtils.isEmpty(valueStr) ? null : Integer.parseInt(valueStr);
            } catch (Exception e) {
                value = null;
            }
            return value;
        }

        public static IntRangeCreator getInstance() {
            return IntRangeCreator.InstanceHolder.INSTANCE;
        }

        private IntRangeCreator() {
        }

        private static class InstanceHolder {
            static final IntRangeCreator INSTANCE = new IntRangeCreator();
        }
    }

    /**
     * Extends RegexCreator so that super.createValidator serves as the fallback when no range can
     * be built.
     */
    private abstract static class RangeCreator<T extends Number> extends RegexCreator {

        private RangeCreator() {
        }

        /**
         * Builds a range only when both bounds parse and min is strictly below max, and the regex
         * field is then ignored. Example: type "int" with min "1" and max "10" gives
         * IntRangeValidator(1, 10), while min "10" with max "1", or a missing max, goes to the
         * regex path.
         */
        @Override
        public Validator createValidator(ParamRule rule) {
            String minValueStr = rule.getMin();
            String maxValueStr = rule.getMax();
            T min = parseValue(minValueStr);
            T max = parseValue(maxValueStr);
            if (min != null && max != null && isOrdered(min, max)) {
                return createRange(min, max);
            }
            return super.createValidator(rule);
        }

        protected abstract T parseValue(String valueStr);

        protected abstract boolean isOrdered(@NonNull T min, @NonNull T max);

        @NonNull
        protected abstract Validator createRange(T min, T max);

    }

    private static class RegexCreator implements ValidatorCreator {

        /**
         * An empty regex, the literal text "null", or a pattern that fails to compile each give
         * accept-all, so a rule never ends up without a validator.
         */
        @Override
        public Validator createValidator(ParamRule rule) {
            String regex = rule.getRegex();
            if (TextUtils.isEmpty(regex) || "null".equals(regex)) {
                return AcceptAllValidator.getInstance();
            }
            RegexValidator validator = RegexValidator.create(regex);
            return validator != null ? validator : AcceptAllValidator.getInstance();
        }

        public static RegexCreator getInstance() {
            return InstanceHolder.INSTANCE;
        }

        private static class InstanceHolder {
            static final RegexCreator INSTANCE = new RegexCreator();
        }

    }

}
