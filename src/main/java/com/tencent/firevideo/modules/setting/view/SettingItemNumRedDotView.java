/*
 * Message-center row view with two indicators, a number badge and a plain red dot, shown at most
 * one at a time. showNumberTips and showRedDot each hide the other, and hideAllTips hides both.
 * setNumRedDotTipsContent only sets the count and leaves visibility unchanged.
 */
package com.tencent.firevideo.modules.setting.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.home.channel.view.NewMsgNumberTipsView;
import com.tencent.firevideo.modules.view.tools.ViewPaddings;

/**
 * 消息中心入口
 */
public class SettingItemNumRedDotView extends SettingItemView {
    private NewMsgNumberTipsView numberTips;
    private View redDot;

    public SettingItemNumRedDotView(Context context) {
        this(context, null);
    }

    public SettingItemNumRedDotView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemNumRedDotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after the base constructor has inflated this class's layout, so both indicator
        // views can be found.
        initViews();
    }

    private void initViews() {
        numberTips = findViewById(R.id.ad_);
        redDot = findViewById(R.id.ad9);
        // Replaces the symmetric padding set by the base view with separate start and end
        // paddings.
        setPadding(ViewPaddings.ITEM_START_PADDING, 0, ViewPaddings.ITEM_END_PADDING, 0);
    }

    public void setNumRedDotTipsContent(int unreadCount) {
        numberTips.setNumber(unreadCount);
    }

    public void showNumberTips() {
        numberTips.setVisibility(VISIBLE);
        redDot.setVisibility(GONE);
    }

    public void showRedDot() {
        redDot.setVisibility(VISIBLE);
        numberTips.setVisibility(GONE);
    }

    public void hideAllTips() {
        redDot.setVisibility(GONE);
        numberTips.setVisibility(GONE);
    }

    @Override
    protected int getLayoutId() {
        // Called from the base constructor before this class's fields are set, so it must not
        // depend on them.
        return R.layout.mq;
    }
}
