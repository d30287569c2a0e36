/*
 * Renders one search-result topic card at a fixed height of 98.7dp: a poster with optional mark
 * labels, an intro line and an HTML-formatted title. setData binds an ONASearchTopic, passes the
 * tag's action to ReportUtil2 for the root view, then renders the poster and the title. A click on
 * the root runs the topic tag's action through ActionManager and reports the click.
 * getExposureReportData builds its data from the same action, with action id 100201. The external
 * action listener is ignored.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ExposureReporterHelper;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.view.CommonPosterImageView;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.MarkLabel;
import com.tencent.firevideo.protocol.qqfire_jce.ONASearchTopic;
import com.tencent.firevideo.protocol.qqfire_jce.Poster;
import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

import java.util.ArrayList;

public class ONASearchTopicView extends FrameLayout implements IONAView, View.OnClickListener {

    /**
     * The dp value is converted with the application context once, at class load, so every
     * instance uses the same pixel height.
     */
    private static final int HEIGHT = DensityUtils.dipToPx(FireApplication.getInstance(), 98.7f);
    private ONAViewTools.ItemHolderWrapper mWrapper = new ONAViewTools.ItemHolderWrapper();
    private ONASearchTopic mJceData;

    private RelativeLayout mRootView;
    private CommonPosterImageView mPoster;
    private LinearLayout mVideoLayout;
    private TXImageView mVideoIcon;
    private TextView mVideoCount;
    private TextView mTitle;
    private TextView mIntro;
    private TXImageView mTivTheme;

    public ONASearchTopicView(Context context) {
        this(context, null);
    }

    public ONASearchTopicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONASearchTopicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced with an exact HEIGHT, so the card height does not
        // depend on poster or text size.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(HEIGHT, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setData(Object itemData) {
        // The same instance is not re-rendered, so only a new ONASearchTopic object refreshes the
        // card.
        if (itemData instanceof ONASearchTopic && mJceData != itemData) {
            mJceData = (ONASearchTopic) itemData;
            // A missing topicTag skips only the report; the card still renders, and renderContent
            // then clears the title.
            if (mJceData.topicTag != null) {
                ReportUtil2.reportAction(mRootView, mJceData.topicTag.action);
            }
            fillDataToView();
        }
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return mWrapper;
    }

    @Override
    public ArrayList<ExposureData> getExposureReportData() {
        // Returns an empty list rather than null when there is no data or no tag, so callers can
        // iterate without a check.
        if (mJceData == null || mJceData.topicTag == null) {
            return new ArrayList<>();
        }
        return ExposureReporterHelper.getReportData(mJceData.topicTag.action, UserActionParamBuilder.create().actionId(100201).buildClientData());
    }

    @Override
    public void onClick(View v) {
        // Only the root view is clickable, so the action runs only when it exists; the click is
        // reported either way.
        if (mJceData != null && mJceData.topicTag != null && mJceData.topicTag.action != null) {
            ActionManager.doAction2(mJceData.topicTag.action, getContext());
        }
        VideoReportAgent.getInstance().onViewClicked(v);
    }

    @Override
    public void setOnActionListener(IActionListener actionListener) {

    }

    private void initView(Context context) {
        inflate(context, R.layout.g_, this);
        mRootView = (RelativeLayout) findViewById(R.id.zo);
        mPoster = (CommonPosterImageView) findViewById(R.id.pb);
        mVideoLayout = (LinearLayout) findViewById(R.id.pd);
        mVideoIcon = (TXImageView) findViewById(R.id.pe);
        mVideoCount = (TextView) findViewById(R.id.pf);
        mTitle = (TextView) findViewById(R.id.pg);
        mIntro = (TextView) findViewById(R.id.zp);
        mTivTheme = (TXImageView) findViewById(R.id.pc);
        // The rounded background of the video-count group is built in code from a corner radius
        // and a fill colour.
        mVideoLayout.setBackground(AppUiUtils.createRoundRectDrawable(
                AppUiUtils.getDimenPixelSize(R.dimen.ca),
                ContextCompat.getColor(context, R.color.ax)));
        mRootView.setOnClickListener(this);
    }

    private void fillDataToView() {
        renderPoster();
        renderContent();
    }

    private void renderPoster() {
        Poster poster = mJceData.poster;
        // With no poster, the image is hidden, the intro cleared and both mark-label areas hidden.
        if (poster == null) {
            // INVISIBLE, not GONE, keeps the poster's space, so the title and intro keep their
            // positions when there is no poster.
            mPoster.setVisibility(View.INVISIBLE);
            mIntro.setText("");
            AppUiUtils.setVisible(mVideoLayout, false);
            AppUiUtils.setVisible(mTivTheme, false);
            return;
        }
        mPoster.setVisibility(View.VISIBLE);
        // A displayRatio of zero or less falls back to 16:9; a ratio of 1.5 is used as given.
        float ratio = poster.displayRatio > 0 ? poster.displayRatio : 1.7777778F;
        mPoster.loadPoster(poster.imageUrl, ratio);
        mIntro.setText(poster.secondLine);
        renderMarkLabel(poster);
    }

    private void renderMarkLabel(Poster poster) {
        // Both flags start false and are applied only after the loop, so a poster with no matching
        // labels hides both areas, and a label left over from an earlier binding cannot stay
        // visible.
        boolean videoLayoutVisible = false;
        boolean tvThemeVisible = false;
        if (poster.markLabelList != null) {
            for (MarkLabel markLabel : poster.markLabelList) {
                if (markLabel == null) {
                    continue;
                }
                // type 1 carries text, type 2 an image
                if (markLabel.type == 1 && markLabel.position == 3) {
                    videoLayoutVisible = true;
                    mVideoCount.setText(markLabel.primeText);
                }
                if (markLabel.type == 2 && markLabel.position == 3) {
                    videoLayoutVisible = true;
                    mVideoIcon.updateImageView(markLabel.markImageUrl, 0);
                }
                // An image label at position 0 goes to the theme image instead, scaled with
                // FIT_CENTER.
                if (markLabel.type == 2 && markLabel.position == 0) {
                    tvThemeVisible = true;
                    TXImageViewBuilder builder = new TXImageViewBuilder();
                    builder.url(markLabel.markImageUrl)
                            .scaleType(ImageView.ScaleType.FIT_CENTER)
                            .build(mTivTheme);
                }
            }
        }
        AppUiUtils.setVisible(mVideoLayout, videoLayoutVisible);
        AppUiUtils.setVisible(mTivTheme, tvThemeVisible);
    }

    private void renderContent() {
        // The tag text is parsed as HTML; missing or empty text clears the title, so a reused view
        // never shows a previous topic's title.
        if (mJceData.topicTag != null && !TextUtils.isEmpty(mJceData.topicTag.text)) {
            mTitle.setText(AppUiUtils.parseHtml(mJceData.topicTag.text));
        } else {
            mTitle.setText("");
        }
    }
}
