/*
 * Fetches share details for a scene and a data key, giving up after two seconds. loadShareDetail
 * cancels any earlier load, arms a timeout on the main looper and starts loading.
 * onProtocolRequestFinish disarms the timeout before passing the result on. If the timeout fires
 * first, it cancels the request and reports code -823 with no data.
 */
package com.tencent.firevideo.common.base.share.request;

import android.os.Handler;
import android.os.Looper;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItemDetailRequest;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItemDetailResponse;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;
import com.tencent.qqlive.route.jce.ResponseHead;

public class ShareItemDetailModel extends CommonModel<ShareItemDetailResponse> {
    /**
     * Milliseconds before timeoutTask fires.
     */
    private static final int SHARE_DETAIL_TIMEOUT = 2000;

    private final Handler timeoutHandler = new Handler(Looper.getMainLooper());
    private ShareItemDetailRequest request;
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            //超时后取消请求
            if (mRequest != null) {
                // This runs only while mRequest is non-null, so a timer that fires with no request
                // in flight does nothing.
                cancel();
                updateData(-823, null);
            }
        }
    };

    @Override
    protected int sendProtocolRequest() {
        final int reqId = ProtocolManager.createRequestId();
        return ProtocolManager.getInstance().sendRequest(reqId, request, this);

    }

    @Override
    public void onProtocolRequestFinish(int reqId, int errCode, JceStruct request, JceStruct response, ResponseHead head) {
        // The timer is removed first, so a response that arrives in time never triggers the
        // timeout report.
        timeoutHandler.removeCallbacks(timeoutTask);
        super.onProtocolRequestFinish(reqId, errCode, request, response, head);
    }

    public void loadShareDetail(int scene, String dataKey) {
        // Cancelling and removing the old timer first keeps an earlier call's timer from cutting
        // this load short.
        cancel();
        timeoutHandler.removeCallbacks(timeoutTask);
        request = new ShareItemDetailRequest();
        request.scene = scene;
        request.dataKey = dataKey;
        timeoutHandler.postDelayed(timeoutTask, SHARE_DETAIL_TIMEOUT);
        loadData();
    }
}
