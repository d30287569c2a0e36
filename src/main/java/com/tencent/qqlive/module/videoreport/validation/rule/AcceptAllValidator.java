/*
 * Validator that passes every value and describes itself with an empty string, shared as one
 * lazily built instance that ParamRule and ValidatorFactory fall back to.
 */
package com.tencent.qqlive.module.videoreport.validation.rule;

public class AcceptAllValidator implements Validator {

    @Override
    public boolean validate(Object value) {
        return true;
    }

    @Override
    public String describe() {
        return "";
    }

    public static AcceptAllValidator getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final AcceptAllValidator INSTANCE = new AcceptAllValidator();
    }

}
