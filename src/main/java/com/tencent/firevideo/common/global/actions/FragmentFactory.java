/*
 * Static factory for the app's fragments. Most methods put the given values, or the caller's
 * Bundle, into arguments and call Fragment.instantiate with the application instance and a class
 * name, then cast to the declared return type. Some choose the class from a value: the tab type,
 * the user page index, the live module type or the hasTabFragment flag. createTabFragment and
 * createLiveFragment return null for values they do not match.
 */
package com.tencent.firevideo.common.global.actions;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.bottompage.normal.base.fragment.BaseVideoBottomPageFragment;
import com.tencent.firevideo.modules.bottompage.normal.videoflow.VideoFlowFragment;
import com.tencent.firevideo.modules.bottompage.track.popup.tab.BottomTrackListFragment;
import com.tencent.firevideo.modules.chat.message.SessionListPageFragment;
import com.tencent.firevideo.modules.firelive.livepage.LiveBarrageFragment;
import com.tencent.firevideo.modules.firelive.livepage.LiveH5Fragment;
import com.tencent.firevideo.modules.firelive.livepage.LiveTabFragment;
import com.tencent.firevideo.modules.firelive.livepage.TipsFragment;
import com.tencent.firevideo.modules.home.fragment.ChannelFragment;
import com.tencent.firevideo.modules.home.fragment.ChannelH5Fragment;
import com.tencent.firevideo.modules.home.fragment.HomeTabFragment;
import com.tencent.firevideo.modules.home.fragment.TitleBarFragment;
import com.tencent.firevideo.modules.channelcategory.fragment.ChannelSecondaryFragment;
import com.tencent.firevideo.modules.channelcategory.fragment.ChannelSecondaryTabFragment;
import com.tencent.firevideo.modules.personal.profile.BaseUserFragment;
import com.tencent.firevideo.modules.racerank.fragment.RaceRankFragment;
import com.tencent.firevideo.modules.personal.profile.PersonalFragment;
import com.tencent.firevideo.modules.personal.profile.UserListFragment;
import com.tencent.firevideo.modules.personal.profile.UserNewFragment;
import com.tencent.firevideo.modules.personal.profile.UserProfileFragment;
import com.tencent.firevideo.modules.personal.profile.UserTabFragment;
import com.tencent.firevideo.modules.personal.profile.UserVideoFragment;
import com.tencent.firevideo.modules.search.fragment.SearchAllFragment;
import com.tencent.firevideo.modules.search.fragment.SearchListFragment;
import com.tencent.firevideo.modules.search.fragment.SearchResultFragment;
import com.tencent.firevideo.modules.search.fragment.SearchSmartFragment;
import com.tencent.firevideo.modules.search.fragment.SearchTabFragment;
import com.tencent.firevideo.modules.teenager.page.TeenagerModeFragment;
import com.tencent.firevideo.modules.topic.TopicDetailFragment;
import com.tencent.firevideo.protocol.qqfire_jce.ChannelListItem;
import com.tencent.firevideo.protocol.qqfire_jce.LiveTabModuleInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TabItem;
import com.tencent.firevideo.protocol.qqfire_jce.TrackInfo;

public class FragmentFactory {

    /**
     * Type 1 gives HomeTabFragment, 2 a VideoFlowFragment, 3 UserNewFragment with isShowBack
     * false, 4 a TitleBarFragment channel and 5 SessionListPageFragment without arguments. Any
     * other type leaves fragment null. The shared bundle is passed only for types 1 and 3.
     */
    public static Fragment createTabFragment(TabItem tabItem) {
        Bundle bundle = new Bundle();
        Fragment fragment = null;
        switch (tabItem.type) {
            case 1:
                fragment = Fragment.instantiate(FireApplication.getInstance(), HomeTabFragment.class.getName(), bundle);
                break;
            case 2:
                // The top indent is read as a pixel size from a dimension resource and handed to
                // VideoFlowFragment.newInstance.
                final int topIndent = MiscUtils.getResources().getDimensionPixelSize(R.dimen.gi);
                fragment = createVideoFlowFragment(topIndent);
                break;
            case 5:
                fragment = Fragment.instantiate(FireApplication.getInstance(), SessionListPageFragment.class.getName());
                break;
            case 3:
                bundle.putBoolean("isShowBack", false);
                fragment = Fragment.instantiate(FireApplication.getInstance(), UserNewFragment.class.getName(), bundle);
                break;
            case 4:
                // Returns at once with position 0 and splashEnd true. hasTabFragment true selects
                // TitleBarFragment.
                return createChannelFragment(true, tabItem.type4Item, 0, true);
        }
        return fragment;
    }

    /**
     * Position, title and id are always stored. The channel-info keys, including splash_end, are
     * written only inside the ifPresent callback, and pageData only when it is non-null. The
     * Class<? extends ChannelFragment> type is what lets the cast cover both TitleBarFragment and
     * ChannelFragment.
     */
    public static ChannelFragment createChannelFragment(boolean hasTabFragment, ChannelListItem channelListItem, int position, boolean splashEnd) {
        Bundle bundle = new Bundle();
        bundle.putInt("channelPosition", position);
        bundle.putString("channelTitle", channelListItem.channelTitle);
        bundle.putString("channelId", channelListItem.channelId);
        NullSafe.ifPresent(channelListItem.channelItemInfo, channelItemInfo -> {
            bundle.putInt("channelStyle", channelItemInfo.layoutStyle);
            bundle.putInt("contentType", channelItemInfo.contentType);
            bundle.putInt("channelColumnCount", channelItemInfo.columnCount);
            bundle.putBoolean("splash_end", splashEnd);
            bundle.putSerializable("channelItemInfo", channelItemInfo);
        });
        if (channelListItem.pageData != null) {
            bundle.putSerializable("channelPageData", channelListItem.pageData);
        }
        Class<? extends ChannelFragment> clazz = hasTabFragment ? TitleBarFragment.class : ChannelFragment.class;
        return (ChannelFragment) Fragment.instantiate(FireApplication.getInstance(), clazz.getName(), bundle);


    }

    public static ChannelH5Fragment createChannelH5Fragment(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("channelH5Url", url);
        return (ChannelH5Fragment) Fragment.instantiate(FireApplication.getInstance(), ChannelH5Fragment.class.getName(), bundle);
    }

    public static UserTabFragment createUserCenterFragment(Bundle bundle) {
        return (UserTabFragment) Fragment.instantiate(FireApplication.getInstance(), UserTabFragment.class.getName(), bundle);
    }

    /**
     * The page index is stored as tab_index and also picks the class. Pages 0 and 1 give
     * UserVideoFragment, and any other value gives UserListFragment; for example, page 2 gives
     * UserListFragment.
     */
    public static BaseUserFragment createUserFragment(String userId, int type, int page, boolean isForViewPage) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putInt("type", type);
        bundle.putInt("tab_index", page);
        bundle.putBoolean("is_for_viewpage", isForViewPage);
        switch (page) {
            case 0:
            case 1:
                return (UserVideoFragment) Fragment.instantiate(FireApplication.getInstance(), UserVideoFragment.class.getName(), bundle);
            default:
                return (UserListFragment) Fragment.instantiate(FireApplication.getInstance(), UserListFragment.class.getName(), bundle);
        }
    }

    public static UserProfileFragment createUserFollowFragment(Bundle bundle) {
        return (UserProfileFragment) Fragment.instantiate(FireApplication.getInstance(), UserProfileFragment.class.getName(), bundle);
    }

    /**
     * createSearchHomeFragment and createSearchTipsFragment call instantiate without a Bundle and
     * return SearchListFragment and SearchAllFragment.
     */
    public static SearchListFragment createSearchHomeFragment() {
        return (SearchListFragment) Fragment.instantiate(FireApplication.getInstance(), SearchListFragment.class.getName());
    }

    public static SearchAllFragment createSearchTipsFragment() {
        return (SearchAllFragment) Fragment.instantiate(FireApplication.getInstance(), SearchAllFragment.class.getName());
    }

    public static SearchSmartFragment createSearchResultFragment(Bundle bundle) {
        return (SearchSmartFragment) Fragment.instantiate(FireApplication.getInstance(), SearchSmartFragment.class.getName(), bundle);
    }

    public static SearchTabFragment createSearchTabFragment(Bundle bundle) {
        return (SearchTabFragment) Fragment.instantiate(FireApplication.getInstance(), SearchTabFragment.class.getName(), bundle);
    }

    public static SearchResultFragment createSearchVideoFragment(Bundle bundle) {
        return (SearchResultFragment) Fragment.instantiate(FireApplication.getInstance(), SearchResultFragment.class.getName(), bundle);
    }

    public static PersonalFragment createUserCollectFragment(Bundle bundle) {
        return (PersonalFragment) Fragment.instantiate(FireApplication.getInstance(), PersonalFragment.class.getName(), bundle);
    }

    /**
     * Unlike the other methods, this goes through VideoFlowFragment.newInstance rather than
     * Fragment.instantiate.
     */
    private static VideoFlowFragment createVideoFlowFragment(int topIndent) {
        return VideoFlowFragment.newInstance(topIndent);
    }

    /**
     * The caller picks the class. Fragment.instantiate builds it through its public no-argument
     * constructor, and the generic bound keeps the cast valid.
     */
    public static BaseVideoBottomPageFragment createBottomFragment(Bundle args, Class<? extends BaseVideoBottomPageFragment> fragmentClass) {
        return (BaseVideoBottomPageFragment) Fragment.instantiate(FireApplication.getInstance(), fragmentClass.getName(), args);
    }

    /**
     * Every value is stored under a fixed key; trackInfo goes in as a Serializable.
     */
    public static BottomTrackListFragment createTrackPopupFragment(int tabType, String yooTabId, int modType, String dataKey, String vid, TrackInfo trackInfo) {
        Bundle bundle = new Bundle();
        bundle.putInt("tab_index", tabType);
        bundle.putString("yoo_tab_id", yooTabId);
        bundle.putInt("yoo_mod_type", modType);
        bundle.putString("dataKey", dataKey);
        bundle.putString("vid", vid);
        bundle.putSerializable("trackInfo", trackInfo);
        return (BottomTrackListFragment) Fragment.instantiate(FireApplication.getInstance(), BottomTrackListFragment.class.getName(), bundle);
    }

    public static TopicDetailFragment createTopicFragment(Bundle bundle) {
        return (TopicDetailFragment) Fragment.instantiate(FireApplication.getInstance(), TopicDetailFragment.class.getName(), bundle);
    }

    public static TeenagerModeFragment createTeenagerFragment(Bundle bundle) {
        return (TeenagerModeFragment) Fragment.instantiate(FireApplication.getInstance(), TeenagerModeFragment.class.getName(), bundle);
    }

    /**
     * A null module info returns null. modType 0 gives LiveBarrageFragment, 1 TipsFragment and 2
     * LiveH5Fragment, and any other value returns null. The tab info is set on the instance
     * through setTabInfo; only pid is in the arguments.
     */
    public static LiveTabFragment createLiveFragment(LiveTabModuleInfo liveTabModuleInfo, String pid) {
        LiveTabFragment liveTabFragment = null;
        if (liveTabModuleInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putString("pid", pid);
            switch (liveTabModuleInfo.modType) {
                case 0:
                    liveTabFragment = (LiveTabFragment) Fragment.instantiate(FireApplication.getInstance(), LiveBarrageFragment.class.getName(), bundle);
                    liveTabFragment.setTabInfo(liveTabModuleInfo);
                    break;
                case 1:
                    liveTabFragment = (LiveTabFragment) Fragment.instantiate(FireApplication.getInstance(), TipsFragment.class.getName(), bundle);
                    liveTabFragment.setTabInfo(liveTabModuleInfo);
                    break;
                case 2:
                    liveTabFragment = (LiveTabFragment) Fragment.instantiate(FireApplication.getInstance(), LiveH5Fragment.class.getName(), bundle);
                    liveTabFragment.setTabInfo(liveTabModuleInfo);
                    break;
            }
        }
        return liveTabFragment;

    }

    /**
     * This and the next two methods pass the caller's Bundle straight through as arguments.
     */
    public static ChannelSecondaryTabFragment createChannelCategoryFragment(Bundle bundle) {
        return (ChannelSecondaryTabFragment) Fragment.instantiate(FireApplication.getInstance(),
                ChannelSecondaryTabFragment.class.getName(), bundle);
    }

    public static ChannelSecondaryFragment createChannelCategoryListFragment(Bundle bundle) {
        return (ChannelSecondaryFragment) Fragment.instantiate(FireApplication.getInstance(),
                ChannelSecondaryFragment.class.getName(), bundle);
    }

    public static RaceRankFragment createRaceRankFragment(Bundle bundle) {
        return (RaceRankFragment) Fragment.instantiate(FireApplication.getInstance(),
                RaceRankFragment.class.getName(), bundle);
    }
}
