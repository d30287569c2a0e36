/*
 * Vertical list of reply lines for one comment. Each reply becomes a single styled TextView, and
 * extra views are reused or hidden on rebind. buildReplyText assembles the line as author name,
 * tag icon or spacing, an optional "replied to" name, the content, and a trailing sticker marker,
 * then highlights links across it. Names and the sticker marker are clickable spans; the name
 * opens the user's profile and the marker goes through the feed operator. A tap on the container
 * or on any reply line opens the parent comment's action. setData only stores the comment;
 * subclasses call bindReplies to fill the lines.
 */
package com.tencent.firevideo.modules.comment.view.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.span.CenteredDrawableSpan;
import com.tencent.firevideo.common.component.span.MarginImageSpan;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.comment.sticker.StickerManager;
import com.tencent.firevideo.modules.comment.utils.LinkInfoConverter;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.Attachment;
import com.tencent.firevideo.protocol.qqfire_jce.LinkInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TagLabel;
import com.tencent.qqlive.comment.model.CommentActions;
import com.tencent.qqlive.comment.model.ItemData;
import com.tencent.qqlive.comment.ui.HighlightSpan;
import com.tencent.qqlive.comment.ui.LinkHighlighter;
import com.tencent.qqlive.comment.view.CommentView;
import com.tencent.qqlive.comment.view.CommentViewHelper;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;
import com.tencent.qqlive.utils.CollectionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.text.StringEscapeUtils;

public class BaseNestedCommentView extends LinearLayout implements View.OnClickListener, CommentView {

    /**
     * Size of the sticker icon placed inside the "[ ...]" marker, converted to pixels once at
     * class load.
     */
    private static final int ICON_SIZE = DensityUtils.dipToPx(FireApplication.getInstance(), 13.0F);
    /**
     * Loaded once per view with bounds set to its minimum size. It is left null when the resource
     * is missing, in which case tags fall back to plain spacing.
     */
    private Drawable arrowDrawable;
    private ItemData comment;
    private CommentActions feedOperator;

    public BaseNestedCommentView(Context context) {
        super(context);
        initView(context);
    }

    public BaseNestedCommentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseNestedCommentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called from the constructors, so an override runs before subclass fields are initialised.
     */
    protected void initView(Context context) {
        setOrientation(VERTICAL);
        setOnClickListener(this);
        arrowDrawable = ContextCompat.getDrawable(context, R.drawable.ju);
        if (arrowDrawable != null) {
            arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
        }
    }

    /**
     * Stores the comment for onClick only and does not touch the reply lines. A null argument
     * keeps the previous comment.
     */
    @Override
    public void setData(ItemData comment) {
        if (comment == null) {
            return;
        }
        this.comment = comment;
    }

    /**
     * Reuses existing reply views by position. Example: 2 replies on a view with 4 recyclable
     * children bind children 0 and 1 and set 2 and 3 to GONE. A null list hides every recyclable
     * child.
     */
    protected void bindReplies(ArrayList<ItemData> replies) {
        final int size = replies == null ? 0 : replies.size();

        int bindPos;
        for (bindPos = 0; bindPos < size; bindPos++) {
            final TextView replyView = getReplyView(bindPos);
            final ItemData reply = replies.get(bindPos);
            bindReply(replyView, reply);
        }

        for (; bindPos < getRecyclableChildCount(); bindPos++) {
            getReplyView(bindPos).setVisibility(GONE);
        }
    }

    /**
     * Inflates at most one view per call, so it relies on bindReplies asking for indices in order.
     * The new view is inserted at the index, ahead of any children beyond the recyclable count.
     */
    private TextView getReplyView(int index) {
        if (getRecyclableChildCount() <= index) {
            final TextView replyView = (TextView) LayoutInflater.from(getContext())
                    .inflate(R.layout.ec, this, false);
            onInitReplyView(replyView);
            replyView.setOnClickListener(this);
            addView(replyView, index);
        }
        return (TextView) getChildAt(index);
    }

    /**
     * Subclasses can return fewer than getChildCount, so that trailing children they add
     * themselves are never reused or hidden as reply lines.
     */
    protected int getRecyclableChildCount() {
        return getChildCount();
    }

    /**
     * Hook called once per newly inflated reply view, before its click listener is set and it is
     * added.
     */
    protected void onInitReplyView(TextView replyView) {
    }

    /**
     * The reply is stored under R.id.a5 so it can be read back from the view later.
     */
    private void bindReply(TextView replyView, ItemData reply) {
        replyView.setVisibility(VISIBLE);
        replyView.setTag(R.id.a5, reply);
        StickerManager.getInstance().setStyledText(replyView, buildReplyText(reply));
        bindReplyAction(replyView, reply);
    }

    /**
     * Reports the author's action for this line. Null is passed when the reply or its author is
     * missing.
     */
    private void bindReplyAction(final TextView replyView, ItemData reply) {
        Action action = null;
        if (reply != null) {
            ActorInfo info = reply.getUserInfo();
            if (info != null) {
                action = info.action;
            }
        }
        ReportUtil2.reportAction(replyView, action);
    }

    /**
     * Example without a replied user: "Ann" + " " + ":  " + content. With one: "Ann" + " " + the
     * j6 string + " " + "Bob：" + content, where a full-width colon follows the replied name. Link
     * highlighting runs over the whole assembled text, names included.
     */
    private CharSequence buildReplyText(ItemData reply) {
        final String content = StringEscapeUtils.unescapeHtml4(reply.getContent());
        final ActorInfo actor = reply.getUserInfo();
        final ActorInfo repliedUser = reply.getRepliedUser();
        final ArrayList<LinkInfo> links = reply.getLinkInfos();
        final SpannableStringBuilder text = new SpannableStringBuilder();

        if (!hasUserName(repliedUser)) {
            appendActor(text, actor);
            appendTags(text, reply.getTagLabels());
            text.append(":  ");
        } else {
            appendActor(text, actor);
            appendTags(text, reply.getTagLabels());
            text.append(MiscUtils.getString(R.string.j6)).append(" ");

            appendClickableName(text, repliedUser, getUserName(repliedUser) + "：");
        }

        text.append(content);
        return appendAttachment(reply.getAttachments(), LinkHighlighter.highlightLinks(text, links,
                new LinkInfoConverter(getContext(), com.tencent.firevideo.modules.comment.utils.CommentActions.newActionBuilder().buildClientData(), reply)));
    }

    /**
     * Only the first attachment is used. Example: with result length 10 and tips "[ smile]"
     * (length 8), the icon covers the single space at 11 to 12, and the click span covers 10 to
     * 18. When result is already a SpannableStringBuilder it is extended in place; otherwise it is
     * copied.
     */
    private CharSequence appendAttachment(List<Attachment> attachments, CharSequence result) {
        final Attachment attachment = MiscUtils.isEmpty(attachments) ? null : attachments.get(0);
        if (attachment != null) {
            final SpannableStringBuilder sb = result instanceof SpannableStringBuilder ? (SpannableStringBuilder)
                    result : new SpannableStringBuilder(result == null ? "" : result);
            final int start = result == null ? 0 : result.length();
            String tips = "[ ";
            if (attachment.emoji != null && !TextUtils.isEmpty(attachment.emoji.tips)) {
                tips += attachment.emoji.tips;
            } else {
                tips += getResources().getString(R.string.oa);
            }
            tips += "]";
            sb.append(tips);

            Drawable d = getResources().getDrawable(R.drawable.n7);
            d.setBounds(0, 0, ICON_SIZE, ICON_SIZE);
            // The margin image span replaces the space right after "[", so the icon shows between
            // the bracket and the tip text.
            sb.setSpan(new MarginImageSpan(d, 2), start + "[".length(), start + "[ ".length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new AttachmentSpan(feedOperator, attachment), start, tips.length() + start, Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            return sb;
        }
        return result;
    }

    /**
     * A name counts only when it is non-empty, so a replied user with a blank name falls back to
     * the plain "author:" form.
     */
    private boolean hasUserName(ActorInfo actor) {
        return actor != null && actor.userInfo != null && !TextUtils.isEmpty(actor.userInfo.userName);
    }

    private void appendActor(SpannableStringBuilder text, ActorInfo actor) {
        appendClickableName(text, actor, getUserName(actor));
    }

    private void appendTags(SpannableStringBuilder text, List<TagLabel> tags) {
        appendTagSpan(text, tags);
    }

    /**
     * Always appends at least one space, which keeps the name apart from what follows. Only the
     * first tag is checked, and only type 1 with a loaded drawable gets an icon. The "/label"
     * placeholder is drawn as the centred drawable, framed by two leading spaces and one trailing
     * space.
     */
    private void appendTagSpan(SpannableStringBuilder text, List<TagLabel> tags) {
        if (MiscUtils.size(tags) == 0) {
            text.append(" ");
            return;
        }

        final TagLabel tag = tags.get(0);
        if (arrowDrawable != null && tag.tagLabelType == 1) {
            text.append("  ");
            final int start = text.length();
            text.append("/label");
            text.setSpan(new CenteredDrawableSpan(arrowDrawable), start, text.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            text.append(" ");
        } else {
            text.append(" ");
        }
    }

    /**
     * Returns an empty string, never null, when any link in the chain is missing, so callers can
     * append or concatenate it directly.
     */
    private String getUserName(ActorInfo actor) {
        if (actor != null && actor.userInfo != null && actor.userInfo.userName != null) {
            return actor.userInfo.userName;
        }
        return "";
    }

    /**
     * A null actor appends nothing at all, not even a name. The click span and the color span
     * cover the same range.
     */
    private void appendClickableName(SpannableStringBuilder text, ActorInfo actor, String actorName) {
        if (actor == null) {
            return;
        }
        final int start = text.length();
        text.append(actorName);
        text.setSpan(new UserNameSpan(actor), start, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(MiscUtils.getColor(R.color.bq)), start, text.length
                (), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void setFeedOperator(CommentActions feedOperator) {
        this.feedOperator = feedOperator;
    }

    /**
     * Reply lines and the container share this handler, so every tap opens the parent comment's
     * action, not the reply's. It does so only when the action has a URL, and tags the client data
     * with small position "99". The operator must already be set through setFeedOperator.
     */
    @Override
    public void onClick(View v) {
        final Action action = NullSafe.mapNonNull(comment, ItemData::getAction);
        if (action != null && !TextUtils.isEmpty(action.url)) {
            final String clientData = com.tencent.firevideo.modules.comment.utils.CommentActions.newActionBuilder().smallPosition("99").buildClientData();
            feedOperator.handleAction(action, getContext(), clientData);
        }
        VideoReportAgent.getInstance().onViewClicked(v);
    }

    /**
     * Opens the tapped user's profile through UserProfileUtils, with fresh client data.
     */
    private static class UserNameSpan extends HighlightSpan {

        private final ActorInfo actor;

        UserNameSpan(ActorInfo actor) {
            this.actor = actor;
        }

        @Override
        public void onClick(@NonNull View widget) {
            final String clientData = com.tencent.firevideo.modules.comment.utils.CommentActions.newActionBuilder().buildClientData();
            UserProfileUtils.openActorAction(widget.getContext(), actor, clientData);
        }
    }

    /**
     * Holds the operator weakly, so text keeping this span does not keep the operator alive. A tap
     * after the operator is collected does nothing.
     */
    private static class AttachmentSpan extends HighlightSpan {

        private WeakReference<CommentActions> operatorRef;
        private Attachment attachment;

        public AttachmentSpan(CommentActions commentActions, Attachment attachment) {
            this.operatorRef = new WeakReference<>(commentActions);
            this.attachment = attachment;
        }

        @Override
        public void onClick(@NonNull View widget) {
            final CommentActions operator = operatorRef == null ? null : operatorRef.get();
            if (operator != null) {
                operator.handleAttachmentClick(widget, attachment);
            }
        }

        @SuppressLint("MissingSuperCall")
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(FireApplication.getInstance().getResources().getColor(R.color.bq));
        }
    }

    @Override
    public void bindData(ItemData itemData) {
        CommentViewHelper.bindData(this, itemData);
    }

    @Override
    public void bindFeedOperator(CommentActions commentActions) {
        CommentViewHelper.bindFeedOperator(this, commentActions);
    }

    @Override
    public void forEachController(CollectionUtils.Consumer consumer) {
        CommentViewHelper.forEachController(this, consumer);
    }

    /**
     * Unlike BaseMainView, this view keeps no controller list of its own and asks
     * CommentViewHelper for one.
     */
    @Override
    public Collection getControllers() {
        return CommentViewHelper.getControllers(this);
    }
}
