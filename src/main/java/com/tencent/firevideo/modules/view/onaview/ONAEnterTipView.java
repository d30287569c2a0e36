/*
 * Shows a fixed-size entry bar containing a title from ONAEnterTip.title and a tag whose text is
 * looked up from the tip's type in a static table. setData stores the tip and fills both views.
 * Tapping the inner layout runs the title's action and reports the click. onMeasure overrides
 * whatever the parent allows and sizes the bar to the full screen width and 48dp high.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.ONAEnterTip;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

/**
 * 进入提示控件
 */

public class ONAEnterTipView extends FrameLayout implements View.OnClickListener, IONAView {

    private static final String TAG = "ONAEnterTipView";

    /**
     * Maps type codes to tag text; only type 1 is registered, so any other type gets null and the
     * tag is hidden.
     */
    private static final SparseArray<String> TYPE_LIST = new SparseArray<>();
    static {
        TYPE_LIST.append(1, "直播");
    }

    private TextView mEnterTipView;
    private TextView mEnterTitleView;
    private ONAEnterTip mONAEnterTip;
    /**
     * Converted once in the constructor from 48dp; onMeasure uses it as the fixed height.
     */
    private final int mHeight;

    public ONAEnterTipView(Context context) {
        this(context, null);
    }

    public ONAEnterTipView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONAEnterTipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHeight = DensityUtils.dipToPx(getContext(), 48);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.fv, this);
        // 12dp horizontal padding on both sides and none vertically.
        int paddingEdge = DensityUtils.dipToPx(getContext(), 12);
        setPadding(paddingEdge, 0, paddingEdge, 0);
        mEnterTipView = findViewById(R.id.yv);
        mEnterTitleView = findViewById(R.id.yw);
        RelativeLayout layout = findViewById(R.id.vm);
        layout.setOnClickListener(this);
        // Gives the clickable layout the page name "live_bar" for reporting.
        ReportUtil2.setPageName(layout, "live_bar");
    }

    @Override
    public void setData(Object o) {
        if (o instanceof ONAEnterTip) {
            mONAEnterTip = (ONAEnterTip) o;
            fillDataToView();
        }
    }

    private void fillDataToView() {
        // A tip without a title leaves both views untouched, including the tag.
        if (mONAEnterTip == null || mONAEnterTip.title == null) {
            return;
        }
        // A null or empty title is shown as an empty string.
        mEnterTitleView.setText(TextUtils.isEmpty(mONAEnterTip.title.title) ? "" : mONAEnterTip.title.title);
        updateTipView();
    }

    private void updateTipView() {
        // For example, type 1 yields "直播", so the tag is shown with that text; type 2 yields null,
        // TextUtils.isEmpty is true, and the tag is hidden.
        if (TextUtils.isEmpty(TYPE_LIST.get(mONAEnterTip.type))) {
            mEnterTipView.setVisibility(GONE);
        } else {
            mEnterTipView.setVisibility(VISIBLE);
            mEnterTipView.setText(TYPE_LIST.get(mONAEnterTip.type));
        }
        // The background is set only for type 1; other types keep whatever background the view
        // already had.
        if (mONAEnterTip.type == 1) {
            mEnterTipView.setBackgroundResource(R.drawable.ba);
        }
    }

    /**
     * Returns the markImageUrl of the first mark label, or "" when the list is null or empty, and
     * logs that case only when debug is enabled.
     */
    private String getLabelUri() {
        if (mONAEnterTip.title.markLabelList == null || mONAEnterTip.title.markLabelList.size() == 0) {
            if (DebugConfig.isDebugEnabled()) {
                LogUtils.logError(TAG, "未下发角标信息");
            }
            return "";
        }
        return mONAEnterTip.title.markLabelList.get(0).markImageUrl;
    }

    @Override
    public void setOnActionListener(IActionListener iActionListener) {

    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return null;
    }

    @Override
    public void onClick(View view) {
        // A click without a tip or title only reports.
        if (mONAEnterTip != null && mONAEnterTip.title != null) {
            ActionManager.doAction2(mONAEnterTip.title.action, getContext());
        }
        VideoReportAgent.getInstance().onViewClicked(view);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so the children get measured, and then the view's own size is replaced;
        // for example, a 1080px-wide screen at density 3 gives 1080×144.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(DisplayUtils.getWidthPixels(getContext()), mHeight);
    }
}
