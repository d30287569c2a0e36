/*
 * Forwards GUID lookups and sends to the object returned by gm.b(). It does nothing, or returns
 * null, when that object is null. Each method catches every Throwable, prints it and swallows it,
 * so callers never see an exception. A given callback is wrapped in an hr whose onFinish first
 * passes TAG and the result codes to lq.b, then forwards all five values unchanged. The two
 * sendShark overloads differ in only two ways: the second hands timeout to a(...), and it leaves
 * dataRetCode out of the lq.b message.
 */
package com.tencent.patchcore.imp;

import com.qq.taf.jce.JceStruct;
import com.tencent.patchcore.IDualSharkCallback;
import com.tencent.patchcore.IDualSharkProxy;

import tmsdkdualcore.gm;
import tmsdkdualcore.hr;
import tmsdkdualcore.lq;

public class IDualSharkProxyImp implements IDualSharkProxy {
    private static final String TAG = "IDualSharkProxyImp";

    @Override
    public String getGuid() {
        try {
            // A null from gm.b() yields null. A Throwable from either call also ends in null,
            // through the catch below.
            return gm.b() != null ? gm.b().a() : null;
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }

        return null;
    }

    @Override
    public void sendShark(int sharkCmd, JceStruct request, final JceStruct response, int encryType, final IDualSharkCallback callback) {
        try {
            if (gm.b() != null) {
                // With no callback, no hr wrapper is built and null is passed on.
                if (callback == null) {
                    gm.b().a(sharkCmd, request, response, encryType, null);
                } else {
                    gm.b().a(sharkCmd, request, response, encryType, new hr() {
                        @Override
                        public void onFinish(int sharkCmd, int cmd, int retCode, int dataRetCode, JceStruct jceStruct) {
                            try {
                                lq.b(TAG, "sendShark - cmd:" + cmd + ", retCode:" + retCode + ", dataRetCode:" + dataRetCode);
                                if (callback != null) {
                                    // A Throwable thrown by the caller's onFinish is caught here,
                                    // so it never propagates back into whatever invoked this hr.
                                    callback.onFinish(sharkCmd, cmd, retCode, dataRetCode, jceStruct);
                                }
                            } catch (Throwable ignored) {
                                ignored.printStackTrace();
                            }
                        }
                    });
                }
            }
        } catch (Throwable ignored) {
            // This catch is reached if gm.b() or a(...) throws. In that case this method has not
            // invoked the callback.
            ignored.printStackTrace();
        }
    }

    @Override
    public void sendShark(int sharkCmd, JceStruct request, final JceStruct response, int encryType, final IDualSharkCallback callback, long timeout) {
        try {
            if (gm.b() != null) {
                if (callback == null) {
                    gm.b().a(sharkCmd, request, response, encryType, null);
                } else {
                    // This wrapper matches the one in the other overload, except that its message
                    // omits dataRetCode and timeout is passed as an extra argument.
                    gm.b().a(sharkCmd, request, response, encryType, new hr() {
                        @Override
                        public void onFinish(int sharkCmd, int cmd, int retCode, int dataRetCode, JceStruct jceStruct) {
                            try {
                                lq.b(TAG, "sendShark - cmd:" + cmd + ", retCode:" + retCode);
                                if (callback != null) {
                                    callback.onFinish(sharkCmd, cmd, retCode, dataRetCode, jceStruct);
                                }
                            } catch (Throwable ignored) {
                                ignored.printStackTrace();
                            }
                        }
                    }, timeout);
                }
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }
}
