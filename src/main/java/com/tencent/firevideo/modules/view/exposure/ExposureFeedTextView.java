/*
 * A FeedTextView that takes part in exposure reporting. It keeps its own exposure data callback
 * and hands every other ExposureTaggable method to ExposureReportHelper, passing itself as the
 * argument. ExposureTXImageView follows the same pattern, so the reporting logic for both views
 * lives in the helper and any change there affects both.
 */
package com.tencent.firevideo.modules.view.exposure;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.firevideo.modules.comment.view.component.FeedTextView;
import com.tencent.firevideo.modules.view.tools.ExposureReportHelper;
import com.tencent.firevideo.modules.view.tools.ExposureTaggable;
import com.tencent.qqlive.exposure_report.ITagExposureReportView;

import java.util.ArrayList;

/**
 * 可以标记曝光信息的FeedTextView
 */

public class ExposureFeedTextView extends FeedTextView implements ExposureTaggable {

    /**
     * The only state this class owns. It is null until setExposureDataCallback is called and is
     * read back unchanged by the getter.
     */
    private ITagExposureReportView.IExposureDataCallback exposureDataCallback;

    public ExposureFeedTextView(Context context) {
        super(context);
    }

    public ExposureFeedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ITagExposureReportView.IExposureDataCallback getExposureDataCallback() {
        return exposureDataCallback;
    }

    @Override
    public void setExposureDataCallback(ITagExposureReportView.IExposureDataCallback dataCallback) {
        this.exposureDataCallback = dataCallback;
    }

    @Override
    public ArrayList getExposureReportData() {
        return ExposureReportHelper.getExposureReportData(this);
    }

    /**
     * Report id, tag data, the child-report flag and both exposure events all defer to the helper,
     * which receives this view rather than any field of it.
     */
    @Override
    public int getReportId() {
        return ExposureReportHelper.getReportId(this);
    }

    @Override
    public Object getTagData() {
        return ExposureReportHelper.getTagData(this);
    }

    @Override
    public boolean isChildViewNeedReport() {
        return ExposureReportHelper.isChildViewNeedReport(this);
    }

    @Override
    public void onViewExposure() {
        ExposureReportHelper.onViewExposure(this);
    }

    @Override
    public void onViewReExposure() {
        ExposureReportHelper.onViewReExposure(this);
    }

    /**
     * Tag data is not kept in a field here; the helper receives both this view and the value, and
     * getTagData likewise reads through the helper.
     */
    @Override
    public void setTagData(Object tagData) {
        ExposureReportHelper.setTagData(this, tagData);
    }
}
