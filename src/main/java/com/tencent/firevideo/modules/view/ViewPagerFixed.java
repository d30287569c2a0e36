package com.tencent.firevideo.modules.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.firevideo.common.utils.LogUtils;

/**
 * ViewPager that drops a touch event it fails on (ViewPager throws on a pointer index that a
 * multi-touch gesture has already lifted) instead of crashing.
 */
public class ViewPagerFixed extends ViewPager {
    private static final String TAG = "ViewPagerFixed";

    public ViewPagerFixed(@NonNull Context context) {
        super(context);
    }

    public ViewPagerFixed(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            LogUtils.logInfoFormat(TAG, "onInterceptTouchEvent: %s", e.toString());
            return false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            LogUtils.logInfoFormat(TAG, "onTouchEvent: %s", e.toString());
            return false;
        }
    }
}
