package com.tencent.firevideo.modules.topic.data;

import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.topic.TopicDetailModel;
import com.tencent.firevideo.protocol.qqfire_jce.TopicDetailResponse;
import com.tencent.qqlive.model.AbstractModel;

import java.lang.ref.WeakReference;

/**
 * Once the topic page has its first response, reloads that first page whenever a login or logout
 * ends, so the attention states of its video-unlock items follow the account. The new page goes
 * to the callback; a failed reload asks it to retry.
 */
public class TopicDataLoader implements LoginManager.LoginCallback, AbstractModel.IModelListener {
    private final WeakReference<LoadCallback> callbackRef;
    private final TopicDetailModel model;
    private boolean started;

    public TopicDataLoader(LoadCallback callback, String dataKey, String selectedVid) {
        callbackRef = new WeakReference<>(callback);
        model = new TopicDetailModel(dataKey, selectedVid);
    }

    public void start(TopicDetailResponse response) {
        if (started || response == null) {
            return;
        }
        started = true;
        model.register(this);
        LoginManager.getInstance().addLoginListener(this);
    }

    public void cancel() {
        started = false;
        LoginManager.getInstance().removeLoginListener(this);
        model.unregister(this);
        model.cancel();
    }

    @Override
    public void onLoginFinish(boolean isMainUser, int loginType, int errorCode, String errorMsg) {
        if (errorCode == 0) {
            model.refresh();
        }
    }

    @Override
    public void onLogoutFinish(boolean isMainUser, int loginType, int errorCode) {
        if (errorCode == 0) {
            model.refresh();
        }
    }

    @Override
    public void onLoginCancel(boolean isMainUser, int loginType) {
    }

    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean isCache, Object data) {
        LoadCallback callback = callbackRef.get();
        if (callback == null) {
            return;
        }
        if (errCode == 0 && data instanceof TopicDetailModel.TopicDetailInfo) {
            callback.onWrapperReady((TopicDetailModel.TopicDetailInfo) data);
        } else {
            callback.onLoadRetry();
        }
    }

    public interface LoadCallback {
        void onWrapperReady(TopicDetailModel.TopicDetailInfo pageData);

        void onLoadRetry();
    }
}
