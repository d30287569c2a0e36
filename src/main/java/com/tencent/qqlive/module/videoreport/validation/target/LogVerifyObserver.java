/*
 * Verification observer that writes each error message of a result to the error log under the
 * VerifyError tag; show needs no setup.
 */
package com.tencent.qqlive.module.videoreport.validation.target;

import com.tencent.qqlive.module.videoreport.Logger2;
import com.tencent.qqlive.module.videoreport.validation.result.VerifyError;
import com.tencent.qqlive.module.videoreport.validation.result.VerifyResult;

import java.util.List;

/**
 * 控制台打印日志方式的校验结果观察者
 */
public class LogVerifyObserver implements VerifyObserver {

    @Override
    public void show() {
        // NOP
    }

    @Override
    public void onVerifyResult(VerifyResult verifyResult) {
        // A result without errors logs nothing.
        List<VerifyError> errors = verifyResult.getErrors();
        for (VerifyError error : errors) {
            Logger2.error("VerifyError", error.message);
        }
    }
}
