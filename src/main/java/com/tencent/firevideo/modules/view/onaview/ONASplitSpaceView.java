/*
 * Renders a list row as a plain coloured spacer. The layout is inflated into the view itself at
 * construction. `setData` accepts only an `ONASplitSpace` and applies its colour and height. The
 * remaining interface methods do nothing or return null or 0, so this row has no click handling,
 * holder wrapper or exposure data.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.ONASplitSpace;
import com.tencent.qqlive.exposure_report.ExposureData;

import java.util.ArrayList;

public class ONASplitSpaceView extends LinearLayout implements IONAView {
    public ONASplitSpaceView(Context context) {
        super(context);
        initView(context);
    }

    public ONASplitSpaceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ONASplitSpaceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.gc, this);
    }

    @Override
    public void setData(Object data) {
        // Any other data type is ignored, which leaves the previous colour and height in place. A
        // colour that fails to parse falls back to 0, which is fully transparent. The height is in
        // dp and is scaled by density, so height 10 at density 3.0 gives 30 px. It is written
        // straight into the existing layout params, so the view must already carry params from its
        // parent before `setData` runs.
        if (data instanceof ONASplitSpace) {
            ONASplitSpace splitSpace = (ONASplitSpace) data;
            setBackgroundColor(ColorUtils2.parseColorOrDefault(splitSpace.color, 0));
            (this.getLayoutParams()).height = (int) (DisplayUtils.getDensity(getContext()) * splitSpace.height);
        }
    }

    @Override
    public void setOnActionListener(IActionListener actionListener) {

    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return null;
    }

    @Override
    public int getReportId() {
        return 0;
    }

    @Override
    public ArrayList<ExposureData> getExposureReportData() {
        return null;
    }
}
