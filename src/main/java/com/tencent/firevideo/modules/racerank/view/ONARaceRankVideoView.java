/*
 * Shows one race-rank video entry as a feed card, with a poster, a round avatar, a user name, a
 * hint line, a caption line, a charm tag icon and text, and a rank/trend widget. The child views
 * are looked up once in initView. setData keeps a new ONARaceRankVideo and bindData copies its
 * board and charmInfo into those views. When the hint comes out empty, the avatar, name, mask and
 * caption shift down 11dp. Tapping the card hands the board and poster view to the jump listener,
 * and every click then goes to the report agent.
 */
package com.tencent.firevideo.modules.racerank.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ExposureReporterHelper;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.image.PosterImageUtil;
import com.tencent.firevideo.common.utils.ui.DensityUtil;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.personal.util.CountFormatUtil;
import com.tencent.firevideo.modules.view.onaview.IONAView;
import com.tencent.firevideo.modules.view.onaview.ItemHolderWrappers;
import com.tencent.firevideo.modules.view.onaview.callback.IJumpToBottomPageListener;
import com.tencent.firevideo.modules.view.onaview.callback.IJumpToBottomPageView;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.IconTagText;
import com.tencent.firevideo.protocol.qqfire_jce.ONARaceRankVideo;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.qqlive.exposure_report.ExposureData;

import java.util.ArrayList;

public class ONARaceRankVideoView extends FrameLayout implements View.OnClickListener,
        IJumpToBottomPageView, IONAView {

    private TextView nameView;
    private TextView charmTextView;
    private TextView hintView;
    private TextView firstLineView;
    private RaceRankRankView rankView;
    private TXImageView posterImage;
    private TXImageView avatarImage;
    private TXImageView charmImage;
    private View bottomMask;

    /**
     * Set by the host. While it is null, a tap does nothing except the click report in onClick's
     * finally block.
     */
    private IJumpToBottomPageListener jumpListener;

    /**
     * The item that is bound now. setData compares it by identity, so passing the same object
     * again skips a rebind.
     */
    private ONARaceRankVideo rankVideo;
    /**
     * Created once in initView and returned unchanged by getItemHolderWrapper.
     */
    private ItemHolderWrappers.ItemHolderWrapper itemHolderWrapper;

    public ONARaceRankVideoView(Context context) {
        this(context, null);
    }

    public ONARaceRankVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so each instance inflates and looks up its views exactly
     * once.
     */
    public ONARaceRankVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this as the parent makes the layout's views children of the card, which
        // lets the findViewById calls below resolve them.
        inflate(getContext(), R.layout.fd, this);

        nameView = (TextView) findViewById(R.id.x1);
        charmTextView = (TextView) findViewById(R.id.x4);
        firstLineView = (TextView) findViewById(R.id.wz);
        hintView = (TextView) findViewById(R.id.x5);
        rankView = (RaceRankRankView) findViewById(R.id.wx);
        posterImage = (TXImageView) findViewById(R.id.wy);
        avatarImage = (TXImageView) findViewById(R.id.x0);
        charmImage = (TXImageView) findViewById(R.id.x3);
        bottomMask = findViewById(R.id.x2);

        // The whole card is the click target, and onClick acts only when the clicked view is this
        // card.
        setOnClickListener(this);
        itemHolderWrapper = new ItemHolderWrappers.ItemHolderWrapper();
    }

    private void bindData() {
        // Returning early leaves whatever an earlier bind put into the views.
        if (rankVideo == null || rankVideo.board == null) {
            return;
        }

        TelevisionBoard board = rankVideo.board;
        ActorInfo actorInfo = board.user;

        avatarImage.setImageShape(TXImageView.TXImageShape.Circle);
        // The poster string is parsed into a URL and a focus point. The builder below loads it as
        // RGB_565 and crops around that point, showing the placeholder drawable until it loads.
        PosterImageUtil.PosterImage bitmapBuilder = PosterImageUtil.parse(rankVideo.board.poster);
        new TXImageViewBuilder()
                .url(bitmapBuilder.url)
                .defaultDrawableId(R.drawable.hj)
                .config(Bitmap.Config.RGB_565)
                .exposurePlay(true)
                .imageShape(TXImageView.TXImageShape.FOCUS_CROP)
                .pointF(PosterImageUtil.getFocusPoint(bitmapBuilder))
                .build(posterImage);
        new TXImageViewBuilder()
                .url(actorInfo.userInfo.faceImageUrl)
                .defaultDrawableId(R.drawable.hz)
                .skipWarningBitmapConfig(true)
                .build(avatarImage);
        nameView.setText(actorInfo.userInfo.userName);
        // The hint is read back from the view after it is set. An empty result (for example, no
        // intervene text and a like count of 0) moves the content block down 11dp, which is about
        // 33px at density 3. The else branch resets the offset to 0, so a reused view does not
        // keep an older shift.
        hintView.setText(buildLikeText(board));
        if (TextUtils.isEmpty(hintView.getText())) {
            setContentTranslationY(DensityUtil.dp2px(getContext(), 11f));
        } else {
            setContentTranslationY(0);
        }
        firstLineView.setText(board.poster.firstLine);

        // Only the first charm tag is shown.
        IconTagText text = rankVideo.charmInfo.charmTags.get(0);
        new TXImageViewBuilder()
                .url(text.imgUrl)
                .defaultDrawableId(0)
                .skipWarningBitmapConfig(true)
                .build(charmImage);
        charmTextView.setText(text.text);

        // RaceRankRankView draws the trend, rank and trendCount.
        rankView.setRankData(rankVideo.charmInfo.trend, rankVideo.charmInfo.rank, rankVideo.charmInfo.trendCount);
    }

    /**
     * Only these four views move. The hint, the charm views, the rank view and the poster keep
     * their positions.
     */
    private void setContentTranslationY(int y) {
        avatarImage.setTranslationY(y);
        nameView.setTranslationY(y);
        bottomMask.setTranslationY(y);
        firstLineView.setTranslationY(y);
    }

    /**
     * The order of choice is: the intervene text if it is non-empty, otherwise the like count
     * formatted by CountFormatUtil inside a fixed phrase, otherwise an empty string when the count
     * is 0.
     */
    private String buildLikeText(TelevisionBoard board) {
        String likeText;
        if (board == null) {
            likeText = "";
        } else {
            if (!TextUtils.isEmpty(rankVideo.interveneInfo)) { // 运营干预的东西
                likeText = rankVideo.interveneInfo;
            } else { // 否则展示点赞数量
                long likeCount = board.attentInfo.count;
                if (likeCount == 0) {
                    likeText = "";
                } else {
                    likeText = "已有" + CountFormatUtil.formatCount(String.valueOf(likeCount)) + "人点赞";
                }
            }
        }
        return likeText;
    }

    @Override
    public void setOnActionListener(IActionListener onActionListener) {
        // do nothing
    }

    @Override
    public void setData(Object data) {
        if (data instanceof ONARaceRankVideo && rankVideo != data) {
            rankVideo = (ONARaceRankVideo) data;
            bindData();
        }
    }

    @Override
    public ArrayList<ExposureData> getExposureReportData() {
        // The board user's action is reported with action id 100201, the same id the click path
        // sends.
        return ExposureReporterHelper.getReportData(rankVideo.board.user.action,
                UserActionParamBuilder.create().actionId(100201).buildClientData());
    }

    @Override
    public ItemHolderWrappers.ItemHolderWrapper getItemHolderWrapper() {
        return itemHolderWrapper;
    }

    @Override
    public void onClick(View v) {
        // The finally block makes the report agent see every click, including the early return
        // below.
        try {
            if (v == this) {
                if (rankVideo == null || jumpListener == null) {
                    return;
                }

                // Passes the poster view, a fixed true, the board, a fixed 0L, and client data
                // carrying the same action id as the exposure report.
                jumpListener.onJumpToBottomPage(posterImage, true, rankVideo.board,
                        0L,
                        UserActionParamBuilder.create().actionId(100201).buildClientData());
            }
        } finally {
            com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
        }
    }

    @Override
    public void setJumpToBottomPageListener(IJumpToBottomPageListener jumpListener) {
        this.jumpListener = jumpListener;
    }

    /**
     * Gives outside callers the poster view, the same view that is passed to the jump listener.
     */
    public View getPoster() {
        return posterImage;
    }
}
