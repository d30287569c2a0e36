/*
 * Shows a vertical stack of publish-progress rows, one per video path, limited to drafts under the
 * current user's directory. Publish events reach onReceivePublishEvent through the EventBus
 * @Subscribe method or the PublishEventBus relay callback. That method either inserts a new
 * PublishStatusItem at the top or updates the existing row, with itemMap tracking rows by path. A
 * login listener refreshes the user directory, re-adds the manager's pending product with status
 * -10 or -100, and resumes the manager. Logout wipes every row. The view registers with
 * PublishEventBus on window attach and unregisters on detach.
 */
package com.tencent.firevideo.modules.publish.ui.publishstatus;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.publish.event.PublishEvent;
import com.tencent.firevideo.modules.publish.event.PublishStatusEvent;
import com.tencent.firevideo.modules.publish.manager.DraftDirManager;
import com.tencent.firevideo.modules.publish.manager.PublishChecker;
import com.tencent.firevideo.modules.publish.manager.publish.PublishEventBus;
import com.tencent.firevideo.modules.publish.manager.publish.PublishManager;
import com.tencent.firevideo.modules.publish.manager.publish.PublishNotifier;
import com.tencent.firevideo.modules.publish.scene.product.Product;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class PublishStatusGroup extends LinearLayout implements PublishEventBus.PublishEventListener {
    /**
     * Keyed by the exact videoPath string carried by events, so a second event for the same path
     * updates the existing row instead of adding another.
     */
    private ConcurrentHashMap<String, PublishStatusItem> itemMap = new ConcurrentHashMap();
    /**
     * Directory segment an event path must contain, between separators, to be shown. It is set
     * from getFireVideoId at construction and from PublishChecker.getUserDir after each login.
     */
    private String currentUserDir;

    public PublishStatusGroup(Context context) {
        super(context);
        this.currentUserDir = LoginManager.getInstance().getFireVideoId();
        init();
    }

    public PublishStatusGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.currentUserDir = LoginManager.getInstance().getFireVideoId();
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        // 初始化失败的产品
		Product product = PublishManager.getInstance().getCurrentProduct();
		// The product is replayed as a synthetic status -10 event only when it has status -10 or
		// -100 and a publish task exists. Its path is the draft path for "draft_" plus the product
		// id (id 42 gives "draft_42"), and it goes through the normal handler so the row appears
		// at once.
		if (product != null && (product.status == -10 || product.status == -100) && PublishManager.getInstance().getPublishTask() != null) {
			onReceivePublishEvent(new PublishEvent(-10, product.errorMsg, DraftDirManager.getDraftPath(this.currentUserDir, "draft_" + product.productId), product.productId));
		}

		// 注册监听登录状态
		LoginManager.getInstance().registerListener(this.loginListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // PublishEventBus callbacks are received only while the view is attached;
        // onDetachedFromWindow undoes this registration.
        PublishEventBus.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PublishEventBus.getInstance().unregister(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Each time the window regains focus, for example when returning from another screen,
        // publishing is asked to resume.
        if (hasWindowFocus) {
            PublishManager.getInstance().resume();
        }
    }

    /**
     * Empties the map, the child views and the notifier together, so no row or notification
     * outlives the logged-out user.
     */
    public void clearAll() {
        itemMap.clear();
        removeAllViews();
        PublishNotifier.Companion.getInstance().clear();
    }

    @Subscribe
    public void onReceivePublishEvent(PublishEvent publishEvent) {
        // With user directory "u1", the path "/x/u1/draft_5" passes the check below because it
        // contains "/u1/", while "/x/u10/draft_5" does not; empty or null paths are dropped.
        String videoPath = publishEvent.videoPath;
        // 只展示当前用户目录下的视频
        if (!TextUtils.isEmpty(videoPath) && videoPath.contains(File.separator + this.currentUserDir + File.separator)) {
            if (!itemMap.containsKey(publishEvent.videoPath)) {
                PublishStatusItem item = new PublishStatusItem(getContext());
                item.setVideoPath(publishEvent.videoPath);
                item.setPublishGroup(this);
                // 补充数据
                item.updateStatus(publishEvent);

                LayoutParams params = new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // Because each new row is inserted at index 0, this margin separates it from the
                // row beneath; the first row added gets no margin.
                if (getChildCount() > 0) {
                    params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.c2);
                }
                addView(item, 0, params);
                itemMap.put(publishEvent.videoPath, item);
            } else {
                // Repeat events for a known path only refresh that row's status.
                itemMap.get(publishEvent.videoPath).updateStatus(publishEvent);
            }
        }
    }

    public void removeItem(String videoPath) {
        // A path with no row is ignored; otherwise the row leaves the map and the layout in one
        // step.
        if (itemMap.containsKey(videoPath)) {
            removeView(itemMap.remove(videoPath));
        }
    }

    private LoginManager.LoginListener loginListener = new LoginManager.LoginListener() {
        @Override
        public void onLoginFinish(boolean success, int netCode, int qqlivecode, String errCode) {
            // The directory is refreshed before the draft path is rebuilt, so the restored row
            // uses the new user's directory and passes the filter.
            currentUserDir = PublishChecker.getUserDir();

            // 登录完成后，初始化失败的产品
            Product failedProduct = PublishManager.getInstance().getCurrentProduct();
            if (failedProduct != null && (failedProduct.status == -10
                    || failedProduct.status == -100) && PublishManager.getInstance().getPublishTask() != null) {
                onReceivePublishEvent(new PublishEvent(-10, failedProduct.errorMsg, DraftDirManager.getDraftPath(currentUserDir, "draft_" + failedProduct.productId), failedProduct.productId));
            }
            // Resume runs after every login callback, whatever the success flag says.
            PublishManager.getInstance().resume();
        }

        @Override
        public void onLogoutFinish(boolean success, int netCode, int quickLoginCode) {
            clearAll();
        }

        @Override
        public void onLoginCancel(boolean success, int netCode) {

        }
    };

    /**
     * Status-change events are deliberately ignored; rows update only from PublishEvent.
     */
    @Override
    public void onPublishStatusChanged(PublishStatusEvent event) {
        // nothing to do
    }

    @Override
	public void onPublishEventRelay(PublishEvent event) {
		// Relayed events share the same filtering and deduplication as subscribed ones.
		onReceivePublishEvent(event);
	}

	@Override
    public void onPublishFailed(PublishEvent event) {
        // A failed publish removes its row.
        removeItem(event.videoPath);
    }

    /**
     * Lets an owner stop PublishEventBus callbacks without waiting for the view to detach.
     */
    public void unregister() {
        PublishEventBus.getInstance().unregister(this);
    }
}
