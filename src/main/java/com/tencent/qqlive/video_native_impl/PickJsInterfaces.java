/*
 * Exposes pick operations to VideoNative JavaScript running in V8: reading the remaining picks,
 * showing the pick dialog, and playing a pick animation that then sends a pick request. Each entry
 * point twins the JS callback so it can be called after the JS call returns. Results go back as
 * one object inside a V8Array argument, always including the original request string. The
 * animation path registers PickManager listeners, either mListener or the shared pickListener,
 * which notify JS on the next left-picks change and then unregister themselves.
 */
package com.tencent.qqlive.video_native_impl;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Function;
import com.eclipsesource.v8.V8Object;
import com.tencent.firevideo.common.component.activity.ActivityStackManager;
import com.tencent.firevideo.common.global.pick.PickDialog;
import com.tencent.firevideo.common.global.pick.PickDialogLauncher;
import com.tencent.firevideo.common.global.pick.PickManager;
import com.tencent.firevideo.common.utils.Logger;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.view.pickanim.PickAnimManager;
import com.tencent.firevideo.protocol.qqfire_jce.PickInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;
import com.tencent.qqlive.route.ProtocolManager;
import com.tencent.videonative.jsapi.BaseJsInterfaces;
import com.tencent.videonative.jsapi.ICustomEnv;
import com.tencent.videonative.vnutil.tool.ActivityUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PickJsInterfaces extends BaseJsInterfaces {
    private static final String TAG = "PickJsInterfaces";
    /**
     * Holds the listener from the latest animation started by a logged-in user with picks left;
     * each such call replaces it.
     */
    private PickManager.PickListener mListener;
    /**
     * One instance is reused by every doPick, so its two fields always point to the most recent
     * request.
     */
    private IPickListenerImp pickListener = new IPickListenerImp();
    /**
     * Created lazily on the first animation and reused for later ones.
     */
    private PickAnimManager pickAnimManager;

    public PickJsInterfaces(ICustomEnv iCustomEnv) {
        super(iCustomEnv);
    }

    @JavascriptInterface
    public void getOwnPickRequest(String pickDialogData, V8Function callback) {
        // The twin stays valid after this JS call returns; the finally block always releases it,
        // so the callback runs at most once here.
        V8Function finalCallback = callback.twin();
        V8Object result = new V8Object(finalCallback.getRuntime());
        V8Array v8Array = new V8Array(finalCallback.getRuntime());
        try {
            JSONObject jsonObject = new JSONObject(pickDialogData);
            // Reads the key spelled "scence"; if the key is missing, the value is 0.
            int scene = jsonObject.optInt("scence");
            result.add("request", pickDialogData);
            int leftPicks = PickManager.getInstance().getLeftPicks(null);
            // Checks run in order: a nonzero scene gives errCode -1 whatever the pick count, then
            // a negative count gives -2, otherwise errCode 0 with the count. For example, scene 0
            // with leftPicks 3 gives errCode 0 and leftPicks 3.
            if(scene != 0) {
                result.add("errCode", -1);
                result.add("leftPicks", 0);
            } else if(leftPicks < 0) {
                result.add("errCode", -2);
                result.add("leftPicks", 0);
            } else {
                result.add("errCode", 0);
                result.add("leftPicks", leftPicks);
            }
            v8Array.push(result);
            finalCallback.call(null, v8Array);
        } catch (JSONException e) {
            // On malformed JSON the callback is never invoked, but the finally block still
            // releases all three handles.
            Logger.error(TAG, e);
        } finally {
            result.release();
            v8Array.release();
            finalCallback.release();
        }
    }

    @JavascriptInterface
    public void showPickDialog(String pickDialogData, V8Function callback) {
        // The twin is released inside the dialog result lambda after the callback is called, or in
        // the catch block if parsing fails first.
        V8Function finalCallback = callback.twin();

        try {
            JSONObject jsonObject = new JSONObject(pickDialogData);
            // getJSONObject throws if pickInfo, shareItem or userInfo is missing, which skips the
            // dialog and goes to the catch block.
            PickInfo pickInfo = JsJsonUtil.createPickInfo(jsonObject.getJSONObject("pickInfo"));
            ShareItem shareItem = JsJsonUtil.createShareItem(jsonObject.getJSONObject("shareItem"));
            UserInfo userInfo = JsJsonUtil.createUserInfo(jsonObject.getJSONObject("userInfo"));
            PickDialog.Params params = new PickDialog.Params();
            params.pickInfo = pickInfo;
            params.shareItem = shareItem;
            params.userInfo = userInfo;
            PickDialogLauncher.show(ActivityStackManager.getTopActivity(), params, (errCode, pickCount, leftPicks) -> {
                V8 runtime = finalCallback.getRuntime();
                // The JS runtime may already be gone when the dialog reports back; returning early
                // avoids creating V8 objects on a released runtime.
                if (runtime.isReleased()) {
                    return;
                }
                V8Object result = null;
                V8Array v8Array = null;
                try {
                    result = new V8Object(runtime);
                    v8Array = new V8Array(runtime);
                    result.add("errCode", errCode);
                    // leftPicks and count are added only on success; errCode and request are
                    // always present.
                    if (errCode == 0) {
                        result.add("leftPicks", leftPicks);
                        result.add("count", pickCount);
                    }
                    result.add("request", pickDialogData);
                    v8Array.push(result);
                    finalCallback.call(null, v8Array);
                } catch (Throwable e) {
                    Logger.error(TAG, "showPickDialog: ", e);
                } finally {
                    if (result != null) {
                        result.release();
                    }
                    if (v8Array != null) {
                        v8Array.release();
                    }
                    finalCallback.release();
                }
            });
        } catch (JSONException e) {
            Logger.error(TAG, e);
            finalCallback.release();
        }
    }

    @JavascriptInterface
    public void doPickAnimation(String pickDialogData, V8Function callback) {
        V8Function finalCallback = callback.twin();
        try {
            JSONObject jsonObject = new JSONObject(pickDialogData);
            // A missing targetFrame becomes an empty object, so x, y and width all read as 0.
            JSONObject location = jsonObject.optJSONObject("targetFrame");
            if (location == null) {
                location = new JSONObject();
            }
            // x and y are converted to pixels, while width is passed on as read.
            int x = (int) ActivityUtil.toPixel(location.optInt("x"));
            int y = (int) ActivityUtil.toPixel(location.optInt("y"));
            int w = location.optInt("width");
            String uniqueKey = jsonObject.optString("uniqueKey");
            PickInfo pickInfo = JsJsonUtil.createPickInfo(jsonObject.getJSONObject("pickInfo"));
            int leftPicks = PickManager.getInstance().getLeftPicks(null);
            // If the user is not logged in or has no picks left, the animation is skipped and a
            // single pick is requested directly from the top activity.
            if(!LoginManager.getInstance().isLogin() || leftPicks <= 0) {
                doPick(pickDialogData, finalCallback, pickInfo, 1, ActivityStackManager.getTopActivity());
            } else {
                // Fires on the first left-picks change, unregisters itself, and sends a final
                // notification that releases the callback.
                mListener = new PickManager.PickListener() {
                    @Override
                    public void onLeftPickChanged(PickInfo info) {
                        PickManager.getInstance().removeListener(this);
                        notifyVN(finalCallback, pickDialogData, 1, 0, this, true);
                    }
                };

                PickManager.getInstance().addListener(mListener);
                if (pickAnimManager == null) {
                    pickAnimManager = new PickAnimManager();
                }
                // btnNumber is raised to at least 1 for the JS report (0 becomes 1), but doPick
                // receives the raw btnNumber. This report keeps the callback alive, so the later
                // left-picks change can still reach JS.
                pickAnimManager.setOnPickListener((pickInfo1, btnNumber, leftTimes) -> {
                    int pickCount = Math.max(btnNumber, 1);
                    notifyVN(finalCallback, pickDialogData, 0, pickCount, null, false);
                    doPick(pickDialogData, finalCallback, pickInfo1, btnNumber, FireApplication.getInstance());
                });
                // Re-reads the left picks so the animation starts from the current count.
                pickAnimManager.start(uniqueKey, new int[]{x, y}, w, pickInfo,
                        PickManager.getInstance().getLeftPicks(null), null);
            }
        } catch (JSONException e) {
            Logger.error(TAG, e);
            // On malformed JSON the twin is released here, because no listener will ever own it.
            finalCallback.release();
        }
    }

    private void doPick(String pickDialogData, V8Function finalCallback, PickInfo pickInfo, int pickCount, Context context) {
        // Each pick gets a fresh request id from ProtocolManager.
        String requestId = String.valueOf(ProtocolManager.createRequestId());
        PickManager
                .getInstance().requestPick(pickInfo, pickCount, context, requestId, 5);
        // Points the shared listener at this request, then registers it so the next left-picks
        // change notifies this callback.
        pickListener.pickDialogData = pickDialogData;
        pickListener.finalCallback = finalCallback;
        PickManager.getInstance().addListener(pickListener);
    }

    private void notifyVN(V8Function finalCallback, final String pickDialogData, int errCode, int pickCount, PickManager.PickListener listener, boolean releaseCallback) {
        // Does nothing, not even removing the listener, when the callback is null or its runtime
        // is released.
        V8Utils.ifNotReleased(finalCallback, callback -> {
            V8Object result = null;
            V8Array v8Array = null;
            try {
                result = new V8Object(callback.getRuntime());
                v8Array = new V8Array(callback.getRuntime());
                // The "errCode" key is always 0, while the errCode argument is written under
                // "count". For example, an animation pick with btnNumber 3 yields errCode 0, count
                // 0 and pickCount 3, and a left-picks change yields count 1 and pickCount 0.
                result.add("errCode", 0);
                result.add("count", errCode);
                result.add("pickCount", pickCount);
                result.add("request", pickDialogData);
                v8Array.push(result);
                callback.call(null, v8Array);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (result != null) {
                    result.release();
                }
                if (v8Array != null) {
                    v8Array.release();
                }
                // Only final notifications release the callback; the intermediate animation report
                // passes false so the callback survives.
                if (releaseCallback) {
                    callback.release();
                }
            }

            if (listener != null) {
                PickManager.getInstance().removeListener(listener);
            }
        });
    }

    /**
     * Shared listener whose two fields are set by doPick just before it is registered.
     */
    private class IPickListenerImp implements PickManager.PickListener {
        V8Function finalCallback;
        String pickDialogData;

        @Override
        public void onLeftPickChanged(PickInfo info) {
            // Stays inactive until doPick has set both fields.
            if(pickDialogData != null && finalCallback != null) {
                notifyVN(finalCallback, pickDialogData, 1, 0, this, true);
                // Removes itself even when notifyVN skipped its work because the runtime was
                // already released.
                PickManager.getInstance().removeListener(this);
            }
        }
    }
}
