/*
 * Renders the main body of a comment item: the sender's avatar with its frame, the user name, a
 * row of image tags, link-aware content text and a like controller. Subclasses supply the layout
 * through getLayoutId, which is called while the base constructor inflates, so it must not depend
 * on subclass fields. setData stores the feed and runs bindData, which subclasses extend by
 * calling super first. Clicks on the avatar or name open the user, and clicks and long clicks on
 * the content go to CommentActions with the FeedOperator given through setFeedOperator.
 */
package com.tencent.firevideo.comment.view.item;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.comment.utils.CommentActions;
import com.tencent.firevideo.comment.utils.LinkSpanHandler;
import com.tencent.firevideo.comment.utils.ReportableItem;
import com.tencent.firevideo.comment.utils.ViewMixin;
import com.tencent.firevideo.comment.view.controller.LikeController;
import com.tencent.firevideo.helper.ViewUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.personal.utils.PersonalInfoUtils;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.LinkInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TagLabel;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.UIUtils;
import com.tencent.firevideo.view.TxPAGView;
import com.tencent.qqlive.comment.data.CommentFeed;
import com.tencent.qqlive.comment.data.FeedOperator;
import com.tencent.qqlive.comment.span.LinkTextBuilder;
import com.tencent.qqlive.comment.view.FeedController;
import com.tencent.qqlive.comment.view.FeedView;
import com.tencent.qqlive.comment.view.FeedViewDefaults;
import com.tencent.qqlive.utils.ListenerManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMainView extends RelativeLayout implements View.OnClickListener,
        View.OnLongClickListener, FeedView {

    /**
     * Every tag image is drawn at this fixed pixel height, and bindTagImage scales each tag's
     * width from it.
     */
    public static final int tagHeight = UIUtils.dp2px(14.0F);

    /**
     * Width used for newly created tag views and for tags whose reported image size is missing or
     * not positive.
     */
    public static final int tagDefaultWidth = UIUtils.dp2px(28.0F);

    public static final int tagMargin = UIUtils.dp2px(6.0F);

    private TXImageView avatarView;

    private TXImageView avatarFrame;

    private TextView userNameView;

    private TextView contentView;

    private LinearLayout tagContainer;

    /**
     * Last feed accepted by setData, and null before the first one; it is protected so subclass
     * click handlers can read it.
     */
    protected CommentFeed commentData;

    private FeedOperator feedOperator;

    /**
     * Created before inflation and filled with a single LikeController; getControllers returns
     * this same list.
     */
    private List<FeedController> controllers;

    public BaseMainView(Context context) {
        super(context);
        initView(context);
    }

    public BaseMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseMainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Must run before the LikeController is added at the end of initView, or controllers would
        // still be null there.
        initControllers();
        // getLayoutId is dispatched to the subclass here, before the subclass constructor body has
        // run.
        inflate(context, getLayoutId(), this);
        avatarView = findViewById(R.id.q3);
        avatarView.setOnClickListener(this);
        avatarFrame = findViewById(R.id.q4);
        userNameView = findViewById(R.id.q_);
        userNameView.setOnClickListener(this);
        contentView = findViewById(R.id.qa);
        contentView.setOnClickListener(this);
        contentView.setOnLongClickListener(this);
        tagContainer = findViewById(R.id.q9);
        // The like controller gets its icon, animation view and count text from the inflated
        // layout.
        controllers.add(new LikeController((ImageView) findViewById(R.id.q5),
                (TxPAGView) findViewById(R.id.q6), (TextView) findViewById(R.id.q7)));
    }

    private void initControllers() {
        controllers = new ArrayList<>();
    }

    protected abstract int getLayoutId();

    @Override
    public void setData(CommentFeed data) {
        // Setting the same instance again is ignored, so a feed changed in place is not redrawn
        // unless a different instance is set. A null feed keeps the current content.
        if (data == null || data == commentData) {
            return;
        }
        commentData = data;
        bindData(commentData);
    }

    /**
     * Binds the sender, then the tags, then the content. Overriders must call this first, as
     * ReplyMainView does, to keep the shared rows filled.
     */
    @CallSuper
    protected void bindData(CommentFeed data) {
        bindActor(data.getActor());
        bindTags(data.getTagLabels());
        bindContent(data, data.getLinks());
    }

    private void bindActor(ActorInfo actor) {
        // All three values start as null, so a missing actor or user info still overwrites the
        // views rather than leaving the previous item's sender.
        String avatarUrl = null;
        String frameUrl = null;
        String userName = null;
        if (actor != null) {
            UserInfo userInfo = actor.userInfo;
            if (userInfo != null) {
                avatarUrl = userInfo.faceImageUrl;
                userName = userInfo.userName;
                frameUrl = PersonalInfoUtils.getFrameUrl(userInfo.detailInfo);
            }
        }
        avatarView.updateImageView(avatarUrl, false, R.drawable.ir);
        UIUtils.loadImage(avatarFrame, frameUrl, R.drawable.e8);
        userNameView.setText(userName);
    }

    private void bindTags(List<TagLabel> tags) {
        // This is the raw list size, so it includes entries that the loop below skips.
        int validTagCount = StringUtils2.size(tags);
        // An empty list hides only the container; its children keep their old state until tags are
        // shown again.
        if (validTagCount == 0) {
            hideTags();
        } else {
            showTags();
            int tagIndex = 0;
            // Example: for tags [A, null, B], where A and B have images, views 0 and 1 are filled
            // and tagIndex ends at 2. Any view at index 2 or later left from an earlier item is
            // then hidden.
            for (int i = 0; i < validTagCount; i++) {
                TagLabel data = tags.get(i);
                if (data != null && !StringUtils2.isEmpty(data.imageUrl)) {
                    TXImageView tagView = getTagView(tagIndex);
                    // Stores the label on the view under the R.id.f key, so the label can be read
                    // back from the view.
                    tagView.setTag(R.id.f, data);
                    bindTagImage(tagView, data);
                    ViewUtils.setVisible(tagView, true);
                    tagIndex++;
                }
            }
            for (int i = tagIndex; i < tagContainer.getChildCount(); i++) {
                View v = getTagView(i);
                ViewUtils.setVisible(v, false);
            }
        }
    }

    protected void bindTagImage(TXImageView imageView, TagLabel tagLabel) {
        int width;
        // Keeps the image's aspect ratio at the fixed height. With tagHeight at 42 px and a 60x20
        // image, width = 42 * 60 / 20 = 126 px. Multiplying before dividing limits integer
        // truncation.
        if (tagLabel.imageWidth > 0 && tagLabel.imageHeight > 0) {
            width = tagHeight * tagLabel.imageWidth / tagLabel.imageHeight;
        } else {
            width = tagDefaultWidth;
        }
        ViewUtils.setSize(imageView, width, tagHeight);
        imageView.updateImageView(tagLabel.imageUrl, false, ImageView.ScaleType.FIT_XY, R.drawable.ga);
    }

    private void hideTags() {
        ViewUtils.setVisible(tagContainer, false);
    }

    private void showTags() {
        ViewUtils.setVisible(tagContainer, true);
    }

    /**
     * Grows the container until a child exists at position. New views get the default size, FIT_XY
     * scaling and the left margin, and bindTagImage resizes them later.
     */
    private TXImageView getTagView(int position) {
        while (tagContainer.getChildCount() <= position) {
            TXImageView imageTag = new TXImageView(getContext());
            imageTag.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams params
                    = new LinearLayout.LayoutParams(tagDefaultWidth, tagHeight);
            params.leftMargin = tagMargin;
            tagContainer.addView(imageTag, params);
        }
        return (TXImageView) tagContainer.getChildAt(position);
    }

    private void bindContent(CommentFeed data, List<LinkInfo> links) {
        // The raw content goes through b.a, and a null result is replaced with an empty string
        // before spans are built.
        String str = org.apache.commons.text.b.a(data.getContent());
        str = StringUtils2.orDefault(str, "");
        // The feed's links become spans, handled by a LinkSpanHandler that receives the feed and a
        // fresh report key.
        CharSequence text = LinkTextBuilder.build(str, links,
                new LinkSpanHandler(getContext(), ReportableItem.create().build(), data));
        contentView.setText(text);
    }

    @Override
    public void setFeedOperator(FeedOperator feedOperator) {
        this.feedOperator = feedOperator;
    }

    @Override
    public List<FeedController> getControllers() {
        return this.controllers;
    }

    @Override
    public void onClick(View v) {
        // The avatar and the name both open the sender through ViewMixin. The content goes to
        // CommentActions with the stored operator, which stays null until setFeedOperator runs.
        // Any other id is ignored.
        switch (v.getId()) {
            case R.id.q3:
            case R.id.q_:
                String eventKey = ReportableItem.create().build();
                ViewMixin.onUserClick(commentData, eventKey, getContext());
                break;
            case R.id.qa:
                CommentActions.onItemClick(feedOperator, commentData, this);
                break;
        }

    }

    @Override
    public boolean onLongClick(View v) {
        CommentActions.onItemLongClick(feedOperator, commentData, v);
        // Returning true consumes the long press, so no plain click is delivered after it.
        return true;
    }

    /**
     * These FeedView entry points hand this view to FeedViewDefaults.
     */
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
}
