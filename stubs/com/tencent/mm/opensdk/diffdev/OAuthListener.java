// Stand-in for the WeChat open SDK's QR-code sign-in listener: the QR image, the scan, and the auth code.
package com.tencent.mm.opensdk.diffdev;

public interface OAuthListener {
    void onAuthGotQrcode(String path, byte[] bytes);

    void onQrcodeScanned();

    void onAuthFinish(OAuthErrCode errCode, String authCode);
}
