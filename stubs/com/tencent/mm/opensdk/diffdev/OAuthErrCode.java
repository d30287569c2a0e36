// Stand-in for the WeChat open SDK's QR-code sign-in result codes.
package com.tencent.mm.opensdk.diffdev;

public enum OAuthErrCode {
    WechatAuth_Err_OK,
    WechatAuth_Err_NormalErr,
    WechatAuth_Err_NetworkErr,
    WechatAuth_Err_Timeout,
    WechatAuth_Err_Cancel;

    /** The result as a number: 0 for OK, then -1, -2, ... in the order above. */
    public int getCode() {
        return -ordinal();
    }
}
