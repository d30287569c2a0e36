/*
 * Horizontal tab strip for the popup's navigation modules. setTabModules keeps the module list,
 * builds one TabItem2 per module (title, tabId as key), passes them to setTabs and then schedules
 * an exposure report. Each bound tab is tagged with the module at the same position, and its
 * exposure callback builds report data from that module's reportKey and reportParams. The tab list
 * and tabModules must therefore stay in the same order.
 */
package com.tencent.firevideo.modules.bottompage.normal.series.popup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ExposureReporterHelper;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.view.ExposureCommonRecyclerTabWidget;
import com.tencent.firevideo.modules.view.RecyclerHorizontalScrollNav;
import com.tencent.firevideo.protocol.qqfire_jce.YooTabModuleInfo;
import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.exposure_report.ExposureRelativeLayout;
import com.tencent.qqlive.exposure_report.ExposureReporter;
import com.tencent.qqlive.exposure_report.ITagExposureReportView;

import java.util.ArrayList;

public class SeriesPopupRecyclerHorizontalNavView extends RecyclerHorizontalScrollNav {

    private ArrayList<YooTabModuleInfo> tabModules;

    public SeriesPopupRecyclerHorizontalNavView(Context context) {
        this(context, null);
    }

    public SeriesPopupRecyclerHorizontalNavView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusColor(MiscUtils.getColor(R.color.d));
        setNormalColor(MiscUtils.getColor(R.color.n));
    }


    public void setTabModules(ArrayList<YooTabModuleInfo> tabModules) {
        this.tabModules = tabModules;
        // A null list throws in the loop. An empty list produces no tabs.
        ArrayList<TabItem2> tabList = new ArrayList<>();
        for (YooTabModuleInfo module : tabModules) {
            TabItem2 tabItem = new TabItem2();
            tabItem.title = module.title;
            tabItem.key = module.tabId;
            tabList.add(tabItem);
        }
        setTabs(tabList);
        // post runs the report on a later pass of the UI thread, after setTabs has returned. The
        // cast assumes tabWidget is an ExposureCommonRecyclerTabWidget.
        post(() -> ((ExposureCommonRecyclerTabWidget) tabWidget).clearAndReport());
    }

    public void clearScroller() {
        // Clears the record of already reported tabs and then reports again, so tabs visible now
        // are reported afresh.
        post(() -> {
            ((ExposureCommonRecyclerTabWidget) tabWidget).clearReportedRecord();
            ((ExposureCommonRecyclerTabWidget) tabWidget).reportExposure();
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ik;
    }

    @Override
    protected int getRecyclerItemLayoutResId() {
        return R.layout.il;
    }

    @Override
    protected void onBindItem(View v, int position, TabItem2 itemData) {
        ExposureRelativeLayout exposureRelativeLayout = (ExposureRelativeLayout) v;
        exposureRelativeLayout.setExposureDataCallback(new ITagExposureReportView.IExposureDataCallback() {
            @Override
            public ArrayList<ExposureData> getExposureData(Object data) {
                // data is the tag set in onBindItem below, so it is the YooTabModuleInfo for this
                // tab.
                YooTabModuleInfo moduleInfo = (YooTabModuleInfo) data;
                return NullSafe.listOf(ExposureReporterHelper.getBasicData(moduleInfo.reportKey, moduleInfo.reportParams, null));
            }

            @Override
            public int getReportId(Object data) {
                return ExposureReporter.getReportId(data);
            }
        });

        // Looks up by position, which requires setTabModules to have run before binding and the
        // tab order to match tabModules.
        exposureRelativeLayout.setTagData(tabModules.get(position));
    }
}
