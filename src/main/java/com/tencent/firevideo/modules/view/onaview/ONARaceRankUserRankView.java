/*
 * Renders one user's row in a race ranking: the rank number in a bundled bold font, a round avatar
 * and the name, plus a charm icon and value when the user is ranked. setData stores an
 * ONARaceRankUserRank and fillDataToView copies it into the inflated views. A click on the row
 * runs the actor's action with small position "7", and exposure reports send that same position.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ExposureReporterHelper;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.racerank.RaceRankUtils;
import com.tencent.firevideo.modules.view.fontview.AssetsFontWrapper;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.IconTagText;
import com.tencent.firevideo.protocol.qqfire_jce.ONARaceRankUserRank;
import com.tencent.qqlive.exposure_report.ExposureData;

import java.util.ArrayList;

public class ONARaceRankUserRankView extends FrameLayout implements View.OnClickListener, IONAView {

    private TXImageView mImgCharmTag;
    private TXImageView mImgUserHead;
    private ONARaceRankUserRank mJceActor;
    private TextView mTVCharmNum;
    private TextView mTVRankNum;
    private TextView mTVUserName;
    private ONAViewTools.ItemHolderWrapper mWrapper;
    public ONARaceRankUserRankView(Context context) {
        this(context, null);
    }

    public ONARaceRankUserRankView(Context context,
            AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONARaceRankUserRankView(Context context,
            AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.race_rank_user, this);
        mTVRankNum = (TextView) findViewById(R.id.wx);
        mImgUserHead = (TXImageView) findViewById(R.id.wy);
        mTVUserName = (TextView) findViewById(R.id.wz);
        mImgCharmTag = (TXImageView) findViewById(R.id.ws);
        mTVCharmNum = (TextView) findViewById(R.id.wt);
        setOnClickListener(this);
        mWrapper = new ONAViewTools.ItemHolderWrapper();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Forces full screen width and a fixed 67 dp height after the normal measure pass.
        setMeasuredDimension(DisplayUtils.getWidthPixels(getContext()), DensityUtils.dipToPx(getContext(), 67.0f));
    }

    private void fillDataToView() {
        // Requires the item and its actor; without them the row keeps its earlier content.
        if (null == mJceActor || null == mJceActor.actor) {
            return;
        }
        //排名
        int rank = mJceActor.charmInfo.rank;
        // The rank text uses the DIN bold typeface loaded from assets.
        mTVRankNum.setTypeface(AssetsFontWrapper.getTypeface(AssetsFontWrapper.FONT_TYPE.enum_din_bold));
        //头像
        mImgUserHead.setImageShape(TXImageView.TXImageShape.Circle);
        new TXImageViewBuilder().url(mJceActor.actor.userInfo.faceImageUrl).defaultDrawableId(R
                .drawable.i4)
                .skipWarningBitmapConfig(true).build(mImgUserHead);
        //用户名
        mTVUserName.setText(mJceActor.actor.userInfo.userName);
        // The first charm tag is read only for a positive rank; otherwise it stays null and is
        // never used.
        final IconTagText iconTagText = rank > 0 ? mJceActor.charmInfo.charmTags.get(0) : null;
        // Rank 0 or below shows a fixed not-ranked label and hides the charm icon and value with
        // INVISIBLE, which keeps their space. For example, rank 0 shows the label, while rank 4
        // shows "4" plus the first tag's icon and text.
        if (rank <= 0) {
            mTVRankNum.setText("未上榜");
            RaceRankUtils.setViewsVisibility(View.INVISIBLE, new View[]{mImgCharmTag, mTVCharmNum});
        } else {
            mTVRankNum.setText(String.valueOf(mJceActor.charmInfo.rank));
            RaceRankUtils.setViewsVisibility(View.VISIBLE, new View[]{mImgCharmTag, mTVCharmNum});
            //魅力图标
            mImgCharmTag.updateImageView(iconTagText.imgUrl, 0);
            //魅力值
            mTVCharmNum.setText(iconTagText.text);
        }
    }

    @Override
    public void onClick(View v) {
        // Only clicks on the row itself run the action; every click is still passed to the video
        // report agent.
        if (v == this && null != mJceActor) {
            ActionManager.doActionWithClientData(mJceActor.actor.action, getContext(), UserActionParamBuilder.create()
                    .smallPosition("7")
                    .buildClientData());
        }
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }

    @Override
    public void setOnActionListener(IActionListener actionListener) {

    }

    @Override
    public void setData(Object data) {
        // Passing the same instance again is ignored, so it is not refilled.
        if (data instanceof ONARaceRankUserRank && mJceActor != data) {
            mJceActor = (ONARaceRankUserRank) data;
            fillDataToView();
        }
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return mWrapper;
    }

    @Override
    public ArrayList<ExposureData> getExposureReportData() {
        // Exposure carries action id 100201 as well as small position "7", while the click sends
        // only the small position.
        return ExposureReporterHelper.getReportData(mJceActor.actor.action, UserActionParamBuilder.create()
                .smallPosition("7")
                .actionId(100201).buildClientData());
    }

}
