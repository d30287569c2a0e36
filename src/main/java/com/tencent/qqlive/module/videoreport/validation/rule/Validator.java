/*
 * Contract for checking one parameter value; describe returns the rule as readable text.
 */
package com.tencent.qqlive.module.videoreport.validation.rule;

public interface Validator {
    boolean validate(Object value);

    String describe();
}
