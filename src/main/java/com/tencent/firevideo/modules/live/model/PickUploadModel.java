/*
 * Submits a batch of picks and handles the reply, including a verification step. submitPick builds
 * a new request and sends it directly, without the inherited load. Every send first rewrites the
 * shared requestParam with network-dependent timeouts and no retry. On error code 1014 a
 * verification dialog opens, and after the user supplies a token the same request is resent with
 * the verification fields filled. Other outcomes show toasts and reach the base model wrapped in a
 * PickUploadInfo.
 */
package com.tencent.firevideo.modules.live.model;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.view.pickanim.PickVerifyManager;
import com.tencent.firevideo.protocol.qqfire_jce.PickInfo;
import com.tencent.firevideo.protocol.qqfire_jce.PickUploadRequest;
import com.tencent.firevideo.protocol.qqfire_jce.PickUploadResponse;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;
import com.tencent.qqlive.route.RequestParam;
import com.tencent.qqlive.route.jce.ResponseHead;
import com.tencent.qqlive.utils.AppNetworkUtils;

/**
 * Desc: 提交点赞数.
 */
public class PickUploadModel extends CommonModel<PickUploadInfo> {

    /**
     * This single RequestParam is shared by every send, and applyNetworkParams overwrites its
     * fields before each use.
     */
    private RequestParam requestParam;
    /**
     * True while a verification dialog is open. A second 1014 reply during that time is dropped
     * with no dialog and no base callback.
     */
    private boolean waterProofHit;
    private PickUploadRequest pickUploadRequest;

    public PickUploadModel() {
        requestParam = new RequestParam();
    }

    public void submitPick(PickInfo pickInfo, int count, String seqId) {
        pickUploadRequest = new PickUploadRequest();
        pickUploadRequest.pickRequest = pickInfo;
        pickUploadRequest.picksIfRequest = count;
        pickUploadRequest.sequenceId = seqId;
        // The verification fields start as null and are filled only when a 1014 reply is resent
        // after verification.
        pickUploadRequest.waterProofContext = null;
        pickUploadRequest.waterProofRandStr = null;
        pickUploadRequest.token = null;
        sendProtocolRequest();
    }

    @Override
    protected int sendProtocolRequest() {
        applyNetworkParams();
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), -1,
                ProtocolManager.AutoFlag.Unknown, pickUploadRequest, this, ProtocolManager.ContentType.JCE, requestParam);
    }

    /**
     * Sends an already-built request after verification so the filled token fields go out. Unlike
     * sendProtocolRequest, it leaves pickUploadRequest untouched and discards the request id.
     */
    private void resendPick(PickUploadRequest request) {
        applyNetworkParams();
        ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), -1,
                ProtocolManager.AutoFlag.Unknown, request, this, ProtocolManager.ContentType.JCE, requestParam);
    }

    private void applyNetworkParams() {
        int connectTimeout, readTimeout, writeTimeout;

        // Timeouts are in seconds and depend on the connection: Wi-Fi uses 5/10/10, mobile uses
        // 10/20/20, and anything else uses 10/30/30 for connect/read/write.
        if (AppNetworkUtils.isWifi()) {
            connectTimeout = 5;
            readTimeout = 10;
            writeTimeout = 10;
        } else if (AppNetworkUtils.isMobile()) {
            connectTimeout = 10;
            readTimeout = 20;
            writeTimeout = 20;
        } else {
            connectTimeout = 10;
            readTimeout = 30;
            writeTimeout = 30;
        }

        requestParam.needRetry = false;
        requestParam.connectTimeoutSecond = connectTimeout;
        requestParam.readTimeoutSecond = readTimeout;
        requestParam.writeTimeoutSecond = writeTimeout;
    }

    @Override
    public synchronized void onProtocolRequestFinish(int reqId, int errCode, JceStruct request, JceStruct response, ResponseHead head) {
        LogUtils.logDebug("PickManager", "pick请求回报");
        if (errCode == 0 && response != null && request != null) {
            PickUploadResponse pickResponse = (PickUploadResponse) response;
            PickUploadRequest pickRequest = (PickUploadRequest) request;
            errCode = pickResponse.errCode;

            // 防水墙判断
            if (errCode == 1014) {
                if (waterProofHit) {
                    LogUtils.logDebug("PickManager", "pick请求回报，命中第二个防水墙，不弹窗");
                    return;
                }

                LogUtils.logDebug("PickManager", "pick请求回报，命中防水墙");
                waterProofHit = true;
                // The callback gets the user's token and random string. If either one is
                // non-empty, verification counts as completed.
                PickVerifyManager.showVerifyDialog((token, randStr) -> {
                    waterProofHit = false;

                    if (TextUtils.isEmpty(token) && TextUtils.isEmpty(randStr)) {
                        LogUtils.logDebug("PickManager", "pick命中防水墙，取消验证");
                        // On cancellation the base model receives -1, a PickUploadInfo holding the
                        // request with no response, and a null request and head.
                        super.onProtocolRequestFinish(reqId, -1, null, new PickUploadInfo((PickUploadRequest) request, null), null);
                        return;

                    }
                    // The server's waterProofContext is copied into the original request so that
                    // the resend carries it along with the new token and random string.
                    pickRequest.waterProofContext = pickResponse.waterProofContext;
                    pickRequest.token = token;
                    pickRequest.waterProofRandStr = randStr;

                    resendPick(pickRequest);
                    LogUtils.logDebug("PickManager", "pick命中防水墙，验证通过，重发请求：" + pickRequest.picksIfRequest);
                });
                // Returning here skips the base callback. Listeners hear about this submission
                // only after the resend finishes or verification is cancelled.
                return;
            }

            // 根据错误码提示
            showPickError(errCode, pickRequest, pickResponse);
        } else {
            ToastHelper.showErrorToast(StringUtils2.getResString(R.string.p1, errCode));
            // Error 1015006 also triggers a login refresh, which is posted to the main thread.
            if (errCode == 1015006) {
                FireApplication.postToMainThread(() -> LoginManager.getInstance().refreshLogin());
            }
        }
        // A transport-level code of 1014 in the failure branch also skips the base callback. On
        // that branch the wrapped request or response may be null.
        if (errCode != 1014) {
            super.onProtocolRequestFinish(reqId, errCode, request, new PickUploadInfo((PickUploadRequest) request, (PickUploadResponse) response), head);
        }
    }

    private void showPickError(int errCode, PickUploadRequest request, PickUploadResponse pickResponse) {
        // On success, a confirmation toast appears only when the request carried a token, meaning
        // it was resent after verification.
        if (errCode == 0) {
            if (!TextUtils.isEmpty(request.token)) {
                ToastHelper.showToast(MiscUtils.getStringSafe(R.string.nt));
            }

        } else if (errCode != 999999) {
            String errMsg = pickResponse.errMsg;

            // A non-empty server errMsg is used first. If it is empty, four known codes map to
            // fixed strings, and any other code falls back to the generic message formatted with
            // the code. For example, code 1013 with an empty errMsg shows that generic text with
            // 1013.
            if (TextUtils.isEmpty(errMsg)) {
                switch (errCode) {
                case 1010:
                    errMsg = StringUtils2.getResString(R.string.oy);
                    break;
                case 1011:
                    errMsg = StringUtils2.getResString(R.string.p0);
                    break;
                case 1012:
                    errMsg = StringUtils2.getResString(R.string.p2);
                    break;
                case 1015:
                    errMsg = StringUtils2.getResString(R.string.ns);
                    break;
                }
            }

            ToastHelper.showErrorToast(StringUtils2.defaultIfEmpty(errMsg, StringUtils2.getResString(R.string.p1, errCode)));
        }
    }
}
