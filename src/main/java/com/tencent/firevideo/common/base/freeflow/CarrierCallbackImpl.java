/*
 * Implements the carrier facade's delegate. Configuration questions are answered from FlowConfig,
 * RemoteConfig and process state. Carrier requests are turned into asynchronous HTTP or protocol
 * calls. Most request methods switch on an integer carrier type: 1 goes to the Unicom helpers, 2
 * to Telecom and 3 to Mobile, and any other value gets false, null or 0. A request method returns
 * true when it has started a request, which needs a non-null callback (requestInteger returns true
 * unconditionally). The outcome arrives later through callback.onResult, as an error code and a
 * value that may be null. The only instance state is the check-order map filled by the
 * constructor.
 */
package com.tencent.firevideo.common.base.freeflow;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.common.base.crash.AppUncaughtExceptionHandler;
import com.tencent.firevideo.common.base.freeflow.mobileauth.MobileUserInfoRequest;
import com.tencent.firevideo.common.base.freeflow.request.OrderQuery;
import com.tencent.firevideo.common.base.freeflow.request.TelecomPhoneNumber;
import com.tencent.firevideo.common.base.freeflow.unicom.CarrierUnicomOrderHandler;
import com.tencent.firevideo.common.base.freeflow.unicom.NetNumberRetriever;
import com.tencent.firevideo.common.base.freeflow.unicom.Subscription;
import com.tencent.firevideo.common.base.freeflow.unicom.UnicomConfig;
import com.tencent.firevideo.common.base.freeflow.utils.DesCipher;
import com.tencent.firevideo.common.base.freeflow.utils.FlowConfig;
import com.tencent.firevideo.common.base.freeflow.utils.UrlCodec;
import com.tencent.firevideo.common.base.logreport.MTAReport;
import com.tencent.firevideo.common.global.config.RemoteConfig;
import com.tencent.firevideo.common.global.manager.PrefsHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.TimeUtils;
import com.tencent.firevideo.protocol.qqfire_jce.GetCarrierUserOrderResponse;
import com.tencent.firevideo.protocol.qqfire_jce.GetUnicomPseudoCodeRequest;
import com.tencent.firevideo.protocol.qqfire_jce.GetUnicomPseudoCodeResponse;
import com.tencent.firevideo.protocol.qqfire_jce.UploadUnicomPseudoCodeRequest;
import com.tencent.firevideo.protocol.qqfire_jce.UploadUnicomPseudoCodeResponse;
import com.tencent.qqlive.log.Log;
import com.tencent.qqlive.network.HttpRequestManager;
import com.tencent.qqlive.network.IHttpRequestTaskListener;
import com.tencent.qqlive.route.IProtocolListener;
import com.tencent.qqlive.route.ProtocolManager;
import com.tencent.qqlive.route.jce.ResponseHead;
import com.tencent.qqlive.services.carrier.CarrierFacade;

import java.util.HashMap;
import java.util.Map;

/**
 * FireVideo 接入移动联通电信接口实现
 */

public class CarrierCallbackImpl implements CarrierFacade.CarrierDelegate {

    /**
     * Two fixed string entries, put in once by the constructor and handed out unchanged by
     * getCarrierMap for every carrier type.
     */
    private final HashMap<String, Object> checkOrderParams = new HashMap<>();

    public CarrierCallbackImpl() {
        super();
        initCheckOrderParams();
    }

    private void initCheckOrderParams() {
        checkOrderParams.put("tmsdk_chech_order_code", "YOUR_CHECK_ORDER_CODE");
        checkOrderParams.put("tmsdk_check_order_key", "YOUR_CHECK_ORDER_KEY");
    }

    @Override
    public long currentTimeMillis() {
        return TimeUtils.getCurrentTimeMillis();
    }

    @Override
    public void logEvent(String eventName, String... params) {
        MTAReport.reportUserEvent(eventName, params);
    }

    /**
     * Each of these four checks returns one FlowConfig flag directly, with no caching, so a change
     * in FlowConfig shows on the next call.
     */
    @Override
    public boolean isBusinessEnabled() {
        return FlowConfig.isPrimaryQuotaUnlimited();
    }

    @Override
    public boolean isNetworkEnabled() {
        return FlowConfig.isSecondaryQuotaUnlimited();
    }

    @Override
    public boolean isPushEnabled() {
        return FlowConfig.isTertiaryQuotaUnlimited();
    }

    @Override
    public boolean isStatEnabled() {
        return FlowConfig.isFreeFlowEnabled();
    }

    @Override
    public SharedPreferences getSharedPreferences(String name) {
        return PrefsHelper.getPrefs(name);
    }

    /**
     * Returns the remotely configured IMSI head for types 1 to 3 and null for any other type,
     * reading RemoteConfig on every call.
     */
    @Override
    public String getCarrierName(int carrierType) {
        String name = null;
        switch (carrierType) {
            case 1:
                name = RemoteConfig.getUnicomImsiHead();
                break;
            case 2:
                name = RemoteConfig.getTelcomImsiHead();
                break;
            case 3:
                name = RemoteConfig.getMobileImsiHead();
                break;
        }
        return name;
    }

    /**
     * True only when the crash handler reports that this is the app's main process.
     */
    @Override
    public boolean isCarrierEnabled() {
        return AppUncaughtExceptionHandler.getInstance().isMainProcess();
    }

    /**
     * An unknown type or a null callback gives false; then no request is sent and the callback is
     * never called.
     */
    @Override
    public boolean requestCarrierString(int carrierType, final CarrierFacade.Callback<String> callback) {
        boolean result = false;
        switch (carrierType) {
            case 1:
                result = requestUnicomUserMob(callback);
                break;
            case 2:
                result = requestTelcomUserMob(callback);
                break;
            case 3:
                result = requestMobileUserMob(callback);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Sends one HTTP request to the URL built by MobileUserInfoRequest. The user code is parsed
     * only when errCode is 0 and a body arrived; otherwise the callback gets errCode with a null
     * value.
     */
    private boolean requestMobileUserMob(final CarrierFacade.Callback<String> callback) {
        boolean result = false;
        if (callback != null) {
            result = true;

            MobileUserInfoRequest jsonHandler = new MobileUserInfoRequest();
            String requestUrl = jsonHandler.buildRequestUrl();
            LogUtils.logDebugArgs("CarrierCallback", "MobileGetUserMobHandler.requestUrl = ", requestUrl);
            HttpRequestManager.getInstance().sendRequest(requestUrl,
                    new IHttpRequestTaskListener() {
                        @Override
                        public void onFinish(int reqId, int errCode, HashMap<String, String> headers, byte[] resp) {
                            String jsonString = null;
                            String userMob = null;
                            try {
                                if (errCode == 0 && resp != null) {
                                    jsonString = new String(resp);
                                    userMob = MobileUserInfoRequest.getPcId(jsonString);
                                }
                                LogUtils.logDebugFormat("CarrierCallback", "requestMobileUserMob.onFinish(reqId=%d, errCode=%d, resp=%s) userMob=%s jsonString=%s",
                                        reqId, errCode, resp, userMob, jsonString);
                            } finally {
                                // Runs in finally so the event is reported even if parsing throws;
                                // "result" is true only for a non-empty user code. If parsing
                                // throws, the exception leaves onFinish after this report, and the
                                // callback below is not reached.
                                MTAReport.reportUserEvent("MobileGetUserMob",
                                        "errCode", String.valueOf(errCode), "result", String.valueOf(!TextUtils.isEmpty(userMob)));
                            }
                            callback.onResult(errCode, userMob);
                        }
                    });
        }
        return result;
    }

    /**
     * Unlike the Mobile path, the body becomes a string whenever one arrives, so it is logged even
     * for a nonzero errCode; parsing still needs errCode 0.
     */
    private boolean requestTelcomUserMob(final CarrierFacade.Callback<String> callback) {
        boolean result = false;
        if (callback != null) {
            result = true;

            TelecomPhoneNumber request = new TelecomPhoneNumber();
            String requestUrl = request.buildQueryUrl();
            HttpRequestManager.getInstance().sendRequest(requestUrl,
                    new IHttpRequestTaskListener() {
                        @Override
                        public void onFinish(int reqId, int errCode, HashMap<String, String> headers, byte[] resp) {
                            String jsonString = null;
                            String userMob = null;
                            try {
                                if (resp != null) {
                                    jsonString = new String(resp);
                                }
                                if (errCode == 0 && jsonString != null) {
                                    userMob = TelecomPhoneNumber.parsePhoneNumber(jsonString);
                                }
                                LogUtils.logDebugFormat("CarrierCallback", "requestTelcomUserMob.onFinish(reqId=%d, errCode=%d, resp=%s, json=%s) = %s",
                                        reqId, errCode, resp, jsonString, userMob);
                            } finally {
                                MTAReport.reportUserEvent("TelcomGetUserPhone",
                                        "errCode", String.valueOf(errCode), "result", String.valueOf(!TextUtils.isEmpty(userMob)));
                            }
                            callback.onResult(errCode, userMob);
                        }
                    });
        }
        return result;
    }

    /**
     * Two steps on success: extract the value from the JSON, then URL-decode it.
     */
    private boolean requestUnicomUserMob(final CarrierFacade.Callback<String> callback) {
        boolean result = false;
        if (callback != null) {
            result = true;

            NetNumberRetriever jsonHandler = new NetNumberRetriever();
            String requestUrl = jsonHandler.buildNetNumberUrl();
            LogUtils.logDebugArgs("CarrierCallback", "requestUnicomUserMob.requestUrl = ", requestUrl);
            HttpRequestManager.getInstance().sendRequest(requestUrl,
                    new IHttpRequestTaskListener() {
                        @Override
                        public void onFinish(int reqId, int errCode, HashMap<String, String> headers, byte[] resp) {
                            String jsonString = null;
                            String userMob = null;
                            try {
                                if (errCode == 0 && resp != null) {
                                    jsonString = new String(resp);
                                    userMob = NetNumberRetriever.extractMob(jsonString);
                                    // If decoding throws, the assignment never happens, so userMob
                                    // keeps the raw extracted value and the callback receives that
                                    // instead of null.
                                    try {
                                        userMob = UrlCodec.decodeUrlSafe(userMob);
                                    } catch (Exception e) {
                                        LogUtils.logErrorThrowable("CarrierCallback", e);
                                    }
                                }
                                LogUtils.logDebugFormat("CarrierCallback", "requestUnicomUserMob.onFinish(reqId=%d, errCode=%d, resp=%s) userMob=%s jsonString=%s",
                                        reqId, errCode, resp, userMob, jsonString);
                            } finally {
                                MTAReport.reportUserEvent("UnicomGetUserMob",
                                        "errCode", String.valueOf(errCode), "result", String.valueOf(!TextUtils.isEmpty(userMob)));
                            }
                            callback.onResult(errCode, userMob);
                        }
                    });
        }
        return result;
    }

    /**
     * Uses the same dispatch and return rules as requestCarrierString; the status delivered later
     * is null whenever the reply cannot be used.
     */
    @Override
    public boolean requestSubscriptionStatus(int carrierType, String userMob, String token, final CarrierFacade.Callback<CarrierFacade.CarrierStatus> callback) {
        boolean result = false;
        switch (carrierType) {
            case 1:
                result = requestUnicomUserOrder(userMob, token, callback);
                break;
            case 2:
                result = requestTelcomUserOrder(userMob, token, callback);
                break;
            case 3:
                result = checkUserOrder(userMob, token, callback);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Only the token goes into the query; userMob is not used. A status is built only when errCode
     * is 0 and parseOrder returns an order, so the callback can see errCode 0 with a null status.
     */
    private boolean requestTelcomUserOrder(String userMob, String token, final CarrierFacade.Callback<CarrierFacade.CarrierStatus> callback) {
        boolean result = false;
        if (callback != null) {
            result = true;

            OrderQuery request = new OrderQuery(token);
            String requestUrl = request.buildQueryUrl();
            HttpRequestManager.getInstance().sendRequest(requestUrl,
                    new IHttpRequestTaskListener() {
                        @Override
                        public void onFinish(int reqId, int errCode, HashMap<String, String> headers, byte[] resp) {
                            String jsonString = null;
                            OrderQuery.OrderInfo orderInfo = null;
                            CarrierFacade.CarrierStatus status = null;
                            if (resp != null) {
                                jsonString = new String(resp);
                            }
                            if (errCode == 0 && jsonString != null) {
                                orderInfo = OrderQuery.parseOrder(jsonString);
                                if (orderInfo != null) {
                                    status = new CarrierFacade.CarrierStatus();
                                    status.state = orderInfo.state;
                                    status.startDate = orderInfo.startTime;
                                    status.endDate = orderInfo.endTime;
                                }
                            }
                            LogUtils.logDebugFormat("CarrierCallback", "requestTelcomUserOrder.onFinish(reqId=%d, errCode=%d, resp=%s, json=%s) = %s",
                                    reqId, errCode, resp, jsonString, orderInfo);
                            callback.onResult(errCode, status);
                        }
                    });
        }
        return result;
    }

    /**
     * Uses the protocol-based order fetcher, passing the fixed carrier type 2, instead of an HTTP
     * URL.
     */
    private boolean checkUserOrder(String userMob, String token, final CarrierFacade.Callback<CarrierFacade.CarrierStatus> callback) {
        boolean result = false;
        if (callback != null) {
            result = true;

            CarrierOrderFetcher.fetchUserOrder(2, userMob, token, new CarrierOrderFetcher.CarrierOrderListener() {
                @Override
                public void onOrderResult(int errCode, GetCarrierUserOrderResponse resp) {
                    // Three checks are required: the send succeeded, a reply arrived, and the
                    // server code is zero. The callback still gets the send result as errCode, so
                    // a reply whose own errCode is 5 yields errCode 0 with a null status.
                    boolean success = (errCode == 0 && resp != null && resp.errCode == 0);
                    LogUtils.logDebugFormat("CarrierCallback", "checkSubscription.checkUserOrderHandler.onFinish(errCode=%d resp=%s)", errCode, CarrierOrderFetcher.formatResponse(resp));
                    CarrierFacade.CarrierStatus status = null;
                    if (success) {
                        status = new CarrierFacade.CarrierStatus();
                        status.state = resp.state;
                        // The three times are multiplied by 1000L, which keeps the product in long
                        // arithmetic; an endTime of 1700 becomes an expireTime of 1700000.
                        status.expireTime = resp.endTime * 1000L;
                        status.subscribeTime = resp.orderTime * 1000L;
                        status.unsubscribeTime = resp.cancelTime * 1000L;
                        status.flowRunOut = resp.flowRunOut;
                    }
                    callback.onResult(errCode, status);
                }
            });
        }
        return result;
    }

    /**
     * Copies a parsed subscription into a facade status field by field, with no unit scaling. A
     * null input gives null, which is how a failed parse reaches the callback as a null status.
     */
    public static CarrierFacade.CarrierStatus convertSubscription(Subscription subscription) {
        CarrierFacade.CarrierStatus status = null;
        if (subscription != null) {
            status = new CarrierFacade.CarrierStatus();
            // type 0: ordered (ordertime); type 1: cancelled, still valid until endtime.
            status.state = subscription.type;
            status.endDate = subscription.endTime;
            status.newUserTime = subscription.orderTime;
            status.subscribedTime = subscription.cancelTime;
            status.hollywoodStatus = subscription.hollywoodStatus;
            status.trafficMegaBytes = subscription.flowByte;
            status.trafficRecordDate = subscription.flowTime;
            status.subType = subscription.subType;
            status.realUserPhone = subscription.userPhone;
            status.userMob = subscription.pseudoCode;
        }
        return status;
    }

    /**
     * Passes token, userMob and an empty third argument to the order handler. A nonzero errCode or
     * a missing body leaves data and status null, and the callback is called in either case.
     */
    private boolean requestUnicomUserOrder(String userMob, String token, final CarrierFacade.Callback<CarrierFacade.CarrierStatus> callback) {
        boolean result = false;
        if (callback != null) {
            result = true;

            CarrierUnicomOrderHandler jsonHandler = new CarrierUnicomOrderHandler(token, userMob, "");
            String requestUrl = jsonHandler.buildQueryUrl();
            Log.ddf("CarrierCallback", "requestUnicomUserOrder requestUrl = %s", requestUrl);
            HttpRequestManager.getInstance().sendRequest(requestUrl,
                    new IHttpRequestTaskListener() {
                        @Override
                        public void onFinish(int reqId, int errCode, HashMap<String, String> headers, byte[] resp) {
                            String jsonString = null;
                            Subscription data = null;
                            CarrierFacade.CarrierStatus status = null;
                            if (errCode == 0 && resp != null) {
                                jsonString = new String(resp);
                                data = CarrierUnicomOrderHandler.parseSubscription(jsonString);
                                status = convertSubscription(data);
                            }
                            Log.ddf("CarrierCallback", "requestUnicomUserOrder.onFinish(data=[%s]) errCode=%d jsonStr=%s", data, errCode, jsonString);
                            callback.onResult(errCode, status);
                        }
                    });
        }
        return result;
    }

    /**
     * Uploads userMob and token through the protocol manager; carrierType is passed on rather than
     * switched on. The callback's value is always null, so only the code carries the outcome.
     */
    @Override
    public boolean requestVoidResult(String userMob, String token, int carrierType, final CarrierFacade.Callback<Void> callback) {
        boolean result = false;
        if (callback != null) {
            result = true;

            UploadUnicomPseudoCodeRequest req;
            req = new UploadUnicomPseudoCodeRequest(userMob, token, carrierType, 0);
            Log.ddf("CarrierCallback", "uploadUserMob(dev=%s, code=%s)", req.deviceInfo, req.pseudoCode);
            ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), req, new IProtocolListener() {
                @Override
                public void onProtocolRequestFinish(int reqId, int sendRet, JceStruct request, JceStruct response, ResponseHead rsp) {
                    // Code rules: a failed send reports sendRet, a successful send reports the
                    // server's errCode, and a successful send with no reply keeps -1.
                    int errCode = -1;
                    if (sendRet == 0) {
                        if (response != null) {
                            errCode = ((UploadUnicomPseudoCodeResponse) response).errCode;
                        }
                    } else {
                        errCode = sendRet;
                    }
                    // The send result is logged under the errCode label and the derived code under
                    // respCode.
                    Log.ddf("CarrierCallback", "uploadUserMob.onFinish(errCode=%d, respCode=%d)", sendRet, errCode);
                    callback.onResult(errCode, null);
                }
            });
        }
        return result;
    }

    /**
     * Fetches the server's pseudo code for userMob. Unlike requestVoidResult, the send result is
     * not passed on, so a failed send or a missing reply gives -1 and a null code.
     */
    @Override
    public boolean requestStringByKey(String userMob, int carrierType, final CarrierFacade.Callback<String> callback) {
        boolean result = false;
        if (callback != null) {
            result = true;

            GetUnicomPseudoCodeRequest req = new GetUnicomPseudoCodeRequest(userMob, carrierType);
            ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), req, new IProtocolListener() {
                @Override
                public void onProtocolRequestFinish(int reqId, int sendRet, JceStruct request, JceStruct response, ResponseHead rsp) {
                    int errCode = -1;
                    String pseudoCode = null;
                    if (sendRet == 0 && response != null) {
                        GetUnicomPseudoCodeResponse resp = (GetUnicomPseudoCodeResponse) response;
                        errCode = resp.errCode;
                        pseudoCode = resp.pseudoCode;
                    }
                    Log.ddf("CarrierCallback", "downloadUserMob.onFinish(errCode=%d, resp.errCode=%d, resp.pseudoCode=%s)", sendRet, errCode, pseudoCode);
                    callback.onResult(errCode, pseudoCode);
                }
            });
        }
        return result;
    }

    /**
     * There is no null check on callback, so callers must pass one. The delivered value is the
     * carrier type mapped by CarrierIpFetcher, which is 0 on failure or for an unknown carrier;
     * the IP is only logged.
     */
    @Override
    public boolean requestInteger(final CarrierFacade.Callback<Integer> callback) {
        CarrierIpFetcher.fetchCarrierIp(new CarrierIpFetcher.CarrierIpListener() {
            @Override
            public void onIpResult(int errCode, String response, int carrierType, String ip) {
                Log.ddf("CarrierCallback", "checkUserIP.onFinish(errCode=%d, errMsg=%s, carrier=%d, ip=%s)", errCode, response, carrierType, ip);
                callback.onResult(errCode, carrierType);
            }
        });
        return true;
    }

    /**
     * Only type 1 has a limit, and only while RemoteConfig enables it; every other case returns 0.
     */
    @Override
    public long getCarrierLong(int carrierType) {
        if (carrierType == 1) {
            if (RemoteConfig.getUnicomTrafficLimitEnable()) {
                return RemoteConfig.getUnicomTrafficLimit();
            }
        }
        return 0;
    }

    /**
     * For type 1, plainText is Base64-decoded and DES-decrypted with the Unicom secret key. A
     * decryption exception is logged and falls through to null, as do all other types.
     */
    @Override
    public String getCarrierString(int carrierType, String plainText) {
        if (carrierType == 1) {
            try {
                return DesCipher.decryptBase64Des(plainText, UnicomConfig.getSecretKey());
            } catch (Exception e) {
                Log.e("CarrierCallback", e);
            }
        }
        return null;
    }

    @Override
    public Map<String, Object> getCarrierMap(int carrierType) {
        // Ignores carrierType and returns the internal map itself, so a change made by any caller
        // is seen by every later call.
        return checkOrderParams;
    }
}
