/*
 * Asks the server, through the protocol manager, for the user's IP and carrier, and reports back
 * with one listener call carrying an error code, a message, a local carrier type and the IP.
 * Server carrier numbers 0, 1 and 2 become local types 1, 2 and 3. Any other number, and any
 * failure, leaves the type at 0.
 */
package com.tencent.firevideo.common.base.freeflow;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.protocol.qqfire_jce.GetCarrierIPRequest;
import com.tencent.firevideo.protocol.qqfire_jce.GetCarrierIPResponse;
import com.tencent.qqlive.route.IProtocolListener;
import com.tencent.qqlive.route.ProtocolManager;
import com.tencent.qqlive.route.jce.ResponseHead;

/**
 * 获取用户IP及其所属运营商
 */

public class CarrierIpFetcher {

    /**
     * The last argument receives the IP from the reply, or an empty string when the request did
     * not succeed.
     */
    public interface CarrierIpListener {
        void onIpResult(int errCode, String errMsg, int carrierType, String pseudoCode);
    }

    /**
     * With a null listener nothing is sent; otherwise the listener is called once from each
     * onProtocolRequestFinish.
     */
    public static void fetchCarrierIp(final CarrierIpListener listener) {
        if (listener != null) {
            GetCarrierIPRequest req = new GetCarrierIPRequest();
            ProtocolManager.getInstance().sendRequest(
                    ProtocolManager.createRequestId(),
                    req,
                    new IProtocolListener() {
                        @Override
                        public void onProtocolRequestFinish(int reqId, int sendRet, JceStruct request, JceStruct response, ResponseHead rsp) {
                            // These defaults are what the listener sees when sending fails: the
                            // send result as code, empty strings and type 0.
                            String errMsg = "";
                            int errCode = sendRet;
                            String pseudoCode = "";
                            int carrierType = 0;
                            if (sendRet == 0) {
                                if (response == null) {
                                    // A successful send with no reply is given this fixed nonzero
                                    // code so that it does not read as success.
                                    errCode = -861;
                                    errMsg = "response is null";
                                } else {
                                    GetCarrierIPResponse resp = (GetCarrierIPResponse) response;
                                    errMsg = formatResponse(resp);
                                    errCode = resp.errCode;
                                    // IP and carrier are read only for a zero server code; a
                                    // nonzero code still passes the formatted reply as the
                                    // message.
                                    if (errCode == 0) {
                                        pseudoCode = resp.ip;
                                        // 服务端运营商编号转换为本地运营商类型
                                        switch (resp.carrier) {
                                            case 0:
                                                carrierType = 1;
                                                break;
                                            case 1:
                                                carrierType = 2;
                                                break;
                                            case 2:
                                                carrierType = 3;
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                            }
                            listener.onIpResult(errCode, errMsg, carrierType, pseudoCode);
                        }
                    });
        }
    }

    /**
     * Reads resp without a null check, so it is only called inside the non-null branch above.
     */
    static String formatResponse(GetCarrierIPResponse resp) {
        return "[errCode=" + resp.errCode
                + ", carrierType=" + resp.carrier
                + ", ip=" + resp.ip
                + "]";
    }
}
