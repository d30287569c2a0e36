/*
 * Shows the videos of one track topic in a two-column staggered grid, with a topic indicator to
 * switch topics and a timer counting down to the current topic's end time. onCreateView runs init,
 * which finds the views and sets up tips, then checks the arguments. A missing activity id, track
 * detail, track id, topic time dimension or option shows an error and stops init, so the timer
 * setup, list and adapter are never made. On success, init binds the topic strip and timer,
 * configures the list and attaches a YtdVideoAdapter keyed by activity, topic and track, whose
 * onReport callback updates the footer and tips. Choosing a topic reloads the adapter with a new
 * key, and visibility changes toggle the countdown and exposure reporting.
 */
package com.tencent.firevideo.modules.yooaggre.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.common.global.listener.CommonListeners;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.view.decoration.ContentSpacingDecoration;
import com.tencent.firevideo.modules.view.tipsview.CommonTipsView;
import com.tencent.firevideo.modules.view.tools.StateController;
import com.tencent.firevideo.modules.yooaggre.perf.TimeRecorder;
import com.tencent.firevideo.modules.yooaggre.adapter.YtdVideoAdapter;
import com.tencent.firevideo.modules.yooaggre.tab.TrackBundleUtils;
import com.tencent.firevideo.modules.yooaggre.trackdetail.TrackDetailModel;
import com.tencent.firevideo.modules.yooaggre.util.TopicUtils;
import com.tencent.firevideo.modules.yooaggre.util.TrackUtils;
import com.tencent.firevideo.modules.yooaggre.view.OptionSelectListener;
import com.tencent.firevideo.modules.yooaggre.view.TopicIndicator;
import com.tencent.firevideo.modules.yooaggre.view.TopicTimerView;
import com.tencent.firevideo.protocol.qqfire_jce.TimeDimInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TimeDimOptionInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TrackDetailInfo;
import com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder;
import com.tencent.qqlive.pulltorefresh.BasePullToRefresh;
import com.tencent.qqlive.pulltorefresh.PullStateHelper;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqlive.pulltorefresh.utils.RecyclerViewUtils;
import com.tencent.qqlive.pulltorefresh.recyclerview.ONARecyclerView;
import com.tencent.qqlive.utils.AppNetworkUtils;

public class VideoTabFragment extends CommonFragment implements CommonListeners.ReportListener, Reloadable, TopicTimerView.TimeUpListener, OptionSelectListener, BasePullToRefresh.RefreshingListener, PullToRefreshRecyclerView.RefreshListener {
    /**
     * A pixel size read once when the class loads. It is used for all four list paddings and for
     * both gaps of the item decoration.
     */
    private static final int padding = AppUiUtils.getDimenPixelSize(R.dimen.c3);
    /**
     * Kept so that onDestroyView can take the view out of its parent.
     */
    private View rootView;
    private CommonTipsView tipsView;
    private TopicIndicator topicIndicator;
    private TopicTimerView timerView;
    private PullToRefreshRecyclerView refreshView;
    /**
     * Set in setupRecyclerView from the refresh view's inner list.
     */
    protected ONARecyclerView recyclerView;

    /**
     * These start as empty strings, not null, and stay that way when parsing stops before they are
     * read.
     */
    private String trackId = "";
    private String activityId = "";
    private TrackDetailInfo detailInfo;
    private TimeDimInfo timeDimInfo;
    private TimeDimOptionInfo optionInfo;

    private StateController stateController;
    private Countdown countdown;
    private YtdVideoAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.d4, container, false);
        // init runs inside onCreateView, so the views, timer and adapter are ready before the root
        // view is returned.
        init();
        ReportBinder.bind(this, rootView);
        return rootView;
    }

    /**
     * The root view is taken out of its old container. adapter.detachModel runs and the timer
     * is stopped, so it no longer ticks with no view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        if (adapter != null) {
            adapter.detachModel();
        }
        if (timerView != null) {
            timerView.stopTimer();
        }
    }

    private void init() {
        // Times the whole setup. The time is logged only when every step ran, because an early
        // return skips logElapsed.
        TimeRecorder timeRecorder = new TimeRecorder("加载视频Tab的时间");
        findViews();
        // Tips are set up before the argument check so that showError has a state controller to
        // write to.
        setupTips();
        if (!readArguments()) return;
        bindTopicListener();
        setupTimer();
        bindDetail(detailInfo);
        setupRecyclerView();
        setupAdapter();
        timeRecorder.logElapsed();
    }

    private void findViews() {
        tipsView = (CommonTipsView) rootView.findViewById(R.id.o7);
        topicIndicator = (TopicIndicator) rootView.findViewById(R.id.o8);
        timerView = (TopicTimerView) rootView.findViewById(R.id.o9);
        refreshView = (PullToRefreshRecyclerView) rootView.findViewById(R.id.o_);
    }

    private void setupTips() {
        // Loading is shown from the start, until onReport or showError replaces it.
        stateController = new StateController(tipsView, refreshView);
        tipsView.setOnClickListener(new VideoRetryListener(this));
        stateController.setLoading(true);
    }

    /**
     * Shows loading again and asks the adapter to refresh; the result arrives through onReport.
     */
    final void onRetryClick(View view) {
        stateController.setLoading(true);
        adapter.refresh();
    }

    /**
     * Returns true only when the arguments hold a non-empty activity id and a detail that
     * parseDetail accepts. With no arguments at all it returns false without showing an error.
     */
    private boolean readArguments() {
        if (getArguments() != null) {
            activityId = TrackBundleUtils.getActivityId(getArguments());
            detailInfo = TrackBundleUtils.getTrackDetailInfo(getArguments());
            if (TextUtils.isEmpty(activityId)) {
                LogUtils.logError(" <赛道聚合页> YTDVideoTabFragment", "赛道聚合页->视频Tab中没有从getArguments获取到正确的activityId");
                showError();
                return false;
            }
            return parseDetail(detailInfo);
        }
        return false;
    }

    /**
     * Checks in this order and stops at the first failure with an error: the detail, its tabs and
     * its track are present; the track id is not empty; a topic time dimension exists with at
     * least one option; a topic option exists. On success trackId, timeDimInfo and optionInfo are
     * all set. On failure the fields set before the failing check keep their new values.
     */
    private boolean parseDetail(TrackDetailInfo trackDetailInfo) {
        if (trackDetailInfo == null
                || trackDetailInfo.tabInfos == null
                || trackDetailInfo.trackInfo == null) {
            showError();
            return false;
        }
        trackId = TrackUtils.getTrackId(trackDetailInfo.trackInfo);
        if (TextUtils.isEmpty(trackId)) {
            showError();
            return false;
        }
        timeDimInfo = TopicUtils.getTopicTimeDimInfo(trackDetailInfo.tabInfos);
        if (timeDimInfo == null
                || timeDimInfo.timeDimOptionInfos == null
                || MiscUtils.isEmpty(timeDimInfo.timeDimOptionInfos)) {
            showError();
            return false;
        }
        optionInfo = TopicUtils.getTopicOption(trackDetailInfo);
        if (optionInfo == null) {
            showError();
            return false;
        }
        return true;
    }

    private void bindTopicListener() {
        topicIndicator.setOnTopicSelectedListener(this);
    }

    /**
     * The timer gets a 1000 ms value, the prefix text n1 and this fragment as its time-up
     * listener. It is then kept as the Countdown that visibility changes toggle.
     */
    private void setupTimer() {
        timerView.setCutDownTime(1000L);
        timerView.setPrefixStr(getString(R.string.n1));
        timerView.setTimerUpListener(this);
        countdown = timerView;
    }

    private void bindDetail(TrackDetailInfo trackDetail) {
        // indexOf relies on TimeDimOptionInfo.equals; an option not in the list gives -1 to the
        // indicator.
        int optionIndex = timeDimInfo.timeDimOptionInfos.indexOf(optionInfo);
        topicIndicator.setReportParams(trackId, activityId);
        topicIndicator.setTopics(timeDimInfo, optionIndex);
        // Track status 3 or 0 hides the timer. Otherwise, an option with status 3 shows text pa
        // with the timer stopped, and any other option counts down to its endTime.
        int trackStatus = TrackUtils.getTrackStatus(trackDetail);
        if (trackStatus == 3 || trackStatus == 0) {
            timerView.setVisibility(View.GONE);
        } else if (optionInfo.timeDimOptionStatus == 3) {
            timerView.stopTimer();
            timerView.setText(R.string.pa);
        } else {
            timerView.startCountDown(optionInfo.endTime);
        }
    }

    private void setupRecyclerView() {
        refreshView.setOnRefreshingListener(this);
        // Automatic exposure reporting is turned on and the record of reported items is reset, so
        // items in this list are reported afresh.
        refreshView.setAutoExposureReportEnable(true);
        refreshView.setReportScrollDirection(true);
        refreshView.setVisibility(View.GONE);
        refreshView.clearReportedRecord();
        refreshView.setExposurePicturePlay(true);
        recyclerView = (ONARecyclerView) refreshView.getRefreshableView();
        // Padding on all sides with clipToPadding off lets items scroll through the padding area,
        // and the decoration adds the same spacing between cells of the two-column grid.
        recyclerView.setPadding(padding, padding, padding, padding);
        recyclerView.setClipToPadding(false);
        recyclerView.setStaggeredGridLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(new ContentSpacingDecoration(padding, padding));
    }

    /**
     * The adapter is built only once per fragment instance. A new list view gets it again, reloaded
     * for the default topic that init shows, because onDestroyView detached its model. Its query
     * uses the first option of the default time dimension, or "" as the topic id when there is none.
     */
    private void setupAdapter() {
        if (findDefaultTimeDim() != null) {
            final TimeDimOptionInfo defaultOption = TopicUtils.getFirstTimeDimOption(findDefaultTimeDim().timeDimOptionInfos);
            final String dataKey = new TrackDetailModel.QueryParamsBuilder()
                    .addParam("activityId", activityId)
                    .addParam("topicId", defaultOption != null ? defaultOption.optionId : "")
                    .addParam("trackId", trackId)
                    .build();
            if (adapter == null) {
                adapter = new YtdVideoAdapter(dataKey);
                adapter.setListener(this);
            } else {
                adapter.reload(dataKey);
            }
            // The adapter is set on the refresh view each time, and requestData starts the load
            // whose result reaches onReport.
            refreshView.setAdapter(adapter);
            adapter.requestData();
        }
    }

    /**
     * Becoming visible resumes the countdown, clears the exposure record and then triggers a new
     * report, so the items on screen are reported again each time the page returns.
     */
    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        if (countdown != null) {
            countdown.setRunning(true);
        }
        NullSafe.ifPresent(refreshView, view -> {
            view.clearReportedRecord();
            view.triggerExposureReport();
        });
    }

    @Override
    public void onFragmentInVisible() {
        super.onFragmentInVisible();
        if (countdown != null) {
            countdown.setRunning(false);
        }
    }

    @Override
    public boolean isRefreshReady() {
        // Footer loading needs more than 2 items with the last one on screen: 3 items with the
        // last one visible allow it, and 2 do not.
        boolean enoughItems = adapter.getInnerItemCount() > 2;
        boolean lastItemVisible = RecyclerViewUtils.isLastItemVisible((ONARecyclerView) refreshView.getRefreshableView(), adapter);
        return enoughItems && lastItemVisible;
    }

    @Override
    public void onFooterRefreshing() {
        // loadMore runs only when the adapter exists.
        if (adapter != null) {
            adapter.loadMore();
        }
    }

    /**
     * Same as the rank list, except that an empty list with errCode 0 shows text n5 with an icon.
     */
    @Override
    public void onReport(int errCode, boolean isRefresh, boolean hasMore, boolean isEmpty, Object extra) {
        refreshView.onFooterRefreshDone(isRefresh, hasMore, errCode);
        refreshView.updateFooterMode(hasMore, isEmpty, errCode);
        // The pending header scroll is applied only after a refresh, while the fragment is added
        // and really resumed.
        if (isRefresh && isAdded() && isRealResumed()) {
            refreshView.applyPendingHeaderScroll(true);
        }

        if (stateController != null) {
            if (!isEmpty) {
                this.stateController.setLoading(false);
                this.stateController.refreshState();
            } else {
                if (errCode == 0) {
                    showLoadingTip();
                } else {
                    stateController.showErrorCode(errCode);
                }
            }
        }

        if (isRefresh) {
            refreshView.scrollBy2(0, 0);
        }
    }

    /**
     * Null options are ignored. Offline it only toasts and keeps the current topic. Picking the
     * option already selected is logged and nothing else.
     */
    @Override
    public void onOptionSelected(TimeDimOptionInfo optionInfo, int position, boolean isReSelect) {
        if (optionInfo == null) {
            return;
        }
        LogUtils.logDebug(" <赛道聚合页> YTDVideoTabFragment", "选择主题：" + optionInfo.subject);
        if (!AppNetworkUtils.isConnected(getActivity())) {
            ToastHelper.show(R.string.im);
            return;
        }
        // Only a call with isReSelect true moves the indicator, restarts the countdown for this
        // option's endTime and reloads the adapter with this option's id as topicId. Loading is
        // shown after the request has started. The optionInfo field is not changed here.
        if (isReSelect) {
            topicIndicator.setSelectedTopicPos(position);
            topicIndicator.setText(optionInfo.subject);
            timerView.startCountDown(optionInfo.endTime);
            adapter.reload(new TrackDetailModel.QueryParamsBuilder()
                    .addParam("activityId", activityId)
                    .addParam("topicId", optionInfo.optionId)
                    .addParam("trackId", trackId)
                    .build());
            adapter.requestData();
            stateController.setLoading(true);
        }
    }

    /**
     * When the countdown ends, the timer shows text pa, the same text bindDetail shows for an
     * option with status 3.
     */
    @Override
    public void onTimeUp() {
        timerView.setText(R.string.pa);
    }

    /**
     * Does nothing when init stopped before the adapter was made. Otherwise it refreshes and shows
     * loading.
     */
    @Override
    public void reload() {
        if (adapter != null) {
            adapter.refresh();
            stateController.setLoading(true);
        }
    }

    /**
     * Used for an empty result with errCode 0.
     */
    private void showLoadingTip() {
        if (stateController != null) {
            stateController.showTextWithIcon(MiscUtils.getStringSafe(R.string.n5), R.drawable.hz);
        }
    }

    /**
     * Logs, then shows a fixed error text. It does nothing before setupTips has made the state
     * controller.
     */
    private void showError() {
        if (stateController != null) {
            LogUtils.logError(" <赛道聚合页> YTDVideoTabFragment", "加载视频数据时出错");
            stateController.showText("数据错误");
        }
    }

    /**
     * Reads detailInfo.tabInfos on each call. It is reached only after parseDetail has confirmed
     * that the detail and its tabs are present.
     */
    private TimeDimInfo findDefaultTimeDim() {
        return TopicUtils.getTopicTimeDimInfo(detailInfo.tabInfos);
    }

    @Override
    public void onPullToRefresh() {
        if (refreshView != null) {
            refreshView.startHeaderRefresh();
        }
    }

    /**
     * PullStateHelper keeps the pull state for this fragment, and isRefreshing reads it back.
     */
    @Override
    public void onPullChanged(boolean refreshing) {
        PullStateHelper.applyState(this, refreshing);
    }

    @Override
    public void onRefresh() {}

    @Override
    public boolean isRefreshing() {
        return PullStateHelper.isStateEnabled(this);
    }
}
