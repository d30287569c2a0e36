/*
 * Turns user actions on comment list items (like toggles, taps, and the actions offered in tap
 * menus) into calls on CommentActions. Each entry point checks that its data, item and view are
 * non-null and that the user is logged in; otherwise it requests login, sometimes with a
 * continuation that repeats the action. The chosen FeedOperation then passes through
 * tryOperateFeed, which may cancel a pending publish or skip items without a feed id. After that,
 * doOperateFeed unwraps delegating wrappers and sends the work to either the thread-level or the
 * reply-level method. Some paths report a numeric action code once an operation has been
 * dispatched.
 */
package com.tencent.firevideo.modules.comment.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.component.dialog.CommonDialogFragment;
import com.tencent.firevideo.common.component.dialog.ListDialogFragment;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.global.config.RemoteConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.comment.DelegatingCommentData;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.qqlive.comment.login.LoginHelper;
import com.tencent.qqlive.comment.login.callback.Interactable;
import com.tencent.qqlive.comment.model.ActionCallback;
import com.tencent.qqlive.comment.model.CommentActions;
import com.tencent.qqlive.comment.model.CommentBase;
import com.tencent.qqlive.comment.model.CommentItem;
import com.tencent.qqlive.comment.model.CommentThread;
import com.tencent.qqlive.comment.model.ItemData;
import com.tencent.qqlive.comment.model.Reply;
import com.tencent.qqlive.comment.model.ReplyItem;
import com.tencent.qqlive.comment.ui.CommentUtils;

import java.util.ArrayList;

public class FeedOperateUtils {

    private static final String TAG = "FeedOperateUtils";

    /**
     * Checks arguments only, not login; reports 100699 only when the NormalOperation was
     * dispatched, and because NormalOperation neither retries nor handles fake feeds, an item
     * without a feed id is skipped silently.
     */
    private static void doNormalOperation(CommentActions data, ItemData feedWrapper, View view) {
        if (isFeedArgsValid(data, feedWrapper, view)) {
            FeedOperation normalOperation = new NormalOperation(feedWrapper, data);
            if (tryOperateFeed(feedWrapper, normalOperation)) {
                com.tencent.firevideo.modules.comment.utils.CommentActions.reportAction(100699, feedWrapper);
            }
        }
    }

    /**
     * Runs the runnable at once when logged in; otherwise it is handed to
     * CommonHelper.requireLogin under the COMMENT source, so what happens after login is up to
     * that helper.
     */
    private static void runIfLoggedIn(Activity activity, Runnable runnable) {
        LoginManager loginManager = LoginManager.getInstance();
        if (loginManager.isLogined()) {
            runnable.run();
        } else {
            CommonHelper.requireLogin(activity, LoginSource.COMMENT, runnable);
        }
    }

    /**
     * When logged in, the lambda runs synchronously; when logged out, postWhenLoggedIn requests
     * login and posts the lambda to the view afterward. The 100402 report travels as the callback
     * to replyToComment/replyToReply, so it fires only if CommentActions invokes it.
     */
    public static void likeFeed(CommentActions data, @Nullable ItemData feedWrapper, View view) {
        runIfOperable(data, feedWrapper, view,
                () -> {
                    ActionCallback callback = () -> com.tencent.firevideo.modules.comment.utils.CommentActions.reportAction(100402, feedWrapper);
                    tryOperateFeed(feedWrapper, new PayloadOperation(feedWrapper, data, callback));
                });
    }

    /**
     * Login is required before any sheet appears; whether the item's actor is the current user
     * picks which one-option sheet is shown.
     */
    public static void handleFeedClick(CommentActions data, ItemData feedWrapper, View view) {
        final Activity activity = AppUiUtils.getActivity(view);

        runIfLoggedIn(activity, () -> {
            if (CommentUtils.isItemActorSelf(feedWrapper)) {
                showActionSheet(activity, view, data, feedWrapper);
            } else {
                showAlternateSheet(activity, view, data, feedWrapper);
            }
        });
    }

    /**
     * The login check here passes no continuation, so a logged-out user is only asked to log in
     * and must repeat the action. RetryOperation is the only fake-handled operation, so it
     * proceeds even for items without a feed id; 100696 is reported on dispatch.
     */
    private static void doRetryOperation(CommentActions data, ItemData feedWrapper, View view) {
        if (canOperateFeed(data, feedWrapper, view)) {
            FeedOperation retryOperation = new RetryOperation(feedWrapper, data);
            if (tryOperateFeed(feedWrapper, retryOperation)) {
                com.tencent.firevideo.modules.comment.utils.CommentActions.reportAction(100696, feedWrapper);
            }
        }
    }

    /**
     * Items that are neither CommentItem nor ReplyItem stay VISIBLE, and a null thread or reply
     * counts as allowed.
     */
    public static void setFeedVisibility(ItemData feedWrapper, View view) {
        int visibility = View.VISIBLE;
        if (feedWrapper instanceof DelegatingCommentData) {
            setFeedVisibility(((DelegatingCommentData) feedWrapper).getDelegate(), view);
            return;
        }
        if (feedWrapper instanceof CommentItem) {
            visibility = isActionAllowed(((CommentItem) feedWrapper).getThread()) ? View.VISIBLE : View.GONE;
        } else if (feedWrapper instanceof ReplyItem) {
            visibility = isActionAllowed(((ReplyItem) feedWrapper).getReply()) ? View.VISIBLE : View.GONE;
        }
        view.setVisibility(visibility);
    }

    /**
     * The lowest bit of the position acts as a block flag: position 6 (6 & 1 = 0) is allowed,
     * while 7 (7 & 1 = 1) is hidden. Every item is hidden when the global like switch is off.
     */
    private static boolean isActionAllowed(CommentBase commentBase) {
        return RemoteConfig.globalAllowLike()
                && (commentBase == null || (commentBase.getPosition() & 1) != 1);
    }

    public static void toggleLike(CommentActions data, ItemData feedWrapper, boolean isLike, View view) {
        toggleLikeInternal(data, feedWrapper, isLike, view, true);
    }

    /**
     * Status 1 means like and 2 means unlike. The re-entry after login passes isFirstClick false,
     * so one tap is reported only once even when it has to wait for login.
     */
    private static void toggleLikeInternal(CommentActions data, ItemData feedWrapper,
                                           boolean isLike, View view, boolean isFirstClick) {
        if (isFirstClick) {
            com.tencent.firevideo.modules.comment.utils.CommentActions.reportActionWithStatus(100504, isLike ? 1 : 2, feedWrapper);
        }

        Interactable operation = () -> toggleLikeInternal(data, feedWrapper, isLike, view, false);
        if (isOperableWith(data, feedWrapper, view, operation)) {
            // This check comes after the login check, so a logged-out user is asked to log in
            // before seeing the disabled-like toast.
            if (!RemoteConfig.globalAllowLike()) {
                ToastHelper.showToast(R.string.e5);
                return;
            }
            // FlaggedOperation retries on error, so for an item that CommentUtils.hasIndex
            // accepts, this cancels its pending publish instead of updating the like.
            tryOperateFeed(feedWrapper, new FlaggedOperation(feedWrapper, data, isLike));
        }
    }

    /**
     * Used only by doRetryOperation; a failed login check here gives no continuation.
     */
    private static boolean canOperateFeed(CommentActions data, ItemData feedWrapper, View view) {
        // 检查数据
        if (!isFeedArgsValid(data, feedWrapper, view)) {
            return false;
        }
        // 检查登录态
        if (!isLoggedInFor(view)) {
            return false;
        }
        return true;
    }

    /**
     * Returns true only when the runnable ran synchronously; false covers both bad arguments and
     * the deferred, logged-out case.
     */
    private static boolean runIfOperable(CommentActions data, ItemData feedWrapper, View view,
                                         Runnable runnable) {
        if (!isFeedArgsValid(data, feedWrapper, view)
                || !postWhenLoggedIn(view, runnable)) {
            return false;
        }
        runnable.run();
        return true;
    }

    /**
     * Unlike runIfOperable, it does not run the operation itself; a true result tells the caller
     * to proceed.
     */
    private static boolean isOperableWith(CommentActions data, ItemData feedWrapper, View view,
                                          Interactable operation) {
        return isFeedArgsValid(data, feedWrapper, view)
                && checkLoginFor(view, operation);
    }

    private static boolean isLoggedInFor(View view) {
        Activity activity = AppUiUtils.getActivity(view);
        return checkLogin(activity);
    }

    /**
     * Requests login with no follow-up action, so the caller must abandon the current action on
     * false.
     */
    public static boolean checkLogin(Context context) {
        if (CommentUtils.getLoginManager().isLogined()) {
            return true;
        }

        LoginHelper.requestLogin(context);
        return false;
    }

    private static boolean checkLoginFor(View view, Interactable operation) {
        Activity activity = AppUiUtils.getActivity(view);
        return checkLoginThen(activity, operation);
    }

    /**
     * When already logged in, this returns true without running the runnable, leaving that to the
     * caller. The runnable is posted to the view only through the login continuation; a null
     * runnable still triggers the login request.
     */
    public static boolean postWhenLoggedIn(@NonNull View view, Runnable runnable) {
        Interactable operation = () -> {
            if (runnable != null) {
                view.post(runnable);
            }
        };
        return checkLoginThen(view.getContext(), operation);
    }

    /**
     * The operation is used only as the continuation after login; when already logged in it is not
     * invoked here.
     */
    public static boolean checkLoginThen(Context context, Interactable operation) {
        if (CommentUtils.getLoginManager().isLogined()) {
            return true;
        }

        LoginHelper.requestLogin(context, operation);
        return false;
    }

    private static boolean tryOperateFeed(ItemData feedWrapper, FeedOperation operation) {
        LogUtils.logDebugFormat(TAG, "operateFeed: operatable = %s", operation.getClass().getSimpleName());
        // Short-circuit order matters: retryIfError runs first and may cancel a publish as a side
        // effect, and the feed-id check is reached only when it returns false.
        if (operation.retryIfError() || (CommentUtils.hasNoFeedId(feedWrapper) && !operation.isFakeHandled())) {
            return false;
        }
        return doOperateFeed(feedWrapper, operation);
    }

    /**
     * Recursion unwraps delegates to any depth; returning true means a CommentActions method was
     * called, not that it succeeded.
     */
    private static boolean doOperateFeed(ItemData feedWrapper, FeedOperation operation) {
        LogUtils.logDebugFormat(TAG, "operateFeed: do normal operation");
        if (feedWrapper instanceof DelegatingCommentData) {
            feedWrapper = ((DelegatingCommentData) feedWrapper).getDelegate();
            return doOperateFeed(feedWrapper, operation);
        } else if (feedWrapper instanceof CommentItem) {
            operation.operateComment(((CommentItem) feedWrapper).getThread());
        } else if (feedWrapper instanceof ReplyItem) {
            operation.operateFeedItem(((ReplyItem) feedWrapper).getReply());
        } else {
            return false;
        }
        return true;
    }

    private static void showActionSheet(Activity activity, View view, CommentActions data,
                                        ItemData feedWrapper) {
        // The item list comes from DialogOptions.actionItems, which holds one entry, so index 0 is
        // the only case that can occur.
        ListDialogFragment.newBuilder(activity)
                .setItems(DialogOptions.actionItems)
                .setItemClickListener((index, item) -> {
                    switch (index) {
                        case 0:
                            showConfirmDialog(activity, view, data, feedWrapper);
                            break;
                    }
                })
                .show();
    }

    private static void showConfirmDialog(Activity activity, View view, CommentActions data, ItemData feedWrapper) {
        // The positive button leads to doRetryOperation and the negative button does nothing
        // beyond closing the dialog.
        DialogInterface.OnClickListener listener = (dialog, which) -> doRetryOperation(data, feedWrapper, view);
        CommonDialogFragment.createBuilder(activity)
                .setMessage(activity.getString(R.string.c4))
                .setPositiveButton(activity.getString(R.string.dr), listener)
                .setNegativeButton(activity.getString(R.string.dq), null)
                .show();
    }

    private static void showAlternateSheet(Activity activity, View view, CommentActions data, ItemData feedWrapper) {
        // DialogOptions.alternateItems also holds a single entry, so only index 0 is handled.
        ListDialogFragment.newBuilder(activity)
                .setItems(DialogOptions.alternateItems)
                .setItemClickListener((index, item) -> {
                    switch (index) {
                        case 0:
                            doNormalOperation(data, feedWrapper, view);
                            break;
                    }
                })
                .show();
    }

    /**
     * isFakeHandled lets tryOperateFeed proceed for items without a feed id; retryIfError can
     * divert the item away from dispatch; operateComment receives threads and operateFeedItem
     * receives replies.
     */
    private interface FeedOperation {

        boolean isFakeHandled();
        boolean retryIfError();
        void operateComment(CommentThread comment);
        void operateFeedItem(Reply feedItem);

    }

    /**
     * item is the wrapper as passed in, possibly still delegating; it is used only for the index
     * check and its seq, while dispatch works on the unwrapped thread or reply.
     */
    private static abstract class BaseFeedOperation implements FeedOperation {

        final ItemData item;
        final CommentActions actions;
        final boolean fakeHandled;
        final boolean retryOnError;

        BaseFeedOperation(boolean fakeHandled, boolean retryOnError, ItemData item, CommentActions actions) {
            this.fakeHandled = fakeHandled;
            this.retryOnError = retryOnError;
            this.item = item;
            this.actions = actions;
        }

        @Override
        public boolean isFakeHandled() {
            LogUtils.logDebugFormat(TAG, "%s.handleFakeFeed: %b",
                    this.getClass().getSimpleName(), fakeHandled);
            return fakeHandled;
        }

        @Override
        public boolean retryIfError() {
            // When both conditions hold, the pending publish for this seq is cancelled and true
            // stops tryOperateFeed from dispatching the operation.
            if (retryOnError && CommentUtils.hasIndex(item)) {
                LogUtils.logDebugFormat(TAG, "%s.retryErrorFeed: ", this.getClass().getSimpleName());
                actions.cancelPublish(item.getSeq());
                return true;
            }
            return false;
        }

    }

    /**
     * Not fake-handled and retries on error; flag is passed straight to updateLike for both
     * threads and replies.
     */
    private static class FlaggedOperation extends BaseFeedOperation {

        private final boolean flag;

        FlaggedOperation(ItemData wrapper, CommentActions data, boolean flag) {
            super(false, true, wrapper, data);
            this.flag = flag;
        }

        @Override
        public void operateComment(CommentThread comment) {
            actions.updateLike(comment, flag);
        }

        @Override
        public void operateFeedItem(Reply feedItem) {
            actions.updateLike(feedItem, flag);
        }
    }

    /**
     * The only subclass with fakeHandled true and retryOnError false, so it never cancels a
     * publish and it runs for items without a feed id.
     */
    private static class RetryOperation extends BaseFeedOperation {

        RetryOperation(ItemData wrapper, CommentActions data) {
            super(true, false, wrapper, data);
        }

        @Override
        public void operateComment(CommentThread comment) {
            actions.reportComment(comment);
        }

        @Override
        public void operateFeedItem(Reply feedItem) {
            actions.reportComment(feedItem);
        }
    }

    /**
     * Same flags as FlaggedOperation; the callback is handed through to CommentActions rather than
     * being run here.
     */
    private static class PayloadOperation extends BaseFeedOperation {

        private ActionCallback callback;

        PayloadOperation(ItemData wrapper, CommentActions data, ActionCallback callback) {
            super(false, true, wrapper, data);
            this.callback = callback;
        }

        @Override
        public void operateComment(CommentThread comment) {
            actions.replyToComment(comment, callback);
        }

        @Override
        public void operateFeedItem(Reply feedItem) {
            actions.replyToReply(feedItem, callback);
        }

    }

    /**
     * Both flags are false: it is skipped for items without a feed id and never cancels a publish.
     */
    private static class NormalOperation extends BaseFeedOperation {

        NormalOperation(ItemData wrapper, CommentActions data) {
            super(false, false, wrapper, data);
        }

        @Override
        public void operateComment(CommentThread comment) {
            actions.openUserPage(comment);
        }

        @Override
        public void operateFeedItem(Reply feedItem) {
            actions.openUserPage(feedItem);
        }

    }

    /**
     * All three arguments must be non-null; the entry points only check this and do not look at
     * the item's contents.
     */
    private static boolean isFeedArgsValid(CommentActions data, ItemData feedWrapper, View view) {
        return data != null && feedWrapper != null && view != null;
    }

    /**
     * Both lists are built once in the static initializer when DialogOptions is first used and are
     * shared by every sheet, with the same colour for each entry.
     */
    private static class DialogOptions {

        private static final ArrayList<ListDialogFragment.ListItem> actionItems;
        private static final ArrayList<ListDialogFragment.ListItem> alternateItems;

        static {
            int colorAction = MiscUtils.getColorSafe(R.color.e);
            actionItems = new ArrayList<>();
            actionItems.add(new ListDialogFragment.ListItem(MiscUtils.getStringSafe(R.string.d3), colorAction));
            alternateItems = new ArrayList<>();
            alternateItems.add(
                    new ListDialogFragment.ListItem(MiscUtils.getStringSafe(R.string.dt), colorAction));
        }
    }

}
