/*
 * Renders a titled grid of series posters from an ONASeriesPosterList and lets the user swap in a
 * new batch by tapping a refresh area. setData stores the list, sets the title, shows the refresh
 * area only when a dataKey exists, picks three or two columns from styleType, and hands the list
 * to the adapter. A tap runs refreshSeriesList, which creates a model registered with this view on
 * first use, starts a spinner and schedules doRefresh 300 ms later. doRefresh requests posters by
 * dataKey and the page context saved in the item holder wrapper. onLoadFinish stops the spinner,
 * saves the new page context, replaces the list contents in place and dispatches event 1004 to the
 * listener.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.utils.Consumer;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.series.adapter.PosterListAdapter;
import com.tencent.firevideo.modules.series.model.SeriesPosterListModel;
import com.tencent.firevideo.modules.series.view.LoadingRotateAnimatable;
import com.tencent.firevideo.modules.view.exposure.ExposureRecyclerView;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventDispatcher;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventListener;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventListenerSetter;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.ONASeriesPosterList;
import com.tencent.firevideo.protocol.qqfire_jce.SeriesPosterListResponse;
import com.tencent.firevideo.modules.yooaggre.perf.CallbackScheduler;
import com.tencent.qqlive.exposure_report.ExposureConstraintLayout;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;
import com.tencent.qqlive.share.ui.decoration.GridSpacingDecoration;
import com.tencent.qqlive.utils.AppUtils;
import com.tencent.qqlive.utils.BaseUtils;

/**
 * 简介：合集的综艺列表样式
 */

public class ONASeriesPosterListView extends ExposureConstraintLayout implements IONAView,
        ViewEventListenerSetter, AbstractModel.IModelListener<SeriesPosterListResponse> {

    /**
     * Column count used when styleType is 1; any other style uses LANDSCAPE_SPAN_COUNT.
     */
    private static final int PORTRAIT_SPAN_COUNT = 3;
    private static final int LANDSCAPE_SPAN_COUNT = 2;

    /**
     * Pixel sizes converted once from dp when the class loads; used for padding and grid row
     * spacing.
     */
    private static final int DP_12 = AppUtils.dip2px(12);
    private static final int DP_10 = AppUtils.dip2px(10);
    private static final int DP_14 = AppUtils.dip2px(14);
    private static final int DP_18 = AppUtils.dip2px(18);

    private Context mContext;
    private TextView mTvTitle;
    private RelativeLayout mRefreshLayout;
    private ExposureRecyclerView mRlvList;
    private ONASeriesPosterList mOnaSeriesPosterList;
    private PosterListAdapter mSeriesAdapter;
    private ViewEventListener mEventListener;
    private GridLayoutManager mLayoutManager;
    private GridSpacingDecoration mItemDecoration;
    /**
     * Main-looper scheduler that delays doRefresh so the spinner can start before the request is
     * made.
     */
    private CallbackScheduler mWeakHandler = new CallbackScheduler(Looper.getMainLooper());
    /**
     * Per-view key/value store; it carries "seriesRefreshPageContext" from one response to the
     * next request, so each refresh continues from the last page.
     */
    private ONAViewTools.ItemHolderWrapper mItemHolderWrapper = new ONAViewTools.ItemHolderWrapper();
    /**
     * Created on the first refresh and registered with this view so its results arrive in
     * onLoadFinish.
     */
    private SeriesPosterListModel mRefreshModel;
    /**
     * Doubles as a guard: while it is running, further refresh taps are ignored.
     */
    private LoadingRotateAnimatable mRefreshAnimator;
    private ImageView mIvRefresh;

    public ONASeriesPosterListView(Context context) {
        this(context, null);
    }

    public ONASeriesPosterListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONASeriesPosterListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.ip, this);
        // Padding is 12dp on the left, top and right and 10dp at the bottom.
        setPadding(DP_12, DP_12, DP_12, DP_10);

        mTvTitle = (TextView) findViewById(R.id.a5g);
        mRefreshLayout = (RelativeLayout) findViewById(R.id.a5l);
        mRlvList = (ExposureRecyclerView) findViewById(R.id.a5o);
        mIvRefresh = (ImageView) findViewById(R.id.a5m);
        mTvTitle.getPaint().setFakeBoldText(true);
        mRlvList.setFocusableInTouchMode(false);
        // Starts with two columns; updateGlvListStyle may switch it to three in setData. Vertical
        // scrolling is turned off so the grid never scrolls by itself.
        mLayoutManager = new GridLayoutManager(context, LANDSCAPE_SPAN_COUNT) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRlvList.setLayoutManager(mLayoutManager);
        // The 14dp value matches the row spacing updateGlvListStyle sets for the two-column style.
        mItemDecoration = new GridSpacingDecoration(AppUtils.dip2px(4.0f), DP_14);
        mRlvList.addItemDecoration(mItemDecoration);
        mSeriesAdapter = new PosterListAdapter(context);
        mRlvList.setAdapter(mSeriesAdapter);
        // Tags the refresh area with element id "change" for reporting; the click handler starts
        // the refresh first, then reports the click.
        ReportUtil2.reportElementId(mRefreshLayout, "change");
        mRefreshLayout.setOnClickListener(view -> {
            refreshSeriesList();
            VideoReportAgent.getInstance().onViewClicked(view);
        });
    }

    /**
     * Style 1 gives three columns with an 18dp row gap; any other value, including 0, gives two
     * columns with 14dp.
     */
    private void updateGlvListStyle(int style) {
        //如果style == 1 则改为3列展示 否则2栏
        if (style == 1) {
            mLayoutManager.setSpanCount(PORTRAIT_SPAN_COUNT);
            mItemDecoration.setRowSpacing(DP_18);
        } else {
            mLayoutManager.setSpanCount(LANDSCAPE_SPAN_COUNT);
            mItemDecoration.setRowSpacing(DP_14);
        }
    }

    @Override
    public void setData(Object o) {
        // Input of any other type, or null, is ignored and the current state is kept.
        if (o instanceof ONASeriesPosterList) {
            mOnaSeriesPosterList = (ONASeriesPosterList) o;
            // The title is only overwritten when non-empty, so a reused view keeps its previous
            // title otherwise.
            if (mOnaSeriesPosterList.groupTitle != null
                    && !TextUtils.isEmpty(mOnaSeriesPosterList.groupTitle.title)) {
                mTvTitle.setText(mOnaSeriesPosterList.groupTitle.title);
            }
            // Without a dataKey there is nothing to refresh; INVISIBLE keeps the area's space in
            // the layout, unlike GONE.
            mRefreshLayout.setVisibility(TextUtils.isEmpty(mOnaSeriesPosterList.dataKey) ? INVISIBLE : VISIBLE);
            updateGlvListStyle(mOnaSeriesPosterList.styleType);
            // The same list object is later changed in place by onLoadFinish.
            mSeriesAdapter.setPosterList(mOnaSeriesPosterList);
        }

    }


    /**
     * Runs on a tap of the refresh area. Order: ensure the model, check the spinner guard,
     * schedule the load, then start the spinner.
     */
    public void refreshSeriesList() {
        if (mRefreshModel == null) {
            mRefreshModel = new SeriesPosterListModel();
            mRefreshModel.register(this);
        }
        if (mRefreshAnimator == null) {
            mRefreshAnimator = new LoadingRotateAnimatable(mIvRefresh);
        } else {
            // A running spinner means a request is still pending; onLoadFinish stops it, which
            // allows the next tap.
            if (mRefreshAnimator.isRunning()) {
                return;
            }
        }
        if (mWeakHandler == null) {
            doRefresh();
        } else {
            // The load runs 300 ms later on the main thread.
            mWeakHandler.postDelayed(this::doRefresh, 300L);
        }
        mRefreshAnimator.start();
    }

    private void doRefresh() {
        // Returns without a request when setData has not supplied a list yet.
        if (mOnaSeriesPosterList == null) {
            return;
        }
        // Uses the page context saved by the last successful response; before any response the
        // context is an empty string.
        if (getItemHolderWrapper() != null && getItemHolderWrapper().get("seriesRefreshPageContext") instanceof String) {
            mRefreshModel.loadPosters(mOnaSeriesPosterList.dataKey, (String) getItemHolderWrapper().get("seriesRefreshPageContext"));
        } else {
            mRefreshModel.loadPosters(mOnaSeriesPosterList.dataKey, "");
        }
        // Action 100101 with small position "999" is reported only when report params exist.
        if (!TextUtils.isEmpty(mOnaSeriesPosterList.reportParams)) {
            ActionReporter.reportUserAction(UserActionParamBuilder.create()
                    .actionId(100101)
                    .smallPosition("999"), "", mOnaSeriesPosterList.reportParams);
        }
    }


    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return mItemHolderWrapper;
    }

    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean isCache, SeriesPosterListResponse seriesPosterListResponse) {
        // Stopped before the result is checked, so both the failure and the success path end the
        // spinner.
        if (mRefreshAnimator != null) {
            mRefreshAnimator.stop();
        }
        // Any non-zero error code, a null response or an empty tvList shows a toast and keeps both
        // the current posters and the saved page context.
        if (errCode != 0 || seriesPosterListResponse == null || BaseUtils.isEmpty(seriesPosterListResponse.tvList)) {
            ToastHelper.showToast(R.string.ky);
            return;
        }
        // Saved so the next doRefresh continues from this response's page context.
        withWrapper((Consumer<ONAViewTools.ItemHolderWrapper>) itemHolderWrapper -> itemHolderWrapper.put("seriesRefreshPageContext", seriesPosterListResponse.pageContext));
        if (mOnaSeriesPosterList == null || mOnaSeriesPosterList.tvList == null || mSeriesAdapter == null) {
            return;
        }
        // The contents are replaced in place, so mOnaSeriesPosterList keeps the same list
        // instance, which is then handed to the adapter through setBoards.
        mOnaSeriesPosterList.tvList.clear();
        mOnaSeriesPosterList.tvList.addAll(seriesPosterListResponse.tvList);
        mSeriesAdapter.setBoards(mOnaSeriesPosterList.tvList);
        // Posted so that event 1004 is dispatched on a later main-thread pass, after this callback
        // returns.
        mRlvList.post(() -> ViewEventDispatcher.dispatchEvent(mEventListener, 1004));
    }

    @Override
    public void setViewEventListener(ViewEventListener viewEventListener, int position, String tag) {
        mEventListener = viewEventListener;
    }

    @Override
    public boolean isChildViewNeedReport() {
        return true;
    }

    @Override
    public void setOnActionListener(IActionListener listener) {
    }

}
