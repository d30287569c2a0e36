/*
 * Lets VideoNative JavaScript send business requests through ProtocolManager. The request string
 * is wrapped in a JsonBusinessRequest and sent as either JSON or JCE. The request id is returned
 * straight away; cancelRequest takes it, and it also appears in the result object. Responses are
 * posted to the main thread, where the twinned callback is called once and then released.
 */
package com.tencent.qqlive.video_native_impl;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Function;
import com.eclipsesource.v8.V8Object;
import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.common.utils.Logger;
import com.tencent.firevideo.protocol.qqfire_jce.JsonBusinessRequest;
import com.tencent.firevideo.protocol.qqfire_jce.JsonBusinessResponse;
import com.tencent.qqlive.route.IProtocolListener;
import com.tencent.qqlive.route.ProtocolManager;
import com.tencent.videonative.jsapi.BaseJsInterfaces;
import com.tencent.videonative.jsapi.ICustomEnv;

public class RequestJsInterfaces extends BaseJsInterfaces
{
    private static final String TAG = "RequestJsInterfaces";
    /**
     * Bound to the main looper, so JS callbacks run on the main thread whatever thread the
     * protocol result arrives on.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper());

    public RequestJsInterfaces(ICustomEnv iCustomEnv)
    {
        super(iCustomEnv);
    }

    @JavascriptInterface
    public int sendJsonRequest(int cmdId, String requestJson, V8Function callback)
    {
        // Same path as sendJceRequest; only the content type differs.
        return sendRequest(cmdId, requestJson, callback, ProtocolManager.ContentType.JSON);
    }

    @JavascriptInterface
    public int sendJceRequest(int cmdId, String requestJson, V8Function callback)
    {
        return sendRequest(cmdId, requestJson, callback, ProtocolManager.ContentType.JCE);
    }

    private int sendRequest(final int cmdId, final String requestJson, V8Function callback, ProtocolManager.ContentType
            contentType)
    {
        // The callback is twinned because the call happens later on another turn of the main loop;
        // the twin is released after that call.
        V8Function finalCallback = callback.twin();

        // Created before sending so the same id can be returned to JS, used to cancel, and echoed
        // in the result.
        final int newRequestId = ProtocolManager.createRequestId();
        JsonBusinessRequest request = new JsonBusinessRequest(requestJson);
        ProtocolManager.getInstance().sendRequest(newRequestId, cmdId, ProtocolManager.AutoFlag.Unknown,
                request, new IProtocolListener()
                {
                    @Override
                    public void onProtocolRequestFinish(final int requestId, int errCode, JceStruct jceRequest, final JceStruct
                            jceResponse)
                    {
                        mUiHandler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // If the twin or its runtime has already been released, the
                                // response is dropped without touching V8.
                                if (finalCallback.isReleased() || finalCallback.getRuntime().isReleased())
                                {
                                    return;
                                }

                                String response = null;
                                // A nonzero transport errCode is kept and the response stays null.
                                // On success, the business response's own errCode and JSON are
                                // used, and any other response type gives -861. For example,
                                // transport 0 with a business errCode of 3 yields errCode 3 plus
                                // the response JSON.
                                int resultCode = errCode;
                                if (resultCode == 0)
                                {
                                    if (jceResponse instanceof JsonBusinessResponse)
                                    {
                                        JsonBusinessResponse businessResponse = (JsonBusinessResponse) jceResponse;
                                        resultCode = businessResponse.errCode;
                                        response = businessResponse.responseJson;
                                    } else
                                    {
                                        resultCode = -861;
                                    }
                                }

                                V8Object result = new V8Object(finalCallback.getRuntime());
                                V8Array v8Array = new V8Array(callback.getRuntime());
                                try
                                {
                                    result.add("requestId", requestId);
                                    result.add("cmdId", cmdId);
                                    result.add("errCode", resultCode);
                                    result.add("request", requestJson);
                                    result.add("response", response);
                                    v8Array.push(result);
                                    finalCallback.call(null, v8Array);
                                } catch (Throwable e)
                                {
                                    Logger.error(TAG, e);
                                } finally
                                {
                                    result.release();
                                    v8Array.release();
                                    finalCallback.release();
                                }
                            }
                        });
                    }
                }, contentType);

        // Returned before any response arrives; the callback fires later.
        return newRequestId;
    }

    @JavascriptInterface
    public void cancelRequest(int requestId)
    {
        // Takes the id returned by sendJsonRequest or sendJceRequest.
        ProtocolManager.getInstance().cancelRequest(requestId);
    }
}
