/*
 * Runs one request end to end on an executor thread. run checks the address, request struct and
 * command id, splits host and port (switching to an IP server from NACManager when a domain lookup
 * fails), packs and encodes the body, and hands it to RouteConfig.sendRequest with this task as
 * the callback. RouteConfig answers through onRequestBegin, which stores the handle cancelTask
 * needs, and onRequestFinish, which maps transport failures, text replies and bad or error-bearing
 * packets to distinct result codes. Apart from cancellation, every path ends in onFinish, which
 * tells the INetworkListener, reports the address outcome to NACManager and passes the log fields
 * to RouteConfig.
 */
package com.tencent.qqlive.route;

import android.os.SystemClock;
import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.route.jce.RequestCommand;
import com.tencent.qqlive.route.jce.ResponseCommand;
import com.tencent.qqlive.route.jce.ResponseHead;
import com.tencent.qqlive.route.jce.ServerInfo;
import com.tencent.qqlive.utils.AppNetworkUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

/**
 * 一次会话请求任务
 */
public class NetWorkTask implements RouteConfig.OnRequestCallback, Runnable {

    /**
     * Its ip may carry a ":port" suffix; run replaces this object with NACManager's IP server when
     * resolving a domain fails.
     */
    private ServerInfo requestServerInfo;       // 请求地址
    private volatile boolean mIsCanceled;       // 任务是否已取消
    /**
     * Handle received in onRequestBegin; it is volatile so a cancelTask call on another thread
     * sees it once set.
     */
    private volatile Object requestResult;

    private JceStruct mCmdRequest;
    IProtocolListener mProtocolListener;
    private int mTaskId;                            // 用于取消对应任务
    /**
     * The -1 default makes run derive the id from mCmdRequest through RouteConfig.
     */
    private int mCmdId = -1;                        // >=0 则使用该值，<0 则使用该请求的cmdid
    private INetworkListener mINetworkListener;     // 将访问结果通过该接口回传给ProtocolManager
    /**
     * ProtocolManager fills this from AutoFlag.getValue (0 unknown, 1 manual, 2 auto) and run
     * forwards it to packageRequest.
     */
    private int mIsAuto = 0;
    /**
     * Stored as the enum ordinal and written into the request head after packing.
     */
    private int mRequestContentType = ProtocolManager.ContentType.JCE.ordinal(); // 请求ContentType默认为Jce

    /**
     * Start time reported to NACManager with the outcome; run restarts it when it switches to a
     * fallback IP server.
     */
    private long netWorkRequestTime;
    private RequestParam requestParam;

    // 上报日志参数
    public int log_NACState;
    /**
     * Set to mCmdId both before and after id resolution, so an early failure still logs the raw
     * value, possibly -1.
     */
    public long log_srvCmdId;
    public String log_serverIp = "";
    public long log_sendDataSize;
    public long log_recvDataSize;
    public long log_connStartTime;
    public long log_sendDataStartTime;
    public long log_recvDataStartTime;
    public long log_EndTime;

    /**
     * 构造一个网络会话请求任务
     *
     * @param srvInfo 发起访问的服务器IP/PORT
     * @param requestId  请求标识，用于取消对应任务
     * @param nacState  nac状态
     */
    public NetWorkTask(ServerInfo srvInfo, int requestId, int nacState) {
        // nacState is both a log field and the switch in run that decides whether the address is a
        // domain to resolve.
        mTaskId = requestId;
        mIsCanceled = false;
        this.requestServerInfo = srvInfo;
        this.log_NACState = nacState;
    }

    public int getTaskId() {
        return mTaskId;
    }

    /**
     * Runs on RouteConfig's executor. Early exits report fixed codes through onFinish: -802 for a
     * missing address or request, -864 for an invalid command id, -800 with no active network,
     * -863 when packing or encoding fails.
     */
    @Override
    public void run() {
        log_srvCmdId = mCmdId;
        netWorkRequestTime = System.currentTimeMillis();
        if (requestServerInfo.ip == null || mCmdRequest == null) {
            SystemClock.sleep(50);
            onFinish(-802, null, null, null);
            return;
        }

        // A negative id asks RouteConfig to derive one from the struct; an explicit id is only
        // validated.
        if (mCmdId < 0) {
            mCmdId = RouteConfig.getRequestCmdId(mCmdRequest);
            if (mCmdId < 0) {
                onFinish(-864, null, null, null);
                return;
            }
        } else {
            boolean valid = RouteConfig.checkRequestCmdId(mCmdId);
            if (!valid) {
                onFinish(-864, null, null, null);
                return;
            }
        }

        log_srvCmdId = mCmdId;

        // Cancellation here returns without onFinish, so no listener hears anything;
        // ProtocolManager has already dropped the task from its map by then.
        if (mIsCanceled) {
            return;
        }

        if (!AppNetworkUtils.isNetworkActive()) {
            SystemClock.sleep(50);
            onFinish(-800, null, null, null);
            return;
        }

        String url;
        String ip = requestServerInfo.ip;
        String port = "80";
        int startIndex = ip.lastIndexOf(':');
        if (startIndex > 0 && startIndex < ip.length() - 1) {
            port = ip.substring(startIndex + 1);
            ip = ip.substring(0, startIndex);
        }
        // In DOMAIN state the host is resolved first. On a failed lookup the domain is reported to
        // NACManager as failed, then the IP server, a fresh start time and the new state are
        // taken, and the port is split again the same way.
        if (this.log_NACState == NACManager.NACState.DOMAIN.getValue()) {
            ip = DNSLookupManager.getIPByName(ip);
            if (ip == null) {
                NACManager.getInstance().onRequestFinish(netWorkRequestTime, requestServerInfo.ip, false);
                requestServerInfo = NACManager.getInstance().getIPServer();
                netWorkRequestTime = System.currentTimeMillis();
                this.log_NACState = NACManager.getInstance().getState();
                ip = requestServerInfo.ip;
                port = "80";
                startIndex = ip.lastIndexOf(':');
                if (startIndex > 0 && startIndex < ip.length() - 1) {
                    port = ip.substring(startIndex + 1);
                    ip = ip.substring(0, startIndex);
                }
            }
        }
        log_serverIp = ip;

        url = "http://" + AppNetworkUtils.convertIPV6Url(ip) + ":" + port;

        RequestCommand requestCommand;
        try {
            // mCmdRequest is non-null here, so packageRequest builds a command; any exception
            // thrown while packing becomes -863.
            requestCommand = ProtocolPackage.packageRequest(mCmdId, mTaskId, mCmdRequest, mIsAuto);
            requestCommand.head.contentType = mRequestContentType;
        } catch (Exception e) {
            onFinish(-863, e, null, null);
            return;
        }

        // The packed command is wrapped by UnifiedProtocolUtils; a null result is reported with
        // the same -863 code as a packing failure.
        byte[] body = UnifiedProtocolUtils.encodeUnifiedRequest(requestCommand, mTaskId);

        if (body == null) {
            onFinish(-863, null, null, null);
            return;
        }

        log_sendDataSize = body.length;
        // All four timestamps get the same instant just before sending; only log_EndTime moves
        // later, and only when a non-empty reply arrives.
        log_EndTime = log_recvDataStartTime = log_sendDataStartTime = log_connStartTime = System.currentTimeMillis();

        Map<String, String> header = null;
        // A Host header is added only when the server info names a host, so a request sent to a
        // bare IP can still carry that host name.
        if (!TextUtils.isEmpty(requestServerInfo.host)) {
            header = new HashMap<String, String>();
            header.put("Host", requestServerInfo.host);
        }
        Log.d("NetWorkTask", "run: sendRequest" + ", id = " + mTaskId + ", jce = " + (mCmdRequest == null ? "null" : mCmdRequest.getClass().getSimpleName()));

        // The reply arrives asynchronously through onRequestBegin and onRequestFinish on this
        // object.
        RouteConfig.sendRequest(mTaskId, url, header, body, requestParam, this);
    }

    /**
     * 取消当前Task
     */
    public void cancelTask() {
        // The flag is set first so any later callback is dropped. The transport-level cancel runs
        // on the executor and only when onRequestBegin has already stored a handle; before that
        // point the request may still go out, but the flag discards its result.
        mIsCanceled = true;

        if (requestResult != null) {
            RouteConfig.getExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    RouteConfig.cancelRequest(requestResult);
                }
            });
        }
    }

    @Override
    public void onRequestBegin(Object request) {
        this.requestResult = request;
    }

    /**
     * RouteConfig访问结果回调
     *
     * @param requestId    请求TaskID
     * @param requestUrl   请求的URL
     * @param requestData  发送数据
     * @param resultCode   结果码
     * @param contentType  返回数据的ContentType
     * @param responseData 返回数据
     * @param responseCode 请求异常
     */
    @Override
    public void onRequestFinish(int requestId, String requestUrl,
                                byte[] requestData,
                                int resultCode,
                                String contentType,
                                byte[] responseData,
                                Exception responseCode) {

        // Result tree for a zero transport code: a text content type gives -803 with the body text
        // as the exception message, an empty body gives -840, and a non-empty body is decoded and
        // checked layer by layer.
        Log.d("NetWorkTask", "onRequestFinish: " + "id = " + requestId + ", resultCode = "
                + resultCode + ", isCanceled = " + mIsCanceled);
        if (mIsCanceled) {
            // 如果任务已经被取消，则不返回结果
            return;
        }

        if (resultCode == 0) {

            if (isHtmlPage(contentType)) {
                // 兼容返回一个Html页面的情况
                String response = responseData != null ? new String(responseData) : "";
                onFinish(-803, new Exception(response), null, null);
            } else if ((responseData != null) && (responseData.length > 0)) {
                log_recvDataSize = responseData.length;
                log_EndTime = System.currentTimeMillis();
                byte[] protocolBody = null;
                int[] errCode = new int[1];
                try {
                    // The decoder writes its own error into errCode[0]; a thrown error is only
                    // logged, leaving protocolBody null so unPackageResponse returns null and the
                    // format-error branch runs.
                    protocolBody = UnifiedProtocolUtils.decodeUnifiedResponse(responseData, errCode);
                } catch (Throwable e) {
                    Log.e("NetWorkTask", e);
                }
                ResponseCommand responseCommand = ProtocolPackage.unPackageResponse(protocolBody);

                if (responseCommand == null) {
                    // 返回的数据包格式错误
                    int errCodeReturn = errCode[0];
                    // Decoder errors are moved out of the plain code range by 1,000,000: 5 becomes
                    // 1000005, -5 becomes -1000005, and no decoder code becomes -861.
                    if (errCodeReturn > 0) {
                        errCodeReturn += 1000000;
                    } else if (errCodeReturn < 0) {
                        errCodeReturn -= 1000000;
                    } else {
                        errCodeReturn = -861;
                    }
                    onFinish(errCodeReturn, null, null, null);
                } else {
                    ResponseHead responseHead = responseCommand.head;
                    // Server head errors are moved by 3,000,000: 7 becomes 3000007 and -7 becomes
                    // -3003007... no: -7 becomes -3000007. A missing head gives -870 and passes no
                    // head upward.
                    if (responseHead == null || responseHead.errCode != 0) {
                        // 返回的数据包包头中的错误码不是0，表示业务逻辑错误
                        // 上层先根据这个错误码判断业务层错误情况
                        if (responseHead != null) {
                            int errCodeReturn = responseHead.errCode;
                            if (errCodeReturn > 0) {
                                errCodeReturn += 3000000;
                            } else {
                                errCodeReturn -= 3000000;
                            }
                            onFinish(errCodeReturn, null, responseHead, null);
                        } else {
                            onFinish(-870, null, null, null);
                        }
                    } else {
                        // 1. 如果ResponseCommand包头中的errCode=0，但是body为空， 则说明服务器端出现问题，直接报错
                        if (responseCommand.body == null || responseCommand.body.length == 0) {
                            onFinish(-872, null, null, null);
                            return;
                        }

                        // 2. 获取ResponseCommand中的body序列化jce
                        JceStruct cmdResponse = ProtocolPackage.unPackageJceResponse(mCmdRequest, responseCommand.body, null);
                        if (cmdResponse == null) {
                            // ResponseCommand包头中的body无法解析成对应的jce
                            onFinish(-862, null, null, null);
                        } else {
                            onFinish(0, null, responseHead, cmdResponse);
                        }
                    }
                }
            } else {
                // 返回包为null或长度为0
                onFinish(-840, null, null, null);
            }
        } else {
            // HTTP响应异常
            if (responseCode != null) {
                // The most specific exception types are tested first. ConnectException extends
                // SocketException, and SocketTimeoutException, SocketException and
                // MalformedURLException all extend IOException, so testing IOException earlier
                // would hide them. With no exception, the transport's own non-zero code passes
                // through unchanged.
                responseCode.printStackTrace();
                if (responseCode instanceof MalformedURLException) {
                    // URL异常
                    resultCode = -820;
                } else if (responseCode instanceof ConnectException) {
                    // 连接异常
                    resultCode = -824;
                } else if (responseCode instanceof SocketTimeoutException) {
                    // 超时异常
                    resultCode = -823;
                } else if (responseCode instanceof SocketException) {
                    // Socket异常
                    resultCode = -825;
                } else if (responseCode instanceof IOException) {
                    // IO异常
                    resultCode = -826;
                } else {
                    // 未知异常
                    resultCode = -827;
                }
            }

            onFinish(resultCode, responseCode, null, null);
        }
    }

    public void setINetworkListener(INetworkListener INetworkListener) {
        this.mINetworkListener = INetworkListener;
    }

    public void setCmdRequest(JceStruct cmdRequest) {
        mCmdRequest = cmdRequest;
    }

    JceStruct getCmdRequest() {
        return mCmdRequest;
    }

    /**
     * Logs even for canceled tasks, then stops before notifying anyone. The listener is told
     * first. Connect or server errors then mark the configured address as failed in NACManager, 0
     * or 1015006 mark it as good, and any other code reports nothing.
     */
    protected void onFinish(int errCode, Exception e, ResponseHead responseHead, JceStruct cmdResponse) {
        Log.d("NetWorkTask",
                "onFinish errCode:" + errCode + " " + requestServerInfo +
                        " request:" + (getCmdRequest() == null ? "null" : getCmdRequest().getClass().getSimpleName()) +
                        " cancel:" + mIsCanceled + " requestId = " + mTaskId + " response: " + (cmdResponse == null ? "null" : cmdResponse.getClass().getSimpleName()));
        if (e != null) {
            Log.e("NetWorkTask", e);
        }
        if (mIsCanceled) {
            return;
        }

        if (mINetworkListener != null) {
            mINetworkListener.onNetWorkFinish(this, mTaskId, errCode, e, mCmdRequest, responseHead, cmdResponse);
        }
        boolean isIPTimeOut = false;
        if (ResultCode.isConnectError(errCode) || ResultCode.isServerError(errCode)) {
            isIPTimeOut = true;
        }
        if (isIPTimeOut) {
            NACManager.getInstance().onRequestFinish(netWorkRequestTime, requestServerInfo.ip, false);
        } else if (errCode == 0) {
            NACManager.getInstance().onRequestFinish(netWorkRequestTime, requestServerInfo.ip, true);
        } else if (errCode == 1015006) {
            NACManager.getInstance().onRequestFinish(netWorkRequestTime, requestServerInfo.ip, true);
        }
        // RouteConfig.onNetworkRequestFinish returns a status. For connect errors, finishCount is
        // told of a failure only when that status lies in 100–400; a success is always counted.
        // finishCount receives the resolved log_serverIp, while onRequestFinish receives the
        // configured address.
        RequestTaskInfo requestTaskInfo = new RequestTaskInfo(log_srvCmdId, log_serverIp, log_sendDataSize, log_recvDataSize, log_NACState, log_connStartTime, log_sendDataStartTime, log_recvDataStartTime, log_EndTime);
        int result = RouteConfig.onNetworkRequestFinish(mTaskId, errCode, e, requestTaskInfo, mCmdRequest, responseHead, cmdResponse);
        if (errCode == 0) {
            NACManager.getInstance().finishCount(netWorkRequestTime, log_serverIp, true);
        } else if (ResultCode.isConnectError(errCode)) {
            Log.d("NACManager", "testNetWork  errCode:" + errCode + " testStatus:" + result);
            if (result >= 100 && result <= 400) {
                NACManager.getInstance().finishCount(netWorkRequestTime, log_serverIp, false);
            }
        }
    }

    /**
     * A negative id means run derives it from the request struct.
     */
    public void setCmdId(int cmdId) {
        mCmdId = cmdId;
    }

    public void setIsAuto(int isAuto) {
        mIsAuto = isAuto;
    }

    public void setRequestContentType(int type) {
        mRequestContentType = type;
    }

    public void setRequestParam(RequestParam param) {
        this.requestParam = param;
    }

    boolean isCanceled() {
        return mIsCanceled;
    }

    /**
     * Matches any content type starting with "text", ignoring case, such as "text/html" or
     * "Text/Plain".
     */
    private boolean isHtmlPage(String contentType) {
        return contentType != null && contentType.toLowerCase().startsWith("text");
    }
}
