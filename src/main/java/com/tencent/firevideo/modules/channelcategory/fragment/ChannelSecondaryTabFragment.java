/*
 * Hosts the second-level category tabs of one channel and embeds a single ChannelSecondaryFragment
 * below them. After reading its arguments, it requests the category list for the first category id
 * through ChannelSecondaryListModel. On a non-empty result it builds a navigation bar from an all
 * tab plus one tab per sub item that has text, then selects the tab matching secondCategoryId.
 * User tab selections switch the data key of the existing list fragment instead of replacing it.
 * Full-screen mode hides the navigation bar.
 */
package com.tencent.firevideo.modules.channelcategory.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.listener.FullScreenListener;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.common.global.actions.FragmentFactory;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.device.ActivityTranslucency;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.channelcategory.model.ChannelSecondaryListModel;
import com.tencent.firevideo.modules.channelcategory.view.ChannelSecondaryHorizontalScrollNav;
import com.tencent.firevideo.modules.home.manager.ChannelListManager;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.view.BaseRecyclerTabWidget;
import com.tencent.firevideo.modules.view.CommonRecyclerTabWidget;
import com.tencent.firevideo.modules.view.RecyclerHorizontalScrollNav;
import com.tencent.firevideo.modules.view.tipsview.CommonTipsView;
import com.tencent.firevideo.protocol.qqfire_jce.IconGridItem;
import com.tencent.firevideo.protocol.qqfire_jce.SubIconGridItem;

import java.util.ArrayList;

public class ChannelSecondaryTabFragment extends CommonFragment implements FullScreenListener,
        ChannelListManager.ChannelListListener, BaseRecyclerTabWidget.OnTabWidgetListener {
    private String sourceId;
    private String firstCategoryId;
    private String secondCategoryId;

    private IconGridItem categoryItem;
    /**
     * After buildNavItems this holds only sub items with text, so subItems.get(i) belongs to
     * navItems.get(i + 1); dataKeyAt relies on this alignment.
     */
    private ArrayList<SubIconGridItem> subItems;

    /**
     * Index 0 always holds the all tab once tabs are built.
     */
    private ArrayList<RecyclerHorizontalScrollNav.TabItem2> navItems = new ArrayList<>();

    private View rootView;

    private CommonTipsView tipsView;
    private ChannelSecondaryHorizontalScrollNav scrollNav;

    private ChannelSecondaryListModel tabModel;

    /**
     * Created once by ensureListFragment; later tab changes reuse this instance.
     */
    private ChannelSecondaryFragment listFragment;

    /**
     * Index into navItems; its data key sets the initial key of the list fragment.
     */
    private int currentIndex;
    private boolean isFullScreen;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.c2, container, false);
        this.rootView = view;
        com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder.bind(this, rootView);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fails only when there are no arguments; the activity is then finished if attached, and
        // no views are set up.
        if (!checkParams()) {
            NullSafe.ifPresent(getActivity(), Activity::finish);
            return;
        }

        initTipsView(view);
        initScrollNav(view);
        loadTabs();
    }

    private boolean checkParams() {
        Bundle data = getArguments();
        if (data == null) {
            if (tipsView != null) {
                tipsView.showMessage(R.string.ds);
            }
            return false;
        }

        this.sourceId = data.getString("sourceId");
        this.firstCategoryId = data.getString("firstCategoryId");
        this.secondCategoryId = data.getString("secondCategoryId");
        LogUtils.logInfoFormat("ChannelSecondaryTabFragment", "checkParams: mSourceId=" + sourceId
                + ", mFirstCategoryId=" + firstCategoryId + ", mSecondCategoryId=" + secondCategoryId);
        // Null or empty falls back to ALL_ID, the all tab's key, so the first tab gets selected.
        if (MiscUtils.isEmpty(secondCategoryId)) {
            secondCategoryId = "ALL_ID";
        }
        return true;
    }

    private void initTipsView(View view) {
        tipsView = (CommonTipsView) view.findViewById(R.id.jy);
        tipsView.setOnClickListener(new ChannelSecondaryTabClickListener(this));
        tipsView.setLoading(true);
    }

    /**
     * Needs tabModel, which loadTabs creates.
     */
    final void retryLoad(View view) {
        //重试前显示loading
        tipsView.setLoading(true);
        tabModel.reload();
    }

    private void initScrollNav(View view) {
        scrollNav = (ChannelSecondaryHorizontalScrollNav) view.findViewById(R.id.jz);

        CommonRecyclerTabWidget myTabRecyclerView = scrollNav.getMyTabRecyclerView();
        myTabRecyclerView.setClipToPadding(false);
        myTabRecyclerView.setOvalUnderline(false);
        myTabRecyclerView.setOnTabWidgetListener(this);
    }

    private void loadTabs() {
        // The request carries only the first category id, and onChannelListLoaded reads only the
        // first returned item.
        ArrayList<String> ids = new ArrayList<>();
        ids.add(firstCategoryId);
        tabModel = new ChannelSecondaryListModel(sourceId, ids);
        tabModel.setListener(this);
        tabModel.reload();
    }

    @Override
    public void onChannelListLoaded(int errCode, boolean isEmpty) {
        // errCode 0 with no items shows the no-content message and anything else shows the error
        // code; the listener stays attached, so a retry from the tips view reports back here.
        if (isEmpty) {
            if (errCode == 0) {
                tipsView.showMessage(R.string.ds);
            } else {
                tipsView.showErrorCode(errCode);
            }
            return;
        }

        // Detached after the first non-empty result, so later loads through this model do not
        // rebuild the tabs.
        tabModel.setListener(null);
        tipsView.setLoading(false);

        categoryItem = tabModel.getItemList().get(0);
        if (categoryItem == null) {
            tipsView.showMessage(R.string.ds);
            return;
        }

        subItems = categoryItem.item;
        if (MiscUtils.isEmpty(subItems)) {
            tipsView.showMessage(R.string.ds);
            return;
        }

        // Cleared first so building again cannot stack duplicate tabs.
        navItems.clear();
        buildNavItems();
        setupNav();
    }

    private void buildNavItems() {
        // The all tab uses the category's own page report data.
        RecyclerHorizontalScrollNav.TabItem2 item = new RecyclerHorizontalScrollNav.TabItem2();
        item.key = "ALL_ID";
        item.title = "全部";
        item.pageReport = categoryItem.pageData;
        navItems.add(item);
        ArrayList<SubIconGridItem> validItems = new ArrayList<>();
        for (SubIconGridItem subItem : subItems) {
            // Items that are null or have no text are left out of both lists, e.g. sub items A,
            // null, B give tabs ALL, A, B and subItems A, B.
            if (subItem == null || subItem.text == null) {
                continue;
            }

            RecyclerHorizontalScrollNav.TabItem2 navItem = new RecyclerHorizontalScrollNav.TabItem2();
            navItem.key = subItem.id;
            navItem.title = subItem.text.text;
            navItem.pageReport = subItem.pageData;
            navItems.add(navItem);
            validItems.add(subItem);
        }
        subItems = validItems;
    }

    private void setupNav() {
        scrollNav.setTabs(navItems);
        scrollNav.getMyTabRecyclerView().setShowSelectedBg(false);

        // Falls back to 0 when the id is missing or not found.
        int index = indexOfCategory(secondCategoryId);
        // Recorded and reported here directly, since onTabSelected acts only on selections made by
        // the user.
        selectIndex(index);
        scrollNav.selectTab(index, true);

        // Runs after selectIndex so the new list fragment starts with the selected tab's data key.
        ensureListFragment();
    }

    /**
     * Linear search over tab keys; null, empty or unknown keys give 0, the all tab, e.g. the key
     * of the second valid sub item gives 2.
     */
    public int indexOfCategory(String dataKey) {
        if (MiscUtils.isEmpty(dataKey)) {
            return 0;
        }
        for (int i = 0; i < navItems.size(); i++) {
            if (MiscUtils.objectsEqual(navItems.get(i).key, dataKey)) {
                return i;
            }
        }
        return 0;
    }

    private void selectIndex(int index) {
        currentIndex = index;

        // The index must lie within navItems; the tab's report data is attached to the root view.
        ReportUtil2.reportPage(rootView, navItems.get(index).pageReport);
    }

    private void ensureListFragment() {
        if (listFragment != null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("sourceId", sourceId);
        bundle.putString("channelCategoryDataKey", dataKeyAt(currentIndex));

        listFragment = FragmentFactory.createChannelCategoryListFragment(bundle);
        // When the activity is finishing, the fragment is created but not added;
        // commitAllowingStateLoss avoids the exception a plain commit throws after state is saved.
        if (!ActivityTranslucency.isActivityFinishing((Context) getActivity())) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.k0, listFragment);
            ft.commitAllowingStateLoss();
        }
    }

    public String dataKeyAt(int position) {
        // Position 0 maps to the category's key and position n to subItems.get(n - 1), e.g. 1
        // gives the first valid sub item's key.
        return position == 0 ? categoryItem.dataKey : subItems.get(position - 1).dataKey;
    }

    @Override
    public void onTabSelected(int tabIndex, boolean byUser) {
        // Selections the user did not make are ignored.
        if (!byUser) {
            return;
        }
        // With n sub items the valid tabs are 0 to n, so larger indices have no data key.
        if (tabIndex > subItems.size()) {
            return;
        }

        // Assumes setupNav has already created the list fragment.
        listFragment.updateCategoryDataKey(dataKeyAt(tabIndex));
        selectIndex(tabIndex);

        scrollNav.scrollToCurrentTab(true);
    }

    @Override
    public void onTabReselected(int tabIndex) {
        // Reselecting a tab always asks the list for the fixed position 2.
        selectListTab(2);
    }

    public void selectListTab(final int position) {
        if (listFragment == null) {
            return;
        }

        listFragment.showPosition(position);
    }

    @Override
    public void setFullScreenModel(boolean active) {
        isFullScreen = active;

        scrollNav.setVisibility(active ? View.GONE : View.VISIBLE);
    }
}
