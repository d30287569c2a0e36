/*
 * Wraps a CommonTipsView in a NestedScrollView and keeps the container's visibility in step with
 * the tips it shows. Callers change visibility, tip status and the tips click listener through
 * this class, and each call is passed on to the inner tips view.
 */
package com.tencent.firevideo.modules.view.tipsview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.racerank.RaceRankUtils;

public class ScrollCommonTipsView extends NestedScrollView {

    //tips组件
    private CommonTipsView tipsView;

    public ScrollCommonTipsView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public ScrollCommonTipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ScrollCommonTipsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Stretches the inflated child to the scroll view's height whenever its content is shorter
        // than that height.
        setFillViewport(true);

        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.ha, this);
        tipsView = rootView.findViewById(R.id.a27);
    }

    /**
     * 设置tipsView是否可见
     * @param visible tipsView是否可见，true：显示， false：不显示
     */
    public void setTipsVisible(boolean visible) {
        // Hidden means GONE rather than INVISIBLE, so the hidden container takes up no layout
        // space.
        RaceRankUtils.setVisibility(this, visible ? VISIBLE : GONE);

        tipsView.setTipsVisible(visible);
    }

    /**
     * 显示相应TIPS
     * @param tipStatus TIPS状态
     */
    public void showTip(int tipStatus) {
        // Makes the container visible first, so a tip shown after setTipsVisible(false) can still
        // be seen.
        RaceRankUtils.setVisibility(this, VISIBLE);

        tipsView.showTip(tipStatus);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
    }

    /**
     * 设置tips的点击事件
     */
    public void setTipsClickListener(View.OnClickListener l) {
        // The listener goes to the inner tips view. setOnClickListener on this class registers on
        // the scroll container instead.
        tipsView.setOnClickListener(l);
    }
}
