/*
 * Drives the comment input bar in a half-input mode where the text field cannot take focus. A tap
 * on the text field, mention button or sticker button is not handled here; it is turned into
 * action code 1, 2 or 3 and passed to an InputActionListener. A tap on publish, once the login
 * check allows it and the input is valid, builds a draft from the text and stickers, pushes it to
 * the CommentTargetController and submits it. Server responses for new comments and replies are
 * turned into a "comment_send" report event.
 */
package com.tencent.firevideo.modules.comment.dialog;

import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import com.qq.taf.jce.JceStruct;
import com.welrenor.spedittool.view.SpEditText;
import com.tencent.firevideo.common.global.listener.ClickDispatcher;
import com.tencent.firevideo.common.global.listener.HandledClickListener;
import com.tencent.firevideo.modules.comment.publish.PublishDataCreator;
import com.tencent.firevideo.modules.comment.publish.data.CommentDraft;
import com.tencent.firevideo.modules.comment.publish.target.CommentTargetController;
import com.tencent.firevideo.modules.comment.paging.PageConfig;
import com.tencent.firevideo.modules.comment.sticker.model.Sticker;
import com.tencent.firevideo.modules.comment.sticker.view.StickerPreviewContainer;
import com.tencent.firevideo.modules.comment.utils.FeedOperateUtils;
import com.tencent.firevideo.modules.comment.view.CommentPublishBar;
import com.tencent.firevideo.modules.view.tools.InputLayoutHelper;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.protocol.qqfire_jce.ElementReportData;
import com.tencent.firevideo.protocol.qqfire_jce.PubCommentRequest;
import com.tencent.firevideo.protocol.qqfire_jce.PubCommentResponse;
import com.tencent.firevideo.protocol.qqfire_jce.ReplyCommentRequest;
import com.tencent.firevideo.protocol.qqfire_jce.ReplyCommentResponse;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;
import com.tencent.qqlive.utils.BaseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 评论弹框输入栏半输入模式的控制逻辑
 */
public class CommentInputHandler implements HandledClickListener {

    @Nullable
    private SpEditText editText;
    @Nullable
    private StickerPreviewContainer stickerPreview;
    @Nullable
    private TextView publishBtn;
    @Nullable
    private View mentionBtn;
    @Nullable
    private View stickerBtn;

    /**
     * Must be set through setPresenter before a publish click reaches the draft step, since it is
     * used there without a null check.
     */
    private CommentTargetController presenter;
    /**
     * When false, updateInput still updates stickers but leaves the text and hint untouched.
     */
    private boolean editable = true;

    private InputActionListener listener;

    /**
     * Takes every input view from the publish bar, including the limit hint view passed on as
     * countHint.
     */
    public CommentInputHandler(CommentPublishBar publishBar) {
        this(publishBar.getEditText(), publishBar.getStickerPreview(), publishBar.getPublishBtn(),
                publishBar.getMentionBtn(), publishBar.getStickerButton(), publishBar.getLimitHintView());
    }

    public CommentInputHandler(@Nullable SpEditText edit, @Nullable StickerPreviewContainer stickerPreview,
                               @Nullable TextView publish, @Nullable View mention, @Nullable View sticker,
                               @Nullable TextView countHint) {
        // The text field cannot take focus, so a tap arrives as a click here instead of starting
        // text entry in place.
        if (edit != null) {
            editText = edit;
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            editText.setOnClickListener(this);
        }
        if (stickerPreview != null) {
            this.stickerPreview = stickerPreview;
            this.stickerPreview.setOnRemoveStickerListener(() -> {
                ArrayList<Sticker> stickers = this.stickerPreview.getData();
                // Fires only once the last sticker has been removed, passing the remaining (empty
                // or null) list and the current text, which is null when there is no text field.
                if (MiscUtils.isEmpty(stickers) && listener != null) {
                    listener.onStickersRemoved(editText == null ? null : editText.getEditableText(), stickers);
                }
            });
        }
        if (publish != null) {
            publishBtn = publish;
            publishBtn.setOnClickListener(this);
        }
        if (mention != null) {
            mentionBtn = mention;
            mentionBtn.setOnClickListener(this);
        }
        // Binding happens after the sticker preview and publish fields are assigned, so the helper
        // receives those views rather than null; countHint may still be null.
        if (editText != null) {
            InputLayoutHelper.bindInputViews(editText, countHint, this.stickerPreview, publishBtn,
                    PageConfig.getPageSize(), PageConfig.getLoadMoreThreshold());
        }
        if (sticker != null) {
            stickerBtn = sticker;
            stickerBtn.setOnClickListener(this);
        }
    }

    public void setEditable(boolean enabled) {
        editable = enabled;
    }

    public void setListener(InputActionListener listener) {
        this.listener = listener;
    }

    public void setPresenter(CommentTargetController presenter) {
        this.presenter = presenter;
    }

    @Override
    public void handleClick(View v) {
        if (v == publishBtn) {
            // Three gates in order: the login check in runIfAllowed, then the validity check in
            // publishIfValid, then building the draft. An absent sticker preview contributes an
            // empty sticker list. The draft is pushed before submit so submit has it to send.
            runIfAllowed(publishBtn, () -> PublishDataCreator.publishIfValid(editText, stickerPreview,
                    () -> {
                        CommentDraft data = PublishDataCreator.createPublishData(editText,
                                stickerPreview == null ? new ArrayList<>() : stickerPreview.getData());
                        presenter.pushDraft(data);
                        presenter.submit();
                    }));
            return;
        }
        // Codes sent to InputActionListener: 1 for the text field, 2 for the mention button, 3 for
        // the sticker button. Any other view is ignored.
        int actionType;
        if (v == editText) {
            actionType = 1;
        } else if (v == mentionBtn) {
            actionType = 2;
        } else if (v == stickerBtn) {
            actionType = 3;
        } else {
            return;
        }
        if (listener != null) {
            listener.onActionClicked(actionType);
        }
    }

    public void updateInput(CharSequence editContent, List<Sticker> stickers, CharSequence editHint) {
        if (stickerPreview != null) {
            stickerPreview.setData(stickers);
        }
        if (editText != null && editable) {
            // A null content clears the field to an empty string.
            editText.setText(BaseUtils.nullAs(editContent, ""));
            editText.setHint(editHint);
        }
    }

    /**
     * Reports only when the response type matches the request type, either publish with publish or
     * reply with reply, and only when the nested report data exists; other pairs do nothing.
     */
    void handleCommentResponse(JceStruct request, JceStruct response) {
        if (response instanceof PubCommentResponse && request instanceof PubCommentRequest) {
            PubCommentResponse resp = (PubCommentResponse) response;
            if (resp.feed != null && resp.feed.feedAction != null && resp.feed.feedAction.elementData != null) {
                reportCommentSent(resp.feed.feedAction.elementData);
            }
        } else if (response instanceof ReplyCommentResponse && request instanceof ReplyCommentRequest) {
            ReplyCommentResponse resp = (ReplyCommentResponse) response;
            if (resp.feed != null && resp.feed.userInfo != null) {
                if (resp.feed.userInfo.action != null && resp.feed.userInfo.action.elementData != null) {
                    reportCommentSent(resp.feed.userInfo.action.elementData);
                }
            }
        }
    }

    private void reportCommentSent(ElementReportData data) {
        // The params map is copied into a new HashMap before reporting.
        ReportUtil2.reportEvent("comment_send", new HashMap<>(data.elementParams));
    }

    private void runIfAllowed(View hostView, Runnable runnable) {
        // The runnable runs here only when postWhenLoggedIn returns true; on false it is not run
        // by this method.
        if (FeedOperateUtils.postWhenLoggedIn(hostView, runnable)) {
            runnable.run();
        }
    }

    @Override
    public void onClick(View v) {
        // Hands the click to ClickDispatcher with this handler, then passes it on for click
        // reporting.
        ClickDispatcher.dispatch(this, v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }

    public interface InputActionListener {
        void onActionClicked(int actionId);

        void onStickersRemoved(Editable editable, List<Sticker> stickers);
    }
}
