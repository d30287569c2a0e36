/*
 * RelativeLayout item view bound to a TelevisionBoard. It feeds exposure reporting in two ways.
 * getExposureReportData builds report data from the board with area "2", bigPosition "1" and type
 * 2. onViewReExposure sends a re-exposure through ExposureOpReporter, using the page action stored
 * under "key_page_context" and the board's vid.
 */
package com.tencent.firevideo.modules.player.pagersnap.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.firevideo.common.base.logreport.ExposureReporterHelper;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.global.debug3.ExposureOpReporter;
import com.tencent.firevideo.modules.view.onaview.ONAViewTools;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.qqlive.exposure_report.ExposureData;

import java.util.ArrayList;

public class TrackTelevisionBoardView extends RelativeLayout implements com.tencent.firevideo.modules.view.onaview.IONAView {
    private ExposureOpReporter pageContext;
    private TelevisionBoard televisionBoard;
    private ONAViewTools.ItemHolderWrapper itemHolderWrapper;

    /**
     * The shorter constructors chain to the three-argument one, so the reporter and wrapper are
     * always created whichever one inflation uses.
     */
    public TrackTelevisionBoardView(Context context) {
        this(context, null);
    }

    public TrackTelevisionBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrackTelevisionBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pageContext = new ExposureOpReporter();
        itemHolderWrapper = new ONAViewTools.ItemHolderWrapper();
    }

    @Override
    public ArrayList<ExposureData> getExposureReportData() {
        return ExposureReporterHelper.getReportData(televisionBoard,
                UserActionParamBuilder.create().area("2").bigPosition("1").type(2).buildClientData());
    }
    @Override
    public void onViewReExposure() {
        // Nothing is reported unless both the page action and the board's vid are non-empty.
        String pageAction = (String) getConfig("key_page_context");
        if(TextUtils.isEmpty(pageAction)){
            return;
        }
        String vid = CommonHelper.getTelevisionVid(this.televisionBoard);
        if (!TextUtils.isEmpty(vid)) {
            pageContext.reportExposure(pageAction, vid);
        }
    }

    @Override
    public void setData(Object data) {
        // Non-board data keeps the previous board. Unlike the base view, the same instance is
        // simply stored again.
        if (!(data instanceof TelevisionBoard)) {
            return;
        }
        televisionBoard = (TelevisionBoard) data;
    }

    @Override
    public void setOnActionListener(IActionListener listener) {
        // do nothing
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        // The wrapper is created in the constructor and never replaced.
        return itemHolderWrapper;
    }
}
