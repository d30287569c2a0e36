/*
 * Abstract RelativeLayout base for board item views. setData keeps the last TelevisionBoard.
 * Exposure data is built from that board with area "2" and smallPosition "4". Each view has one
 * holder wrapper created with it, and the action listener is ignored.
 */
package com.tencent.firevideo.modules.player.pagersnap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.firevideo.common.base.logreport.ExposureReporterHelper;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.modules.view.onaview.ONAViewTools;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.qqlive.exposure_report.ExposureData;

import java.util.ArrayList;

public abstract class BaseCinemaBoardView extends RelativeLayout implements com.tencent.firevideo.modules.view.onaview.IONAView {
    protected TelevisionBoard mTelevisionBoard;
    /**
     * Created per view and never replaced here, so the same wrapper is always returned.
     */
    protected ONAViewTools.ItemHolderWrapper mItemHolderWrapper = new ONAViewTools.ItemHolderWrapper();

    public BaseCinemaBoardView(Context context) {
        super(context);
    }

    public BaseCinemaBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseCinemaBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setData(Object data) {
        // Non-board data is ignored and the previous board is kept; passing the same instance
        // again returns early.
        if (data instanceof TelevisionBoard) {
            if (data == mTelevisionBoard) {
                return;
            }
            mTelevisionBoard = (TelevisionBoard) data;
        }
    }

    @Override
    public ArrayList<ExposureData> getExposureReportData() {
        // If no board was ever set, a null board is passed to the report helper.
        return ExposureReporterHelper.getReportData(mTelevisionBoard, UserActionParamBuilder.create()
                .area("2")
                .smallPosition("4")
                .buildClientData());
    }

    @Override
    public void setOnActionListener(IActionListener listener) {

    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return mItemHolderWrapper;
    }
}
