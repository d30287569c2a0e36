/*
 * Hosts the rank page of a track. It reads the track detail and activity id from its arguments,
 * fills RankTabView with the rank tab's time dimensions, and shows one RankListFragment per chosen
 * dimension in the container with id ii. Choosing a tab in RankTabView, or a reload call, goes
 * through showTab, which reuses the cached list fragment for that dimension, shows it and hides
 * the one shown before. The fields activityId, trackInfo and timeDimInfo keep the current
 * selection so reload can repeat it. loadContent runs only once tabView has been found in
 * onCreateView.
 */
package com.tencent.firevideo.modules.yooaggre.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.yooaggre.presenter.ActivityPresenter;
import com.tencent.firevideo.modules.yooaggre.tab.TrackBundleUtils;
import com.tencent.firevideo.modules.yooaggre.util.TrackDetailTabUtils;
import com.tencent.firevideo.modules.yooaggre.view.RankTabView;
import com.tencent.firevideo.protocol.qqfire_jce.TimeDimInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TrackDetailInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TrackDetailTabInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TrackInfo;
import com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder;

import java.util.ArrayList;

public class RankContainerFragment extends CommonFragment implements Reloadable {
    private String activityId;
    private TrackInfo trackInfo;
    private TimeDimInfo timeDimInfo;
    private RankTabView tabView;

    /**
     * The arguments should hold what TrackBundleUtils reads back in loadContent: the track detail
     * and the activity id.
     */
    public static Fragment newInstance(Bundle args) {
        final Fragment fragment = new RankContainerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Holds the list fragment on screen. showTab hides it when another fragment takes its place,
     * and a non-null value tells showTab that a first tab was already shown.
     */
    private Fragment tabFragment;
    private ActivityPresenter studyFmPresenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.ca, container, false);
        // The presenter's life matches the view's: it is attached here, then detached and cleared
        // in onDestroyView.
        studyFmPresenter = new ActivityPresenter(getActivity());
        studyFmPresenter.attach();
        tabView = (RankTabView) rootView.findViewById(R.id.kp);
        ReportBinder.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (studyFmPresenter != null) {
            studyFmPresenter.detach();
            studyFmPresenter = null;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading waits until this point so that tabView from onCreateView is already set.
        loadContent();
    }

    private void loadContent() {
        final Bundle arguments = getArguments();
        final TrackDetailInfo trackDetailInfo = TrackBundleUtils.getTrackDetailInfo(arguments);
        activityId = TrackBundleUtils.getActivityId(arguments);
        if (trackDetailInfo != null) {
            trackInfo = trackDetailInfo.trackInfo;
            final ArrayList<TrackDetailTabInfo> tabInfos = trackDetailInfo.tabInfos;
            if (!MiscUtils.isEmpty(tabInfos)) {
                // The rank tab is the one of type 2, the type TabManager creates this page for, so
                // a track whose only tab is the rank tab shows it too.
                final TrackDetailTabInfo rankBean = TrackDetailTabUtils.findTabByType(tabInfos, 2);
                final ArrayList<TimeDimInfo> timeDimInfos = rankBean != null ? rankBean.optionInfos : null;
                // With no track, or no time dimensions on the rank tab, the tab strip is hidden
                // and timeDimInfo keeps its value, which is null on the first load, so showTab
                // below still runs with a null dimension.
                if (trackInfo == null || MiscUtils.isEmpty(timeDimInfos)) {
                    tabView.setVisibility(View.GONE);
                } else {
                    tabView.setRankingCharts(timeDimInfos);
                    // Each tab change stores the chosen dimension before showTab, so reload and
                    // the selection report use that dimension.
                    tabView.setOnRankTabChangeListener(ti -> {
                        timeDimInfo = ti;
                        showTab(activityId, timeDimInfo, trackInfo);
                    });
                    // The first dimension is the default for the initial showTab below.
                    timeDimInfo = timeDimInfos.get(0);
                }
                // Runs in both branches; nothing is shown only when the detail is null or has no
                // tabs.
                showTab(activityId, timeDimInfo, trackInfo);
            }
        }
    }

    @Override
    public void reload() {
        showTab(activityId, timeDimInfo, trackInfo);
    }

    /**
     * RankListFragment.obtain returns the live cached fragment for this dimension when it has the
     * same activity and track, and otherwise a new one. A new fragment is added to container ii
     * through this fragment's FragmentManager. One that is already added is shown and refreshed,
     * so switching back to a dimension loads its data again.
     */
    private void showTab(String activityId, @Nullable TimeDimInfo dimInfo, @Nullable TrackInfo trackInfo) {
        final FragmentManager fm = getFragmentManager();
        if (fm != null) {
            final FragmentTransaction ft = fm.beginTransaction();
            final RankListFragment tabFragment = RankListFragment.obtain(activityId, dimInfo, trackInfo);
            if (!tabFragment.isAdded()) {
                ft.add(R.id.ii, tabFragment);
            } else {
                ft.show(tabFragment);
                tabFragment.refresh();
            }
            // The previous fragment is hidden only when it is a different one; picking the same
            // dimension again keeps it on screen.
            if (this.tabFragment != null && this.tabFragment != tabFragment) {
                ft.hide(this.tabFragment);
            }
            // The first showTab from loadContent sends no report, because no fragment was shown
            // before it. Later tab changes and reload calls do report.
            if (this.tabFragment != null) {
                reportSubjectSelection(dimInfo == null ? null : dimInfo.timeDimId);
            }
            this.tabFragment = tabFragment;
            // commitAllowingStateLoss lets a tab change or reload commit even after the activity's
            // state was saved, though the change may then be lost when that state is restored.
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Sends a user action with area 4, big position 0 and the dimension id as small position.
     * subject_id comes from the timeDimInfo field, which the tab listener has already set to the
     * same dimension. Empty strings are sent when timeDimInfo or trackInfo is null.
     */
    private void reportSubjectSelection(@Nullable String timeDimId) {
        ActionReporter.reportUserAction(UserActionParamBuilder.create()
                .area("4")
                .bigPosition("0")
                .smallPosition(timeDimId)
                .actionId(100101)
                .type(14)
                .typeExtra("subject_id", timeDimInfo != null ? timeDimInfo.timeDimId : "")
                .typeExtra("rank_cate_id", trackInfo != null ? trackInfo.trackId : "")
                .typeExtra("activity_id", activityId)
        );
    }
}
