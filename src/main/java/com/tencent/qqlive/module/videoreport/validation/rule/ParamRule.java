/*
 * Holds one parameter's constraint as parsed from a template: the key, whether it is required, the
 * raw type, min, max and regex strings, and the Validator built from them. validate delegates
 * entirely to that validator.
 */
package com.tencent.qqlive.module.videoreport.validation.rule;

public class ParamRule {

    private String key;
    private boolean required;
    private String type;
    private String min;
    private String max;
    private String regex;

    /**
     * Starts as accept-all so validate works even when no validator is ever set.
     */
    private Validator validator = AcceptAllValidator.getInstance();

    public ParamRule(String key, boolean required) {
        this.key = key;
        this.required = required;
    }

    public String getKey() {
        return key;
    }

    public boolean isRequired() {
        return required;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getRegex() {
        return regex;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    /**
     * Null resets to accept-all, keeping the field non-null. The validator is not rebuilt when
     * type, min, max or regex change later, so those must be set before it is built.
     */
    public void setValidator(Validator validator) {
        this.validator = validator == null ? AcceptAllValidator.getInstance() : validator;
    }

    public Validator getValidator() {
        return validator;
    }

    public boolean validate(Object value) {
        return validator.validate(value);
    }

}
