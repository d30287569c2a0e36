/*
 * Bottom action bar of a board item showing like, comment and share counts. setData fills it from
 * a PlayerInfoBuilder through LikeHelper and CommentHelper. Taps on the two click targets are
 * passed to the listener as primary and secondary clicks. Like results from LikeHelper become a
 * boolean for onLikeChanged. The listener is optional and may be set before or after setData.
 */
package com.tencent.firevideo.bottompage.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.comment.utils.CommentHelper;
import com.tencent.firevideo.component.login.LoginManager;
import com.tencent.firevideo.like.helper.LikeHelper;
import com.tencent.firevideo.personal.utils.PersonalInfoUtils;
import com.tencent.firevideo.player.info.FireVideoInfo;
import com.tencent.firevideo.protocol.qqfire_jce.AttentItem;
import com.tencent.firevideo.protocol.qqfire_jce.CommentInfo;
import com.tencent.firevideo.utils.ViewUtils;

public class CinemaBoardBottomView extends RelativeLayout implements View.OnClickListener {
    private ImageView likeIcon;
    private TextView likeText;
    private TextView commentText;
    private TextView shareText;
    private ImageView shareIcon;
    private CinemaBoardBottomListener bottomListener;
    private LikeHelper likeHelper;
    private CommentHelper commentHelper;
    private AttentItem attentItem;

    public interface CinemaBoardBottomListener {
        void onPrimaryClick();

        void onLikeChanged(boolean like);

        void onSecondaryClick();
    }

    public CinemaBoardBottomView(Context context) {
        this(context, null);
    }

    public CinemaBoardBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CinemaBoardBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        // Bottom padding comes from a dimension and is set after inflation.
        setPadding(0, 0, 0, ViewUtils.getDimenPixel(R.dimen.cg));
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.cx, this);
        // Only these two views get this click listener; onClick handles just their ids.
        findViewById(R.id.pc).setOnClickListener(this);
        findViewById(R.id.pf).setOnClickListener(this);
        likeIcon = (ImageView) findViewById(R.id.pa);
        likeText = (TextView) findViewById(R.id.pb);
        commentText = (TextView) findViewById(R.id.pe);
        shareText = (TextView) findViewById(R.id.ph);
        shareIcon = (ImageView) findViewById(R.id.pg);
        likeHelper = new LikeHelper(getContext(), likeText, likeIcon);
        // A result of 1 becomes like = false and any other value becomes true; for example, 0
        // gives true.
        likeHelper.setListener((button, result) -> {
            if (bottomListener != null) {
                boolean like = result != 1;
                bottomListener.onLikeChanged(like);
            }
        });
        commentHelper = new CommentHelper(commentText);
    }

    /**
     * Ignored while a like request is loading; otherwise it acts like a tap on the like icon.
     */
    public void triggerLike() {
        if (likeHelper == null || likeHelper.isLoading()) {
            return;
        }

        likeHelper.onClick(likeIcon);
    }

    /**
     * The builder must not be null; the like item is bound before its state and count are set.
     */
    public void setData(FireVideoInfo.PlayerInfoBuilder builder) {
        attentItem = builder.attentItem;
        likeHelper.bindAttent(attentItem);
        likeHelper.setState(builder.likeState);
        likeHelper.setCount(builder.likeCount);
        likeHelper.setState(LoginManager.getInstance().getUid().equals(builder.creatorUid));

        updateComment(builder.commentInfo);

        // Without share data the share text keeps its previous value.
        if (builder.shareData != null) {
            updateShareCount(builder.shareData.shareCount);
        }
        // Runs after updateShareCount, so for the owner's own item the cleared text replaces the
        // count.
        updateFollowState(builder);
    }

    private void updateFollowState(FireVideoInfo.PlayerInfoBuilder builder) {
        boolean self = PersonalInfoUtils.isSelf(builder.ownerId);
        // Only the owner's case changes the share icon and text; in other cases both stay as they
        // were.
        if (self) {
            shareIcon.setImageResource(R.drawable.ii);
            shareText.setText("");
        }
    }

    public void setBottomListener(CinemaBoardBottomListener bottomListener) {
        this.bottomListener = bottomListener;
    }

    private void updateComment(CommentInfo commentInfo) {
        commentHelper.bindComment(commentInfo);
    }

    private void updateShareCount(long shareCount) {
        // Counts of zero or below show a string resource instead of a number; for example, 12
        // shows "12".
        shareText.setText(shareCount > 0 ? String.valueOf(shareCount) : getResources().getString(R.string.bx));
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other id are ignored.
        switch (v.getId()) {
            case R.id.pc:
                if (bottomListener != null) {
                    bottomListener.onPrimaryClick();
                }
                break;
            case R.id.pf:
                if (bottomListener != null) {
                    bottomListener.onSecondaryClick();
                }
                break;
        }
    }
}
