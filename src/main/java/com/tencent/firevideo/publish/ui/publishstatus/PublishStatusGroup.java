/*
 * Shows one PublishStatusItem row per video path for the logged-in user, stacked vertically.
 * Publish events arrive over the event bus, and also directly from init and the login listener.
 * Each is checked against the current user's draft folder, then either adds a row or updates the
 * row already stored in itemViews under its path. Login finish re-reads the user id and re-posts
 * the current product's state, logout wipes every row and the task manager's tasks, and login or
 * regained window focus asks PublishManager to refresh its status.
 */
package com.tencent.firevideo.publish.ui.publishstatus;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.component.login.LoginManager;
import com.tencent.firevideo.component.login.LoginManager.LoginListener;
import com.tencent.firevideo.publish.event.EventBusHelper;
import com.tencent.firevideo.publish.event.PublishEvent;
import com.tencent.firevideo.publish.manager.DraftDirectory;
import com.tencent.firevideo.publish.manager.PublishManager;
import com.tencent.firevideo.publish.manager.PublishTaskManager;
import com.tencent.firevideo.publish.manager.UserInfo2;
import com.tencent.firevideo.publish.template.product.Product;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 发表状态组类对象
 * 
 */
public class PublishStatusGroup extends LinearLayout {
    /**
     * Rows keyed by the event's video path; onReceivePublishEvent, removeItem and clearAll keep
     * this map in step with the layout's children.
     */
    private ConcurrentHashMap<String, PublishStatusItem> itemViews = new ConcurrentHashMap<>();
    /**
     * Taken once at construction; only onLoginFinish changes it afterwards, and
     * onReceivePublishEvent compares each event's draft folder against it.
     */
    private String userId = LoginManager.getInstance().getUserId();

    public PublishStatusGroup(Context context) {
        super(context);
        init();
    }

    public PublishStatusGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 登录状态变化时更新发表状态UI
     */
    private LoginListener loginListener = new LoginListener() {
        @Override
        public void onLoginCancel(boolean isFromWXEntry, int type) {

        }

        // Switches to the new user's id first, so the draft path built below and the folder check
        // in onReceivePublishEvent both use it. Only a product in status -10 or -100 that still
        // has a publish task is re-posted, and always as event status -10.
        @Override
        public void onLoginFinish(boolean isFromWXEntry, int type, int requestCode, String attachData) {
            userId = UserInfo2.getUserId();
            final Product product = PublishManager.getInstance().getCurrentProduct();
            if (product != null
                    && (product.status == -10 || product.status == -100)
                    && PublishManager.getInstance().getPublishTask() != null) {
                PublishEvent publishEvent = new PublishEvent(-10, product.errorMsg, DraftDirectory.getDraftPath(userId, "draft_" + product.productId), product.productId);
                onReceivePublishEvent(publishEvent);
            }
            PublishManager.getInstance().refreshStatus();
        }

        @Override
        public void onLogoutFinish(boolean isFromWXEntry, int type, int requestCode) {
            // Logout drops every row but leaves userId as it was; the next login overwrites it.
            clearAll();
        }
    };

    /**
     * Both constructors call this. A product left at status -10 or -100 with a pending publish
     * task gets its row built right away, before the bus registration, so it appears without
     * waiting for a new event.
     */
    private void init() {
        setOrientation(VERTICAL);
        final Product product = PublishManager.getInstance().getCurrentProduct();

        if (product != null && (product.status == -10 || product.status == -100) && PublishManager.getInstance().getPublishTask() != null) {
            PublishEvent publishEvent = new PublishEvent(-10, product.errorMsg, DraftDirectory.getDraftPath(userId, "draft_" + product.productId), product.productId);
            onReceivePublishEvent(publishEvent);
        }

        // Registering here as well as in onAttachedToWindow means events are received from
        // construction on; the isRegistered check there avoids registering twice.
        EventBusHelper.register(this);
        LoginManager.getInstance().registerListener(loginListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBusHelper.isRegistered(this)) {
            EventBusHelper.register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching unregisters from the bus, so a later reattach must go through
        // onAttachedToWindow to register again; the login listener is not touched here.
        EventBusHelper.unregister(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Only gaining focus triggers a refresh; losing focus does nothing.
        if (hasWindowFocus) {
            PublishManager.getInstance().refreshStatus();
        }
    }

    /**
     * 清除所有已存在的记录
     */
    public void clearAll() {
        itemViews.clear();
        removeAllViews();
        // Also empties the shared publish task manager, so this reaches beyond this view.
        PublishTaskManager.Companion.getInstance().clear();
    }

    @org.greenrobot.eventbus.Subscribe
    public void onReceivePublishEvent(PublishEvent publishEvent) {
        // 通知发布状态
        String videoFilePath = publishEvent.videoPath;
        // An event without a video path can't be keyed or matched to a user, so it is ignored.
        if (TextUtils.isEmpty(videoFilePath)) {
            return;
        }
        File f = new File(videoFilePath);
        // Keeps only files whose grandparent folder is named after userId: for /x/u1/draft_7/v.mp4
        // the parent is draft_7 and the grandparent u1, so the event passes only when userId is
        // u1.
        if (!f.getParentFile().getParentFile().getName().equals(userId)) {
            return;
        }
       
        if (!itemViews.containsKey(publishEvent.videoPath)) {
            PublishStatusItem item = new PublishStatusItem(getContext());
            item.setVideoPath(publishEvent.videoPath);
            item.setPublishGroup(this);
            item.setVideoItemData(publishEvent);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only rows after the first get the c0 dimension as top spacing, so the first row sits
            // flush with the top.
            if (getChildCount() > 0) {
                layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.c0);
            }
            addView(item, layoutParams);
            itemViews.put(publishEvent.videoPath, item);
        } else {
            // A repeat event for a known path updates the existing row in place rather than adding
            // a second one.
            itemViews.get(publishEvent.videoPath).setVideoItemData(publishEvent);
        }
        
    }

    public void removeItem(String key) {
        if (itemViews.containsKey(key)) {
            // remove returns the stored row, so the same instance is taken out of the layout.
            final PublishStatusItem item = itemViews.remove(key);
            removeView(item);
        }
    }
}
