package com.tencent.qqlive.module.videoreport.validation.target;

import com.tencent.qqlive.module.videoreport.validation.result.VerifyResult;

/**
 * 描述：校验结果观察者
 */
public interface VerifyObserver {

    /**
     * Sets up the observer's output; an implementation may do nothing.
     */
    void show();

    /**
     * 当页面校验后会得到结果，在该方法中处理结果.
     * @param verifyResult the original result.
     */
    void onVerifyResult(VerifyResult verifyResult);
}
