/*
 * Runs one request-response cycle with an optional disk cache. loadData switches to an IO thread,
 * reports any cached data first with isCache true, then sends a request unless one is in flight;
 * refresh sends one directly. mRequest marks the request in flight: sendRequest sets it, and
 * updateData clears it when the subclass delivers the result. That result is then reported and
 * written to the cache. cancel drops pending UI posts and cancels the request.
 */
package com.tencent.qqlive.model;

import com.tencent.qqlive.utils.ThreadManager;

public abstract class BaseModel<T> extends AbstractModel<T> {
    protected Object mRequest;
    protected T mData;
    /**
     * True while the current data came from the cache; BasePreGetNextPageModel reads it to decide
     * whether to use append mode.
     */
    boolean mIsCacheData;

    public void loadData() {
        ThreadManager.getInstance().execIo(new Runnable() {
            @Override
            public void run() {
                loadCache();
                synchronized (BaseModel.this) {
                    if (mRequest != null) {
                        return;
                    }

                    // A null return leaves no request marked, so the next loadData or refresh may
                    // send again.
                    mRequest = sendRequest();
                }
            }
        });
    }

    protected void loadCache() {
        if (mModelCacheCallback != null) {
            T data = mModelCacheCallback.loadDataFromDisk();
            if (data != null) {
                synchronized (BaseModel.this) {
                    mData = data;
                    onCacheLoaded(mData);
                }
            }

        }
    }

    protected void onCacheLoaded(T data) {
        mIsCacheData = true;
        sendMessageToUI(this, 0, true, mData);
    }

    public synchronized void refresh() {
        if (mRequest != null) {
            return;
        }
        mRequest = sendRequest();
    }

    protected abstract Object sendRequest();

    protected abstract void cancelRequest(Object request);

    public synchronized void cancel() {
        // Removes every pending listener post of this model, including an already queued cache
        // result.
        mUiHandler.removeCallbacksAndMessages(null);
        if (mRequest != null) {
            cancelRequest(mRequest);
            mRequest = null;
        }
    }

    protected synchronized void updateData(int errCode, T data) {
        mRequest = null;
        mData = data;
        sendMessageToUI(this, errCode, false, mData);
        if (mModelCacheCallback != null) {
            mModelCacheCallback.writeDataToDisk(mData);
        }
    }

    public synchronized T getData() {
        return mData;
    }
}
