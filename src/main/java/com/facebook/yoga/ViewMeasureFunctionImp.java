/*
 * Sizes a Yoga node by handing the work to the Android View attached to it. The Yoga constraints
 * become MeasureSpecs, the view measures itself, and its measured width and height are packed back
 * into a Yoga result. The class holds no per-call state, so one shared instance is exposed for
 * reuse.
 */
package com.facebook.yoga;

import android.view.View;
import android.widget.TextView;

import com.tencent.videonative.vnutil.tool.LogUtil;

/**
 * 对View进行测量的方法
 */
public class ViewMeasureFunctionImp implements YogaMeasureFunction
{
    private static final String TAG = "ViewMeasureFunctionImp";

    public static final ViewMeasureFunctionImp VIEW_MEASURE_FUCTION_IMP = new ViewMeasureFunctionImp();

    @Override
    public long measure(YogaNode node, float width, YogaMeasureMode widthMode, float height, YogaMeasureMode heightMode)
    {
        View view = node.getView();
        if (view == null)
        {
            // A node without a view reports a size of zero by zero instead of failing.
            return YogaMeasureOutput.make(0, 0);
        }

        // Float sizes are truncated to int, so a width of 120.7 becomes a 120-pixel spec.
        view.measure(View.MeasureSpec.makeMeasureSpec((int) width, viewMeasureSpecFromYogaMeasureMode(widthMode)),
                View.MeasureSpec.makeMeasureSpec((int) height, viewMeasureSpecFromYogaMeasureMode(heightMode)));
        int defaultW = view.getMeasuredWidth();
        int defaultH = view.getMeasuredHeight();
        if (LogUtil.logLevel <= 0)
        {
            LogUtil.debug(TAG, "measure: viewID=" + view.hashCode() + ",inputSize:(" + width + "," + height
                    + "),outputSize:(" + defaultW + "," + defaultH + "),text='"
                    + (view instanceof TextView ? ((TextView) view).getText() : "") + "'");
        }

        return YogaMeasureOutput.make(defaultW, defaultH);
    }

    /**
     * Only AT_MOST and EXACTLY have a direct Android match; every other mode falls back to
     * UNSPECIFIED.
     */
    private int viewMeasureSpecFromYogaMeasureMode(YogaMeasureMode yogaMeasureMode)
    {
        if (yogaMeasureMode == YogaMeasureMode.AT_MOST)
        {
            return View.MeasureSpec.AT_MOST;
        }
        else if (yogaMeasureMode == YogaMeasureMode.EXACTLY)
        {
            return View.MeasureSpec.EXACTLY;
        }
        return View.MeasureSpec.UNSPECIFIED;
    }
}
