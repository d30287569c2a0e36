/*
 * Adapts WeChat's OAuthListener events for QR-code login to the app's callbacks. startLogin stores
 * a LoginCallback and a QrCodeCallback. The QR image, the scan notice and the final result are
 * each delivered on the main thread. A final success or failure clears both callbacks, so events
 * after that are ignored.
 */
package com.tencent.qqlive.modules.login.wxlogin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.qqlive.modules.login.LoginCallback;
import com.tencent.qqlive.modules.login.QrCodeCallback;
import com.tencent.qqlive.modules.login.userinfo.WXUserAccount;

public class WXQrLoginManager implements OAuthListener {

    private static final WXQrLoginManager instance = new WXQrLoginManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private QrCodeCallback qrCallback;
    private LoginCallback callback;
    private static final char HEX_DIGITS[] = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b',
            'c', 'd', 'e', 'f'
    };

    private WXQrLoginManager() {
    }

    public static WXQrLoginManager getInstance() {
        return instance;
    }

    public void startLogin(LoginCallback callback, QrCodeCallback qrCallback) {
        // Both callbacks are required. If either is missing, no login state is stored, and the
        // LoginCallback, when present, gets onCancel at once.
        if (qrCallback == null || callback == null) {
            if (callback != null) {
                callback.onCancel();
            }
            return;
        }
        this.callback = callback;
        this.qrCallback = qrCallback;
        // Only records the callbacks and shows loading; the QR image reaches qrCallback only
        // through onAuthGotQrcode.
        this.qrCallback.onLoading();
    }

    @Override
    public void onAuthGotQrcode(final String path, final byte[] bytes) {
        if (qrCallback != null) {
            // Decoding runs on a new thread to keep it off the main thread, and the result is
            // posted back. Bytes take priority over the path; with neither, the bitmap is null.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap;
                    if (bytes != null && bytes.length > 0) {
                        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    } else if (path != null && path.length() > 0) {
                        bitmap = BitmapFactory.decodeFile(path);
                    } else {
                        bitmap = null;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A null bitmap, from missing or undecodable data, ends the login with
                            // failure -6 and clears both callbacks.
                            if (bitmap != null) {
                                if (qrCallback != null) {
                                    qrCallback.onQrCodeReady(bitmap);
                                }
                            } else {
                                if (callback != null) {
                                    if (callback != null) {
                                        callback.onFailure(-6, "wx qrcode auth error");
                                    }
                                    callback = null;
                                    qrCallback = null;
                                }
                            }
                        }
                    });
                }
            }).start();

        }
    }

    @Override
    public void onQrcodeScanned() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (qrCallback != null) {
                    qrCallback.onQrCodeScanned();
                }
            }
        });
    }

    @Override
    public void onAuthFinish(final OAuthErrCode errCode, final String authCode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Any code other than WechatAuth_Err_OK is passed through as the failure code;
                // both branches clear both callbacks.
                if (errCode == OAuthErrCode.WechatAuth_Err_OK) {
                    if (callback != null) {
                        WXUserAccount userAccount = new WXUserAccount();
                        userAccount.setWxCode(authCode);
                        // Same account type 1 as the app-based WeChat login, carrying the
                        // authCode.
                        callback.onSuccess(1, userAccount);
                    }
                    callback = null;
                    qrCallback = null;
                } else {
                    if (callback != null) {
                        callback.onFailure(errCode.getCode(), "wx qrcode auth error");
                    }
                    callback = null;
                    qrCallback = null;
                }
            }
        });
    }

}
