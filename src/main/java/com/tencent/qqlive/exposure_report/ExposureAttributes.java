package com.tencent.qqlive.exposure_report;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.tencent.firevideo.R;

/**
 * Parsed XML options for the exposure layouts. If the attribute is missing, children are scanned
 * (true).
 */
public class ExposureAttributes {

    /**
     * decide if you ask children to do the exposure reporting
     */
    private boolean mIsChildViewNeedReport;

    private ExposureAttributes(boolean isChildviewNeedReport) {
        mIsChildViewNeedReport = isChildviewNeedReport;
    }

    /**
     * Build exposure layout parameter from AttributeSet
     * @param context
     * @param attrs
     * @return exposure layout relative parameter
     */
    static ExposureAttributes with(Context context, AttributeSet attrs) {
        // A null context, null attrs or no styled array all fall back to defaults(), which scans
        // children.
        if (context == null || attrs == null) {
            return defaults();
        }

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ExposureLayout);
        if (array == null) {
            return defaults();
        }

        ExposureAttributes attributes = with(array);
        // The array is recycled only after with(array) has read every value. A recycled TypedArray
        // must not be read again.
        array.recycle();
        return attributes;
    }

    /**
     * Build exposure layout parameter from TypedArray
     * @param typedArray
     * @return exposure layout parameter
     */
    static ExposureAttributes with(TypedArray typedArray) {
        if (typedArray == null) {
            return defaults();
        }

        // If the XML omits the attribute, this gives true, the same as defaults().
        boolean isChildviewNeedReport = typedArray.getBoolean(
                R.styleable.ExposureLayout_isChildViewNeedReport,
                true);
        return new ExposureAttributes(isChildviewNeedReport);
    }

    /**
     * create default exposure layout parameter
     * @return default exposure layout parameter
     */
    static ExposureAttributes defaults() {
        return new ExposureAttributes(true);
    }

    boolean isChildViewNeedReport() {
        return mIsChildViewNeedReport;
    }

    void setChildViewNeedReport(boolean needReport) {
        mIsChildViewNeedReport = needReport;
    }
}
