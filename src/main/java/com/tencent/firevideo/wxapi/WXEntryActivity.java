/*
 * Entry screen for callbacks from the WeChat Open SDK. onCreate and onNewIntent pass the current
 * intent to LoginManager.handleWxIntent and give this activity as the IWXAPIEventHandler, whose
 * onReq and onResp take a request or a response. onReq opens a URL from the message's extInfo when
 * the request type is 4. onResp reports share results to WeixinShareManager. Every branch of onReq
 * and onResp ends with finish().
 */
package com.tencent.firevideo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.qqlive.modules.login.LoginManager;
import com.tencent.qqlive.share.weixin.WeixinShareManager;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(1);
        LoginManager.getInstance(this).handleWxIntent(this.getIntent(), this);
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onNewIntent(Intent intent) {
        try {
            // Any exception from here on is printed and swallowed, so a bad intent does not bring
            // the activity down.
            super.onNewIntent(intent);
            // Without setIntent, getIntent would still return the intent that first launched the
            // activity.
            this.setIntent(intent);
            LoginManager.getInstance(this).handleWxIntent(this.getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onReq(BaseReq baseReq) {
        LogUtils.logDebugArgs("WXEntryActivity", new Object[]{"onReq(req.type=", baseReq.getType(), ", req.transaction=", baseReq.transaction, ")"});
        // Only type 4 is cast to ShowMessageFromWX.Req; all other request types just close the
        // screen.
        if (baseReq.getType() != 4) {
            this.finish();
        } else {
            ShowMessageFromWX.Req messageReq = (ShowMessageFromWX.Req) baseReq;
            this.openExtInfoUrl(messageReq);
            this.finish();
        }

    }

    public void onResp(BaseResp baseResp) {
        LogUtils.logDebugArgs("WXEntryActivity", new Object[]{"onResp(resp.type=", baseResp.getType(), ", resp.transaction=", baseResp.transaction, ", resp.errCode=", baseResp.errCode, ", resp.errStr=", baseResp.errStr, ")"});
        String transaction = baseResp.transaction;

        // Type 1 only finishes and makes no share callback.
        switch (baseResp.getType()) {
            case 1:
                this.finish();
                break;
            default:
                // A null transaction takes the else branch. For "share_app_info", only errCode 0
                // and -3 are reported, so errCode -2 there makes no callback, while the else
                // branch reports it through onShareCanceled. Other errCodes give no callback in
                // either branch.
                if (transaction != null && transaction.equals("share_app_info")) {
                    if (0 == baseResp.errCode) {
                        WeixinShareManager.getInstance().onShareSuccess();
                    } else if (-3 == baseResp.errCode) {
                        WeixinShareManager.getInstance().onShareFailed(baseResp.errCode);
                    }

                    this.finish();
                } else {
                    if (0 == baseResp.errCode) {
                        WeixinShareManager.getInstance().onShareSuccess();
                    } else if (-2 == baseResp.errCode) {
                        WeixinShareManager.getInstance().onShareCanceled();
                    } else if (-3 == baseResp.errCode) {
                        WeixinShareManager.getInstance().onShareFailed(baseResp.errCode);
                    }

                    this.finish();
                }
        }

    }

    private void openExtInfoUrl(ShowMessageFromWX.Req req) {

        // Any Throwable here, such as a null message, a media object of another type or no app for
        // the URL, is swallowed, so onReq still reaches finish().
        try {
            WXAppExtendObject extMsg = (WXAppExtendObject) req.message.mediaObject;
            if (extMsg != null && !TextUtils.isEmpty(extMsg.extInfo)) {
                String extInfo = extMsg.extInfo;
                // ActionManager.getUrlWithSender turns the extInfo into a URL, which is then
                // opened with an ACTION_VIEW intent.
                String url = ActionManager.getUrlWithSender(extInfo);
                Uri uri = Uri.parse(url);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                this.startActivity(intent);
            }
        } catch (Throwable e) {
        }
    }
}
