/*
 * Shows one race-rank entry as a card, with a poster, an avatar, a user name, two hint lines, a
 * charm tag with its logo and a rank trend. setData stores an ONARaceRankVideo, and fillDataToView
 * copies its board and charm fields into the child views that initViews looked up. A click on the
 * card builds a BoardWithReport from the board and the holder's elementData, then hands it to the
 * jump listener together with the poster view. Exposure reporting and click reporting both use
 * action id 100201.
 */
package com.tencent.firevideo.modules.view.onaview;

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
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.StringFormatUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.bottompage.normal.base.data.BoardWithReport;
import com.tencent.firevideo.modules.racerank.view.RaceRankRankView;
import com.tencent.firevideo.modules.view.onaview.listener.JumpListenerSetter;
import com.tencent.firevideo.modules.view.onaview.listener.JumpToBottomPageListener;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.IconTagText;
import com.tencent.firevideo.protocol.qqfire_jce.ONARaceRankVideo;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.qqlive.exposure_report.ExposureData;

import java.util.ArrayList;

public class ONARaceRankVideoView extends FrameLayout implements View.OnClickListener, IONAView, JumpListenerSetter {

    /**
     * The bound item. It stays null until setData receives an ONARaceRankVideo, and the fill and
     * click paths check it for null.
     */
    private ONARaceRankVideo mJceActor;
    private JumpToBottomPageListener mJumpToBottomPageEvent;

    private TextView mTVVideoHint1;
    private TextView mTvUserName;
    private TextView mTVVideoCharm;
    private TextView mTVVideoHint2;
    private RaceRankRankView mRaceRankRankView;
    private TXImageView mImgVideoFrame, mImgVideoUserIcon, mImgTalentLogo;
    private View mVRankParent;//排序的container

    private ONAViewTools.ItemHolderWrapper mWrapper;

    public ONARaceRankVideoView(Context context) {
        this(context, null);
    }

    public ONARaceRankVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONARaceRankVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates the layout into this FrameLayout and caches each child view, so later fills do not
     * search the view tree again. The whole card is its own click target.
     */
    private void initViews() {
        inflate(getContext(), R.layout.race_rank_video, this);

        mTvUserName = findViewById(R.id.x4);
        mTVVideoCharm = findViewById(R.id.x7);
        mTVVideoHint1 = findViewById(R.id.x2);
        mTVVideoHint2 = findViewById(R.id.x8);
        mRaceRankRankView = findViewById(R.id.x0);
        mImgVideoFrame = findViewById(R.id.x1);
        mImgVideoUserIcon = findViewById(R.id.x3);
        mImgTalentLogo = findViewById(R.id.x6);
        mVRankParent = findViewById(R.id.x5);
        setOnClickListener(this);
        mWrapper = new ONAViewTools.ItemHolderWrapper();
    }

    /**
     * Returns without changes when there is no item or no board, so the views keep their previous
     * content. Otherwise it loads the images, sets the texts, places the views by whether the
     * second hint is empty, and then sets the charm tag and rank.
     */
    private void fillDataToView() {
        if (mJceActor == null || mJceActor.board == null) return;

        TelevisionBoard board = mJceActor.board;
        ActorInfo user = board.user;
        mImgVideoUserIcon.setImageShape(TXImageView.TXImageShape.Circle);
        mImgVideoFrame.setImageShape(TXImageView.TXImageShape.FOCUS_CROP);
        // The poster data provides both the image URL and a face centre, and the builder uses that
        // centre as its crop focus point.
        CommonHelper.PosterData posterImageInfo = CommonHelper.buildPosterData(mJceActor.board.poster);
        new TXImageViewBuilder()
                .url(posterImageInfo.imageUrl).defaultDrawableId(R.drawable.ho)
                .config(Bitmap.Config.RGB_565)
                .exposurePlay(true)
                .pointF(CommonHelper.getFaceCenter(posterImageInfo))
                .build(mImgVideoFrame);

        new TXImageViewBuilder().url(user.userInfo.faceImageUrl).defaultDrawableId(R.drawable.i4).skipWarningBitmapConfig(true).build(mImgVideoUserIcon);
        mTvUserName.setText(user.userInfo.userName);
        mTVVideoHint2.setText(getTvHint2Text(board));

        // Without a second hint line, shift the remaining views down to keep them centred
        if (TextUtils.isEmpty(mTVVideoHint2.getText())) {
            updateLayoutWhenSingleLineHint(DensityUtils.dipToPx(getContext(), 11.0F));
        } else {
            // Resets the shift to 0 when the second hint has text. This undoes an 11dp shift left
            // over from an earlier item bound to this same view.
            updateLayoutWhenSingleLineHint(0);
        }
        mTVVideoHint1.setText(board.poster.firstLine);
        // The first charm tag provides both the logo image and the charm text.
        IconTagText iconTagText = mJceActor.charmInfo.charmTags.get(0);
        new TXImageViewBuilder().url(iconTagText.imgUrl).defaultDrawableId(0).skipWarningBitmapConfig(true).build(mImgTalentLogo);
        mTVVideoCharm.setText(iconTagText.text);
        mRaceRankRankView.setRank(mJceActor.charmInfo.trend, mJceActor.charmInfo.rank, mJceActor.charmInfo.trendCount);
    }

    /**
     * Applies the same vertical translation to the avatar, the name, the rank container and the
     * first hint, so they move as a group. The layout itself is not changed.
     */
    private void updateLayoutWhenSingleLineHint(int anInt) {
        mImgVideoUserIcon.setTranslationY(anInt);
        mTvUserName.setTranslationY(anInt);
        mVRankParent.setTranslationY(anInt);
        mTVVideoHint1.setTranslationY(anInt);
    }

    /**
     * The intervene text takes priority whenever it is non-empty. Otherwise an attention count of
     * 0 gives an empty string, which makes fillDataToView shift the views. Any other count is
     * formatted with formatCountWithW and placed in a phrase saying that many people liked it.
     */
    private String getTvHint2Text(TelevisionBoard board) {
        String hint2;
        if (board == null) {
            hint2 = "";
        } else if (!TextUtils.isEmpty(mJceActor.interveneInfo)) {
            hint2 = mJceActor.interveneInfo;
        } else {
            long attentCount = board.attentInfo.count;
            if (attentCount == 0) {
                hint2 = "";
            } else {
                String likeCount = StringFormatUtils.formatCountWithW(attentCount);
                hint2 = "已有" + likeCount + "人点赞";
            }
        }
        return hint2;
    }

    @Override
    public void setOnActionListener(IActionListener listener) {
    }

    @Override
    public void setData(Object data) {
        // Only a different instance triggers a refill. Binding the same object again does nothing,
        // but a new object with equal content is still filled again.
        if (data instanceof ONARaceRankVideo && mJceActor != data) {
            mJceActor = (ONARaceRankVideo) data;
            fillDataToView();
        }
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return mWrapper;
    }

    @Override
    public ArrayList<ExposureData> getExposureReportData() {
        // Reads mJceActor.board.user with no null check, so it expects data to have been bound
        // first.
        return ExposureReporterHelper.getReportData(mJceActor.board.user.action,
                UserActionParamBuilder.create().actionId(100201).buildClientData());
    }

    @Override
    public void onClick(View v) {
        // The jump only happens for a click on this card while both the data and the listener are
        // set. The report agent call below runs for every click.
        if (v == this && mJceActor != null && mJumpToBottomPageEvent != null) {
            // Relies on the wrapper's itemHolder being filled in before the user can click.
            BoardWithReport params = new BoardWithReport(mJceActor.board, getItemHolderWrapper().itemHolder.elementData);
            mJumpToBottomPageEvent.onJumpToBottomPage(mImgVideoFrame, true,
                    params, 0L, UserActionParamBuilder.create().actionId(100201).buildClientData());
        }
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }

    @Override
    public void setJumpToBottomPageListener(JumpToBottomPageListener event) {
        mJumpToBottomPageEvent = event;
    }

    /**
     * Returns the same poster view that onClick passes to the jump listener.
     */
    public View getPoster() {
        return mImgVideoFrame;
    }
}
