/*
 * Progress callbacks for QR login: loading, bitmap ready, code scanned.
 */
package com.tencent.qqlive.modules.login;

import android.graphics.Bitmap;

public interface QrCodeCallback {
    void onLoading();
    void onQrCodeReady(Bitmap bitmap);
    void onQrCodeScanned();
}
