/*
 * Sends one protocol request for a user's carrier order and hands the raw reply to a listener;
 * also formats such a reply for logging. The reply is not interpreted here, so callers decide what
 * counts as success.
 */
package com.tencent.firevideo.common.base.freeflow;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.protocol.qqfire_jce.GetCarrierUserOrderRequest;
import com.tencent.firevideo.protocol.qqfire_jce.GetCarrierUserOrderResponse;
import com.tencent.qqlive.route.IProtocolListener;
import com.tencent.qqlive.route.ProtocolManager;
import com.tencent.qqlive.route.jce.ResponseHead;

/**
 * 获取运营商订单信息
 */

public class CarrierOrderFetcher {

    public interface CarrierOrderListener {
        void onOrderResult(int errCode, GetCarrierUserOrderResponse resp);
    }

    /**
     * Nothing is sent for a null listener. A null userMob or token is replaced by an empty string
     * before the request is built, so the request never holds null for them.
     */
    public static void fetchUserOrder(int carrierType, String userMob, String token, final CarrierOrderListener listener) {
        if (listener != null) {
            if (userMob == null) {
                userMob = "";
            }
            if (token == null) {
                token = "";
            }
            GetCarrierUserOrderRequest req = new GetCarrierUserOrderRequest(
                    carrierType,
                    token,
                    userMob
            );
            ProtocolManager.getInstance().sendRequest(
                    ProtocolManager.createRequestId(),
                    req,
                    new IProtocolListener() {
                        @Override
                        public void onProtocolRequestFinish(int reqId, int sendRet, JceStruct request, JceStruct response, ResponseHead rsp) {
                            // The listener gets the send result, not the server's errCode, and the
                            // cast reply may be null, so callers must check both.
                            listener.onOrderResult(sendRet, (GetCarrierUserOrderResponse) response);
                        }
                    });
        }
    }

    /**
     * A null reply gives null instead of a string, so the method can go straight into a log call
     * after a failed request.
     */
    public static String formatResponse(GetCarrierUserOrderResponse resp) {
        if (resp == null) {
            return null;
        }
        return "[errCode=" + resp.errCode
                + ", carrier=" + resp.carrier
                + ", state=" + resp.state
                + ", serviceTime=" + resp.serviceTime
                + ", orderTime=" + resp.orderTime
                + ", cancelTime=" + resp.cancelTime
                + ", endTime=" + resp.endTime
                + ", flowTime=" + resp.flowTime
                + ", flowByte=" + resp.flowByte
                + ", hollywood=" + resp.hollywoodStatus
                + ", userPhone=" + resp.userPhone
                + ", subType=" + resp.subType
                + ", flowRunOut=" + resp.flowRunOut
                + "]";
    }
}
