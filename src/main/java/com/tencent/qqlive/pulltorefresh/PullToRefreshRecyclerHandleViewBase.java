/*
 * Pull-to-refresh base for RecyclerView content that builds header and footer loading layouts
 * according to mode values and drives exposure reporting for the list. The refreshable view is
 * wrapped in a FrameLayout that this LinearLayout lays out with a weight. The add/remove hooks for
 * header and footer are no-ops here and are called by the init and remove methods. Exposure
 * reporting runs through one ExposureReporter built in every constructor. scheduleExposureReport
 * clears the reported records, then posts a runnable that posts a ReportTask 300 ms later, and
 * that task reports only if the page id still matches the one captured when the runnable ran.
 * cancelDelayedReport drops whichever of the two pending runnables exist, so a new schedule
 * replaces an older one.
 */
package com.tencent.qqlive.pulltorefresh;

import com.tencent.firevideo.R;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.firevideo.imagelib.util.ExposurePicturePlayManager;
import com.tencent.qqlive.exposure_report.ExposureReporter;
import com.tencent.qqlive.log.Log;
import com.tencent.qqlive.pulltorefresh.layout.LoadingLayout;
import com.tencent.qqlive.pulltorefresh.layout.LoadingTheme;
import com.tencent.qqlive.pulltorefresh.layout.SimpleLoadingLayout;
import com.tencent.qqlive.pulltorefresh.layout.TextLoadingLayout;
import com.tencent.qqlive.utils.AndroidUtils;

import java.util.Properties;

public abstract class PullToRefreshRecyclerHandleViewBase<T extends RecyclerView> extends BasePullToRefresh<T> {
    private FrameLayout contentFrame;
    /**
     * Second-stage task, posted with a 300 ms delay; kept so cancelDelayedReport can remove it
     * from the handler.
     */
    private ReportTask reportTask;
    /**
     * First-stage runnable, posted at once by scheduleExposureReport; when it runs it creates and
     * posts reportTask.
     */
    private Runnable pendingReportPost;
    private Properties pageProperties;
    private boolean exposurePicturePlayEnabled;
    /**
     * Checked by doExposureReport, scheduleExposureReport and ReportTask; off by default, so
     * nothing is reported until setAutoExposureReportEnable(true) is called.
     */
    private boolean autoExposureReportEnable = false;
    /**
     * Built in every constructor after super(...) returns, wrapping refreshableView as it stands
     * at that point.
     */
    private ExposureReporter exposureReporter;

    public PullToRefreshRecyclerHandleViewBase(Context context, int i) {
        super(context, i);
        initExposureReporter();
    }
    public PullToRefreshRecyclerHandleViewBase(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initExposureReporter();
    }
    public PullToRefreshRecyclerHandleViewBase(Context context) {
        super(context);
        initExposureReporter();
    }

    /**
     * The callback reads this widget's visibility each time it is called, not once at
     * construction.
     */
    private void initExposureReporter() {
        exposureReporter = new ExposureReporter((ViewGroup)refreshableView);
        exposureReporter.setExposureReporterCallback(() ->
                getVisibility() == View.VISIBLE);
    }

    @Override
    protected void initContentView(Context context, T refreshableView) {
        // The refreshable view fills the frame; the frame, not the list, is the child this layout
        // positions.
        contentFrame = new FrameLayout(AndroidUtils.getCurrentApplication());
        contentFrame.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Orientation 17 gives the frame full width and a weight-1 share of the height; any other
        // value gives full height and a weight-1 share of the width.
        if (orientation == 17) {
            addView(contentFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        } else {
            addView(contentFrame, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        }
    }

    @Override
    protected void onAfterInit() {}

    @Override
    protected boolean isFooterReady() {
        // A loadingDelegate, when set, decides; without one the footer is never reported ready.
        if (loadingDelegate != null) {
            return loadingDelegate.isFooterReady();
        }
        return false;
    }

    @Override
    protected boolean isHeaderReady() {
        // The delegate takes precedence; without one the answer comes from the subclass's
        // checkHeaderReady.
        if (loadingDelegate != null) {
            return loadingDelegate.isHeaderReady();
        }
        return checkHeaderReady();
    }
    protected abstract boolean checkHeaderReady();

    public void setPageProperties(Properties pageProperties) {
        this.pageProperties = pageProperties;
    }

    /**
     * Returns false here, so getHeaderPosition yields -1 unless this is overridden.
     */
    public boolean isHeaderVisible(View view) {
        return false;
    }

    public void onHeaderAdded(View headerView) {
    }

    public void onHeaderRemoved(View headerView) {
    }

    public void onFooterAdded(View footerView) {
    }

    public void onFooterRemoved(View footerView) {
    }

    /**
     * With 0 here, the header-count check in initHeaderLayout for mode 20 always passes unless
     * this is overridden.
     */
    public int getHeaderViewsCount() {
        return 0;
    }

    public int getFirstVisiblePosition() {
        return -1;
    }

    /**
     * 曝光图片播放
     **/
    public void setExposurePicturePlay(boolean enable) {
        exposurePicturePlayEnabled = enable;
    }

    public void onHeaderInit() {
    }

    /**
     * 返回header位置，header不可见时返回-1；<br />
     * includeIndex为true时返回getHeaderViewsCount()，否则返回0
     */
    public int getHeaderPosition(boolean includeIndex) {
        // Example: with a header present, non-null and visible, and getHeaderViewsCount()
        // returning 2, includeIndex true gives 2 and false gives 0; if any check fails the result
        // is -1.
        return hasHeader() && headerView != null && isHeaderVisible(headerView) ? (includeIndex ? getHeaderViewsCount() : 0) : -1;
    }

    @Override
    public void setThemeEnable(boolean value) {
        // The header follows loadingThemeEnabled as read after the super call; the current theme's
        // progress is replayed through onPullProgress, and disabling passes a null theme.
        super.setThemeEnable(value);
        if (headerLayout != null) {
            if (loadingThemeEnabled) {
                headerLayout.setLoadingTheme(getCurLoadingTheme());
                onPullProgress(getCurLoadingTheme().progress);
            } else {
                headerLayout.setLoadingTheme(null);
            }
        }
    }

    @Override
    public void setLoadingTheme(LoadingTheme loadingTheme) {
        super.setLoadingTheme(loadingTheme);
        // The header only receives the new theme while theming is enabled.
        if (headerLayout != null && loadingThemeEnabled) {
            headerLayout.setLoadingTheme(getCurLoadingTheme());
            onPullProgress(getCurLoadingTheme().progress);
        }
    }

    @Override
    public void setScrollDuration(int index, int scrollDuration) {
        super.setScrollDuration(index, scrollDuration);
        if (headerLayout != null) {
            // The header gets the duration whatever the index is.
            headerLayout.setScrollDuration(scrollDuration);
        }
    }

    // 下拉刷新
    @Override
    protected void initHeaderLayout(Context context, View headerView) {
        // Mode 20 builds a SimpleLoadingLayout header here; every other mode falls back to the
        // superclass.
        switch (headerMode) {
            case 20:
                // A second header is refused when the list already reports header views; this is
                // logged, and also shown as a toast when DEBUG is on.
                if (refreshableView != null && getHeaderViewsCount() <= 0) {
                    headerLayout = new SimpleLoadingLayout(context, 20, getHeadLoadingView());
                    headerLayout.setId(R.id.header_view);
                    onHeaderInit();
                    // The header starts INVISIBLE with headerState 4; onHeaderRefreshing later
                    // makes it VISIBLE.
                    headerState = 4;
                    headerLayout.setVisibility(View.INVISIBLE);
                    if (refreshableView != null) {
                        // onHeaderAdded is called here only while no adapter is set.
                        if (((RecyclerView) refreshableView).getAdapter() == null) {
                            onHeaderAdded(headerLayout);
                        }
                    }
                    headerLayout.setOnClickListener(new HeaderClickListener(this));
                } else {
                    Log.d("PullToRefreshRecyclerHandleViewBase", "HeaderView已经存在！");
                    if (PullToRefreshConfig.DEBUG) {
                        Toast.makeText(hostContext, "HeaderView已经存在！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                super.initHeaderLayout(context, headerView);
        }
    }

    final void restoreHeader(View header) {
        // The argument is not used; the current headerLayout is what gets passed to the hook.
        onHeaderAdded(headerLayout);
    }

    @Override
    protected void removeHeaderView() {
        // headerLayout is cleared after the hook, so later theme and duration calls see no header.
        super.removeHeaderView();
        if (refreshableView != null) {
            if (headerLayout != null) {
                onHeaderRemoved(headerLayout);
                headerLayout = null;
            }
        }
    }

    @Override
    protected void initFooterLayout(Context context, LoadingLayout defaultLayout) {
        // Mode 33 uses the superclass layout, 34 a clickable SimpleLoadingLayout, and 36 a text
        // layout; other modes leave the footer as it is.
        switch (footerMode) {
            case 33:
                super.initFooterLayout(context, defaultLayout);
                return;
            case 34:
                footerLayout = new SimpleLoadingLayout(context, 33, getFootLoadingView());
                footerLayout.setId(R.id.footer_view);
                // A click runs onFooterClick and also tells the VideoReportAgent that the view was
                // clicked.
                footerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onFooterClick(footerLayout);
                        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
                    }
                });
                // Measuring first gives footerInfo.height a real value before the footer is
                // attached.
                measureView(footerLayout);
                footerInfo.height = footerLayout.getMeasuredHeight();
                if (refreshableView != null)
                    if (((RecyclerView) refreshableView).getAdapter() == null)
                        onFooterAdded(footerLayout);
                break;
            case 36:
                // A caller-supplied defaultLayout is reused; only a null one is replaced by a
                // TextLoadingLayout that carries footerLabel.
                if (defaultLayout == null) {
                    defaultLayout = new TextLoadingLayout(context, 36, "", "", footerLabel, getFootLoadingView());
                }
                footerLayout = defaultLayout;
                footerLayout.setId(R.id.footer_view);
                // Starts GONE with footerState 4; mode 34 leaves visibility unchanged.
                footerState = 4;
                footerLayout.setVisibility(View.GONE);
                if (refreshableView != null)
                    if (((RecyclerView) refreshableView).getAdapter() == null)
                        onFooterAdded(footerLayout);
                break;
            default:
                break;
        }

    }

    @Override
    protected void removeFooterView() {
        // The hook runs and footerLayout is cleared only when an adapter is set; with no adapter
        // the footer reference is kept.
        super.removeFooterView();
        if (refreshableView != null) {
            if (footerLayout != null) {
                if (((RecyclerView) refreshableView).getAdapter() != null) {
                    onFooterRemoved(footerLayout);
                    footerLayout = null;
                }
            }
        }
    }

    @Override
    protected void onFooterRefreshing() {
        Log.d("PullToRefreshRecyclerHandleViewBase", "onFooterRefreshing");
        // Modes 33, 34 and 36 assume initFooterLayout has built footerLayout. The footer is
        // hidden, a footer refresh is triggered only when shouldClearExceptMv() is true, and then
        // the footer is shown and starts refreshing.
        switch (footerMode) {
            case 34:
            case 33:
            case 36:
                footerLayout.setVisibility(View.INVISIBLE);
                if (shouldClearExceptMv()) {
                    triggerFooterRefresh();
                }
                footerLayout.setVisibility(View.VISIBLE);
                footerLayout.startRefreshing();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onHeaderRefreshing() {
        // Without a custom header the superclass handles it. Otherwise the header is hidden, a
        // refresh is triggered if needed, lastRefreshTime is stamped, and the header is shown and
        // animated.
        if (headerLayout == null) {
            super.onHeaderRefreshing();
        } else {
            headerLayout.setVisibility(View.GONE);
            if (isHeaderRefreshNeeded()) {
                triggerHeaderRefresh();
            }
            lastRefreshTime = System.currentTimeMillis();
            headerLayout.setVisibility(View.VISIBLE);
            headerLayout.startRefreshing();
        }
    }

    @Override
    protected void onFooterReset(boolean hasMore, boolean isFirst) {
        Log.d("PullToRefreshRecyclerHandleViewBase", "onFooterReset");
        super.onFooterReset(hasMore, isFirst);
        if (footerLayout != null) {
            // No-more-data wins over everything else; otherwise isFirst chooses onFirstReset over
            // onReset. Example: hasMore=true and isFirst=true calls onFirstReset.
            if (!hasMore) {
                footerLayout.onNoMore();
            } else if (!isFirst) {
                footerLayout.onReset();
            } else {
                footerLayout.onFirstReset();
            }
        }
    }

    @Override
    public void setFooterText(String text) {
        super.setFooterText(text);
    }

    protected boolean isAutoLoadMoreEnabled() {
        return false;
    }

    @Override
    protected void scrollToTop() {
        if (refreshableView != null) {
            int position = getHeaderPosition(true);
            // A hidden header gives -1, which is clamped to 0, so the scroll targets the first
            // item.
            if (position < 0) position = 0;
            ((RecyclerView) refreshableView).smoothScrollToPosition(position);
        }
    }

    public void scrollToPosition2(int position) {
        // This and the next two helpers pass straight through to the RecyclerView and do nothing
        // before refreshableView exists.
        if (refreshableView != null) {
            ((RecyclerView) refreshableView).scrollToPosition(position);
        }
    }

    public void smoothScrollToPosition2(int position) {
        if (refreshableView != null)
            ((RecyclerView) refreshableView).smoothScrollToPosition(position);
    }

    public void smoothScrollBy2(int dx, int dy, Interpolator interpolator) {
        if (refreshableView != null) {
            ((RecyclerView) refreshableView).smoothScrollBy(dx, dy, interpolator);
        }
    }

    /**
     * 设置是否自动处理曝光上报
     */
    public void setAutoExposureReportEnable(boolean enableReport) {
        autoExposureReportEnable = enableReport;
    }

    /**
     * 调度一次曝光上报操作。
     *
     * @param delayed           是否延迟进行曝光上报
     */
    public void scheduleExposureReport(boolean delayed) {
        if (refreshableView != null) {
            // Any pending report is cancelled first, so repeated calls keep at most one scheduled
            // report.
            cancelDelayedReport();
            if (autoExposureReportEnable) {
                // The clearing mode is captured once here and handed to ReportTask, which clears
                // again right before it reports.
                final boolean clearExceptMv = shouldClearExceptMv();
                if (clearExceptMv) {
                    exposureReporter.clearReportedRecordExceptMv();
                } else {
                    exposureReporter.clearReportedRecord();
                }
                if (delayed) {
                    // Two stages: this runnable runs on a later handler turn, reads the page id at
                    // that moment and posts ReportTask 300 ms later; the task compares against
                    // that captured id.
                    pendingReportPost = new Runnable() {
                        @Override
                        public void run() {
                            PullToRefreshConfig.PageProvider pageProvider = PullToRefreshConfig.getPageProvider();
                            reportTask = new ReportTask(clearExceptMv, (pageProvider != null) ? pageProvider.getCurrentPageId() : "");
                            handler.postDelayed(reportTask, 300);
                            // If reporting was turned off before this ran, records are cleared
                            // here, and the ReportTask just posted also clears them when it runs.
                            if (!autoExposureReportEnable) {
                                clearExposureRecord();
                            }
                        }
                    };
                    handler.post(pendingReportPost);
                }
            }
        }
    }

    /**
     * 立即取消正在等待的上报任务
     */
    public void cancelDelayedReport() {
        // Removes both stages from the handler and nulls them; with nothing pending this does
        // nothing.
        if (pendingReportPost != null) {
            handler.removeCallbacks(pendingReportPost);
            pendingReportPost = null;
        }
        if (reportTask != null) {
            handler.removeCallbacks(reportTask);
            reportTask = null;
        }
    }

    /**
     * 清除已上报的曝光记录
     */
    public void clearExposureRecord() {
        if (exposureReporter != null) {
            exposureReporter.clearReportedRecord();
        }
    }

    /**
     * 设置上报的滑动方向
     */
    public void setReportScrollDirection(boolean forward) {
        exposureReporter.setReportMvDirection(forward);
    }

    public void playExposurePictures() {
        // Does nothing unless setExposurePicturePlay(true) was called.
        if (exposurePicturePlayEnabled) {
            ExposurePicturePlayManager.doExposurePicturePlay(refreshableView);
        }
    }

    public void doExposureReport(int reason) {
        // Reports at once with the provider's current page id under page_id; a page provider must
        // be configured, since it is not null-checked here.
        if ((RecyclerView)getRefreshableView() != null && autoExposureReportEnable) {
            final Properties properties = new Properties();
            String id = PullToRefreshConfig.getPageProvider().getCurrentPageId();
            properties.put("page_id", id);
            exposureReporter.doExposureReport(properties, reason);
        }
    }

    public void reportExposure() {
        // Reason 0 is the same value ReportTask passes after a full clear.
        doExposureReport(0);
    }

    public void setRecordPageId(String pageId) {
        exposureReporter.setRecordPageId(pageId);
    }

    public String getRecordPageId() {
        return exposureReporter.getRecordPageId();
    }

    public void setExposureInvisibleArea(int topInvisible, int bottomInvisible, int leftInvisible, int rightInvisible) {
        exposureReporter.setInvisibleArea(topInvisible, bottomInvisible, leftInvisible, rightInvisible);
    }

    /**
     * Runs on the handler 300 ms after it is posted, holding the clearing mode and the page id
     * captured when it was created.
     */
    class ReportTask implements Runnable {
        private boolean clearExceptMv;
        private String triggerPageId;

        public ReportTask(boolean clearExceptMv, String triggerPageId) {
            this.clearExceptMv = clearExceptMv;
            this.triggerPageId = triggerPageId;
        }

        @Override
        public void run() {
            // Reports only while auto reporting is still on; either way it ends by cancelling both
            // stages, which also nulls the outer reference to this task.
            if (autoExposureReportEnable) {
                reportIfPageMatches();
            } else {
                clearExposureRecord();
            }
            cancelDelayedReport();
        }

        private void reportIfPageMatches() {
            PullToRefreshConfig.PageProvider pageProvider = PullToRefreshConfig.getPageProvider();
            String currentActiveId = (pageProvider != null) ? pageProvider.getCurrentPageId() : "";
            // If the page changed during the delay the report is dropped, so exposures are not
            // sent under another page's id.
            if (!TextUtils.equals(currentActiveId, triggerPageId)) {
                Log.d("PullToRefreshRecyclerHandleViewBase", "Report stopped due to page change, trigger page is ["
                        + triggerPageId + "], current page is [" + currentActiveId + "]");
                return;
            }

            // Records are cleared again just before reporting, using the mode chosen at
            // scheduling; the reason passed is 1 after the ExceptMv clear and 0 after the full
            // clear.
            if (clearExceptMv) {
                exposureReporter.clearReportedRecordExceptMv();
            } else {
                exposureReporter.clearReportedRecord();
            }
            final Properties properties = new Properties();
            properties.put("page_id", currentActiveId);
            exposureReporter.doExposureReport(properties, clearExceptMv ? 1 : 0);
        }
    }

    public interface ReportListener {
        void onReport();
    }
}
