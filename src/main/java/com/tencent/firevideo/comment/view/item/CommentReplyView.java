/*
 * Renders a comment's replies as a padded, semi-transparent vertical list of text rows, followed
 * by an optional reply-time row from layout d4. setData hides the whole view when there are no
 * replies. Otherwise it reuses or inflates one TextView per reply and hides the leftovers. Each
 * row's text is a clickable sender name, an optional reply target and link-aware content. Each row
 * keeps its ReplyFeed as the view tag, which the shared row listeners read to call CommentActions.
 * A click on the view itself follows the parent feed's action.
 */
package com.tencent.firevideo.comment.view.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.comment.utils.CommentActions;
import com.tencent.firevideo.comment.utils.LinkSpanHandler;
import com.tencent.firevideo.comment.utils.ReportableItem;
import com.tencent.firevideo.manager.ActionManager;
import com.tencent.firevideo.personal.utils.PersonalInfoUtils;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.LinkInfo;
import com.tencent.firevideo.utils.FormatUtils;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.UIUtils;
import com.tencent.firevideo.utils.function.ListenerUtils;
import com.tencent.qqlive.comment.data.CommentFeed;
import com.tencent.qqlive.comment.data.FeedOperator;
import com.tencent.qqlive.comment.data.ReplyFeed;
import com.tencent.qqlive.comment.data.ReplyInfo;
import com.tencent.qqlive.comment.span.CommentClickSpan;
import com.tencent.qqlive.comment.span.LinkTextBuilder;
import com.tencent.qqlive.comment.view.FeedView;
import com.tencent.qqlive.comment.view.FeedViewDefaults;
import com.tencent.qqlive.utils.ListenerManager;

import java.util.ArrayList;
import java.util.Collection;

public class CommentReplyView extends LinearLayout implements View.OnClickListener, FeedView {

    private static final int leftPadding = UIUtils.dp2px(8.0F);

    private static final int topPadding = UIUtils.dp2px(6.0F);

    /**
     * Right padding mirrors the left padding so rows sit symmetrically.
     */
    private static final int rightPadding = leftPadding;

    private static final int bottomPadding = UIUtils.dp2px(6.0F);

    private LinearLayout replyContainer;

    private TextView timeView;

    private CommentFeed commentData;

    private FeedOperator feedOperator;

    private OnClickListener replyClickListener;

    private OnLongClickListener replyLongClickListener;

    public CommentReplyView(Context context) {
        super(context);
        initView(context);
    }

    public CommentReplyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommentReplyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.d4, this);
        setOrientation(VERTICAL);
        setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        Drawable background = ContextCompat.getDrawable(context, R.drawable.am);
        if (background != null) {
            // Alpha 0x4c is 76 of 255, about 30% opacity. If getDrawable returns null,
            // setBackground below clears the background.
            background.setAlpha(0x4c);
        }
        setBackground(background);

        replyContainer = findViewById(R.id.qf);
        timeView = findViewById(R.id.qg);

        // The whole view routes to onClick below. The row listeners are created once here and
        // shared by every row.
        setOnClickListener(this);
        replyClickListener = new ReplyClickListener();
        replyLongClickListener = new ReplyLongClickListener();
    }

    @Override
    public void setData(CommentFeed data) {
        // Null or deleted feeds return early, leaving the previous rows and visibility in place.
        // There is no same-instance check here, so setting the same feed again redraws it.
        if (data == null || data.isDeleted()) {
            return;
        }
        commentData = data;
        boolean shouldShowTime = data.isReplyTimeVisible();
        long timeInMilliSeconds = data.getReplyTime();
        ArrayList<ReplyInfo> replies = data.getReplies();
        // With no replies the whole view is hidden, and the time row is not updated.
        if (StringUtils2.isListEmpty(replies)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            bindReplies(replies);
            bindTime(shouldShowTime, timeInMilliSeconds);
        }
    }

    private void bindReplies(ArrayList<ReplyInfo> replies) {
        // Example: after an earlier bind of three rows, childCount is 4 (three rows plus the
        // trailing child). With two replies now, rows 0 and 1 are rebound, and the cleanup loop
        // hides index 2 and stops before the trailing child at 3.
        int index = 0;
        for (; index < replies.size(); index++) {
            TextView replyView = getReplyView(index);
            bindReply(replyView, replies.get(index));
        }
        // 多余的view 隐藏
        for (index = replies.size(); index < getChildCount() - 1; index++) {
            getReplyView(index).setVisibility(GONE);
        }
    }

    /**
     * Rows must be requested in increasing order from 0. Example: with no rows, childCount is 1,
     * so index 0 inflates a row unattached, wires the shared listeners and inserts it at 0, and
     * the trailing child moves to index 1.
     */
    private TextView getReplyView(int index) {
        // reply views are inserted before the trailing child inflated from the layout
        if (getChildCount() <= index + 1) {
            TextView replyView = (TextView) LayoutInflater.from(getContext())
                    .inflate(R.layout.d5, this, false);
            replyView.setOnClickListener(replyClickListener);
            replyView.setOnLongClickListener(replyLongClickListener);
            addView(replyView, index);
        }
        return (TextView) getChildAt(index);
    }

    private void bindReply(TextView replyView, ReplyInfo reply) {
        // A reply without a comment hides its row but still occupies its index.
        if (reply.getComment() == null) {
            replyView.setVisibility(GONE);
            return;
        } else {
            replyView.setVisibility(VISIBLE);
        }
        // The wrapper is passed to buildReplyText as a CommentFeed and stored as the tag that the
        // row listeners cast back.
        ReplyFeed item = new ReplyFeed(reply, 5);
        replyView.setTag(item);
        CharSequence str = buildReplyText(item);
        replyView.setText(str);
    }

    /**
     * With a named target, the text reads sender, the jb string, then the target followed by a
     * full-width colon. Otherwise it reads sender plus colon. Example: A replying to B with "hi"
     * gives "A jb B：hi". A null sender adds no name, but the separator spaces remain.
     */
    private CharSequence buildReplyText(CommentFeed data) {
        String replyContent = org.apache.commons.text.b.a(data.getContent());

        ActorInfo senderInfo = data.getActor();
        ActorInfo replyTarget = data.getTargetActor();
        ArrayList<LinkInfo> infos = data.getLinks();
        SpannableStringBuilder ssb
                = new SpannableStringBuilder();
        if (hasUserName(replyTarget)) {
            appendActor(ssb, senderInfo);
            ssb.append(" ").append(StringUtils2.getString(R.string.jb)).append(" ");
            appendClickableName(ssb, replyTarget, getUserName(replyTarget) + "\uff1a");
        } else {
            appendClickableName(ssb, senderInfo, getUserName(senderInfo) + "\uff1a");
        }

        ssb.append(replyContent);

        return LinkTextBuilder.build(ssb, infos, new LinkSpanHandler(getContext(),
                ReportableItem.create().build(), data));
    }

    /**
     * Stricter than getUserName: an empty name counts as missing here, while getUserName returns
     * "" only when something is null.
     */
    private boolean hasUserName(ActorInfo actorInfo) {
        return actorInfo != null
                && actorInfo.userInfo != null
                && !TextUtils.isEmpty(actorInfo.userInfo.userName);
    }

    private void appendActor(SpannableStringBuilder ssb, ActorInfo userInfo) {
        appendClickableName(ssb, userInfo, getUserName(userInfo));
    }

    private String getUserName(ActorInfo userInfo) {
        return userInfo != null
                && userInfo.userInfo != null
                && userInfo.userInfo.userName != null
                ? userInfo.userInfo.userName : "";
    }

    /**
     * Both spans cover the name and any colon passed in. SPAN_EXCLUSIVE_EXCLUSIVE keeps text
     * appended later, such as the content, outside them. A null actor adds nothing at all.
     */
    private void appendClickableName(SpannableStringBuilder ssb, ActorInfo clickableData, String name) {
        if (clickableData != null) {
            int startIndex = ssb.length();
            ssb.append(name);
            ssb.setSpan(new CommentClickSpan() {

                @Override
                public void onClick(View v) {
                    // Opens the user page for the captured actor with a fresh report key.
                    PersonalInfoUtils.openUserPage(CommentReplyView.this.getContext(), clickableData,
                            ReportableItem.create().build());
                }
            }, startIndex, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(StringUtils2.getColor(R.color.c)),
                    startIndex, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Only toggles the time row; when hidden, timeView keeps its old text. The millis are
     * formatted with FormatUtils.formatMillis and inserted into format string d2.
     */
    private void bindTime(boolean shouldShowTime, long timeInMilliSeconds) {
        if (shouldShowTime) {
            String replyTime = StringUtils2.formatString(R.string.d2,
                    new Object[]{FormatUtils.formatMillis(timeInMilliSeconds)});
            timeView.setText(replyTime);
            replyContainer.setVisibility(VISIBLE);
        } else {
            replyContainer.setVisibility(GONE);
        }
    }

    @Override
    public void setFeedOperator(FeedOperator feedOperator) {
        this.feedOperator = feedOperator;
    }

    @Override
    public void onClick(View v) {
        // The parent feed's action is read through ListenerUtils.apply and followed only when its
        // url is non-empty. The report key carries the extra "99".
        Action action = ListenerUtils.apply(commentData, CommentFeed::getAction);
        if (action != null && !TextUtils.isEmpty(action.url)) {
            String eventKey = ReportableItem.create().withExtra("99").build();
            ActionManager.handleReportedAction(action, getContext(), eventKey);
        }
    }

    @Override
    public void bindFeedData(CommentFeed data) {
        FeedViewDefaults.bindFeedData(this, data);
    }

    @Override
    public void bindFeedOperator(FeedOperator operator) {
        FeedViewDefaults.bindFeedOperator(this, operator);
    }

    @Override
    public void bindListener(ListenerManager.Listener manager) {
        FeedViewDefaults.bindListener(this, manager);
    }

    @Override
    public Collection getControllers() {
        return FeedViewDefaults.getControllers(this);
    }

    /**
     * Reads the ReplyFeed stored by bindReply, so the click addresses that single reply rather
     * than the parent feed.
     */
    private class ReplyClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            CommentFeed itemData = (CommentFeed) v.getTag();
            CommentActions.onItemClick(feedOperator, itemData, v);
        }
    }

    private class ReplyLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            CommentFeed itemData = (CommentFeed) v.getTag();
            CommentActions.onItemLongClick(feedOperator, itemData, v);
            // Consumes the long press so the row's click listener does not also fire.
            return true;
        }
    }
}
