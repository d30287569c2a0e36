/*
 * Title bar for the bottom video page, with a back button and a "more" button. The constructor
 * inflates the layout, makes this view the click listener of both buttons and tags the more button
 * for exposure reporting. bindVideo stores the current video and page source. A back click is
 * passed to the TitleBarListener. A more click reports the action and opens sharing through a
 * BottomPageManager created on first use. The bar's height is fixed whatever the parent asks for.
 */
package com.tencent.firevideo.modules.bottompage.normal.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.modules.bottompage.normal.base.manager.BottomPageManager;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

public class BottomPageTitleBarView extends RelativeLayout implements View.OnClickListener {
    /**
     * Computed once when the class loads: the title bar dimension plus the status bar height. It
     * then stays fixed for the life of the process.
     */
    private static final int titleBarHeight = AppUiUtils.getDimenPixelSize(R.dimen.ei)
            + AppUiUtils.getStatusBarHeight();

    private String pageSource;

    private ImageView backButton;
    private ImageView moreButton;
    private PlayerInfo videoInfo;
    private BottomPageManager presenter;

    public interface TitleBarListener {
        void onBackClicked();
    }

    private TitleBarListener listener;

    public BottomPageTitleBarView(Context context) {
        this(context, null);
    }

    public BottomPageTitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomPageTitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.dx, this);
        setBackgroundResource(R.drawable.b0);
        initViews();
        reportMoreExposure();
    }

    private void initViews() {
        backButton = findViewById(R.id.qc);
        moreButton = findViewById(R.id.qd);

        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }

    private void reportMoreExposure() {
        ReportUtil2.reportElementId(moreButton, "more");
    }

    public void hideBackButton() {
        backButton.setVisibility(GONE);
    }

    public void setTitleBarViewListener(TitleBarListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec, but height is always forced to exactly titleBarHeight.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(titleBarHeight, MeasureSpec.EXACTLY));
    }

    public void bindVideo(PlayerInfo videoInfo, String pageSource) {
        // A video with no extra or no videoData is ignored, and any video bound earlier stays in
        // place. This is why onClick can call getExtra() on a stored video without a null check.
        if (videoInfo == null || videoInfo.getExtra() == null || videoInfo.getExtra().videoData == null) {
            return;
        }
        this.videoInfo = videoInfo;
        this.pageSource = pageSource;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qc: {
                if (listener != null) {
                    listener.onBackClicked();
                }
                break;
            }
            case R.id.qd: {
                // Created lazily on the first more click and reused for later clicks.
                if (presenter == null) {
                    presenter = new BottomPageManager();
                }
                reportMoreClick();
                // Before any video is bound, the more click is still reported but nothing is
                // shared.
                if (videoInfo != null) {
                    presenter.share(videoInfo, getVid(), 1, videoInfo.getExtra().shareDislikeShown, pageSource);
                }
                break;
            }
        }
        // Runs for every click, including ids that match neither case above.
        VideoReportAgent.getInstance().onViewClicked(v);
    }

    private String getVid() {
        // Returns the bound video's title, or an empty string when nothing is bound. share
        // receives this value as its second argument.
        return videoInfo == null ? "" : videoInfo.getTitle();
    }

    private void reportMoreClick() {
        ActionReporter.reportUserAction(UserActionParamBuilder.create().area("2")
                .bigPosition("1")
                .smallPosition("15")
                .actionId(100201)
                .type(6));
    }
}
