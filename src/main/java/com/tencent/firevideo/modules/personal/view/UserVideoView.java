/*
 * Poster tile for a user's own videos, built on ONATelevisionPosterView. It adds a status label, a
 * privacy icon and an exposure layout. handleClick sends data that is not a playable video to a
 * VideoClickListener and everything else to the base class. initView attaches an exposure-data
 * callback to the poster. Subclasses override fillDataToInfo to show audit states.
 * fillDataToContent shows the privacy icon only for a non-zero privacy status with audit status 0.
 */
package com.tencent.firevideo.modules.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ExposureReporterHelper;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.modules.bottompage.normal.base.television.TelevisionBoardUtils;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.topic.view.TopicTagView;
import com.tencent.firevideo.modules.view.onaview.ONATelevisionPosterView;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ONATelevisionPoster;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.exposure_report.ExposureRelativeLayout;
import com.tencent.qqlive.exposure_report.ExposureReporter;
import com.tencent.qqlive.exposure_report.ITagExposureReportView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class UserVideoView extends ONATelevisionPosterView implements TopicTagView.TopicViewCallback {
    /**
     * Held weakly, so the tile does not keep the listener alive; once it is collected, those
     * clicks are ignored.
     */
    private WeakReference<VideoClickListener> listenerRef;

    protected TextView statusView;
    protected ImageView privacyIcon;//私密标志

    ExposureRelativeLayout exposureLayout;

    public UserVideoView(Context context) {
        this(context, null);
    }

    public UserVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        statusView = findViewById(R.id.af2);
        privacyIcon = findViewById(R.id.af3);
        exposureLayout = findViewById(R.id.af1);
        exposureLayout.setChildViewNeedReport(true);
    }

    @Override
    public void handleClick(View v) {
        // Missing data, a board that is not a video type, or a board without a poster goes to the
        // listener instead of super.handleClick. For example, a video board whose poster is null
        // calls onVideoClick.
        if (mJceData == null || !TelevisionBoardUtils.isVideoDataType(mJceData.tvBoard) || mJceData.tvBoard.poster == null) {
            if (listenerRef == null) {
                return;
            }

            VideoClickListener listener = listenerRef.get();
            if (listener == null) {
                return;
            }

            // A "clck" report is made only when tvBoard exists; the listener runs either way.
            if (mJceData != null && mJceData.tvBoard != null) {
                ReportUtil2.reportView("clck", mPoster, null);
            }
            listener.onVideoClick();
        } else {
            super.handleClick(v);
        }
    }

    @Override
    public String getTopicViewClientData(Action action) {
        // Returns the same client data for every action.
        return UserActionParamBuilder.createClientData("3", 6);
    }

    @Override
    protected void initView() {
        super.initView();

        mPoster.setExposureDataCallback(new ITagExposureReportView.IExposureDataCallback() {
            @Override
            public ArrayList<ExposureData> getExposureData(Object o) {
                // Exposure data is built only for TelevisionBoard objects, with small position "4"
                // and video_type "2". Anything else yields null.
                if (o instanceof TelevisionBoard) {
                    return ExposureReporterHelper.getReportData(((TelevisionBoard)o), UserActionParamBuilder.create().smallPosition("4").typeExtra("video_type", "2").buildClientData());
                }
                return null;
            }

            @Override
            public int getReportId(Object o) {
                return ExposureReporter.getReportId(o);
            }
        });
    }

    public void setOnUserVideoClickListener(VideoClickListener listener) {
        // Each call replaces the previous listener. Passing null gives a reference whose get() is
        // null, so those clicks are dropped.
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    protected void fillDataToContent(ONATelevisionPoster jceData) {
        super.fillDataToContent(jceData);

        int status = jceData.tvBoard.privacyStatus;
        // For example, privacyStatus 1 with auditStatus 0 shows the icon, while any non-zero audit
        // status hides it and leaves the status label to subclasses.
        boolean shouldVisible = status != 0 && jceData.tvBoard.auditStatus == 0;
        AppUiUtils.setVisible(privacyIcon, shouldVisible);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nh;
    }

    public interface VideoClickListener {
        void onVideoClick();
    }
}
