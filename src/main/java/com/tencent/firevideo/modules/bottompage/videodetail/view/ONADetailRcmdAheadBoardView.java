/*
 * Shows one optional title line on the detail page. setData accepts only a new
 * ONADetailRcmdAheadBoard instance and rebinds, showing titleInfo.title when it is non-empty and
 * hiding the line otherwise. It ignores action listeners, has no item holder wrapper, and its
 * remaining template methods forward to OnaViewHelper and OnaViewUtils.
 */
package com.tencent.firevideo.modules.bottompage.videodetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.ExtraData;
import com.tencent.firevideo.common.utils.ReportParam;
import com.tencent.firevideo.common.utils.tool.StringUtils;
import com.tencent.firevideo.modules.view.onaview.ItemHolderHost;
import com.tencent.firevideo.modules.view.onaview.ExposableView;
import com.tencent.firevideo.modules.view.onaview.OnaViewHelper;
import com.tencent.firevideo.modules.view.onaview.OnaViewUtils;
import com.tencent.firevideo.modules.view.onaview.ONAItemHolder;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.plugin.publish.proxy.IItemHolder;
import com.tencent.firevideo.plugin.publish.proxy.IPublishViewEventListener;
import com.tencent.firevideo.protocol.qqfire_jce.ONADetailRcmdAheadBoard;
import com.tencent.firevideo.protocol.qqfire_jce.TitleLine;
import com.tencent.firevideo.protocol.qqfire_jce.UIStyle;

import java.util.ArrayList;
import java.util.Map;

/**
 * 详情页
 * 猜你喜欢上面文案（序列）
 */
public class ONADetailRcmdAheadBoardView extends RelativeLayout
        implements
        ExposableView

{

    /**
     * The only child looked up; its visibility is reset on every bind.
     */
    private TextView titleView;
    /**
     * Last board bound; setData compares by identity against it to skip rebinding the same object.
     */
    private ONADetailRcmdAheadBoard boardData;

    public ONADetailRcmdAheadBoardView(Context context) {
        this(context, null);
    }

    public ONADetailRcmdAheadBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONADetailRcmdAheadBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated with this view as parent, so the layout's children are attached here before
        // titleView is looked up.
        LayoutInflater.from(getContext()).inflate(R.layout.f6, this);
        titleView = findViewById(R.id.nk);
    }

    /**
     * Any listener passed in is dropped; nothing in this view dispatches actions.
     */
    @Override
    public void setOnActionListener(IActionListener actionListener) {

    }

    @Override
    public void setData(Object data) {
        // Null and other types are ignored, and passing the same instance again skips rebinding;
        // an equal but distinct board still rebinds.
        if (data instanceof ONADetailRcmdAheadBoard && data != boardData) {
            boardData = (ONADetailRcmdAheadBoard) data;
            bindData();
        }
    }

    private void bindData() {
        // Hides first so a board with no titleInfo or an empty title leaves no text from an
        // earlier board visible; e.g. a board with a title followed by one without titleInfo ends
        // hidden.
        titleView.setVisibility(View.GONE);
        if (boardData.titleInfo != null) {
            TitleLine titleInfo = boardData.titleInfo;
            // Only a non-empty title is shown, and only then is the view made visible again.
            if (!StringUtils.isEmpty(titleInfo.title)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(titleInfo.title);
            }
        }
    }

    @Override
    public ItemHolderHost.ItemHolderWrapper getItemHolderWrapper() {
        // No wrapper exists for this view, so callers get null.
        return null;
    }


    // 以下为模板继承所需

    @Override
    public Object getExtraData(ReportParam param) {
        // This and the overrides below forward to OnaViewUtils or OnaViewHelper with this view.
        return OnaViewUtils.getExtraData(this, param);
    }

    @Override
    public Map getReportMap(boolean isAuto) {
        return OnaViewHelper.getReportMap(this, isAuto);
    }

    @Override
    public void setExtraData(ExtraData data) {
        OnaViewUtils.setExtraData(this, data);
    }

    @Override
    public TextView getPrimaryTextView(boolean inner) {
        return OnaViewUtils.getPrimaryTextView(this, inner);
    }

    @Override
    public TextView getSecondaryTextView(boolean inner) {
        return OnaViewUtils.getSecondaryTextView(this, inner);
    }

    @Override
    public void attachReporter() {
        OnaViewUtils.attachReporter(this);
    }

    public ArrayList getActionList() {
        return OnaViewHelper.getActionList(this);
    }

    @Override
    public ArrayList getExposureReportData() {
        return OnaViewHelper.getExposureReportData(this);
    }

    @Override
    public int getReportId() {
        return OnaViewHelper.getReportId(this);
    }

    @Override
    public void detachReporter() {
        OnaViewUtils.detachReporter(this);
    }

    @Override
    public boolean isChildViewNeedReport() {
        // Whether children report exposure is left to OnaViewHelper.
        return OnaViewHelper.isChildViewNeedReport(this);
    }

    @Override
    public void notifyItemDataChanged() {
        OnaViewHelper.notifyItemDataChanged(this);
    }

    @Override
    public void onViewExposure() {
        OnaViewHelper.onViewExposure(this);
    }

    @Override
    public void onViewReExposure() {
        OnaViewHelper.onViewReExposure(this);
    }

    @Override
    public void setConfig(Map config) {
        OnaViewHelper.setConfig(this, config);
    }

    @Override
    public void setIItemHolder(IItemHolder iItemHolder) {
        OnaViewUtils.setIItemHolder(this, iItemHolder);
    }

    @Override
    public void setItemHolder(ONAItemHolder onaItemHolder) {
        OnaViewUtils.setItemHolder(this, onaItemHolder);
    }

    @Override
    public void setPublishViewEventListener(IPublishViewEventListener publishViewEventListener
            , int pos, String uiType) {
        OnaViewHelper.setPublishViewEventListener(this, publishViewEventListener, pos, uiType);
    }

    public void setThemeStyle(UIStyle uiStyle) {
        // Theme style is applied by OnaViewHelper; this view keeps no style of its own.
        OnaViewHelper.setThemeStyle(this, uiStyle);
    }
}
