/*
 * A FrameLayout that stands for a page in PageReporter. It always asks to be reported, under one
 * fixed page id. setPageVisit(true) reports entering the page and setPageVisit(false) reports
 * leaving it, so callers pair the two calls around the time the page is shown.
 */
package com.tencent.firevideo.modules.publish.ui.composition.template;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.firevideo.common.base.logreport.PageReporter;

public class TemplateReportFramLayout extends FrameLayout implements PageReporter.IPageReporter {

    public TemplateReportFramLayout(@NonNull Context context) {
        super(context);
    }

    public TemplateReportFramLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplateReportFramLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean needReport() {
        // Returns true unconditionally, so every enter and leave event for this layout gets
        // reported.
        return true;
    }

    @Override
    public String getPageId() {
        // A constant identifier string handed to the reporter for every event from this layout.
        return "10003029";
    }

    public void setPageVisit(boolean visit) {
        if (visit) {
            PageReporter.pageEnterInto(this);
        } else {
            PageReporter.pageLeave(this);
        }
    }

}
