/*
 * Shows one paged rank list for a single time dimension of a track, under a header that picks an
 * option and shows a countdown. obtain caches fragments in a static map keyed by TimeDimInfo
 * through weak references, so a container gets back the same live instance for a dimension as long
 * as the activity id and track id match. Once the view exists, onActivityCreated reads the
 * arguments, wires the list, tips and header in that order, and loads. loadData hands the
 * activity, track, dimension and option to YtdRankAdapter, whose onReport callback drives the
 * footer and the tips state. A finished login, becoming visible, a header option change and a
 * retry click all call loadData again.
 */
package com.tencent.firevideo.modules.yooaggre.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.common.global.listener.CommonListeners;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.view.tipsview.CommonTipsView;
import com.tencent.firevideo.modules.view.tools.StateController;
import com.tencent.firevideo.modules.yooaggre.adapter.YtdRankAdapter;
import com.tencent.firevideo.modules.yooaggre.view.YTDRankHeaderView;
import com.tencent.firevideo.protocol.qqfire_jce.TimeDimInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TimeDimOptionInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TrackInfo;
import com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder;
import com.tencent.qqlive.pulltorefresh.BasePullToRefresh;
import com.tencent.qqlive.pulltorefresh.PullStateHelper;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqlive.pulltorefresh.utils.RecyclerViewUtils;
import com.tencent.qqlive.pulltorefresh.recyclerview.ONARecyclerView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class RankListFragment extends CommonFragment implements CommonListeners.ReportListener, BasePullToRefresh.RefreshingListener {
    private YTDRankHeaderView headerView;

    /**
     * Weak values let a fragment that nothing else holds be collected; obtain treats a cleared
     * reference as a miss and overwrites the entry. A null dimension is a valid key, since HashMap
     * allows one null key.
     */
    private static Map<TimeDimInfo, WeakReference<RankListFragment>> instanceCache = new HashMap<>();
    private PullToRefreshRecyclerView refreshView;

    private CommonTipsView tipsView;
    private YtdRankAdapter adapter;
    private StateController stateController;
    private Countdown countdown;

    private String activityId;
    private TrackInfo trackInfo;
    private TimeDimInfo timeDimInfo;
    private TimeDimOptionInfo optionInfo;

    /**
     * Registered in loadArguments and removed in onDestroy. Any finished login reloads the list,
     * whether it succeeded or not, because ret is not checked.
     */
    LoginManager.LoginCallbackAdapter loginListener = new LoginManager.LoginCallbackAdapter() {
        @Override
        public void onLoginFinish(boolean ret, int errorType, int errorCode, String msg) {
            refresh();
        }
    };

    /**
     * On a miss, a new fragment gets the three values in its arguments under the keys rank,
     * track_info and activity_id, which loadArguments and isSameSource read back, and it replaces
     * any earlier entry for the dimension. For example, asking again for the same dimension with
     * another trackId fails isSameSource, so a new fragment is returned and cached in place of the
     * old one.
     */
    public static RankListFragment obtain(String activityId, @Nullable TimeDimInfo timeDimInfo, @Nullable TrackInfo trackInfo) {
        // Reuse the fragment cached for this time dimension while it is still alive
        if (instanceCache.containsKey(timeDimInfo) && instanceCache.get(timeDimInfo) != null && instanceCache.get(timeDimInfo).get() != null
                && isSameSource(instanceCache.get(timeDimInfo).get(), activityId, trackInfo)) {
            return instanceCache.get(timeDimInfo).get();
        }
        RankListFragment rankListFragment = new RankListFragment();
        Bundle args = new Bundle();
        args.putSerializable("rank", timeDimInfo);
        args.putSerializable("track_info", trackInfo);
        args.putString("activity_id", activityId);
        rankListFragment.setArguments(args);
        instanceCache.put(timeDimInfo, new WeakReference<>(rankListFragment));
        return rankListFragment;
    }

    /**
     * Activity ids are compared with TextUtils.equals, so two nulls match. For tracks, two nulls
     * match and one null does not; otherwise only trackId is compared, so other TrackInfo fields
     * may differ.
     */
    private static boolean isSameSource(RankListFragment fragment, String activityId, @Nullable TrackInfo trackInfo) {
        Bundle args = fragment.getArguments();
        if (args == null || !TextUtils.equals(activityId, args.getString("activity_id"))) {
            return false;
        }
        TrackInfo cached = (TrackInfo) args.getSerializable("track_info");
        if (cached == null || trackInfo == null) {
            return cached == trackInfo;
        }
        return TextUtils.equals(cached.trackId, trackInfo.trackId);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cb, container, false);
        // setRetainInstance keeps this fragment object, with its fields and adapter, when the
        // activity is recreated, so the instance cached by obtain stays the one in use.
        setRetainInstance(true);
        ReportBinder.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are looked up here, before onActivityCreated works with them.
        bindViews(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters. loadArguments binds the header, setupList creates the adapter that
        // the header listener and loadData use, and setupTips creates the state controller that
        // loadData needs, so refresh has to come last.
        loadArguments();
        setupList();
        setupTips();
        setupHeader();
        refresh();
    }

    private void bindViews(View rootView) {
        tipsView = rootView.findViewById(R.id.kq);
        headerView = rootView.findViewById(R.id.kr);
        refreshView = rootView.findViewById(R.id.ks);
    }

    private void loadArguments() {
        final Bundle arguments = getArguments();
        if (arguments != null) {
            activityId = arguments.getString("activity_id");
            trackInfo = (TrackInfo) arguments.getSerializable("track_info");
            timeDimInfo = (TimeDimInfo) arguments.getSerializable("rank");
            // The first option of the dimension is the default. With no dimension or no options,
            // optionInfo is left unchanged and passed on as it is.
            if (timeDimInfo != null && !MiscUtils.isEmpty(timeDimInfo.timeDimOptionInfos)) {
                optionInfo = timeDimInfo.timeDimOptionInfos.get(0);
            }
            // The header is bound only when arguments exist.
            headerView.bindTimeDim(timeDimInfo, optionInfo);
            headerView.setRankIds(trackInfo != null ? trackInfo.trackId : "", activityId);
        }
        LoginManager.getInstance().addLoginListener(loginListener);
    }

    private void setupList() {
        refreshView.setOnRefreshingListener(this);
        // The refreshable view is cast to ONARecyclerView, the type that isRefreshReady also works
        // with.
        final ONARecyclerView view = (ONARecyclerView) refreshView.getRefreshableView();
        adapter = new YtdRankAdapter();
        adapter.setListener(this);
        view.setAdapter(adapter);
    }

    private void setupTips() {
        tipsView.setOnClickListener(new RankRetryListener(this));
        stateController = new StateController(tipsView, refreshView);
    }

    final void onRetryClick(View view) {
        loadData();
    }

    private void setupHeader() {
        // Picking another option in the header stores it and reloads the list. A topic status
        // change only redraws the current items.
        headerView.setRankThemeChangedListener(info -> onOptionChanged(info));
        headerView.setRankTopicStatusChangedListener(() -> adapter.doNotifyDataSetChanged());
        // The header's timer is kept as a Countdown so that visibility changes can start and pause
        // it.
        countdown = headerView.getTimerView();
    }

    public void refresh() {
        loadData();
    }

    /**
     * Loading is shown first, and onReport later sets the final state from the adapter's result.
     * Without a track no request is made, and message ds replaces the loading state.
     */
    private void loadData() {
        stateController.setLoading(true);
        if (trackInfo != null) {
            adapter.requestRankData(activityId, trackInfo.trackId, timeDimInfo, optionInfo);
            adapter.refresh();
        } else {
            stateController.setLoading(false);
            stateController.showMessage(R.string.ds);
        }
    }

    /**
     * A null option is stored too, and the request goes out with it.
     */
    private void onOptionChanged(@Nullable TimeDimOptionInfo optionInfo) {
        this.optionInfo = optionInfo;
        loadData();
    }

    /**
     * Becoming visible starts the countdown and reloads, so the list is fetched again each time
     * the page is shown.
     */
    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        if (countdown != null) {
            countdown.setRunning(true);
        }
        refresh();
    }

    @Override
    public void onFragmentInVisible() {
        super.onFragmentInVisible();
        if (countdown != null) {
            countdown.setRunning(false);
        }
    }

    /**
     * Footer loading starts only when more than 5 items are in the list and the last one is on
     * screen. For example, 6 items with the last one visible allow it, and 5 items do not.
     */
    @Override
    public boolean isRefreshReady() {
        boolean enoughItems = adapter.getInnerItemCount() > 5;
        boolean lastItemVisible = RecyclerViewUtils.isLastItemVisible((ONARecyclerView) refreshView.getRefreshableView(), adapter);
        return enoughItems && lastItemVisible;
    }

    /**
     * Asks for the next page; the result comes back through onReport.
     */
    @Override
    public void onFooterRefreshing() {
        if (adapter != null) {
            adapter.loadNextPage();
        }
    }

    /**
     * The footer is updated before the tips. After a refresh, the pending header scroll is applied
     * only while the fragment is added and really resumed.
     */
    @Override
    public void onReport(int errCode, boolean isRefresh, boolean hasMore, boolean isEmpty, Object extra) {
        refreshView.onFooterRefreshDone(isRefresh, hasMore, errCode);
        refreshView.updateFooterMode(hasMore, isEmpty, errCode);
        if (isRefresh && isAdded() && isRealResumed()) {
            refreshView.applyPendingHeaderScroll(true);
        }

        updateStatus(errCode, isEmpty);

        if (isRefresh) {
            refreshView.scrollBy2(0, 0);
        }
    }

    /**
     * A non-empty list ends loading and lets the controller pick a state. An empty list with
     * errCode 0 shows text p6, and an empty list with any other code shows that code.
     */
    private void updateStatus(int errCode, boolean isEmpty) {
        if (stateController != null) {
            if (!isEmpty) {
                this.stateController.setLoading(false);
                this.stateController.refreshState();
            } else {
                if (errCode == 0) {
                    stateController.showText(MiscUtils.getStringSafe(R.string.p6));
                } else {
                    stateController.showErrorCode(errCode);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the adapter and stops the header timer if they were created, then removes the
        // login listener so logins no longer reload this fragment.
        NullSafe.ifPresent(adapter, YtdRankAdapter::release);
        NullSafe.ifPresent(headerView, YTDRankHeaderView::stopTimer);
        LoginManager.getInstance().removeLoginListener(loginListener);
    }

    /**
     * PullStateHelper keeps the pull state for this fragment, and isRefreshing reads it back.
     */
    @Override
    public void onPullChanged(boolean refreshing) {
        PullStateHelper.applyState(this, refreshing);
    }

    /**
     * A header pull needs no action here.
     */
    @Override
    public void onRefresh() {}

    @Override
    public boolean isRefreshing() {
        return PullStateHelper.isStateEnabled(this);
    }
}
