/*
 * Drives comment publishing for a comment page. showPublishDialog and onCommentCreated pick a
 * CommentTarget in the shared CommentTargetController and open an input dialog prefilled from that
 * target's cached draft. Edits, cancels and submits are saved back as drafts and mirrored to the
 * input bar. On submit the controller sends the draft while a loading dialog is staged through the
 * main-thread handler; a ResponseCallback registered by a subclass cancels that dialog and, on
 * success, clears the draft, the input and the controller. Subclasses supply the default target
 * through createCommentModel, and release drops dialogs and pending handler work.
 */
package com.tencent.firevideo.modules.comment.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.CallSuper;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.BaseDialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.view.View;
import android.view.Window;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.component.dialog.LoadingDialogFragment;
import com.tencent.firevideo.common.component.popup.BasePopupDialog;
import com.tencent.firevideo.common.component.popup.PopupManager;
import com.tencent.firevideo.common.utils.Consumer;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.comment.CommentActionDispatcher;
import com.tencent.firevideo.modules.comment.CommentActionHandler;
import com.tencent.firevideo.modules.comment.publish.PublishDataCreator;
import com.tencent.firevideo.modules.comment.publish.data.CommentDraft;
import com.tencent.firevideo.modules.comment.publish.target.CommentTarget;
import com.tencent.firevideo.modules.comment.publish.target.CommentTargetController;
import com.tencent.firevideo.modules.comment.publish.cache2.DraftCache;
import com.tencent.firevideo.modules.comment.publish.input.CommentInputCallback;
import com.tencent.firevideo.modules.comment.publish.input.CommentInputDialog;
import com.tencent.firevideo.modules.comment.sticker.model.Sticker;
import com.tencent.firevideo.modules.comment.sticker.view.PopupStickerPreviewFragment;
import com.tencent.firevideo.modules.comment.sticker.view.StickerPreviewFragment;
import com.tencent.firevideo.modules.comment.utils.FeedOperateUtils;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.Attachment;
import com.tencent.firevideo.protocol.qqfire_jce.PubCommentResponse;
import com.tencent.firevideo.protocol.qqfire_jce.ReplyCommentResponse;
import com.tencent.qqlive.taskqueue.TaskQueueManager;
import com.tencent.qqlive.utils.BaseUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 评论帮助类
 */
public abstract class CommentHelper implements CommentActionHandler.CommentActionListener,
        CommentInputHandler.InputActionListener, CommentInputCallback {

    /**
     * Bound to the main looper, so the staged loading-dialog runnables run on the UI thread.
     */
    protected Handler handler;
    private CommentTargetController commentModel;

    protected String dataKey;
    protected String postDataKey;
    protected String commentId;

    private LoadingDialogFragment loadingDialog;

    private Fragment fragment;

    /**
     * hideRunnable may create the loading dialog and hides its window; showRunnable never creates
     * one and only reveals a dialog that already exists.
     */
    private Runnable showRunnable;
    private Runnable hideRunnable;

    /**
     * -1 means no preview container, and attachment previews then open as a popup.
     */
    @IdRes
    private int containerId = -1;


    private boolean anonymousMode;

    /**
     * Held weakly so the helper does not keep a dismissed input dialog reachable; dismissDialog
     * tolerates a cleared reference.
     */
    private WeakReference<CommentInputDialog> dialogRef;

    private CommentInputHandler publishListener;

    public CommentHelper(Fragment fragment) {
        this.fragment = fragment;
        showRunnable = () -> withLoadingDialog(false, dialog -> {
            Window window = dialog.getWindow();
            if (window != null && window.getDecorView() != null) {
                window.getDecorView().setVisibility(View.VISIBLE);
            }
        });

        hideRunnable = () -> withLoadingDialog(true, dialog -> {
            Window window = dialog.getWindow();
            if (window != null && window.getDecorView() != null) {
                window.getDecorView().setVisibility(View.INVISIBLE);
            }
        });

        handler = new Handler(Looper.getMainLooper());
    }

    public void prepare() {

    }

    public void setPostDataKey(String postDataKey) {
        this.postDataKey = postDataKey;
    }

    private class ReplyCallback extends ResponseCallback {
        @Override
        protected boolean matchesResponse(int errCode, JceStruct response) {
            return (response instanceof ReplyCommentResponse)
                    && PublishDataCreator.isReplySuccess(errCode, ((ReplyCommentResponse) response));
        }
    }

    private class PublishCallback extends ResponseCallback {
        @Override
        protected boolean matchesResponse(int errCode, JceStruct response) {
            return (response instanceof PubCommentResponse)
                    && PublishDataCreator.isPubSuccess(errCode, (PubCommentResponse) response);
        }
    }

    public void setCommentModel(CommentTargetController commentModel) {
        this.commentModel = commentModel;
    }

    public void setPublishListener(@Nullable CommentInputHandler publishListener) {
        this.publishListener = publishListener;
    }

    public void setAnonymousMode(boolean anonymousMode) {
        this.anonymousMode = anonymousMode;
    }

    @Override
    public void onCommentCreated(CommentTarget commentTarget) {
        // The chosen target replaces the current one before the dialog opens, so the dialog is
        // prefilled from that target's cached draft and uses its display text as the hint.
        commentModel.setTarget(commentTarget);
        showDialog(commentTarget.getDisplayText(), 1, this);
    }

    public void setContainerId(@IdRes int containerId) {
        this.containerId = containerId;
    }

    @Override
    public void onAttachmentClick(View view, Attachment attachment) {
        if (attachment == null) {
            return;
        }
        // Transactions run against the parent fragment when there is one, otherwise against this
        // fragment.
        Fragment parent = fragment.getParentFragment();
        if (parent == null) {
            parent = fragment;
        }
        Bundle args = new Bundle();
        args.putString("image_url", attachment.url);
        // With no container the preview is a popup; otherwise a StickerPreviewFragment replaces
        // the container's content and goes on the back stack, so Back removes it.
        if (containerId == -1) {
            BasePopupDialog popup = new PopupStickerPreviewFragment();
            popup.setArguments(args);
            PopupManager.show(parent.getContext(), popup);
        } else {
            if (parent.getView() == null) {
                return;
            }
            StickerPreviewFragment fragment = new StickerPreviewFragment();
            fragment.setArguments(args);
            FragmentManager fm;
            // Uses the parent's child manager when the container lies inside the parent's view,
            // otherwise the parent's own manager.
            if (parent.getView().findViewById(containerId) != null) {
                fm = parent.getChildFragmentManager();
            } else {
                fm = parent.getFragmentManager();
            }
            if (fm != null) {
                fm.beginTransaction()
                        .setCustomAnimations(R.anim.m, R.anim.n,
                                R.anim.m, R.anim.n)
                        .replace(containerId, fragment)
                        .addToBackStack(null)
                        .commit();
            }
        }
    }

    public void dismissDialog() {
        CommentInputDialog dialog = dialogRef == null ? null : dialogRef.get();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void showDialog(CharSequence hint, int actionId, CommentInputCallback callback) {
        // Nothing opens for a detached fragment; with no activity the dialog is built and
        // referenced but not shown.
        if (!fragment.isAdded()) {
            return;
        }
        DraftCache.CachedComment cache = commentModel.loadFromCache();
        // A missing cache or null text gives an empty prefill, and a missing cache gives no
        // stickers.
        CommentInputDialog dialog = CommentInputDialog.newInstance(
                hint,
                BaseUtils.nullAs(cache == null ? "" : cache.text, ""),
                cache == null ? null : Sticker.toStickerList2(cache.attachments),
                actionId, anonymousMode
        );
        dialogRef = new WeakReference<>(dialog);
        dialog.setCallback(callback);
        if (fragment.getActivity() != null) {
            dialog.show(fragment.getActivity().getSupportFragmentManager(), "CommentFragmentPublishDialog");
        }
    }

    public void showPublishDialog(int actionId) {
        // runWhenViewReady runs the task at once only when the view exists and
        // FeedOperateUtils.postWhenLoggedIn returns true; with no view nothing runs.
        runWhenViewReady(() -> {
            syncCommentModel();
            showDialog(commentModel.getDisplayText(), actionId, this);
        });
    }

    private void runWhenViewReady(Runnable runnable) {
        View view = fragment.getView();
        if (view != null && FeedOperateUtils.postWhenLoggedIn(view, runnable)) {
            runnable.run();
        }
    }

    private void syncCommentModel() {
        // Keeps a target that is already chosen, such as a reply target from onCommentCreated, and
        // creates the default one only when none is set.
        commentModel.setTargetIfAbsent(createCommentModel());
    }

    protected abstract @NonNull
    CommentTarget createCommentModel();

    public void release() {
        dismissDialog();
        // Clears both staged runnables and any other pending messages, so none of them runs after
        // the view is gone.
        handler.removeCallbacksAndMessages(null);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        showRunnable = null;
    }

    public ResponseCallback createPublishCallback() {
        return new PublishCallback();
    }

    public ResponseCallback createReplyCallback() {
        return new ReplyCallback();
    }

    @Override
    public void onActionClicked(int actionId) {
        showPublishDialog(actionId);
    }

    @Override
    public void onStickersRemoved(Editable text, List<Sticker> remainingStickers) {
        // Stores the edited text and the remaining stickers as the draft, then mirrors them into
        // the input bar with the target's display text as the hint.
        submitComment(text, remainingStickers);
        NullSafe.ifPresent(publishListener, publish -> {
            publish.updateInput(text, remainingStickers, commentModel.getDisplayText());
        });
    }

    private void submitComment(CharSequence text, List<Sticker> stickers) {
        // Saves the text and stickers as the current target's draft without sending anything. When
        // the draft reports isEmpty, the target resets to the default from createCommentModel, so
        // clearing the input after choosing a reply target returns to the default target.
        DraftCache.CachedComment draft = new DraftCache.CachedComment(text, Sticker.toAttachmentList(stickers));
        commentModel.saveToCache(draft);
        if (draft.isEmpty()) {
            commentModel.setTarget(createCommentModel());
        }
    }

    private void startDelayedDialogs() {
        // At 50 ms a loading dialog is obtained with its window hidden, and at 500 ms it is
        // revealed. If the response arrives at 300 ms, for example, the dialog is dismissed and
        // the show step is removed, so the user never sees it.
        handler.postDelayed(hideRunnable, 50);
        handler.postDelayed(showRunnable, 500);
    }

    private void cancelDelayedDialogs() {
        // Because create is false, only an existing dialog is dismissed; the field is then cleared
        // so the next submit obtains a new one.
        withLoadingDialog(false, BaseDialogFragment::dismiss);
        loadingDialog = null;
        handler.removeCallbacks(hideRunnable);
        handler.removeCallbacks(showRunnable);
    }

    private void withLoadingDialog(boolean create, @NonNull Consumer<LoadingDialogFragment> onLoadingDialog) {
        // Without a context nothing happens. A dialog is created only when create is true and none
        // exists, and the consumer runs only if a dialog exists after that.
        if (fragment.getContext() == null) {
            return;
        }
        boolean mustCreate = create && loadingDialog == null;
        if (mustCreate) {
            loadingDialog = LoadingDialogFragment.newBuilder(fragment.getContext()).create();
        }
        NullSafe.ifPresent(loadingDialog, onLoadingDialog);
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
        // Rebuilds the target only once a controller is attached; before that, the call just
        // stores the key.
        if (commentModel != null) {
            commentModel.setTarget(createCommentModel());
        }
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getCommentId() {
        return this.commentId;
    }

    @CallSuper
    @Override
    public void onSubmit(CommentDraft draft) {
        LogUtils.logDebugFormat("CommentHelper", "onPublishConfirmed");
        // A null draft is ignored.
        if (draft != null) {
            submitComment(draft.text, Sticker.toStickerList2(draft.attachments));
            if (publishListener != null) {
                publishListener.updateInput(draft.text, Sticker.toStickerList2(draft.attachments), commentModel.getDisplayText());
            }

            // Order matters: the draft is saved and mirrored first, then pushed to the controller;
            // only while the fragment is added is loading staged and the controller submitted.
            commentModel.pushDraft(draft);
            onPublishFinished();
        }
    }

    private void onPublishFinished() {
        if (fragment.isAdded()) {
            startDelayedDialogs();
            commentModel.submit();
        }
    }

    @CallSuper
    @Override
    public void apply(Editable text, List<Sticker> stickers) {
        LogUtils.logDebugFormat("CommentHelper", "onPublishCanceled, content = %s", text);

        // Cancelling the dialog keeps what was typed as a draft, through the same path as removing
        // stickers.
        onStickersRemoved(text, stickers);
    }

    protected void reportUserAction(String bigPosition, String smallPosition, int actionId) {
        ActionReporter.reportUserAction(UserActionParamBuilder.create()
                .bigPosition(bigPosition)
                .smallPosition(smallPosition)
                .actionId(actionId)
                .type(4), null, commentId);
    }

    @Override
    public void onActionClick(Action action, Context context, String dataKey) {
        CommentActionDispatcher.dispatchAction(this, action, context, dataKey);
    }

    /**
     * Subclasses register instances on a task queue; every finish, whether it succeeded or not,
     * removes the loading dialog.
     */
    protected abstract class ResponseCallback extends TaskQueueManager.SimpleTaskListener {

        @Override
        public boolean onTaskFinish(int errCode, JceStruct request, JceStruct response, TaskQueueManager.TaskResult pendingResponse) {
            // Handling is posted to the main thread through FireApplication.postToMainThread
            // before it touches dialogs and views.
            FireApplication.postToMainThread(() -> {
                cancelDelayedDialogs();

                if (matchesResponse(errCode, response)) {
                    // On success an empty draft is saved, which also resets the target to the
                    // default. The input bar is then emptied, the controller is cleared, and the
                    // input handler receives the request and the response.
                    submitComment("", null);
                    NullSafe.ifPresent(publishListener, inputHandler ->
                            inputHandler.updateInput("", null, commentModel.getDisplayText()));
                    commentModel.clear();
                    NullSafe.ifPresent(publishListener, listener -> listener.handleCommentResponse(request, response));
                }
            });

            return false;
        }

        protected abstract boolean matchesResponse(int errCode, JceStruct response);
    }
}
