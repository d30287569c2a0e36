/*
 * Collects the errors found for one View's report chain. ResultBuilder creates it and adds errors,
 * and observers read them back either as error objects or as message strings.
 */
package com.tencent.qqlive.module.videoreport.validation.result;

import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.module.videoreport.event.ReportEvent;
import com.tencent.qqlive.module.videoreport.model.ReportChain;
import com.tencent.qqlive.module.videoreport.validation.rule.ParamRule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 封装同一 View 上报事件的验证结果。
 */
public class VerifyResult {


    private final View view;
    private final ReportChain chain;

    VerifyResult(View view, ReportChain chain) {
        this.view = view;
        this.chain = chain;
    }

    private final List<VerifyError> errors = new ArrayList<>();
    /**
     * Must stay declared after errors, because instance initializers run in source order and
     * unmodifiableList would throw on a null list. The view is live, so errors added later show
     * through it.
     */
    private final List<VerifyError> readOnlyErrors = Collections.unmodifiableList(errors);

    void addError(int type, ReportEvent event, ParamRule rule) {
        VerifyError error = VerifyError.builder(chain)
                .setType(type)
                .setEvent(event)
                .setRule(rule)
                .build();
        errors.add(error);
    }

    public View getView() {
        return view;
    }

    public List<VerifyError> getErrors() {
        return readOnlyErrors;
    }

    /**
     * Builds a new list on each call, skipping null errors and empty messages such as those of
     * unknown types.
     */
    public List<String> getReasons() {
        List<String> messages = new ArrayList<>();
        for (VerifyError error : errors) {
            if (error != null && !TextUtils.isEmpty(error.message)) {
                messages.add(error.message);
            }
        }
        return messages;
    }
}
