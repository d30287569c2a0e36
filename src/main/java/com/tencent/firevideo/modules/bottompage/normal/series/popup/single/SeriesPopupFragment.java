/*
 * Shows a series popup as a row of tabs above a ViewPager of pages, with a tips view for the
 * loading, error and empty states. onCreate reads the arguments and attaches a
 * SeriesPopupNavPresenter that follows the fragment lifecycle. Once the views are found, the
 * presenter loads tabs for dataKey and answers through onResult, and bindTabs then builds the
 * pager adapter. Tab clicks move the pager through onTabSelected, and swipes move the tab row
 * through the page change callbacks; both paths keep currentIndex in step.
 */
package com.tencent.firevideo.modules.bottompage.normal.series.popup.single;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.component.adapter.FragmentStateAdapter;
import com.tencent.firevideo.common.component.fragment.PopupFragment;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.bottompage.normal.series.popup.SeriesPopupListener;
import com.tencent.firevideo.modules.bottompage.normal.series.popup.adapter.SeriesPopupPagerAdapter;
import com.tencent.firevideo.modules.bottompage.normal.series.popup.presenter.IBaseSeriesPresenter;
import com.tencent.firevideo.modules.bottompage.normal.series.popup.presenter.SeriesPopupNavPresenter;
import com.tencent.firevideo.modules.bottompage.normal.series.popup.view.SeriesPopupRecyclerHorizontalNavView;
import com.tencent.firevideo.modules.view.BaseRecyclerTabWidget;
import com.tencent.firevideo.modules.view.CanScrollViewPager;
import com.tencent.firevideo.modules.view.CommonRecyclerTabWidget;
import com.tencent.firevideo.modules.view.tipsview.CommonTipsView;
import com.tencent.firevideo.protocol.qqfire_jce.YooTabModuleInfo;

import java.util.ArrayList;

/**
 * 单个的
 */
public class SeriesPopupFragment extends PopupFragment implements ViewPager.OnPageChangeListener,
        SeriesPopupNavPresenter.NavResultListener, BaseRecyclerTabWidget.OnTabWidgetListener {

    /**
     * Packs the arguments that readArguments reads back, so the keys must match there; fromAction
     * is stored as has_selected_status.
     */
    public static SeriesPopupFragment newInstance(String dataKey, String intentTabId, String videoId, boolean fromAction) {
        Bundle arg = new Bundle(3);
        arg.putString("tabId", intentTabId);
        arg.putString("dataKey", dataKey);
        arg.putString("vid", videoId);
        arg.putBoolean("has_selected_status", fromAction);
        SeriesPopupFragment fragment = new SeriesPopupFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    // 数据相关。
    private String dataKey;
    /**
     * The tab to select. selectTab updates it, and updateSelectedIndex sets it to the first tab's
     * id when nothing was selected yet.
     */
    private String tabId;
    private String vid;
    /**
     * Given to the adapter's constructor; when true, selectTab also passes the video id to the
     * adapter.
     */
    private boolean hasSelectedStatus;

    // tab的内容
    private ArrayList<YooTabModuleInfo> tabInfoList;

    // UI控件
    private CommonTipsView tipsView;
    private CanScrollViewPager viewPager;
    private SeriesPopupPagerAdapter adapter;
    private SeriesPopupRecyclerHorizontalNavView navView;
    private CommonRecyclerTabWidget tabWidget;

    // 数据控制器。
    private IBaseSeriesPresenter<SeriesPopupNavPresenter.NavResultListener> presenter;

    /**
     * 当前选中的索引
     */
    private int currentIndex = -1;

    /**
     * 检查当前是否在顶部。
     *
     * @param scrollY 滚动距离
     * @return true, 在顶部; false, 不在顶部
     */
    public boolean isPageAtTop(float scrollY) {
        // Answers false until bindTabs creates the adapter, and after that the adapter decides.
        if (adapter != null) {
            return adapter.isPageAtTop(scrollY);
        }
        return false;
    }

    public boolean hasAdapter() {
        return adapter != null;
    }

    /**
     * Uses adapter and viewPager without checks, so it needs bindTabs to have run first, which
     * hasAdapter() reports. isSelected is false when tabId names the tab that is already current,
     * and that flag reaches the adapter before the pager moves.
     */
    public void selectTab(String tabId, String videoId) {
        this.tabId = tabId;
        boolean isSelected = updateSelectedIndex();
        if (this.hasSelectedStatus) {
            adapter.propagateTabId(videoId);
        }
        adapter.propagateSelectedStatus(isSelected);
        viewPager.setCurrentItem(currentIndex);
    }

    /**
     * Handed to the adapter when bindTabs creates it, so a listener set after the tabs arrive does
     * not reach the adapter.
     */
    private SeriesPopupListener listener;

    public void setListener(SeriesPopupListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NullSafe.ifPresent(getArguments(), this::readArguments);
        initPresenter();
    }

    private void readArguments(Bundle args) {
        this.dataKey = args.getString("dataKey");
        this.tabId = args.getString("tabId");
        this.vid = args.getString("vid");
        this.hasSelectedStatus = args.getBoolean("has_selected_status");
    }

    /**
     * The presenter observes the fragment lifecycle, and this fragment listens to it, so results
     * come back through onResult.
     */
    private void initPresenter() {
        presenter = new SeriesPopupNavPresenter();
        getLifecycle().addObserver(presenter);
        presenter.addListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cq, container, false);
        com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View root) {
        initTipsView(root);
        initTabWidget(root);
        initViewPager(root);
        // Views are found first, because onResult writes to tipsView and navView.
        requestData();
    }

    private void initTipsView(View root) {
        tipsView = (CommonTipsView) root.findViewById(R.id.m4);
        tipsView.setLoading(true);
        tipsView.setOnClickListener(new TipsClickListener(this));
    }

    /**
     * Retry path from TipsClickListener: the presenter loads again, and the result arrives through
     * onResult.
     */
    final void onTipsClick(View v) {
        NullSafe.ifPresent(presenter, presenter -> presenter.refresh());
    }

    private void initTabWidget(View root) {
        navView = (SeriesPopupRecyclerHorizontalNavView) root.findViewById(R.id.m3);
        tabWidget = navView.getMyTabRecyclerView();
        tabWidget.setIndicatorColor(MiscUtils.getColor(R.color.d));
        tabWidget.setIndicatorLinePaddingBottom(0);
        tabWidget.setOnTabWidgetListener(this);
        tabWidget.setIndicatorHeight(AppUiUtils.getDimenPixelSize(R.dimen.c3));
    }

    private void initViewPager(View root) {
        viewPager = (CanScrollViewPager) root.findViewById(R.id.m5);
    }

    private void requestData() {
        NullSafe.ifPresent(this.presenter, presenter -> presenter.loadModel(this.dataKey));
    }

    @Override
    public FragmentStateAdapter getFragmentHolder() {
        return adapter;
    }

    /**
     * Exposure is reported only for user clicks. A neighbouring tab scrolls smoothly, while a
     * distant one jumps: going from 2 to 3 is a distance of 1, so it is smooth, but going from 0
     * to 4 is a distance of 4, so there is no animation.
     */
    @Override
    public void onTabSelected(int position, boolean isByUser) {
        int preIndex = this.currentIndex;
        this.currentIndex = position;
        if (isByUser) {
            reportTabExposure(position);
        }
        boolean isSmoothScroll = Math.abs(preIndex - position) <= 1;
        viewPager.setCurrentItem(this.currentIndex, isSmoothScroll);
    }

    @Override
    public void onTabReselected(int position) {
        reportTabExposure(position);
    }

    /**
     * Expects tabInfoList to have been set by bindTabs. A null entry is skipped; otherwise the
     * tab's report key and params are sent with a fixed action id.
     */
    private void reportTabExposure(int position) {
        YooTabModuleInfo tab = tabInfoList.get(position);
        if (tab != null) {
            ActionReporter.reportUserAction(UserActionParamBuilder.create().actionId(100101), tab.reportKey, tab.reportParams);
        }
    }

    /**
     * A non-zero errorCode is shown on the tips view, and an empty list shows a message. Otherwise
     * the loading state is cleared, the nav row is shown and filled, and the pages are bound.
     */
    @Override
    public void onResult(int errorCode, ArrayList<YooTabModuleInfo> tabInfos) {
        if (errorCode != 0) {
            tipsView.showErrorCode(errorCode);
        } else if (MiscUtils.isEmpty(tabInfos)) {
            tipsView.showMessage(R.string.ds);
        } else {
            tipsView.setLoading(false);
            navView.setVisibility(View.VISIBLE);
            navView.setTabModules(tabInfos);
            bindTabs(tabInfos);
        }
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        NullSafe.ifPresent(navView, navView -> navView.clearScroller());
    }

    /**
     * The index is resolved before the adapter exists, so the pager and the nav row both start on
     * the same tab.
     */
    private void bindTabs(ArrayList<YooTabModuleInfo> tabInfos) {
        tabInfoList = tabInfos;
        updateSelectedIndex();
        this.adapter = new SeriesPopupPagerAdapter(getChildFragmentManager(), tabInfos, vid, listener, hasSelectedStatus);
        viewPager.setAdapter(this.adapter);
        // A limit equal to the tab count keeps every page alive. With 4 tabs the pager keeps 4
        // pages on each side of the current one, which is more than exist.
        viewPager.setOffscreenPageLimit(tabInfos.size());
        viewPager.addOnPageChangeListener(this);
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(this.currentIndex);
        navView.getMyTabRecyclerView().setShowSelectedBg(true);
        navView.selectTab(currentIndex, true);
    }

    /**
     * 更新选中的索引。
     * 优先从tabId匹配，否则使用上一次的tabIndex
     *
     * @return 匹配到的tab已是当前选中项时返回false，否则返回true
     */
    private boolean updateSelectedIndex() {
        // Example with tabs a, b, c and tabId b: from currentIndex -1, the match at index 1 sets
        // it to 1 and returns true, but if the index is already 1 it returns false. With no match
        // and an index of -1, index 0 is chosen and tabId becomes a.
        if (!MiscUtils.isEmpty(tabInfoList)) {
            int size = this.tabInfoList.size();
            for (int i = 0; i < size; i++) {
                YooTabModuleInfo tabInfo = this.tabInfoList.get(i);
                if (tabInfo.tabId.equals(tabId)) {
                    if (this.currentIndex != i) {
                        this.currentIndex = i;
                    } else {
                        return false;
                    }
                }
            }
        }

        if (this.currentIndex == -1) {
            this.currentIndex = 0;
            if (!MiscUtils.isEmpty(tabInfoList)) {
                this.tabId = tabInfoList.get(0).tabId;
            }
        }
        return true;
    }

    /**
     * Passes the page position and swipe fraction to the nav row while the pager moves.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        navView.setTabOffset(position, positionOffset);
    }

    /**
     * Runs both after swipes and after onTabSelected moves the pager, keeping the tab widget,
     * currentIndex and the nav row's scroll on the selected page.
     */
    @Override
    public void onPageSelected(int position) {
        tabWidget.setCurrentTabByScroll(position);
        tabWidget.postInvalidate();
        this.currentIndex = position;
        navView.scrollToCurrentTab(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
