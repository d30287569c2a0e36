/*
 * Horizontal divider item: setData colors the inner split view from the ONASplitLine's color, with
 * R.color.s as the fallback, and turns its four dp paddings into this layout's pixel padding. The
 * reporting members return null or 0 and provide no wrapper.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.ONASplitLine;
import com.tencent.qqlive.exposure_report.ExposureData;

import java.util.ArrayList;

public class ONASplitLineView extends LinearLayout implements IONAView {

    private View split;

    public ONASplitLineView(Context context) {
        super(context);
        initView(context);
    }

    public ONASplitLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ONASplitLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.gd, this);
        split = findViewById(R.id.vj);
    }

    @Override
    public void setData(Object viewData) {
        // Data of any other type, or null, is ignored and the previous color and padding stay.
        if (viewData instanceof ONASplitLine) {
            ONASplitLine line = (ONASplitLine) viewData;
            split.setBackgroundColor(ColorUtils2.parseColorOrDefault(line.color,
                    ColorUtils2.getColor(R.color.s)));
            // Paddings arrive in dp and are converted per side; for example, a leftPadding of 12
            // on a density of 2 gives 24 px.
            setPadding(
                    DensityUtils.dipToPx(getContext(), line.leftPadding),
                    DensityUtils.dipToPx(getContext(), line.topPadding),
                    DensityUtils.dipToPx(getContext(), line.rightPadding),
                    DensityUtils.dipToPx(getContext(), line.bottomPadding)
            );
        }
    }

    @Override
    public ArrayList<ExposureData> getExposureReportData() {
        // The divider has no exposure data; getReportId returns 0 and getItemHolderWrapper returns
        // null.
        return null;
    }

    @Override
    public int getReportId() {
        return 0;
    }

    @Override
    public void setOnActionListener(IActionListener listener) {
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return null;
    }
}
