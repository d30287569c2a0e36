/*
 * Connects BaseModel to ProtocolManager requests that return a single JceStruct. sendRequest asks
 * the subclass for a protocol request id and keeps it as mRequest only when it is positive;
 * cancelRequest passes that id back to ProtocolManager. When the request finishes, the response is
 * cast to T and handed to updateData. On success the response head is kept and, if a head cache
 * callback is set, saved. loadCache reads the saved head before the data cache.
 */
package com.tencent.qqlive.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.route.IProtocolListener;
import com.tencent.qqlive.route.Log;
import com.tencent.qqlive.route.ProtocolManager;
import com.tencent.qqlive.route.jce.ResponseHead;

public abstract class CommonModel<T extends JceStruct> extends BaseModel<T> implements IProtocolListener {
    private static final String TAG = "CommonModel";

    private ResponseHead mResponseHead;
    private IModelCacheCallback<ResponseHead> mResponseHeadCacheCallback;

    @Override
    protected final Object sendRequest() {
        int result = sendProtocolRequest();
        // A non-positive id counts as not sent; returning null leaves mRequest empty, so refresh
        // can try again.
        if (result > 0) {
            return result;
        }
        return null;
    }

    protected abstract int sendProtocolRequest();

    private void cancelProtocolRequest(int reqId) {
        ProtocolManager.getInstance().cancelRequest(reqId);
    }

    public void setResponseHeadCacheCallback(IModelCacheCallback<ResponseHead> responseHeadCacheCallback) {
        mResponseHeadCacheCallback = responseHeadCacheCallback;
    }

    @Override
    protected void loadCache() {
        if (mResponseHeadCacheCallback != null) {
            mResponseHead = mResponseHeadCacheCallback.loadDataFromDisk();
        }
        super.loadCache();
    }

    @Override
    protected final void cancelRequest(Object request) {
        if (request instanceof Integer) {
            cancelProtocolRequest((Integer) request);
        }
    }

    @Override
    public void onProtocolRequestFinish(int requestId, int errCode, JceStruct req, JceStruct resp, ResponseHead responseHead) {
        // Runs for errors too, so listeners get a non-zero errCode together with whatever resp
        // holds, which may be null.
        updateData(errCode, (T) resp);
        if (errCode == 0) {
            mResponseHead = responseHead;
            Log.d(TAG, "onProtocolRequestFinish: model = " + this.getClass().getSimpleName() + ", reportInfos = " + (mResponseHead == null ? "null ResponseHead" : mResponseHead.reportInfos));
            if (mResponseHeadCacheCallback != null) {
                mResponseHeadCacheCallback.writeDataToDisk(mResponseHead);
            }
        }
    }

    public ResponseHead getResponseHead() {
        return mResponseHead;
    }

}
