/*
 * Poster card for a series list whose whole surface is one click target. setData loads the image,
 * title, subtitle, recommendation text and mark labels, and bindPoster tags the view with the
 * poster's Action and installs the click listener. setRatioMode switches the root's aspect between
 * portrait and landscape. Exposure data comes from the Action tag through the callback set in
 * bindExposure, and a click is reported on the image before the Action runs.
 */
package com.tencent.firevideo.modules.series.view;

import android.content.Context;
import android.support.constraint.ConstraintSet;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.helper.ViewUtils;
import com.tencent.firevideo.common.base.logreport.ExposureReporterHelper;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.view.layout.RoundRectExposureConstraintLayout;
import com.tencent.firevideo.modules.view.mark.MarkLabelTextStyle;
import com.tencent.firevideo.modules.view.mark.MarkLabelView;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.IconTagText;
import com.tencent.firevideo.protocol.qqfire_jce.Poster;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.qqlive.exposure_report.ExposureConstraintLayout;
import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.exposure_report.ExposureReporter;
import com.tencent.qqlive.exposure_report.ITagExposureReportView;
import com.tencent.qqlive.utils.AppUtils;

import java.util.ArrayList;

public class SeriesPosterItemView extends ExposureConstraintLayout {
    private static final String LANDSCAPE_RATIO = "166:94";
    private static final String PORTRAIT_RATIO = "109.3:146";
    private static final int CORNER_RADIUS = AppUtils.dip2px(4);
    private TXImageView imageView;
    private TextView titleView;
    private TextView subtitleView;
    private TextView rcmdView;
    private MarkLabelView markLabelView;

    public SeriesPosterItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.io, this);
        RoundRectExposureConstraintLayout root = (RoundRectExposureConstraintLayout) findViewById(R.id.a5b);
        root.setRadius(CORNER_RADIUS);
        root.setChildViewNeedReport(true);
        imageView = (TXImageView) findViewById(R.id.s1);
        titleView = (TextView) findViewById(R.id.a5c);
        subtitleView = (TextView) findViewById(R.id.a5k);
        rcmdView = (TextView) findViewById(R.id.s3);
        markLabelView = (MarkLabelView) findViewById(R.id.s2);
        markLabelView.setTextDrawerStyle(new MarkLabelTextStyle(null,
                AppUiUtils.getDimenPixelSize(R.dimen.cc), 0xffffffff, AppUtils.dip2px(2)));
        bindExposure();
    }

    private void bindExposure() {
        setExposureDataCallback(new ITagExposureReportView.IExposureDataCallback() {
            @Override
            public ArrayList<ExposureData> getExposureData(Object o) {
                if (o instanceof Action) {
                    return NullSafe.listOf(ExposureReporterHelper.newData((Action) o));
                }
                return null;
            }

            @Override
            public int getReportId(Object o) {
                return ExposureReporter.getReportId(o);
            }
        });
        ReportUtil2.setExposurePolicy(this);
        // Both the card and its image get the exposure policy here, and the image is told apart by
        // the element id video_bar.
        ReportUtil2.setExposurePolicy(imageView);
        ReportUtil2.reportElementId(imageView, "video_bar");
    }

    public void setRatioMode(int mode) {
        ConstraintSet set = new ConstraintSet();
        // Cloning copies the current constraints, so applyTo changes only the root's ratio and
        // leaves the rest of the layout as it was.
        set.clone(this);
        // Mode 1 gives "109.3:146", a tall cover; 0 or any other value gives "166:94", a wide one.
        set.setDimensionRatio(R.id.a5b, mode == 1 ? PORTRAIT_RATIO : LANDSCAPE_RATIO);
        set.applyTo(this);
    }

    public void bindPoster(Poster poster) {
        // poster is not null-checked here; setData guards it, and any other caller must pass a
        // non-null poster.
        setTagData(poster.action);
        ReportUtil2.reportAction(this, poster.action);
        // This replaces the exposure policy that bindExposure gave the card with ReportUtil2's
        // none policy, while the image keeps its own policy.
        ReportUtil2.setNonePolicy(this);
        // The listener captures this poster, so each bind replaces the previous click target.
        this.setOnClickListener(new PosterItemClickListener(this, poster));
    }

    final void onPosterClick(Poster poster, View view) {
        // The click is reported on the image view with the event key "clck" before the Action
        // runs.
        ReportUtil2.reportView("clck", imageView, null);
        ActionManager.doActionWithClientData(poster.action, getContext(),
                UserActionParamBuilder.create()
                        .actionId(100201).buildClientData());
    }

    public void setData(TelevisionBoard detail) {
        // A null board or poster skips binding entirely and leaves the previous content in place.
        if (detail == null || detail.poster == null) {
            return;
        }
        bindPoster(detail.poster);
        imageView.updateImageView(detail.poster.imageUrl, R.drawable.ep);
        titleView.setText(detail.poster.firstLine);
        subtitleView.setText(detail.poster.secondLine);
        // The text is hidden first so that a reused view without recommendation text does not show
        // the previous item's text.
        rcmdView.setVisibility(GONE);
        IconTagText rcmdInfo = detail.rcmdInfo;
        if (rcmdInfo != null && !TextUtils.isEmpty(rcmdInfo.text)) {
            rcmdView.setVisibility(VISIBLE);
            rcmdView.setTextColor(ColorUtils2.parseColorOrDefault(rcmdInfo.textColor,
                    getContext().getResources().getColor(R.color.n)));
            AppUiUtils.setHtmlText(rcmdView, rcmdInfo.text);
        }
        // Same label rule as the actor card: the label view is shown and filled only for a
        // non-empty list.
        ArrayList labelList = NullSafe.mapNonNull(detail.poster, poster -> poster.markLabelList);
        boolean hasLabel = !MiscUtils.isEmpty(labelList);
        ViewUtils.setVisible(markLabelView, hasLabel);
        if (hasLabel) {
            markLabelView.setLabelAttr(labelList);
        }
    }

    @Override
    public boolean isChildViewNeedReport() {
        return true;
    }
}
