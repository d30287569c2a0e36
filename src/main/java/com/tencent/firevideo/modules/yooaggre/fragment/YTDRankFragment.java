/*
 * Shows a ranking list for one track: reads the track's detail info from the arguments, fills the
 * tab bar with the time options of the rank tab, and puts the matching RankListFragment into the
 * R.id.i0 container. initData picks the first option, and each tab change and each refresh go
 * through showRankFragment with the stored activity id, option and track. showRankFragment hides
 * the previous list, remembers the new one, and reports a click for each call after the first,
 * refresh calls included.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.component.fragment.BaseFragment;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.yooaggre.presenter.RankPresenter;
import com.tencent.firevideo.modules.yooaggre.util.RankArguments;
import com.tencent.firevideo.modules.yooaggre.util.TrackDetailTabUtils;
import com.tencent.firevideo.modules.yooaggre.view.RankTabView;
import com.tencent.firevideo.protocol.qqfire_jce.TimeDimInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TrackDetailInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TrackDetailTabInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TrackInfo;

import java.util.ArrayList;

public class YTDRankFragment extends BaseFragment implements Refreshable {

    @BindView(R.id.jl)
    RankTabView mRankTabView;

    private TrackInfo trackInfo;
    private String activityId;
    private TimeDimInfo timeDimInfo;
    /**
     * List shown in the container. It is null until the first showRankFragment, which keeps the
     * first display from being reported as a click.
     */
    private Fragment currentFragment;
    private RankPresenter presenter;

    /**
     * Arguments set this way are restored by the framework when it recreates the fragment.
     */
    public static Fragment newInstance(Bundle bundle) {
        Fragment fragment = new YTDRankFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bw, container, false);
        ButterKnife.bind(this, view);
        // A presenter is created for each view and detached in onDestroyView, so it lives as long
        // as the view.
        presenter = new RankPresenter(getActivity());
        presenter.attach();
        com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so mRankTabView is already bound when initData uses it.
        initData();
    }


    private void initData() {
        Bundle bundle = getArguments();
        TrackDetailInfo trackDetailInfo = RankArguments.getTrackDetailInfo(bundle);
        activityId = RankArguments.getActivityId(bundle);
        // With no detail info or no tabs, no list is shown at all.
        if (trackDetailInfo != null) {
            trackInfo = trackDetailInfo.trackInfo;
            ArrayList<TrackDetailTabInfo> tabInfos = trackDetailInfo.tabInfos;
            if (!MiscUtils.isEmpty(tabInfos)) {
                // The rank tab is the one of type 2, also when it is the only tab.
                TrackDetailTabInfo trackDetailTabInfo = TrackDetailTabUtils.findTabByType(tabInfos, 2);
                final ArrayList<TimeDimInfo> optionList = trackDetailTabInfo != null ? trackDetailTabInfo.optionInfos : null;
                // Without a track or options the tab bar is hidden, yet a list is still shown
                // below with the current timeDimInfo, which is null on the first run.
                if (trackInfo == null || MiscUtils.isEmpty(optionList)) {
                    mRankTabView.setVisibility(View.GONE);
                } else {
                    mRankTabView.setRankingCharts(optionList);
                    // The chosen option is stored before the list is shown, so a later refresh
                    // reloads the same tab.
                    mRankTabView.setOnRankTabChangeListener(timeDimInfo1 -> {
                        YTDRankFragment.this.timeDimInfo = timeDimInfo1;
                        showRankFragment(activityId, timeDimInfo1, trackInfo);
                    });
                    // The first option is the default: with options [A, B], A's list shows first
                    // and tapping B swaps in B's list.
                    timeDimInfo = optionList.get(0);
                }
                showRankFragment(activityId, timeDimInfo, trackInfo);
            }
        }
    }

    @Override
    public void refresh() {
        showRankFragment(activityId, timeDimInfo, trackInfo);
    }

    private void showRankFragment(String activityId, @Nullable TimeDimInfo timeDimInfo, @Nullable TrackInfo trackInfo) {
        FragmentManager fragmentManager = getFragmentManager();
        // There is no manager while the fragment is detached, and then nothing is shown or
        // reported.
        if (fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            RankListFragment currentFragment1 = RankListFragment.getInstance(activityId, timeDimInfo, trackInfo);
            // A list already in the manager is shown and reloaded rather than added a second time.
            if (!currentFragment1.isAdded()) {
                transaction.add(R.id.i0, currentFragment1);
            } else {
                transaction.show(currentFragment1);
                currentFragment1.refresh();
            }

            // Skipped when the same instance comes back, since it would otherwise be hidden right
            // after being shown.
            if (currentFragment != null && currentFragment != currentFragment1) {
                transaction.hide(currentFragment);
            }
            String timeDimId = timeDimInfo != null ? timeDimInfo.timeDimId : null;
            if (currentFragment != null) {
                reportRankClick(timeDimId);
            }
            currentFragment = currentFragment1;
            // Commits even after the activity has saved its state, so no IllegalStateException is
            // thrown, though the change may be lost on restore.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 榜单切换点击上报
     *
     * @param subjectId 时间维度Id
     */
    private void reportRankClick(@Nullable String subjectId) {
        // A missing option or track is sent as an empty string.
        ActionReporter.reportUserAction(UserActionParamBuilder.create().area("4").bigPosition("0")
                .smallPosition(subjectId).actionId(100101).type(14)
                .typeExtra("subject_id", timeDimInfo != null ? timeDimInfo.timeDimId : "")
                .typeExtra("rank_cate_id", trackInfo != null ? trackInfo.trackId : "")
                .typeExtra("activity_id", activityId));
    }

}
