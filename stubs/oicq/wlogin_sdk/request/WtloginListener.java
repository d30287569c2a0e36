// Stand-in for the QQ sign-in SDK's listener of sign-in results.
package oicq.wlogin_sdk.request;

import oicq.wlogin_sdk.tools.ErrMsg;

public abstract class WtloginListener {
    public void OnException(ErrMsg errMsg, int cmd, WUserSigInfo userSigInfo) {
    }

    public void onQuickLogin(String uin, WtloginHelper.QuickLoginParam param, int ret, ErrMsg errMsg) {
    }

    public void OnGetStWithoutPasswd(String uin, long appId, long dstAppId, int sigMap, long subAppId,
                                     WUserSigInfo userSigInfo, int ret, ErrMsg errMsg) {
    }
}
