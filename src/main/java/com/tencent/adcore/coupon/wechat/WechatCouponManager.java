/*
 * Sends a list of cards to the Weixin app through the open SDK as an AddCardToWXCardPackage
 * request. A lazily created singleton keeps the callback of the last request that actually went
 * out. Checks on the input, the installed app and API support fail early: they hand the callback a
 * locally built error response instead of sending anything. handleIntent later passes incoming
 * intents to the app API with a WechatResponseHandler built on this manager. An optional listener
 * is told when a request was sent.
 */
package com.tencent.adcore.coupon.wechat;

import android.content.Intent;

import com.tencent.adcore.utility.SLog;
import com.tencent.adcore.wechat.WechatApiProvider;
import com.tencent.mm.opensdk.modelbiz.AddCardToWXCardPackage;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.List;

public class WechatCouponManager
{
    private static WechatCouponManager instance;
    /**
     * Package-private, and overwritten only by a request that passes every check; an early failure
     * leaves the previous callback in place.
     */
    CouponCallback callback;
    private WechatCouponEventListener listener;
    
    private WechatCouponManager()
    {
        
    }
    
    public static synchronized WechatCouponManager getInstance()
    {
        if (instance == null)
        {
            instance = new WechatCouponManager();
        }
        return instance;
    }
    
    public boolean sendCouponReq(List<AddCardToWXCardPackage.WXCardItem> cardArrary, CouponCallback callback)
    {
        boolean result = false;
        // The checks run in order: a null or empty list gives -300, a missing app gives -136, and
        // an unsupported API gives -137. In each of these cases nothing is sent and false is
        // returned.
        if (cardArrary == null || cardArrary.size() < 1)
        {
            if (callback != null)
            {
                callback.onCallback(new CouponErrorResp(-300));
            }
        }
        else if (!WechatApiProvider.getInstance().isWXAppInstalled())
        {
            if (callback != null)
            {
                callback.onCallback(new CouponErrorResp(-136));
            }
        }
        else if (!WechatApiProvider.getInstance().isWXAppSupportAPI())
        {
            if (callback != null)
            {
                callback.onCallback(new CouponErrorResp(-137));
            }
        }
        else
        {
            this.callback = callback;
            AddCardToWXCardPackage.Req req = new AddCardToWXCardPackage.Req();
            req.cardArrary = cardArrary;
            result = WechatApiProvider.getInstance().getWXApi().sendReq(req);
            // The listener fires only when sendReq reports success.
            if (result && listener != null)
            {
                listener.onJumpToWechat();
            }
        }
        return result;
    }
    

    public boolean handleIntent(Intent data)
    {
        IWXAPI api = WechatApiProvider.getInstance().getWXApi();
        SLog.d("WechatCouponManager", "handleIntent, api: " + api);
        if (api != null)
        {
            return api.handleIntent(data, new WechatResponseHandler(this));
        }
        return false;
    }
    
    public void setWechatCouponEventListener(WechatCouponEventListener listener)
    {
        this.listener = listener;
    }
    
    public interface CouponCallback
    {
        void onCallback(AddCardToWXCardPackage.Resp resp);
    }
    
    public interface WechatCouponEventListener
    {
        void onJumpToWechat();
    }
    
    private static class CouponErrorResp extends AddCardToWXCardPackage.Resp
    {
        
        private CouponErrorResp(int errCode)
        {
            if (errCode == -136)
            {
                // 手机上没有安装微信。
                errStr = "Weixin is not installed.";
            }
            else if (errCode == -137)
            {
                errStr = "Weixin api is not supported.";
            }
            else if (errCode == -300)
            {
                errStr = "Weixin cards list is empty.";
            }
        }

        @Override
        public int getType()
        {
            // These overrides give locally made error responses a fixed type and a failing
            // argument check.
            return -5;
        }

        @Override
        public boolean checkArgs()
        {
            return false;
        }
    }
}
