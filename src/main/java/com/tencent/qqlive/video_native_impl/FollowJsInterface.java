/*
 * Exposes follow queries and follow toggling to VideoNative page scripts. Both entry points turn
 * the script's JSON into an ActorInfo through JsJsonUtil.createActorInfo. They answer with the
 * status codes 0 (not followed) and 1 (followed), read from MenuVisibility. setFollow is
 * asynchronous: it keeps a twin of the script callback and hands the toggle to FollowManager. From
 * FollowManager's completion callback it reports errCode and the refreshed status through
 * notifyResult, which releases the twin after the call.
 */
package com.tencent.qqlive.video_native_impl;

import android.webkit.JavascriptInterface;

import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Function;
import com.eclipsesource.v8.V8Object;
import com.tencent.firevideo.common.utils.ActorInfoUtils;
import com.tencent.firevideo.common.utils.Logger;
import com.tencent.firevideo.modules.follow.FollowManager;
import com.tencent.firevideo.modules.follow.MenuVisibility;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.videonative.jsapi.VNJsInterface;
import com.tencent.videonative.jsapi.VNJsPage;

import org.json.JSONObject;

/**
 * 关注相关操作实现
 */

public class FollowJsInterface extends VNJsInterface {

    private static final String TAG = "FollowJsInterface";
    private static final int STATUS_NOT_FOLLOWED = 0;
    private static final int STATUS_FOLLOWED = 1;

    public FollowJsInterface(VNJsPage page) {
        super(page);
    }

    /**
     * 判断账号是否已关注
     *
     * @param actorInfoJson -{userInfo:{account:{type:,id:}}}
     * @return 是否关注
     */
    @JavascriptInterface
    public int isFollowedFromMe(String actorInfoJson) {
        // A malformed string is only logged. json stays null, createActorInfo then returns null,
        // and the method answers 0.
        JSONObject json = null;
        try {
            json = new JSONObject(actorInfoJson);
        } catch (Exception e) {
            Logger.e(TAG, "isFollowedFromMe: ", e);
        }
        ActorInfo actorInfo = JsJsonUtil.createActorInfo(json);
        if (actorInfo != null) {
            // Any ActorInfo returned by createActorInfo has a non-empty account id, because
            // createActorInfo rejects it otherwise.
            return MenuVisibility.getInstance().isFollowed(actorInfo.userInfo.account.id) ? STATUS_FOLLOWED : STATUS_NOT_FOLLOWED;
        }
        return STATUS_NOT_FOLLOWED;
    }

    /**
     * 取消关注或关注
     *
     * @param sceneJson -{actorInfo:{userInfo:,relationItem:,},context:,refer：}
     */
    @JavascriptInterface
    public void setFollow(String sceneJson, V8Function callback) {
        // A twin is a separate handle to the same script function, so it stays usable after this
        // bridge call returns; notifyResult releases it.
        final V8Function twin = callback.twin();

        JSONObject json = null;
        try {
            json = new JSONObject(sceneJson);
        } catch (Exception e) {
            Logger.e(TAG, "setFollow: ", e);
        }
        // The lambda reads the nested actorInfo object out of the scene JSON.
        final ActorInfo actorInfo = ActorInfoUtils.convert(json, scene -> JsJsonUtil.createActorInfo(scene.optJSONObject("actorInfo")));

        if (actorInfo == null) {
            // Without a usable actor the script still gets an answer: errCode -1 and status 0.
            notifyResult(twin, -1, 0);
            return;
        }

        // The current state is fromMe == 1 and is passed to switchFollow. The status reported
        // afterwards is looked up again from MenuVisibility for the returned id rather than
        // assumed.
        boolean isFollowed = actorInfo.relationItem.fromMe == 1;
        FollowManager.getInstance().switchFollow(actorInfo.userInfo.account.id, isFollowed,
                (errCode, id) -> notifyResult(twin, errCode, MenuVisibility.getInstance().isFollowed(id) ? STATUS_FOLLOWED : STATUS_NOT_FOLLOWED));
    }

    /**
     * Builds the single argument {errCode, status} for the callback. The finally block releases
     * the callback along with the array and object, so each twin delivers one result only.
     */
    private void notifyResult(V8Function callback, int errCode, int status) {
        V8Utils.ifNotReleased(callback, (validCallback) -> {
            V8Array parameters = null;
            V8Object json = null;
            try {
                json = new V8Object(validCallback.getRuntime());
                parameters = new V8Array(validCallback.getRuntime());
                json.add("errCode", errCode);
                json.add("status", status);
                parameters.push(json);
                validCallback.call(null, parameters);
            } catch (Exception e) {
                Logger.e(TAG, "notifyResult: ", e);
            } finally {
                validCallback.release();
                if (parameters != null) {
                    parameters.release();
                }
                if (json != null) {
                    json.release();
                }
            }
        });
    }
}
