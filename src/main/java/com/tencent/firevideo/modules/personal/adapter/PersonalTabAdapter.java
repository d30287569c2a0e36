/*
 * Supplies the fragments and tab titles for a ViewPager of user tabs. Three fixed TabEntry records
 * give each tab a key and a title. When showAll is false the last one is left out, both for the
 * tab list and for key lookup. Each page is a BaseUserFragment created by FragmentFactory from the
 * user id, type and tab position, with the UserTabFragment set as its page listener.
 */
package com.tencent.firevideo.modules.personal.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.adapter.FragmentStateAdapter;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.common.global.actions.FragmentFactory;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.personal.profile.BaseUserFragment;
import com.tencent.firevideo.modules.personal.profile.UserTabFragment;
import com.tencent.firevideo.modules.view.navigation.TabWidgetHelper;

import java.util.ArrayList;

public class PersonalTabAdapter extends FragmentStateAdapter {

    /**
     * Order matters: the array index is the page position and the tab tag, and the last entry is
     * the one dropped when showAll is false.
     */
    private static final TabEntry[] TABS = {
            new TabEntry("1", MiscUtils.getStringSafe(R.string.by)),
            new TabEntry("2", MiscUtils.getStringSafe(R.string.aq)),
            new TabEntry("3", MiscUtils.getStringSafe(R.string.n4))
    };

    private String userId;
    private int type;
    private boolean showAll;
    private UserTabFragment option;

    private final ArrayList<TabWidgetHelper.TabInfo> tabItems = new ArrayList<>();

    @Override
    public CommonFragment getCurrentPageView() {
        return getCurrentFragment();
    }

    public PersonalTabAdapter(FragmentManager fm, String userId, int type, boolean showAll, UserTabFragment option) {
        super(fm);
        this.userId = userId;
        this.type = type;
        this.showAll = showAll;
        this.option = option;

        initTabs();
    }

    private void initTabs() {
        // With showAll false only the first two entries are added, so tabs get tags "0" and "1"
        // and getCount returns 2.
        int size = showAll ? TABS.length : TABS.length - 1;
        for (int i = 0; i < size; i++) {
            com.tencent.firevideo.modules.view.navigation.TabWidgetHelper.TabInfo tabInfo = new com.tencent.firevideo.modules.view.navigation.TabWidgetHelper.TabInfo();
            tabInfo.tag = String.valueOf(i);
            tabInfo.title = TABS[i].title;
            tabItems.add(tabInfo);
        }
    }

    public static int indexOfType(boolean showAll, String type) {
        int size = showAll ? TABS.length : TABS.length - 1;
        for (int i = 0; i < size; i++) {
            // Keys are compared as strings. An unknown key, or key "3" while showAll is false,
            // falls back to position 0.
            if (TextUtils.equals(TABS[i].key, type)) {
                return i;
            }
        }
        return 0;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // The pager position is passed straight to the factory as the tab index, and every page
        // shares the same listener.
        BaseUserFragment baseUserFragment = FragmentFactory.createUserFragment(userId, type, position, true);
        baseUserFragment.setPageListener(option);
        return baseUserFragment;
    }

    @Override
    public int getCount() {
        return tabItems.size();
    }

    public ArrayList<TabWidgetHelper.TabInfo> getTabs() {
        return tabItems;
    }

    public BaseUserFragment getFragmentAt(int position) {
        return (BaseUserFragment) getFragment(position);
    }

    public BaseUserFragment getCurrentFragment() {
        // Casts the base adapter's current fragment; every page comes from createFragment, so it
        // is a BaseUserFragment or null.
        return (BaseUserFragment) currentFragment;
    }

    private static final class TabEntry {

        String key;
        String title;

        TabEntry(String key, String title) {
            this.key = key;
            this.title = title;
        }
    }
}
