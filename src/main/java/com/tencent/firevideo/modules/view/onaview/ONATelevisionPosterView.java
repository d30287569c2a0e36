/*
 * Renders one feed row for a television board, with a poster image, title, mark labels, duration,
 * author, play count and relative time, and routes taps on it. Data enters through setData, which
 * ignores the instance already bound, reports the poster action on the clickable layout, then runs
 * fillDataToView. fillDataToView fixes the height, runs the poster, user and info render steps,
 * and then calls two empty hooks for subclasses. Taps on the inner layout reach onClick, which
 * hands them to ClickDispatcher. In handleClick, video-type boards run the poster's action
 * directly, while other boards open the bottom page through the listener set by
 * setJumpToBottomPageListener, using the poster image as the shared transition view. The poster
 * view carries the board as tag data, and its exposure callback builds exposure data from it.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.helper.ViewUtils;
import com.tencent.firevideo.common.base.logreport.ExposureReporterHelper;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.listener.ClickDispatcher;
import com.tencent.firevideo.common.global.listener.HandledClickListener;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringFormatUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.bottompage.normal.base.data.BoardWithReport;
import com.tencent.firevideo.modules.bottompage.normal.base.transition.shared.TransitionView;
import com.tencent.firevideo.modules.bottompage.normal.base.television.TelevisionBoardUtils;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.view.CommonPosterImageView;
import com.tencent.firevideo.modules.view.mark.MarkLabelView;
import com.tencent.firevideo.modules.view.onaview.listener.JumpListenerSetter;
import com.tencent.firevideo.modules.view.onaview.listener.JumpToBottomPageListener;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.ONATelevisionPoster;
import com.tencent.firevideo.protocol.qqfire_jce.Poster;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;
import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.exposure_report.ExposureRelativeLayout;
import com.tencent.qqlive.exposure_report.ExposureReporter;
import com.tencent.qqlive.exposure_report.ITagExposureReportView;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

import java.util.ArrayList;

public class ONATelevisionPosterView extends FrameLayout implements HandledClickListener, TransitionView, IONAView, JumpListenerSetter {
    /**
     * Computed once at class load from the application context, so every instance shares the same
     * row height regardless of the context it is given.
     */
    private static final int HEIGHT = DensityUtils.dipToPx(FireApplication.getInstance(), 91.0f);

    /**
     * Stays null until setJumpToBottomPageListener is called; while it is null, a tap on a
     * non-video board does nothing.
     */
    private JumpToBottomPageListener mIJumpToBottomPageEvent;

    /**
     * Replaced only by setData, which compares by reference, so it always holds the last distinct
     * instance bound.
     */
    protected ONATelevisionPoster mJceData;
    protected MarkLabelView mImageLabel;
    protected TextView mTitle;
    protected TextView mDuration;
    protected CommonPosterImageView mPoster;
    protected TextView mActor;
    protected TextView mPlayCount;
    protected TextView mInfo;

    private ExposureRelativeLayout mLayout;

    public ONATelevisionPosterView(Context context) {
        this(context, null);
    }

    public ONATelevisionPosterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONATelevisionPosterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void handleClick(View v) {
        // The video-type check comes first, so a video board with a poster never reaches the
        // bottom-page branch even when a listener is set.
        if (mJceData != null && TelevisionBoardUtils.isVideoDataType(mJceData.tvBoard)
                && mJceData.tvBoard.poster != null) {
            ReportUtil2.reportView("clck", mPoster, null);
            ActionManager.doAction2(mJceData.tvBoard.poster.action, getContext());

        } else if (mJceData != null && mJceData.tvBoard != null && mIJumpToBottomPageEvent != null) {
            //进bottompage
            ReportUtil2.reportView("clck", mPoster, null);
            // The board is wrapped together with the holder's element data so the bottom page gets
            // the report context, and it uses the same action id 100201 as the exposure callback.
            mIJumpToBottomPageEvent.onJumpToBottomPage(this.getTransitionView(), false,
                    new BoardWithReport(mJceData.tvBoard, getItemHolderWrapper().itemHolder.elementData), 0,
                    UserActionParamBuilder.create().actionId(100201).buildClientData());
        }
    }

    @Override
    public void setData(Object data) {
        // Because the comparison is by reference, binding the same object again after changing its
        // fields does not re-render.
        if (data instanceof ONATelevisionPoster && mJceData != data) {
            mJceData = (ONATelevisionPoster) data;
            if (mJceData.tvBoard != null && mJceData.tvBoard.poster != null) {
                // The action is reported on the layout before rendering, and only when both the
                // board and its poster are present.
                ReportUtil2.reportAction(mLayout, mJceData.tvBoard.poster.action);
            }

            fillDataToView();
        }
    }


    @Override
    public void setOnActionListener(IActionListener actionListener) {

    }


    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return mWrapper;
    }

    /**
     * The field initializer runs after the FrameLayout constructor but before initView, and
     * nothing here reassigns it, so getItemHolderWrapper always returns the same object.
     */
    private ONAViewTools.ItemHolderWrapper mWrapper = new ONAViewTools.ItemHolderWrapper();


    public View getPosterView() {
        return mPoster;
    }

    protected void initView() {
        // The view is called from the constructor, so a subclass's getLayoutId override runs
        // before that subclass's own fields are initialized and must not depend on them.
        inflate(getContext(), getLayoutId(), this);
        mLayout = (ExposureRelativeLayout) findViewById(R.id.a9d);
        mPoster = (CommonPosterImageView) findViewById(R.id.a9e);
        mDuration = (TextView) findViewById(R.id.a8t);
        mTitle = (TextView) findViewById(R.id.oc);
        mActor = (TextView) findViewById(R.id.a9g);
        mPlayCount = (TextView) findViewById(R.id.a15);
        mInfo = (TextView) findViewById(R.id.a9h);
        mImageLabel = (MarkLabelView) findViewById(R.id.a9f);
        // The listener is on the inner layout, not on this view, so taps on the padding outside it
        // are not handled.
        mLayout.setOnClickListener(this);

        ReportUtil2.setExposurePolicy(mPoster);
        ReportUtil2.reportElementId(mPoster, "video_bar");
        // The layout itself reports nothing, but because it is flagged to report its children, the
        // poster's exposure policy still applies.
        ReportUtil2.setNonePolicy(mLayout);
        mLayout.setChildViewNeedReport(true);
        mPoster.setExposureDataCallback(new ITagExposureReportView.IExposureDataCallback() {
            @Override
            public ArrayList<ExposureData> getExposureData(Object o) {

                // The tag is the TelevisionBoard set in renderPoster; for any other tag the
                // callback returns null and no exposure data is produced.
                if (o instanceof TelevisionBoard) {

                    return ExposureReporterHelper.getReportData((TelevisionBoard) o
                            , UserActionParamBuilder.create().actionId(100201).buildClientData());
                }

                return null;
            }

            @Override
            public int getReportId(Object o) {
                return ExposureReporter.getReportId(o);
            }

        });
    }

    private void fillDataToView() {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Layout params are null before the view is attached, in which case the inflated height is
        // left as it is.
        if (params != null) {
            params.height = HEIGHT;
        }

        if (mJceData.tvBoard == null) {
            return;
        }

        // These steps and both hooks run only when a board is present.
        renderPoster();
        renderUser();
        renderInfo();
        fillDataToInfo(mJceData);
        fillDataToContent(mJceData);
    }

    private void renderPoster() {
        Poster poster = mJceData.tvBoard.poster;
        if (poster == null) {
            // Without a poster, the title, labels and duration views are left untouched.
            return;
        }

        mPoster.setTagData(mJceData.tvBoard);
        mPoster.loadPoster(poster.imageUrl, poster.displayRatio);

        AppUiUtils.setTextOrHide(mTitle, poster.firstLine);
        ArrayList labels = NullSafe.mapNonNull(poster, item -> item.markLabelList);
        final boolean has = !MiscUtils.isEmpty(labels);
        ViewUtils.setVisible(mImageLabel, has);
        if (has) {
            mImageLabel.setLabelAttr(labels);
        }

        // The text is always set, but it is shown only for boards that are not the video type.
        mDuration.setText(StringFormatUtils.formatDuration(mJceData.tvBoard.duration, true, false));
        if (TelevisionBoardUtils.isVideoDataType(mJceData.tvBoard)) {
            mDuration.setVisibility(View.GONE);
        } else {
            mDuration.setVisibility(View.VISIBLE);
        }
    }

    private void renderUser() {
        // If user or userInfo is null, emptyActor stays false and mActor keeps its previous text,
        // so the with-name format strings are chosen.
        boolean emptyActor = false;
        if (mJceData.tvBoard.user != null && mJceData.tvBoard.user.userInfo != null) {
            final UserInfo info = mJceData.tvBoard.user.userInfo;
            emptyActor = TextUtils.isEmpty(info.userName);
            mActor.setText(MiscUtils.getStringOrDefault(info.userName, ""));
        }

        // Falls back to "0" when there is no poster, so the format string always receives an
        // argument.
        String playCounts = "0";
        if (mJceData.tvBoard.poster != null) {
            playCounts = StringFormatUtils.formatCountWithW(mJceData.tvBoard.poster.playCountL);
        }
        // This picks one of four format strings from the two flags, whether the name is empty and
        // whether the board is the video type; each one is filled with playCounts.
        String totalPlayCount = emptyActor ?
                getResources().getString(TelevisionBoardUtils.isVideoDataType(mJceData.tvBoard) ? R.string
                        .poster_video_play_count : R.string.hz, playCounts)
                :
                getResources().getString(TelevisionBoardUtils.isVideoDataType(mJceData.tvBoard) ? R.string
                        .poster_video_play_count_after_name : R.string.i0, playCounts);
        mPlayCount.setText(totalPlayCount);
    }

    private void renderInfo() {
        // A zero timestamp hides the line. Otherwise it is divided by 1000 with integer division
        // before formatting, so 1,700,000,001,500 becomes 1,700,000,001.
        if (mJceData.tvBoard.timeStamp == 0L) {
            mInfo.setVisibility(GONE);
        } else {
            mInfo.setVisibility(VISIBLE);
            mInfo.setText(StringFormatUtils.formatRelativeTime(mJceData.tvBoard.timeStamp / 1000L));
        }
    }

    @Override
    public void setJumpToBottomPageListener(JumpToBottomPageListener iJumpToBottomPageEvent) {
        this.mIJumpToBottomPageEvent = iJumpToBottomPageEvent;
    }

    @Override
    public View getTransitionView() {
        // The poster image is the view shared with the bottom-page transition.
        return getPosterView();
    }

    //子类填充附加信息
    protected void fillDataToInfo(ONATelevisionPoster jceData) {

    }

    //子类填充内容
    protected void fillDataToContent(ONATelevisionPoster jceData) {

    }

    /**
     * Subclasses override this to supply a layout; it must still contain every id looked up in
     * initView, with the same view types.
     */
    protected int getLayoutId() {
        return R.layout.kf;
    }

    @Override
    public boolean isChildViewNeedReport() {
        // This always answers true, matching the setChildViewNeedReport(true) call made in
        // initView.
        return true;
    }

    @Override
    public void onClick(View view) {
        // The report call runs after dispatch for every tap, whichever branch handleClick takes.
        ClickDispatcher.dispatch(this, view);
        VideoReportAgent.getInstance().onViewClicked(view);
    }

}
