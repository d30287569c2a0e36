/*
 * Base cover item for a television board: it inflates the layout given by getResId, binds the
 * poster image and reports exposure through ReportUtil2. The TelevisionBoard passed to setData
 * becomes the view's tag, and the exposure callback set up in initView turns that tag into report
 * data. Subclasses swap the layout by overriding getResId and add views by overriding initView,
 * and both run from inside this class's constructor.
 */
package com.tencent.firevideo.modules.series.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ExposureReporterHelper;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.protocol.qqfire_jce.Poster;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.qqlive.exposure_report.ExposureConstraintLayout;
import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.exposure_report.ExposureReporter;
import com.tencent.qqlive.exposure_report.ITagExposureReportView;

import java.util.ArrayList;

public class DetailCoverItemView extends ExposureConstraintLayout {
    public TXImageView coverImage;
    protected ImageView selectIcon;
    protected TextView titleView;

    public DetailCoverItemView(Context context) {
        this(context, null);
    }

    public DetailCoverItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailCoverItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView runs during construction, so subclass overrides execute before the subclass's
        // own field initializers, and fields they assign must have no initializer.
        initView(context);
    }

    protected void initView(Context context) {
        inflate(context, getResId(), this);
        coverImage = (TXImageView) findViewById(R.id.s6);
        selectIcon = (ImageView) findViewById(R.id.s8);
        titleView = (TextView) findViewById(R.id.s9);

        setExposureDataCallback(new ITagExposureReportView.IExposureDataCallback() {
            @Override
            public ArrayList<ExposureData> getExposureData(Object o) {
                // Only a TelevisionBoard tag yields report data, built with action id 100201; any
                // other tag gives null.
                if (o instanceof TelevisionBoard) {
                    return ExposureReporterHelper.getReportData((TelevisionBoard) o,
                            UserActionParamBuilder.create()
                                    .actionId(100201)
                                    .buildClientData());
                }
                return null;
            }

            @Override
            public int getReportId(Object o) {
                return ExposureReporter.getReportId(o);
            }
        });
        ReportUtil2.setExposurePolicy(coverImage);
        ReportUtil2.reportElementId(coverImage, "video_bar");
    }


    public void setData(TelevisionBoard detail) {
        // A null board or poster leaves the view as it was last bound.
        if (detail == null || detail.poster == null) {
            return;
        }

        Poster poster = detail.poster;
        // The tag must be the whole board, because the exposure callback ignores any other type.
        setTagData(detail);

        coverImage.updateImageView(poster.imageUrl, R.drawable.ep);
        ReportUtil2.reportAction(this, detail.poster.action);
        ReportUtil2.setNonePolicy(this);
    }

    public void setSelect(boolean bSelect) {
        selectIcon.setVisibility(bSelect ? VISIBLE : GONE);
    }

    protected int getResId() {
        return R.layout.ef;
    }

    @Override
    public boolean isChildViewNeedReport() {
        return true;
    }
}
