/*
 * Board view, placed in an item list, that keeps a TelevisionBoard for exposure reporting. Almost
 * all of its list-component contract is handed to the shared helpers, with this view passed as the
 * target. setData stores the board, and getExposureReportData builds exposure records from it with
 * fixed client fields. The view draws no content of its own.
 */
package com.tencent.firevideo.modules.player.pagersnap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.common.base.logreport.ExposureReporterHelper;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.listener.ActionListener;
import com.tencent.firevideo.common.utils.data.DataParser;
import com.tencent.firevideo.common.utils.data.ReportableData;
import com.tencent.firevideo.modules.view.onaview.ItemHolderWrappers;
import com.tencent.firevideo.modules.view.onaview.OnaViewComponent;
import com.tencent.firevideo.modules.view.onaview.OnaViewHelper;
import com.tencent.firevideo.modules.view.onaview.OnaViewStaticHelper;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.UIStyle;
import com.tencent.qqlive.exposure_report.ExposureData;

import java.util.ArrayList;
import java.util.Map;

/**
 * 剧集控件
 */

public class YooLiveDetailTelevisionBoardView extends RelativeLayout implements OnaViewComponent {

    /**
     * Created once per view; the same wrapper is returned on every call, and the helpers keep the
     * holder state in it.
     */
    private ItemHolderWrappers.ItemHolderWrapper itemHolderWrapper = new ItemHolderWrappers.ItemHolderWrapper();
    private TelevisionBoard televisionBoard;

    public YooLiveDetailTelevisionBoardView(Context context) {
        this(context, null);
    }

    public YooLiveDetailTelevisionBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YooLiveDetailTelevisionBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setData(Object o) {
        // Values of any other type are ignored, and the previous board is kept.
        if (o instanceof TelevisionBoard) {
            televisionBoard = (TelevisionBoard) o;
        }
    }

    @Override
    public void setOnActionListener(ActionListener listener) {

    }

    @Override
    public TextView getTitleView(boolean fallBackToChild) {
        return OnaViewHelper.getTitleView(this, fallBackToChild);
    }

    @Override
    public TextView getSubTitleView(boolean fallBackToChild) {
        return OnaViewHelper.getSubTitleView(this, fallBackToChild);
    }

    public ArrayList getActionList() {
        return OnaViewStaticHelper.getActionList(this);
    }

    @Override
    public int getReportId() {
        return OnaViewStaticHelper.getReportId(this);
    }

    @Override
    public Object parseData(DataParser dataParser) {
        return OnaViewHelper.parseData(this, dataParser);
    }

    @Override
    public void bindReportData(ReportableData data) {
        OnaViewHelper.bindReportData(this, data);
    }

    @Override
    public ArrayList<ExposureData> getExposureReportData() {
        // Uses whichever board setData last stored, tagged with area 2, big position 1, type 2.
        return ExposureReporterHelper.getReportData(televisionBoard,
                UserActionParamBuilder.create().area("2").bigPosition("1").type(2).buildClientData());
    }

    @Override
    public Map getReportParams(boolean b) {
        return OnaViewStaticHelper.getReportParams(this, b);
    }

    @Override
    public void onViewDetached() {
        OnaViewStaticHelper.onViewDetached(this);
    }

    @Override
    public void onViewAttached() {
        OnaViewStaticHelper.onViewAttached(this);
    }

    @Override
    public void setConfig(Map config) {
        OnaViewStaticHelper.setConfig(this, config);
    }

    @Override
    public void onItemSelected() {
        OnaViewHelper.onItemSelected(this);
    }

    @Override
    public void onItemUnselected() {
        OnaViewHelper.onItemUnselected(this);
    }

    public void setThemeStyle(UIStyle uiStyle) {
        OnaViewStaticHelper.setThemeStyle(this, uiStyle);
    }

    @Override
    public void setItemHolder(ItemHolder itemHolder) {
        OnaViewHelper.setItemHolder(this, itemHolder);
    }

    @Override
    public boolean isViewActive() {
        return OnaViewStaticHelper.isViewActive(this);
    }

    @Override
    public void onViewRecycled() {
        OnaViewStaticHelper.onViewRecycled(this);
    }

    /**
     * Returns a fixed false; no other member here depends on it.
     */
    @Override
    public boolean isCustomView() {
        return false;
    }

    @Override
    public ItemHolderWrappers.ItemHolderWrapper getItemHolderWrapper() {
        return itemHolderWrapper;
    }
}
