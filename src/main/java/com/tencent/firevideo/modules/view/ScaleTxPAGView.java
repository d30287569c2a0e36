/*
 * Hosts one TxPAGView, created in every constructor, and sizes it by the scale passed to setScale.
 * onMeasure takes the container's own size from the specs and measures the child exactly at that
 * size times scale, then onLayout centres the child so the inverse view scale shrinks or grows it
 * about its centre onto the container's box. Until a valid setScale call, scale is 0 and the child
 * is measured at 0 by 0.
 */
package com.tencent.firevideo.modules.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.pag.view.TxPAGView;

/**
 * 包含一个 TxPAGView 的容器：子 View 按 scale 比例测量，再按 1/scale 缩放并居中摆放。
 */
public class ScaleTxPAGView extends FrameLayout {
    private static final String TAG = "ScaleTxPAGView";

    private TxPAGView pagView;
    /**
     * Zero until a valid setScale; only positive values are ever stored.
     */
    private float scale;

    public ScaleTxPAGView(@NonNull Context context) {
        super(context);
        initView();
    }

    public ScaleTxPAGView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ScaleTxPAGView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        pagView = new TxPAGView(getContext());
        addView(pagView);
    }

    public TxPAGView getPAGView() {
        return pagView;
    }

    /**
     * @param scale pagView 相对于本 View 的尺寸比例，<= 0 时忽略
     */
    public void setScale(float scale) {
        if (scale <= 0) {
            LogUtils.logErrorWithThrowable(TAG, "setScale() scale is invalid, scale:" + scale, new Throwable());
            return;
        }
        // Equal values skip the relayout; the view scale is the inverse so the measured
        // enlargement and the drawn shrink cancel out.
        if (this.scale != scale) {
            this.scale = scale;
            pagView.setScaleX(1.f/scale);
            pagView.setScaleY(1.f/scale);
            requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Offsets go negative when the child is larger: a 100 by 50 container with scale 2
        // measures the child at 200 by 100 and places it at -50, -25; the 0.5 view scale about its
        // centre then covers 0 to 100 by 0 to 50.
        int l = (int) ((getMeasuredWidth() - pagView.getMeasuredWidth()) / 2.0f);
        int t = (int) ((getMeasuredHeight() - pagView.getMeasuredHeight()) / 2.0f);
        pagView.layout(l, t, l + pagView.getMeasuredWidth(), t + pagView.getMeasuredHeight());
        logDebug("onMeasure child left:" + l
                + " top:" + t
                + " width:" + pagView.getMeasuredWidth()
                + " height:" + pagView.getMeasuredHeight()
                + " scaledWidth:" + pagView.getMeasuredWidth() * pagView.getScaleX()
                + " scaleHeight:" + pagView.getMeasuredHeight() * pagView.getScaleY());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes come from the specs alone, not from the child, so the container's size does not
        // depend on scale.
        setMeasuredDimension(
                getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        int child = (int) (getMeasuredWidth() * scale);
        int childHeight = (int) (getMeasuredHeight() * scale);
        measureChildWithMargins(
                pagView,
                MeasureSpec.makeMeasureSpec(child, MeasureSpec.EXACTLY),
                0,
                MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY),
                0);
        logDebug("onMeasure mPAGView width:" + child
                + " height:" + childHeight);
    }

    private void logDebug(String msg) {
        if (DebugConfig.isDebugEnabled()) {
            LogUtils.logDebug(TAG, msg);
        }
    }
}
