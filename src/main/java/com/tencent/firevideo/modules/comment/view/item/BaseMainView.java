/*
 * Abstract comment row that inflates a layout from its subclass and then fills a head, name, tag
 * strip, content, sticker area and card from one ItemData. setData starts binding: bindComment
 * pushes actor, tags, content, stickers and card into the views in that order. Taps on the head or
 * name open the comment's action, and a tap on the content goes to FeedOperateUtils.likeFeed. A
 * long press on the content goes to FeedOperateUtils.handleFeedClick. The like widgets are driven
 * by a CommentLikeController in the controllers list, which the shared CommentViewHelper reaches
 * through getControllers.
 */
package com.tencent.firevideo.modules.comment.view.item;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.helper.ViewUtils;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.comment.sticker.StickerManager;
import com.tencent.firevideo.modules.comment.sticker.view.CommentStickerContainer;
import com.tencent.firevideo.modules.comment.utils.CommentActionUtils;
import com.tencent.firevideo.modules.comment.utils.LinkInfoConverter;
import com.tencent.firevideo.modules.comment.utils.FeedOperateUtils;
import com.tencent.firevideo.modules.comment.view.like.CommentLikeController;
import com.tencent.firevideo.modules.pag.view.TxPAGView;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.view.person.CommonHeadView;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.Attachment;
import com.tencent.firevideo.protocol.qqfire_jce.LinkInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TagLabel;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;
import com.tencent.qqlive.comment.model.CommentActions;
import com.tencent.qqlive.comment.model.ItemData;
import com.tencent.qqlive.comment.ui.LinkHighlighter;
import com.tencent.qqlive.comment.view.CommentView;
import com.tencent.qqlive.comment.view.CommentViewBase;
import com.tencent.qqlive.comment.view.CommentViewHelper;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;
import com.tencent.qqlive.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.text.StringEscapeUtils;

public abstract class BaseMainView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener,
        CommentView {

    /**
     * Tag sizes are converted from dp to pixels once, at class load, with the application context.
     * Height is fixed at 14dp, and 28dp is only the fallback width when a label has no usable
     * image size.
     */
    public static final int TAG_HEIGHT = DensityUtils.dipToPx(FireApplication.getInstance(), 14.0F);
    public static final int TAG_WIDTH = DensityUtils.dipToPx(FireApplication.getInstance(), 28.0F);
    public static final int TAG_MARGIN = DensityUtils.dipToPx(FireApplication.getInstance(), 6.0F);

    private CommonHeadView headView;
    private TextView nameView;
    private TextView contentView;
    private LinearLayout tagContainer;
    protected ItemData comment;
    private ConstraintLayout cardLayout;
    private CommentActions feedOperator;
    /**
     * Holds the CommentLikeController created in initViews; getControllers returns this same list.
     */
    private List<CommentViewBase> controllers;

    private CommentStickerContainer stickerContainer;

    public BaseMainView(Context context) {
        super(context);
        initViews(context);
    }

    public BaseMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BaseMainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Runs inside every constructor after the RelativeLayout constructor returns but before
     * subclass fields are initialised. The getLayoutId override must therefore not read subclass
     * instance state.
     */
    private void initViews(Context context) {
        controllers = new ArrayList<>();
        // Inflates into this view itself, so the findViewById calls below search the subclass
        // layout. That layout must contain every id looked up here.
        inflate(context, getLayoutId(), this);

        headView = findViewById(R.id.ri);
        headView.setOnClickListener(this);
        nameView = findViewById(R.id.rp);
        nameView.setOnClickListener(this);
        contentView = findViewById(R.id.rq);
        contentView.setOnClickListener(this);
        contentView.setOnLongClickListener(this);
        cardLayout = findViewById(R.id.rj);
        tagContainer = findViewById(R.id.ro);
        // The like icon, its animation view and the count text are handed to the controller, which
        // sets its own click listeners on the icon and count.
        controllers.add(new CommentLikeController(findViewById(R.id.rk),
                (TxPAGView) findViewById(R.id.rl), (TextView) findViewById(R.id.rm)));
        bindClickListeners();
    }

    private void bindClickListeners() {
        ReportUtil2.reportElementId(headView, "account_bar");
        ReportUtil2.reportElementId(nameView, "account_bar");
        ReportUtil2.setClickPolicy(nameView);
        ReportUtil2.reportElementId(contentView, "comment_detail");
    }

    @Override
    public void setData(ItemData comment) {
        // The check is by identity, so passing the same ItemData object again does not rebind it
        // even if its fields have changed. A null argument keeps the old binding.
        if (comment == null || comment == this.comment) {
            return;
        }
        this.comment = comment;

        bindComment(this.comment);
    }

    /**
     * Subclasses that override this must call super, or the shared views keep stale data from the
     * previous item.
     */
    @CallSuper
    protected void bindComment(ItemData comment) {
        bindActor(comment.getUserInfo());
        bindTags(comment.getTagLabels());
        bindContent(comment, comment.getLinkInfos());
        bindStickers(comment.getAttachments());
        CommentActionUtils.bindCard(comment, cardLayout);
    }

    private void bindActor(ActorInfo actor) {
        UserInfo userInfo = actor != null ? actor.userInfo : null;
        String userName = userInfo != null ? userInfo.userName : null;
        headView.setUserInfo(userInfo);
        nameView.setText(userName);
    }

    /**
     * Tag views are reused across binds. A label that is null or has no image URL is skipped
     * without using up a slot. Example: labels [A, null, B] on a strip with four children fill
     * slots 0 and 1 and hide slots 2 and 3.
     */
    private void bindTags(List<TagLabel> tagLabels) {
        int size = MiscUtils.size(tagLabels);
        if (size == 0) {
            ViewUtils.setVisible(tagContainer, false);
            return;
        }
        ViewUtils.setVisible(tagContainer, true);

        int bindPos = 0;
        for (int i = 0; i < size; i++) {
            TagLabel tagLabel = tagLabels.get(i);
            if (tagLabel == null || MiscUtils.isEmpty(tagLabel.imageUrl)) {
                continue;
            }

            final TXImageView tagView = getTagView(bindPos++);
            tagView.setTag(R.id.f, tagLabel);
            bindTagImage(tagView, tagLabel);

            ViewUtils.setVisible(tagView, true);
        }

        // Hides views left over from an earlier bind that had more tags, so they are neither shown
        // nor removed.
        for (; bindPos < tagContainer.getChildCount(); bindPos++) {
            final TXImageView tagView = getTagView(bindPos);
            ViewUtils.setVisible(tagView, false);
        }
    }

    /**
     * Keeps the image's aspect ratio at the fixed tag height. Multiplying before dividing keeps
     * integer precision. Example: a 56x14 image gives a width of 56 * TAG_HEIGHT / 14, which is 4
     * * TAG_HEIGHT. Label type 1 ignores the URL and shows a local drawable instead.
     */
    protected void bindTagImage(TXImageView tagView, TagLabel tagLabel) {
        int width = TAG_WIDTH;
        if (tagLabel.imageWidth > 0 && tagLabel.imageHeight > 0) {
            width = tagLabel.imageWidth * TAG_HEIGHT / tagLabel.imageHeight;
        }
        ViewUtils.setSize(tagView, width, TAG_HEIGHT);
        if (tagLabel.tagLabelType != 1) {
            tagView.updateImageView(tagLabel.imageUrl, ImageView.ScaleType.FIT_XY, R.drawable.ep);
        } else {
            tagView.setImageResource(R.drawable.ju);
        }
    }

    /**
     * Adds views one at a time until the index exists. Each new view gets the default tag size and
     * a left margin; bindTagImage later resizes it.
     */
    private TXImageView getTagView(int index) {
        while (tagContainer.getChildCount() <= index) {
            TXImageView iconView = new TXImageView(getContext());
            iconView.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(TAG_WIDTH, TAG_HEIGHT);
            params.leftMargin = TAG_MARGIN;
            tagContainer.addView(iconView, params);
        }
        return (TXImageView) tagContainer.getChildAt(index);
    }

    /**
     * Content is HTML-unescaped before LinkHighlighter marks up the link ranges, with a
     * LinkInfoConverter built for this feed.
     */
    private void bindContent(ItemData feed, List<LinkInfo> links) {
        String content = StringEscapeUtils.unescapeHtml4(feed.getContent());
        content = MiscUtils.orDefault(content, "");
        final CharSequence text = LinkHighlighter.highlightLinks(content, links,
                new LinkInfoConverter(getContext(), com.tencent.firevideo.modules.comment.utils.CommentActions.newActionBuilder().buildClientData(), feed));
        // If the highlighted text is empty, the content view is set to GONE so it takes no layout
        // space.
        if (TextUtils.isEmpty(text)) {
            contentView.setVisibility(GONE);
        } else {
            contentView.setVisibility(VISIBLE);
            StickerManager.getInstance().setStyledText(contentView, text);
        }
    }

    /**
     * The operator may arrive before or after the sticker stub is inflated. It is forwarded here
     * if the container exists, and bindStickers passes it on at inflation otherwise.
     */
    @Override
    public void setFeedOperator(CommentActions feedOperator) {
        this.feedOperator = feedOperator;
        if (stickerContainer != null) {
            stickerContainer.setFeedOperator(this.feedOperator);
        }
    }

    @Override
    public List<CommentViewBase> getControllers() {
        return controllers;
    }

    /**
     * Head and name taps open the comment's action with fresh client data. A content tap is sent
     * to likeFeed. Every click, including unmatched ids, is reported to VideoReportAgent.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.ri:
            case R.id.rp:
                final String clientData = com.tencent.firevideo.modules.comment.utils.CommentActions.newActionBuilder().buildClientData();
                CommentActionUtils.openCommentAction(comment, clientData, getContext());
                break;
            case R.id.rq:
                FeedOperateUtils.likeFeed(feedOperator, comment, this);
                break;
            default:
                break;
        }
        VideoReportAgent.getInstance().onViewClicked(v);
    }

    /**
     * Returning true consumes the long press, so Android does not deliver a click for the same
     * gesture.
     */
    @Override
    public boolean onLongClick(View v) {
        FeedOperateUtils.handleFeedClick(feedOperator, comment, v);
        return true;
    }

    /**
     * The sticker stub is inflated once, on the first bind. Once inflated, the stub leaves the
     * hierarchy and findViewById(R.id.rr) returns null, so the cached field is the only handle.
     * The container is made visible on every bind, whatever the list holds.
     */
    private void bindStickers(List<Attachment> stickers) {
        if (stickerContainer == null) {
            final ViewStub stub = findViewById(R.id.rr);
            if (stub != null) {
                stickerContainer = (CommentStickerContainer) stub.inflate();
                stickerContainer.setFeedOperator(feedOperator);
            }
        }
        if (stickerContainer != null) {
            stickerContainer.setVisibility(View.VISIBLE);
            stickerContainer.setData(stickers);
        }
    }

    /**
     * Binding, operator wiring and controller iteration are all delegated to CommentViewHelper,
     * which works with this view through the CommentView interface.
     */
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
     * Supplies the layout inflated in initViews. It is called during construction, so it should
     * return a constant.
     */
    protected abstract int getLayoutId();
}
