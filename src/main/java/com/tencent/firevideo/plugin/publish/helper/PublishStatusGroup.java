/*
 * Shows a vertical stack of per-video publish status rows, one row per video path, with the newest
 * row on top. Rows are created or updated from status events sent by the plugin helper. This view
 * is registered with the helper only while it is attached to a window, and it posts each event to
 * the main thread before touching views. Only events whose path contains the current user id as a
 * whole directory segment are shown. For that reason login refreshes the id and replays the last
 * event, and logout clears every row and stops the helper.
 */
package com.tencent.firevideo.plugin.publish.helper;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.plugin.publish.proxy.IPublishStatusListener;
import com.tencent.firevideo.plugin.publish.proxy.PublishProgressEvent;
import com.tencent.firevideo.plugin.publish.proxy.PublishStatusChangedEvent;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class PublishStatusGroup extends LinearLayout implements IPublishStatusListener {

    /**
     * Keyed by video path; rows are added to and removed from this map together with the view
     * tree, so a path always maps to the row on screen.
     */
    private ConcurrentHashMap<String, PublishStatusView> statusViewHashMap = new ConcurrentHashMap<>();
    /**
     * Compared against video paths in onReceivePublishEvent; set at construction and again after
     * each login.
     */
    private String userId;

    /**
     * 登录监听
     */
    private LoginManager.LoginCallback loginManagerListener = new LoginManager.LoginCallback() {

        @Override
        public void onLoginFinish(boolean success, int errorCode, int from, String bkseInfo) {
            // The id is refreshed before the replayed event is filtered, so rows for the newly
            // logged-in user can appear.
            userId = LoginManager.getInstance().getFireVideoId();
            PublishStatusChangedEvent statusChangedEvent = PublishInvokePluginHelper.getInstance().createLastProductChangedEvent();
            if (statusChangedEvent != null) {
                onReceivePublishEvent(statusChangedEvent);
            }
            PublishInvokePluginHelper.getInstance().checkProductVerifyStatus();
        }

        @Override
        public void onLoginCancel(boolean error, int from) {
            //do nothing
        }

        @Override
        public void onLogoutFinish(boolean success, int from, int errorCode) {
            clear();
        }
    };

    public PublishStatusGroup(Context context) {
        super(context);
        // The user id must be set before initView, because initView may replay an event that is
        // filtered by it.
        userId = LoginManager.getInstance().getFireVideoId();
        initView();
    }

    public PublishStatusGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        userId = LoginManager.getInstance().getFireVideoId();
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        PublishStatusChangedEvent statusChangedEvent = PublishInvokePluginHelper.getInstance().createLastProductChangedEvent();
        if (statusChangedEvent != null) {
            onReceivePublishEvent(statusChangedEvent);
        }
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows attach and detach, so a detached group receives no publish or login
        // callbacks.
        PublishInvokePluginHelper.getInstance().register(this);
        LoginManager.getInstance().addLoginListener(loginManagerListener);

    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PublishInvokePluginHelper.getInstance().unregister(this);
        LoginManager.getInstance().removeLoginListener(loginManagerListener);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Regaining focus asks the helper to recheck product verification.
        if (hasWindowFocus) {
            PublishInvokePluginHelper.getInstance().checkProductVerifyStatus();
        }
    }

    public void clear() {
        // The map and the child views are cleared together so a later event for the same path
        // builds a new row.
        statusViewHashMap.clear();
        removeAllViews();
        PublishInvokePluginHelper.getInstance().stop();
    }

    public void onReceivePublishEvent(PublishStatusChangedEvent pse) {
        String path = pse.videoPath;
        if (TextUtils.isEmpty(path)) {
            //if path is empty, do not display
            return;
        }
        //如果视频地址下没有该用户对应的id路径那么不进行显示状态信息
        if (!path.contains(File.separator + userId + File.separator)) {
            // With user id 42, a path such as /x/42/clip.mp4 passes and /x/420/clip.mp4 does not,
            // because separators must surround the id.
            return;
        }
        // A new path gets a fresh row inserted at index 0, so the latest video sits on top; the
        // bottom margin is added only when rows already exist, spacing the new top row from the
        // row below it.
        if (!statusViewHashMap.containsKey(pse.videoPath)) {
            PublishStatusView publishStatusView = new PublishStatusView(getContext());
            publishStatusView.setVideoPath(pse.videoPath);
            publishStatusView.setPublishGroup(this);
            publishStatusView.setRedPackTemplate(PublishInvokePluginHelper.getInstance().isRedPacketTemplate(pse.productId));
            publishStatusView.onPublishStatusChanged(pse);
            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            if (getChildCount() > 0) {
                layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.bz);
            }
            addView(publishStatusView, 0, layoutParams);
            statusViewHashMap.put(pse.videoPath, publishStatusView);
        } else {
            PublishStatusView statusView = statusViewHashMap.get(pse.videoPath);
            // A known path only forwards the event to its existing row, which keeps its place in
            // the stack.
            statusView.onPublishStatusChanged(pse);
        }
    }

    /**
     * 删除列表中对应着这个视频稿件的状态视图
     */
    public void remove(String videoPath) {
        // Unknown paths are ignored; otherwise the map entry and the view are removed together.
        if (statusViewHashMap.containsKey(videoPath)) {
            PublishStatusView view = statusViewHashMap.remove(videoPath);
            removeView(view);
        }
    }

    @Override
    public void onProgress(PublishProgressEvent progressEvent) {

    }

    @Override
    public void onStatus(final PublishStatusChangedEvent pse) {
        // The helper may call back off the main thread, so view changes are posted to it.
        FireApplication.postToMainThread(() -> onReceivePublishEvent(pse));
    }

    @Override
    public void onRemove(PublishStatusChangedEvent pse) {
        // Removal is posted for the same reason and goes through remove to keep the map and the
        // views in step.
        FireApplication.postToMainThread(() -> PublishStatusGroup.this.remove(pse.videoPath));
    }

    public void release() {
        // Only unregisters from the helper; the login listener is removed in onDetachedFromWindow.
        PublishInvokePluginHelper.getInstance().unregister(this);
    }
}
