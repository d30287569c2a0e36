/*
 * Drives the like button of a video-unlock card and keeps a local count and state for it.
 * bindUnlock seeds that state from a per-key cache in the item holder wrapper, falling back to the
 * card's board data. A like then updates the count optimistically, re-caches it and sends it
 * through this controller's own AttentManager, whose callbacks return here to confirm or roll
 * back. A user who is not logged in triggers an unlock-failed notice carrying the attent key and a
 * login, and attentAfterLogin later replays the click. Once the card is liked, a click calls
 * updateAttendPag instead of unliking.
 */
package com.tencent.firevideo.modules.topic.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.global.config.RemoteConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.attent.widget.AttentResult;
import com.tencent.firevideo.modules.attent.widget.NewLikeAttentController;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.topic.attent.AttentManager;
import com.tencent.firevideo.modules.topic.events.TopicNotifier;
import com.tencent.firevideo.modules.topic.manager.AttentMarkManager;
import com.tencent.firevideo.modules.view.onaview.ONAViewTools;
import com.tencent.firevideo.protocol.qqfire_jce.AttentItem;
import com.tencent.firevideo.protocol.qqfire_jce.VideoUnlock;

/**
 * 解锁点赞控制类
 */
public class VideoUnlockAttentController extends NewLikeAttentController implements AttentManager.AttentListener {

    /**
     * A private manager, so only this controller receives its callbacks.
     */
    private AttentManager attentManager = new AttentManager();
    /**
     * Cache shared across rebinds and keyed by unlockKey.
     */
    private ONAViewTools.ItemHolderWrapper holderWrapper;
    private String unlockKey;
    private Context context;

    VideoUnlockAttentController(Context context,
            TextView likeTxtView,
            ImageView likeImgView,
            String onaStyleName,
            View clickView) {
        super(context, likeTxtView, likeImgView, onaStyleName, clickView);
        attentManager.addListener(this);
        this.context = context;
    }

    /**
     * Replays the click after login only if the card is not liked yet, which avoids a second like.
     */
    void attentAfterLogin() {
        LogUtils.logDebug("VideoUnlockAttentController", "attentAfterLogin");
        if (!isAttented()) {
            NullSafe.ifPresent(mClickView,this::handleClick);
        }
    }

    /**
     * unlockKey and holderWrapper are stored before the attentInfo check, so caching works even
     * when the board has no attent info.
     */
    void bindUnlock(VideoUnlock unlock, ONAViewTools.ItemHolderWrapper holderWrapper) {
        if (unlock == null || holderWrapper == null) {
            return;
        }
        this.holderWrapper = holderWrapper;
        unlockKey = unlock.dataKey;
        if (unlock.tvBoard == null || unlock.tvBoard.attentInfo == null) {
            return;
        }
        // A cached result takes precedence over server data, so local changes survive a rebind;
        // without a cache, attentState 1 means liked.
        AttentResult result = (AttentResult) holderWrapper.get(unlockKey);
        if (result == null) {
            mAttentResult.attentCount = unlock.tvBoard.attentInfo.count;
            mAttentResult.isAttented = unlock.tvBoard.attentInfo.attentState == 1;
        } else {
            mAttentResult.attentCount = result.attentCount;
            mAttentResult.isAttented = result.isAttented;
        }
    }

    @Override
    public void handleClick(View view) {
        // When already liked, the click never reaches the base handler, so this path does not
        // unlike.
        if (isAttented()) {
            updateAttendPag(isAttented());
        } else {
            super.handleClick(view);
        }
    }

    @Override
    public void setAttent(boolean needLogin) {
        // Without a login, the key is broadcast through TopicNotifier and login starts; both steps
        // need a non-empty attentKey.
        if (!LoginManager.getInstance().isLogined()) {
            LogUtils.logDebug("VideoUnlockAttentController", "setAttent, start mark");
            if (mAttentItem != null && !TextUtils.isEmpty(mAttentItem.attentKey)) {
                TopicNotifier.getInstance().notifyAttentKey(mAttentItem.attentKey);
                LoginManager.getInstance().doLogin(context, LoginSource.ATTENT, null);
            }
        } else {
            // The needLogin argument is passed on as the target like state.
            handleAttent(needLogin);
        }
    }

    @Override
    protected void handleAttent(boolean attent) {
        if (!RemoteConfig.globalAllowLike()) {
            ToastHelper.show(R.string.e5);
            return;
        }
        // Only a real state change updates the count. For example, liking at count 5 gives 6, and
        // unliking at count 0 gives -1, which is clamped to 0.
        if (mAttentResult.isAttented != attent) {
            mAttentResult.isAttented = attent;
            if (mAttentResult.isAttented) {
                mAttentResult.attentCount++;
            } else {
                mAttentResult.attentCount--;
            }
            if (mAttentResult.attentCount < 0) {
                mAttentResult.attentCount = 0;
            }
            cacheAttentState(mAttentResult);
            LogUtils.logDebug("VideoUnlockAttentController", "更新点赞信息： attentItem = " + mAttentItem
                    + " isAttent = " + mAttentResult.isAttented + " count = " + mAttentResult.attentCount);
            // Local state and cache are updated before the upload, so the manager's immediate
            // onAttentChanged finds matching state and only refreshes the view.
            attentManager.updateAttent(mAttentItem, attent);
            AttentMarkManager.getInstance().markAttent(unlockKey);
        } else {
            LogUtils.logWarn("VideoUnlockAttentController", "重复点赞信息，不处理: " + mAttentItem);
        }
    }

    @Override
    protected void registerAttentModel() {

    }

    @Override
    protected void reportLikeOrUnlike(boolean like) {
        ReportUtil2.reportElementId(mClickView, like ? "like" : "unlike");
        if (like) {
            ReportUtil2.setElementParam(mClickView, "unlike_type", null);
            ReportUtil2.setExposurePolicy(mClickView);
        } else {
            ReportUtil2.setElementParam(mClickView, "unlike_type", "normal");
            ReportUtil2.setAllPolicy(mClickView);
        }
    }

    /**
     * Answers from the local state instead of querying a model.
     */
    @Override
    protected void queryAttent(AttentItem key, AttentResult result) {
        result.isAttented = mAttentResult.isAttented;
        result.attentCount = mAttentResult.attentCount;
    }

    @Override
    public void onAttentRemoteChange(AttentItem item, boolean success) {
        super.onAttentRemoteChange(item, success);
    }

    @Override
    public void onAttentChanged(AttentItem item, boolean isAttent) {
        LogUtils.logError("VideoUnlockAttentController", "onAttentChange attent =" + isAttent);
        // A matching state, the optimistic echo, only refreshes the view. A differing state is a
        // rollback after a failed upload, and the count is then taken from the item.
        if (mAttentResult.isAttented == isAttent) {
            onAttentChange();
            return;
        }
        if (item == null) {
            return;
        }
        mAttentResult.isAttented = isAttent;
        mAttentResult.attentCount = item.count;
        cacheAttentState(mAttentResult);
        onAttentChange();
    }

    /**
     * Stores a copy so that later changes to mAttentResult do not alter the cached entry; requires
     * bindUnlock to have set holderWrapper first.
     */
    private void cacheAttentState(AttentResult attentResult) {
        AttentResult result = new AttentResult();
        result.isAttented = attentResult.isAttented;
        result.attentCount = attentResult.attentCount;
        holderWrapper.put(unlockKey, result);
    }
}
