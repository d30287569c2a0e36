/*
 * A bottom bar with two selectable tabs, home at index 0 and message at index 1, plus an extra
 * button. Clicks are debounced and only forwarded to the listener. The view does not change its
 * own highlight when tapped. The highlight moves only when setSelectTab is called.
 */
package com.tencent.firevideo.modules.view.home;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.publish.ui.view.DebouncedClickListener;

/**
 * 首页底部Tab
 */
public class HomeBottomTabView extends LinearLayout {

    private HomeTabItemView homeTab;
    private HomeTabItemView messageTab;

    private OnTabClickListener tabClickListener;
    /**
     * -1 means nothing is selected yet. getTabItem maps -1 to the home tab, so the first
     * setSelectTab call clears home's selected state before it selects the target.
     */
    private int selectedTab = -1;

    public HomeBottomTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public HomeBottomTabView(Context context) {
        this(context, null);
    }

    public HomeBottomTabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    /**
     * Calling again with the current tab does nothing. For example, with tab 0 selected,
     * setSelectTab(1) deselects home, selects message and stores 1.
     */
    public void setSelectTab(int tab) {
        if (selectedTab != tab) {
            getTabItem(selectedTab).setSelected(false);
            getTabItem(tab).setSelected(true);
            selectedTab = tab;
        }
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.kz, this, true);
        homeTab = (HomeTabItemView) findViewById(R.id.ade);
        messageTab = (HomeTabItemView) findViewById(R.id.adg);
        findViewById(R.id.ade).setOnClickListener(new DebouncedClickListener(1000L) {
            @Override
            public void onDebouncedClick(View v) {
                if (tabClickListener != null) {
                    tabClickListener.onTabSelected(0);
                }
            }
        });
        findViewById(R.id.adg).setOnClickListener(new DebouncedClickListener(1000L) {
            @Override
            public void onDebouncedClick(View v) {
                if (tabClickListener != null) {
                    tabClickListener.onTabSelected(1);
                }
            }
        });
        findViewById(R.id.adf).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (tabClickListener != null) {
                    tabClickListener.onExtraClick();
                }
            }
        });
    }


    /**
     * Any index other than 1, including -1, resolves to the home tab.
     */
    private HomeTabItemView getTabItem(int tab) {
        HomeTabItemView tabItem;
        switch (tab) {
            case 0:
                tabItem = homeTab;
                break;
            case 1:
                tabItem = messageTab;
                break;
            default:
                tabItem = homeTab;
        }
        return tabItem;

    }

    /**
     * 设置消息条数
     */
    public void setMessageNum(int msgNum) {
        messageTab.setNum(msgNum);
    }

    public interface OnTabClickListener {
        void onTabSelected(int currentTab);

        void onExtraClick();
    }
}
