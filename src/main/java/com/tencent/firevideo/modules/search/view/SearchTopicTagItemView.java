/*
 * Fixed-height pill for one TopicTag, showing an icon and text, with exposure reporting wired to
 * the tag's action. setData fills both views and registers the tag through setTagData. The
 * callback set in initView then reads that tag to build its report data.
 */
package com.tencent.firevideo.modules.search.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ExposureReporterHelper;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.protocol.qqfire_jce.TopicTag;
import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.exposure_report.ExposureLinearLayout;
import com.tencent.qqlive.exposure_report.ExposureReporter;
import com.tencent.qqlive.exposure_report.ITagExposureReportView;

import java.util.ArrayList;

public class SearchTopicTagItemView extends ExposureLinearLayout {
    private static final int tagHeight = AppUiUtils.getDimenPixelSize(R.dimen.dw);
    private static final int tagPadding = AppUiUtils.getDimenPixelSize(R.dimen.cc);
    /**
     * Screen width minus the left and right padding, computed once per class load and used as the
     * text's maximum width. For example, 1080 − 2 × 24 = 1032px.
     */
    private static final int tagMaxWidth = DisplayUtils.getWidthPixels(FireApplication.getInstance()) - 2 * tagPadding;

    private TXImageView tagImage;
    private TextView tagTextView;

    public SearchTopicTagItemView(Context context) {
        this(context, null);
    }

    public SearchTopicTagItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to tagHeight regardless of the parent; the width still follows the
        // parent spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(tagHeight, MeasureSpec.EXACTLY));
    }

    public void setData(TopicTag topicTag) {
        AppUiUtils.setTextOrHide(tagTextView, topicTag.text);
        CommonHelper.loadTopicTagIcon(tagImage, topicTag);
        // Registers the tag for exposure. The callback below returns report data only when handed
        // a TopicTag, and null for anything else.
        setTagData(topicTag);
    }

    private void initView(Context context) {
        inflate(context, R.layout.mo, this);

        // Horizontal padding only; tagMaxWidth subtracts this same padding for both sides.
        setPadding(tagPadding, 0, tagPadding, 0);
        setBackground(ContextCompat.getDrawable(context, R.drawable.bt));

        tagImage = (TXImageView) findViewById(R.id.a0_);
        tagTextView = (TextView) findViewById(R.id.ad6);
        tagTextView.setMaxWidth(tagMaxWidth);

        setExposureDataCallback(new ITagExposureReportView.IExposureDataCallback() {
            @Override
            public ArrayList<ExposureData> getExposureData(Object object) {
                if (object instanceof TopicTag) {
                    return ExposureReporterHelper.getReportData(((TopicTag) object).action,
                            UserActionParamBuilder.create().actionId(100201).buildClientData());
                }
                return null;
            }

            @Override
            public int getReportId(Object object) {
                return ExposureReporter.getReportId(object);
            }
        });
    }
}
