/*
 * Base for data models that report load results to registered listeners on the main thread.
 * Listeners are kept in a ListenerMgr. Each result is posted to a Handler bound to the main
 * Looper, which then calls onLoadFinish on the listeners with the model, error code, cache flag
 * and data. Subclasses keep the optional disk cache callback set here and call sendMessageToUI
 * when a load ends.
 */
package com.tencent.qqlive.model;

import android.os.Handler;
import android.os.Looper;

import com.tencent.qqlive.utils.ListenerMgr;

public abstract class AbstractModel<T> {
    public interface IModelListener<T> {
        void onLoadFinish(AbstractModel model, int errCode, boolean isCache, T data);
    }

    protected Handler mUiHandler;
    protected ListenerMgr<IModelListener> mListenerMgr;
    /**
     * Package-private so that BaseModel and its subclasses can read and write the disk cache
     * through it; null means no caching.
     */
    IModelCacheCallback<T> mModelCacheCallback;

    public AbstractModel() {
        mUiHandler = new Handler(Looper.getMainLooper());
        mListenerMgr = new ListenerMgr<IModelListener>();
    }

    public void register(IModelListener listener) {
        mListenerMgr.register(listener);
    }

    public void unregister(IModelListener listener) {
        mListenerMgr.unregister(listener);
    }

    protected void setCacheCallback(IModelCacheCallback<T> modelCacheCallback) {
        mModelCacheCallback = modelCacheCallback;
    }

    private void sendMessageToUI(final AbstractModel model, final int errCode, final boolean isCache, final T data, final int delay) {
        synchronized (this) {
            // Posting even with zero delay means listeners never run on the calling thread,
            // including when it is the main thread. BaseModel.cancel removes these pending posts
            // through the same handler.
            mUiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListenerMgr.startNotify(new ListenerMgr.INotifyCallback<IModelListener>() {
                        @Override
                        public void onNotify(IModelListener listener) {
                            listener.onLoadFinish(model, errCode, isCache, data);
                        }
                    });
                }
            }, delay);
        }
    }

    protected void sendMessageToUI(final AbstractModel model, final int errCode, final boolean isCache, final T data) {
        sendMessageToUI(model, errCode, isCache, data, 0);

    }

}
