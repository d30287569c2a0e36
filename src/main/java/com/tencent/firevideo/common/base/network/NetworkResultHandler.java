package com.tencent.firevideo.common.base.network;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.common.base.logreport.JceRequestLog;
import com.tencent.firevideo.common.base.logreport.MTAReport;
import com.tencent.qqlive.route.RequestTaskInfo;
import com.tencent.qqlive.route.jce.ResponseHead;

/**
 * 协议请求结束后的处理：上报请求耗时与结果；失败的请求另报业务错误。
 */
public class NetworkResultHandler {

    /** 网络层结果码直接作为上报与 NAC 统计的结果码 */
    public static int convertErrorCode(int errCode) {
        return errCode;
    }

    public static void onRequestFinish(RequestTaskInfo taskInfo, int cmdId, int errCode, Throwable throwable, int code,
                                       ResponseHead rspHead, JceStruct rspStruct, JceStruct reqStruct) {
        if (throwable != null) {
            JceRequestLog.setThrowable(throwable);
        }
        if (taskInfo != null) {
            int seq = rspHead == null ? 0 : rspHead.requestId;
            JceRequestLog log = new JceRequestLog(seq, taskInfo, errCode, code);
            if (rspHead != null) {
                log.setiJceHeadCode(rspHead.errCode);
            }
            MTAReport.reportJceRequest(log);
        }
        if (errCode != 0) {
            MTAReport.reportServiceError(reqStruct, errCode, 0);
        }
    }
}
