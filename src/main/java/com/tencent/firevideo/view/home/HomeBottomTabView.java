/*
 * A horizontal bottom bar that inflates two tab items and a publish button from a layout and turns
 * their clicks into OnTabClickListener callbacks. Tab clicks are throttled and report index 0 or
 * 1, while the publish button reports through onPublishTabClick. A click does not move the
 * highlight; the owner must call setSelectTab to do that. setMessageNum sends a count to the
 * second tab.
 */
package com.tencent.firevideo.view.home;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.publish.ui.view.ThrottleClickListener;

public class HomeBottomTabView extends LinearLayout {
    private HomeTabItemView firstTab;
    private HomeTabItemView secondTab;
    /**
     * -1 means no tab is selected yet. getTabItem maps it to the first tab, so the first
     * setSelectTab call just deselects the first tab.
     */
    private int selectedTab = -1;
    private OnTabClickListener tabClickListener;

    public interface OnTabClickListener {
        void onTabClick(int tabIndex);

        void onPublishTabClick();
    }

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

    public void setOnTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }


    /**
     * Clears the old highlight before setting the new one, and any index other than 0 or 1 falls
     * back to the first tab. For example, going from -1 to 1 deselects the first tab and selects
     * the second.
     */
    public void setSelectTab(int position) {
        if (this.selectedTab == position) {
            return;
        }
        getTabItem(this.selectedTab).setSelected(false);
        getTabItem(position).setSelected(true);
        selectedTab = position;
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.hv, this, true);
        firstTab = (HomeTabItemView) findViewById(R.id.a1t);
        secondTab = (HomeTabItemView) findViewById(R.id.a1v);
        // Both tab buttons wait 1000 ms between clicks, and the publish button uses the default
        // interval of ThrottleClickListener.
        findViewById(R.id.a1t).setOnClickListener(new ThrottleClickListener(1000L) {
            @Override
            public void onThrottleClick(View v) {
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(0);
                }
            }
        });
        findViewById(R.id.a1v).setOnClickListener(new ThrottleClickListener(1000L) {
            @Override
            public void onThrottleClick(View v) {
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(1);
                }
            }
        });
        findViewById(R.id.a1u).setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                if (tabClickListener != null) {
                    tabClickListener.onPublishTabClick();
                }
            }
        });
    }

    private HomeTabItemView getTabItem(int currentTab) {
        HomeTabItemView currentTabView;
        switch (currentTab) {
            case 0:
                currentTabView = firstTab;
                break;
            case 1:
                currentTabView = secondTab;
                break;
            default:
                currentTabView = firstTab;
                break;
        }
        return currentTabView;
    }

    public void setMessageNum(int number) {
        secondTab.setNum(number);
    }
}
