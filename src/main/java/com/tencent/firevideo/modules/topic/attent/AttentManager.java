/*
 * Applies a like/follow change for an AttentItem optimistically and then confirms it with the
 * server. updateAttent first tells every registered AttentListener about the new state, then
 * uploads a one-item AttentUploadRequest. When the response arrives, a failure is rolled back by
 * announcing the opposite state, and every outcome ends with onAttentRemoteChange. Both kinds of
 * notification are posted to the main thread through the shared listener manager, so listeners do
 * not run inside the network callback.
 */
package com.tencent.firevideo.modules.topic.attent;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.protocol.qqfire_jce.AttentItem;
import com.tencent.firevideo.protocol.qqfire_jce.AttentUploadRequest;
import com.tencent.firevideo.protocol.qqfire_jce.AttentUploadResponse;
import com.tencent.qqlive.route.IProtocolListener;
import com.tencent.qqlive.route.ProtocolManager;
import com.tencent.qqlive.utils.ListenerMgr;

import java.util.ArrayList;

public class AttentManager implements LoginManager.LoginCallback {

    /**
     * Listeners registered through addListener; each notification fans out to all of them.
     */
    private final ListenerMgr<AttentListener> listeners = new ListenerMgr<>();

    /**
     * Registers this instance for login events with the LoginManager singleton.
     */
    public AttentManager() {
        LoginManager.getInstance().addLoginListener(this);
    }

    /**
     * Null items are ignored. Listeners hear the requested state before any network work starts,
     * so the UI changes at once. For example, isAttent=true yields onAttentChanged(item, true);
     * after the upload comes either onAttentRemoteChange(item, true), or onAttentChanged(item,
     * false) followed by onAttentRemoteChange(item, false).
     */
    public void updateAttent(AttentItem item, boolean isAttent) {
        if (item == null) {
            return;
        }
        notifyLocalChange(item, isAttent);
        sendAttentRequest(item, isAttent);
    }

    public void addListener(AttentListener listener) {
        listeners.register(listener);
    }

    private void notifyLocalChange(AttentItem item, boolean isAttent) {
        notifyListeners(item, isAttent);
    }

    private void sendAttentRequest(AttentItem item, boolean isAttent) {
        final AttentUploadRequest request = new AttentUploadRequest();
        // Uploads a fresh item carrying only the key, the state and the source key, so the request
        // does not modify the caller's item.
        final AttentItem upItem = copyWithState(item, isAttent);
        request.uploadList = new ArrayList<>();
        request.uploadList.add(upItem);
        // Response callback; item and isAttent are captured so that a rollback can invert the
        // original request.
        IProtocolListener listener = (type, errCode, request1, response, head) -> {
            LogUtils.error("VideoUnlockAttentModel", NullSafe.buildString(builder -> {
                builder.append("upload attent finish: errCode = ").append(errCode)
                        .append(", response.errCode = ");
                if (response instanceof AttentUploadResponse) {
                    builder.append(((AttentUploadResponse) response).errCode);
                } else {
                    builder.append("bad response");
                }
            }), new Object[0]);
            boolean isSuccess = isUploadSuccess(errCode, response);
            if (!isSuccess) {
                // A toast appears only when transport succeeded (errCode 0) but the server
                // rejected the upload with a non-empty message; network failures roll back without
                // a toast.
                if (errCode == 0 && response instanceof AttentUploadResponse) {
                    AttentUploadResponse attentResponse = (AttentUploadResponse) response;
                    if (attentResponse.errCode != 0 && !StringUtils2.isNullString(attentResponse.errMsg)) {
                        ToastHelper.show(attentResponse.errMsg);
                    }
                }
                // upload failed: roll the local state back
                notifyLocalChange(item, !isAttent);
            }
            // Runs on success and failure alike; on failure it is posted after the rollback
            // notification.
            notifyRemoteChange(item, isSuccess);
        };
        ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, listener);
    }

    /**
     * Success requires transport errCode 0, a response of the expected type and a server errCode
     * of 0, -4009 or -4010. For example, errCode 0 with server code -4009 counts as success and no
     * rollback happens, while errCode 0 with server code -1 fails.
     */
    private boolean isUploadSuccess(int errCode, JceStruct response) {
        boolean isSuccess = false;
        if (errCode == 0 && response instanceof AttentUploadResponse) {
            AttentUploadResponse attentResponse = (AttentUploadResponse) response;
            isSuccess = attentResponse.errCode == 0
                    || attentResponse.errCode == -4009
                    || attentResponse.errCode == -4010;
        }
        return isSuccess;
    }

    private void notifyListeners(AttentItem item, boolean isAttent) {
        FireApplication.postToMainThread(() -> {
            listeners.startNotify(listener -> listener.onAttentChanged(item, isAttent));
        });
    }

    private void notifyRemoteChange(AttentItem item, boolean success) {
        FireApplication.postToMainThread(() -> {
            listeners.startNotify(listener -> listener.onAttentRemoteChange(item, success));
        });
    }

    /**
     * attentState is encoded as 1 for attent and 0 for not; other fields of the source item, such
     * as count, are left at their defaults.
     */
    private AttentItem copyWithState(AttentItem item, boolean isAttent) {
        AttentItem newItem = new AttentItem();
        newItem.attentKey = item.attentKey;
        newItem.attentState = isAttent ? 1 : 0;
        newItem.sourceKey = item.sourceKey;
        return newItem;
    }

    @Override
    public void onLoginFinish(boolean success, int loginResultType, int loginSource, String accountId) {

    }

    @Override
    public void onLogoutFinish(boolean success, int loginResultType, int loginSource) {

    }

    @Override
    public void onLoginCancel(boolean isNewUser, int loginSource) {

    }

    /**
     * onAttentChanged reports a local state, either optimistic or rolled back;
     * onAttentRemoteChange reports whether the server accepted the upload.
     */
    public interface AttentListener {
        void onAttentChanged(AttentItem item, boolean isAttent);
        void onAttentRemoteChange(AttentItem item, boolean success);
    }
}
