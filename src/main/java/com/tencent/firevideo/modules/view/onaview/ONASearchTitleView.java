/*
 * Shows a search-result section title with an optional subtitle in a row that is forced to a fixed
 * height. setData binds an ONATitle, fills the title text and shows the subtitle only when it has
 * text. Clicks on the subtitle or on the child with id ad5 pass the title's action to the listener
 * given through setOnActionListener, then report the click to VideoReportAgent. The constructors
 * inflate the layout before any setData call, so the child views always exist when data arrives.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.ONATitle;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

public class ONASearchTitleView extends RelativeLayout implements IONAView, View.OnClickListener {
    /**
     * Resolved once, when the class loads, and shared by every instance.
     */
    private static final int HEIGHT = AppUiUtils.getDimenPixelSize(R.dimen.eb);
    private IActionListener mActionListener;
    private ONATitle mJceData;
    private TextView mTitle;
    private TextView mSubTitle;

    public ONASearchTitleView(Context context) {
        this(context, null);
    }

    public ONASearchTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONASearchTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced with an exact HEIGHT, so the row never grows or
        // shrinks with its content; the width spec passes through unchanged.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(HEIGHT, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onClick(View v) {
        // The listener runs only when a listener is set and bound data carries a title action; the
        // click is reported to VideoReportAgent in every case.
        if (mActionListener != null && mJceData != null && mJceData.title != null && mJceData.title.action != null)
            mActionListener.onViewActionClick(mJceData.title.action, v, mJceData);
        VideoReportAgent.getInstance().onViewClicked(v);
    }

    @Override
    public void setOnActionListener(IActionListener actionListener) {
        mActionListener = actionListener;
    }

    @Override
    public void setData(Object itemData) {
        // Binding the same instance again does nothing, so changes made inside an already bound
        // ONATitle are not redrawn; any other type is ignored.
        if (itemData instanceof ONATitle && mJceData != itemData) {
            mJceData = (ONATitle) itemData;
            // The new data is already stored at this point, so with no title the views keep
            // whatever an earlier binding set.
            if (mJceData.title == null) {
                return;
            }
            ReportUtil2.reportAction(this.findViewById(R.id.ad5), mJceData.title.action);
            mTitle.setText(StringUtils2.defaultIfEmpty(mJceData.title.title, ""));
            // An empty or null subhead removes the subtitle from the layout with GONE rather than
            // showing a blank line.
            if (TextUtils.isEmpty(mJceData.title.subhead)) {
                mSubTitle.setVisibility(GONE);
            } else {
                mSubTitle.setVisibility(VISIBLE);
                mSubTitle.setText(mJceData.title.subhead);
            }
        }
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        // This view returns no holder wrapper, unlike the two topic views.
        return null;
    }

    private void initView(Context context) {
        inflate(context, R.layout.mn, this);
        mTitle = (TextView) findViewById(R.id.oc);
        mSubTitle = (TextView) findViewById(R.id.wm);
        // Both the subtitle and the ad5 child route to the same onClick.
        mSubTitle.setOnClickListener(this);
        findViewById(R.id.ad5).setOnClickListener(this);
    }
}
