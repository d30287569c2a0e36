package com.tencent.qqlive.moduleupdate;

/**
 * Result of one module update: failure codes are those ModuleUpdater documents.
 */
public interface UpdateCallback {
    void onSuccess();

    void onFailure(int errCode);
}
