/*
 * Strategy for building a Validator from a ParamRule's raw fields; ValidatorFactory selects one by
 * the rule's type.
 */
package com.tencent.qqlive.module.videoreport.validation.source;

import com.tencent.qqlive.module.videoreport.validation.rule.ParamRule;
import com.tencent.qqlive.module.videoreport.validation.rule.Validator;

public interface ValidatorCreator {
    Validator createValidator(ParamRule param);
}
