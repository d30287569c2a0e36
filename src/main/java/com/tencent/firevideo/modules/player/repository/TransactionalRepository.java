/*
 * Holds back range and full-change events while runTransaction runs, then sends at most one
 * all-changed event when it ends. For example, an insert at 0 of 3 items and a removal at 5 of 1
 * inside one transaction reach observers as one notifyAllChanged, and a transaction with no
 * changes sends nothing.
 */
package com.tencent.firevideo.modules.player.repository;

import com.tencent.firevideo.common.utils.LogUtils;

public abstract class TransactionalRepository<T> extends NotifyingRepository<T> {
    private volatile boolean inTransaction;
    private volatile boolean pendingNotify;

    public void runTransaction(Runnable runnable) {

        if (runnable == null) {
            return;
        }

        inTransaction = true;

        try {
            runnable.run();
        } catch (Exception e) {
            LogUtils.logErrorWithThrowable("ListTransactionDataRepository", "Exception in runTransaction", e);
        } finally {
            inTransaction = false;
            if (pendingNotify) {
                notifyDataChanged();
            }
            pendingNotify = false;
        }
    }

    @Override
    protected void notifyRangeRemoved(int start, int count) {
        if (inTransaction) {
            pendingNotify = true;
        }else {
            super.notifyRangeRemoved(start, count);
        }
    }

    @Override
    protected void notifyDataChanged() {
        if (inTransaction) {
            pendingNotify = true;
        }else {
            super.notifyDataChanged();
        }
    }

    @Override
    protected void notifyRangeInserted(int start, int count) {
        if (inTransaction) {
            pendingNotify = true;
        }else {
            super.notifyRangeInserted(start, count);
        }
    }
}
