/*
 * Renders one row of a user ranking: the rank number or an unranked label, a circular avatar, the
 * user name and, for ranked users, the first charm tag's icon and text. setData stores a new data
 * object and bindData pushes it into the child views, skipping a rebind of the same instance.
 * Clicks run the actor's action and exposure reports it, both tagged with small position 7.
 */
package com.tencent.firevideo.modules.racerank.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ExposureReporterHelper;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.action.ActionHandler;
import com.tencent.firevideo.common.utils.ui.DensityUtils;
import com.tencent.firevideo.common.utils.ui.TextFontUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.racerank.RaceRankUtils;
import com.tencent.firevideo.modules.view.onaview.IONAView;
import com.tencent.firevideo.modules.view.onaview.ONAViewTools;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.IconTagText;
import com.tencent.firevideo.protocol.qqfire_jce.ONARaceRankUserRank;
import com.tencent.qqlive.exposure_report.ExposureData;

import java.util.ArrayList;

/**
 * 用户榜单
 */
@SuppressWarnings("unchecked")
public class ONARaceRankUserRankView extends FrameLayout implements View.OnClickListener, IONAView {

    private TextView rankText;
    private TextView nameText;
    private TextView charmText;
    private TXImageView avatarImage;
    private TXImageView charmImage;

    private ONARaceRankUserRank userRank;

    private ONAViewTools.ItemHolderWrapper itemHolderWrapper;

    public ONARaceRankUserRankView(Context context) {
        this(context, null);
    }

    public ONARaceRankUserRankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONARaceRankUserRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.fc, this);

        rankText = findViewById(R.id.wu);
        avatarImage = findViewById(R.id.wv);
        nameText = findViewById(R.id.ww);
        charmImage = findViewById(R.id.wp);
        charmText = findViewById(R.id.wq);

        setOnClickListener(this);

        itemHolderWrapper = new ONAViewTools.ItemHolderWrapper();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Overrides the measure specs: width is forced to the screen width and height to 67dp in
        // pixels.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(com.tencent.firevideo.common.utils.device.DeviceUtils.getScreenWidth(getContext()),
                DensityUtils.dp2px(getContext(), 67.0f));
    }

    /**
     * Only userRank and its actor are checked. charmInfo and userInfo must be present, and the
     * first charm tag too for ranked users.
     */
    private void bindData() {
        if (userRank == null || userRank.actor == null) {
            return;
        }
        final int rank = userRank.charmInfo.rank;
        TextFontUtils.applyFont(rankText);
        //头像
        avatarImage.setImageShape(TXImageView.TXImageShape.Circle);
        new TXImageViewBuilder().url(userRank.actor.userInfo.faceImageUrl).defaultDrawableId(R.drawable.hz).skipWarningBitmapConfig(true).build(avatarImage);

        nameText.setText(userRank.actor.userInfo.userName);
        // The charm tag is read only when the rank is above 0, so an unranked user's charmTags
        // list is never indexed.
        IconTagText iconTags = rank > 0 ? userRank.charmInfo.charmTags.get(0) : null;
        // A rank of 0 or below shows the unranked label and hides the charm icon and text with
        // INVISIBLE, keeping their space. A positive rank such as 5 shows "5" and makes both
        // visible again, since an earlier bind may have hidden them.
        if (rank <= 0) {
            rankText.setText("未上榜");
            RaceRankUtils.setVisibilities(View.INVISIBLE, charmImage, charmText);
        } else {
            rankText.setText(String.valueOf(userRank.charmInfo.rank));
            RaceRankUtils.setVisibilities(View.VISIBLE, charmImage, charmText);
            charmImage.updateImageView(iconTags.imgUrl, 0);
            charmText.setText(iconTags.text);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Click data carries small position 7 without an action id, while exposure data adds
            // action id 100201. The finally block still notifies VideoReportAgent if the action
            // throws.
            if (v == this && userRank != null && userRank.actor != null) {
                ActionHandler.doAction(userRank.actor.action, getContext(),
                        UserActionParamBuilder.create().smallPosition("7").buildClientData());
            }
        } finally {
            com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
        }
    }

    @Override
    public void setOnActionListener(IActionListener actionListener) {

    }

    @Override
    public void setData(Object data) {
        if (!(data instanceof ONARaceRankUserRank)) {
            return;
        }
        // The same instance is not rebound, so in-place changes to a bound object stay hidden
        // until a different object is passed.
        if (userRank == data) {
            return;
        }
        userRank = (ONARaceRankUserRank) data;
        bindData();
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return itemHolderWrapper;
    }

    @Override
    public ArrayList<ExposureData> getExposureReportData() {
        // setData must first have bound an object with a non-null actor; userRank and its actor
        // are dereferenced here without checks.
        return ExposureReporterHelper.getReportData(
                userRank.actor.action,
                UserActionParamBuilder.create().smallPosition("7").actionId(100201).buildClientData()
        );
    }

}
