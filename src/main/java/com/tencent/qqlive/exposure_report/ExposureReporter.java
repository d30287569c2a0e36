/*
 * Walks a container's view tree, finds reportable views that are on screen, and forwards their
 * exposure data to the handler in ExposureReporterConfig. Each public doExposureReport call first
 * checks the recorded page id, then counts the move direction, then recursively visits the
 * container. The ids seen during the walk go into fresh lists that replace the stored ones
 * afterward. As a result, a view is reported when it first becomes visible, and again only after
 * it has been absent from some pass. Group views share one report per group id per appearance.
 */
package com.tencent.qqlive.exposure_report;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Properties;

public class ExposureReporter {

    public interface ExposureReporterCallback {
        /**
         * 是否可以做上报
         * @return
         */
        boolean canReport();
    }

    public static final String TAG = "ExposureReporter";
    /**
     * Ids seen in the previous pass. A view whose id is here is not reported again. The list is
     * replaced wholesale at the end of each pass.
     */
    private ArrayList<Integer> mReportedIds = new ArrayList<>();
    private ArrayList<Integer> mReportedGroupIds = new ArrayList<>();
    /**
     * Scratch rect reused by every visibility check instead of being allocated each time.
     */
    private Rect mTmpRefViewVisibleRect = new Rect();

    private ViewGroup mExposureContainerView;       // 曝光最外层的容器
    private boolean mIsAutoSearch;                  // 是否自动搜索
    private String mRecordPageId;                   // 需要记录的页面id，只对该页面做上报
    private Properties mPageProperties;

    private boolean mIsReportMvDirection;           // 是否需要上报mv方向
    private ExposureReporterCallback mExposureReporterCallback; // 上报回调
    public static final int MOVE_DIRECT_NONE = 0;   // 没有移动方向
    public static final int MOVE_DIRECT_TOP = -1;   // 向上移动
    public static final int MOVE_DIRECT_BOTTOM = 1; // 向下移动
    private int mMoveDirectTopCount = 0;            // 上移的移动次数
    private int mMoveTotalCount = 0;                // 总mv次数

    /**
     * Reused buffer for the doReport and doGroupReport log lines, reset at the start of each.
     */
    private StringBuilder mLogSb = new StringBuilder();
    /**
     * 容器四周不计入曝光的边距，只有落在剩余区域内的view才认为曝光了
     */
    private android.graphics.Rect mInvisibleArea = new android.graphics.Rect(0, 0, 0, 0);

    public void setExposureReporterCallback(ExposureReporterCallback callback) {
        this.mExposureReporterCallback = callback;
    }

    public void setReportMvDirection(boolean needReport) {
        this.mIsReportMvDirection = needReport;
    }

    public ExposureReporter(ViewGroup container) {
        mExposureContainerView = container;
    }

    /**
     * Margins in container pixels trimmed from each side. For example, top 100 on a container 1000
     * high means only the band y=100..1000 counts as exposed.
     */
    public void setInvisibleArea(int left, int top, int right, int bottom) {
        mInvisibleArea = new android.graphics.Rect(left, top, right, bottom);
    }

    /**
     * Empties both de-dup lists so the next pass reports every visible view again, and restarts
     * the move counters.
     */
    public void clearReportedRecord() {
        mReportedIds.clear();
        mReportedGroupIds.clear();
        mMoveDirectTopCount = 0;
        mMoveTotalCount = 0;
    }

    /**
     * Like clearReportedRecord, but the move counters keep accumulating.
     */
    public void clearReportedRecordExceptMv() {
        mReportedIds.clear();
        mReportedGroupIds.clear();
    }

    public void doExposureReport(int mvDirection) {
        doExposureReport(null, mvDirection);
    }

    /**
     * With no page id recorded, every call passes. Otherwise the properties must carry a page_id
     * equal to it, and null properties fail.
     */
    private boolean checkPageIdValid(Properties extraProperties) {
        if (TextUtils.isEmpty(mRecordPageId)) {
            return true;
        }

        boolean isValid = true;
        if (extraProperties == null) {
            isValid = false;
        } else {
            String value = extraProperties.getProperty("page_id");
            if (!TextUtils.equals(value, mRecordPageId)) {
                isValid = false;
            }
        }

        return isValid;
    }

    public void doExposureReport(Properties extraProperties, int mvDirection) {
        if (!checkPageIdValid(extraProperties)) {
            Log.d(TAG, "stop exposure report due to page change!");
            return;
        }

        reportMoveDirection(mvDirection);

        // The walk compares against the stored lists, so new ids are gathered separately and
        // swapped in only after it ends. Ids missing from this pass drop out, and those views
        // report again when they reappear.
        ArrayList<Integer> reportedIds = new ArrayList<>();
        ArrayList<Integer> reportedGroupIds = new ArrayList<>();
        doExposureReport(mExposureContainerView, reportedIds, reportedGroupIds);
        mReportedIds = reportedIds;
        mReportedGroupIds = reportedGroupIds;
    }

    private void reportMoveDirection(int mvDirection) {
        // Any non-zero direction counts toward the total, and only -1 counts as upward. For
        // example, directions 1, -1, -1 give total 3 and top 2.
        if (mvDirection != MOVE_DIRECT_NONE) {
            mMoveTotalCount++;

            if (mvDirection == MOVE_DIRECT_TOP) {
                mMoveDirectTopCount++;
            }

            // Counts advance even when direction reporting is off; the handler sees them only when
            // it is on.
            if (mIsReportMvDirection) {

                IExposureHandler exposureHandler = ExposureReporterConfig.getExposureHandler();
                if (exposureHandler != null) {
                    exposureHandler.handleViewMoveDirection(mvDirection,
                            mMoveTotalCount, mMoveDirectTopCount);
                }
            }
        }

        Log.i(TAG, this + ", reportMoveDirection() after"
                + ", mIsReportMvDirection = " + mIsReportMvDirection
                + ", mvDirection = " + mvDirection
                + ", mMoveTotalCount = " + mMoveTotalCount
                + ", mMoveDirectTopCount = " + mMoveDirectTopCount);
    }

    private void doExposureReport(View root, ArrayList<Integer> reportedIds,
                                  ArrayList<Integer> reportedGroupIds) {
        // A view that fails this check is not visited further, so its children are skipped too.
        if (!shouldDoReport(root)) {
            return;
        }

        // 如果view是不可见的，后面就不用做上报了
        if (!isViewVisibleToUser(root)) {
            return;
        }

        // A valid id triggers a report and onViewReExposure only if it was absent from the
        // previous pass. The id is recorded either way, so it stays suppressed on the next pass.
        // onViewExposure fires on every visible pass, even with an invalid id.
        if (root instanceof IExposureReportView) {
            IExposureReportView reportView = (IExposureReportView) root;
            int reportId = reportView.getReportId();

            if (reportId != IExposureReportView.INVALID_REPORT_ID) {
                if (!mReportedIds.contains(reportId)) {
                    ArrayList<ExposureData> reportDataList = reportView.getExposureReportData();
                    doReport(reportId, reportDataList);

                    reportView.onViewReExposure();
                }

                reportedIds.add(reportId);
            }

            reportView.onViewExposure();
        }

        if (root instanceof IGroupExposureReportView) {
            IGroupExposureReportView reportView = (IGroupExposureReportView) root;
            int reportId = reportView.getGroupReportId();

            if (reportId != IExposureReportView.INVALID_REPORT_ID) {
                // Group ids are checked against both the previous pass and the current one, so
                // many visible members of one group produce a single group report.
                if (!mReportedGroupIds.contains(reportId) && !reportedGroupIds.contains(reportId)) {
                    ArrayList<ExposureData> reportDataList = reportView.getGroupReportData();
                    doGroupReport(reportId, reportDataList);
                }

                ExposureReporterUtils.addIfAbsent(reportedGroupIds, reportId);
            }
        }

        // 是根View，或者是ViewGroup并且开启了自动搜索或是被允许可以内部递归上报的ViewGroup
        boolean canDeepScan = root == mExposureContainerView || root instanceof ViewGroup
                && (mIsAutoSearch
                    || root instanceof IExposureReportView
                        && ((IExposureReportView) root).isChildViewNeedReport());
        // The container always descends. Other ViewGroups descend when auto search is on, or when
        // they are report views asking for child reporting. Since && binds tighter than ||, the
        // container test stands alone.
        if (canDeepScan) {
            // layout可以继续递归盘查
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Depth-first in child order with shared lists, so a group id first met in an
                // earlier sibling suppresses it in later ones.
                doExposureReport(((ViewGroup) root).getChildAt(i),
                        reportedIds,
                        reportedGroupIds);
            }
        }
    }

    /**
     * A callback that answers false stops the whole walk at the container, because nothing is
     * visited.
     */
    private boolean shouldDoReport(View view) {
        boolean isOk = true;
        if (mExposureReporterCallback != null && !mExposureReporterCallback.canReport()) {
            isOk = false;
        }

        boolean canReport = false;
        if (isOk) {
            canReport = view == mExposureContainerView
                            || view instanceof IExposureReportView
                            || mIsAutoSearch;
        }

        return canReport;
    }

    /**
     * A view must be VISIBLE and have a non-empty global visible rect.
     */
    private boolean isViewVisibleToUser(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }

        if (!view.getGlobalVisibleRect(mTmpRefViewVisibleRect)) {
            return false;
        }

        // For other views, the clipped global rect is overwritten with the view's full layout
        // bounds in container coordinates, which must then overlap the container minus the
        // margins. For example, on a 1080x1920 container with top margin 200, a view spanning
        // y=-300..100 misses 200..1920 and is not exposed.
        if (mExposureContainerView == view) {
            // 根view就是其容器，就不用求了，直接返回true
            return true;
        } else {
            // 求出其在外层容器的区域信息
            ExposureReporterUtils.getRectInAdapterView(mExposureContainerView, view,
                    mTmpRefViewVisibleRect);
        }

        // 判断可见区域是否有一部分在父view中，如果是，则说明其在父View中是可见的
        return mTmpRefViewVisibleRect.intersect(mInvisibleArea.left,
                mInvisibleArea.top,
                mExposureContainerView.getWidth() - mInvisibleArea.right,
                mExposureContainerView.getHeight() - mInvisibleArea.bottom);
    }

    private void doReport(int reportId, ArrayList<ExposureData> reportDataList) {
        mLogSb.setLength(0);
        mLogSb.append("doReport: reportId = ").append(reportId).append(", reportKeyStrList = {");
        doReport(reportDataList);
        mLogSb.append("}");
        Log.d(TAG, mLogSb.toString());
    }

    private void doGroupReport(int groupReportId, ArrayList<ExposureData> reportDatalist) {
        mLogSb.setLength(0);
        mLogSb.append("doGroupReport: groupReportId = ").append(groupReportId)
                .append(", reportKeyStrList = {");
        doReport(reportDatalist);
        mLogSb.append("}");
        Log.d(TAG, mLogSb.toString());
    }

    /**
     * A null or empty list sends nothing, as does a missing handler. Single and group reports
     * reach the handler through the same call.
     */
    private void doReport(ArrayList<ExposureData> reportDataList) {
        // 数据的回调让上层处理
        if (!isEmpty(reportDataList)) {
            IExposureHandler exposureHandler = ExposureReporterConfig.getExposureHandler();

            if (exposureHandler != null) {
                exposureHandler.handleViewExposure(reportDataList);
            }
        }
    }


    /**
     * 根据tagData生成上报id，tagData为空时返回INVALID_REPORT_ID
     * @param tagData
     * @return
     */
    public static int getReportId(Object tagData) {
        // Equal tags map to one id and count as one item. A tag whose hashCode is 0 equals
        // INVALID_REPORT_ID and never gets its own report.
        return tagData == null ? IExposureReportView.INVALID_REPORT_ID : tagData.hashCode();
    }

    private boolean isEmpty(String str){
        return str == null || str.length() == 0;
    }

    private boolean isEmpty(Collection list){
        return list == null || list.size() == 0;
    }

    /**
     * Once set, passes whose properties lack a matching page_id are dropped entirely, including
     * the move counting.
     */
    public void setRecordPageId(String pageId) {
        mRecordPageId = pageId;
    }

    public String getRecordPageId() {
        return mRecordPageId;
    }

    /**
     * When on, every View is visited, not just report views, and every ViewGroup is descended
     * into.
     */
    public void setAutoSearch(boolean autoSearch) {
        mIsAutoSearch = autoSearch;
    }
}
